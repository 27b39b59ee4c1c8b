/*
 * Loads video lists per class through a VideoListApi, which reports straight to the VideoListView
 * given to setView. It also caches whole responses in DbManager as Gson JSON keyed by class id.
 * The caller decides when to cache a response and when to read the cache back, and nothing here
 * does either on its own.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.lorleria.xigua.db.DbManager;
import com.lorleria.xigua.db.VideoListInfo;
import com.lorleria.xigua.api.VideoListApi;
import com.lorleria.xigua.net.data.GetVideoListRes;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.view.VideoListView;

public class VideoListPresenter implements VideoListContract {

    private Context context;

    private VideoListApi requester;
    private VideoListView view;

    public VideoListPresenter(Context context) {
        super();
        this.context = context;
        requester = new VideoListApi(this.context);
    }

    @Override
    public GetVideoListRes getCachedVideoList(int classId) {
        // The cache is keyed by the classId widened to long. Returns null when nothing was saved for
        // that classId.
        String json = DbManager.getInstance().getJsonDataById(Long.valueOf(classId));
        if (json != null) {
            // A new Gson instance parses the stored JSON back into GetVideoListRes.
            return new Gson().fromJson(json, GetVideoListRes.class);
        } else {
            return null;
        }
    }

    @Override
    public void loadVideoList(int classId, String cursor) {
        // When offline, onNetworkError is reported and no request is sent. The cached list can
        // still be read through getCachedVideoList.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (view != null) {
                view.onNetworkError();
            }
            return;
        }

        requester.requestVideoList(classId, cursor);
    }

    @Override
    public void setView(VideoListView view) {
        this.view = view;
        // The view also becomes the API's listener, which is what delivers the loaded lists.
        requester.setListener(view);
    }

    @Override
    public void cacheVideoList(GetVideoListRes res, int classId) {
        // Stores the response as Gson JSON under the classId, so getCachedVideoList can read it back.
        String json = new Gson().toJson(res);
        VideoListInfo info = new VideoListInfo();
        info.setId(Long.valueOf(classId));
        info.setJsonData(json);
        DbManager.getInstance().save(info);
    }
}
