/*
 * Shows a horizontally scrolling row of like/follow entries inside a LinearLayout. The constructor
 * inflates like_head_view without a parent. initView then finds its RecyclerView, gives it a
 * horizontal LinearLayoutManager and adds the inflated root as the only child at full width.
 * setData posts its work through the handler, so the adapter is created on the first call and
 * reused after that.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.LikeFollowAdapter;
import com.lorleria.xigua.net.data.LikeFollowInfo;

import java.util.List;

public class LikeHeadView extends LinearLayout {

    private Context mContext;
    /**
     * Handler() binds to the looper of the thread that constructs the view, so setData's work
     * always runs on that thread, even when the data arrives from another thread.
     */
    private Handler mHandler = new Handler();
    private LinearLayout mRoot;
    private RecyclerView mRecyclerView;
    private LikeFollowAdapter mLikeFollowAdapter;
    private List<LikeFollowInfo> mLikeFollowList;

    public LikeHeadView(Context context) {
        this(context, null);
    }

    public LikeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflated with a null parent, so the root is not attached yet; initView adds it with
        // explicit layout params because the inflater had no parent to derive them from.
        mRoot = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.like_head_view, null);
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置水平  默认垂直 VERTICAL
        mRecyclerView.setLayoutManager(layoutManager);

        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRoot, layoutParams);

    }

    /**
     * The first call creates the adapter and attaches it to the RecyclerView. Later calls hand the
     * new list to the existing adapter and ask for a full refresh. The field keeps the caller's
     * list reference.
     */
    public void setData(final List<LikeFollowInfo> likeFollowInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLikeFollowList = likeFollowInfo;
                if (mLikeFollowAdapter == null) {
                    mLikeFollowAdapter = new LikeFollowAdapter();
                    mLikeFollowAdapter.setNewData(mLikeFollowList);
                    mRecyclerView.setAdapter(mLikeFollowAdapter);
                } else {
                    mLikeFollowAdapter.setNewData(mLikeFollowList);
                    mLikeFollowAdapter.notifyDataSetChanged();
                }

            }
        });

    }
}
