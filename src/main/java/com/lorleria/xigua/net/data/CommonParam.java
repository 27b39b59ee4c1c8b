/*
 * Builds the common request fields that every request parameter object in this package inherits.
 * The constructor fills almost all of them at once: the logged-in user from UserManager, device
 * and app details from DeviceUtils and AppUtils using the given Context, and the nonce from the
 * clock. Only sign is left unset. Subclasses add their own request fields, and where those fields
 * are strings they override URLEncode and call this version first. URLEncode rewrites the string
 * fields in place, so it belongs after every setter has run.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.utils.AppUtils;
import com.lorleria.xigua.utils.DeviceUtils;

public class CommonParam {


    /** 用户id */
    private int userid;
    /** 用户token */
    private String token;
    /** 设备id */
    private String uuid;
    /** 渠道号 */
    private String gmid;
    /** 系统版本 */
    private String osver;
    /** 设备型号 */
    private String dev;
    /** 应用版本号 */
    private String ver;
    /** 请求随机串，取当前时间毫秒 */
    private String nonce;
    /** cpu类型 */
    private String cpu;
    /** 设备号 */
    private String idfa;
    /** 屏幕分辨率 */
    private String screen;
    /** 设备所用语言 */
    private String lang;
    /** 应用唯一标识 */
    private String appkey;
    /** 校验签名 */
    private String sign;
    //测试用
    private int istest;

    /**
     * Takes a snapshot of user and device state when it is constructed, so later changes in
     * UserManager do not reach an object that already exists.
     */
    public CommonParam(Context context) {
        this.userid = UserManager.getInstance().getUserId();
        this.token = UserManager.getInstance().getToken();
        this.uuid = DeviceUtils.getDeviceUuid(context);
        this.gmid = AppUtils.getChannelName(context);
        this.osver = DeviceUtils.getOsVersion();
        this.dev = DeviceUtils.getDeviceModel();
        this.ver = AppUtils.getAppVersionName(context);
        // The nonce is the millisecond clock reading as decimal text, so 1234 ms gives "1234". Two
        // objects built in the same millisecond therefore share a nonce.
        this.nonce = String.valueOf(System.currentTimeMillis());
        this.cpu = DeviceUtils.getCpuInfo();
        this.idfa = DeviceUtils.getTelephonyDeviceId(context);
        this.screen = DeviceUtils.getScreenResolution(context);
        this.lang = DeviceUtils.getLanguageCode(context);
        this.appkey = "YOUR_APP_KEY";
        this.istest = 0;
    }

    /**
     * Replaces each String field with AppPaths.encodeUrl of its current value; userid and istest
     * are ints and stay as they are. Each call works on whatever the fields hold at that moment,
     * so a value set afterwards is not encoded. The same goes for sign: it is encoded only if
     * setSign ran before this call.
     */
    public void URLEncode() {
        this.token = AppPaths.encodeUrl(this.token);
        this.uuid = AppPaths.encodeUrl(this.uuid);
        this.gmid = AppPaths.encodeUrl(this.gmid);
        this.osver = AppPaths.encodeUrl(this.osver);
        this.dev = AppPaths.encodeUrl(this.dev);
        this.ver = AppPaths.encodeUrl(this.ver);
        this.nonce = AppPaths.encodeUrl(this.nonce);
        this.cpu = AppPaths.encodeUrl(this.cpu);
        this.idfa = AppPaths.encodeUrl(this.idfa);
        this.screen = AppPaths.encodeUrl(this.screen);
        this.lang = AppPaths.encodeUrl(this.lang);
        this.appkey = AppPaths.encodeUrl(this.appkey);
        this.sign = AppPaths.encodeUrl(this.sign);
    }

    public String getAppkey() {
        return appkey;
    }

    public String getCpu() {
        return cpu;
    }

    public String getDev() {
        return dev;
    }

    public String getGmid() {
        return gmid;
    }

    public String getIdfa() {
        return idfa;
    }

    public int getIstest() {
        return istest;
    }

    public String getLang() {
        return lang;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOsver() {
        return osver;
    }

    public String getScreen() {
        return screen;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public int getUserid() {
        return userid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVer() {
        return ver;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIstest(int istest) {
        this.istest = istest;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
