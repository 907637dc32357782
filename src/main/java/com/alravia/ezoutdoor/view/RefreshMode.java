package com.alravia.ezoutdoor.view;

/**
 * Which pulls a SwipeRefreshLayout answers: down from the start (refresh), up from the end (load
 * more), or both.
 */
public enum RefreshMode {
	PULL_FROM_START, PULL_FROM_END, BOTH;

	boolean allowsStart() {
		return this == PULL_FROM_START || this == BOTH;
	}

	boolean allowsEnd() {
		return this == PULL_FROM_END || this == BOTH;
	}
}
