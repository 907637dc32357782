/*
 * Background job started from AddFriendDialogListener that calls manager.deleteFriend with the
 * shown user's id, the current user's id and the current token, the ids passed as decimal strings.
 * Every outcome reaches winnersHandler as what 2. On success obj stays null; on a refusal or an
 * ApiException, obj holds a failure-prefix string followed by the server description or the
 * exception message.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Message;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Removes the shown user from the logged-in user's friends (the profile's remove-friend dialog).
 */
class AddFriendRunnable implements Runnable {

    final AddFriendDialogListener owner;

    AddFriendRunnable(final AddFriendDialogListener owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        Message message = this.owner.activity.winnersHandler.obtainMessage();
        List<User> list = new ArrayList<User>();
        User user = new User();
        user.id = this.owner.activity.userId;
        list.add(user);
        try {
            // Each StringBuilder append turns an int id into its decimal text, so id 42 is sent as
            // "42".
            Map<String, Object> result = this.owner.activity.manager.deleteFriend((new StringBuilder()).append(
                    user.id)
                    .toString(), (new StringBuilder()).append(this.owner.activity
                    .app.currentUser.id).toString(), this.owner.activity.app.currentUser.token);
            // Posts what 2 to winnersHandler with the list position in arg1, and the server's reason in obj
            // when it refused.
            message.what = 2;
            // arg1 is set only on this path; the exception path below leaves it unset.
            message.arg1 = this.owner.activity.position;
            // Only a Boolean TRUE under isSuccess counts as success; a missing key, null or any
            // other value takes the refusal branch.
            if (!Boolean.TRUE.equals(result.get("isSuccess"))) {
                message.obj = this.owner.activity.getString(R.string.app_request_add_friend_faile)
                        + result.get("messageDescript");
            }
            this.owner.activity.winnersHandler.sendMessage(message);
        } catch (ApiException e) {
            e.printStackTrace();
            // The prefix is the same failure string the refusal branch uses, followed here by the
            // exception message instead of messageDescript.
            String s1 = (new StringBuilder(String.valueOf(this.owner.activity
                    .getString(R.string.app_request_add_friend_faile)))).append(e.getMessage())
                    .toString();
            message.what = 2;
            message.obj = s1;
            this.owner.activity.winnersHandler.sendMessage(message);
        }
    }
}
