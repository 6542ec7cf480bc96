/*
 * Static helpers save, delete and read a single data.json file under a given directory as UTF-8
 * text, creating the directory on save.
 */
package com.jalnoren.plugin.googlead.storage;

import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 说明：数据保存的Json操作类
 */
public class JsonFileStore {

    private static final String TAG = "a";

    /**
     * 保存本地
     */
    public static void saveJson(String rootPath, String json) {
        StringBuilder data = new StringBuilder();
        try {
            //存放Json源文件的根目录
            File root = new File(rootPath);
            // The mkdirs result is not checked; a failed creation shows up as an IOException when
            // the file is opened.
            if (!root.exists()) {
                root.mkdirs();
            }
            data.append(json);
            // rootPath must end with a separator, because the file name is appended directly:
            // "a/b/" gives "a/b/data.json".
            try (FileOutputStream fout = new FileOutputStream(rootPath + "data.json")) {
                fout.write(data.toString().getBytes("UTF-8"));
            }
            BBLogUtil.e(TAG, "848新需求修改数据，保存");
            BBLogUtil.e(TAG, rootPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteJson(String jsonPath) {
        File file = new File(jsonPath + "data.json");
        // A missing file is a no-op.
        if (file.exists()) {
            if (file.delete()) {
                BBLogUtil.e(TAG, "fileData = " + "删除本地Json成功");
            }
        }
    }

    /**
     * 读取本地json源文件
     */
    public static String readJson(String rootPath) {
        String filePath = rootPath + "data.json";
        StringBuilder data = new StringBuilder();
        FileInputStream fin = null;
        InputStreamReader reader = null;
        BufferedReader breader = null;
        try {
            fin = new FileInputStream(filePath);
            reader = new InputStreamReader(fin, "UTF-8");
            breader = new BufferedReader(reader);
            String line;
            // readLine drops line breaks, so multi-line content comes back joined into one line.
            while (null != (line = breader.readLine())) {
                data.append(line);
            }
            BBLogUtil.e(TAG, "fileData = " + filePath);
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Readers are closed outermost first, then the underlying stream.
            IOUtil.close(breader);
            IOUtil.close(reader);
            IOUtil.close(fin);
        }
        return data.toString();
    }

}
