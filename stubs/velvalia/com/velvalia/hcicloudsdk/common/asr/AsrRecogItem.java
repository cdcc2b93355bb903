// Stand-in for one recognised text of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.common.asr), which no registry serves.
package com.velvalia.hcicloudsdk.common.asr;

public class AsrRecogItem {
    private String recogResult;

    public String getRecogResult() {
        return recogResult;
    }
}
