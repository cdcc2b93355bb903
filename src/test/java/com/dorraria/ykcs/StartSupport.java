package com.dorraria.ykcs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.stub.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for the app's io() work, a signed-in translator, and starting, tapping,
 * reading and laying out a screen.
 */
public final class StartSupport {

    private StartSupport() {
    }

    /** Runs the main looper until the condition holds (requests and timers answer on real threads). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    /** As waitFor(condition), giving up after the given milliseconds. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The session a test starts from is its own: the token RootApplication keeps in a static field would
     * otherwise outlive the test that signed in (one process runs many tests, a device one app).
     */
    public static void signedOut() {
        MeApplication.instance.clearUserInfo();
    }

    /** A stored translator signed in through the app's client and kept as LoginRegisterPresenter keeps him. */
    public static Store.Account signIn(Store store) {
        return signIn(store, "lin");
    }

    /** As signIn(store), the translator's openfire id given (null: he has none). */
    public static Store.Account signIn(Store store, String openfireId) {
        signedOut();
        Store.Account account = store.addAccount("86", "13800000000", "s3cret");
        account.profile.addProperty("nickname", "Lin");
        if (openfireId != null) {
            account.profile.addProperty("openfireId", openfireId);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", "13800000000");
        params.put("password", "s3cret");
        BaseResponse<TranslatorBean> login = RetrofitUtils.getInstance().getMeServceRetrofit()
                .loginByAccountAndPasw(params).blockingFirst();
        MeApplication.setToken(login.data.token);
        MeApplication.instance.setTranslatorBean(login.data);
        return account;
    }

    /** Starts a screen with the bundle RootActivity.goActivity hands on (null: none). */
    public static <T extends Activity> T start(Class<T> screen, Bundle bundle) {
        return controller(screen, bundle).get();
    }

    /** As start, with the controller that takes the screen further through its life. */
    public static <T extends Activity> ActivityController<T> controller(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (bundle != null) {
            intent.putExtra(RootActivity.BUNDLE, bundle);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen `from` started next, started the same way. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** Measures and lays out the screen at a phone's size, so list rows exist to tap. */
    public static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** Lays the list out tall enough for all its rows, so each is bound at its place, and returns the given one. */
    public static View laidOutRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1 << 20, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1 << 20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
