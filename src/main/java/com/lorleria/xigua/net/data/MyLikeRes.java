/*
 * Response listing LikeMsgInfo entries together with a context string. URLDecode decodes the
 * inherited fields, then context, then each entry in list order. A null list is skipped, and the
 * getters return decoded text only after that call.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class MyLikeRes extends CommonRes {
	private String context;
	private List<LikeMsgInfo> data;
	
	@Override
	public void URLDecode() {
		super.URLDecode();
		context = AppPaths.decodeUrl(context);
		if (data != null) {
			for (LikeMsgInfo info : data) {
				info.URLDecode();
			}
		}
	}

	public String getContext() {
		return context;
	}

	public List<LikeMsgInfo> getData() {
		return data;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setData(List<LikeMsgInfo> data) {
		this.data = data;
	}
}
