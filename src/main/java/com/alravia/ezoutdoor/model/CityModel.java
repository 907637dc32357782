/*
 * Serializable city bean with a string id, a display name and two sort-key strings; get/set pairs
 * only, every field null until set.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 城市实体类
 */
public class CityModel implements Serializable {

	private static final long serialVersionUID = -6317510020908068806L;

	private String id;
	private String cityName;
	/**
	 * The sort keys are never derived from cityName here; whoever fills the bean must set them.
	 */
	private String nameSort;
	private String allNameSort;

	public String getAllNameSort() {
		return allNameSort;
	}

	public String getCityName() {
		return cityName;
	}

	public String getId() {
		return id;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setAllNameSort(String allNameSort) {
		this.allNameSort = allNameSort;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}

}
