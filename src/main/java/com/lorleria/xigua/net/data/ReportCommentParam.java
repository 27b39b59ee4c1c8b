/*
 * Request parameters for reporting a comment: the comment id, a report category and a
 * content-problem category, all ints. Since none of them is text, the class adds no URLEncode
 * override and only the inherited fields are encoded.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class ReportCommentParam extends CommonParam {
	private int videocommentid;
	private int datatype; // 举报的类别
	private int reporttype; // 内容问题类别
	
	public ReportCommentParam(Context context) {
		super(context);
	}
	
	public int getDatatype() {
		return datatype;
	}
	public int getReporttype() {
		return reporttype;
	}
	public int getVideocommentid() {
		return videocommentid;
	}
	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}
	public void setReporttype(int reporttype) {
		this.reporttype = reporttype;
	}
	public void setVideocommentid(int videocommentid) {
		this.videocommentid = videocommentid;
	}
}
