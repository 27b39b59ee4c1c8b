/*
 * Response wrapping one DeviceTokenInfo. Its URLDecode passes the decode on to that payload and
 * does nothing when data is null.
 */
package com.lorleria.xigua.net.data;

/**
 * 更新用户停牌号 
 * 
 */
public class UpdateDeviceTokenRes extends CommonRes 
{
	private DeviceTokenInfo data;

	@Override
	public void URLDecode() 
	{
		if (data != null)
		{
			data.URLDecode();
		}
	}

	public DeviceTokenInfo getData() 
	{
		return data;
	}

	public void setData(DeviceTokenInfo data) {
		this.data = data;
	}
	
}
