/*
 * Plain JUnit checks of StringUtil's file-name and permission helpers and of MD5Encode's lowercase
 * hex output.
 */
package com.jalnoren.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void fileNameIsLastPathSegmentWithoutQueryOrFragment() {
        // Query and fragment are dropped before the last slash is looked for, so slashes inside
        // them don't count. A trailing slash or null gives an empty name.
        assertEquals("b.png", StringUtil.getFileName("http://127.0.0.1:8765/res/a/b.png?v=2&p=x/y.jpg"));
        assertEquals("c.zip", StringUtil.getFileName("https://h/c.zip#part/2"));
        assertEquals("d.json", StringUtil.getFileName("/data/files/bb_zmt/d.json"));
        assertEquals("e.png", StringUtil.getFileName("e.png"));
        assertEquals("", StringUtil.getFileName("http://h/dir/"));
        assertEquals("", StringUtil.getFileName(null));
    }

    @Test
    public void permissionShortNameGetsAndroidPrefix() {
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", StringUtil.getPermission("WRITE_EXTERNAL_STORAGE"));
        // A name that already carries the android.permission prefix is returned unchanged.
        assertEquals("android.permission.CAMERA", StringUtil.getPermission("android.permission.CAMERA"));
    }

    @Test
    public void md5OfKnownValues() {
        // These are the standard MD5 digests of "abc" and of the empty string.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.MD5Encode("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.MD5Encode(""));
    }
}
