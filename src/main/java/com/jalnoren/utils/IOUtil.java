/*
 * Closes a stream without throwing: an IOException from close is printed and swallowed.
 */
package com.jalnoren.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IOUtil {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // The caller is never told that the close failed.
            e.printStackTrace();
        }
    }
}
