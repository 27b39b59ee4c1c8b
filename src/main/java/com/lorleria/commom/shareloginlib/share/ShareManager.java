/*
 * Routes share requests to per-platform managers, creating each one lazily on first use and
 * reusing it for later calls. The same WechatShareManager serves friend and moments shares, and
 * the same QQShareManager serves QQ friend and QZone shares. The stored context must be an
 * Activity, since every manager is built from a cast of it.
 */
package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.tencent.tauth.Tencent;

public class ShareManager {
	private Context mContext;
	private QQShareManager mQQShareManager;
	private WeiboShareManager mWeiboShareManager;
	private WechatShareManager mWechatShareManager;

	public ShareManager(Context context) {
		mContext = context;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to the Tencent SDK only after a QQ share has created the QQ
		// manager on this instance.
		if(mQQShareManager !=null){
			Tencent.onActivityResultData(requestCode, resultCode, data, null);
		}
	}

	public void openWeChat() {
		// Creates the WeChat manager if needed, so this works before any share call.
		if (mWechatShareManager == null) {
			mWechatShareManager = new WechatShareManager((Activity) mContext);
		}

		mWechatShareManager.openWechat();
	}

	public void shareByType(ShareType shareType, ShareContent shareContent,
			IShareCallback listener) {

		switch (shareType) {

			case WECHAT_FRIEND:
				if (mWechatShareManager == null) {
					mWechatShareManager = new WechatShareManager(
							(Activity) mContext);
				}
				mWechatShareManager.share(shareContent,
						ShareType.WECHAT_FRIEND, listener);
				break;

			case FRIENDS_CIRCLE:
				if (mWechatShareManager == null) {
					mWechatShareManager = new WechatShareManager(
							(Activity) mContext);
				}
				mWechatShareManager.share(shareContent,
						ShareType.FRIENDS_CIRCLE, listener);
				break;

			case QQ_FRIEND:
				if (mQQShareManager == null) {
					mQQShareManager = new QQShareManager((Activity) mContext);
				}
				mQQShareManager.share(shareContent, ShareType.QQ_FRIEND,
						listener);
				break;

			case QZONE:
				if (mQQShareManager == null) {
					mQQShareManager = new QQShareManager((Activity) mContext);
				}
				mQQShareManager.share(shareContent, ShareType.QZONE, listener);
				break;

			case WEIBO:
				if (mWeiboShareManager == null) {
					mWeiboShareManager = new WeiboShareManager(
							(Activity) mContext);
				}
				mWeiboShareManager.share(shareContent, ShareType.WEIBO, listener);
				break;
			// Other share types are ignored without calling the listener.
			default:
				break;
		}
	}


}
