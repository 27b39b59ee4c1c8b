/*
 * Base screen for the app's activities, with a fixed setup order in initCommon: it starts the push
 * agent, registers broadcast receivers for some screens, uploads the device token, and then calls
 * the subclass hooks initView, initEvents and loadData. The download-complete receiver is
 * registered only in HomeActivity, and the network receiver only in HomeActivity or
 * VideoDetailActivity. Both are unregistered in onDestroy. Screen changes get paired slide
 * animations: startActivity slides right to left and finish slides back. The result code 1025
 * makes each screen finish in turn until HomeActivity_.
 */
package com.lorleria.xigua.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.AppVersionInfo;
import com.lorleria.xigua.net.data.DeviceTokenInfo;
import com.lorleria.xigua.net.data.UpdateDeviceTokenParam;
import com.lorleria.xigua.net.data.UpdateDeviceTokenRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.utils.AppInitializer;
import com.lorleria.xigua.utils.AppUtils;
import com.lorleria.xigua.utils.DownloadUtils;
import com.lorleria.xigua.utils.NetworkConnectChangedReceiver;
import com.lorleria.xigua.utils.PrefsUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {

    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Non-null only while it is registered, which happens only when this is a HomeActivity.
     */
    private DownloadReceiver downloadReceiver;
    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * Called from initCommon before initEvents and loadData, so any views a subclass binds must be
     * assigned before initCommon runs.
     */
    protected abstract void initView();

    protected abstract void initEvents();

    protected abstract void loadData();

    private void initExtra() {

    }

    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the extra is missing, -1 is passed to DownloadUtils unchanged.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadUtils.installDownloadedApk(downloadId, context);
        }
    }

    /**
     * 注册下载完成的广播接收者
     */
    private void registerDownloadReceiver() {
        // The null check stops a second registration if initCommon runs again on the same
        // instance.
        if (downloadReceiver == null && this instanceof HomeActivity) {
            downloadReceiver = new DownloadReceiver();
            registerReceiver(downloadReceiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * 取消注册广播接收者
     */
    private void unregisterDownloadReceiver() {
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }


    /**
     * 注册网络状态变化的广播接收
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkConnectChangedReceiver();
        }
        // Listens for general connectivity changes and for both Wi-Fi state and Wi-Fi network
        // changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        registerReceiver(networkReceiver, filter);
    }

    /**
     * 取消广播注册
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            // Clearing the field lets a later registerNetworkReceiver create a fresh receiver.
            networkReceiver = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Mirrors the slide_in_right/slide_out_left used when a screen starts, so leaving slides
        // the opposite way.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化公共内容
     */
    protected void initCommon() {
        // Runs before any receiver or view setup, on every call to initCommon.
        PushAgent.getInstance(this).onAppStart();
        registerDownloadReceiver();
        if (this instanceof HomeActivity || this instanceof VideoDetailActivity) {
            registerNetworkReceiver();
        }
        // The token upload starts before initView, so it runs even if view setup later fails.
        uploadDeviceToken();
        initView();
        initEvents();
        loadData();
        initExtra();
    }

    /**
     * 收到 1025 结果时依次关闭页面, 直到首页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For result code 1025, every screen except HomeActivity_ passes 1025 back to its caller
        // and finishes. The whole stack unwinds this way until HomeActivity_, which stays open.
        switch (resultCode) {
            case 1025:
                if (!(this instanceof HomeActivity_)) {
                    setResult(1025);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers are released after super.onDestroy. AppInitializer.destroy runs whenever any
        // subclass is destroyed.
        unregisterDownloadReceiver();
        unregisterNetworkReceiver();
        AppInitializer.getInstance().destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it instead of the one the
        // activity was created with.
        setIntent(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only these five request codes use the bottom slide-in; every other code uses the same
        // right-to-left slide as startActivity.
        super.startActivityForResult(intent, requestCode);
        // 这些请求码的页面从底部弹出
        if (requestCode == 257 ||
                requestCode == 261 ||
                requestCode == 264 ||
                requestCode == 272 ||
                requestCode == 265) {
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * 上传token给后台
     */
    private void uploadDeviceToken() {
        // Runs only while AppCache reports not logged in. A result code of 1 sets the flag, so
        // later screens skip the upload.
        if (!AppCache.getInstance().isLoggedIn()) {
            UpdateDeviceTokenParam param = new UpdateDeviceTokenParam(this);
            param.setDt(AppCache.getInstance().getPushToken());
            ApiClient.getInstance().updateDeviceToken(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, Object data) {
                    // Only resultCode 1 counts as success. Any other code changes nothing.
                    if (resultCode == 1) {
                        AppCache.getInstance().setLoggedIn(true);
                        // Assumes that a success result carries an UpdateDeviceTokenRes.
                        DeviceTokenInfo tokenInfo = ((UpdateDeviceTokenRes) data).getData();
                        if (tokenInfo != null) {
                            // 保存静默登陆的用户ID
                            if (!UserManager.getInstance().isLoggedIn()) {
                                // When UserManager has no user, a user holding only the returned
                                // id is saved.
                                int userId = tokenInfo.getUserid();
                                UserInfo user = new UserInfo();
                                user.setUserid(userId);
                                UserManager.getInstance().saveUser(user);
                            }
                            // A non-null version info stores the upgrade URL and version and sets
                            // the new-version flag. Null clears key_has_new_ver.
                            AppVersionInfo versionInfo = tokenInfo.getAppversion();
                            // 如果有版本升级则存入保存, 否则在key_has_new_ver 变为false
                            if (versionInfo != null) {
                                // 保存下载地址
                                PrefsUtil.putValue(BaseActivity.this, "key_app_upgrade_url", versionInfo.getUrl());
                                // 保存此版本号
                                PrefsUtil.putValue(BaseActivity.this, "key_last_ver", versionInfo.getVer());
                                // 保存此版本有更新信息
                                AppUtils.saveNewVersionFlag(BaseActivity.this, versionInfo.getVer());
                            } else {
                                // 无版本更新
                                PrefsUtil.putValue(BaseActivity.this, "key_has_new_ver", false);
                            }
                        }
                    }
                }
            });
        }
    }
}
