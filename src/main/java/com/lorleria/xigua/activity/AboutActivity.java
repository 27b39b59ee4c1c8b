/*
 * Shows the installed app version, opens an update dialog when a stored flag says a newer version
 * exists, and opens a feedback page in the in-app web screen. The view field and click handlers
 * are bound by its subclass AboutActivity_ before the lifecycle hooks that use them run.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.dialog.VersionUpdateDialog;
import com.lorleria.xigua.utils.AppUtils;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;

public class AboutActivity extends BaseActivity {

    TextView versionText;

    private VersionUpdateDialog updateDialog;

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvents() {
        // The version_code string serves as a format pattern filled with the installed version
        // name.
        versionText.setText(String.format(getString(R.string.version_code), AppUtils.getAppVersionName(this)));
    }

    @Override
    protected void loadData() {

    }

    void onVersionUpdateClick() {
        // The flag defaults to false when it was never stored, so a fresh install always gets the
        // "latest version" toast.
        Boolean hasNewVer = (Boolean) PrefsUtil.getValue(this, "key_has_new_ver", false);
        if (hasNewVer){
            // The dialog is built on the first tap that needs it and reused on later taps.
            if (updateDialog == null){
                updateDialog = new VersionUpdateDialog(this);
            }
            updateDialog.show();
        }else{
            ToastUtil.showToastResId(this, R.string.last_version);
        }
    }

    void onBackClick() {
        finish();
    }

    void openFeedback() {
        Intent intent = WebActivity_.intentBuilder(AboutActivity.this).get();
        intent.putExtra("url", "https://res.vendor.example/website/appmodule_xg/feedback/index.html?a=xg");
        startActivity(intent);
    }
}
