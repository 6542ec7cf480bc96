/*
 * A null collection is treated the same as an empty one.
 */
package com.jalnoren.utils;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
