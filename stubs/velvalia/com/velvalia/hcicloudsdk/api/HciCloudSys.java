// Stand-in for the system API of the velvalia HCI cloud speech SDK (com.velvalia.hcicloudsdk.api),
// which no registry serves. Speech recognition is a service that is not rebuilt: init and release
// have no cloud account or engine to open or close and answer 0 (done).
package com.velvalia.hcicloudsdk.api;

import android.content.Context;

public class HciCloudSys {
    public static int hciInit(String config, Context context) {
        return 0;
    }

    public static int hciRelease() {
        return 0;
    }
}
