/*
 * Loads a channel's videos page by page for a ChannelDetailView. loadChannel fetches the first
 * page with context "0", and loadMore fetches later pages using the cursor from the previous
 * response. The channel id is read once from the hosting Activity's "channel_id" extra, so the
 * Context must be an Activity. Both methods send requests through one ChannelDetailApi. Its
 * listener callbacks update the shared cursor and hasMore flag and forward results to the view, so
 * setView must be called before a response arrives.
 */
package com.lorleria.xigua.presenter;

import android.app.Activity;
import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.api.ChannelDetailApi;
import com.lorleria.xigua.net.data.ChannelDetailParam;
import com.lorleria.xigua.net.data.ChannelDetailRes;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.BaseView;
import com.lorleria.xigua.view.ChannelDetailView;

import java.util.List;

/**
 * The ChannelDetail Presenter
 */
public class ChannelDetailPresenter implements BasePresenter {

    /** 上下文 */
    private Context context;

    /**
     * Paging cursor from the last successful response. It is null until loadChannel succeeds, and
     * loadMore sends it as it stands.
     */
    private String cursor;
    /** 当前频道ID */
    private int channelId;
    /** 是否有更多 */
    private boolean hasMore = true;

    /** 视图事件接收者 */
    private ChannelDetailView view;
    /** 网络请求 */
    private ChannelDetailApi requester;

    /**
     * 默认构造器
     *
     * @param context the context
     */
    public ChannelDetailPresenter(Context context) {
        super();
        this.context = context;
        initRequester();
    }

    /**
     * 读取频道ID并初始化网络请求
     */
    private void initRequester() {
        // The cast throws ClassCastException if the Context is not an Activity, and -1 is used
        // when the extra is missing.
        channelId = ((Activity) context).getIntent().getIntExtra("channel_id", -1);
        requester = new ChannelDetailApi(context);
    }

    /**
     * 由ui主动加载数据
     */
    public void loadChannel() {
        // With no network no request is made, and the view gets onSocketTimeout, the same callback
        // a request failure produces.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onSocketTimeout();
            }
        } else {
            ChannelDetailParam param = new ChannelDetailParam(context);
            param.setPagesize(AppPaths.PAGE_SIZE);
            // Context "0" asks for the first page whatever the stored cursor holds.
            param.setContext("0");
            param.setChannelid(channelId);

            requester.requestChannelDetail(param, new ChannelDetailApi.ChannelDetailListener() {
                @Override
                public void onSuccess(ChannelDetailRes res) {
                    view.onChannelDetailLoaded(res);

                    // A fresh first page allows loadMore to send requests again after an earlier
                    // onNoData.
                    hasMore = true;
                    // The cursor is stored so that the next loadMore continues after this page.
                    cursor = res.getContext();
                    res.getData().getVideolist();
                }

                @Override
                public void onFailure() {
                    if (view != null) {
                        view.onSocketTimeout();
                    }
                }

                @Override
                public void onNoData() {
                    // When the first page is empty, hasMore is set to false, so a later loadMore
                    // reports a null list instead of sending a request.
                    hasMore = false;
                    view.onNoMoreVideos();
                }
            });
        }
    }

    /**
     * 设置取得该接口的ui
     */
    @Override
    public void setView(BaseView view) {
        // The BaseView is cast to ChannelDetailView, so any other view type throws
        // ClassCastException.
        setView((ChannelDetailView) view);
    }

    /**
     * 设置取得该接口的ui
     */
    public void setView(ChannelDetailView view) {
        this.view = view;
    }

    /**
     * Requests the page after the stored cursor. Unlike loadChannel, it does not check the network
     * first.
     */
    public void loadMore() {
        // Once onNoData has been seen, the view receives a null list and no request is sent.
        if (!hasMore) {
            view.onChannelVideosLoaded(null);
            return;
        }

        ChannelDetailParam param = new ChannelDetailParam(context);
        param.setPagesize(AppPaths.PAGE_SIZE);
        param.setContext(cursor);
        param.setChannelid(channelId);

        requester.requestChannelDetail(param, new ChannelDetailApi.ChannelDetailListener() {
            @Override
            public void onSuccess(ChannelDetailRes res) {
                // The cursor advances so that a repeated loadMore asks for the following page.
                cursor = res.getContext();

                List<VideoInfo> videoInfoList = res.getData().getVideolist();
                view.onChannelVideosLoaded(videoInfoList);
            }

            @Override
            public void onFailure() {
                view.onLoadMoreFailed();
            }

            @Override
            public void onNoData() {
                hasMore = false;
                view.onNoMoreVideos();
            }
        });
    }
}
