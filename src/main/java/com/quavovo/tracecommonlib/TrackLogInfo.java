/*
 * Holds one trace record, serialized by Gson as a JSON line, with a helper that URL-encodes its
 * type and name in place.
 */
package com.quavovo.tracecommonlib;

import java.net.URLEncoder;
import java.util.ArrayList;

public class TrackLogInfo {
	private String type;                      //日志类型
	private String trace_id;                  //日志名称
	private ArrayList<TrackItem> keylist;       //日志key值
	private long   adddate;                   //插入时间
	
	//固定URLEncode形式
	public String URLEncode(String strinfo)
    {
		// Null input returns null; if encoding throws, the unencoded copy is returned.
		String strNewInfo = null;
		
		if(strinfo != null)
		{
			strNewInfo = new String(strinfo);
			
			try {
				// Form encoding: "a b" becomes "a+b" and "%" becomes "%25", so encoding twice
				// changes the result again.
				strNewInfo = URLEncoder.encode(strNewInfo, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			strNewInfo = null;
		}
		return strNewInfo;
    }
	
	//URL编码类型和名称
	public void URLEncode()
	{
		// Only type and trace_id are encoded; the key list and date are untouched, and repeated
		// calls encode again.
		this.type = URLEncode(this.type);
		this.trace_id = URLEncode(this.trace_id);
	}
	
	
	public long   getAdddate() {
		return adddate;
	}

	public ArrayList<TrackItem> getKeylist() {
		return keylist;
	}
	
	public String getTrace_id() {
		return trace_id;
	}

	public String getType() {
		return type;
	}


	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}
	public void setKeylist(ArrayList<TrackItem> keylist) {
		this.keylist = keylist;
	}

	public void setTrace_id(String trace_id) {
		this.trace_id = trace_id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
