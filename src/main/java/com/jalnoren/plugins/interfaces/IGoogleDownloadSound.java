package com.jalnoren.plugins.interfaces;

/**
 * The sound download plug-in: its loading view and the game's sound folder.
 */
public interface IGoogleDownloadSound {
    boolean isShowLoadingView();

    void showLoadingView();

    String gameGetSoundPath();
}
