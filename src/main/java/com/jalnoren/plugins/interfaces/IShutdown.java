package com.jalnoren.plugins.interfaces;

/**
 * The shutdown plug-in: leaving the game.
 */
public interface IShutdown {
    void exitGameForSuperApp();

    void setExitGameAnalysis(int type, String firstVar, String secondVar, String thirdVar);
}
