/*
 * Download lifecycle states: STOPPED at first, STARTED on launch, then OK or FAILED.
 */
package com.mironix.download;

public enum DownloadStatus {
    DOWNLOAD_STATUS_STARTED, DOWNLOAD_STATUS_STOPPED, DOWNLOAD_STATUS_OK, DOWNLOAD_STATUS_FAILED;
}
