/*
 * Request parameters wrapping a list of TrackLogInfo entries. URLEncode encodes the inherited
 * fields, then asks each entry to encode itself in place.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.quavovo.tracecommonlib.TrackLogInfo;

import java.util.List;

public class TrackLogListParam extends CommonParam {
	private List<TrackLogInfo> list;

	public TrackLogListParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();

		// A null list is skipped, and so is any null element inside it, so a list containing gaps
		// can still be encoded.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				TrackLogInfo info = list.get(i);
				if (info != null) {
					info.URLEncode();
				}
			}
		}
	}

	public List<TrackLogInfo> getList() {
		return list;
	}

	public void setList(List<TrackLogInfo> list) {
		this.list = list;
	}
}
