/*
 * Callback that receives the zero-based list position the user picked.
 */
package com.alravia.ezoutdoor.dialog;

public interface ItemChoiceListener {
	void onItemChosen(int which);
}
