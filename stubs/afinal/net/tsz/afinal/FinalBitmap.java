// Stand-in for afinal's FinalBitmap (net.tsz.afinal, no Maven coordinates): the app-wide bitmap
// cache, an in-memory LRU keyed by the picture's URL and sized to an eighth of the heap.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class FinalBitmap {
    private static FinalBitmap sInstance;
    private final LruCache<String, Bitmap> mMemoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    public static synchronized FinalBitmap create(Context context) {
        if (sInstance == null) {
            sInstance = new FinalBitmap();
        }
        return sInstance;
    }

    public Bitmap getBitmapFromCache(String key) {
        return key == null ? null : mMemoryCache.get(key);
    }
}
