// Local stand-in for the app's backend: the JUnit 4 rule that gives a test the running stand-in and its store.
package com.dorraria.ykcs.stub.server;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * {@code @Rule public final StandInServerRule server = new StandInServerRule();} The server runs once per JVM
 * (StartBeforeApplication starts it, and sets the property, before Robolectric creates the Application); the
 * store is emptied before each test, which then fills it through {@link #store()}.
 */
public class StandInServerRule extends ExternalResource {

    /** The IM connection's reader and the XMPP stand-in's sessions, which wait for input as long as they live. */
    private static final Pattern NO_APP_THREAD = Pattern.compile("Smack Packet Reader.*|xmpp-stand-in.*");

    /** The JVM's, the test runner's and the stand-ins' own code. */
    private static final Pattern NO_APP_CODE =
            Pattern.compile("(java|javax|jdk|sun|com\\.sun|org\\.apache\\.maven|com\\.dorraria\\.ykcs\\.stub\\.server)\\..*");

    private StandInServer server;

    /** The test begins once the app's start has its answers, and the main-thread work they hand on has run. */
    @Override
    protected void before() {
        server = StandInServer.start();
        server.awaitStartCalls();
        awaitIdle();
        shadowOf(Looper.getMainLooper()).idle();
        server.store().clear();
    }

    /**
     * The test's work ends with it: the work under way (calls being answered, the app's threads at work, the
     * main-thread work they hand on) runs to its end while the test's screens live, and so does what dismissing the
     * dialogs left showing hands on; then its screens are finished and destroyed and their windows closed, as when
     * their task ends, so their timers and subscriptions stop and nothing of theirs is drawn later, and what that
     * hands on runs too. None of it lands in the next test.
     */
    @Override
    protected void after() {
        awaitWorkDone();
        // the dialogs left showing go first, as a user backs out of them: an app may hold one and show or dismiss it
        // again in the next test
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        awaitWorkDone();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED}) {
            for (Activity activity : screens.getActivitiesInStage(stage)) {
                close(activity, stage);
            }
        }
        // the screens' windows and those of their pop-ups, as the system closes them with a destroyed screen
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        awaitWorkDone();
    }

    /** Finishes a screen and takes it through the rest of its lifecycle, as ActivityController does. */
    private static void close(Activity activity, Stage stage) {
        ActivityReflector lifecycle = reflector(ActivityReflector.class, activity);
        activity.finish();
        if (stage == Stage.RESUMED) {
            lifecycle.performPause();
        }
        if (stage != Stage.STOPPED && stage != Stage.CREATED) {
            lifecycle.performStop(false, "finish");
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
    }

    /**
     * Runs the main thread's work until, three times in a row, no call is being answered, no thread of the app is
     * at work and the main thread has nothing left to run; 20 s at most.
     */
    private void awaitWorkDone() {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        int done = 0;
        while (done < 3 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            done = !server.isAnswering() && !appAtWork() && shadowOf(Looper.getMainLooper()).isIdle() ? done + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Whether a thread other than this one runs, or waits for a lock or for input, in code of the app or its
     * libraries (not NO_APP_CODE alone), apart from the NO_APP_THREAD ones.
     */
    private static boolean appAtWork() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() != Thread.currentThread()
                    && !NO_APP_THREAD.matcher(thread.getKey().getName()).matches()
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)
                    && Arrays.stream(thread.getValue()).anyMatch(frame -> !NO_APP_CODE.matcher(frame.getClassName()).matches())) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the calls under way are answered (the stand-in has been quiet for a moment). */
    public void awaitIdle() {
        server.awaitIdle();
    }

    public Store store() {
        return server.store();
    }

    public String url() {
        return server.url();
    }
}
