// Stand-in for the download SDK's listener: told once, on the download thread, how a download ended.
package com.sinyee.jalnoren.download.template;

import com.sinyee.jalnoren.download.core.DownloadInfo;

public interface DownloadListener {
    void onCompleted(BaseDownloadTask task, DownloadInfo info);

    void onFailed(BaseDownloadTask task, DownloadInfo info, int errCode, String errMsg);
}
