/*
 * Serializable value object for one system constant, with public fields and no accessors; callers
 * read and write the fields directly.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 系统常量VO实体
 */
public class ConstantsVO implements Serializable {

    private static final long serialVersionUID = 5775517721172732002L;

    public Integer constantsId;

    /**
     * 系统常量类型
     */
    public String constantsType;
    
    /**
     * 系统常量输出时的code值
     */
    public String code;
    
    /**
     * 系统常量值
     */
    public String constantsValue;

}
