/*
 * Loads one page of a gather list for an attached GatherListView and routes the result code to a
 * view callback. Each loadGatherList call checks the network, builds the request and sends it
 * through ApiClient.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.GatherListParam;
import com.lorleria.xigua.net.data.GatherListRes;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.GatherListView;

/**
 * 合集列表的p层的实现类
 */
public class GatherListPresenter implements GatherListContract {

        private GatherListView  view;
        private Context  context;
        public GatherListPresenter(Context context){
            this.context=context;
        }

        @Override
        public void loadGatherList(final int type, String pageToken) {
            // Offline calls report onNetworkError and send nothing.
            if(!NetworkUtils.isNetworkAvailable(context)) {
                if(view != null) {
                    view.onNetworkError();
                }
                return;
            }
            GatherListParam param=new GatherListParam(context);
            param.setPagesize(AppPaths.PAGE_SIZE);
            // The caller's pageToken is sent unchanged, so paging state stays with the caller.
            param.setContext(pageToken);
            param.setGettype(type);
            // type is final so the callback can hand it back with the result. Code 1 casts obj to
            // GatherListRes, 202 means no more data, 0 is ignored and any other code is a failure.
            // Every branch skips the view when none is attached.
            ApiClient.getInstance().getGatherList(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object obj) {
                    // 0 不处理，1 成功，202 单独处理，其余为失败
                    if (resultCode != 0) {
                        // Only resultCode 1 is expected to carry a GatherListRes in obj.
                        if (resultCode == 1) {
                            GatherListRes gatherListRes=(GatherListRes) obj;
                            if(GatherListPresenter.this.view!=null){
                                GatherListPresenter.this.view.onGatherListLoaded(gatherListRes, type);
                            }
                        } else if (resultCode == 202) {
                            if(GatherListPresenter.this.view!=null){
                                GatherListPresenter.this.view.onNoMoreData();
                            }
                        } else if(GatherListPresenter.this.view!=null){
                            GatherListPresenter.this.view.onLoadFailed();
                        }
                    }
                }
            });
        }

        @Override
        public void attachView(GatherListView view) {
            // Replaces any earlier view; callbacks from requests still in flight go to the new
            // one.
            this.view=view;
        }
}
