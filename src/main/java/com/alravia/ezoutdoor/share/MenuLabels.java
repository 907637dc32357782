/*
 * Holds the three share-menu option labels, with cancel last.
 */
package com.alravia.ezoutdoor.share;

public class MenuLabels {

	public static final String[] labels = new String[] { "微信好友", "微信朋友圈", "取消" };
}
