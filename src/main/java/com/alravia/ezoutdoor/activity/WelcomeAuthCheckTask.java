/*
 * Startup check. If the cache holds an authUser with a token, it becomes the current user and
 * update checks and background work start; otherwise the existing current user's id is set to 0.
 * Both paths open MainActivity and finish the welcome screen.
 */
package com.alravia.ezoutdoor.activity;

import com.alravia.ezoutdoor.model.User;

class WelcomeAuthCheckTask implements Runnable {

	final WelcomeActivity activity;
	WelcomeAuthCheckTask(WelcomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
    	User authUser = (User) activity.app.cache.getAsObject("authUser");
    	if(authUser != null && authUser.token != null)
    	{    			
    		//判断存在用户凭证
    		activity.app.currentUser = authUser;
    		activity.tryDownloadUpdate();
    		activity.app.startBackgroundTask();
    		activity.app.refreshInBackground();
    	}
    	else
    	{
    		activity.app.currentUser.id = 0;
    	}
    	activity.openActivity(MainActivity.class);
		activity.finish();
	}

}
