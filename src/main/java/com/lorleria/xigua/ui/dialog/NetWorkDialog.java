/*
 * Prompt shown about playing over a mobile connection. Cancel only dismisses and leaves AppCache
 * unchanged, so the prompt can appear again later. Play turns the prompt off in AppCache before
 * notifying the listener.
 */
package com.lorleria.xigua.ui.dialog;

import android.content.Context;
import android.view.View;

import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.AppCache;

public class NetWorkDialog extends BaseDialog<NetWorkDialog.OnNetWorkDialogListener> {
    public NetWorkDialog(Context context) {
        super(context);
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cancel:
                // No callback is made on cancel, so the host is not told the user declined.
                dismiss();
                break;
            case R.id.btn_play:
                // The dialog closes and AppCache's mobileDataPromptEnabled is set to false before
                // play is called, even when no listener is set.
                dismiss();
                AppCache.getInstance().setMobileDataPromptEnabled(false);
                if(mDialogClickListener!=null){
                    mDialogClickListener.play();
                }
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_network;
    }

    @Override
    public void onCreateDialog() {
        setOnClickListener(R.id.btn_cancel,R.id.btn_play);
    }

    public interface OnNetWorkDialogListener extends BaseDialog.OnBaseDialogClickListener{
        void play();
    }
}
