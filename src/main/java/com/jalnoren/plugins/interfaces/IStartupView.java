package com.jalnoren.plugins.interfaces;

/**
 * The startup view plug-in.
 */
public interface IStartupView {
    void removeStartupView();
}
