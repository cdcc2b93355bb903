package com.dorraria.ykcs.business.test;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.brarilin.framework.utils.RepeatedClickUtil;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.account.Screens;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the evaluation and interpretation-test tests share. */
public final class Tests {

    public static final String ENGLISH = "2";

    private Tests() {
    }

    /** A translator of English (and Japanese) signed in through the login screen, the language list loaded. */
    public static Store.Account translator(Store store) {
        StartSupport.signedOut(); // a test before may have left its translator signed in (the token outlives the test)
        store.putDocument("languageList", "{\"list\": [{\"langId\": \"1\", \"langName\": \"中文\"},"
                + " {\"langId\": \"2\", \"langName\": \"英语\"}, {\"langId\": \"3\", \"langName\": \"日语\"}]}");
        Store.Account account = Screens.signIn(store, a -> {
            a.profile.addProperty("firstLanguage", ENGLISH);
            a.profile.addProperty("secondLanguage", "3");
        });
        waitFor(() -> MeApplication.instance.getLanguageList() != null);
        return account;
    }

    /** Adds items (JSON objects) to a list of the stand-in's store. */
    public static void add(Store store, String list, String... items) {
        for (String item : items) {
            store.list(list).add(JsonParser.parseString(item).getAsJsonObject());
        }
    }

    public static Bundle bundle(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /** The screen `from` starts once the condition-free main looper has run, started the same way. */
    public static <T extends Activity> T nextScreen(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return StartSupport.next(from, screen);
    }

    /** The fragment a screen shows, once its transaction ran. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        return (T) screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** Taps list row `position` (the screen laid out first so the rows exist). */
    public static void tapRow(Activity screen, RecyclerView list, int position) {
        StartSupport.layout(screen);
        assertNotNull("no row " + position, list.findViewHolderForAdapterPosition(position));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Lets the next guarded tap through: the app ignores a second tap within a second (RepeatedClickUtil). */
    public static void afterASecond() {
        try {
            Field last = RepeatedClickUtil.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
    }
}
