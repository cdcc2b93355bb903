// Stand-in for the rectangle helper of the pelvador live-video SDK (com.pelvador.vhalllive.common),
// which no registry serves: scales a content rectangle to fit inside, or to fill, a destination
// rectangle, keeping its aspect ratio and centring it.
package com.pelvador.vhalllive.common;

public class CGRectUtil {
    public static class CGRect {
        public float x;
        public float y;
        public float width;
        public float height;

        public CGRect(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    /** Whole content visible: e.g. 480x640 into 1080x1080 gives 810x1080 at x 135. */
    public static CGRect adjustFitScreenFrame(CGRect content, CGRect dest) {
        return scaled(content, dest, Math.min(dest.width / content.width, dest.height / content.height));
    }

    /** Destination covered: e.g. 480x640 into 1080x1080 gives 1080x1440 at y -180. */
    public static CGRect adjustFullScreenFrame(CGRect content, CGRect dest) {
        return scaled(content, dest, Math.max(dest.width / content.width, dest.height / content.height));
    }

    private static CGRect scaled(CGRect content, CGRect dest, float scale) {
        float w = content.width * scale;
        float h = content.height * scale;
        return new CGRect(dest.x + (dest.width - w) / 2, dest.y + (dest.height - h) / 2, w, h);
    }
}
