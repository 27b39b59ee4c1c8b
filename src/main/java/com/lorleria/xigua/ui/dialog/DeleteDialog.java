/*
 * Confirmation dialog with delete and cancel buttons. Delete only calls the listener's delete()
 * and leaves the dialog open, so the listener must dismiss it. Cancel closes the dialog without
 * calling the listener.
 */
package com.lorleria.xigua.ui.dialog;

import android.content.Context;
import android.view.View;

import com.lorleria.xigua.R;

public class DeleteDialog extends BaseDialog<DeleteDialog.OnDeleteDialogListener> {
    public DeleteDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_delete:
                if(mDialogClickListener!=null){
                    // Nothing here dismisses the dialog after delete.
                    mDialogClickListener.delete();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_delete_model;
    }

    @Override
    public void onCreateDialog() {
        setOnClickListener(R.id.btn_delete,R.id.btn_cancel);
    }

    public interface OnDeleteDialogListener extends BaseDialog.OnBaseDialogClickListener{
        void delete();
    }
}
