/*
 * Pairs one User with an Integer rank and total count for a ranking row; it holds a single entry,
 * not a collection.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class TreasureRecordVOList implements Serializable{

	private static final long serialVersionUID = -2180622027094065301L;
	
	/**
	 * Both numbers are boxed and read null when unset.
	 */
	private Integer rank;

	private Integer totalCount;
	
	private User user;
	
	
	public Integer getRank() {
		return rank;
	}
	public Integer getTotalCount() {
		return totalCount;
	}
	public User getUser() {
		return user;
	}
	public void setRank(Integer rank) {
		this.rank = rank;
	}
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
	

}
