package com.dorraria.ykcs.read;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.MainActivity;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadContentFragmentTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The Read tab lists the latest day's articles; pulling up goes to the day before; an article opens. */
    @Test
    public void listsTheDaysArticlesAndAnEarlierDay() {
        // Calendar.add rolls the month and year over, so the day before is right even at a month's
        // start. It is formatted yyyyMMdd to key the second article.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        V2Support.article(server.store(), "today1", V2Support.today());
        V2Support.article(server.store(), "old1", new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime()));
        MainActivity main = V2Support.open(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rlvp_readcontentfragment_list);
        // Only the latest day is loaded at first, so there is one row, today1.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Title today1", title(main, list));

        V2Support.pull(main.findViewById(R.id.srlyt_readcontentfragment), SwipyRefreshLayoutDirection.BOTTOM);
        // A bottom pull loads the earlier day, and the first row then names old1.
        waitFor(() -> "Title old1".equals(title(main, list)));

        V2Support.tapLater(row(main, list, 0).findViewById(R.id.rv_title));
        ReadDetailActivity detail = V2Support.next(main, ReadDetailActivity.class);
        // The detail gets the article in its "data" extra, which holds the tapped article's id.
        assertTrue(detail.getIntent().getStringExtra("data").contains("old1"));
    }

    /** An article tapped just before the screen is closed opens nothing and does not crash. */
    @Test
    public void anArticleTappedAsTheScreenClosesIsDropped() {
        V2Support.article(server.store(), "a1", V2Support.today());
        // Built through Robolectric directly so the controller is kept and the activity can be
        // paused, stopped and destroyed.
        ActivityController<MainActivity> closing = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = closing.get().findViewById(R.id.rlvp_readcontentfragment_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        tap(row(closing.get(), list, 0).findViewById(R.id.rv_title));
        // The tap's work has not run yet when the activity is destroyed. Idling afterwards lets it
        // run against a closed screen, which must start no activity.
        closing.pause().stop().destroy();
        V2Support.idle(300);
        assertNull(shadowOf(closing.get()).getNextStartedActivity());
    }

    private static String title(MainActivity main, RecyclerView list) {
        View first = row(main, list, 0);
        return ((TextView) first.findViewById(R.id.tv_title)).getText().toString();
    }
}
