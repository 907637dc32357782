/*
 * Opens SwitchCityActivity for a result under request code 2, and MainActivity receives the reply
 * in onActivityResult with that code.
 */
package com.alravia.ezoutdoor.activity;

import android.content.Intent;
import android.view.View;

class OpenCitySwitchListener implements View.OnClickListener {
	final private MainActivity activity;
	
	OpenCitySwitchListener (MainActivity act){
		activity=act;
	}
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(activity, SwitchCityActivity.class);
			activity.startActivityForResult(intent, 2);

	}
}
