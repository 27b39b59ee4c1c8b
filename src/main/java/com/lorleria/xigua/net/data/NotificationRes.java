/*
 * Response holding a list of path records. Its URLDecode walks only that list, decoding each
 * element in place, and does not call the inherited decode.
 */
package com.lorleria.xigua.net.data;

import java.util.List;

public class NotificationRes extends CommonRes {
	List<NotificationPathInfo> list_path;
	
	@Override
	public void URLDecode() {
		if (list_path != null) {
			for (int i = 0; i < list_path.size(); i++) {
				list_path.get(i).URLDecode();
			}
		}
	}

	public List<NotificationPathInfo> getList_path() {
		return list_path;
	}

	public void setList_path(List<NotificationPathInfo> list_path) {
		this.list_path = list_path;
	}
}
