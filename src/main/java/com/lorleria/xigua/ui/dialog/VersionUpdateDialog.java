/*
 * Tells the user a newer version exists, with the version stored under key_last_ver shown in the
 * title. Download dismisses the dialog and starts an APK download from the URL stored under
 * key_app_upgrade_url, while cancel only dismisses.
 */
package com.lorleria.xigua.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.utils.DownloadUtils;
import com.lorleria.xigua.utils.PrefsUtil;

public class VersionUpdateDialog extends BaseDialog<VersionUpdateDialog.OnVersionUpdateDialogListener> {

    public VersionUpdateDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_version_update_dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // Dismissed first; the download then runs with the application context, which
                // outlives the dialog.
                dismiss();
                Context context=MyApplication.getInstance();
                // The URL is read from preferences at tap time, so a value saved after the dialog
                // opened is still used.
                String appUrl= (String) PrefsUtil.getValue(context, "key_app_upgrade_url", new String(""));
                DownloadUtils.downloadApk(context, appUrl, true);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreateDialog() {
        // Fills app_version_title with the stored last version, or an empty string when none was
        // saved.
        TextView titleView = ((TextView) findViewById(R.id.txt_title));
        titleView.setText(String.format(MyApplication.getInstance().getString(R.string.app_version_title),
                PrefsUtil.getValue(MyApplication.getInstance(), "key_last_ver", "")));
        setOnClickListener(R.id.btn_download,R.id.btn_cancel);
    }

    public interface OnVersionUpdateDialogListener extends OnBaseDialogClickListener {
        public void download();
    }
}
