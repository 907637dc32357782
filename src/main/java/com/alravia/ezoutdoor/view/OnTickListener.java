/*
 * RippleView calls onTick after each draw with the newest circle's radius.
 */
package com.alravia.ezoutdoor.view;

/**
 * 水波监听
 */
public interface OnTickListener {
    void onTick(long radius);
}
