/*
 * Overlays loading, empty and network-error states on a screen. After inflation it appends
 * layout_state and looks up the state root and its three panels. Each show method makes the state
 * area visible with exactly one panel showing, while showContent hides the area. What gets hidden
 * depends on whether children were declared in XML: only the state root, or the whole layout. The
 * empty panel's icon and text come from a type set by the StatefulLayout attribute or passed in.
 * Refresh taps on the error panel go to one listener.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;

public class StatefulLayout extends FrameLayout {

    /**
     * Values of the empty type, read from XML or passed to showEmpty(int); each one picks an icon
     * and a message in showEmpty.
     */
    private static final int EMPTY_SEARCH = 0;
    private static final int EMPTY_PRAISE = 1;
    private static final int EMPTY_MESSAGE = 2;
    private static final int EMPTY_COLLECT_VIDEO = 3;
    private static final int EMPTY_FOLLOW_CHANNEL = 4;
    private static final int EMPTY_FANS = 5;
    private static final int EMPTY_FOLLOW = 6;
    /**
     * True when XML children existed before the state layout was added. In that case the layout
     * wraps real content and only the state root is hidden; otherwise the whole layout is the
     * state view and hides itself.
     */
    private boolean mIsViewGroup;

    public interface OnRefreshClickListener {
        void onRefresh();
    }

    private OnRefreshClickListener mRefreshListener;

    private View mStateRootView;
    private View mEmptyView;
    private View mLoadingView;
    private View mErrorView;

    private int mEmptyType;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 of the StatefulLayout styleable is read as the empty type. It defaults to
        // EMPTY_SEARCH (0).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatefulLayout, defStyleAttr, 0);
        mEmptyType = a.getInteger(0, EMPTY_SEARCH);
        a.recycle();
    }

    /**
     * Needs mErrorView, so it runs only after the lookups in onFinishInflate.
     */
    private void initErrorView() {
        View refreshView = mErrorView.findViewById(R.id.tv_refresh);
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Read before inflating layout_state, which adds children of its own and would make the
        // count nonzero in every case.
        mIsViewGroup = getChildCount() != 0;

        // Inflated into this, so the state views are added after the XML children and draw above
        // them in the FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_state, this);
        mStateRootView = findViewById(R.id.layout_state_root);

        mEmptyView = findViewById(R.id.layout_empty);
        mLoadingView = findViewById(R.id.layout_loading);
        mErrorView = findViewById(R.id.layout_net_error);

        initErrorView();
    }

    public void setOnRefreshListener(OnRefreshClickListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Only the container is hidden; the panels keep their visibility until the next show call sets
     * them.
     */
    public void showContent() {
        if (mIsViewGroup) {
            mStateRootView.setVisibility(GONE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Uses the type from the attribute, or EMPTY_SEARCH if none was set.
     */
    public void showEmpty() {
        showEmpty(mEmptyType);
    }

    /**
     * The first branch applies only when the layout has no content children and showContent hid
     * it. In every other case the state root is shown again if it was hidden.
     */
    public void showEmpty(int emptyType) {
        if (!mIsViewGroup && getVisibility() == GONE) {
            setVisibility(VISIBLE);
        } else if (mStateRootView.getVisibility() == GONE) {
            mStateRootView.setVisibility(VISIBLE);
        }

        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);

        ImageView ivEmpty = (ImageView) mEmptyView.findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) mEmptyView.findViewById(R.id.tv_empty);

        // Example: showEmpty(5) shows no_fans_icon with blank_fans. An unknown type falls to
        // default and keeps whatever icon and text the panel showed last.
        switch (emptyType) {
            case EMPTY_SEARCH:
                ivEmpty.setImageResource(R.drawable.no_search_icon);
                tvEmpty.setText(R.string.blank_search);
                break;
            case EMPTY_PRAISE:
                ivEmpty.setImageResource(R.drawable.no_praise_icon);
                tvEmpty.setText(R.string.blank_praise);
                break;
            case EMPTY_MESSAGE:
                ivEmpty.setImageResource(R.drawable.no_comments_icon);
                tvEmpty.setText(R.string.blank_message);
                break;
            case EMPTY_COLLECT_VIDEO:
                ivEmpty.setImageResource(R.drawable.no_focus_icon);
                tvEmpty.setText(R.string.blank_collect_video);
                break;
            case EMPTY_FOLLOW_CHANNEL:
                ivEmpty.setImageResource(R.drawable.no_focus_icon);
                tvEmpty.setText(R.string.blank_follow_channel);
                break;
            case EMPTY_FANS:
                ivEmpty.setImageResource(R.drawable.no_fans_icon);
                tvEmpty.setText(R.string.blank_fans);
                break;
            case EMPTY_FOLLOW:
                ivEmpty.setImageResource(R.drawable.no_focus_anyone_icon);
                tvEmpty.setText(R.string.blank_follow);
                break;
            default:
                break;
        }
    }

    /**
     * Shows only the error panel, whose refresh text calls the listener set by
     * setOnRefreshListener.
     */
    public void showError() {
        if (!mIsViewGroup && getVisibility() == GONE) {
            setVisibility(VISIBLE);
        } else if (mStateRootView.getVisibility() == GONE) {
            mStateRootView.setVisibility(VISIBLE);
        }

        mLoadingView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
    }

    /**
     * Shows only the loading panel, hiding the empty and error panels.
     */
    public void showLoading() {
        if (!mIsViewGroup && getVisibility() == GONE) {
            setVisibility(VISIBLE);
        } else if (mStateRootView.getVisibility() == GONE) {
            mStateRootView.setVisibility(VISIBLE);
        }

        mLoadingView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
    }

    /**
     * Offline has no panel of its own; it shows the error panel with the same refresh action.
     */
    public void showOffline() {
        showError();
    }
}
