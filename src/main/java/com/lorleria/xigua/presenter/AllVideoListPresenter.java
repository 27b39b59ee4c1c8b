package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.AllVideoListParam;
import com.lorleria.xigua.net.data.AllVideoListRes;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.AllVideoListView;

/**
 * Requests pages of the all-video list and reports each outcome to the view.
 */
public class AllVideoListPresenter implements ActionContract {

    private Context context;
    private AllVideoListView view;

    public AllVideoListPresenter(Context context) {
        this.context = context;
    }

    /**
     * Where the cursor is placed in the request depends on the direction.
     */
    @Override
    public void loadAllVideoList(long videoDate, int direction, String cursor) {
        // When offline, no request is sent and the view is notified through onNetworkError.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            if (view != null)
                view.onNetworkError();
            return;
        }

        AllVideoListParam param = new AllVideoListParam(this.context);
        // Eight items per page.
        param.setPagesize(8);
        param.setVideodate(videoDate);
        param.setDirection(direction);
        // Direction 1 sends the cursor as context with context_pre "0"; direction 2 swaps them.
        // Any other direction sets neither field.
        if (direction == 1) {
            param.setContext(cursor);
            param.setContext_pre("0");

        } else if (direction == 2) {
            param.setContext("0");
            param.setContext_pre(cursor);
        }
        ApiClient.getInstance().getAllVideoList(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object obj) {
                // 1 carries an AllVideoListRes and 202 means an empty result; 0 and every other
                // code go to onLoadFailed. The view may be unset, so every call
                // checks it.
                switch (resultCode) {
                    case 0:
                        if (view != null)
                            view.onLoadFailed();
                        break;
                    case 1:
                        AllVideoListRes data = (AllVideoListRes) obj;
                        if (view != null)
                            view.onAllVideoListLoaded(data);
                        break;
                    case 202:
                        if (view != null)
                            view.onAllVideoListEmpty();
                        break;
                    default:
                        if (view != null)
                            view.onLoadFailed();
                        break;
                }
            }
        });
    }

    @Override
    public void setView(AllVideoListView view) {
        this.view = view;
    }
}
