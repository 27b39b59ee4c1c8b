/*
 * Runs the sign-in screen, which offers phone number plus SMS code login and login through QQ,
 * Weibo or WeChat. Phone login checks the input and calls phoneLogin; social login goes through
 * SnsLoginManager, whose success callback feeds loginWithPlatform to build a LoginParam for the
 * server login. Both server calls end in onLoginSuccess or onLoginFailed, which hide the loading
 * layout. Success saves the user and posts a LoginHolder event, then opens the profile page for
 * first-time users or returns RESULT_OK. A TickTimer and countdownSeconds drive the 60 second wait
 * on the get-code button, whose selected state tracks whether the phone field holds 11 characters.
 */
package com.lorleria.xigua.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleria.commom.shareloginlib.login.ILoginCallback;
import com.lorleria.commom.shareloginlib.login.SnsLoginManager;
import com.lorleria.commom.shareloginlib.login.data.Gender;
import com.lorleria.commom.shareloginlib.login.data.Platform;
import com.lorleria.commom.shareloginlib.login.data.UserData;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.event.LoginHolder;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.AuthCodeParam;
import com.lorleria.xigua.net.data.LoginParam;
import com.lorleria.xigua.net.data.LoginRes;
import com.lorleria.xigua.net.data.PhoneLoginParam;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.AppUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.TickTimer;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    EditText phoneEdit;

    EditText authCodeEdit;

    TextView getCodeButton;

    View loadingLayout;

    private SnsLoginManager snsLoginManager;
    /**
     * Only a successful SDK login does anything here: it hands the platform's user data to
     * loginWithPlatform for the server login.
     */
    private ILoginCallback loginCallback = new ILoginCallback() {

        @Override
        public void onLoginError(Exception error) {
        }

        @Override
        public void onLoginSuc(UserData userData) {
            loginWithPlatform(userData);
        }

        @Override
        public void onLoginCancel() {
        }
    };
    /**
     * Lasts 60 seconds and ticks once a second. requestAuthCode starts it and onDestroy cancels
     * it; countdownSeconds below holds the number shown and is reset to 60 before each start.
     */
    private TickTimer countDownTimer;
    private int countdownSeconds = 60;

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        countDownTimer = new TickTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Clearing the selected state on every tick keeps the button unselected while
                // counting, even if the text watcher selected it after an 11-character entry.
                if (getCodeButton.isSelected()) {
                    getCodeButton.setSelected(false);
                }
                // Example: starting from 60, the first tick leaves 59 and the button reads "59s".
                countdownSeconds--;
                getCodeButton.setText(countdownSeconds + "s");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText(R.string.get_auth_code);
                // The button becomes selectable again only if the phone field still holds 11
                // characters when the wait ends.
                if (phoneEdit.getText().length() == 11) {
                    getCodeButton.setSelected(true);
                }
            }
        };
        snsLoginManager = new SnsLoginManager(this);
    }

    @UiThread
    void loginWithPlatform(UserData userData) {
        // Stays visible until onLoginSuccess or onLoginFailed hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        LoginParam loginParam = new LoginParam(this);
        loginParam.setOpenid(userData.getOpenid());
        loginParam.setUser_icon(userData.getUser_icon());
        loginParam.setNickname(userData.getNickname());
        // Gender maps to UserInfo's male, female or unknown constants. Any other value, null
        // included, becomes unknown.
        if (userData.getGender() == Gender.MALE) {
            loginParam.setGender(UserInfo.GENDER_MALE);
        } else if (userData.getGender() == Gender.FEMALE) {
            loginParam.setGender(UserInfo.GENDER_FEMALE);
        } else {
            loginParam.setGender(UserInfo.GENDER_UNKNOWN);
        }
        // Source codes sent to the server are Weibo 1, QQ 2 and WeChat 3. Any other platform
        // leaves the source unset.
        if (userData.getPlatform() == Platform.WEIBO) {
            loginParam.setSource(1);
        } else if (userData.getPlatform() == Platform.QQ) {
            loginParam.setSource(2);
        } else if (userData.getPlatform() == Platform.WECHAT) {
            loginParam.setSource(3);
        }
        ApiClient.getInstance().login(loginParam, new RequestCallback() {

            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                // A result code of 1 means success, and the data is then a LoginRes whose user
                // goes to onLoginSuccess. Any other code counts as failure.
                if (resultCode == 1) {
                    UserInfo userInfo = ((LoginRes) data).getData();
                    onLoginSuccess(userInfo);
                } else {
                    onLoginFailed();
                }
            }
        });
    }

    @UiThread
    void onLoginSuccess(UserInfo userInfo) {
        loadingLayout.setVisibility(View.GONE);
        UserManager.getInstance().saveUser(userInfo);
        // Subscribers to LoginHolder are notified before this page is left on either branch.
        EventBus.getDefault().post(new LoginHolder());
        // An isfirst of 1 marks a new account. It goes to the profile page and records a register
        // event with the source saved under "key_register", which defaults to "my".
        if (userInfo.getIsfirst() == 1) {
            goImproveProfile();
            // goImproveProfile has already called finish, but finish does not end this method, so
            // the tracking still runs.
            String registerFrom = (String) PrefsUtil.getValue(this, "key_register", "my");
            TrackManager.traceOneParam("register", "param_from", registerFrom);
        } else {
            Intent intent = new Intent();
            // The result intent carries dynamic_need_refresh set to true for the activity that
            // started this one.
            intent.putExtra("dynamic_need_refresh", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initEvents() {
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters selects the button, and any other length, 12 included,
                // clears it. Digits are not checked here; requestAuthCode does that.
                if (s.length() == 11) {
                    getCodeButton.setSelected(true);
                } else {
                    getCodeButton.setSelected(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    void hideSoftInput() {
        // Every view in the window gives the same window token, so the code field serves for the
        // whole screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(authCodeEdit.getWindowToken(), 0);
    }

    void loginWithPhone() {
        // The click is tracked even when the input below fails validation.
        TrackManager.trace(LoginActivity.this, TrackManager.PHONE_CLICK);
        String phone = phoneEdit.getText().toString();
        String auth = authCodeEdit.getText().toString();
        // Needs exactly 11 phone characters and a 4-character code. Otherwise the method returns
        // with no message and no request.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11 && !TextUtils.isEmpty(auth)
                && auth.length() == 4) {
            loadingLayout.setVisibility(View.VISIBLE);
            PhoneLoginParam phoneLoginParam = new PhoneLoginParam(this);
            phoneLoginParam.setMobile(phone);
            phoneLoginParam.setVerifycode(auth);
            ApiClient.getInstance().phoneLogin(phoneLoginParam, new RequestCallback() {

                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                    if (resultCode == 1) {
                        LoginRes loginRes = (LoginRes) data;
                        onLoginSuccess(loginRes.getData());
                    } else {
                        onLoginFailed();
                    }
                }
            });
        }
    }

    void requestAuthCode() {
        String phone = phoneEdit.getText().toString();
        // Anything that is not exactly 11 digits, for example ten digits plus a letter, gets a
        // toast and starts no countdown.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.matches("[0-9]+")) {
            ToastUtil.showToastText(this, getString(R.string.input_valid_mobile));
            return;
        }
        // The countdown starts as soon as the request is sent, without waiting for the server's
        // answer. The text is set to 60s at once so the old label is not shown until the first
        // tick.
        countdownSeconds = 60;
        countDownTimer.start();
        getCodeButton.setSelected(false);
        getCodeButton.setText("60s");
        AuthCodeParam authCodeParam = new AuthCodeParam(this);
        authCodeParam.setMobile(phone);
        ApiClient.getInstance().getAuthCode(authCodeParam, new RequestCallback() {

            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so every exit path, back press and goBack included, uses the
        // slide transition.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @UiThread
    void onLoginFailed() {
        loadingLayout.setVisibility(View.GONE);
        ToastUtil.showToastResId(this, R.string.login_fail);
    }

    void goBack() {
        LoginActivity.this.onBackPressed();
    }

    void loginWithQq() {
        TrackManager.trace(LoginActivity.this, TrackManager.QQ_CLICK);
        // Login starts only if the QQ app is present. Otherwise the helper has already shown a
        // toast.
        if (isQqInstalled()) {
            snsLoginManager.doLogin(loginCallback, Platform.QQ);
        }
    }

    void loginWithWeibo() {
        TrackManager.trace(LoginActivity.this, TrackManager.WEIBO_CLICK);
        if (isWeiboInstalled()) {
            snsLoginManager.doLogin(loginCallback, Platform.WEIBO);
        }
    }

    void loginWithWechat() {
        TrackManager.trace(LoginActivity.this, TrackManager.WECHAT_CLICK);
        if (isWechatInstalled()) {
            snsLoginManager.doLogin(loginCallback, Platform.WECHAT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the SDK login flow reach loginCallback.
        snsLoginManager.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isWechatInstalled() {
        // Returns whether the package is installed and shows a toast when it is not, so callers
        // need only check the boolean.
        boolean isInstalled = AppUtils.isAppInstalled(this, "com.tencent.mm");
        if (!isInstalled) {
            ToastUtil.showToastResId(this, R.string.wechat_not_install);
        }
        return isInstalled;
    }

    private boolean isQqInstalled() {
        boolean isInstalled = AppUtils.isAppInstalled(this, "com.tencent.mobileqq");
        if (!isInstalled) {
            ToastUtil.showToastResId(this, R.string.qq_not_install);
        }
        return isInstalled;
    }

    private boolean isWeiboInstalled() {
        boolean isInstalled = AppUtils.isAppInstalled(this, "com.sina.weibo");
        if (!isInstalled) {
            Toast.makeText(this, R.string.weibo_not_install, Toast.LENGTH_SHORT).show();
        }
        return isInstalled;
    }

    private void goImproveProfile() {
        // Finishing here takes the login page off the back stack once the profile page opens.
        ImproveProfileActivity_.intent(LoginActivity.this).start();
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update the button after the screen is gone.
        countDownTimer.cancel();
    }

}
