/*
 * Drives a polling loop on a background thread. While the activity's radar and dialog flags are
 * set, it sends message 1 every 10 ms until radarTick passes 5. It then clears radarRunning, sends
 * message 2 and exits.
 */
package com.alravia.ezoutdoor.activity;

class CountdownThread extends Thread {
	final CompetitioningActivity activity;

	CountdownThread(CompetitioningActivity competitioningActivity) {
		activity = competitioningActivity;
	}

	@Override
	public void run() {
		while (this.activity.radarRunning && this.activity.dialogsEnabled) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			if (this.activity.radarTick <= 5) {
				this.activity.messageHandler
						.sendEmptyMessage(1);
			} else {
				// Clearing the flag ends the loop after this pass, so message 2 is sent once.
				this.activity.radarRunning = false;
				this.activity.messageHandler
						.sendEmptyMessage(2);
			}

			try {
				Thread.currentThread();
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag makes the check at the top of the next pass break
				// the loop.
				Thread.currentThread().interrupt();
			}
		}
	}
}
