/*
 * Checks an asset by opening it. try-with-resources closes the stream at once, and any
 * IOException, such as one for a missing file, gives false.
 */
package com.jalnoren.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset helpers.
 */
public class AssetsUtil {

    /**
     * Whether the asset file can be opened.
     */
    public static boolean checkFileExist(Context context, String assetPath) {
        if (context == null || assetPath == null || assetPath.isEmpty()) {
            return false;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
