package com.jalnoren.plugins.pao;

import com.jalnoren.plugin.ninelogo.wall.WallDataManager;

/**
 * Access to the nine-logo wall plug-in.
 */
public class NineLogoPao {

    /**
     * Reloads the wall's tiles from the media-wall ad data (in the background).
     */
    public static void loadData() {
        WallDataManager.getInstance().loadWallData();
    }
}
