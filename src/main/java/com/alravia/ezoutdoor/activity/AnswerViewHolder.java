/*
 * Holds the four views of one answer row, so each row is searched only once, when it is inflated.
 * The constructor stores the holder as the row's tag, which is how AnswerListAdapter.getView gets
 * it back.
 */
package com.alravia.ezoutdoor.activity;

import android.view.View;
import android.widget.ImageView;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.view.HandyTextView;

class AnswerViewHolder {
	HandyTextView contentText;
	ImageView checkImage;
	ImageView markImage;
	HandyTextView numberText;
	
	final AnswerListAdapter adapter;

	public AnswerViewHolder(AnswerListAdapter adapter,View base) {
		this.adapter = adapter;
		
		this.contentText = (HandyTextView) base.findViewById(R.id.answer_txt);
		this.checkImage = (ImageView) base.findViewById(R.id.checked);
		this.markImage = (ImageView) base.findViewById(R.id.answer_mark);
		this.numberText = (HandyTextView) base
				.findViewById(R.id.answer_num);
		
		base.setTag(this);
	}
}
