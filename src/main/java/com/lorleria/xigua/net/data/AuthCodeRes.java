package com.lorleria.xigua.net.data;

/**
 * 获取短信验证码结果
 */
public class AuthCodeRes extends CommonRes{

}
