/*
 * Request parameters that carry a string dt and an int flag on top of CommonParam. URLEncode first
 * transforms the inherited fields, then replaces dt with its AppPaths.encodeUrl form, so getDt
 * returns the encoded value after that call.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

/**
 * @description 更新用户停牌号 
 */
public class UpdateDeviceTokenParam extends CommonParam
{
	 private String dt;
	 private int flag;
	 
	public UpdateDeviceTokenParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() 
	{
		 super.URLEncode();
		 dt = AppPaths.encodeUrl(dt);
	}

	public String getDt()
	{
		return dt;
	}

	public int getFlag() {
		return flag;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
