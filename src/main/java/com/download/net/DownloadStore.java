/*
 * Callbacks a host implements for the engine: config lookup, task updates and saving, completion,
 * the onQdaParsed list and errors.
 */
package com.download.net;

import com.download.task.DownloadInfo;

import java.util.List;

/**
 * The host's side of the engine: its settings and what it is told about the tasks.
 * Error codes: 0 network, 1 file deleted, 2 disk full, -1 unknown.
 */
public interface DownloadStore {

	EngineConfig getConfig();

	void updateTask(DownloadInfo info);

	void saveTasks(List infos);

	void onFinish(DownloadInfo info);

	void onQdaParsed(List items, boolean selection);

	void onError(DownloadInfo info, int reason);
}
