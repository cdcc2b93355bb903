package com.dorraria.ykcs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.ykcs.activity.GuideActivity;
import com.dorraria.ykcs.business.guide.FirstGuideActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.stub.server.StandInServer;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: its name does not end in Test):
 * {@code mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.data=FILE]}.
 * With the backend stand-in filled from the sample data (default src/test/resources/start-data.json), it boots
 * the manifest's Application and launcher activity under Robolectric and follows the app as a first-time user
 * does: splash, the guide (its last page's button), the main screen and each of its five tabs. For every screen
 * it prints the texts of the view tree and writes a 480x800 picture into screens/.
 * With {@code -Dstart.activity=CLASS} (a class name, or one starting with "." under the app's package) it starts
 * that activity by intent instead, as Android would (an older version's entry screen), and follows each screen it
 * opens in turn, tapping through V2's and V4's first-start pages and showing each tab of their main screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class AppStart {

    private static final File SCREENS = new File("screens");
    private int shown;

    /** Runs before Robolectric creates the Application: StartBeforeApplication fills the store from this file. */
    @BeforeClass
    public static void data() {
        System.setProperty("start.data", System.getProperty("start.data", "src/test/resources/start-data.json"));
    }

    @Test
    public void start() throws IOException {
        String entry = System.getProperty("start.activity");
        if (entry != null) {
            String app = RuntimeEnvironment.getApplication().getPackageName();
            follow(new Intent().setClassName(app, entry.startsWith(".") ? app + entry : entry));
            StandInServer.stop();
            return;
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        Activity splash = show(Robolectric.buildActivity(activityClass(launcher), launcher).setup().visible().get());
        Intent next = nextStarted(splash);

        Activity guide = show(Robolectric.buildActivity(activityClass(next), next).setup().visible().get());
        next = guide instanceof FirstGuideActivity ? tapThrough(guide, R.id.view_pager, R.id.btn_go_main) : null;

        Activity main = next == null ? guide : Robolectric.buildActivity(activityClass(next), next).setup().visible().get();
        if (main instanceof MainActivity) {
            showTabs(main, new String[]{"Home", "Community", "Tasks", "Orders", "Mine"},
                    R.id.lin_one, R.id.lin_two, R.id.lin_three, R.id.lin_four, R.id.lin_five);
        }
        StandInServer.stop();
    }

    /** Shows the screen the intent starts, then each screen that one starts in turn (ten at most). */
    private void follow(Intent intent) throws IOException {
        // the user allows what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked == null ? new String[0] : asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 10 && intent != null; i++) {
            if (intent.getComponent() == null) {
                // an implicit intent: the app's own screen that takes it, if any
                ResolveInfo own = app.getPackageManager().resolveActivity(intent, 0);
                if (own == null) {
                    System.out.println("== opens outside the app: " + intent);
                    return;
                }
                intent.setClassName(own.activityInfo.packageName, own.activityInfo.name);
            }
            Activity screen = show(Robolectric.buildActivity(activityClass(intent), intent).setup().visible().get());
            intent = null;
            // the screen's own timers (a splash's delay) run as the clock moves on, 10 s at most
            for (int step = 0; step < 100 && intent == null && !screen.isFinishing(); step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(screen).getNextStartedActivity();
                pause(30);
            }
            if (intent == null) {
                intent = shadowOf(screen).getNextStartedActivity();
            }
            if (intent == null && !screen.isFinishing()) {
                // the screen stays: as it stands once its own timers have run, then what a first-time user does there
                show(screen, "later");
                intent = goOn(screen);
            }
        }
    }

    /**
     * On an older version's screen that waits for the user: taps through its first-start pages (the screen they
     * open), or shows each tab of its main screen.
     */
    private Intent goOn(Activity screen) throws IOException {
        if (screen instanceof com.dorraria.ykcs.me.SplashActivity) {
            return tapThrough(screen, R.id.viewPager, R.id.tv_goto_use);
        }
        if (screen instanceof GuideActivity) {
            return tapThrough(screen, R.id.vp_guide, R.id.bt_guide_start);
        }
        if (screen instanceof com.dorraria.ykcs.me.MainActivity) {
            showTabs(screen, new String[]{"Read", "Translate", "Me"}, R.id.rv_read, R.id.rv_task, R.id.rv_user);
        }
        if (screen instanceof SlidingMainActivity) {
            showTabs(screen, new String[]{"News", "Tasks", "Jobs", "Planning", "Timely"}, R.id.main_tab_news,
                    R.id.main_tab_task, R.id.main_tab_job, R.id.main_tab_planning, R.id.main_tab_timely);
        }
        return null;
    }

    /** Turns the first-start pages to the last and taps the start button shown there: the screen it opens. */
    private static Intent tapThrough(Activity guide, int pager, int start) {
        ViewPager pages = guide.findViewById(pager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        settle();
        for (View button : pages.getRootView().getTouchables()) {
            if (button.getId() == start && button.isShown()) {
                button.performClick();
            }
        }
        return nextStarted(guide);
    }

    /** Taps each tab of a main screen and shows it. */
    private void showTabs(Activity main, String[] names, int... tabs) throws IOException {
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            show(main, names[i]);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and waits a little for the app's requests) for about a second. */
    private static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(40);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent nextStarted(Activity activity) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            pause(40);
        }
        throw new IllegalStateException(activity.getClass().getSimpleName() + " started no screen");
    }

    private Activity show(Activity activity) throws IOException {
        return show(activity, null);
    }

    /** Prints the screen's texts and writes its picture (named after the screen and the tab shown, if any). */
    private Activity show(Activity activity, String tab) throws IOException {
        settle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        String name = String.format("%02d-%s", ++shown, activity.getClass().getSimpleName()) + (tab == null ? "" : "-" + tab);
        System.out.println("== " + name);
        printTexts(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
        return activity;
    }

    private static void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
