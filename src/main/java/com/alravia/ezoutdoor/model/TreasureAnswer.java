/*
 * Holds one answer option for a question: its id, its text, a right-or-wrong flag stored as a
 * string, the owning question id and a selection flag.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 答案选择
 * 
 */
public class TreasureAnswer implements Serializable{

	private static final long serialVersionUID = -7141443841175094051L;

	/**是否正确答案**/
	public static final String IS_RIGHT = "isRight";

	/** 否 0  是 1**/
	public static final String IS_RIGHT_1 = "1";
	/**
	 * Unlike IS_RIGHT, which is the key string "isRight", these two are the values that isRight is
	 * compared against with equals.
	 */
	public static final String IS_RIGHT_0 = "0";

	private Integer answerId;
	/**答案内容**/
	private String answerContent;
	/**0否1是**/
	private String isRight;

	/**问答题ID**/
	private Integer questionId;

	/**是否被选中**/
	private boolean selected;

	public String getAnswerContent() {
		return answerContent;
	}

	public Integer getAnswerId() {
		return answerId;
	}

	public String getIsRight() {
		return isRight;
	}

	public Integer getQuestionId() {
		return questionId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public void setAnswerId(Integer answerId) {
		this.answerId = answerId;
	}

	public void setIsRight(String isRight) {
		this.isRight = isRight;
	}

	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}

	/**
	 * Stores only the selection state and does not check isRight; the flag is false until set.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
