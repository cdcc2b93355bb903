// Stand-in for the Scandit barcode picker (com.mirasense.scanditsdk), which no registry serves and
// whose recognition engine is native and licensed. It is a black view where the camera preview
// would be, and it never recognises a code: starting and stopping the scan and the symbologies
// switched on or off change nothing, and the overlay's listeners are never told of a code.
package com.mirasense.scanditsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class ScanditSDKBarcodePicker extends View {
    private final ScanditSDKOverlayView overlayView = new ScanditSDKOverlayView();

    public ScanditSDKBarcodePicker(Context context, String appKey, int cameraFacing) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public ScanditSDKOverlayView getOverlayView() {
        return overlayView;
    }

    public void startScanning() {
    }

    public void stopScanning() {
    }

    public void setEan13AndUpc12Enabled(boolean enabled) {
    }

    public void setEan8Enabled(boolean enabled) {
    }

    public void setUpceEnabled(boolean enabled) {
    }

    public void setCode39Enabled(boolean enabled) {
    }

    public void setCode128Enabled(boolean enabled) {
    }

    public void setItfEnabled(boolean enabled) {
    }

    public void setMsiPlesseyEnabled(boolean enabled) {
    }

    public void setQrEnabled(boolean enabled) {
    }
}
