/*
 * A process-wide holder, reached through the lazily created getInstance singleton. It combines a
 * small string cache keyed by int with plain app-state values. The cache is an LruCache holding 50
 * entries, because LruCache counts each entry as size 1 unless sizeOf is overridden; putting a
 * 51st key evicts the least recently used one. The state fields are only getters and setters with
 * no persistence, so they reset when the process restarts.
 */
package com.lorleria.xigua.cache;

import android.util.LruCache;

public class AppCache {

    private static AppCache instance;

    /**
     * Created on the first call and kept in the static field from then on.
     */
    public static AppCache getInstance(){
        if(instance == null){
            instance = new AppCache();
        }
        return instance;
    }

    private LruCache<Integer, String> memoryCache = new LruCache<>(50);

    public String getCachedString(int key){
        // Returns null for a key that was never stored or has already been evicted, as
        // LruCache.get does.
        return memoryCache == null ? null  : memoryCache.get(key);
    }

    public void putCachedString(int key, String value){
        // Recreates the cache with the same 50-entry limit if the field is ever null, so a put
        // never fails on a missing cache.
        if(memoryCache == null){
            memoryCache = new LruCache<>(50);
        }

        memoryCache.put(key, value);
    }

    private boolean loggedIn = false;
    private String pushToken;
    private String cityName;
    private String pendingScheme;
    /**
     * Stays 0 until setPageSize is called; no default is supplied here.
     */
    private int  pageSize;

    private String pushType;
    private boolean wifiConnected = false;

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }


    public String getCityName() {
        return cityName;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setMobileDataPromptEnabled(boolean mobileDataPromptEnabled) {
        this.mobileDataPromptEnabled = mobileDataPromptEnabled;
    }

    public String getPushType() {
        return pushType;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Starts true, unlike loggedIn and wifiConnected, which start false.
     */
    private boolean mobileDataPromptEnabled = true;

    public void setPendingScheme(String pendingScheme) {
        this.pendingScheme = pendingScheme;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getPendingScheme() {
        return pendingScheme;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public boolean isMobileDataPromptEnabled() {
        return mobileDataPromptEnabled;
    }


    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
