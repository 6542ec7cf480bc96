package com.jalnoren.plugins.interfaces;

/**
 * The hot-fix plug-in: patch request and the game's patch path.
 */
public interface IHotFix {
    void startRequestServiceHotFixInfo();

    String getGamePatchPath();
}
