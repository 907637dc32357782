// A plain stand-in for the WeChat SDK's WXAPIFactory: its API reports WeChat not installed and sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean isWXAppSupportAPI() {
				return false;
			}

			public boolean sendReq(BaseReq req) {
				Log.i("WXAPI", "WeChat is not installed; not sent: " + req.getClass().getSimpleName());
				return false;
			}
		};
	}
}
