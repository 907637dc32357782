/*
 * AsyncTask that searches users by the text in mobileInput. onPreExecute shows a searching
 * progress dialog, and the worker thread sends an HTTP GET and posts the reply to
 * activity.callbackHandler, which FriendResultHandler-style code reads by its what code.
 * onPostExecute then dismisses the progress dialog. The response, or the error text on failure, is
 * also stored in activity.searchKey and returned as the task result.
 */
package com.alravia.ezoutdoor.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.alravia.ezoutdoor.R;
import com.alravia.ezoutdoor.core.ApiException;
import com.alravia.ezoutdoor.core.ServerApi;
import com.alravia.ezoutdoor.net.HttpRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FriendSearchTask extends AsyncTask<Void, Void, String> {
    final AddFriendActivity activity;

    /**
     * Searches users in background and posts the result to the activity's handler.
     *
     */
    protected String searchFriends(Void... params) {
        Message message = activity.callbackHandler.obtainMessage();
        // what starts at 0 for success and is switched to 1 only when the request throws
        // ApiException.
        message.what = 0;
        StringBuffer urlBuilder = new StringBuffer();
        // The full path is /openLBS/location/userService/findUsersInfoBySelective/<keyword>/<user
        // id>/<token>, appended to ServerApi.baseUrl.
        urlBuilder.append("/openLBS/location");
        urlBuilder.append("/userService/findUsersInfoBySelective/");
        try {
            // The keyword is trimmed and form-encoded, so " a b " becomes a+b. If encoding throws,
            // this segment and its slash are left out.
            urlBuilder.append(URLEncoder.encode(activity.mobileInput.getText().toString().trim(), "utf-8") + "/");

        } catch (UnsupportedEncodingException e) {
            Log.e(AddFriendActivity.logTag, e.getMessage(), e);
        }
        urlBuilder.append(activity.app.currentUser.id + "/");
        // logged without the token
        String loggedUrl = ServerApi.baseUrl + urlBuilder.toString();
        // The token goes last so that loggedUrl, built just before, can stop short of it.
        urlBuilder.append(activity.app.currentUser.token);

        String urlString = ServerApi.baseUrl + urlBuilder.toString();
        HttpRequester requester = HttpRequester.getInstance();
        Log.d("resultString", "urlString: " + loggedUrl);

        try {
            // The same string is stored in searchKey, sent as message.obj and returned to
            // onPostExecute.
            activity.searchKey = requester.get(urlString);
            message.obj = activity.searchKey;
            return activity.searchKey;
        }
        catch (ApiException e) {
            activity.searchKey = e.getMessage();
            message.what = 1;
            Log.e(AddFriendActivity.logTag, e.getMessage(), e);
            return activity.searchKey;
        }
        finally {
            // Sending in finally means the handler gets the message whether get returns or throws.
            activity.callbackHandler.sendMessage(message);
        }
    }

    protected void onSearchResult(String nickList) {
        super.onPostExecute(nickList);
        activity.dismissProgress();
    }

    @Override
    protected String doInBackground(Void... params) {
        return searchFriends(params);
    }

    @Override
    protected void onPostExecute(String nickList) {
        onSearchResult(nickList);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress(activity.getString(R.string.label_searching));
    }

    FriendSearchTask(AddFriendActivity activity) {
        this.activity = activity;
    }
}
