/*
 * Bottom-anchored confirmation for deleting a comment on a dynamic post, built on the same layout
 * as the video comment dialog. The comment id comes from setDynamicCommentId, while the dynamic id
 * is read from the host Activity's launch Intent at the moment delete is tapped. Both ids go to
 * the server through ApiClient, and a successful response notifies the listener and closes the
 * dialog.
 */
package com.lorleria.xigua.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CommonRes;
import com.lorleria.xigua.net.data.DeleteCommentDynamicParam;
import com.lorleria.xigua.net.data.DynamicMultiInfo;

/**
 * 删除评论(动态)
 */

public class DeleteCommentDynamicDialog extends BaseDialogFragment<DeleteCommentDynamicDialog.DialogClickListener> {
    /**
     * Stays 0 until setDynamicCommentId is called, and 0 is then sent as the comment id.
     */
    private int mdynamiccommentid;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_delete_comment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置dialog的显示位置
        android.view.Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void setDynamicCommentId(int dynamiccommentid){
        this.mdynamiccommentid=dynamiccommentid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so bottom_dialog replaces the base style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Override
    public void onCreateDialog() {
        // Reuses the ids of dialog_delete_comment, which this dialog shares with the video comment
        // dialog.
        setOnClickListener(R.id.tv_deleteComment, R.id.tv_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_deleteComment:
                deleteComment(mdynamiccommentid);
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    private void deleteComment(final int dynamicCommentId) {
        // Needs the dialog to still be attached, because the ids are read from the host Activity's
        // Intent at tap time.
        DynamicMultiInfo dynamicMultiInfo = getActivity().getIntent().getParcelableExtra("dynamic_multi_info");
        int dynamicId = getActivity().getIntent().getIntExtra("dynamic_id",0);

        // The Parcelable "dynamic_multi_info" takes priority over "dynamic_id". With no Parcelable
        // and dynamic_id 57 the id is 57, and with neither extra it is 0.
        int id = (dynamicMultiInfo != null) ? dynamicMultiInfo.getDynamicId() : dynamicId;
        DeleteCommentDynamicParam param = new DeleteCommentDynamicParam(getContext());
        param.setDynamicid(id);
        param.setDynamiccommentid(dynamicCommentId);
        // dismissAllowingStateLoss is used because the response can arrive after the host has
        // saved its state.
        ApiClient.getInstance().deleteDynamicComment(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object obj) {
                CommonRes res = (CommonRes) obj;
                // Success requires resultCode 1 and response code 1. Any other result returns silently
                // and leaves the dialog open.
                if (res == null || resultCode != 1 || res.getCode() != 1) {
                    return;
                }
                // With no listener set, a successful delete does not close the dialog.
                if (mDialogClickListener != null) {
                    mDialogClickListener.onDeleteSuccess(dynamicCommentId);
                    dismissAllowingStateLoss();
                }

            }
        });
    }

    public interface DialogClickListener extends BaseDialogFragment.OnBaseDialogClickListener {
        void onDeleteSuccess(int mdynamiccommentid);
    }
}
