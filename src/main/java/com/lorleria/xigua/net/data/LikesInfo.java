/*
 * Plain holder for three like and reply counters. It has no decoding step, so values come back
 * exactly as they were set.
 */
package com.lorleria.xigua.net.data;

public class LikesInfo {
	private int newlikes;
	private int newreplys;
	private int totallikes;
	
	public int getNewlikes() {
		return newlikes;
	}
	public int getNewreplys() {
		return newreplys;
	}
	public int getTotallikes() {
		return totallikes;
	}
	public void setNewlikes(int newlikes) {
		this.newlikes = newlikes;
	}
	public void setNewreplys(int newreplys) {
		this.newreplys = newreplys;
	}
	public void setTotallikes(int totallikes) {
		this.totallikes = totallikes;
	}
}
