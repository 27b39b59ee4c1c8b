package com.lorleria.xigua.net.data;

public class OperRes extends CommonRes {
	private OperInfo data;
	
	/**
	 * Decodes the common fields, then data only if it is present.
	 */
	@Override
	public void URLDecode() {
		super.URLDecode();
		if (data != null) {
			data.URLDecode();
		}
	}

	public OperInfo getData() {
		return data;
	}

	public void setData(OperInfo data) {
		this.data = data;
	}
}
