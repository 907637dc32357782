/*
 * A closed set of message kinds, each with a type code and a description. Both constructors are
 * private, so the three public constants ADD_FRIEND, TANMU and PRIVATE_CHAT are the only instances
 * this class creates.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * @Description: 用于数据库中消息表记录消息类型
 */
public class MessageType implements Serializable {

	private static final long serialVersionUID = -2489812174478516065L;

	/**
	 * Never called within the class.
	 */
	private MessageType() {
	}

	private MessageType(String type, String description) {
		this.type = type;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	/**
	 * 添加好友请求
	 */
	private static final String TYPE_01 = "01";
	private static final String DESCRIPTION_01 = "添加好友请求";
	/**
	 * Deserializing a MessageType creates a new object, and no equals is defined, so match values
	 * read back on getType() rather than comparing references to these constants.
	 */
	public static final MessageType ADD_FRIEND = new MessageType(TYPE_01, DESCRIPTION_01);

	/**
	 * 发送弹幕消息
	 */
	private static final String TYPE_02 = "02";
	private static final String DESCRIPTION_02 = "发送弹幕消息";
	public static final MessageType TANMU = new MessageType(TYPE_02, DESCRIPTION_02);

	/**
	 * 私聊
	 */
	private static final String TYPE_03 = "03";
	private static final String DESCRIPTION_03 = "私聊";
	public static final MessageType PRIVATE_CHAT = new MessageType(TYPE_03, DESCRIPTION_03);

	/**
	 * 消息类型
	 */
	private String type;
	/**
	 * 消息类型描述
	 */
	private String description;

}
