/*
 * Bottom sheet for reporting a comment with one of three reasons. The caller sets the comment id,
 * and optionally the data type, before the user picks a reason. onCreateDialog wires cancel and
 * the three reason buttons, and a reason click sends one request through ApiClient. The callback
 * posts back to the main thread through mHandler, dismissing on returncode 1 and toasting the
 * server message.
 */
package com.lorleria.xigua.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.ReportCommentParam;
import com.lorleria.xigua.utils.MainThreadHandler;
import com.lorleria.xigua.utils.ToastUtil;

public class ReportCommentDialog extends BaseDialogFragment<ReportCommentDialog.DialogClickListener> {
    /**
     * Never set by the dialog itself; it stays 0 unless setCommentId is called before a reason is
     * chosen.
     */
    private int mCommentId;
    /**
     * Defaults to TYPE_VIDEO; setDataType can switch it, for example to TYPE_DYNAMIC, and report
     * sends it as the datatype.
     */
    private int mDataType = TYPE_VIDEO;
    private MainThreadHandler mHandler;

    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_DYNAMIC = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_report_comment;
    }

    @Override
    public void onCreateDialog() {
        setOnClickListener(R.id.tv_report_cancel, R.id.tv_advertisement, R.id.tv_porn, R.id.tv_abuse);
        // The handler is created after the buttons are registered, but a callback can only start
        // after a click, so it exists by the time any callback posts.
        mHandler=new MainThreadHandler();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same placement as the video action dialog: pinned to the bottom at full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Reason codes here are 1 porn, 2 advertisement and 3 abuse; advertisement is 2 here but 3
        // in the video report.
        switch (v.getId()) {
            case R.id.tv_report_cancel:
                dismiss();
                break;
            case R.id.tv_porn:
                report(1);
                break;
            case R.id.tv_advertisement:
                report(2);
                break;
            case R.id.tv_abuse:
                report(3);
                break;
        }
    }

    /**
     * Reads mDataType and mCommentId when the reason is tapped, so setter calls made after showing
     * still apply if they come before the tap.
     */
    private void report(int reporttype) {
        ReportCommentParam param = new ReportCommentParam(getContext());
        param.setDatatype(mDataType);
        param.setVideocommentid(mCommentId);
        param.setReporttype(reporttype);
        ApiClient.getInstance().reportComment(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, final Object data) {
                final OperRes res = (OperRes) data;
                // Only resultCode 1 with a body is handled. Returncode 1 closes the dialog, and the
                // server message is toasted either way.
                if (resultCode == 1 && res != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(res.getData().getReturncode()==1){
                                dismissAllowingStateLoss();
                            }
                            ToastUtil.showToastText(MyApplication.getInstance(), res.getData().getMsg());
                        }
                    });
                }
            }
        });
    }

    public void setCommentId(int commentId) {
        mCommentId = commentId;
    }

    /**
     * Any int is accepted; only TYPE_VIDEO and TYPE_DYNAMIC are defined.
     */
    public void setDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    public interface DialogClickListener extends BaseDialogFragment.OnBaseDialogClickListener {
        void onReportType(int type);
    }
}
