/*
 * Handles broadcasts that report a captured treasure. When the treasure belongs to the current
 * event, it marks the matching entry in the activity's treasures list as taken and copies its
 * record. It then recounts foundTreasureCount over the whole list and posts message 1 with the
 * treasure to treasureHandler. The handler null check matters because onDestroy sets
 * treasureHandler to null.
 */
package com.alravia.ezoutdoor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alravia.ezoutdoor.model.Treasure;

/**
 * 
 * 宝藏的广播接收者
 * 
 */
public class CompetitioningActivity$TreasureReceiver extends BroadcastReceiver {
	final CompetitioningActivity activity;

	public CompetitioningActivity$TreasureReceiver(CompetitioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Treasure rpe = (Treasure) intent.getExtras().get("treasure");
		if (rpe.getEventId() == activity.event.getEventId().intValue()) {
			// The count is reset and then rebuilt from every entry's isGet flag, so a repeated
			// broadcast for the same treasure cannot raise it twice.
			activity.foundTreasureCount = 0;
			for (int i = 0; i < activity.treasures.size(); i++) {
				Treasure dbp = activity.treasures.get(i);
				if (rpe.getTreasureId() == dbp.getTreasureId()) {
					dbp.setIsGet("1");
					dbp.setTreasureRecord(rpe.getTreasureRecord());
				}
				if ("1".equals(dbp.getIsGet())) {
					activity.foundTreasureCount++;
				}
			}
			if (activity.treasureHandler != null) {
				Message message = activity.treasureHandler.obtainMessage();
				message.what = 1;
				message.obj = rpe;
				activity.treasureHandler.sendMessage(message);
			}
		}
	}
}
