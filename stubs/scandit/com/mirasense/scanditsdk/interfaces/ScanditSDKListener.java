// Stand-in for the Scandit barcode picker's ScanditSDKListener (com.mirasense.scanditsdk.interfaces),
// which no registry serves: told of a recognised code, a typed search or a cancel.
package com.mirasense.scanditsdk.interfaces;

public interface ScanditSDKListener {
    void didScanBarcode(String barcode, String symbology);

    void didManualSearch(String entry);

    void didCancel();
}
