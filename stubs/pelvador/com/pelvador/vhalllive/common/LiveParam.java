// Stand-in for the stream parameters of the pelvador live-video SDK (com.pelvador.vhalllive.common),
// which no registry serves: the settings handed to the engine as a JSON string, and the video size of
// each resolution type (1: 640x480, 2: 1280x720, 3: 1920x1080; others as 1).
package com.pelvador.vhalllive.common;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveParam {
    private static final int[][] SIZES = {{640, 480}, {1280, 720}, {1920, 1080}};
    private static final PushParam sPushParam = new PushParam();

    private static int[] size(int pixelType) {
        return pixelType >= 1 && pixelType <= SIZES.length ? SIZES[pixelType - 1] : SIZES[0];
    }

    public static int getVideoWidth(int pixelType) {
        return size(pixelType)[0];
    }

    public static int getVideoHeight(int pixelType) {
        return size(pixelType)[1];
    }

    /** The one set of publishing parameters, shared by the audio capture and the publisher. */
    public static PushParam getPushParam() {
        return sPushParam;
    }

    public static class WatchParam {
        public String getParamStr() {
            return new JSONObject().toString();
        }
    }

    public static class PushParam {
        public int frame_rate = 15;
        public int pixel_type = 1;
        public int channel_num = 1;
        public int sample_rate = 44100;

        public int getFrame_rate() {
            return frame_rate;
        }

        public int getPixel_type() {
            return pixel_type;
        }

        /** 0: taken as given (no device check is made here). */
        public int getParamState() {
            return 0;
        }

        public String getParamStr() {
            try {
                return new JSONObject()
                        .put("frame_rate", frame_rate)
                        .put("pixel_type", pixel_type)
                        .put("video_width", getVideoWidth(pixel_type))
                        .put("video_height", getVideoHeight(pixel_type))
                        .put("channel_num", channel_num)
                        .put("sample_rate", sample_rate)
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
