/*
 * Serializable bean tying a prize id, name and count to an Event; plain get/set pairs whose boxed
 * fields remain null until set.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 大奖日志实体类
 */
public class Dajiang implements Serializable {

	private static final long serialVersionUID = 2338626628775808298L;

	private Event event;
	private Integer prizeId;
	private String prizeName;
	/**
	 * Boxed Integer, so an unset count is null, not 0; unboxing it without a check throws
	 * NullPointerException.
	 */
	private Integer prizeCount;

	public Event getEvent() {
		return event;
	}

	public Integer getPrizeCount() {
		return prizeCount;
	}

	public Integer getPrizeId() {
		return prizeId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public void setPrizeCount(Integer prizeCount) {
		this.prizeCount = prizeCount;
	}

	public void setPrizeId(Integer prizeId) {
		this.prizeId = prizeId;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
}
