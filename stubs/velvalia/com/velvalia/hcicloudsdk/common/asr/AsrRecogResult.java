// Stand-in for the recognition result of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.common.asr), which no registry serves: the recognised texts, best first.
package com.velvalia.hcicloudsdk.common.asr;

import java.util.ArrayList;

public class AsrRecogResult {
    private final ArrayList<AsrRecogItem> recogItemList = new ArrayList<>();

    public ArrayList<AsrRecogItem> getRecogItemList() {
        return recogItemList;
    }
}
