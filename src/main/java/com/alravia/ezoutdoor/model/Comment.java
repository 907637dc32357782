/*
 * Serializable comment bean that can nest: each Comment carries its author User and a list of
 * child Comment objects, so a thread forms a tree. The score and totalCount getters turn null into
 * 0, so callers always get a number even when those fields were never set. The other boxed fields
 * stay null until assigned.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {
	private static final long serialVersionUID = 4610077787676427236L;
	private Integer commentId;
	private String commentType;
	private User user;
	private Integer referenceId;
	private String commentContent;
	private Integer score;
	/**
	 * Boxed Long with no default, unlike score, so null means no update time was recorded.
	 */
	private Long lastUpdTime;
	private Integer lastUpdBy;
	/**
	 * Starts as an empty ArrayList so getCommentList is non-null on a new instance;
	 * setCommentList(null) undoes that.
	 */
	private List<Comment> commentList = new ArrayList<Comment>();
	private Integer totalCount;

	public String getCommentContent() {
		return commentContent;
	}

	public Integer getCommentId() {
		return commentId;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	public String getCommentType() {
		return commentType;
	}

	public Integer getLastUpdBy() {
		return lastUpdBy;
	}

	public Long getLastUpdTime() {
		return lastUpdTime;
	}

	public Integer getReferenceId() {
		return referenceId;
	}

	public Integer getScore() {
		// An unset score reads as 0, so a missing score and a real score of 0 cannot be told
		// apart.
		return score==null?0:score;
	}

	public Integer getTotalCount() {
		// Same null-to-0 rule as getScore, so callers can unbox the total without a null check.
		return totalCount == null ? 0 : totalCount;
	}

	public User getUser() {
		return user;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentId(Integer commentId) {
		this.commentId = commentId;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public void setLastUpdBy(Integer lastUpdBy) {
		this.lastUpdBy = lastUpdBy;
	}

	public void setLastUpdTime(Long lastUpdTime) {
		this.lastUpdTime = lastUpdTime;
	}

	public void setReferenceId(Integer referenceId) {
		this.referenceId = referenceId;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
