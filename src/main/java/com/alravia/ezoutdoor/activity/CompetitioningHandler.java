/*
 * Runs on the handler's thread and turns numbered messages into map and UI updates on the
 * competition activity. Code 0 flips a marker's visibility. Code 1 adds a treasure marker. Code 3
 * reveals the current target when it is near enough. Code 4 removes that target marker. Other
 * codes are ignored.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.Treasure;

class CompetitioningHandler extends Handler {
	final CompetitioningActivity activity;

	CompetitioningHandler(CompetitioningActivity competitioningActivity) {
		activity = competitioningActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// toggle the marker's visibility
			Marker marker = (Marker) msg.obj;
			if (marker != null) {
				// Each code 0 message flips the current state, so a marker blinks when these
				// messages are repeated.
				marker.setVisible(!marker.isVisible());
			}
			break;
		case 1:
			Treasure treasure = (Treasure) msg.obj;
			// The status text is refreshed before the marker is added.
			activity.updateStatusText();
			this.activity.addTreasureMarker(treasure, true, true);
			break;
		case 3:
			// show the target marker when it is close enough
			if (this.activity.targetLatLng == null) {
				break;
			}
			// The distance is stored as a string, and null means no location fix has been recorded
			// yet.
			if (this.activity.targetDistance == null) {
				this.activity
						.showToastMessage(this.activity.getString(R.string.sorry_not_locate));
				break;
			}
			double distance = Double
					.parseDouble(this.activity.targetDistance);
			// The negated test also treats a NaN distance as too far. For example, "320" reveals
			// the marker, while "501.5" or "NaN" only shows the too-far toast.
			if (!(distance <= 500)) {
				this.activity
						.showToastMessage(this.activity.getString(R.string.long_from_target));
				break;
			}
			BitmapDescriptor targetIcon = this.activity.hiddenTreasureIcon;
			StringBuilder info = new StringBuilder(
					this.activity.getString(R.string.cur_distance));
			info.append(this.activity.targetDistance);
			// Clue targets use the clue icon and message. Other targets keep the hidden-treasure
			// icon.
			if (this.activity.targetIsClue) {
				info.append(this.activity.getString(R.string.meter_to_reach_fromclue));
				targetIcon = this.activity.clueIcon;
			} else {
				info.append(this.activity.getString(R.string.meter_to_reach_fromget));
			}
			this.activity.showBottomToast(info.toString(),
					Toast.LENGTH_LONG);
			MarkerOptions options = new MarkerOptions()
					.position(this.activity.targetLatLng).icon(targetIcon)
					.zIndex(15);
			// The new marker carries no extra bundle and is kept as selectedMarker, so code 4 can
			// remove it later.
			this.activity.selectedMarker = (Marker) this.activity.baiduMap
					.addOverlay(options);
			CompetitioningActivity.accessSubmitMarkerTask(this.activity, this.activity.selectedMarker);
			break;
		case 4:
			// remove the target marker
			if (this.activity.selectedMarker != null) {
				this.activity.selectedMarker.remove();
			}
			// The compass is re-enabled even when no marker was present.
			this.activity.compassButton.setEnabled(true);
			break;

		}
	}
}
