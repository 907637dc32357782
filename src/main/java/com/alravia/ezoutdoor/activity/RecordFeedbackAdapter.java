/*
 * Shows the user's feedback questions with their time and, when there is one, the answer. Every
 * count and lookup reads activity.items, so the adapter always reflects whatever list the activity
 * currently holds. Rows are recycled through a RecordFeedbackViewHolder stored in the view tag.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.ListItem;
import com.alravia.ezoutdoor.net.CommonUtils;

import java.util.ArrayList;

public class RecordFeedbackAdapter extends BaseAdapter {

	private Context context;
	final RecordFeedbackActivity activity;

	public RecordFeedbackAdapter(RecordFeedbackActivity activity, Context context, ArrayList<ListItem> items) {
		this.activity = activity;
		this.context = context;
		// The constructor installs the given list as the activity's list; the load task passes
		// activity.items itself on refresh, so a single shared list is kept.
		activity.items = items;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem item = (ListItem) getItem(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		RecordFeedbackViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_person_feedback_item, null);
			holder = new RecordFeedbackViewHolder(this);
			holder.questionView = (TextView)convertView.findViewById(R.id.question);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.answerView = (TextView)convertView.findViewById(R.id.answer);
			convertView.setTag(holder);
		} else {
			holder = (RecordFeedbackViewHolder)convertView.getTag();
		}
		holder.questionView.setText(item.getQuestion());
		holder.timeView.setText(CommonUtils.formatMonthDayTime(item.getQuestionDatetime()));
		if(item.getAnswer()!=null && !"".equals(item.getAnswer())) {
			holder.answerView.setVisibility(View.VISIBLE);
			holder.answerView.setText(activity.getString(R.string.answer) + item.getAnswer());
		} else {
			// Clearing the text as well as hiding it keeps a recycled row from carrying the
			// previous item's answer.
			holder.answerView.setText("");
			holder.answerView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
