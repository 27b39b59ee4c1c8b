/*
 * Loads the class list for a ClassListView through the shared ApiClient after checking the
 * network. There is no paging or cursor. Each loadClassList sends a CommonParam built from the
 * Context and reports the outcome through the callback's result code. View calls are skipped while
 * no view is set.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CommonParam;
import com.lorleria.xigua.net.data.GetClassListRes;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.ClassListView;

public class ClassListPresenter implements RefreshContract {

    private Context context;
    private ClassListView view;

    public ClassListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadClassList() {
        // When offline, onNetworkError is reported and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onNetworkError();
            }
        } else {
            CommonParam param = new CommonParam(context);
            ApiClient.getInstance().getClassList(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                    // Code 1 delivers the list and 0 is ignored. Any other code calls
                    // onLoadFailed.
                    switch (resultCode) {
                        case 0:
                            break;
                        case 1:
                            // For code 1 the callback's data is cast to GetClassListRes before
                            // being handed to the view.
                            final GetClassListRes res = (GetClassListRes) data;
                            if (view != null) {
                                view.onClassListLoaded(res);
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
    public void setView(ClassListView view) {
        this.view = view;
    }
}
