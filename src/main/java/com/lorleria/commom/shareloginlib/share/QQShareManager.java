/*
 * Shares web pages and pictures to QQ friends, and web pages to QZone, through the Tencent SDK.
 * share stores the caller's callback and picks a helper by share type and content type. Each
 * helper builds a parameter Bundle and passes this object as the SDK listener. The SDK's later
 * onComplete, onError or onCancel calls are forwarded to whichever callback the latest share call
 * stored.
 */
package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.R;
import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareManager implements IShareManager, IUiListener {
	private Activity mActivity;
	private Tencent mTencent;
	private IShareCallback mShareCallbackListener;
	private boolean mIsShareToQZone;

	public QQShareManager(Activity activity) {
		mActivity = activity;

		// mTencent is only created when a QQ app id is configured; the share helpers call it
		// without a null check, so the id must be set before sharing.
		String appid = ShareLoginBlock.getInstance().getQQAppId();
		if(!TextUtils.isEmpty(appid))
			mTencent = Tencent.createInstance(appid, activity);

	}

	@Override
	public void onCancel() {
		if(mShareCallbackListener != null){
			mShareCallbackListener.onShareCancel();
		}
	}

	@Override
	public void onComplete(Object response) {
		if(mShareCallbackListener != null){
			mShareCallbackListener.onShareSuc();
		}

	}


	@Override
	public void onError(UiError uiError) {
		if(mShareCallbackListener != null){
			// Only the error detail text is passed on; the error code is not.
			mShareCallbackListener.onShareError(new Exception(uiError.errorDetail));
		}

	}


	@Override
	public void share(ShareContent shareContent, ShareType shareType, IShareCallback listener) {
		String imageUrl = shareContent.imageUrl;
		String targetUrl = shareContent.url;
		String title = shareContent.title;
		String summary = shareContent.description;

		// Stored before dispatch so the SDK listener methods reach this call's callback;
		// unsupported combinations call it directly, so it must be non-null for them.
		mShareCallbackListener = listener;
		switch (shareType) {
			case QQ_FRIEND:
				switch (shareContent.contentType){
					case WEBPAGE:
						shareWebToQQ(imageUrl, targetUrl, title, summary);
						break;
					case PICTURE:
						shareImageToQQ(imageUrl);
						break;
					default:
						mShareCallbackListener.onShareError(new Exception("Not supported"));
						break;
				}

				break;
			case QZONE:
				switch (shareContent.contentType) {
					case WEBPAGE:
						shareWebToQzone(imageUrl, targetUrl, title, summary);
						break;
					default:
						mShareCallbackListener.onShareError(new Exception("Not supported"));
						break;
				}

				break;
			// Share types other than the two QQ ones do nothing and never call the listener.
			default:
				break;
		}

	}


	/*
	 * 拉起QQ或QQ空间进行分享
	 */
	public void shareImageToQQ(final String imgLocalUrl) {
		final Bundle params = new Bundle();

		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", imgLocalUrl);
		params.putString("appName", mActivity.getString(R.string.app_name));
		params.putInt("cflag", 2);
		mIsShareToQZone = false;
		mTencent.shareToQQ(mActivity, params, this);
	}

	/*
	 * 拉起QQ或QQ空间进行分享
	 */
	public void shareWebToQQ(final String imgUrl, final String targetUrl, final String title, final String summary) {
		final Bundle params = new Bundle();

		params.putInt("req_type",
				1);
		params.putString("appName", mActivity.getString(R.string.app_name));
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imgUrl);

		mIsShareToQZone = false;
		mTencent.shareToQQ(mActivity, params, this);
	}

	/*
	 * 拉起QQ或QQ空间进行分享
	 */
	public void shareWebToQzone(final String imgUrl, final String targetUrl, final String title, final String summary) {
		final Bundle params = new Bundle();

		// Unlike the QQ friend share, no app name is added for QZone.
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		// QZone takes a list of image URLs, so the single image is wrapped in a one-element list.
		ArrayList<String> imageUrls = new ArrayList<>();
		imageUrls.add(imgUrl);
		params.putStringArrayList("imageUrl", imageUrls);

		mIsShareToQZone = true;
		mTencent.shareToQzone(mActivity, params, this);
	}

}
