/*
 * Plain holder for one offline-map download: its name, count, progress, status and city id, read
 * and written through getters and setters that do no checks.
 */
package com.alravia.ezoutdoor.download;

/**
 * 类功能描述：下载信息类
 */
public class DownloadItem {
	private String name;
	/** 取总的次数 */
	private int count;
	/** 下载进度 */
	private int progress;
	/** 下载状态 */
	private DownloadStatus status = DownloadStatus.NO_STATUS;
	/** 离线地图的城市编号 */
	private int cityId;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	public void setStatus(DownloadStatus status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

}
