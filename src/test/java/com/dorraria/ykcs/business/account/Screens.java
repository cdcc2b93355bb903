package com.dorraria.ykcs.business.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.stub.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the account, profile and settings tests do on a screen: start it as the app does, type, tap, sign in. */
public final class Screens {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "abcd1234";

    private Screens() {
    }

    /** Starts a screen with the bundle RootActivity.goActivity hands on (null: none). */
    public static <T extends Activity> T start(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (bundle != null) {
            intent.putExtra(RootActivity.BUNDLE, bundle);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen `from` started next, started the same way. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out the screen at a phone's size, so list rows exist to tap. */
    public static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** A small picture file, as the picture picker hands one on. */
    public static File picture() {
        try {
            File file = File.createTempFile("picked", ".png");
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** An account in the stand-in, signed in through the login screen's password mode, its profile loaded. */
    public static Store.Account signIn(Store store) {
        return signIn(store, account -> { });
    }

    /** As signIn(store), with what the test adds to the account before it signs in. */
    public static Store.Account signIn(Store store, Consumer<Store.Account> before) {
        Store.Account account = store.addAccount("86", PHONE, PASSWORD);
        account.profile.addProperty("nickname", "Lin");
        account.profile.addProperty("openfireId", "lin");
        before.accept(account);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_paw, PASSWORD);
        tap(login, R.id.btn_login);
        StartSupport.waitFor(() -> AppHelper.isLoggedIn() && MeApplication.instance.getTranslatorInfo() != null);
        return account;
    }
}
