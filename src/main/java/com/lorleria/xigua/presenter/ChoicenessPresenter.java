/*
 * Flattens the index feed response into typed rows for a list, and fetches feed pages and logout
 * through ApiClient. Results arrive in RequestCallback.onRequest and go to the ChoicenessView set
 * by setView, with a null check before each call. logout moves to the UI thread, so it needs an
 * Activity as context. The caller passes the paging cursor in, and the presenter keeps no paging
 * state.
 */
package com.lorleria.xigua.presenter;

import android.app.Activity;
import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelListInfo;
import com.lorleria.xigua.net.data.ChoicenessDataInfo;
import com.lorleria.xigua.net.data.ChoicenessRes;
import com.lorleria.xigua.net.data.ChoicenessVideoInfo;
import com.lorleria.xigua.net.data.CommonParam;
import com.lorleria.xigua.net.data.GatherInfo;
import com.lorleria.xigua.net.data.GetIndexListParam;
import com.lorleria.xigua.net.data.UserExitRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.view.ChoicenessView;

import java.util.ArrayList;
import java.util.List;

public class ChoicenessPresenter implements ChoicenessContract {

    /**
     * Must be an Activity when logout is called, because the logout callback casts it to post to
     * the UI thread.
     */
    private Context context;
    /**
     * May stay null; every callback checks it before use.
     */
    private ChoicenessView view;

    public ChoicenessPresenter(Context context) {
        this.context = context;
    }

    /**
     * Turns the per-day video lists into one list of type-0 entries, plus on first load one type-1
     * gather entry, then type-2 channel entries and one type-3 user-list entry after the first
     * day's videos. Null data gives null.
     */
    @Override
    public List<ChoicenessDataInfo> convertChoiceness(ChoicenessRes data) {
        if (data == null)
            return null;

        // Rows are added in display order. The gather row is inserted by index, which shifts every
        // later row in this list.
        List<ChoicenessDataInfo> cvideoInfos = new ArrayList<>();

        //正常数据
        List<ChoicenessVideoInfo> realdata = data.getData();
        //抢先看数据
        List<GatherInfo> gatherlist = data.getGatherlist();
        // An empty data list gives an empty result with no gather, channel or user rows, because
        // those are added only inside the loop when i is 0. A null data list, or a null video list
        // for a day, throws.
        for (int i = 0; i < realdata.size(); i++) {
            ChoicenessVideoInfo recommendVideoInfo = realdata.get(i);

            //每天视频
            List<com.lorleria.xigua.net.data.VideoInfo> sublist = recommendVideoInfo.getVideolist();
            for (int j = 0; j < sublist.size(); j++) {
                com.lorleria.xigua.net.data.VideoInfo videoInfo = sublist.get(j);

                ChoicenessDataInfo cvideoInfo = new ChoicenessDataInfo();
                if (j == 0) {
                    cvideoInfo.setPosition(ChoicenessDataInfo.POSITION_HEAD);
                }
                // The first video of the first day gets position 3, the first of a later day keeps
                // 0 (date header), the last of a day gets 2 ("check more" footer), the rest 1.
                if (i == 0 && j == 0) {
                    //第一天
                    cvideoInfo.setPosition(ChoicenessDataInfo.POSITION_FIRST_HEAD);
                } else if (j != 0 && j == sublist.size() - 1) {
                    // A day with three videos gets HEAD, MIDDLE, END. A day with one video gets
                    // only HEAD (FIRST_HEAD on day one) and never END, because END needs j != 0.
                    cvideoInfo.setPosition(ChoicenessDataInfo.POSITION_END);
                } else if (j != 0) {
                    cvideoInfo.setPosition(ChoicenessDataInfo.POSITION_MIDDLE);
                }

                // Every row made in this inner loop is a video row.
                cvideoInfo.setType(ChoicenessDataInfo.VIDEO_LAYOUT);
                cvideoInfo.setVideoInfo(videoInfo);
                // Days are tagged only when more than two days came back. With two days or fewer,
                // whichDay is left unset, and a fourth or later day is never tagged.
                if (realdata.size() > 2 && i == 0) {
                    cvideoInfo.setWhichDay(ChoicenessDataInfo.FIRST_DAY);
                } else if (realdata.size() > 2 && i == 1) {
                    cvideoInfo.setWhichDay(ChoicenessDataInfo.SECOND_DAY);
                } else if (realdata.size() > 2 && i == 2) {
                    cvideoInfo.setWhichDay(ChoicenessDataInfo.THIRD_DAY);
                }

                cvideoInfos.add(cvideoInfo);
            }

            //第一页插入抢先看数据
            if (i == 0 && data.getIsFirstLoad() == 1 && gatherlist != null && !gatherlist.isEmpty()) {
                // Only the first gather item's showindex is read, and the whole gatherlist goes
                // into one row. showindex is 1-based: 3 places the row at index 2, ahead of the
                // third video. A value below 1, or above the first day's row count plus one, makes
                // add throw IndexOutOfBoundsException.
                int showindex = gatherlist.get(0).getShowindex();
                ChoicenessDataInfo cvideoInfo = new ChoicenessDataInfo();
                cvideoInfo.setType(ChoicenessDataInfo.GATHER_LAYOUT);
                cvideoInfo.setGatherlist(gatherlist);
                cvideoInfos.add(showindex - 1, cvideoInfo);
            }

            //第一页在第一天的视频后插入推荐频道和用户
            if (i == 0 && data.getIsFirstLoad() == 1) {
                // getChannellist must be non-null on first load. Channel rows are appended after
                // the first day's rows (including the gather row), so they come before every later
                // day's videos.
                for (ChannelListInfo channelInfo : data.getChannellist()) {
                    ChoicenessDataInfo cvideoInfo = new ChoicenessDataInfo();
                    cvideoInfo.setType(ChoicenessDataInfo.CHANNEL_LAYOUT);
                    // Only the first channel entry shows the section title.
                    cvideoInfo.setPosition(channelInfo == data.getChannellist().get(0) ? ChoicenessDataInfo.POSITION_HEAD : ChoicenessDataInfo.POSITION_MIDDLE);
                    cvideoInfo.setChannelinfo(channelInfo);
                    cvideoInfos.add(cvideoInfo);
                }
                // One user row is added even when getUserlist is null or empty.
                ChoicenessDataInfo cvideoInfo = new ChoicenessDataInfo();
                cvideoInfo.setType(ChoicenessDataInfo.USER_LAYOUT);
                cvideoInfo.setUserlist(data.getUserlist());
                cvideoInfos.add(cvideoInfo);
            }
        }
        return cvideoInfos;
    }

    @Override
    public void logout() {
        CommonParam param = new CommonParam(context);
        ApiClient.getInstance().exit(param, new RequestCallback() {
            @Override
            protected void onRequest(final int resultCode, int requestCode, int unused, final Object obj) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only result code 1 is handled. Any other code leaves the view without a
                        // callback.
                        switch (resultCode) {
                            case 1:
                                UserExitRes data = (UserExitRes) obj;
                                if (data != null) {
                                    UserExitRes.DataBean dataSub = data.getData();
                                    if (dataSub != null) {
                                        // A new UserInfo carrying only the returned userid is
                                        // saved; its other fields stay unset.
                                        UserInfo userInfo = new UserInfo();
                                        userInfo.setUserid(dataSub.getUserid());
                                        UserManager.getInstance().saveUser(userInfo);

                                        if (view != null) {
                                            view.onLogoutDone();
                                        }
                                    }
                                }
                                // Runs for every result code 1, even when the response or its data
                                // is null and onLogoutDone was not called.
                                PrefsUtil.putValue(context, "key_likes_total", 0);
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setView(ChoicenessView view) {
        this.view = view;
    }

    /**
     * Requests an index page of 20 for the given cursor. When offline, only onNetworkError is
     * called.
     */
    @Override
    public void loadFirstPage(String cursor) {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            if (view != null)
                view.onNetworkError();
            return;
        }
        GetIndexListParam param = new GetIndexListParam(this.context);
        param.setPagesize(AppPaths.PAGE_SIZE);
        // The cursor is sent as the request's context field.
        param.setContext(cursor);
        ApiClient.getInstance().getIndexList(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object obj) {
                // 0 is ignored, -100 calls onSessionExpired and 1 carries a ChoicenessRes. Every
                // other code, 202 included, goes to onLoadFailed.
                switch (resultCode) {
                    case 0:
                        break;
                    case -100:
                        if (view != null)
                            view.onSessionExpired();
                        break;
                    case 1:
                        // obj is passed to the view without a null check.
                        ChoicenessRes data = (ChoicenessRes) obj;
                        if (view != null)
                            view.onChoicenessLoaded(data);
                        break;
                    default:
                        if (view != null)
                            view.onLoadFailed();
                        break;
                }
            }
        });
    }

    /**
     * Same request as loadFirstPage but with no network check. Here 202 is reported as empty.
     */
    @Override
    public void loadMore(String cursor) {
        GetIndexListParam param = new GetIndexListParam(this.context);
        param.setPagesize(AppPaths.PAGE_SIZE);
        param.setContext(cursor);
        ApiClient.getInstance().getIndexList(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object obj) {
                // There is no -100 case here, so a session expiry while paging reaches
                // onLoadFailed instead of onSessionExpired.
                switch (resultCode) {
                    case 0:
                        break;
                    case 1:
                        ChoicenessRes data = (ChoicenessRes) obj;
                        if (view != null)
                            view.onChoicenessMoreLoaded(data);
                        break;
                    case 202:
                        if (view != null)
                            view.onChoicenessEmpty();
                        break;
                    default:
                        if (view != null)
                            view.onLoadFailed();
                        break;
                }
            }
        });
    }
}
