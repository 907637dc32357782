/*
 * The six states a download can take; DownloadItem defaults to NO_STATUS.
 */
package com.alravia.ezoutdoor.download;

/**
 * 类功能描述：下载状态
 */
public enum DownloadStatus {

	NO_STATUS, PAUSE, DOWNLOADING, DOWNLOADED, DELETED, WAITING;

}
