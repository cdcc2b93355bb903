// Stand-in for com.jsoft.jfk's JBitmapUtils (private helper library, not served): writes a bitmap to a file.
package com.jsoft.jfk.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class JBitmapUtils {
    /** Compresses bmp into the file at path; false when it cannot be written. */
    public static boolean saveBitmap2file(Bitmap bmp, Bitmap.CompressFormat format, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bmp.compress(format, quality, out);
        } catch (IOException e) {
            JLogUtils.e("JBitmapUtils", "cannot save " + path + ": " + e);
            return false;
        }
    }
}
