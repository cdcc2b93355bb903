// Stand-in for iFlytek MSC's SpeechError (com.iflytek.cloud), which no registry serves: why
// recognition failed; the plain description is the message, with the code when asked for.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (error code " + errorCode + ")" : getMessage();
    }
}
