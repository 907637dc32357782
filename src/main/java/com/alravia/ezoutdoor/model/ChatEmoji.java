package com.alravia.ezoutdoor.model;

/**
 * One emoji of the chat face panel: its drawable id, the text token it stands for and its file name.
 * A blank entry (no character) pads a page; the delete key only has an id.
 */
public class ChatEmoji {
	private int id;
	private String character;
	private String faceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
}
