// Stand-in for the download SDK's result info: the callers use it only as a type.
package com.sinyee.jalnoren.download.core;

public class DownloadInfo {
}
