package com.jalnoren.utils;

import java.io.File;

/**
 * File checks and removal.
 */
public class BBFileUtil {

    /**
     * Whether the path, relative to the app's files folder, exists (file or folder).
     */
    public static boolean checkFileInFilesDir(String relPath) {
        if (relPath == null || relPath.isEmpty()) {
            return false;
        }
        return new File(PathUtil.getSelfPath(), relPath).exists();
    }

    /**
     * Whether the path names an existing file; folders, null and "" give false.
     */
    public static boolean checkFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return new File(path).isFile();
    }

    /**
     * Deletes a file, or a folder with everything in it. A missing path is ignored.
     */
    public static void removeFile(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
