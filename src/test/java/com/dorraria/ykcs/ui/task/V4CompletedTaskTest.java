/*
 * Covers completed gold tasks from two sides. The first test signs in and reviews an answer
 * written by another account, checking that a like and a comment land in the stored task JSON. The
 * second feeds a comment push to NotificationMessageUitl and follows it through the badges, the
 * new-comment count and NewCommentActivity. Both use answeredBy, which appends one task with one
 * answer to the Store's "v4GoldTasks" list and returns that same JsonObject. The tests then read
 * the server's changes straight off it.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;
import com.dorraria.ykcs.utils.NotificationMessageUitl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.mainOn;
import static com.dorraria.ykcs.ui.V4Support.rows;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another translator's answer reviewed: liked and commented on; the new comments on mine. */
@RunWith(RobolectricTestRunner.class)
public class V4CompletedTaskTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void anAnswerIsLikedAndCommented() {
        // The other account gets a nickname and, through answeredBy, owns the answer that the
        // signed-in user reviews.
        Store.Account other = server.store().addAccount("86", "wangyk", "pw1234");
        other.profile.addProperty("nickName", "Wang");
        signIn(server.store());
        JsonObject task = answeredBy(other);
        JsonObject answer = task.getAsJsonArray("answers").get(0).getAsJsonObject();

        SlidingMainActivity main = mainOn(R.id.main_tab_task);
        tap(main, R.id.rb_taskfragemnt_centre);
        ListView list = rows(main, R.id.lv_completegoldtask_list, 1);
        // ListView counts header views in its positions, so getHeaderViewsCount() is the first
        // task row. The click only records the started intent, and the details activity is then
        // built from that intent by hand.
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        CompleteGoldTaskDetailsActivity details = Robolectric.buildActivity(CompleteGoldTaskDetailsActivity.class, open)
                .setup().get();
        tap(details, R.id.tv_compeletgoldtaskdetails_like);
        // The like is checked on the answer object itself, which must gain a "likes" array of one
        // entry.
        waitFor(() -> answer.has("likes") && answer.getAsJsonArray("likes").size() == 1);
        tap(details, R.id.btn_conpletegoldtaskdetails_commit);
        // An empty input gives the commit hint toast; no comment is stored, as the count of one
        // below shows.
        assertEquals(details.getString(R.string.task_commitcomhint), ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.et_conpletegoldtaskdetails_input)).setText("Nice one");
        tap(details, R.id.btn_conpletegoldtaskdetails_commit);
        waitFor(() -> task.has("comments") && task.getAsJsonArray("comments").size() == 1);
        assertEquals("Nice one", task.getAsJsonArray("comments").get(0).getAsJsonObject().get("contentmsg").getAsString());
        // The like count is still one after the comment has been sent.
        assertEquals(1, answer.getAsJsonArray("likes").size());
    }

    @Test
    public void theCommentsAPushNamedAreListed() {
        JsonObject task = answeredBy(signIn(server.store()));
        JsonArray comments = new JsonArray();
        // Two comments, with commentId "1" and "2", are stored on the task before the push
        // arrives.
        for (String[] each : new String[][]{{"1", "Seen"}, {"2", "Nice one"}}) {
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", each[0]);
            comment.addProperty("contentmsg", each[1]);
            comments.add(comment);
        }
        task.add("comments", comments);
        // The push names task "g1" and has v "2". The list checked below must hold only "Nice
        // one", the comment with commentId "2".
        new NotificationMessageUitl(MyApplication.getInstance(), "{\"messageType\": \"7\", \"tid\": \"g1\", \"v\": \"2\"}")
                .nofificationMsg();
        SlidingMainActivity main = mainOn(R.id.main_tab_task);
        // After the push, the task tab opens on its left page.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_taskfragemnt_left)).isChecked());
        // A new-comment dot must show on the bottom bar's task tab and on the right-hand page
        // button.
        dotOn(main.findViewById(R.id.main_tab_task), main.findViewById(R.id.view_content_badgeview));
        dotOn(main.findViewById(R.id.rb_taskfragemnt_right), main.findViewById(R.id.view_task_badgeview));
        tap(main, R.id.rb_taskfragemnt_right);
        // The count is compared as literal text and must report one new comment.
        assertEquals("1条新评论", text(main, R.id.tv_completegoldtaskfragment_newcomment));
        tap(main, R.id.tv_completegoldtaskfragment_newcomment);
        NewCommentActivity screen = Robolectric.buildActivity(NewCommentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_newcomment);
        waitFor(() -> list.getAdapter() != null);
        // Each row of lv_newcomment holds a nested list of comments, and the first row's nested
        // list must have exactly one entry.
        ListView listed = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.mlv_newcommenttime);
        assertEquals(1, listed.getAdapter().getCount());
        assertEquals("Nice one", text(listed.getAdapter().getView(0, null, listed)
                .findViewById(R.id.tv_completegoldtaskdetailscomment_contentmsg)));
    }

    /** The new-comment dot shows on its tab's top right corner. */
    private static void dotOn(View tab, View dot) {
        // Compares window coordinates. For a tab at x 100, width 80, the dot's left edge must lie
        // between 101 and 179. Its top must be at or below the tab's top and above the tab's
        // bottom edge. The dot must also be shown.
        int[] t = new int[2];
        int[] d = new int[2];
        tab.getLocationInWindow(t);
        dot.getLocationInWindow(d);
        assertTrue(dot.isShown() && d[0] > t[0] && d[0] < t[0] + tab.getWidth() && d[1] >= t[1] && d[1] < t[1] + tab.getHeight());
    }

    /** A stored gold task with one answer, by this translator. */
    private JsonObject answeredBy(Store.Account author) {
        JsonObject answer = new JsonObject();
        // The answer's userId is the author's translatorId, which ties the answer to that account.
        answer.addProperty("userId", author.field("translatorId"));
        answer.addProperty("answer", "截止日期");
        answer.addProperty("date", "2016-05-02");
        JsonArray answers = new JsonArray();
        answers.add(answer);
        JsonObject task = new JsonObject();
        task.addProperty("taskid", "g1");
        task.addProperty("version", "1");
        task.addProperty("question", "deadline?");
        task.addProperty("tasktype", "1");
        task.addProperty("picUrl", "");
        task.add("answers", answers);
        // The task is added to the Store's list and the same object is returned, so later changes
        // by the server are visible on it.
        server.store().list("v4GoldTasks").add(task);
        return task;
    }
}
