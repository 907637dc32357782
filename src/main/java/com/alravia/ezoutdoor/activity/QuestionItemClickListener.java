/*
 * Opens EventQuestionsDetailsActivity for a tapped question, passing that question's event id and
 * event name as the extras "eventId" and "eventName".
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alravia.ezoutdoor.model.TreasureQuestion;

class QuestionItemClickListener implements OnItemClickListener {

	final EventQuestionsActivity activity;

	QuestionItemClickListener(EventQuestionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent detailIntent = new Intent(activity,
				EventQuestionsDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The click position indexes activity.questions directly, so the adapter's row order must
		// match that list.
		bundle.putInt("eventId", ((TreasureQuestion) activity.questions.get(position)).getEventId());
		bundle.putString("eventName", ((TreasureQuestion) activity.questions.get(position)).getEventName());
		detailIntent.putExtras(bundle);
		activity.startActivity(detailIntent);
		

	}

}
