// Stand-in for the Scandit barcode picker's overlay (com.mirasense.scanditsdk), which no registry
// serves: where scan listeners are registered and the viewfinder is sized. The stand-in picker never
// recognises a code, so no listener is ever called and no viewfinder is drawn.
package com.mirasense.scanditsdk;

import com.mirasense.scanditsdk.interfaces.ScanditSDKListener;

public class ScanditSDKOverlayView {
    public void addListener(ScanditSDKListener listener) {
    }

    public void setViewfinderDimension(float width, float height) {
    }
}
