/*
 * Holds the request fields for submitting uploaded video file info together with a promotion id,
 * on top of the shared CommonParam fields. URLEncode rewrites the fields in place: the parent's
 * fields first, then promotionid through AppPaths.encodeUrl, then each file entry through its own
 * URLEncode.
 */
package com.lorleria.xigua.net.data;

import android.content.Context;

import com.lorleria.uploadlibrary.AliYunParamFileInfo;
import com.lorleria.xigua.AppPaths;

import java.util.List;

/**
 * 上传视频信息参数
 */
public class AliYunParam extends CommonParam{
	//视频文件信息
	private List<AliYunParamFileInfo> list_file;
	//推广id
	private String promotionid;
	
	/**
	 * 上传视频信息参数构造函数
	 * @param context
	 */
	public AliYunParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		// The parent's fields are encoded first, so one call on this object encodes everything it
		// sends.
		super.URLEncode();
		promotionid = AppPaths.encodeUrl(promotionid);
		//逐个编码文件信息
		if(null != this.list_file) {
			for (int i = 0; i < this.list_file.size(); i++) {
				AliYunParamFileInfo fileInfo = this.list_file.get(i);
				// Null entries are skipped instead of throwing, and a null list leaves nothing to
				// encode.
				if(null != fileInfo) {
					// Each entry is encoded in place, so the list keeps the same objects.
					fileInfo.URLEncode();
				}
			}
		}
	}

	/**获取文件视频信息
	 * @return list_file
	 */
	public List<AliYunParamFileInfo> getList_file() {
		return list_file;
	}

	/**设置文件视频信息
	 * @param list_file list_file
	 */
	public void setList_file(List<AliYunParamFileInfo> list_file) {
		this.list_file = list_file;
	}

	/**获取推广id
	 * @return promotionid
	 */
	public String getPromotionid() {
		return promotionid;
	}

	/**设置推广id
	 * @param promotionid promotionid
	 */
	public void setPromotionid(String promotionid) {
		this.promotionid = promotionid;
	}
	
}
