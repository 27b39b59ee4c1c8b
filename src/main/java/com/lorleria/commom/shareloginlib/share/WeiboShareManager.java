/*
 * Shares a ShareContent to the Weibo client through the Weibo SDK. The constructor registers an
 * IWeiboShareAPI only when an app key is configured. share decodes the image from the content's
 * imageUrl path, and shareToWeibo then picks a single-message or multi-message request from the
 * client's reported API level. Every request carries the current millisecond time as its
 * transaction. The listener is kept in a static field so code outside this instance can fetch it
 * through getShareCallBackListener.
 */
package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.share.data.ContentType;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.lorleria.commom.shareloginlib.utils.ShareLoginUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareManager implements IShareManager {
	private SsoHandler mSsoHandler;
	private IWeiboShareAPI mWeiboShareAPI;
	private Activity mActivity;
	/**
	 * Static, so it outlives this instance; each share call replaces the previous listener.
	 */
	private static IShareCallback sShareCallBackListener;

	public WeiboShareManager(Activity activity) {
		String weiboAppKey = ShareLoginBlock.getInstance().getWeiboAppKey();
		// With an empty key both mActivity and mWeiboShareAPI stay null, and shareToWeibo returns
		// without sending anything.
		if (!TextUtils.isEmpty(weiboAppKey)) {
			mActivity = activity;
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, weiboAppKey);
			mWeiboShareAPI.registerApp();
		}
	}

	public static IShareCallback getShareCallBackListener() {
		return sShareCallBackListener;
	}

	@Override
	public void share(ShareContent content, ShareType type, IShareCallback listener) {
		// decodeImage returns null when the file is missing or cannot be decoded, so imageBitmap
		// may be null and is passed on as is.
		Bitmap imageBitmap = ShareLoginUtil.decodeImage(content.imageUrl);
		String url = content.url;
		String title = content.title;
		String description = content.description;
		shareToWeibo(content.contentType, imageBitmap, url, title, description);
		// Stored even when nothing was sent because mWeiboShareAPI is null.
		sShareCallBackListener = listener;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void shareToWeibo(ContentType contentType, Bitmap imageBitmap, String url, String title, String description) {
		if (mWeiboShareAPI == null) {
			return;
		}
		// Clients below this level get one media object per message; clients at or above it get
		// text plus an image or a web page object.
		if (mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {
			sendMultiMessage(contentType, imageBitmap, url, title, description);// 微博客户端支持多消息分享
		} else {
			sendSingleMessage(contentType, imageBitmap, url, title, description);// 仅支持基本分享
		}
	}

	private void sendSingleMessage(ContentType contentType, Bitmap imageBitmap, String url, String title, String description) {
		WeiboMessage weiboMessage = new WeiboMessage();
		// Content types other than PICTURE and WEBPAGE leave mediaObject unset. For WEBPAGE the
		// title and URL are joined with no separator, e.g. title "Hi" and url "abc" become the
		// text "Hiabc".
		switch (contentType) {
			case PICTURE:
				weiboMessage.mediaObject = getImageObj(imageBitmap);
				break;
			case WEBPAGE:
				weiboMessage.mediaObject = getTextObj(title + url);
				break;
		}

		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds as a decimal string.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		mWeiboShareAPI.sendRequest(mActivity, request);
	}

	private void sendMultiMessage(ContentType contentType, Bitmap imageBitmap, String url, String title, String description) {
		WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
		// The title is sent as text for every content type; the description reaches Weibo only
		// inside the web page object.
		weiboMultiMessage.textObject = getTextObj(title);
		switch (contentType) {
			case PICTURE:
				weiboMultiMessage.imageObject = getImageObj(imageBitmap);
				break;
			case WEBPAGE:
				weiboMultiMessage.mediaObject = getWebpageObj(imageBitmap, url, title, description);
				break;
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMultiMessage;
		mWeiboShareAPI.sendRequest(mActivity, request);
	}

	private TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	private ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	private VideoObject getVideoObj(Bitmap bitmap, String url, String title, String description) {
		VideoObject videoObject = new VideoObject();
		videoObject.identify = Utility.generateGUID();
		videoObject.title = title;
		videoObject.description = description;
		videoObject.setThumbImage(bitmap);
		// 设置 Bitmap 类型的图片到视频对象里
		videoObject.actionUrl = url;
		// 设置视频链接
		videoObject.dataUrl = url;
		videoObject.dataHdUrl = url;
		videoObject.duration = 10;
		videoObject.defaultText = "Vedio";
		return videoObject;
	}

	private WebpageObject getWebpageObj(Bitmap bitmap, String url, String title, String description) {
		WebpageObject webPage = new WebpageObject();
		// Each web page object gets a fresh GUID from the SDK's Utility as its identify value.
		webPage.identify = Utility.generateGUID();
		webPage.title = title;
		webPage.description = description;
		// getThumbnail scales the bitmap so that it covers 180 by 180 pixels; a null bitmap yields
		// a null thumbnail.
		webPage.setThumbImage(ShareLoginUtil.getThumbnail(bitmap));
		webPage.actionUrl = url;
		return webPage;
	}
}
