// Stand-in for the download SDK's result info: the URL, the saved file and its size.
package com.sinyee.jalnoren.download.core;

public class DownloadInfo {
    private final String url;
    private final String filePath;
    private final long totalBytes;

    public DownloadInfo(String url, String filePath, long totalBytes) {
        this.url = url;
        this.filePath = filePath;
        this.totalBytes = totalBytes;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
