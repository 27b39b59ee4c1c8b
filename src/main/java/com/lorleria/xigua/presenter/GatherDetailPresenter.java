/*
 * Pages through the videos of one gather. The id comes from the launching activity's "gather_id"
 * extra, or -1 if it is absent. loadFirstPage sends token "0", passes the whole response to the
 * view and saves the next token. loadNextPage sends the saved token and passes on only the video
 * list. onNoData from either request clears hasMore, after which loadNextPage reports null without
 * a request.
 */
package com.lorleria.xigua.presenter;

import android.app.Activity;
import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.api.GatherDetailApi;
import com.lorleria.xigua.net.data.GatherDetailRes;
import com.lorleria.xigua.net.data.GatherParam;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.BaseView;
import com.lorleria.xigua.view.GatherDetailView;

import java.util.List;

public class GatherDetailPresenter implements GatherDetailContract {
    private Context context;
    private GatherDetailView view;
    private GatherDetailApi repository;
    private int gatherId;
    /**
     * Token returned by the last successful request and sent by loadNextPage; null until a request
     * succeeds.
     */
    private String pageToken;      //当前页的pageToken
    /**
     * Reset to true by loadFirstPage and cleared by onNoData.
     */
    private boolean hasMore=true;   //是否有更多数据

    /**
     * context must be an Activity, because init reads its intent.
     */
    public GatherDetailPresenter(Context context) {
        this.context=context;
        init();
    }

    // 从intent中获取合集id并初始化请求模块
    private void init() {
        gatherId = ((Activity)context).getIntent().getIntExtra("gather_id",-1);
        repository = new GatherDetailApi(context);
    }

    //加载第一页数据
    public void loadFirstPage() {
        // With no network, only onNetworkError is reported and no request is sent.
        if(!NetworkUtils.isNetworkAvailable(context)) {
            if(view != null) {
                view.onNetworkError();
            }
            return;
        }
        GatherParam param = new GatherParam(context);
        param.setPagesize(AppPaths.PAGE_SIZE); //每一页请求的数据
        param.setContext("0"); //开始请求的页数
        param.setGatherid(gatherId);
        // Reset before sending, so a fresh first page can be followed by next pages again.
        hasMore=true;
        repository.requestGatherDetail(param, new GatherDetailApi.GatherDetailListener() {
            @Override
            public void onFailure() {
                if(view != null) {
                    view.onNetworkError();
                }
            }

            @Override
            public void onSuccess(GatherDetailRes gatherDetailRes) { //请求视频数据成功
                if(view != null) {
                    view.onGatherDetailLoaded(gatherDetailRes);
                }
                // Saved after the view callback, so the view still sees the old pageToken while it
                // runs.
                pageToken = gatherDetailRes.getContext();
                gatherDetailRes.getData().getVideolist();
            }

            @Override
            public void onNoData() {    //没有更多数据了
                hasMore=false;
                view.onNoMoreData();
            }
        });
    }

    @Override
    public void attachView(BaseView view) {
        // Casts to GatherDetailView, so any other BaseView throws ClassCastException.
        setView((GatherDetailView) view);
    }

    public void setView(GatherDetailView view) {
        this.view = view;
    }

    //加载下一页
    public void loadNextPage() {
        // After onNoData, the view gets null instead of a list, and no request is made.
        if(!hasMore) {
            view.onGatherVideosLoaded(null);
            return;
        }
        GatherParam param = new GatherParam(context);
        param.setPagesize(AppPaths.PAGE_SIZE); //每一页请求的数据
        param.setContext(pageToken); //开始请求的页数
        param.setGatherid(gatherId);
        repository.requestGatherDetail(param, new GatherDetailApi.GatherDetailListener() {
            @Override
            public void onFailure() {
                view.onLoadFailed();
            }

            @Override
            public void onSuccess(GatherDetailRes gatherDetailRes) { //请求视频数据成功
                // Stored before the view is told, so a loadNextPage triggered from
                // onGatherVideosLoaded sends the new token.
                pageToken = gatherDetailRes.getContext();
                List<VideoInfo> videoInfos = gatherDetailRes.getData().getVideolist();
                view.onGatherVideosLoaded(videoInfos);
            }

            @Override
            public void onNoData() {    //没有更多数据了
                hasMore=false;
                view.onNoMoreData();
            }
        });
    }
}
