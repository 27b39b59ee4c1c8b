/*
 * Response listing users as SearchUserResultInfo entries, together with a context string.
 * URLDecode decodes the inherited fields, then context, then each entry's nested user record. A
 * null list is skipped.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

import java.util.List;

public class RecommendUserRes extends CommonRes {
	private String context;
	private List<SearchUserResultInfo> data;
	
	@Override
	public void URLDecode() {
		super.URLDecode();
		context = AppPaths.decodeUrl(context);
		if (data != null) {
			for (SearchUserResultInfo info : data) {
				info.URLDecode();
			}
		}
	}

	public String getContext() {
		return context;
	}
	public List<SearchUserResultInfo> getData() {
		return data;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setData(List<SearchUserResultInfo> data) {
		this.data = data;
	}
}
