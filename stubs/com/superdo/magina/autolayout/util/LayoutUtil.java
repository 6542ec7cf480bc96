// Stand-in for the auto-layout library's helper: pixel values as ints.
package com.superdo.magina.autolayout.util;

public class LayoutUtil {

    /**
     * The pixel value rounded to the nearest int, e.g. 0.2f * 1080 gives 216.
     */
    public static int float2Int(float value) {
        return Math.round(value);
    }
}
