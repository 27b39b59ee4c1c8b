/*
 * Response listing ReplyMsgInfo entries together with a context string. URLDecode decodes the
 * inherited fields, then context, then each entry in list order. A null list is skipped, and the
 * getters return decoded text only after that call.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class MyReplyRes extends CommonRes {
	private String context;
	private List<ReplyMsgInfo> data;
	
	@Override
	public void URLDecode() {
		super.URLDecode();
		this.context = AppPaths.decodeUrl(context);
		if (data != null) {
			for (ReplyMsgInfo info : data) {
				info.URLDecode();
			}
		}
	}

	public String getContext() {
		return context;
	}
	public List<ReplyMsgInfo> getData() {
		return data;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setData(List<ReplyMsgInfo> data) {
		this.data = data;
	}
}
