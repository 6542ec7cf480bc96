// Stand-in for the download SDK's task: the callers use it only as a type.
package com.sinyee.jalnoren.download.template;

public class BaseDownloadTask {
}
