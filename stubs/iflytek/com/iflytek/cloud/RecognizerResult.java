// Stand-in for iFlytek MSC's RecognizerResult (com.iflytek.cloud), which no registry serves: the JSON
// text of what was recognised.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
