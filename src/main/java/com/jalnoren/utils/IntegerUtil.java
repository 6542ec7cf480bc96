package com.jalnoren.utils;

/**
 * Number parsing.
 */
public class IntegerUtil {

    /**
     * The string as an int; null, "" and non-numbers give 0.
     */
    public static int str2Int(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
