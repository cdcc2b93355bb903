package com.dorraria.ykcs.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.loginregistration.LoginLogic;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** What V2's tests share: a stored user, signing him in as V2 does, and opening a screen by intent. */
public final class V2Support {
    public static final String PHONE = "13900000000";
    public static final String PASSWORD = "secret";

    private V2Support() {
    }

    /** A stored V2 user: phone PHONE, password PASSWORD, nickname Mei, 10 gold. */
    public static Store.Account user(Store store) {
        Store.Account account = store.addAccount("86", PHONE, PASSWORD);
        account.profile.addProperty("nick_name", "Mei");
        account.profile.addProperty("gold", "10");
        return account;
    }

    /** The user signed in with his saved login parameters, as the splash screen signs a returning user in. */
    public static Store.Account signIn(Store store) {
        Store.Account account = user(store);
        Map<String, Object> param = new HashMap<>();
        param.put("loginType", LoginLogic.LOGIN_TYPE_SYSTEM);
        param.put("loginName", PHONE);
        param.put("password", PASSWORD);
        LoginLogic.Autologin(JSON.toJSONString(param), null);
        waitFor(() -> MApplication.mApplication.mUserBean != null);
        return account;
    }

    /**
     * A stored article of the day (yyyyMMdd) in English, open for translation into Chinese (the top three earn
     * gold), with two paragraphs: p1 its title, p2 its text.
     */
    public static void article(Store store, String articleId, String day) {
        store.list(V2Handler.ARTICLES).add(JsonParser.parseString("{\"articleId\": \"" + articleId
                + "\", \"articleTitle\": \"Title " + articleId + "\", \"openTime\": \"" + day + "\", \"sourceLanguage\": 2, \"sourceLangName\": \"英文\","
                + " \"source\": \"Daily\", \"pageview\": 0, \"gold_rule\": \"top_three_gold\","
                + " \"language_list\": [{\"translationLanguage\": 1, \"translationNum\": 3}],"
                + " \"paragraphs\": [{\"paragraphId\": \"p1\", \"content\": \"Hello world.\", \"type\": 2, \"isTitle\": \"1\"},"
                + " {\"paragraphId\": \"p2\", \"content\": \"Good night.\", \"type\": 2, \"isTitle\": \"0\"}]}").getAsJsonObject());
    }

    /** A stored open help task h1: a text task from English into Chinese for 3 gold. */
    public static JsonObject helpTask(Store store) {
        JsonObject task = JsonParser.parseString("{\"task_id\": \"h1\", \"task_type\": 2, \"source_language\": 2,"
                + " \"source_language_name\": \"英文\", \"target_language\": 1, \"target_language_name\": \"中文\","
                + " \"gold\": \"3\", \"countdown\": 600, \"question\": \"Where is the station?\","
                + " \"context\": \"Where is the station?\", \"status\": 0}").getAsJsonObject();
        store.list(V2Handler.HELP_TASKS).add(task);
        return task;
    }

    /** Runs play, which starts a voice, and has the player fail to read that voice while it prepares. */
    public static void failWhilePlaying(Runnable play) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, -1));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        play.run();
        player[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
    }

    /** Today as the Read tab asks for it. */
    public static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** Pulls the list's refresh layout as a finger does, from the top (newer) or the bottom (older). */
    public static void pull(SwipyRefreshLayout layout, SwipyRefreshLayoutDirection direction) {
        try {
            Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(direction);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row at a list position, the screen laid out first so that it exists. */
    public static View row(Activity screen, RecyclerView list, int position) {
        StartSupport.layout(screen);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Ends the 60-second count-down LoginLogic runs on its own thread after a code was sent, so that it does not
     * write into the screen of a later test.
     */
    public static void endCodeCountdown() {
        LoginLogic.time = 1;
        waitFor(() -> LoginLogic.time == 60);
    }

    /** Whether the screen, or the dialog it shows last, shows the text (a Snackbar's message among them). */
    public static boolean says(Activity screen, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return says(screen.getWindow().getDecorView(), text)
                || dialog != null && dialog.isShowing() && says(dialog.getWindow().getDecorView(), text);
    }

    private static boolean says(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (says(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a view whose screen acts 300 ms later (once the ripple has shown), and lets that time pass. */
    public static void tapLater(View view) {
        StartSupport.tap(view);
        idle(300);
    }

    /** Lets the screens' timers run for the given time (a list's first load waits a moment). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types the text into the screen's field. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The screen `from` starts next (once it has), started the same way. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return StartSupport.next(from, screen);
    }

    /** Starts a screen by intent, as Android does, with the given extras (name, value, name, value ...). */
    public static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
