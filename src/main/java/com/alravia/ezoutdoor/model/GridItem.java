/*
 * A plain holder for one grid cell's id, text, image and background, all set by the one
 * constructor and kept in public mutable fields.
 */
package com.alravia.ezoutdoor.model;

public class GridItem  {
	public int id;
	public String text;
	public int image;
	public int background;
	public GridItem(int id,String text,int image,int background) {
		this.id = id;
		this.text = text;
		this.image = image;
		this.background = background;
	}
}
