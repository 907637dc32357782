/*
 * Feeds a list of ChatEmoji to an adapter view, inflating one emoji_cell per slot and reusing
 * cells through an EmojiHolder kept in each view's tag. Each cell is drawn in one of three ways:
 * the delete icon, an empty slot when the emoji has no character, or the emoji image.
 */
package com.alravia.ezoutdoor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.ChatEmoji;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
	private List<ChatEmoji> emojis;
	private LayoutInflater inflater;
	/**
	 * Set once in the constructor from the list size, so getCount does not follow later changes to
	 * the list.
	 */
	private int count=0;

	public EmojiAdapter(Context context, List<ChatEmoji> datas) {
		inflater = LayoutInflater.from(context);
		emojis = datas;
		count=emojis.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatEmoji emoji = (ChatEmoji) emojis.get(position);
		EmojiHolder holder;
		// Only new cells are inflated; a recycled cell keeps its holder in the tag, so
		// findViewById runs once per cell.
		if (convertView == null) {
			holder = new EmojiHolder(this);
			convertView = inflater.inflate(R.layout.emoji_cell, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_emoji);
			convertView.setTag(holder);
		} else {
			holder = (EmojiHolder) convertView.getTag();
		}

		if (emoji.getId()==R.drawable.emoji_del) {// 如果是删除图标
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageResource(emoji.getId());
		} else {
			if (TextUtils.isEmpty(emoji.getCharacter())) {// 如果是空白，隐藏
				convertView.setBackgroundDrawable(null);
				// Clearing the image matters for recycled cells, which would otherwise still show
				// the emoji from their previous position.
				holder.icon.setImageDrawable(null);
			} else {// 如果是内容
				holder.icon.setTag(emoji);
				holder.icon.setImageResource(emoji.getId());
			}
		}
		
		return convertView;
	}

}
