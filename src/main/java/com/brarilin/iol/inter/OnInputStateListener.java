package com.brarilin.iol.inter;

/**
 * The customer's chat state: composing or paused.
 */
public interface OnInputStateListener {
    void onInputing();

    void onPause();
}
