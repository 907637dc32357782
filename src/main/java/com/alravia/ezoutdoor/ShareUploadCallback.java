/*
 * Upload callback that shares an event as a WeChat webpage message. The first entry of the
 * response's results array is appended to EventService.webpageBaseUrl. The event's name and
 * content become the title and description, and the thumbnail is scaled to 150x150 and compressed
 * into thumbData. Network or JSON failure shows an upload-failed toast.
 */
package com.alravia.ezoutdoor;

import android.graphics.Bitmap;

import com.alravia.ezoutdoor.core.EventService;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShareUploadCallback extends AjaxCallBack<Object> {
	final BaseActivity activity;
	private final Bitmap thumbnail;

	ShareUploadCallback(BaseActivity baseActivity, Bitmap thumb) {
		super();
		activity = baseActivity;
		thumbnail = thumb;
	}

	@Override
	public void onFailure(Throwable throwable, int i, String s) {
		activity.dismissProgress();
		activity.showToastMessage("上传失败");
	}

	@Override
	public void onSuccess(Object result) {
		try {
			activity.dismissProgress();
			// A body that is not a JSON object, or has no results array, throws JSONException and
			// ends in the failure toast.
			JSONObject jsonResult = new JSONObject(result.toString());
			WXWebpageObject webpage = new WXWebpageObject();
			JSONArray jsonArray = jsonResult.getJSONArray("results");
			webpage.webpageUrl = EventService.webpageBaseUrl + jsonArray.get(0).toString();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = activity.event.getEventName();
			msg.description = activity.event.getEventContent();
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbnail, 150, 150, true);
			msg.thumbData = CommonUtils.compressBitmapToBytes(thumbBmp, true, 32);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = activity.withTimestamp("webpage");
			req.message = msg;
			// isClosed picks the target: false sends to a chat session, true posts to the
			// timeline.
			req.scene = !activity.isClosed ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			activity.wxApi.sendReq(req);
		} catch (JSONException jsonException) {
			activity.showToastMessage("上传失败");
		}
	}
}
