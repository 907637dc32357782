/*
 * Reads the emoji list lines through CommonUtils.readEmojiList and passes them to
 * EmojiManager.loadEmojis. ensureLoaded runs it on a new thread.
 */
package com.alravia.ezoutdoor.net;

import android.content.Context;

class EmojiLoadTask implements Runnable {

	final EmojiManager owner;
	
	private final Context context;
	
	EmojiLoadTask(EmojiManager manager,Context context)
	{
		this.owner=manager;
		this.context=context;
	}

	@Override
	public void run() {
		owner.loadEmojis(CommonUtils.readEmojiList(context),context);
 	}

}
