/*
 * Follows a live class's courseware from its deep link down to a single page in the gallery. Class
 * 4 is seeded with two files, a ppt with three page images and a pdf with none; the link has to
 * resolve to CoursewareListActivity, whose first row opens WatchWareListActivity with the file's
 * URL, and tapping a page there opens GalleryActivity at that page. Each screen is built from the
 * intent the previous one started, since getNextStartedActivity launches nothing.
 */
package com.dorraria.ykcs.business.association.micrclass;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brarilin.framework.view.GalleryActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.live;
import static com.dorraria.ykcs.business.main.HomeData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A class's courseware from its link, a file's pages and a page full screen in the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theLinkListsTheCoursewareAFileShowsItsPagesAndAPageOpensFullScreen() {
        String deck = server.url() + "files/deck.ppt";
        // Only the ppt entry lists images, so it is the one whose pages are counted later: its
        // three URLs give the three pictures.
        live(server.store(), "4", "商务口译", 5, "\"wares\": [{\"wordName\": \"第一讲.ppt\", \"wordUrl\": \"" + deck
                + "\", \"fileType\": \"ppt\", \"images\": [\"" + server.url() + "files/p1.png\", \"" + server.url()
                + "files/p2.png\", \"" + server.url() + "files/p3.png\"]}, {\"wordName\": \"讲义.pdf\","
                + " \"wordUrl\": \"" + server.url() + "files/notes.pdf\", \"fileType\": \"pdf\"}]");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dorraria://yyk.pe:8080/coursewareList?liveId=4"));
        // resolveActivity matches the link against the manifest's intent filters, so this checks
        // the routing to the list screen without starting anything.
        assertEquals(CoursewareListActivity.class.getName(),
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        CoursewareListActivity wares = Robolectric.buildActivity(CoursewareListActivity.class, link).setup().get();
        RecyclerView list = wares.findViewById(R.id.recycler_view);
        waitFor(() -> text(list, "第一讲.ppt") != null);
        assertNotNull(text(list, "讲义.pdf"));

        list.getChildAt(0).performClick();
        Intent pages = shadowOf(wares).getNextStartedActivity();
        // The first row is the ppt, and its wordUrl travels as the "url" extra.
        assertEquals(deck, pages.getStringExtra("url"));
        WatchWareListActivity file = Robolectric.buildActivity(WatchWareListActivity.class, pages).setup().get();
        RecyclerView pictures = file.findViewById(R.id.recycler_view);
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 3);

        pictures.getChildAt(1).performClick();
        Intent full = shadowOf(file).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, full).setup().get();
        // Page index 1 is the second picture, and the label reads index + 1 over the count: 1 + 1
        // = 2 of 3, "2/3".
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.gallery_vp)).getCurrentItem());
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.gallery_tv_picture_index)).getText().toString());
    }
}
