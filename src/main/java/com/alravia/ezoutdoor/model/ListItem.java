/*
 * A serializable question-and-answer entry holding the question, its contact and sender, the
 * answer and both times, all through plain accessors.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class ListItem implements Serializable {

	private static final long serialVersionUID = 5194379069347798756L;

	private String answer;
	private String answerDatetime;
	private String backPerson;
	private String contact;
	/**
	 * Primitive int, so an unset id reads 0.
	 */
	private int id;
	private String question;
	/**
	 * A primitive long while answerDatetime is a String, so the two times need different handling;
	 * unset, it reads 0.
	 */
	private long questionDatetime;

	
	public String getAnswer() {
		return answer;
	}

	public String getAnswerDatetime() {
		return answerDatetime;
	}

	public String getBackPerson() {
		return backPerson;
	}

	public String getContact() {
		return contact;
	}

	public int getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public long getQuestionDatetime() {
		return questionDatetime;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAnswerDatetime(String answerDatetime) {
		this.answerDatetime = answerDatetime;
	}

	public void setBackPerson(String backPerson) {
		this.backPerson = backPerson;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQuestionDatetime(long questionDatetime) {
		this.questionDatetime = questionDatetime;
	}

}
