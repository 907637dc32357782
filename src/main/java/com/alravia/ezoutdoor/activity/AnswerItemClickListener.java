/*
 * Toggles the selection of a tapped answer and redraws the answer list, whose adapter then
 * recomputes the answered flags and selected ids.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class AnswerItemClickListener implements OnItemClickListener {

	final EventQuestionsDetailsActivity activity;

	AnswerItemClickListener(EventQuestionsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.answered = activity.answers.get(position).isSelected();
		activity.answers.get(position).setSelected(!activity.answered);
		// Clearing select-all makes the adapter draw each row from its answer's own selected state
		// instead of forcing every row to unselected.
		activity.answerAdapter.setSelectAll(false);

		activity.answerAdapter.notifyDataSetChanged();
		System.out.println("答案数量" + activity.selectedAnswerIds.size());

	}

}
