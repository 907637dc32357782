/*
 * Serializable chat message bean with plain get/set pairs and no validation, stored in a local
 * SQLite table through the afinal annotation. Read state, processing state and media kind are raw
 * int or String codes whose allowed values are the constants in the nested Status, ProcessState
 * and Type classes, so callers should compare against those constants. The boxed Integer user
 * fields may be null when unset, while the primitive status fields default to 0.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The afinal Table annotation names the SQLite table chatMessage that instances are stored in.
 */
@Table(name = "chatMessage")
public class ChatMessage implements Serializable {
	private static final long serialVersionUID = 6365358944794760786L;
	/**
	 * Primitive long, so an unsaved message reads as 0 rather than null.
	 */
	private long id;
	/**
	 * 消息类型 {@link MessageType}
	 */
	private MessageType messageType;
	/**
	 * 消息类型[文本，图片，视频等] {@link Type}
	 */
	private String type;
	/**
	 * 是否阅读 {@link Status}
	 */
	private int status;
	/**
	 * 允许代办和添加好友的状态 {@link ProcessState}
	 */
	private int processStatus;
	/**
	 * 其他消息标题:添加好友的附言
	 */
	private String subject;
	/**
	 * 文本内容[文本，图片，视频哦]
	 */
	private String content;
	/**
	 *
	 * 文本描述[文本，图片，视频]
	 */
	private String  typeDescription;
	/**
	 * 附件URL
	 */
	private String url;
	private String contentType;

	/**
	 * Boxed Integer ids stay null until set, so an absent user can be told apart from id 0.
	 */
	private Integer toUser;
	private Integer requestUserId;

	/**
	 * The list is kept by reference: the setter stores the caller's list and the getter returns
	 * that same list, so changes on either side are shared.
	 */
	private List<Integer> targerUserList;

	private long createTime;


	/**
	 * Codes for processStatus; because the int field defaults to 0, a new message reports SUCCESS
	 * until set otherwise.
	 */
	public static  final class ProcessState {
		public static final int SUCCESS = 0;
		public static final int PROCESSING = 1;
		public static final int FAILED = 2;
	}

	public String getContent() {
		return content;
	}

	public String getContentType() {
		return contentType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getId() {
		return id;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public Integer getRequestUserId() {
		return requestUserId;
	}

	public int getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public List<Integer> getTargerUserList() {
		return targerUserList;
	}

	public Integer getToUser() {
		return toUser;
	}

	public String getType() {
		return type;
	}

	public String getTypeDescription() {
		return typeDescription;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 是否阅读:读、未读
	 *
	 */
	public static final class Status {
		/**
		 * status defaults to 0, so a freshly built message counts as UNREAD until setStatus(READ)
		 * is called.
		 */
		public static final int UNREAD = 0;
		public static final int READ = 1;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	public void setRequestUserId(Integer requestUserId) {
		this.requestUserId = requestUserId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTargerUserList(List<Integer> targerUserList) {
		this.targerUserList = targerUserList;
	}

	public void setToUser(Integer toUser) {
		this.toUser = toUser;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 消息类型:txt、图片、声音、视频
	 *
	 */
	public static final class Type {
		/**
		 * Type codes are strings, so the type field must be compared with equals, e.g.
		 * Type.TXT.equals(msg.getType()), not with ==.
		 */
		public static final String TXT = "1";
		public static final String IMAGE = "2";
		public static final String VOICE = "3";
		public static final String VIDEO = "4";
	}
}
