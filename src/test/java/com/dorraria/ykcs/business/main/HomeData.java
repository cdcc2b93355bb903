package com.dorraria.ykcs.business.main;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.ykcs.stub.server.HomeHandler;
import com.dorraria.ykcs.stub.server.LiveHandler;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** What the home area's tests share: stored articles, classes and jobs, and finding a text on screen. */
public final class HomeData {

    private HomeData() {
    }

    public static JsonObject json(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** A translator other than the signed-in one. */
    public static Store.Account author(Store store, String phone, String nickname) {
        Store.Account author = store.addAccount("86", phone, "pw");
        author.profile.addProperty("nickname", nickname);
        return author;
    }

    /** A published article (state 2) of this author; extra is more JSON fields, e.g. "\"articleType\": 4". */
    public static JsonObject article(Store store, Store.Account author, long id, String title, int readCount, String extra) {
        JsonObject article = json("{\"articleId\": " + id + ", \"translatorId\": \"" + author.field("translatorId")
                + "\", \"state\": 2, \"articleType\": 2, \"title\": \"" + title + "\", \"text\": \"" + title + " 正文\","
                + " \"readCount\": " + readCount + ", \"releaseTime\": " + (1_600_000_000_000L + id * 1000)
                + (extra.isEmpty() ? "" : ", " + extra) + "}");
        store.list(MineHandler.ARTICLES).add(article);
        return article;
    }

    public static JsonObject live(Store store, String liveId, String subject, int type, String extra) {
        JsonObject live = json("{\"liveId\": \"" + liveId + "\", \"serviceId\": \"room" + liveId + "\", \"subject\": \""
                + subject + "\", \"author\": \"讲师" + liveId + "\", \"type\": " + type + ", \"number\": 3,"
                + " \"startTime\": " + (1_600_000_000_000L + Long.parseLong(liveId) * 1000)
                + (extra.isEmpty() ? "" : ", " + extra) + "}");
        store.list(LiveHandler.LIVES).add(live);
        return live;
    }

    public static JsonObject job(Store store, long jobId, String name) {
        JsonObject job = json("{\"jobId\": " + jobId + ", \"jobName\": \"" + name + "\", \"jobCity\": \"上海\","
                + " \"salary\": \"300\", \"salaryUnit\": \"天\", \"jobQualifications\": \"本科\", \"isAbroad\": 0,"
                + " \"tags\": [\"英语\"], \"releaseTime\": 1600000000000}");
        store.list(HomeHandler.JOBS).add(job);
        return job;
    }

    /**
     * A tap, then the main looper's work: ButterKnife's click debouncing is static and only lets the next tap
     * (in this test or the next) through once the re-enabling it posts has run.
     */
    public static void click(View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A finger dragging the list up from its end, as for loading the next page. */
    public static void pullUp(View refreshLayout) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() - 10;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y - 40, y - 800, y - 800};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
            refreshLayout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The first shown TextView under root whose text is this, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
