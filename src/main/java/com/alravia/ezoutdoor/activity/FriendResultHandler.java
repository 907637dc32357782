/*
 * Handles the reply that FriendSearchTask posts. For what 0, obj is the raw response string, which
 * activity.withTimestamp turns into users. A non-empty list replaces userList and refreshes
 * resultAdapter. A null or empty list clears the results, shows a no-user toast and opens the
 * add-friend dialog for the keyword typed in mobileInput. For what 1, a fixed connection-error
 * toast is shown, and other codes do nothing.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Handler;
import android.os.Message;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.model.FuzzySearchUser;

import java.util.List;

class FriendResultHandler extends Handler {
    final AddFriendActivity activity;

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                String friendString = (String)message.obj;
                activity.userList.clear();
                List<FuzzySearchUser> haveUsers = activity.withTimestamp(friendString);
                if ( haveUsers != null && haveUsers.size() > 0) {
                    activity.userList.addAll(haveUsers);
                    activity.resultAdapter.notifyDataSetChanged();
                }
                else {
                    activity.showToast(R.string.selected_nouser);
                    activity.userList.clear();
                    activity.resultAdapter.notifyDataSetChanged();
                    activity.keyword = activity.mobileInput.getText().toString();
                    activity.showAddFriendDialog(activity.keyword);
                }
                break;
            case 1:
                activity.showToastMessage("连接服务器出错，请检查网络连接或稍后再试");
                break;
            default:
                break;
        }
    }

    FriendResultHandler(AddFriendActivity activity) {
        this.activity = activity;
    }
}
