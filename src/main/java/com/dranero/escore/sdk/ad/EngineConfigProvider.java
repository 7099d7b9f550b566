/*
 * Acts as the download engine's DownloadStore. It builds the engine configuration on request and
 * passes each finished download's id to DownloadManager. The remaining store callbacks do nothing
 * here.
 */
package com.dranero.escore.sdk.ad;

import com.download.net.DownloadStore;
import com.download.net.EngineConfig;
import com.download.net.Logger2;
import com.download.task.DownloadInfo;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.report.DownloadManager;

import java.util.List;

public class EngineConfigProvider implements DownloadStore {
    
    private static EngineConfigProvider instance = null;
    
    /**
     * The instance is created on the first call and reused afterwards; its creation is not guarded
     * by a lock.
     */
    public static EngineConfigProvider getInstance() {
        if(instance == null) {
            instance = new EngineConfigProvider();
        }
        return instance;
    }
    
    @Override
    public EngineConfig getConfig() {
        // A new config is built on every call from a fixed log folder path, the current
        // SdkConfig.logLevel and 3. If the constructor throws, null is returned.
        EngineConfig engineConfig = null;
        try {
            engineConfig = new EngineConfig("/YJFDownloads/" + ".Log/", SdkConfig.logLevel, 3);
        } catch (Exception e) {
            Logger2.debug("[ERR]", "getEngineConfigInfo: " + e);
            engineConfig = null;
        }
        return engineConfig;
    }

    @Override
    public void saveTasks(List infos) {}

    @Override
    public void updateTask(DownloadInfo info) {}

    @Override
    public void onFinish(DownloadInfo info) {
        // Only the download id is passed on, and DownloadManager decides how to react to the
        // change.
        DownloadManager.notifyTaskChanged(info.downloadId);
    }

    @Override
    public void onQdaParsed(List infos, boolean success) {}

    @Override
    public void onError(DownloadInfo info, int completed) {}
    
}
