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

	/**
	 * True for a request that came back (resultCode 1) with an OperRes whose returncode is 1.
	 */
	public static boolean succeeded(int resultCode, Object response) {
		return resultCode == 1 && response instanceof OperRes
				&& ((OperRes) response).getData() != null
				&& ((OperRes) response).getData().getReturncode() == 1;
	}

	public OperInfo getData() {
		return data;
	}

	public void setData(OperInfo data) {
		this.data = data;
	}
}
