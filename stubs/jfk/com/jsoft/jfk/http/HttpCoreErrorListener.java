// Stand-in for com.jsoft.jfk's HttpCoreErrorListener (private helper library, not served): an upload
// started by HttpCore.uploadFile that failed.
package com.jsoft.jfk.http;

public interface HttpCoreErrorListener {
    void onError(Exception ex);
}
