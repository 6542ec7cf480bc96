package com.jalnoren.utils;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * The last path segment of a URL or path, without query or fragment:
     * "http://h/a/b.png?v=1" gives "b.png". null gives "".
     */
    public static String getFileName(String urlOrPath) {
        if (urlOrPath == null) {
            return "";
        }
        String s = urlOrPath;
        int cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        int slash = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
        return s.substring(slash + 1);
    }

    /**
     * The full name of an Android permission: "CAMERA" gives "android.permission.CAMERA"; a full
     * name is returned as is.
     */
    public static String getPermission(String name) {
        if (name == null || name.isEmpty() || name.contains(".")) {
            return name;
        }
        return "android.permission." + name;
    }
}
