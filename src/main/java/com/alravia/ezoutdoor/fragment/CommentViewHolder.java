/*
 * Caches the four views of one comment row so that a recycled row view can be refilled without
 * looking them up again.
 */
package com.alravia.ezoutdoor.fragment;

import android.widget.TextView;

import com.alravia.ezoutdoor.view.CacheView;

class CommentViewHolder {

	/** 用户头像 */
	CacheView avatarView;

	/** 用户名称 */
	TextView nameView;

	/** 评论内容 */
	TextView contentView;

	/** 评论时间 */
	TextView timeView;

	final EventCommentAdapter adapter;

	CommentViewHolder(EventCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
