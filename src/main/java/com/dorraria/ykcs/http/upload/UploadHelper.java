/*
 * Keeps one shared Qiniu UploadManager, built lazily on the first call and returned on every later
 * call.
 */
package com.dorraria.ykcs.http.upload;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class UploadHelper {
    private static UploadManager mUploadManager;

    public static UploadManager UploadManagerInit() {
        if (null == mUploadManager) {
            // The configuration builder goes through the session package's UploadHelper. That is a
            // different class with the same simple name, so it is fully qualified here.
            mUploadManager = new UploadManager(com.dorraria.ykcs.session.UploadHelper.withUploadHost(new Configuration.Builder()).build());
        }
        return mUploadManager;
    }
}
