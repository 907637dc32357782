/*
 * Builds the JSON text for push login and logout requests, each a single object keyed by a
 * PushMessageType code and holding userId and userSecret. It is reached through one lazily created
 * shared instance.
 */
package com.alravia.login;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder {

    private static MessageBuilder instance;

    private MessageBuilder() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized MessageBuilder getInstance() {
        if (instance == null) {
            instance = new MessageBuilder();
        }
        return instance;
    }

    /**
     * Produces one-key JSON such as {"LI_REQ":{"userId":"u1","userSecret":"s1"}}; the outer key
     * comes from PushMessageType.
     */
    public String buildLoginRequest(String userId, String userSecret) throws JSONException {
        JSONObject data = new JSONObject();
        JSONObject msg = new JSONObject();
        data.put("userId", userId);
        data.put("userSecret", userSecret);
        msg.put(PushMessageType.LI_REQ.getCode(), data);
        return msg.toString();
    }

    /**
     * Same shape as the login request but keyed by LO_REQ, for example
     * {"LO_REQ":{"userId":"u1","userSecret":"s1"}}.
     */
    public String buildLogoutRequest(String userId, String userSecret) throws JSONException {
        JSONObject data = new JSONObject();
        JSONObject msg = new JSONObject();
        data.put("userId", userId);
        data.put("userSecret", userSecret);
        msg.put(PushMessageType.LO_REQ.getCode(), data);
        return msg.toString();
    }
}
