/*
 * Drives a user's profile page: it pages through that user's dynamics and toggles following them,
 * both through a SocialApi. The target user id comes from the hosting Activity's "target_id"
 * extra, with 0 if the extra is absent, so the Context must be an Activity. The cursor "0" marks
 * the first page. That page's response also carries the PersonData that toggleFollow and
 * getUserInfo depend on, and later pages only append items. toggleFollow does nothing until that
 * first page has loaded.
 */
package com.lorleria.xigua.presenter;

import android.app.Activity;
import android.content.Context;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.api.SocialApi;
import com.lorleria.xigua.net.data.FollowUserParam;
import com.lorleria.xigua.net.data.PersonData;
import com.lorleria.xigua.net.data.PersonDynamicParam;
import com.lorleria.xigua.net.data.PersonDynamicRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.NetworkUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.PersonDynamicView;

public class PersonPagePresenter implements ProfileContract {

    private Context context;

    private int targetUserId;
    /**
     * Starts at "0", the first-page marker that requestDynamics checks. Each response's context
     * replaces it, and nothing here resets it.
     */
    private String cursor = "0";

    /**
     * Header data from the first page. It is null until that page loads, and follow toggles update
     * it in place.
     */
    private PersonData personData;

    private PersonDynamicView view;
    private SocialApi requester;

    public PersonPagePresenter(Context context) {
        super();
        this.context = context;
        targetUserId = ((Activity) context).getIntent().getIntExtra("target_id", 0);

        initRequester();
    }

    /**
     * 初始化网络请求
     */
    private void initRequester() {
        requester = new SocialApi();
    }

    private void requestDynamics() {
        PersonDynamicParam param = new PersonDynamicParam(context);
        param.setContext(cursor);
        param.setTarget_userid(targetUserId);
        // This request uses a fixed page size of 10 rather than AppPaths.PAGE_SIZE.
        param.setPagesize(10);

        requester.requestDynamics(param, new SocialApi.DynamicListener() {
            @Override
            public void onSuccess(PersonDynamicRes res) {
                // While the cursor is still "0", the response is the first page, so it supplies
                // the header and fills the whole view. Otherwise its items are appended.
                if (cursor.equals("0")) {
                    view.onPersonDynamicLoaded(res);
                    personData = res.getPersondata();
                } else {
                    view.onPersonDynamicItems(res.getData());
                }
                // An empty page also calls onPersonDynamicFailed, after the loaded or appended
                // callback has run.
                if (res == null || res.getData() == null || res.getData().size() == 0) {
                    view.onPersonDynamicFailed();
                }
                cursor = res.getContext();
            }

            @Override
            public void onFailure() {
                // A failed first page shows the network error state, while a failed later page
                // only reports a failed load.
                if (cursor.equals("0")) {
                    view.onNetworkError();
                } else {
                    view.onPersonDynamicFailed();
                }
            }
        });
    }

    @Override
    public void loadDynamics() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onNetworkError();
        } else {
            requestDynamics();
        }
    }

    @Override
    public void setView(PersonDynamicView view) {
        this.view = view;
    }

    @Override
    public void toggleFollow() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity_.createIntentBuilder(context).start();
            // Besides opening login, the method records "follow" under "key_register" and logs a
            // login-page event with the source "personal_page".
            PrefsUtil.putValue(context, "key_register", "follow");
            TrackManager.traceMap(context, TrackManager.LOGIN_PAGE_JOIN, TrackManager.KEY_LOGIN_FROM, "personal_page");
        } else {
            if (targetUserId == UserManager.getInstance().getUserId()) {
                //不允许关注自己
                ToastUtil.showToastResId(context, R.string.follow_self_toast);
                return;
            }

            if (personData == null) {
                return;
            }

            FollowUserParam param = new FollowUserParam(context);
            param.setFocus_userid(targetUserId);
            // Oper 1 is sent when isfocus is 0 and oper 2 otherwise, based on the currently known
            // state.
            param.setOper(personData.getIsfocus() == 0 ? 1 : 2);
            requester.requestFollow(param, new SocialApi.FollowListener() {
                @Override
                public void onSuccess() {
                    // On success the local state flips and the fan count moves with it. For
                    // example, isfocus 0 with 10 fans becomes isfocus 1 with 11 fans, and a second
                    // toggle returns it to 0 with 10.
                    personData.setIsfocus(personData.getIsfocus() == 0 ? 1 : 0);
                    personData.setFansnum(personData.getFansnum() + (personData.getIsfocus() == 0 ? -1 : 1));
                    view.onPersonDynamicFollowChanged(personData.getIsfocus() == 1, personData.getFansnum());
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Sends the same request as loadDynamics but skips the network check. The stored cursor picks
     * the page.
     */
    @Override
    public void loadMoreDynamics() {
        requestDynamics();
    }

    @Override
    public UserInfo getUserInfo() {
        return personData == null ? null : personData.getUserinfo();
    }
}
