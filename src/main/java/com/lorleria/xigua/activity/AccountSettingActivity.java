/*
 * Shows how the stored user signed up, either as a masked phone number or as a social-network
 * icon, and logs out through a confirmation dialog. On a result-code-1 reply carrying data, it
 * saves a user holding only the returned id, clears the saved likes total and closes with result
 * 1025.
 */
package com.lorleria.xigua.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CommonParam;
import com.lorleria.xigua.net.data.UserExitRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.ui.dialog.ExitDialog;
import com.lorleria.xigua.utils.PrefsUtil;

public class AccountSettingActivity extends BaseActivity {

    private UserInfo userInfo;

    TextView mobileText;

    ImageView snsIcon;

    private ExitDialog exitDialog;

    private void closeAfterLogout() {
        // Result 1025 lets the launching screen tell a logout apart from onBackClick, which
        // finishes without setting a result.
        setResult(1025);
        finish();
    }

    @Override
    protected void initView() {
        // The user is read once here; initEvents reads userInfo, so it relies on this having run
        // first.
        userInfo =  UserManager.getInstance().loadUser();
    }

    @Override
    protected void initEvents() {
        // Source values other than 0 to 3 change neither view, leaving both as the layout defines
        // them.
        int source = userInfo.getSource();
        if (source == 0){//手机注册
            String mobile = userInfo.getMobile();
            if (!TextUtils.isEmpty(mobile)){
                mobileText.setVisibility(View.VISIBLE);
                snsIcon.setVisibility(View.GONE);
                // Keeps the first three characters and everything from index 7, so "12345678901"
                // becomes "123****8901"; substring(7, …) needs at least seven characters.
                mobile = mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length());
                mobileText.setText(mobile);
            }
        }else if (source == 1){//微博
            mobileText.setVisibility(View.GONE);
            snsIcon.setVisibility(View.VISIBLE);
            snsIcon.setImageResource(R.drawable.set_weibo_icon);
        }else if (source == 2){//QQ
            mobileText.setVisibility(View.GONE);
            snsIcon.setVisibility(View.VISIBLE);
            snsIcon.setImageResource(R.drawable.set_qq_icon);
        }else if (source == 3){//微信
            mobileText.setVisibility(View.GONE);
            snsIcon.setVisibility(View.VISIBLE);
            snsIcon.setImageResource(R.drawable.set_wechat_icon);
        }
    }

    @Override
    protected void loadData() {

    }

    void onBackClick() {
        finish();
    }

    void showExitDialog() {

        // Built once and reused, but the listener is set again on every call and replaces the
        // previous one.
        if (exitDialog == null){
            exitDialog = new ExitDialog(this);
        }
        exitDialog.setOnDialogClickListener(new ExitDialog.OnExitDialogListener() {
            @Override
            public void exit() {
                // Request parameters are built from this activity as context.
                CommonParam params = new CommonParam(AccountSettingActivity.this);
                ApiClient.getInstance().exit(params,new RequestCallback(){

                    @Override
                    protected void onRequest(int resultCode, int requestCode, int unused, Object obj) {
                        // Only resultCode 1 acts. resultCode 0 and all other values are ignored.
                        if (resultCode == 0){}else if (resultCode == 1){
                            UserExitRes res = (UserExitRes) obj;
                            if (res != null){
                                UserExitRes.DataBean dataBean = res.getData();
                                if (dataBean != null){
                                    // The saved user carries only the id from the reply; no other
                                    // field of the old user is copied into it.
                                    UserInfo user = new UserInfo();
                                    user.setUserid(dataBean.getUserid());
                                    UserManager.getInstance().saveUser(user);
                                    closeAfterLogout();
                                }
                            }
                            // Runs for any resultCode 1 response, even when res or its data is null.
                            // In that case the likes total is reset but the screen stays open.
                            PrefsUtil.putValue(AccountSettingActivity.this, "key_likes_total", 0);
                        }
                    }
                });
            }
        });
        exitDialog.show();
    }
}
