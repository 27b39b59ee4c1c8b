/*
 * Lists the user's collected videos page by page and removes videos from the collection, both
 * through the shared ApiClient. loadCollectVideos sends the caller's cursor and maps the
 * callback's result code to CollectVideoView calls. uncollectVideos sends a request whose response
 * is not used. No paging state is held here, so the caller tracks the cursor.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CollectVideoParam;
import com.lorleria.xigua.net.data.GetCollectVideoParam;
import com.lorleria.xigua.net.data.GetCollectVideoRes;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.CollectVideoView;

import java.util.List;

public class CollectVideoPresenter implements TagContract {

    private Context context;

    private CollectVideoView view;

    public CollectVideoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(CollectVideoView view) {
        this.view = view;
    }

    /**
     * Loads one page of collected videos from the given cursor. The page size is
     * AppPaths.PAGE_SIZE.
     */
    @Override
    public void loadCollectVideos(String cursor) {
        // When offline, onNetworkError is sent and nothing is requested.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onNetworkError();
            }
        } else {
            GetCollectVideoParam param = new GetCollectVideoParam(context);
            param.setPagesize(AppPaths.PAGE_SIZE);
            param.setContext(cursor);
            ApiClient.getInstance().getCollectVideos(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                    switch (resultCode) {
                        // Result code 0 produces no view call.
                        case 0:
                            break;
                        case 1:
                            final GetCollectVideoRes res = (GetCollectVideoRes) data;
                            if (view != null) {
                                view.onCollectVideoLoaded(res);
                            }
                            break;
                        // Code 202 goes to onCollectVideoEmpty, separately from other error
                        // codes.
                        case 202:
                            if (view != null) {
                                view.onCollectVideoEmpty();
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

    @Override
    public void uncollectVideos(List<Integer> videoIds) {
        // A null or empty id list sends nothing. Unlike loading, this method does no network check
        // before sending.
        if (videoIds != null && !videoIds.isEmpty()) {
            CollectVideoParam param = new CollectVideoParam(context);
            // The whole id list goes in a single request with oper 2.
            param.setOper(2);
            param.setVideoidlist(videoIds);
            ApiClient.getInstance().collectVideo(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                }
            });
        }
    }
}
