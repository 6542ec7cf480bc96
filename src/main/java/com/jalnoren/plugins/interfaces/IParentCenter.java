/*
 * Parent center calls: traffic protection state, feedback page and main page.
 */
package com.jalnoren.plugins.interfaces;

/**
 * The parent center plug-in.
 */
public interface IParentCenter {
    boolean getTrafficProtectionState();

    void openFeedback(String data);

    void showParentCenter();
}
