/*
 * Shows an empty-state placeholder whose icon and message are chosen by an integer type read from
 * the view's XML attributes. The constructor reads the type, inflates the shared layout into
 * itself and then calls initView. initView hides both action buttons, wires their clicks and
 * reveals at most one of them, depending on the type. Both buttons start screens for a result, so
 * the hosting Activity receives the outcome.
 */
package com.lorleria.xigua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.ChannelAllListActivity_;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.TrackManager;

public class BlankPage extends LinearLayout{
    private LinearLayout mRoot;
    private Context mContext;
    /**
     * Selected variant, one of the BLANK_* codes below. It is assigned only in the constructor.
     */
    private int mType = 0;
    private static int BLANK_SEARCH = 0;        //搜索空页面
    private static int BLANK_PRAISE = 1;        //点赞空页面
    private static int BLANK_MESSAGE = 2;       //邀请评论空页面
    private static int BLANK_COLLECT_VIDEO = 3; //收藏视频空页面
    private static int BLANK_FOLLOW_CHANNEL = 4;//关注频道空页面
    private static int BLANK_DYNAMIC = 5;       //动态空页面
    private static int BLANK_UNLOGIN = 6;       //未登录空页面

    public BlankPage(Context context) {
        this(context, null);
    }

    public BlankPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the BlankPage styleable is read as the type. When the attribute is absent,
        // the default is BLANK_SEARCH.
        TypedArray arr= context.obtainStyledAttributes(attrs, R.styleable.BlankPage,defStyleAttr,0);
        mType= arr.getInteger(0, BLANK_SEARCH);
        arr.recycle();
        mContext = context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this view as parent attaches the layout's children here and returns the
        // parent, so mRoot is this BlankPage itself.
        mRoot = (LinearLayout) mInflater.inflate(R.layout.blank_page, this);
        initView();
    }

    private void initView(){
        ImageView imageView = (ImageView) mRoot.findViewById(R.id.blank_image);
        TextView textView = (TextView) mRoot.findViewById(R.id.blank_txt);
        TextView followBtn = (TextView) mRoot.findViewById(R.id.btn_follow);
        TextView loginBtn = (TextView) mRoot.findViewById(R.id.btn_login);
        // Both buttons start hidden. The type checks below make the follow button visible only for
        // BLANK_DYNAMIC and the login button only for BLANK_UNLOGIN.
        followBtn.setVisibility(View.GONE);
        loginBtn.setVisibility(View.GONE);

        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager.trace(getContext(), TrackManager.CHANNEL_LIST_JOIN);
                // mContext is cast to Activity, so the view must be created with an Activity
                // context. Request code 273 is delivered to that Activity's onActivityResult.
                Intent intent = ChannelAllListActivity_.intentBuilder(mContext).build();
                ((Activity)mContext).startActivityForResult(intent, 273);
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LoginActivity_.createIntentBuilder(mContext).build();
                // Records where registration started before the login screen opens. The login
                // outcome comes back with request code 257.
                PrefsUtil.putValue(mContext, "key_register", "likepage");
                // This matches the only type that makes the login button visible, so the tracking
                // event goes with the unlogged-in placeholder.
                if(mType == BLANK_UNLOGIN){
                    TrackManager.traceMap(mContext,
                            TrackManager.LOGIN_PAGE_JOIN,
                            TrackManager.KEY_LOGIN_FROM,
                            "like_page");
                }
                ((Activity)mContext).startActivityForResult(intent, 257);
            }
        });

        // Each branch picks an icon and a text for one type. A value outside 0 to 6 matches no
        // branch and leaves the layout's own image, text and hidden buttons as inflated.
        if(mType == BLANK_SEARCH){
            imageView.setImageResource(R.drawable.no_search_icon);
            textView.setText(R.string.blank_search);
        }else if(mType == BLANK_PRAISE){
            imageView.setImageResource(R.drawable.no_praise_icon);
            textView.setText(R.string.blank_praise);
        }else if(mType == BLANK_MESSAGE){
            imageView.setImageResource(R.drawable.no_comments_icon);
            textView.setText(R.string.blank_message);
        }else if(mType == BLANK_COLLECT_VIDEO){
            imageView.setImageResource(R.drawable.no_collection_icon);
            textView.setText(R.string.blank_collect_video);
        }else if(mType == BLANK_FOLLOW_CHANNEL){
            imageView.setImageResource(R.drawable.no_focus_icon);
            textView.setText(R.string.blank_follow_channel);
        }else if(mType == BLANK_DYNAMIC){
            // Reuses the follow-channel icon with its own text, and is the only type that offers
            // the follow button.
            imageView.setImageResource(R.drawable.no_focus_icon);
            textView.setText(R.string.blank_home_dynamic);
            followBtn.setVisibility(View.VISIBLE);
        }else if(mType == BLANK_UNLOGIN){
            imageView.setImageResource(R.drawable.like_login_icon);
            textView.setText(R.string.blank_home_unlogin);
            loginBtn.setVisibility(View.VISIBLE);
        }
    }
}
