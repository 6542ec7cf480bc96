// Stand-in for the download SDK's task: the URL and the file it is saved to.
package com.sinyee.jalnoren.download.template;

public class BaseDownloadTask {
    private final String url;
    private final String filePath;

    public BaseDownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
