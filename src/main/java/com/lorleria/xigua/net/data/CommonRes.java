/*
 * Base for decoded server replies: holds the server's numeric code, a string client result code
 * and a signature. Its URLDecode is empty, and subclasses extend it.
 */
package com.lorleria.xigua.net.data;

public class CommonRes {

    /**服务器返回码**/
    private int code;
    /**客户端返回码**/
    private String app_res_code = "200";
    /**校验签名**/
    private String sign;

    public void URLDecode(){

    }

    public String getApp_res_code() {
        return app_res_code;
    }

    public int getCode() {
        return code;
    }



    /**
     * Parses app_res_code as an int. For "200", the default, it returns 200; null gives 0, and
     * text such as "abc" also gives 0 after the stack trace is printed.
     */
    public int getResCode() {
        int result = 0;
        if (app_res_code != null) {
            try {
                result = Integer.parseInt(app_res_code);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getSign() {
        return sign;
    }

    public void setApp_res_code(String app_res_code) {
        this.app_res_code = app_res_code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
