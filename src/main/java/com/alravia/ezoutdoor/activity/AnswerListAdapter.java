/*
 * Binds the activity's answers to event_answer_row views. While drawing each row, getView also
 * writes state back into EventQuestionsDetailsActivity: the row's entry in answeredFlags, the
 * rebuilt selectedAnswerIds list and the submit button's background. These values are recomputed
 * on every row draw, so they reflect the flags as of the latest getView call.
 */
package com.alravia.ezoutdoor.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.TreasureAnswer;

class AnswerListAdapter extends BaseAdapter {

	/**
	 * When true, each drawn row is forced to unselected and its answer's selected state is
	 * cleared; AnswerItemClickListener sets it back to false.
	 */
	private boolean selectAll;
	
	final EventQuestionsDetailsActivity activity;

	AnswerListAdapter(EventQuestionsDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	public TreasureAnswer getAnswer(int position) {
		return activity.answers.get(position);
	}

	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}

	@Override
	public int getCount() {
		return activity.answers.size();
	}

	@Override
	public Object getItem(int position) {
		return getAnswer(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity.getApplicationContext(),R.layout.event_answer_row, null);
			// the holder stores itself as the view's tag
			new AnswerViewHolder(this,convertView);
		}

		AnswerViewHolder holder = (AnswerViewHolder) convertView.getTag();
		
		getAnswer(position);
		// questionCount is reset from the current question's answer list on every draw and sizes
		// the id loop below; for example, 4 answers give a loop over positions 0 to 3.
		activity.questionCount = activity.currentQuestion.getTreasureAnswerList().size();
		String[] answerContent = new String[activity.questionCount]; 
		for (int m = 0; m < activity.questionCount; m++) {
			answerContent[m] = ((TreasureAnswer) activity.currentQuestion.getTreasureAnswerList().get(m)).getAnswerContent();
		}

		holder.numberText.setText(String.valueOf((position+1)));
		holder.contentText.setText(activity.answers.get(position).getAnswerContent());
		
		// Select-all takes precedence over the answer's own state: the row shows the unselected
		// images and the answer itself is cleared.
		if (selectAll) {
			holder.markImage.setBackgroundResource(2130837888);
			holder.checkImage.setBackgroundResource(R.drawable.ic_false);
			activity.answers.get(position).setSelected(false);
			activity.flag = false;
			activity.answeredFlags[position]= activity.flag;// 未作答标志
			System.out.println(activity.answeredFlags[position]);
		} else if (activity.answers.get(position).isSelected()) {
			Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_true);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), 20);
			
			holder.markImage.setBackgroundResource(R.drawable.ic_textview);
			holder.checkImage.setBackgroundResource(R.drawable.ic_true);
			activity.flag = true;
			activity.answeredFlags[position]= activity.flag;// 已作答标志
		} else {
			holder.markImage.setBackgroundResource(2130837888);
			holder.checkImage.setBackgroundResource(R.drawable.ic_false);
			activity.flag = false;
			activity.answeredFlags[position]= activity.flag;// 未作答标志
		}
		
		// The ids are rebuilt from scratch from answeredFlags, which needs at least questionCount
		// entries; for example, flags true, false, true yield the ids of answers 0 and 2.
		activity.selectedAnswerIds.clear();
		
		for (int i = 0; i < activity.questionCount; i++) { 
			if(activity.answeredFlags[i]){
				TreasureAnswer answer = (TreasureAnswer) activity.currentQuestion.getTreasureAnswerList().get(i);
				activity.selectedAnswerIds.add(answer.getAnswerId());
			}
		}
		
		System.out.println("daan" + activity.selectedAnswerIds.size());
		// The submit button's background shows whether at least one answer is currently selected.
		if (activity.selectedAnswerIds.size() > 0) {
			activity.submitButton.setBackgroundResource(R.drawable.ic_v2);
		}else{
			activity.submitButton.setBackgroundResource(2130837888);
		}
		


		return convertView;
	}

}
