/*
 * Request parameters holding a context string and a page size. URLEncode encodes the inherited
 * fields and then context, leaving pagesize untouched, so call it once after both are set.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.xigua.AppPaths;

public class MessageParam extends CommonParam {
	private String context;
	private int pagesize;
	
	public MessageParam(Context context) {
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
	public void setContext(String context) {
		this.context = context;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
}
