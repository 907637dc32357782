/*
 * Callback contract with a single createCacheDirs method that takes no arguments.
 */
package com.alravia.ezoutdoor.view;

public interface OnFinishListener {
    public void createCacheDirs();
}
