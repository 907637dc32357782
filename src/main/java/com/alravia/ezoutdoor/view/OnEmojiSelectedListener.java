/*
 * Callback contract that receives the ChatEmoji passed to it on selection.
 */
package com.alravia.ezoutdoor.view;

import com.alravia.ezoutdoor.model.ChatEmoji;

/**
 * 表情监听事件
 */
public interface OnEmojiSelectedListener {
	public void onEmojiSelected(ChatEmoji chatEmoji);
}
