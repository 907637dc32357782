/*
 * Background job that sends an ADD_FRIEND message from the logged-in user to the shown user
 * through dataCache. It always posts a what 0 message to friendHandler afterwards, with obj null
 * on success or the exception text on failure.
 */
package com.alravia.ezoutdoor.activity;

import android.os.Message;

import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.model.MessageType;

import java.util.ArrayList;
import java.util.List;

class AddFriendRequestRunnable implements Runnable {

    final AroundPersonDetailsActivity activity;

    AddFriendRequestRunnable(AroundPersonDetailsActivity aroundpersondetailsactivity) {
        super();
        this.activity = aroundpersondetailsactivity;
    }

    public void run() {
        Message message = this.activity.friendHandler.obtainMessage();
        // Set before the try so the success and failure outcomes both carry what 0.
        message.what = 0;
        List<Integer> targetUsers = new ArrayList<Integer>();
        Integer userId = this.activity.userId;
        try {
            targetUsers.add(userId);
            com.alravia.ezoutdoor.model.Message requestMessage = new com.alravia.ezoutdoor.model.Message();
            requestMessage.setMessageType(MessageType.ADD_FRIEND);
            requestMessage.setRequestUserId(this.activity.app.currentUser.id);
            requestMessage.setTargerUserList(targetUsers);
            // The sender name is nick, or loginId when nick is null, followed by a fixed request
            // phrase; with nick "Ann" the content is "Ann" plus that phrase.
            String s1 = (new StringBuilder(String.valueOf(
                    this.activity.app.currentUser.nick == null ? this.activity.app.currentUser.loginId
                            : this.activity.app.currentUser.nick)))
                    .append("请求加您为好友").toString();
            requestMessage.setContent(s1);
            this.activity.dataCache.sendMessage(requestMessage);
        } catch (ApiException e) {
            String s = e.getMessage();
            message.obj = s;
        } finally {
            // In finally so the handler is posted even when sendMessage throws; an exception other
            // than ApiException is rethrown after the post.
            this.activity.friendHandler.sendMessage(message);
        }
    }
}
