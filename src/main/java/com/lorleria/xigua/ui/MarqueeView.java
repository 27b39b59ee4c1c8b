/*
 * Shows a list of comments as single-line rows in a ViewFlipper, one row at a time, with each new
 * row sliding up from below as the old one slides up and out. startWithListAndLayout rebuilds all
 * rows from the given list on each call, stopping any flipping first, and flips only when there
 * are two or more rows. Each row is a horizontal pair of text views, the nickname followed by the
 * comment text.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorleria.xigua.net.data.CommentInfo;

import java.util.List;

/**
 * Vertical marquee of comments: one "name: content" line at a time, each scrolling up out of
 * view after FLIP_INTERVAL ms.
 */
public class MarqueeView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Y offsets are fractions of the row's own height: the new row enters from one height
        // below and the old one leaves to one height above.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Builds one line per comment and starts flipping when there is more than one.
     */
    public void startWithListAndLayout(List<CommentInfo> comments) {
        // Stopping and clearing first lets the same view be reused for a new list; a null or empty
        // list leaves it blank and still.
        stop();
        removeAllViews();
        if (comments == null) {
            return;
        }
        for (CommentInfo comment : comments) {
            addView(createItem(comment));
        }
        // With a single row there is nothing to flip to, so that row simply stays shown.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stop() {
        stopFlipping();
    }

    private LinearLayout createItem(CommentInfo comment) {
        LinearLayout item = new LinearLayout(getContext());
        item.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        name.setTextColor(0xff333333);
        name.setSingleLine(true);
        // Without a nickname the name view stays empty and only the comment text shows.
        if (comment.getUserinfo() != null && !TextUtils.isEmpty(comment.getUserinfo().getNickname())) {
            name.setText(comment.getUserinfo().getNickname() + "：");
        }
        TextView content = new TextView(getContext());
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        content.setTextColor(0xff666666);
        content.setSingleLine(true);
        // Long comment text is cut with an ellipsis at the end; the name is single-line but gets
        // no ellipsis.
        content.setEllipsize(TextUtils.TruncateAt.END);
        content.setText(comment.getCommentcontent());
        item.addView(name);
        item.addView(content);
        return item;
    }
}
