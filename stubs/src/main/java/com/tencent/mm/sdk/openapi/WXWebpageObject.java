// A plain stand-in for the WeChat SDK's WXWebpageObject: the link a shared message carries.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
