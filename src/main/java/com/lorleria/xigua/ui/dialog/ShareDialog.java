/*
 * Shows a bottom-anchored sheet that shares one item (a video, channel, gather, dynamic post, user
 * profile or a set of URL params) to a chosen social app as a web page link. A caller picks the
 * show overload for its item, which stores it in a field and commits the fragment. onCreateDialog
 * then builds mShareContent once through initShareContent and creates mHandler. Each share button
 * logs tracking events, checks that the target app is installed and hands mShareContent with
 * mShareCallback to ShareManager. On success the callback waits a second on the main thread, then
 * toasts and dismisses, while onActivityResult forwards results so ShareManager can finish shares
 * that return through an activity result.
 */
package com.lorleria.xigua.ui.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorleria.commom.shareloginlib.share.IShareCallback;
import com.lorleria.commom.shareloginlib.share.ShareManager;
import com.lorleria.commom.shareloginlib.share.data.ContentType;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.activity.LoginActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.ChannelInfo;
import com.lorleria.xigua.net.data.DynamicMultiInfo;
import com.lorleria.xigua.net.data.GatherInfo;
import com.lorleria.xigua.net.data.ReprintParam;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.net.data.VideoInfo;
import com.lorleria.xigua.utils.AppUtils;
import com.lorleria.xigua.utils.ImageUriResolver;
import com.lorleria.xigua.utils.MainThreadHandler;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.utils.UrlRouter;

public class ShareDialog extends BaseDialogFragment<ShareDialog.DialogClickListener> {
    /**
     * Set by the UrlParams show overload. initShareContent checks it last, so it wins over any
     * other item field also set on this instance, and it also gates the onShareSuccess listener
     * call.
     */
    private UrlRouter.UrlParams mSchemeParam;
    private GatherInfo mGatherInfo;
    private UserInfo mUserInfo;
    private ChannelInfo mChannelInfo;
    private DynamicMultiInfo mDynamicInfo;
    /**
     * Created in onCreateDialog; the share and reprint callbacks post through it, so they rely on
     * the dialog having been created first.
     */
    private MainThreadHandler mHandler;
    private VideoInfo mVideoInfo;
    /**
     * Created lazily in initShareContent with the fragment's context and kept so activity results
     * can be forwarded to it.
     */
    private ShareManager mShareManager;
    /**
     * Built once in initShareContent; the Moments branch of onClick changes its title in place for
     * the duration of one call.
     */
    private ShareContent mShareContent;
    /**
     * Read only in onCreateView, so setmTitle must be called before the dialog's view is inflated
     * to have any effect.
     */
    private String mTitle;

    /**
     * Only success is acted on here; on error or cancel the dialog stays open and shows nothing.
     */
    private IShareCallback mShareCallback = new IShareCallback() {
        @Override
        public void onShareError(Exception e) {

        }

        @Override
        public void onShareCancel() {

        }

        @Override
        public void onShareSuc() {
            // The work runs 1000 ms later on the main thread, so the toast and dismiss come a
            // second after the share app reports success.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The listener is told only for shares opened with URL params; every other
                    // item type still gets the tracking event, the toast and the dismiss.
                    if (mDialogClickListener != null && mSchemeParam != null)
                        mDialogClickListener.onShareSuccess();
                    TrackManager.traceNoParam("share_success");
                    ToastUtil.showToastText(MyApplication.getInstance(),
                            MyApplication.getInstance().getString(R.string.share_success));
                    dismiss();
                }
            }, 1000);
        }
    };

    /**
     * Sets the heading text that onCreateView puts into tv_title; a null title leaves the heading
     * empty.
     */
    public void setmTitle(String title) {
        mTitle = title;
    }

    /**
     * Host callbacks: onShareSuccess after a successful URL-params share, onReprintReason when the
     * repost button is tapped.
     */
    public interface DialogClickListener extends OnBaseDialogClickListener {
        void onShareSuccess();

        void onReprintReason();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_share;
    }

    /**
     * Forwards results so ShareManager can complete shares whose target app replies through
     * onActivityResult; if initShareContent never ran, mShareManager is null and results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mShareManager) {
            mShareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every share branch follows the same order. First comes a generic click event, then one
     * type-specific event for each of video, channel or gather that is set, then the install
     * check. Only when the app is present does a video also log a content trace and the share
     * start; a missing app shows a toast and nothing is shared.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.btn_qq:
                // Logged before the install check, so click counts include taps where the app
                // turns out to be missing.
                TrackManager.traceOneParam("v_share_click", "v_share_type", "qq_friend");
                if (mVideoInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CLICK, TrackManager.KEY_V_SHARE_TYPE, "qq_friend");
                if (mChannelInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CH_CLICK, TrackManager.KEY_C_SHARE_TYPE, "qq_friend");
                if (mGatherInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_GATHER_CLICK, TrackManager.KEY_CO_SHARE_TYPE, "qq_friend");
                if (canQQShare()) {
                    if (mVideoInfo != null)
                        TrackManager.traceContent("share", mVideoInfo.getTrace_id(), mVideoInfo.getVideoid() + "", null, "qq_friend");
                    mShareManager.shareByType(ShareType.QQ_FRIEND, mShareContent, mShareCallback);
                }
                break;
            case R.id.btn_weibo:
                TrackManager.traceOneParam("v_share_click", "v_share_type", "sina_wb");
                if (mVideoInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CLICK, TrackManager.KEY_V_SHARE_TYPE, "sina_wb");
                if (mChannelInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CH_CLICK, TrackManager.KEY_C_SHARE_TYPE, "sina_wb");
                if (mGatherInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_GATHER_CLICK, TrackManager.KEY_CO_SHARE_TYPE, "sina_wb");
                if (canWeiboShare()) {
                    if (mVideoInfo != null)
                        TrackManager.traceContent("share", mVideoInfo.getTrace_id(), mVideoInfo.getVideoid() + "", null, "sina_wb");
                    mShareManager.shareByType(ShareType.WEIBO, mShareContent, mShareCallback);
                }
                break;
            case R.id.btn_wechat:
                TrackManager.traceOneParam("v_share_click", "v_share_type", "wechat_friend");
                if (mVideoInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CLICK, TrackManager.KEY_V_SHARE_TYPE, "wechat_friend");
                if (mChannelInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CH_CLICK, TrackManager.KEY_C_SHARE_TYPE, "wechat_friend");
                if (mGatherInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_GATHER_CLICK, TrackManager.KEY_CO_SHARE_TYPE, "wechat_friend");
                if (canWechatShare()) {
                    if (mVideoInfo != null)
                        TrackManager.traceContent("share", mVideoInfo.getTrace_id(), mVideoInfo.getVideoid() + "", null, "wechat_friend");
                    mShareManager.shareByType(ShareType.WECHAT_FRIEND, mShareContent, mShareCallback);
                }
                break;
            case R.id.btn_pengyou:
                TrackManager.traceOneParam("v_share_click", "v_share_type", "wechat_circle");
                if (mVideoInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CLICK, TrackManager.KEY_V_SHARE_TYPE, "wechat_circle");
                if (mChannelInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CH_CLICK, TrackManager.KEY_C_SHARE_TYPE, "wechat_circle");
                if (mGatherInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_GATHER_CLICK, TrackManager.KEY_CO_SHARE_TYPE, "wechat_circle");
                // The friend and Moments targets need the same app, so both go through
                // canWechatShare.
                if (canWechatShare()) {
                    if (mVideoInfo != null)
                        TrackManager.traceContent("share", mVideoInfo.getTrace_id(), mVideoInfo.getVideoid() + "", null, "wechat_circle");
                    // Moments gets the description as its title. The stored title is put back
                    // after the call, so a later share from the same dialog keeps its own title.
                    String title = mShareContent.title;
                    mShareContent.title=mShareContent.description;
                    mShareManager.shareByType(ShareType.FRIENDS_CIRCLE, mShareContent, mShareCallback);
                    mShareContent.title = title;
                }
                break;
            case R.id.btn_kongjian:
                TrackManager.traceOneParam("v_share_click", "v_share_type", "qq_zone");
                if (mVideoInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CLICK, TrackManager.KEY_V_SHARE_TYPE, "qq_zone");
                if (mChannelInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_CH_CLICK, TrackManager.KEY_C_SHARE_TYPE, "qq_zone");
                if (mGatherInfo != null)
                    TrackManager.traceMap(getActivity(), TrackManager.SHARE_GATHER_CLICK, TrackManager.KEY_CO_SHARE_TYPE, "qq_zone");
                // The friend and zone targets need the same app, so both go through canQQShare.
                if (canQQShare()) {
                    if (mVideoInfo != null)
                        TrackManager.traceContent("share", mVideoInfo.getTrace_id(), mVideoInfo.getVideoid() + "", null, "qq_zone");
                    mShareManager.shareByType(ShareType.QZONE, mShareContent, mShareCallback);
                }
                break;
            // The repost button is only made visible for videos (see onCreateDialog), so this
            // branch always logs the video share event.
            case R.id.btn_reprint:
                TrackManager.traceOneParam("v_share_click", "v_share_type", "repost");
                TrackManager.traceMap(getActivity(), TrackManager.SHARE_CLICK, TrackManager.KEY_V_SHARE_TYPE, "repost");
                // Without a listener the tap is logged but the dialog stays open.
                if (mDialogClickListener != null) {
                    mDialogClickListener.onReprintReason();
                    dismiss();
                }
                break;
        }
    }

    /**
     * Returns whether the target package is installed and shows a not-installed toast when it is
     * not, so callers only need to skip the share on false.
     */
    private boolean canWeiboShare() {
        boolean canShare = AppUtils.isAppInstalled(getActivity(), "com.sina.weibo");
        if (!canShare) {
            ToastUtil.showToastResId(MyApplication.getInstance(), R.string.weibo_not_install);
        }
        return canShare;
    }

    private boolean canQQShare() {
        boolean canShare = AppUtils.isAppInstalled(getActivity(), "com.tencent.mobileqq");
        if (!canShare) {
            ToastUtil.showToastResId(MyApplication.getInstance(), R.string.qq_not_install);
        }
        return canShare;
    }

    /**
     * Unlike the other two checks, this one queries through the application context instead of the
     * activity.
     */
    private boolean canWechatShare() {
        boolean canShare = AppUtils.isAppInstalled(MyApplication.getInstance(), "com.tencent.mm");
        if (!canShare) {
            ToastUtil.showToastResId(MyApplication.getInstance(), R.string.wechat_not_install);
        }
        return canShare;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless style plus the bottom_dialog theme; onStart then pins the window to the
        // bottom edge.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Override
    public void onCreateDialog() {
        // Registers all seven buttons with the base class's click handling, which routes taps to
        // onClick.
        setOnClickListener(R.id.btn_wechat, R.id.btn_pengyou, R.id.btn_weibo,
                R.id.btn_qq, R.id.btn_kongjian, R.id.btn_reprint, R.id.tv_cancel);

        // Repost is offered only when a video is being shared.
        if (mVideoInfo != null)
            setViewVisible(R.id.btn_reprint, true);
        // Content must exist before any click, since every share branch reads mShareContent.
        initShareContent();
        mHandler = new MainThreadHandler();
        setCancelable(true);
    }

    /**
     * Each non-null item field replaces the content built before it, in the order video, channel,
     * gather, dynamic, user, URL params, and if none is set mShareContent stays null. For example,
     * with both a video and URL params set, the URL-params content is what gets shared. Each
     * builder that runs also writes a default icon file, so every set field costs one file write.
     */
    private void initShareContent() {
        if (null == mShareManager) {
            mShareManager = new ShareManager(getContext());
        }
        if (mVideoInfo != null) {
            mShareContent = createShareContent(mVideoInfo);
        }
        if (mChannelInfo != null) {
            mShareContent = createShareContent(mChannelInfo);
        }
        if (mGatherInfo != null) {
            mShareContent = createShareContent(mGatherInfo);
        }
        if (mDynamicInfo != null) {
            mShareContent = createShareContent(mDynamicInfo);
        }
        if (mUserInfo != null) {
            mShareContent = createShareContent(mUserInfo);
        }

        if (mSchemeParam != null) {
            mShareContent = createShareContent(mSchemeParam);
        }
    }

    /**
     * The title view is filled right after the base class inflates the layout, so mTitle is read
     * at this point and not again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        TextView view_title = (TextView) contentView.findViewById(R.id.tv_title);
        view_title.setText(mTitle);
        return contentView;
    }

    /**
     * Window attributes are changed after super.onStart, when the dialog window exists; BOTTOM
     * gravity with MATCH_PARENT width makes the sheet span the bottom edge of the screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * 转载视频
     */
    private void reprintVideo() {
        // A logged-out user is sent to login with request code 272 and a "share" marker is stored
        // under key_register; the reprint does not run on this call.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity_.createIntentBuilder(getContext()).startForResult(272);
            PrefsUtil.putValue(getContext(), "key_register", "share");
            return;
        }
        // Requires mVideoInfo to be non-null, since its id is read here.
        ReprintParam param = new ReprintParam(getContext());
        param.setVideoid(mVideoInfo.getVideoid());
        ApiClient.getInstance().reprintVideo(param, new RequestCallback() {
            @Override
            protected void onRequest(final int resultCode, int requestCode, int unused, Object obj) {
                // The network callback is moved onto the main thread before it shows toasts or
                // dismisses. A resultCode of 1 means the reprint went through; any other value
                // shows the failure toast and keeps the dialog open.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 1) {
                            ToastUtil.showToastResId(getContext(), R.string.reprint_success);
                            dismiss();
                        } else {
                            ToastUtil.showToastResId(getContext(), R.string.reprint_fail);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each overload stores its item and adds the fragment. Fields set by earlier calls on the same
     * instance are not cleared, which changes which item initShareContent picks.
     */
    public void show(FragmentManager fm, String tag, ChannelInfo channelInfo) {
        mChannelInfo = channelInfo;
        showDialog(fm, tag);
    }

    public void show(FragmentManager fm, String tag, GatherInfo gatherInfo) {
        mGatherInfo = gatherInfo;
        showDialog(fm, tag);
    }

    public void show(FragmentManager fm, String tag, VideoInfo videoInfo) {
        mVideoInfo = videoInfo;
        showDialog(fm, tag);
    }

    public void show(FragmentManager fm, String tag, DynamicMultiInfo dynamicInfo) {
        mDynamicInfo = dynamicInfo;
        showDialog(fm, tag);
    }

    public void show(FragmentManager fm, String tag, UserInfo userInfo) {
        mUserInfo = userInfo;
        showDialog(fm, tag);
    }

    public void show(FragmentManager fm, String tag, UrlRouter.UrlParams schemeParam) {
        mSchemeParam = schemeParam;
        showDialog(fm, tag);
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state, at
     * the cost that such an add may be lost on restore.
     */
    private void showDialog(FragmentManager fm, String tag) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * An empty video title falls back to the default title and description. Otherwise the title is
     * a fixed string and the video's own title becomes the description.
     */
    private ShareContent createShareContent(VideoInfo info) {
        final ShareContent shareContent = new ShareContent();
        if (TextUtils.isEmpty(info.getTitle())) {
            shareContent.title = getContext().getString(R.string.share_video_default_title);
            shareContent.description = getContext().getString(R.string.share_video_default_desc);
        } else {
            shareContent.title = getContext().getString(R.string.share_video_title);
            shareContent.description = info.getTitle();
        }

        shareContent.contentType = ContentType.WEBPAGE;
        // Positional args: %1$s is the video id, and %2$s and %3$s are the video and icon URLs,
        // each run through AppPaths.encodeUrl so they can sit inside the query string.
        shareContent.url = String.format("https://res.example/website/appmodule_xg/h5share/index_v.html?a=xg&vid=%1$s&u=%2$s&p=%3$s",
                info.getVideoid(), AppPaths.encodeUrl(info.getVideourl()), AppPaths.encodeUrl(info.getIconurl()));
        // The bundled default icon is first written to a timestamped file under SERVER_CACHE_DIR,
        // so imageUrl points at a real image right away. If the cover download succeeds later,
        // onSuccess replaces imageUrl with the path argument (the downloaded local file). A share
        // started before that callback uses the default icon.
        shareContent.imageUrl = AppPaths.SERVER_CACHE_DIR + "/" + System.currentTimeMillis();

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_default_icon);
        ImageUriResolver.saveBitmap(shareContent.imageUrl, icon);

        String coverURL = info.getIconurl();
        if (!TextUtils.isEmpty(coverURL)) {
            ImageLoader.getInstance().downloadToPath(getContext(), coverURL, new ImageLoader.OnPathLoadedListener() {
                @Override
                public void onSuccess(String url, String path) {
                    shareContent.imageUrl = path;
                }
            });
        }

        return shareContent;
    }

    /**
     * Title and description fall back independently. For example, a channel with a name but no
     * description gets the name put into share_channel_title together with the default
     * description.
     */
    private ShareContent createShareContent(ChannelInfo info) {
        final ShareContent shareContent = new ShareContent();
        String channelName = info.getChannelname();
        if (TextUtils.isEmpty(channelName)) {
            shareContent.title = getContext().getString(R.string.share_channel_default_title);
        } else {
            shareContent.title = String.format(getContext().getString(R.string.share_channel_title), channelName);
        }

        String channelDesc = info.getChanneldesc();
        if (TextUtils.isEmpty(channelDesc)) {
            shareContent.description = getContext().getString(R.string.share_channel_default_desc);
        } else {
            shareContent.description = channelDesc;
        }
        shareContent.contentType = ContentType.WEBPAGE;
        shareContent.url = String.format("https://res.example/website/appmodule_xg/h5share/index_c.html?a=xg&cid=%1$s",
                info.getChannelid());
        String iconUrl = info.getChannelicon();
        // Same scheme as the video builder: a timestamped file under SERVER_CACHE_DIR holds the
        // default icon until a channel icon download succeeds and replaces imageUrl.
        shareContent.imageUrl = AppPaths.SERVER_CACHE_DIR + "/" + System.currentTimeMillis();

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_default_icon);
        ImageUriResolver.saveBitmap(shareContent.imageUrl, icon);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().downloadToPath(getContext(), iconUrl, new ImageLoader.OnPathLoadedListener() {
                @Override
                public void onSuccess(String url, String path) {
                    shareContent.imageUrl = path;

                }
            });
        }

        return shareContent;
    }

    /**
     * Mirrors the channel builder and reuses the channel title and description strings; only the
     * page and the id parameter differ.
     */
    private ShareContent createShareContent(GatherInfo info) {
        final ShareContent shareContent = new ShareContent();
        String gatherName = info.getGathername();
        if (TextUtils.isEmpty(gatherName)) {
            shareContent.title = getContext().getString(R.string.share_channel_default_title);
        } else {
            shareContent.title = String.format(getContext().getString(R.string.share_channel_title), gatherName);
        }

        String gatherDesc = info.getGatherdesc();
        if (TextUtils.isEmpty(gatherDesc)) {
            shareContent.description = getContext().getString(R.string.share_channel_default_desc);
        } else {
            shareContent.description = gatherDesc;
        }
        shareContent.contentType = ContentType.WEBPAGE;
        shareContent.url = String.format("https://res.example/website/appmodule_xg/h5share/index_g.html?a=xg&gid=%1$s",
                info.getGatherid());
        String iconUrl = info.getGathericon();
        shareContent.imageUrl = AppPaths.SERVER_CACHE_DIR + "/" + System.currentTimeMillis();

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_default_icon);
        ImageUriResolver.saveBitmap(shareContent.imageUrl, icon);
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().downloadToPath(getContext(), iconUrl, new ImageLoader.OnPathLoadedListener() {
                @Override
                public void onSuccess(String url, String path) {
                    shareContent.imageUrl = path;

                }
            });
        }

        return shareContent;
    }

    /**
     * With a non-empty title, the share title joins the user name with the dynamic_type entry at
     * info.getType() minus one. So type 1 uses the first entry, and getType() must lie between 1
     * and the array length.
     */
    private ShareContent createShareContent(DynamicMultiInfo info) {
        String[] dynaType = getContext().getResources().getStringArray(R.array.dynamic_type);
        final ShareContent shareContent = new ShareContent();
        if (TextUtils.isEmpty(info.getTitle())) {
            shareContent.title = getContext().getString(R.string.share_video_default_title);
            shareContent.description = getContext().getString(R.string.share_video_default_desc);
        } else {
            shareContent.title = info.getUserName() + dynaType[info.getType() - 1];
            shareContent.description = info.getTitle();
        }

        shareContent.contentType = ContentType.WEBPAGE;
        // The uid parameter is the logged-in user's id from UserManager, not a field of the post.
        shareContent.url = String.format("https://res.example/website/appmodule_xg/h5share/index_d.html?a=xg&did=%1$s&uid=%2$s",
                info.getDynamicId(), UserManager.getInstance().getUserId());
        shareContent.imageUrl = AppPaths.SERVER_CACHE_DIR + "/" + System.currentTimeMillis();

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_default_icon);
        ImageUriResolver.saveBitmap(shareContent.imageUrl, icon);

        // The post's default image, when present, replaces the default icon once its download
        // succeeds.
        String coverURL = info.getDefaultIamge();
        if (!TextUtils.isEmpty(coverURL)) {
            ImageLoader.getInstance().downloadToPath(getContext(), coverURL, new ImageLoader.OnPathLoadedListener() {
                @Override
                public void onSuccess(String url, String path) {
                    shareContent.imageUrl = path;
                }
            });

        }

        return shareContent;
    }

    /**
     * The title fills share_user_format with the nickname and the description is a fixed string,
     * so unlike the other builders there is no empty-value branch.
     */
    private ShareContent createShareContent(UserInfo info) {
        final ShareContent shareContent = new ShareContent();

        shareContent.title = String.format(getContext().getString(R.string.share_user_format), mUserInfo.getNickname());
        shareContent.description = getString(R.string.share_user_description);
        shareContent.contentType = ContentType.WEBPAGE;
        shareContent.url = String.format("https://res.example/website/appmodule_xg/h5share/index_u.html?a=xg&uid=%1$s",
                info.getUserid());
        shareContent.imageUrl = AppPaths.SERVER_CACHE_DIR + "/" + System.currentTimeMillis();

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_default_icon);
        ImageUriResolver.saveBitmap(shareContent.imageUrl, icon);

        // The user's own icon replaces the default image once its download succeeds.
        String coverURL = info.getUser_icon();
        if (!TextUtils.isEmpty(coverURL)) {
            ImageLoader.getInstance().downloadToPath(getContext(), coverURL, new ImageLoader.OnPathLoadedListener() {
                @Override
                public void onSuccess(String url, String path) {
                    shareContent.imageUrl = path;
                }
            });
        }
        return shareContent;
    }

    /**
     * Title, description and link are taken from the params as given, with no defaults, and
     * params.pic, when present, replaces the default icon after download.
     */
    private ShareContent createShareContent(UrlRouter.UrlParams params) {
        final ShareContent shareContent = new ShareContent();
        shareContent.title = params.title;
        shareContent.description = params.desc;
        shareContent.contentType = ContentType.WEBPAGE;
        shareContent.url = params.url;
        shareContent.imageUrl = AppPaths.SERVER_CACHE_DIR + "/" + System.currentTimeMillis();

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_default_icon);
        ImageUriResolver.saveBitmap(shareContent.imageUrl, icon);

        String coverURL = params.pic;
        if (!TextUtils.isEmpty(coverURL)) {
            ImageLoader.getInstance().downloadToPath(getContext(), coverURL, new ImageLoader.OnPathLoadedListener() {
                @Override
                public void onSuccess(String url, String path) {
                    shareContent.imageUrl = path;
                }
            });
        }

        return shareContent;
    }
}
