/*
 * Turns a server push into app state or in-app broadcasts. onReceive parses the pushData extra as
 * JSON and picks a handler from its first key. A login result updates the service client's
 * logged-in flag, while a BC push goes to dispatchPush, which routes it to a location, message or
 * prize handler. Each handler reads its JSON block, builds an object or extras, and sends the
 * matching Intent through the application; friend-request and private-chat messages are saved to
 * the database first. The Intent objects are fields reused for every push, so each handler
 * overwrites the same extra keys before sending.
 */
package com.alravia.ezoutdoor.receiver;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.alravia.ezoutdoor.BaseApplication;
import com.alravia.ezoutdoor.model.ChatMessage;
import com.alravia.ezoutdoor.model.Message;
import com.alravia.ezoutdoor.model.MessageType;
import com.alravia.ezoutdoor.model.Treasure;
import com.alravia.ezoutdoor.net.CommonUtils;
import com.alravia.login.PushMessageType;

import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 接收服务器推送的报文，然后发送广播给有关Activity
 */
public class AlraviaPushMsgReceiver extends BaseReceiver {
	private static final String logTag = AlraviaPushMsgReceiver.class.getName();
	private Intent locationIntent = new Intent("com.alravia.baidumap.receiver.GETTUI_LOCATION_RECEIVER");
	private Intent friendMessageIntent = new Intent("com.alravia.ezoutdoor.receiver.MESSAGE_01_RECEIVER");
	private Intent danmuIntent = new Intent("com.alravia.ezoutdoor.receiver.MESSAGE_02_RECEIVER");
	private Intent privateChatIntent = new Intent("com.alravia.ezoutdoor.receiver.MESSAGE_03_RECEIVER");
	// 领奖通知		
	private Intent treasureIntent = new Intent("com.alravia.ezoutdoor.receiver.TREASURE_RECEIVER");
	
	/**
	 * One Gson instance, shared by all handlers, maps JSON text onto Treasure, Message and
	 * ChatMessage.
	 */
	private Gson gson = new Gson();

	@Override
	public void onReceive(Context context, Intent intent) {
		// The host may make this receiver before the application's onCreate sets the singleton.
		application = BaseApplication.getInstance();
		Bundle bundle = intent.getExtras();
		JSONObject jsonMsg;
		// A push intent with no extras is ignored.
		if (bundle != null) {
			try {
				jsonMsg = new JSONObject(bundle.getString("pushData"));
				// The type comes from the first key of the payload. An empty object makes next()
				// throw NoSuchElementException, and a key that is not a PushMessageType name makes
				// valueOf throw IllegalArgumentException; both are logged below and the push is dropped.
				PushMessageType messageType = PushMessageType.valueOf(jsonMsg.keys().next().toString());
				switch (messageType) {
				case LI_RES: // 登录结果
					handleLoginResult(jsonMsg);
					break;
				case BC: // 广播消息
					dispatchPush(jsonMsg);
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NoSuchElementException e) {
				Log.e(logTag, "push data has no type key", e);
			} catch (IllegalArgumentException e) {
				Log.e(logTag, "unknown push type", e);
			}
		}
	}

	private void dispatchPush(JSONObject jsonMsg) {
		try {
			// The broadcast content sits under the BC code key; if that key is absent or not an
			// object, getJSONObject throws JSONException, which is printed below, and nothing is
			// sent.
			JSONObject contentJson = jsonMsg.getJSONObject(PushMessageType.BC.getCode());
			// Checks run in this order and only the first match is handled. A LocationTrack
			// payload is skipped unless rest is 1 (the app in use), so it reaches the later checks
			// and, with no Message or Treasure key, is logged as invalid.
			if (contentJson.has("LocationTrack") && 1 == application.rest) { // 位置数据
				handleLocationTrack(contentJson);
			} else if (contentJson.has("Message")) { // 消息
				handleMessage(contentJson);
			} else if (contentJson.has("Treasure")) {
				// 中奖消息
				handleTreasure(contentJson);
			} else {
				Log.e("invalid data:", jsonMsg.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleLoginResult(JSONObject jsonMsg) {
		try {
			JSONObject loginResultJson = jsonMsg.getJSONObject(PushMessageType.LI_RES.getCode());
			// getBoolean throws if success is missing or not boolean-like, and the catch below
			// then leaves the logged-in flag unchanged. On failure the server's description is
			// logged.
			if (!loginResultJson.getBoolean("success")) {
				application.serviceClient.setLoggedIn(false);
				Log.e(logTag, loginResultJson.getString("description"));
			} else {
				application.serviceClient.setLoggedIn(true);
				Log.i(logTag, "登陆成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 中奖处理
	 * @param jsonMsg
	 * @throws JSONException
	 */
	private void handleTreasure(JSONObject jsonMsg) throws JSONException {
		// getString also returns a nested object as its JSON text, which Gson then maps onto
		// Treasure.
		String treasureMsg = jsonMsg.getString("Treasure");
		Treasure treasure = gson.fromJson(treasureMsg, Treasure.class);
		treasureIntent.putExtra("treasure", treasure);
		application.sendBroadcast(treasureIntent);
	}

	private void handleMessage(JSONObject jsonMsg) throws JSONException {
		JSONObject messageJson = jsonMsg.getJSONObject("Message");
		// A message without messageType, or without type, or with a type other than the three
		// below is dropped without a log entry.
		if (messageJson.has("messageType")) {
			JSONObject msgTypeJson = messageJson.getJSONObject("messageType");
			if (msgTypeJson.has("type")) {
				String msgType = msgTypeJson.getString("type");
				if (MessageType.ADD_FRIEND.getType().equals(msgType)) {
					Message message = gson.fromJson(messageJson.toString(), Message.class);
					// The nested messageType's type and description are copied onto the message's
					// own fields before it is stored and broadcast.
					message.setType(message.getMessageType().getType());
					message.setTypeDescription(message.getMessageType().getDescription());
					try {
						// Keeps the number of stored friend messages bounded. When findAll,
						// ordered by createTime, returns 30 or more rows, the first row is deleted
						// before the save. Example: 30 rows, delete one to get 29, save to get 30
						// again. Only one row is removed per push, so a table already above 30
						// stays at its size.
						List<Message> messages = application.db.findAll(Message.class, "createTime");
						if (null != messages) {
							if (messages.size() >= 30) {
								application.db.deleteById(Message.class, messages.get(0).getId());
							}
						}
						application.db.save(message);
					} catch (SQLiteException e) {
						// A database error drops the Message table, and the broadcast below is
						// still sent.
						application.dropTable(Message.class);
						Log.e(logTag, e.getMessage(), e);
					}
					friendMessageIntent.putExtra("message", message);
					application.sendBroadcast(friendMessageIntent);
				} else if (MessageType.TANMU.getType().equals(msgType)) {
					// TANMU messages are broadcast without being stored.
					Message message = gson.fromJson(messageJson.toString(), Message.class);
					message.setType(message.getMessageType().getType());
					message.setTypeDescription(message.getMessageType().getDescription());
					danmuIntent.putExtra("message", message);
					application.sendBroadcast(danmuIntent);
				} else if (MessageType.PRIVATE_CHAT.getType().equals(msgType)) {
					ChatMessage chatMessage = gson.fromJson(messageJson.toString(), ChatMessage.class);
					chatMessage.setType(chatMessage.getMessageType().getType());
					chatMessage.setTypeDescription(chatMessage.getMessageType().getDescription());
					try { // 保存聊天信息
						// Any exception while saving drops the ChatMessage table, and the chat is
						// still broadcast.
						application.db.save(chatMessage);
					} catch (Exception e) {
						application.dropTable(ChatMessage.class);
						Log.e(logTag, e.getMessage(), e);
					}
					privateChatIntent.putExtra("message", chatMessage);
					application.sendBroadcast(privateChatIntent);
				}
			}
		}
	}

	private void handleLocationTrack(JSONObject jsonMsg) throws JSONException {
		// All five keys are required; a missing one throws JSONException up to dispatchPush, which
		// prints it, and no location is broadcast. direction is narrowed to float, and the long
		// date is formatted by CommonUtils.formatMonthDayTime before sending.
		JSONObject locationTrackJson = jsonMsg.getJSONObject("LocationTrack");
		locationIntent.putExtra("latitude", locationTrackJson.getDouble("latitude"));
		locationIntent.putExtra("longitude", locationTrackJson.getDouble("longitude"));
		locationIntent.putExtra("direction", (float) locationTrackJson.getDouble("direction"));
		locationIntent.putExtra("time", CommonUtils.formatMonthDayTime(locationTrackJson.getLong("date")));
		locationIntent.putExtra("userId", locationTrackJson.getString("userId"));
		application.sendBroadcast(locationIntent);
	}
}
