// Stand-in for the volume meter of the velvalia HCI cloud speech SDK
// (com.velvalia.hcicloudsdk.recorder), which no registry serves: grades the loudness of a PCM chunk
// from 0 (silence, -60 dB or less) to 9 (full scale) by its RMS level.
package com.velvalia.hcicloudsdk.recorder;

public class Volume {
    public static int calculateVolume(byte[] data, int bitsPerSample) {
        int bytes = bitsPerSample / 8;
        int samples = bytes > 0 ? data.length / bytes : 0;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            // little-endian signed samples; 8-bit PCM is unsigned
            double s = bytes == 1 ? (data[i] & 0xff) - 128
                    : (short) ((data[i * bytes] & 0xff) | (data[i * bytes + 1] << 8));
            sum += s * s;
        }
        double full = bytes == 1 ? 128 : 32768;
        double db = 20 * Math.log10(Math.sqrt(sum / samples) / full);
        int grade = (int) Math.round((db + 60) / 60 * 9);
        return Math.max(0, Math.min(9, grade));
    }
}
