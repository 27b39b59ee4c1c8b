/*
 * Request parameters naming a target user by id, with a context string and a page size. URLEncode
 * encodes the inherited fields and then context, while the two ints go out unchanged. Call it
 * once, because a second call encodes context again.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

public class PersonDynamicParam extends CommonParam {
	private int target_userid;
	private String context;
	private int pagesize;
	
	public PersonDynamicParam(Context context) {
		super(context);
	}
	
	@Override
	public void URLEncode() {
		super.URLEncode();
		context = AppPaths.encodeUrl(context);
	}

	public String getContext() {
		return context;
	}
	public int getPagesize() {
		return pagesize;
	}
	public int getTarget_userid() {
		return target_userid;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public void setTarget_userid(int target_userid) {
		this.target_userid = target_userid;
	}
}
