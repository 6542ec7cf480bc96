// Stand-in for the download SDK: HTTP GET downloads to a file on a background thread.
package com.sinyee.jalnoren.download;

import com.sinyee.jalnoren.download.core.DownloadInfo;
import com.sinyee.jalnoren.download.template.BaseDownloadTask;
import com.sinyee.jalnoren.download.template.DownloadListener;
import com.sinyee.jalnoren.download.template.IconDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "download");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Downloads an image to filePath and reports whether it worked.
     */
    public static void downloadImage(String url, String filePath, final IconDownloadListener listener) {
        download(url, filePath, false, new DownloadListener() {
            @Override
            public void onCompleted(BaseDownloadTask task, DownloadInfo info) {
                if (listener != null) {
                    listener.onCompleted(true);
                }
            }

            @Override
            public void onFailed(BaseDownloadTask task, DownloadInfo info, int errCode, String errMsg) {
                if (listener != null) {
                    listener.onCompleted(false);
                }
            }
        });
    }

    /**
     * Downloads url to filePath (through a temporary file, so a broken download leaves no file)
     * and reports on the download thread. errCode is the HTTP status, or -1 for an I/O error.
     */
    public static BaseDownloadTask download(final String url, final String filePath, final boolean skipIfExists,
                                            final DownloadListener listener) {
        final BaseDownloadTask task = new BaseDownloadTask();
        EXECUTOR.execute(() -> {
            File file = new File(filePath);
            if (skipIfExists && file.isFile()) {
                listener.onCompleted(task, new DownloadInfo());
                return;
            }
            int code = -1;
            String error = null;
            HttpURLConnection connection = null;
            File tmp = new File(filePath + ".tmp");
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    error = "HTTP " + code;
                } else {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (!tmp.renameTo(file)) {
                        throw new IOException("cannot move " + tmp + " to " + file);
                    }
                }
            } catch (Exception e) {
                tmp.delete();
                code = -1;
                error = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (error == null) {
                listener.onCompleted(task, new DownloadInfo());
            } else {
                listener.onFailed(task, new DownloadInfo(), code, error);
            }
        });
        return task;
    }
}
