/*
 * Holds the question, time and answer views of one feedback row so recycled rows can reuse them.
 */
package com.alravia.ezoutdoor.activity;

import android.widget.TextView;

class RecordFeedbackViewHolder {
	TextView questionView;
	TextView timeView;
	TextView answerView;
	final RecordFeedbackAdapter adapter;

	RecordFeedbackViewHolder(RecordFeedbackAdapter adapter) {
		this.adapter = adapter;
	}

}
