/*
 * Opens ImagesActivity on a chat picture and passes every picture in the conversation so the
 * viewer can page between them. It walks ChatAdapter's messages in order. Own pictures are added
 * by their url as is, and incoming ones by their downloaded file under IMAGE_SUB_DIR. It also
 * records where the clicked message falls among them.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alravia.ezoutdoor.account.StoragePaths;
import com.alravia.ezoutdoor.activity.ImagesActivity;
import com.alravia.ezoutdoor.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

class ImageClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	private final ChatMessage message;

	ImageClickListener(ChatAdapter boundInstance, ChatMessage message) {
		adapter = boundInstance;
		this.message = message;
	}

	public void onClick(View v) {
		List<String> urls = new ArrayList<String>();
		int position = 0;
		for (ChatMessage temp : adapter.messages) {
			if ("2".equals(temp.getContentType())){
				if (adapter.app.currentUser.id.equals(temp.getRequestUserId())){
					urls.add(temp.getUrl());
				}else{
					String[] split = temp.getUrl().split("/");
					urls.add(StoragePaths.IMAGE_SUB_DIR +  split[split.length - 1]);
				}
				// The index counts pictures only: if pictures sit at messages 2, 5 and 9 and
				// message 5 was clicked, position is 1. If no id matches, the viewer opens at 0.
				if (temp.getId() == message.getId())
					position = urls.size() - 1;
			}
		}
		Intent intent = new Intent(adapter.context, ImagesActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("urls", (ArrayList<String>) urls);
		b.putInt("image_position", position);
		b.putInt("notDownImage", 1); //聊天界面图片不需在下载
		intent.putExtras(b);
		adapter.context.startActivity(intent);
	}
}
