/*
 * Answers whether a file exists in the app's assets. The asset directory listing is cached per
 * parent path in a static map, so each directory is listed at most once per process.
 */
package com.jalnoren.plugin.ninelogo.wall;

import android.text.TextUtils;

import com.jalnoren.app.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 清单缓存
 */
public class AssetListCache {

    /**
     * Maps each parent directory to the file names found there; a directory that could not be
     * listed maps to an empty list.
     */
    private static final Map<String, List<String>> cache = new HashMap<>();

    /**
     * 判断当前路径下是否存在图片
     *
     * @param uri 路径
     */
    public static boolean containsAsset(String uri) {
        // 如果路径为空，退出
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        // 文件名
        File file = new File(uri);
        // 如果文件路径为空，退出
        String parentPath = file.getParent();
        // A bare name with no directory, such as "a.png", has no parent and is reported as
        // missing.
        if (TextUtils.isEmpty(parentPath)) {
            return false;
        }

        // 从缓存中获取列表
        List<String> list = cache.get(parentPath);
        // 如果从缓存中获取不到列表
        if (list == null) {
            // 获取该路径下的列表
            try {
                String[] assets = App.get().getAssets().list(parentPath);
                list = Arrays.asList(assets);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed listing is cached as empty, so that directory is not listed again and its
            // files are reported missing until the process restarts.
            if (list == null) {
                list = new ArrayList<>();
            }
            // 放入缓存中
            cache.put(parentPath, list);
        }

        // 文件名
        String fileName = file.getName();
        // For example, "res/img/a.png" lists "res/img" once and then checks whether "a.png" is in
        // that listing.
        return list.contains(fileName);
    }
}
