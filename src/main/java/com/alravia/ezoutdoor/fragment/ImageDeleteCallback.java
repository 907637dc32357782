/*
 * Handles the server's reply to a photo delete request for the comma-separated paths it holds. If
 * the reply's success field reads true, it removes the matching local files and refreshes the
 * wall. A network failure, a false value or an unparsable reply only shows the failure toast.
 */
package com.alravia.ezoutdoor.fragment;

import android.util.Log;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;

/** 删除图片回调 */
class ImageDeleteCallback extends AjaxCallBack<Object> {

	final EventImageWallFragment fragment;

	private final StringBuilder filePaths;

	ImageDeleteCallback(EventImageWallFragment fragment,
			StringBuilder filePaths) {
		this.fragment = fragment;
		this.filePaths = filePaths;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		fragment.dismissLoadingDialog();
		fragment.showCustomToast(fragment.getString(R.string.msg_delete_picture_fail));
	}

	@Override
	public void onSuccess(Object data) {
		fragment.dismissLoadingDialog();

		JSONObject jsonObject = null;
		try {
			// 删除成功或失败
			jsonObject = new JSONObject(data.toString());
			// Boolean.valueOf is true only for the text "true", ignoring case, so any other value
			// counts as a failed delete.
			boolean isDeleted = Boolean.valueOf(jsonObject.getString("success"));

			// 判断是否删除成功
			if (!isDeleted) {
				fragment.showCustomToast(fragment.getString(R.string.msg_delete_picture_fail));
			} else {
				// Each path is mapped to its local file, which is deleted only if it exists; for
				// example, "a.jpg,b.jpg" gives two entries.
				String[] imagePaths = this.filePaths.toString().split(",");
				
				for(String path:imagePaths){
					// 删除文件
					String filePath = ImageUrls.toFilePath(path);
					File imageFile = new File(filePath);
					if (imageFile.exists()) {
						imageFile.delete();
					}
				}

				fragment.showCustomToast(fragment.getString(R.string.msg_delete_picture_success));
				fragment.onRefresh();
			}

		} catch (JSONException e) {
			Log.e("EventImageWallFragment", e.getMessage(), e);
			fragment.showCustomToast(fragment.getString(R.string.msg_delete_picture_fail));
		}
	}
}
