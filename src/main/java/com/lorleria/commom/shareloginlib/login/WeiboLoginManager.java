/*
 * Starts a Weibo single-sign-on login and turns its result into a UserData for the caller's
 * ILoginCallback. The constructor copies the app key and redirect URL from ShareLoginBlock. login
 * builds AuthInfo and an SsoHandler and hands control to the Weibo SDK, whose result reaches the
 * inner AuthListener. On a valid token the listener fills a UserData from the returned bundle,
 * then requests users/show.json for profile fields and reports success whether that request
 * succeeds or fails. The callback field is shared state, so a second login call replaces the
 * callback of the first.
 */
package com.lorleria.commom.shareloginlib.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.commom.shareloginlib.login.data.Gender;
import com.lorleria.commom.shareloginlib.login.data.Platform;
import com.lorleria.commom.shareloginlib.login.data.UserData;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboLoginManager implements ILoginManager {
	private Context mContext;
	private String mSinaAppKey;
	private String mRedirectUrl;
	private AuthInfo mAuthInfo = null;
	private ILoginCallback mLoginCallbackListener;
	private SsoHandler mSsoHandler;

	public WeiboLoginManager(Context context)
	{
		mContext = context;
		String weiboAppKey = ShareLoginBlock.getInstance().getWeiboAppKey();
		String redirectUrl  = ShareLoginBlock.getInstance().getWeiboRedirectUrl();
		// Both values are taken together or not at all; if either is empty, both fields stay null
		// and are passed to AuthInfo unchanged.
		if (!TextUtils.isEmpty(weiboAppKey) && !TextUtils.isEmpty(redirectUrl)){
			mSinaAppKey = weiboAppKey;
			mRedirectUrl = redirectUrl;
		}
	}

	/**
	 * Null until login has run; afterwards it holds the handler of the most recent login call.
	 */
	public SsoHandler getSsoHandler()
	{
		return mSsoHandler;
	}

	@Override
	public void login(ILoginCallback loginCallback) {
		mLoginCallbackListener = loginCallback;

		String scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";
		mAuthInfo = new AuthInfo(mContext.getApplicationContext(), mSinaAppKey, mRedirectUrl, scope);

		// The context must be an Activity here, otherwise this cast throws ClassCastException.
		mSsoHandler = new SsoHandler((Activity)mContext, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}


	/**
	 * 微博认证授权回调类。
	 * 
	 */
	private class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle bundle) {
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
			// An unparseable bundle or an expired session goes to the error branch below and never
			// queries the profile.
			if (accessToken != null && accessToken.isSessionValid())
			{
				String token = bundle.getString("access_token");
				String expires_in = bundle.getString("expires_in");
				String userName = bundle.getString("userName");
				String nickName = bundle.getString("com.sina.weibo.intent.extra.NICK_NAME");
				String uid = bundle.getString("uid");

				WeiboParameters parameters = new WeiboParameters(mSinaAppKey);
				parameters.put("uid",Long.parseLong(accessToken.getUid()));
				parameters.put("access_token",accessToken.getToken());

				// Filled first from the bundle so that a failed profile request still leaves
				// openid and nickname set; gender defaults to UNKNOWN.
				final UserData userData = new UserData();
				userData.setPlatform(Platform.WEIBO);
				userData.setOpenid(uid);
				userData.setNickname(userName);
				userData.setGender(Gender.UNKNOWN);

				AsyncWeiboRunner asyncWeiboRunner = new AsyncWeiboRunner(mContext);
				asyncWeiboRunner.requestAsync("https://api.weibo.com/2/users/show.json",parameters,"GET", new RequestListener() {
					@Override
					public void onComplete(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String nickname = jsonObject.getString("name");
							String user_icon = jsonObject.getString("avatar_large");
							String sex = jsonObject.getString("gender");

							userData.setNickname(nickname);
							userData.setUser_icon(user_icon);
							// Any gender value other than "f" or "m" leaves the UNKNOWN default in
							// place.
							if ("f".equals(sex)) {
								userData.setGender(Gender.FEMALE);
							} else if ("m".equals(sex)) {
								userData.setGender(Gender.MALE);
							}
						} catch (JSONException e) {
							// A missing key stops parsing at that field, so later fields keep
							// their earlier values and success is still reported below.
							e.printStackTrace();
						}

						if (mLoginCallbackListener != null){
							mLoginCallbackListener.onLoginSuc(userData);
						}
					}

					@Override
					public void onWeiboException(WeiboException e) {
						if (mLoginCallbackListener != null){
							mLoginCallbackListener.onLoginSuc(userData);
						}
					}
				});
			}
			else if (mLoginCallbackListener != null)
			{
				mLoginCallbackListener.onLoginError(new WeiboException("Weibo authorization returned no valid access token"));
			}
		}

		@Override
		public void onWeiboException(WeiboException error) {
			if (mLoginCallbackListener != null){
				mLoginCallbackListener.onLoginError(error);
			}
		}

		@Override
		public void onCancel() {
			if (mLoginCallbackListener != null){
				mLoginCallbackListener.onLoginCancel();
			}
		}
	}
}
