package com.lorleria.xigua;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lorleria.commom.shareloginlib.ShareLoginBlock;
import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.utils.AppInitializer;
import com.lorleria.xigua.utils.ShakeTipHelper;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;

/**
 * The app's Application: gives the process-wide context and video proxy, and at start sets the
 * sign-in/share keys, the storage folders, the trace upload and the shake switch.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private static HttpProxyCacheServer proxyCacheServer;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The players play through this local caching proxy; it is created on first use.
     */
    public static HttpProxyCacheServer getProxyCacheServer() {
        if (proxyCacheServer == null) {
            proxyCacheServer = new HttpProxyCacheServer(instance);
        }
        return proxyCacheServer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        proxyCacheServer = null;

        ShareLoginBlock block = ShareLoginBlock.getInstance();
        block.initQQ(getString(R.string.qq_app_id));
        block.initWechat(getString(R.string.wechat_app_id), getString(R.string.wechat_app_secret));
        block.initWeibo(getString(R.string.weibo_app_key), getString(R.string.weibo_redirect_url));
        String wx = getString(R.string.wechat_api_url);
        block.WEIXIN_ACCESS_TOKEN_URL = wx + "sns/oauth2/access_token?";
        block.WEIXIN_REFRESH_TOKEN_URL = wx + "sns/oauth2/refresh_token?";
        block.WEIXIN_TOKEN_IS_VALID_URL = wx + "sns/auth?";
        block.WEIXIN_GET_USER_INFO_URL = wx + "sns/userinfo?";

        // The camera and crop screens write into these folders without creating them.
        new File(AppPaths.APP_DIR).mkdirs();
        new File(AppPaths.SERVER_CACHE_DIR).mkdirs();

        AppInitializer.getInstance().init(this);
        // Listens during the splash; LaunchActivity and HomeActivity unregister it in onPause.
        ShakeTipHelper.getInstance().register(this);

        // The push device token is the scheme id HomeActivity fetches; a tapped message's type
        // ("1" a reply, "2" a like) makes HomeActivity open messages or likes as the app starts.
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                AppCache.getInstance().setPushToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, UMessage msg) {
                AppCache.getInstance().setPushType(msg.extra.get("type"));
                super.handleMessage(context, msg);
            }
        });
    }
}
