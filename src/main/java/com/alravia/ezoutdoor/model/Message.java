/*
 * Holds one message row. Its kind is kept both as a MessageType and as strings, alongside a status
 * from the constants below. It also records the requesting user, the target users, the event it
 * concerns and a creation time. Every field is reached through a plain getter and setter.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A friend request or danmu message; rows are stored in the "message" table through afinal's ORM.
 */
@Table(name = "message")
public class Message implements Serializable {
	/**
	 * Kept fixed so that serialized messages still read back after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Values of status: a new message is UNREAD until the user approves or rejects it.
	 */
	public static final int UNREAD = 0;
	public static final int APPROVE = 1;
	public static final int REJECT = 2;

	private long id;
	private MessageType messageType;
	private String type;
	private String typeDescription;
	/**
	 * An int starts at 0, so a new Message is UNREAD until setStatus is called.
	 */
	private int status;
	private String subject;
	private String content;
	/**
	 * Boxed, so it can be null when no requesting user is known, whereas the int eventId reads 0
	 * instead.
	 */
	private Integer requestUserId;
	/**
	 * Holds the list exactly as set, and its getter returns that same list; it stays null until
	 * set.
	 */
	private List<Integer> targerUserList;
	private int eventId;
	private long createTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getRequestUserId() {
		return requestUserId;
	}

	public void setRequestUserId(Integer requestUserId) {
		this.requestUserId = requestUserId;
	}

	public List<Integer> getTargerUserList() {
		return targerUserList;
	}

	public void setTargerUserList(List<Integer> targerUserList) {
		this.targerUserList = targerUserList;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
