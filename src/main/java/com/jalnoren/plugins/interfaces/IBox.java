/*
 * Calls that BoxPao forwards to the box module when it is loaded.
 */
package com.jalnoren.plugins.interfaces;

/**
 * The box plug-in.
 */
public interface IBox {
    void updateBlackListWithLittleTrain(String data);

    boolean isOpenLocalBox();

    void openLocalBox();
}
