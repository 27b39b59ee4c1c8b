/*
 * Confirmation dialog for leaving, with cancel and exit buttons. Cancel just dismisses, while exit
 * calls the listener's exit() and does not close the dialog itself. Any dismissal after exit is
 * left to the listener.
 */
package com.lorleria.xigua.ui.dialog;

import android.content.Context;
import android.view.View;

import com.lorleria.xigua.R;

public class ExitDialog extends BaseDialog<ExitDialog.OnExitDialogListener> {
    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_exit:
                if(mDialogClickListener!=null){
                    // The dialog stays showing unless the listener closes it.
                    mDialogClickListener.exit();
                }
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_exit_model;
    }

    @Override
    public void onCreateDialog() {
        setOnClickListener(R.id.btn_cancel,R.id.btn_exit);
    }

    public interface OnExitDialogListener extends BaseDialog.OnBaseDialogClickListener{
        void exit();
    }
}
