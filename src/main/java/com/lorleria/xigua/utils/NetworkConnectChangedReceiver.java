/*
 * Watches Wi-Fi network state broadcasts and keeps the wifiConnected flag in AppCache in step with
 * them. When Wi-Fi that was marked connected reaches DISCONNECTED, it posts a
 * WifiDisconnectedHolder on the default EventBus. Other actions, and broadcasts without network
 * info, are ignored.
 */
package com.lorleria.xigua.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lorleria.xigua.cache.AppCache;
import com.lorleria.xigua.event.WifiDisconnectedHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络连接动作
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    public static final String TAG = NetworkConnectChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                NetworkInfo.State wifiState = networkInfo.getState();
                // 当前是否已连接到wifi
                boolean isWifiConnected = (wifiState == NetworkInfo.State.CONNECTED);
                // The wifiConnected flag serves here as a latch: set when wifi connects, cleared on
                // the first state that is not connected.
                if (isWifiConnected) {
                    // Repeated CONNECTED broadcasts leave the flag alone, since it is only written
                    // when it changes.
                    if (!AppCache.getInstance().isWifiConnected()) {
                        AppCache.getInstance().setWifiConnected(true);
                    }
                } else {
                    if (AppCache.getInstance().isWifiConnected()) {
                        AppCache.getInstance().setWifiConnected(false);
                        // Only a drop straight to DISCONNECTED posts the event. A state such as
                        // DISCONNECTING clears the flag first, so the later DISCONNECTED finds it
                        // false and posts nothing.
                        if (wifiState == NetworkInfo.State.DISCONNECTED) {
                            // wifi断开时发送通知事件
                            EventBus.getDefault().post(new WifiDisconnectedHolder());
                        }
                    }
                }
            }
        }
    }
}
