/*
 * Request parameters naming a video and a content-problem category. Both are ints, so only the
 * inherited URLEncode applies to this request.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

public class ReportVideoParam extends CommonParam {
	private int videoid;
	private int reporttype; // 内容问题类别
	
	public ReportVideoParam(Context context) {
		super(context);
	}

	public int getReporttype() {
		return reporttype;
	}
	public int getVideoid() {
		return videoid;
	}
	public void setReporttype(int reporttype) {
		this.reporttype = reporttype;
	}
	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}
}
