/*
 * A serializable value object of three strings: image, type and parms. They are read and written
 * only through plain accessors with no checks or defaults, so each starts null.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

public class ImageAdvVO implements Serializable {

	private static final long serialVersionUID = -2571011668760480348L;

	
	private String image;
	private String type;
	private String parms;
	
	
	public String getImage() {
		return image;
	}
	public String getParms() {
		return parms;
	}
	public String getType() {
		return type;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setParms(String parms) {
		this.parms = parms;
	}
	public void setType(String type) {
		this.type = type;
	}
}
