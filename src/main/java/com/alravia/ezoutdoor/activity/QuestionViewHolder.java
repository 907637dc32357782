/*
 * Caches the name, label and count views of one question row. The constructor stores the holder as
 * the row's tag so QuestionListAdapter.getView can retrieve it.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.HandyTextView;

class QuestionViewHolder {
	HandyTextView nameText;
	HandyTextView labelText;
	HandyTextView countText;
	
	final QuestionListAdapter adapter;

	public QuestionViewHolder(QuestionListAdapter adapter,View base) {
		this.adapter = adapter;
		
		this.nameText = (HandyTextView) base.findViewById(R.id.event_name);
		this.labelText = (HandyTextView) base.findViewById(R.id.event_type);
		this.countText = (HandyTextView) base
				.findViewById(R.id.tip_text);

		base.setTag(this);
	}
}
