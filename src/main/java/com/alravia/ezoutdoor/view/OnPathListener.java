package com.alravia.ezoutdoor.view;

/**
 * Callback that receives the path string of a picked image.
 */
public interface OnPathListener {
    /**
     * 图片选择
     *
     * @param path 路径
     */
    void onPathPicked(String path);
}
