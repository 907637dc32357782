/*
 * Receives a chosen index; DismissClickListener passes the list view's touched position.
 */
package com.alravia.ezoutdoor.view;

/**
 * 删除界面消息响应
 */
public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
