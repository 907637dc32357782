/*
 * Adapts the comment list held by the fragment to list rows. Each row layout is inflated once and
 * then reused through a CommentViewHolder stored as the view tag. The constructor replaces the
 * fragment's list with a new empty one, so the adapter must be created before comments are added
 * to that list.
 */
package com.alravia.ezoutdoor.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.account.ImageUrls;
import com.alravia.ezoutdoor.account.UserDisplay;
import com.alravia.ezoutdoor.model.Comment;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.ezoutdoor.view.CacheView;

import java.util.ArrayList;

/** 评论信息适配器 */
public class EventCommentAdapter extends BaseAdapter {

	private Context context;

	final EventCommentFragment fragment;

	public EventCommentAdapter(EventCommentFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
		fragment.comments = new ArrayList<Comment>();
	}

	@Override
	public int getCount() {
		return fragment.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id does not stay with its comment when comments are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = (Comment) getItem(position);
		CommentViewHolder holder;
		// 根据布局文件生成转换视图对象
		LayoutInflater inflater = LayoutInflater.from(context);
		// A null convertView means no recycled row is available; otherwise the holder saved in its
		// tag gives back the same four views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_image_comment_item, null);
			holder = new CommentViewHolder(this);

			holder.avatarView = (CacheView) convertView.findViewById(R.id.imgAvatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.txtUserName);
			holder.contentView = (TextView) convertView.findViewById(R.id.txtComment);
			holder.timeView = (TextView) convertView.findViewById(R.id.txtCommentTime);

			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		ImageUrls.getUserImageUrl(comment.getUser() == null ? comment.getLastUpdBy() : comment.getUser().id);
		
		// The avatar is loaded only when the comment carries a user object.
		if (comment.getUser() != null) {
			fragment.loadUserIcon(holder.avatarView,comment.getUser().id, comment.getUser().image);
		}
		
		// 获取用户名称
		holder.nameView.setText(UserDisplay.getUserDisplayName(comment.getUser()));

		holder.contentView.setText(comment.getCommentContent());
		
		// A comment with no update time is shown with the current short time instead.
		if (comment.getLastUpdTime() == null) {
			holder.timeView.setText(CommonUtils.getNowShortTime());
		}else {
			holder.timeView.setText(CommonUtils.formatMonthDayTime(comment.getLastUpdTime()));
		}

		return convertView;
	}

}
