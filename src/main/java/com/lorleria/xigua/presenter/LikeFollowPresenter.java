/*
 * Builds list rows for a feed of channels and users and loads its pages, reporting to the
 * DynamicView set by setView. loadDynamics starts a 20-second timer before sending the request. If
 * no callback arrives in time, the timer cancels ApiClient requests under 133 and reports a
 * network error; a callback that does arrive cancels the timer. convertDynamic interleaves channel
 * and user rows and ends with one "more" row.
 */
package com.lorleria.xigua.presenter;

import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelListInfo;
import com.lorleria.xigua.net.data.DynamicParam;
import com.lorleria.xigua.net.data.DynamicRes;
import com.lorleria.xigua.net.data.LikeFollowInfo;
import com.lorleria.xigua.net.data.UserListInfo;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.utils.TickTimer;
import com.lorleria.xigua.view.DynamicView;

import java.util.ArrayList;
import java.util.List;

public class LikeFollowPresenter implements DynamicContract {

    private Context context;
    private DynamicView view;

    public LikeFollowPresenter(Context context) {
        this.context = context;
    }

    @Override
    public List<LikeFollowInfo> convertDynamic(DynamicRes data) {
        List<LikeFollowInfo> likeFollowInfos = new ArrayList<>();

        // data itself is dereferenced without a check, so a null response throws here.
        List<ChannelListInfo> channellist = data.getChannellist();
        List<UserListInfo> userlist = data.getUserlist();
        if ((channellist == null || channellist.isEmpty())
                && (userlist == null || userlist.isEmpty())) {
            // Returns null instead of an empty list when both lists are null or empty, so no
            // footer appears on its own.
            return null;
        }

        int total = 0;
        if (channellist != null && !channellist.isEmpty())
            total += channellist.size();
        if (userlist != null && !userlist.isEmpty())
            total += userlist.size();
        // The extra 1 is for the footer. With 2 channels and 3 users, total is 6 and the rows come
        // out as C0, U0, C1, U1, U2, MORE. The loop reaches every index of both lists because
        // total exceeds the larger list's size.
        total++;

        LikeFollowInfo likeFollowInfo;
        for (int i = 0; i < total; i++) {
            // last entry is the footer
            if (i == total - 1) {
                likeFollowInfo = new LikeFollowInfo();
                likeFollowInfo.setType(LikeFollowInfo.TYPE_MORE);
                likeFollowInfos.add(likeFollowInfo);
                break;
            }
            if (channellist != null && i < channellist.size()) {
                ChannelListInfo channelListInfo = channellist.get(i);
                // Null elements are skipped, so fewer rows than total can come back.
                if (channelListInfo != null) {
                    likeFollowInfo = new LikeFollowInfo();
                    likeFollowInfo.setType(LikeFollowInfo.TYPE_CHANNEL);
                    likeFollowInfo.setChannelinfo(channelListInfo);
                    likeFollowInfos.add(likeFollowInfo);
                }
            }
            if (userlist != null && i < userlist.size()) {
                UserListInfo userListInfo = userlist.get(i);
                if (userListInfo != null) {
                    likeFollowInfo = new LikeFollowInfo();
                    likeFollowInfo.setType(LikeFollowInfo.TYPE_USER);
                    likeFollowInfo.setUserinfo(userListInfo);
                    likeFollowInfos.add(likeFollowInfo);
                }
            }
        }
        return likeFollowInfos;
    }

    private TickTimer createTimer(final int which) {
        // 20000 ms with 1000 ms ticks. The ticks do nothing; only onFinish acts.
        return new TickTimer(20000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Uses the same which value that loadDynamics chose, then tells the view the
                // network failed.
                ApiClient.getInstance().cancelRequests(which);
                if (view != null)
                    view.onNetworkError();
            }
        };
    }

    @Override
    public void loadDynamics(int dynamicId, String cursor) {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            if (view != null)
                view.onNetworkError();
            return;
        }
        // This value is used only by the timer's cancel call.
        final int which = 133;
        final TickTimer timer = createTimer(which);
        // Started before the request is sent, so the 20-second window covers the whole call. Each
        // loadDynamics call starts its own timer.
        timer.start();

        DynamicParam param = new DynamicParam(this.context);
        // The page size comes from AppPaths.PAGE_SIZE.
        param.setDynamicid(dynamicId);
        param.setPagesize(AppPaths.PAGE_SIZE);
        // The cursor is sent as the request's context field, and the presenter keeps no paging
        // state.
        param.setContext(cursor);
        ApiClient.getInstance().getDynamics(param, new RequestCallback() {

            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object obj) {
                // Cancelled first for every result code, including 0, which otherwise does
                // nothing, so a delivered result stops the timeout.
                timer.cancel();

                // 0 is ignored, 1 carries a DynamicRes and 202 means empty. Every other code goes
                // to onLoadFailed.
                switch (resultCode) {
                    case 0:
                        break;
                    case 1:
                        DynamicRes data = (DynamicRes) obj;
                        if (view != null) {
                            view.onDynamicLoaded(data);
                        }
                        break;
                    case 202:
                        if (view != null)
                            view.onDynamicEmpty();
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
    public void setView(DynamicView view) {
        this.view = view;
    }
}
