/*
 * Operation result holding a likes count, a message and a return code. URLDecode rewrites only msg
 * with its decoded form, and the two ints are read as received.
 */
package com.lorleria.xigua.net.data;

import com.lorleria.xigua.AppPaths;

public class OperInfo {
	private int likes;
	private String msg;
	private int returncode;
	
	public void URLDecode() {
		msg = AppPaths.decodeUrl(msg);
	}
	
	public int getLikes() {
		return likes;
	}
	public String getMsg() {
		return msg;
	}
	public int getReturncode() {
		return returncode;
	}
	public void setLikes(int likes) {
		this.likes = likes;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}
}
