/*
 * Pagination state. Page number and page size give zero-based, inclusive first and last row
 * indexes, which are recomputed whenever either setter runs. setTotalCount derives the page count
 * and pulls pageNo back when it runs past the last page.
 */
package com.alravia.ezoutdoor.model;

import java.io.Serializable;

/**
 * 分页辅助类
 * 
 */
public class Pager implements Serializable {

	private static final long serialVersionUID = -1492468342359377836L;

	/** 当前页码 */
	private int pageNo = 1;

	/** 每页的记录数 */
	private int pageSize = 10;

	/** 总页数 */
	private int pageCount = 0;

	/** 总记录数 */
	private int totalCount = 0;

	/** 第一行的索引位置，数据库使用 */
	private int firstIndex = 0;

	/** 最后一行的索引位置，数据库使用 */
	private int endIndex = 0;

	/**
	 * Does not call initInDex, so endIndex stays 0 rather than 9 until a setter runs.
	 */
	public Pager() {
	}

	public Pager(int pageNo) {
		setPageNo(pageNo);
	}

	public Pager(int pageNo, int pageSize) {
		setPageNo(pageNo);
		setPageSize(pageSize);
	}

	/**
	 * For pageNo 3 and pageSize 10, firstIndex is (3-1)*10 = 20 and endIndex is 20+10-1 = 29.
	 */
	private void initInDex() {
		firstIndex = (pageNo - 1) * pageSize;
		endIndex = firstIndex + pageSize - 1;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public int getPageCount() {
		// Ceiling division computed from totalCount on every call, ignoring the stored pageCount.
		// For 25 records at size 10, (24/10)+1 = 3; a total below 1 gives 0.
		return (totalCount < 1) ? 0 : ((totalCount - 1) / pageSize + 1);
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Leaves pageSize unchanged, so the size stays as set.
	 */
	public void init() {
		pageNo = 1;
		pageCount = 0;
		totalCount = 0;
		firstIndex = 0;
		endIndex = 0;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageNo(int pageNo) {
		if (pageNo < 1) {
			this.pageNo = 1;
		} else {
			this.pageNo = pageNo;
		}
		initInDex();
	}

	public void setPageSize(int pageSize) {
		// A size below 1 falls back to 5, not to the field default of 10.
		if (pageSize < 1) {
			this.pageSize = 5;
		} else {
			this.pageSize = pageSize;
		}
		initInDex();
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		// Stores the derived count so the pageCount field matches the getter.
		pageCount = getPageCount();
		// With no records pageCount is 0, so pageNo becomes 0. In that case firstIndex and endIndex
		// keep their earlier values.
		if (pageNo > pageCount) {
			pageNo = pageCount;
			if (pageNo > 0) {
				initInDex();
			}
		}
	}
}
