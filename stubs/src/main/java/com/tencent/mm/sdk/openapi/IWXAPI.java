// A plain stand-in for the WeChat SDK's IWXAPI (WeChat is not rebuilt): the calls the app makes.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
