package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * Paths of the app's own storage.
 */
public class PathUtil {

    /**
     * The absolute path of the app's files folder, without a trailing separator.
     */
    public static String getSelfPath() {
        return App.get().getFilesDir().getAbsolutePath();
    }
}
