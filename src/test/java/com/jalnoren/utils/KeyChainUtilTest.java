/*
 * Checks that KeyChainUtil round-trips a map through a file in a JUnit temporary folder; the test
 * runs without Robolectric.
 */
package com.jalnoren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.HashMap;

public class KeyChainUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writtenMapIsReadBackAndReplacedOnRewrite() {
        // The folders in this path do not exist yet, so the write is expected to create them.
        String path = new File(tmp.getRoot(), "bb_zmt/keyChain/1").getPath();
        HashMap<String, String> map = new HashMap<>();
        map.put("com.a", "{\"image\":\"a.png\"}");
        map.put("com.b", "b");
        KeyChainUtil.get().writeKeyChainFile(path, map);
        assertEquals(map, KeyChainUtil.get().readKeyChainFile(path));

        HashMap<String, String> smaller = new HashMap<>();
        smaller.put("com.c", "c");
        // Rewriting with a smaller map must replace the old entries, not merge with them.
        KeyChainUtil.get().writeKeyChainFile(path, smaller);
        assertEquals(smaller, KeyChainUtil.get().readKeyChainFile(path));
    }

    @Test
    public void missingFileGivesEmptyMap() {
        // A missing file reads back as an empty map, not null.
        assertTrue(KeyChainUtil.get().readKeyChainFile(new File(tmp.getRoot(), "none").getPath()).isEmpty());
    }
}
