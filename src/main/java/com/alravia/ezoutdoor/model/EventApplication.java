/*
 * A serializable link between one user and one event, made of an application id and time plus the
 * user object and that user's sign-ins; signIn starts as an empty list.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请信息
 * 
 */
public class EventApplication implements Serializable {

	public static final long serialVersionUID = 5134990775257954626L;

	public User user;

	public List<EventSignIn> signIn = new ArrayList<EventSignIn>();

	public Integer eventApplicationId;

	public Integer eventId;

	public Integer userId;

	public Integer eventApplicationTime;

}
