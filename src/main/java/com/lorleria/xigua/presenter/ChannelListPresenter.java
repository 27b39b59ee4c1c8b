/*
 * Fetches one page of the channel list through the shared ApiClient and maps the integer result
 * code of its callback to ChannelListView calls. The caller supplies the cursor and getType, and
 * no paging state is kept here. getType is passed back with the loaded result so the view can tell
 * which request it answers. Each view call is skipped while no view is set.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelListParam;
import com.lorleria.xigua.net.data.ChannelListRes;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.ChannelListView;

/**
 * The ChannelList Presenter
 */
public class ChannelListPresenter implements FailureContract {

    /** 上下文 */
    private Context context;
    /** 视图事件接收者 */
    private ChannelListView view;

    /**
     * 默认构造器
     *
     * @param context the context
     */
    public ChannelListPresenter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void setView(ChannelListView view) {
        this.view = view;
    }

    @Override
    public void loadChannelList(int getType, String cursor) {
        // When offline, the view gets onNetworkError and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onNetworkError();
            }
        } else {
            ChannelListParam param = new ChannelListParam(context);
            // The page size is AppPaths.PAGE_SIZE.
            param.setPagesize(AppPaths.PAGE_SIZE);
            param.setContext(cursor);
            // getType is also captured by the callback below and handed back through
            // onChannelListLoaded.
            param.setGettype(getType);
            ApiClient.getInstance().getChannelList(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                    switch (resultCode) {
                        // Result code 0 produces no view call at all.
                        case 0:
                            break;
                        case 1:
                            // For code 1 the callback's data is cast to ChannelListRes, and any
                            // other type would throw ClassCastException.
                            final ChannelListRes res = (ChannelListRes) data;
                            if (view != null) {
                                view.onChannelListLoaded(res, getType);
                            }
                            break;
                        // Code 202 calls onNoMoreData. Every other code except 0 and
                        // 1 calls onLoadFailed.
                        case 202:
                            if (view != null) {
                                view.onNoMoreData();
                            }
                            break;
                        default:
                            if (view != null) {
                                view.onLoadFailed();
                            }
                            break;
                    }
                }
            });
        }
    }
}
