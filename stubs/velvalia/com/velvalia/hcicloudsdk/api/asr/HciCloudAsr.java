// Stand-in for the recognition API of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.api.asr), which no registry serves. Speech recognition is a service that
// is not rebuilt: a session opens, audio handed in is taken (211: more data wanted), and the end of
// the audio (null data) gives an empty result (0: done, nothing recognised).
package com.velvalia.hcicloudsdk.api.asr;

import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;

public class HciCloudAsr {
    private static final int MORE_DATA = 211;

    public static int hciAsrSessionStart(String config, Session session) {
        return 0;
    }

    public static int hciAsrRecog(Session session, byte[] voiceData, String config, String grammar,
                                  AsrRecogResult result) {
        if (voiceData != null) {
            return MORE_DATA;
        }
        result.getRecogItemList().clear();
        return 0;
    }

    public static int hciAsrSessionStop(Session session) {
        return 0;
    }
}
