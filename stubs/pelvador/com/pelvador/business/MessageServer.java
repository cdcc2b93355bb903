// Stand-in for the message channel of the pelvador live-video SDK (com.pelvador.business), which no
// registry serves: only the message types the app draws from (document pages and their marks). Live
// video is a service that is not rebuilt, so no message ever arrives.
package com.pelvador.business;

import java.util.List;

public class MessageServer {
    /** One message: event 6 switches the document page, 24 adds a mark, 25 removes one, 32 clears. */
    public static class MsgInfo {
        public int event;
        public String doc;
        public String page;
        public String pptUrl;
        public Step step;
    }

    /** One mark on a page or the whiteboard. */
    public static class Step {
        public int id;
        public int type;
        public String pageID;
        public int color;
        public float lineSize;
        public List<Point> points;
        public Point sPoint;
        public Point tPoint;
        /** Text mark: the text, its size, bold and italic flags. */
        public String ft;
        public int fs;
        public int fb;
        public int fi;
    }

    public static class Point {
        public double x;
        public double y;
    }
}
