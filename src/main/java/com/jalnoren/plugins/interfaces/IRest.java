package com.jalnoren.plugins.interfaces;

/**
 * The rest plug-in.
 */
public interface IRest {
    void showRest();
}
