package com.alravia.ezoutdoor.view;

/**
 * Axis a FlipAnimation turns about.
 */
enum FlipAxis {
	Y
}
