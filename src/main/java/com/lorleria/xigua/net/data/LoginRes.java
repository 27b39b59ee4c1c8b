/*
 * Login response carrying one user record. URLDecode decodes the inherited fields first, then that
 * record if it is non-null.
 */
package com.lorleria.xigua.net.data;

public class LoginRes extends CommonRes {
	private UserInfo data;
	
	@Override
	public void URLDecode() {
		super.URLDecode();
		if (data != null) {
			data.URLDecode();
		}
	}

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo userdata) {
		this.data = userdata;
	}
}
