/*
 * Bottom-anchored confirmation for deleting a video comment. The caller sets the comment id and
 * video id before the user taps delete, and both are sent in a DeleteCommentParam through
 * ApiClient. A successful response passes the deleted comment id to the listener and closes the
 * dialog, while close just dismisses.
 */
package com.lorleria.xigua.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CommonRes;
import com.lorleria.xigua.net.data.DeleteCommentParam;

public class DeleteCommentDialog extends BaseDialogFragment<DeleteCommentDialog.DialogClickListener> {

    /**
     * Both ids stay 0 unless their setters are called before the delete tap, and whatever value
     * they hold is sent.
     */
    private int mvideoCommentId;
    private int mVideoId;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_delete_comment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置dialog的显示位置
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void setCommentId(int videocommentid){
        this.mvideoCommentId = videocommentid;
    }

    public void setVideoId(int videoId) {
        this.mVideoId = videoId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so bottom_dialog replaces the base style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Override
    public void onCreateDialog() {
        setOnClickListener(R.id.tv_deleteComment, R.id.tv_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_deleteComment:
                // Reads the field when the tap happens, so a setCommentId call made while the
                // dialog is open still takes effect.
                deleteComment(mvideoCommentId);
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    private void deleteComment(final int videoCommentId) {
        DeleteCommentParam param = new DeleteCommentParam(getContext());
        param.setVideoid(mVideoId);
        param.setVideocommentid(videoCommentId);
        // The response can arrive after the host has saved its state, which is why the callback
        // uses dismissAllowingStateLoss rather than dismiss.
        ApiClient.getInstance().deleteComment(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, Object obj) {
                CommonRes res = (CommonRes) obj;
                // Success requires resultCode 1 and response code 1. Any other outcome returns
                // silently and leaves the dialog open.
                if (res == null || resultCode != 1 || res.getCode() != 1) {
                    return;
                }
                // With no listener set, even a successful delete leaves the dialog open.
                if (mDialogClickListener != null) {
                    mDialogClickListener.onDeleteSuccess(videoCommentId);
                    dismissAllowingStateLoss();
                }

            }
        });
    }

    /**
     * Hosts get the id of the comment that was deleted so they can remove it from their own data.
     */
    public interface DialogClickListener extends BaseDialogFragment.OnBaseDialogClickListener {
        void onDeleteSuccess(int mvideoCommentId);
    }
}
