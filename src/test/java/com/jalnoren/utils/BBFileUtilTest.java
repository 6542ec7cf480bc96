/*
 * Checks BBFileUtil's existence checks and recursive delete on real files under
 * PathUtil.getSelfPath.
 */
package com.jalnoren.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BBFileUtilTest {

    @Test
    public void checkFileTrueOnlyForExistingFiles() throws IOException {
        // checkFile is expected to be true only for an existing regular file; a folder, a missing
        // path, null and an empty string all give false.
        File dir = new File(PathUtil.getSelfPath(), "bb_data/check");
        dir.mkdirs();
        File file = new File(dir, "ad.json");
        file.createNewFile();

        assertTrue(BBFileUtil.checkFile(file.getPath()));
        assertFalse(BBFileUtil.checkFile(dir.getPath()));
        assertFalse(BBFileUtil.checkFile(new File(dir, "missing.json").getPath()));
        assertFalse(BBFileUtil.checkFile(null));
        assertFalse(BBFileUtil.checkFile(""));
        // checkFileInFilesDir takes a path relative to the files directory, with slashes at both
        // ends. The check folder was made above, and the other folder never was.
        assertTrue(BBFileUtil.checkFileInFilesDir("/bb_data/check/"));
        assertFalse(BBFileUtil.checkFileInFilesDir("/bb_data/other/"));
    }

    @Test
    public void removeFileDeletesFolderWithContents() throws IOException {
        File root = new File(PathUtil.getSelfPath(), "bb_zmt/seq/com.a");
        File nested = new File(root, "frames");
        nested.mkdirs();
        new File(nested, "1.png").createNewFile();
        new File(root, "a.json").createNewFile();
        assertTrue(new File(nested, "1.png").isFile());

        // Removal must take the nested folder and files with it but leave the parent folder; a
        // second call on the deleted path must not throw.
        BBFileUtil.removeFile(root.getPath());
        assertFalse(root.exists());
        assertTrue(new File(PathUtil.getSelfPath(), "bb_zmt/seq").isDirectory());
        BBFileUtil.removeFile(root.getPath()); // missing: no error
    }
}
