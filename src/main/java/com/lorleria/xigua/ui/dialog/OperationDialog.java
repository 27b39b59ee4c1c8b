/*
 * Bottom sheet of actions on one video: report it, collect or uncollect it, or mark it not
 * interesting. The caller passes the video through show(manager, tag, videoInfo), which stores it
 * before the dialog is built. onCreateDialog then wires the top-level buttons and shows the
 * current collect flag. Report and not-interested first reveal a hidden panel, and only then are
 * that panel's reason buttons registered; a reason click sends one request through ApiClient. Each
 * callback returns to the main thread through mHandler before touching views, dismissing on
 * returncode 1 and toasting the server message.
 */
package com.lorleria.xigua.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.CollectVideoParam;
import com.lorleria.xigua.net.data.NoInterestedVideoParam;
import com.lorleria.xigua.net.data.OperRes;
import com.lorleria.xigua.net.data.ReportVideoParam;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.MainThreadHandler;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;

import java.util.ArrayList;
import java.util.List;

public class OperationDialog extends BaseDialogFragment<OperationDialog.OnDialogListener> {
    /**
     * This is the caller's own VideoInfo object, and collectVideo writes its iscollect flag, so
     * the change is seen by whoever passed it in.
     */
    private VideoInfo mVideoInfo;
    private TextView mCollectBtn;

    private View mReportLayout, mNoInterestedLayout;

    /**
     * Created in onCreateDialog and used by every request callback to run UI work on the main
     * thread; it stays null if the dialog was built without a video.
     */
    private MainThreadHandler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless window with the bottom_dialog style; onStart adds the position and width.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_operation;
    }

    @Override
    public void onCreateDialog() {
        // Without a video nothing is wired: no buttons are registered, the panels stay unset and
        // mHandler stays null. show(manager, tag, videoInfo) avoids this by assigning the video
        // before showing.
        if (mVideoInfo == null) {
            return;
        }
        mHandler = new MainThreadHandler();
        setOnClickListener(R.id.tv_report, R.id.tv_collect_video, R.id.tv_no_interested, R.id.iv_hide);
        mReportLayout = findView(R.id.layout_report);
        mNoInterestedLayout = findView(R.id.layout_no_interested);
        mCollectBtn = findView(R.id.tv_collect_video);
        // The button's selected state mirrors the flag: iscollect 1 shows it as collected, and any
        // other value shows it as not collected.
        if (mVideoInfo.getIscollect() == 1) {
            mCollectBtn.setSelected(true);
        } else {
            mCollectBtn.setSelected(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom and stretches it across the screen; this is done in
        // onStart, when the dialog window exists.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Report reasons map to reporttype 1 to 5 and not-interested reasons to nointeresttype -1
        // to -3. The reason and cancel ids listed here are only registered once their panel has
        // been opened.
        switch (v.getId()) {
            case R.id.tv_report:
                reportVideo();
                break;
            case R.id.tv_collect_video:
                TrackManager.trace(getActivity(), TrackManager.COLLECT_CLICK);
                collectVideo();
                break;
            case R.id.tv_no_interested:
                noInterested();
                break;
            case R.id.iv_hide:
            case R.id.tv_no_interested_cancel:
            case R.id.tv_report_cancel:
                dismiss();
                break;
            case R.id.tv_vulgar:
                reportOper(1);
                break;
            case R.id.tv_title_inconformity:
                reportOper(2);
                break;
            case R.id.tv_advertisement:
                reportOper(3);
                break;
            case R.id.tv_play_problem:
                reportOper(4);
                break;
            case R.id.tv_plagiarize:
                reportOper(5);
                break;
            case R.id.tv_content_repetition:
                noInterestedVideo(-1);
                break;
            case R.id.tv_old_content:
                noInterestedVideo(-2);
                break;
            case R.id.tv_bad_content:
                noInterestedVideo(-3);
                break;
        }
    }

    /**
     * Opens the report panel and registers its five reasons and cancel here rather than in
     * onCreateDialog, so they are wired only when the panel is shown.
     */
    private void reportVideo() {
        if (mVideoInfo != null) {
            setOnClickListener(R.id.tv_plagiarize, R.id.tv_play_problem, R.id.tv_advertisement, R.id.tv_title_inconformity, R.id.tv_vulgar, R.id.tv_report_cancel);
            mReportLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one report for the current video with the chosen type. A reply without resultCode 1 or
     * without a body gives no feedback, and the dialog stays open.
     */
    private void reportOper(int reporttype) {
        ReportVideoParam param = new ReportVideoParam(getContext());
        param.setVideoid(mVideoInfo.getVideoid());
        param.setReporttype(reporttype);
        ApiClient.getInstance().reportVideo(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, final Object data) {
                final OperRes res = (OperRes) data;
                // resultCode 1 with a body means a response arrived. Its returncode then decides
                // the outcome: 1 closes the dialog. The server message is toasted either way.
                if (resultCode == 1 && res != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (res.getData().getReturncode() == 1) {
                                dismissAllowingStateLoss();
                            }
                            ToastUtil.showToastText(MyApplication.getInstance(), res.getData().getMsg());
                        }
                    });
                }
            }
        });
    }

    private void collectVideo() {
        // A logged-out user is sent to login, and the pending action is saved in prefs under
        // key_register as collect; the flag and button are left untouched.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity_.intent(getContext()).start();
            PrefsUtil.putValue(getContext(),"key_register","collect");
            return;
        }
        if (mVideoInfo != null) {
            final CollectVideoParam param = new CollectVideoParam(getContext());
            // Captured before the flip so the callback can put back the state the user saw.
            final int oldCollect = mVideoInfo.getIscollect();
            // The toggle is optimistic: the button and the local flag flip before the request, and
            // the callback restores them if the request fails. Example: iscollect 1 sends oper 2 and ends at 0;
            // iscollect 0 sends oper 1 and ends at 1.
            if (mVideoInfo.getIscollect() == 1) {
                TrackManager.trace("uncollect",mVideoInfo.getTrace_id(),mVideoInfo.getVideoid()+"",null,"1");
                mCollectBtn.setSelected(false);
                mVideoInfo.setIscollect(0);
                param.setOper(2);
            } else {
                TrackManager.trace("collect",mVideoInfo.getTrace_id(),mVideoInfo.getVideoid()+"",null,"1");
                mCollectBtn.setSelected(true);
                mVideoInfo.setIscollect(1);
                param.setOper(1);
            }
            // The request takes a list of video ids; here it is a one-element list holding the
            // current video.
            List<Integer> list = new ArrayList<>();
            list.add(mVideoInfo.getVideoid());
            param.setVideoidlist(list);
            ApiClient.getInstance().collectVideo(param, new RequestCallback() {
                @Override
                protected void onRequest(int resultCode, int requestCode, int unused, final Object data) {

                    final OperRes res = (OperRes) data;
                    // A successful toggle also closes the dialog. A returncode other than 1
                    // restores the old flag and still toasts the message, while a failed request
                    // or empty body restores it without a toast.
                    if (resultCode == 1 && res != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (res.getData().getReturncode() == 1) {
                                    dismissAllowingStateLoss();
                                } else {
                                    restoreCollect(oldCollect);
                                }
                                ToastUtil.showToastText(MyApplication.getInstance(), res.getData().getMsg());
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                restoreCollect(oldCollect);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Sets the flag and the button together so they stay in step; iscollect 1 selects the button
     * and any other value clears it.
     */
    private void restoreCollect(int iscollect) {
        mVideoInfo.setIscollect(iscollect);
        mCollectBtn.setSelected(iscollect == 1);
    }

    /**
     * Opens the not-interested panel and registers its three reasons and cancel, in the same way
     * reportVideo does for the report panel.
     */
    private void noInterested() {
        if (mVideoInfo != null) {
            setOnClickListener(R.id.tv_content_repetition, R.id.tv_old_content, R.id.tv_bad_content, R.id.tv_no_interested_cancel);
            mNoInterestedLayout.setVisibility(View.VISIBLE);
        }
    }

    private void noInterestedVideo(int nointeresttype) {
        // Uses the application context for the request as well as the toast, while the other actions
        // build theirs with getContext().
        NoInterestedVideoParam param = new NoInterestedVideoParam(MyApplication.getInstance());
        param.setVideoid(mVideoInfo.getVideoid());
        param.setNointeresttype(nointeresttype);
        // Handled like reportOper: dismiss on returncode 1, toast the message, and ignore failed
        // requests.
        ApiClient.getInstance().markNoInterestedVideo(param, new RequestCallback() {
            @Override
            protected void onRequest(int resultCode, int requestCode, int unused, final Object data) {
                final OperRes res = (OperRes) data;
                if (resultCode == 1 && res != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (res.getData().getReturncode() == 1) {
                                dismissAllowingStateLoss();
                            }
                            ToastUtil.showToastText(MyApplication.getInstance(), res.getData().getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the video before delegating to the standard show, so onCreateDialog finds it; calling
     * the two-argument show alone leaves mVideoInfo null and the buttons unwired.
     */
    public void show(FragmentManager manager, String tag, VideoInfo videoInfo) {
        mVideoInfo = videoInfo;
        show(manager, tag);
    }

    public interface OnDialogListener extends BaseDialogFragment.OnBaseDialogClickListener {
        void logout();
    }
}
