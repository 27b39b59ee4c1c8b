/*
 * Sends web page, picture and emoji messages to WeChat through its SDK, and can open the WeChat
 * app. The constructor creates and registers the API object only when a WeChat app id is
 * configured; without it every send is skipped and no callback is ever made. share maps the share
 * type to a scene and decodes the image into a bitmap used for both the thumbnail and the picture.
 * It keeps the listener in a static field that other classes read through
 * getShareCallbackListener.
 */
package com.lorleria.commom.shareloginlib.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.share.data.ShareContent;
import com.lorleria.commom.shareloginlib.share.data.ShareType;
import com.lorleria.commom.shareloginlib.utils.ShareLoginUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatShareManager implements IShareManager {
	private IWXAPI mIWXAPI;
	private Activity mActivity;
	/**
	 * Static and overwritten by every share call, so only the latest share's callback can be
	 * retrieved, from any instance.
	 */
	private static IShareCallback sShareCallbackListener;

	public WechatShareManager(Activity activity) {
		mActivity = activity;

		String appid = ShareLoginBlock.getInstance().getWeChatAppId();
		if(!TextUtils.isEmpty(appid)){
			mIWXAPI = WXAPIFactory.createWXAPI(activity, appid, false);
			mIWXAPI.registerApp(appid);
		}
	}

	public static IShareCallback getShareCallbackListener() {

		return sShareCallbackListener;
	}

	private void shareImgToWeixin(int scene, Bitmap bitmap) {
		WXImageObject imgObj = new WXImageObject(bitmap);

		WXMediaMessage msg = new WXMediaMessage(imgObj);

		byte[] thumbData = ShareLoginUtil.getThumbData(bitmap);

		msg.thumbData = thumbData;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = ShareLoginUtil.buildTransaction("img");
		req.message = msg;
		req.scene = scene;
		if (mIWXAPI != null) mIWXAPI.sendReq(req);
	}

	private void shareWebToWeixin(int scene, Bitmap bitmap, String targetUrl, String title, String summary) {

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);

		msg.title =title;
		msg.description = summary;

		byte[] thumbData = ShareLoginUtil.getThumbData(bitmap);

		msg.thumbData = thumbData;

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = ShareLoginUtil.buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;
		if (mIWXAPI != null) mIWXAPI.sendReq(req);
	}

	@Override
	public void share(ShareContent shareContent, ShareType type, IShareCallback listener) {
		// Stays -1 for any type other than the two WeChat ones and is sent unchanged.
		int scene = -1;
		switch (type) {
			case WECHAT_FRIEND:
				scene = 0;
				break;
			case FRIENDS_CIRCLE:
				scene = 1;
				break;
			default:
				break;
		}

		Bitmap bitmap = ShareLoginUtil.decodeImage(shareContent.imageUrl);
		String targetUrl = shareContent.url;
		String title = shareContent.title;
		String summary = shareContent.description;
		// Stored before sending so it is in place when the result arrives; content types other
		// than WEBPAGE and PICTURE send nothing but still replace the stored listener.
		sShareCallbackListener = listener;

		switch (shareContent.contentType) {
			case WEBPAGE:
				shareWebToWeixin(scene, bitmap, targetUrl, title, summary);
				break;
			case PICTURE:
				shareImgToWeixin(scene, bitmap);
				break;
			default:
				break;
		}
	}

	/**
	 * 打开微信
	 */
	public void openWechat() {
		if (mIWXAPI != null) mIWXAPI.openWXApp();
	}


	/***
	 * 拉起微信 选择客户端微信好友进行表情分享
	 */
	public void shareEmojiToWeixin(Bitmap bitmap, String emojiPath) {

		WXEmojiObject emoji = new WXEmojiObject(emojiPath);

		WXMediaMessage msg = new WXMediaMessage(emoji);

		// Fixed title and description strings are sent for every emoji, whatever the caller
		// passes.
		msg.title = "表情标题";
		msg.description = "表情描述";
		byte[] thumbData = ShareLoginUtil.getThumbData(bitmap);

		msg.thumbData = thumbData;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = ShareLoginUtil.buildTransaction("img");
		// Unlike the other senders, this request has no scene assigned.
		req.message = msg;

		if (mIWXAPI != null) mIWXAPI.sendReq(req);// 在微信好友中分享表情

	}

}
