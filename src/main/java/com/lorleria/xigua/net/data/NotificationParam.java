/*
 * Request parameters with two id strings and a list of uploaded file records. URLEncode encodes
 * the inherited fields and both ids in place, then asks each file record to encode itself.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.uploadlibrary.AliYunResFileInfo;
import com.lorleria.xigua.AppPaths;

import java.util.List;

public class NotificationParam extends CommonParam {
	/**
	 * promotionid and groupid have package access rather than private, so other classes in this
	 * package can read and set them directly.
	 */
	String promotionid;
	String groupid;
	private List<AliYunResFileInfo> list_path;
	
	public NotificationParam(Context context) {
		super(context);
	}
	
	@Override
	public void URLEncode() {
		super.URLEncode();
		promotionid = AppPaths.encodeUrl(promotionid);
		groupid = AppPaths.encodeUrl(groupid);
		// Each AliYunResFileInfo is encoded in place. Because setList_path keeps the list
		// reference it is given, the caller's objects change as well.
		if (list_path != null) {
			for (int i = 0; i < list_path.size(); i++) {
				list_path.get(i).URLEncode();
			}
		}
	}

	public String getGroupid() {
		return groupid;
	}
	public List<AliYunResFileInfo> getList_path() {
		return list_path;
	}
	public String getPromotionid() {
		return promotionid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public void setList_path(List<AliYunResFileInfo> list_path) {
		this.list_path = list_path;
	}
	public void setPromotionid(String promotionid) {
		this.promotionid = promotionid;
	}
}
