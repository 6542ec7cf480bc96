// Stand-in for the download SDK's image listener: told whether an image download succeeded.
package com.sinyee.jalnoren.download.template;

public interface IconDownloadListener {
    void onCompleted(boolean success);
}
