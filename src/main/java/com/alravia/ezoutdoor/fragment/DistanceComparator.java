/*
 * Orders events by their distance, nearest first, when AroundCompetitionLoadTask sorts fetched
 * events; the raw compare casts both arguments to Event.
 */
package com.alravia.ezoutdoor.fragment;

import com.alravia.ezoutdoor.model.Event;

import java.util.Comparator;

class DistanceComparator implements Comparator {

	final AroundCompetitionLoadTask task;

	DistanceComparator(AroundCompetitionLoadTask task) {
		this.task = task;
	}

	public int compareDistance(Event arg0, Event arg1) {
		return arg0.getDistance().compareTo(arg1.getDistance());
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareDistance((Event) arg0, (Event) arg1);
	}
}
