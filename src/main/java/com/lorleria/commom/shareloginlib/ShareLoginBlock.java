/*
 * Holds the app credentials for the QQ, WeChat and Weibo SDKs in one shared instance, together
 * with a fixed scope string and the WeChat web API endpoints. The init methods only store values
 * and the getters only return them, with no checks, so each getter returns null until its init
 * method runs. The login managers and WXCallbackActivity read this instance when they build SDK
 * clients and requests, so the init calls must come first.
 */
package com.lorleria.commom.shareloginlib;

public class ShareLoginBlock {

    private String mQQAppId;
    private String mWXAppId;
    private String mWXAppSecret;
    private String mWeiboAppKey;
    private String mWeiboRedirectUrl;

    /**
     * The pieces are joined with no separator added, so each piece ends with its own comma except
     * the last.
     */
    public static final String SINA_SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * WXCallbackActivity builds its requests from these URLs; MyApplication points them at the
     * WeChat web API of the setting wechat_api_url.
     */
    public String WEIXIN_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    public String WEIXIN_REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token?";
    public String WEIXIN_TOKEN_IS_VALID_URL = "https://api.weixin.qq.com/sns/auth?";
    public String WEIXIN_GET_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?";


    /**
     * Created on the first getInstance call; every caller then shares it, so values set once are
     * seen everywhere.
     */
    private static ShareLoginBlock sInstance;

    public static ShareLoginBlock getInstance() {
        if (sInstance == null) {
            sInstance = new ShareLoginBlock();
        }
        return sInstance;
    }

    public String getQQAppId() {
        return mQQAppId;
    }

    public String getWeChatAppId() {
        return mWXAppId;
    }

    public String getWeChatSecret() {
        return mWXAppSecret;
    }

    public String getWeiboAppKey() {
        return mWeiboAppKey;
    }

    public String getWeiboRedirectUrl() {
        return mWeiboRedirectUrl;
    }

    public void initQQ(String qqAppId) {
        mQQAppId = qqAppId;
    }

    public void initWechat(String wxAppId, String wxSecret) {
        mWXAppId = wxAppId;
        mWXAppSecret = wxSecret;
    }

    public void initWeibo(String weiboAppKey, String weiboRedirectUrl) {
        mWeiboAppKey = weiboAppKey;
        mWeiboRedirectUrl = weiboRedirectUrl;
    }
}
