/*
 * Update state and handling that JalnorenUpdatePao forwards to the loaded update module.
 */
package com.jalnoren.plugins.interfaces;

/**
 * The app update plug-in.
 */
public interface IJalnorenUpdate {
    boolean isUpdate();

    boolean isForceUpdate();

    int getUpdateDownloadStatus();

    void handleAppUpdate();
}
