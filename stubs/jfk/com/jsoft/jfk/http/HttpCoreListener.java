// Stand-in for com.jsoft.jfk's HttpCoreListener (private helper library, not served): the answer to an
// upload started by HttpCore.uploadFile.
package com.jsoft.jfk.http;

public interface HttpCoreListener {
    void onResponse(String response);
}
