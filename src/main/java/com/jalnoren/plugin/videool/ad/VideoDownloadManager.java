package com.jalnoren.plugin.videool.ad;

import android.text.TextUtils;

import com.jalnoren.plugin.videool.bean.VideoOlItemBean;
import com.jalnoren.utils.PathUtil;

import java.io.File;

/**
 * Where the player keeps downloaded videos: one file per video id under the app's files folder.
 */
public class VideoDownloadManager {

    private static volatile VideoDownloadManager instance;

    private VideoDownloadManager() {
    }

    public static VideoDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadManager.class) {
                if (instance == null) {
                    instance = new VideoDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The file a video is downloaded to; null for an item without an id.
     */
    public String getVideoPath(VideoOlItemBean item) {
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return null;
        }
        return PathUtil.getSelfPath() + "/videool/video/" + item.getId() + ".mp4";
    }

    public boolean isDownloaded(VideoOlItemBean item) {
        String path = getVideoPath(item);
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
