/*
 * Saves a string map as a UTF-8 JSON file with Gson and reads it back through the one shared
 * instance. Both methods lock that instance, so reads and writes made through it never interleave.
 * Errors are logged, not thrown, and a read that fails in any way returns a new empty map.
 */
package com.jalnoren.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Stores a string map as a JSON file.
 */
public class KeyChainUtil {

    private static final KeyChainUtil INSTANCE = new KeyChainUtil();
    private final Gson gson = new Gson();

    public static KeyChainUtil get() {
        return INSTANCE;
    }

    /**
     * Writes the map to the file, replacing it; missing folders are created.
     */
    public synchronized void writeKeyChainFile(String path, HashMap<String, String> map) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The parent is null for a bare file name, which has no folder to create.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // A null map is written as {}, so the file always holds a JSON object.
            gson.toJson(map == null ? new HashMap<String, String>() : map, writer);
        } catch (IOException e) {
            BBLogUtil.e("writeKeyChainFile " + path + ": " + e);
        }
    }

    /**
     * Reads the map written by writeKeyChainFile; a missing or unreadable file gives an empty map.
     */
    public synchronized HashMap<String, String> readKeyChainFile(String path) {
        File file = new File(path);
        // A missing path or a directory counts as no data.
        if (!file.isFile()) {
            return new HashMap<>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            HashMap<String, String> map = gson.fromJson(reader, new TypeToken<HashMap<String, String>>() {
            }.getType());
            // Gson gives null for an empty file, which becomes an empty map here.
            return map == null ? new HashMap<>() : map;
        } catch (Exception e) {
            // Exception is caught, not only IOException, so malformed JSON also ends in an empty
            // map.
            BBLogUtil.e("readKeyChainFile " + path + ": " + e);
            return new HashMap<>();
        }
    }
}
