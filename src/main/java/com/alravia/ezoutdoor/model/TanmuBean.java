/*
 * Carries one bullet-comment message: its text, the requesting user's id and a boolean flag read
 * through isMy().
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 *  弹幕 数据封装
 */
public class TanmuBean implements Serializable{

    private static final long serialVersionUID = -4781690576143757385L;

    private String content;
    /**
     * Boxed, so it reads null when the requester id was never set.
     */
    private Integer requestUserId;

    /**
     * Defaults to false; its accessors are named isMy and setMy.
     */
    private boolean isMy;

    public String getContent() {
        return content;
    }

    public Integer getRequestUserId() {
        return requestUserId;
    }

    public boolean isMy() {
        return isMy;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMy(boolean isMy) {
        this.isMy = isMy;
    }

    public void setRequestUserId(Integer requestUserId) {
        this.requestUserId = requestUserId;
    }

}
