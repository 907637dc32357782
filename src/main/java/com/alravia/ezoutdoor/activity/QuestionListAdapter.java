/*
 * Binds EventQuestionsActivity.questions to event_question_row views and reads the list live.
 * Callers that change the list must call notifyDataSetChanged or set a new adapter. Each row shows
 * the event name, the question label and the question count.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.TreasureQuestion;

class QuestionListAdapter extends BaseAdapter {
	
	final EventQuestionsActivity activity;
	
	QuestionListAdapter(EventQuestionsActivity activity){
		this.activity = activity;
	}

	public TreasureQuestion getQuestion(int position) {
		return (TreasureQuestion) activity.questions.get(position);
	}

	@Override
	public int getCount() {
		return activity.questions.size();
	}

	@Override
	public Object getItem(int position) {
		return getQuestion(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity.getApplicationContext(),R.layout.event_question_row, null);

			// the holder stores itself as the view's tag
			new QuestionViewHolder(this,convertView);
		}
		QuestionViewHolder holder = (QuestionViewHolder) convertView.getTag();

		TreasureQuestion question = getQuestion(position);
		holder.nameText.setText(question.getEventName());
		holder.labelText.setText(question.getQuestionLabel());
		// For example, a count of 5 is shown as 共5题.
		holder.countText.setText("共" + question.getQuestionCount() + "题");
		
	
		return convertView;
	}

}
