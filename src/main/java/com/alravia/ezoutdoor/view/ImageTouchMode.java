package com.alravia.ezoutdoor.view;

/**
 * 模型框样式
 * Move:移动 Grow:区域
 */
public enum ImageTouchMode {
    /**
     * Constant order fixes each ordinal, so new constants belong at the end.
     */
    None, Move, Grow
}
