/*
 * Turns messages about a photo on the wall into yes/no confirmation dialogs. It stores the photo
 * path from msg.obj on the fragment, and the fragment itself receives both button clicks.
 */
package com.alravia.ezoutdoor.fragment;

import android.os.Handler;
import android.os.Message;

import com.alravia.ezoutdoor.MessageDialog;
import com.alravia.ezoutdoor.R;

/** 照片墙消息处理器 */
class ImageWallHandler extends Handler {

	final EventImageWallFragment fragment;

	ImageWallHandler(EventImageWallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// 获取操作对应的图片
		fragment.pendingPath = (String) msg.obj;

		// A what of 0 asks to post the photo and keeps the dialog in deleteDialog; a what of 1
		// asks to delete it and keeps the dialog in uploadDialog.
		switch (msg.what) {
		case 0:
			// 提交照片到排行
			if (fragment.pendingPath != null) {
				fragment.deleteDialog = MessageDialog.showDialog(fragment.getActivity(),
						fragment.getString(R.string.hint_image_post),
						fragment.getString(R.string.hint_image_post_detail), fragment.getString(R.string.label_no),
						fragment, fragment.getString(R.string.label_yes), fragment);
				fragment.deleteDialog.setCancelable(false);
				fragment.deleteDialog.show();
			}
			break;
		case 1:
			// 删除照片
			if (fragment.pendingPath != null) {
				fragment.uploadDialog = MessageDialog.showDialog(fragment.getActivity(),
						fragment.getString(R.string.hint_image_delete),
						fragment.getString(R.string.hint_image_delete_detail), fragment.getString(R.string.label_no),
						fragment, fragment.getString(R.string.label_yes), fragment);
				fragment.uploadDialog.setCancelable(false);
				fragment.uploadDialog.show();
			}
			break;
		default:
			break;
		}
	}
}
