/*
 * Dialog that asks the user to log in again. Login calls login() and leaves the dialog open.
 * Cancel calls noLogin() and then dismisses, so the listener runs while the dialog is still
 * showing.
 */
package com.lorleria.xigua.ui.dialog;

import android.content.Context;
import android.view.View;

import com.lorleria.xigua.R;

public class LoginAgainDialog extends BaseDialog<LoginAgainDialog.OnLoginDialogListener> {
    public LoginAgainDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_login:
                if(mDialogClickListener != null){
                    // Unlike cancel, this path does not dismiss, so the listener is responsible
                    // for closing the dialog.
                    mDialogClickListener.login();
                }
                break;
            case R.id.btn_cancel:
                if(mDialogClickListener != null){
                    mDialogClickListener.noLogin();
                }
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_login_again_model;
    }

    @Override
    public void onCreateDialog() {
        setOnClickListener(R.id.btn_cancel,R.id.btn_login);
    }

    public interface OnLoginDialogListener extends BaseDialog.OnBaseDialogClickListener{
        void login();
        void noLogin();
    }
}
