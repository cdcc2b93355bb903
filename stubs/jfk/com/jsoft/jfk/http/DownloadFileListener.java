// Stand-in for com.jsoft.jfk's DownloadFileListener (private helper library, not served): the end of a
// download started by HttpCore.downloadFile.
package com.jsoft.jfk.http;

import java.io.File;

public interface DownloadFileListener {
    void onComplete(File file);

    void onFailed(Exception ex);
}
