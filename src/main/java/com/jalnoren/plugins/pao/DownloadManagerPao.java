package com.jalnoren.plugins.pao;

import android.text.TextUtils;

import com.jalnoren.utils.StringUtil;
import com.sinyee.jalnoren.download.DownloadManager;
import com.sinyee.jalnoren.download.template.DownloadListener;

import java.io.File;

/**
 * Access to the download SDK.
 */
public class DownloadManagerPao {

    /**
     * The file a download of url is saved to: savePath/fileName, the name taken from the URL when
     * fileName is empty, with suffix appended when given.
     */
    public static String getFilePath(String url, String suffix, String fileName, String savePath) {
        String name = TextUtils.isEmpty(fileName) ? StringUtil.getFileName(url) : fileName;
        if (!TextUtils.isEmpty(suffix)) {
            name = name + suffix;
        }
        return savePath + File.separator + name;
    }

    /**
     * Downloads url to filePath in the background and reports to listener; with skipIfExists an
     * existing file counts as downloaded at once.
     */
    public static void startSimpleDownload(String url, String filePath, boolean skipIfExists, DownloadListener listener) {
        DownloadManager.download(url, filePath, skipIfExists, listener);
    }
}
