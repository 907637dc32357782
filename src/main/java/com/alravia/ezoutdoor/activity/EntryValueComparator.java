/*
 * Orders map entries by their BigDecimal values in ascending order.
 */
package com.alravia.ezoutdoor.activity;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Map;

class EntryValueComparator implements Comparator {
	final CompetitioningActivity activity;

	EntryValueComparator(CompetitioningActivity activity) {
		this.activity = activity;
	}

	public int compare(Object first, Object second) {
		Map.Entry firstEntry = (Map.Entry) first;
		Map.Entry secondEntry = (Map.Entry) second;
		// compareTo ignores scale, so 1.0 and 1.00 compare equal; a null or non-BigDecimal value
		// throws.
		return ((BigDecimal) firstEntry.getValue())
				.compareTo((BigDecimal) secondEntry.getValue());
	}
}
