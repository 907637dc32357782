// A plain stand-in for the WeChat SDK's BaseReq: the common type of the requests the app sends.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
