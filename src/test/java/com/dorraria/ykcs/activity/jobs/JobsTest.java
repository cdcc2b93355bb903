/*
 * Tests the jobs module, its job page and the business resume. Before each test, the store gets
 * the dictionaries, a signed-in translator, two jobs and one work note of his. The legal job uses
 * industry 3, which the dictionaries name 法律. The trade job uses industry 5, which has no
 * dictionary entry. The local jobs() helper waits until both jobs are listed before a test goes
 * on. The screens are opened for a result, built from the started intent, and their result handed
 * back by hand.
 */
package com.dorraria.ykcs.activity.jobs;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.data.JobsData;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.RegisterActivity;
import com.dorraria.ykcs.activity.mystory.AddExpericeActivity;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.V5Handler;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.activity.V5Support.add;
import static com.dorraria.ykcs.activity.V5Support.dictionaries;
import static com.dorraria.ykcs.activity.V5Support.rows;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static com.dorraria.ykcs.activity.V5Support.stored;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The jobs, a job and applying for it, my business resume and its work experience and notes. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void twoJobsAndATranslatorWithANote() {
        // Dictionaries go in first; V5Support.jobs waits for the application to have loaded them.
        dictionaries(server.store());
        signIn(server.store());
        String[] legal = {"id", "61", "position", "Legal translator", "name", "Law firm", "money", "800", "industry", "3",
                "language", "1,2", "email", "jobs@law.example", "content", "Contracts", "applied", "0", "addr", "Shanghai",
                "createDate", "2015-04-01"};
        String[] trade = {"id", "62", "position", "Fair interpreter", "name", "Expo", "money", "500", "industry", "5",
                "language", "1,2", "applied", "0"};
        // Jobs are added without a userId, unlike add(), and in this order, so the legal job comes
        // first in the list.
        for (String[] job : new String[][] {legal, trade}) {
            JsonObject item = new JsonObject();
            for (int i = 0; i < job.length; i += 2) {
                item.addProperty(job[i], job[i + 1]);
            }
            server.store().list(V5Handler.JOBS).add(item);
        }
        // The note's dialogId 31 is what an application mail should carry as worknoteId, and isUse
        // "0" lets a later test see it change.
        add(server.store(), V5Handler.RECORDS, "dialogId", "31", "notetype", "1", "title", "Trade fair", "isUse", "0");
    }

    private JobsActivity jobs() {
        JobsActivity jobs = com.dorraria.ykcs.activity.V5Support.jobs();
        // Waits for exactly the two jobs, so a test never starts on a half-loaded list.
        rows(jobs, R.id.lv_jobsactivity_list, 2);
        return jobs;
    }

    @Test
    public void aJobIsReadAndAppliedForWithMyNotes() {
        JobsActivity jobs = jobs();
        ListView list = ((PullToRefreshListView) jobs.findViewById(R.id.lv_jobsactivity_list)).getRefreshableView();
        // Position 1 is expected to open the first job added, the legal one, as the wait below
        // checks.
        list.getOnItemClickListener().onItemClick(list, null, 1, 0);
        JobsItemActivity job = next(jobs, JobsItemActivity.class);
        waitFor(() -> "Legal translator".equals(text(job, R.id.tv_jobsitemactivity_position)));
        // Industry "3" shows as 法律 through the dictionaries, with a trailing space.
        assertEquals("法律 ", text(job, R.id.tv_jobsitemactivity_industrytext));

        tap(job, R.id.bt_jobsitemactivity_apply);
        AddExpericeJobActivity notes = next(job, AddExpericeJobActivity.class);
        ListView noteList = (ListView) notes.findViewById(R.id.lv_addexpericeactivity);
        waitFor(() -> noteList.getAdapter() != null && noteList.getAdapter().getCount() == 1);
        layout(notes);
        // The checkbox is reached through the laid-out first row, which exists only after
        // layout(notes).
        tap(noteList.getChildAt(0).findViewById(R.id.cb_addexpericeadapter));
        tap(notes, R.id.ib_addexpericeactivity_more);
        // One mail is stored: jobId 61, the job's own address, and worknoteId 31 from the checked
        // note.
        JsonObject mail = stored(server.store(), V5Handler.JOB_MAILS, 1).get(0);
        assertEquals("61", text(mail, "jobId"));
        assertEquals("jobs@law.example", text(mail, "email"));
        assertEquals("31", text(mail, "worknoteId"));
    }

    @Test
    public void theJobsAreSearchedByIndustry() {
        JobsActivity jobs = jobs();
        tap(jobs, R.id.ib_jobsactivity_seach);
        android.content.Intent search = shadowOf(jobs).getNextStartedActivityForResult().intent;
        SeachPopupWindow conditions = org.robolectric.Robolectric.buildActivity(SeachPopupWindow.class, search).setup().get();
        // The industry list is read from the popup held in the screen's private field
        // "mPopIndustry".
        ListView industries = (ListView) ((android.widget.PopupWindow) getField(conditions, "mPopIndustry")).getContentView()
                .findViewById(R.id.lv_seachpoplayout);
        // Row 0 is the only industry in the dictionaries, 法律 (id 3).
        industries.getOnItemClickListener().onItemClick(industries, null, 0, 0);
        waitFor(() -> "法律".equals(text(conditions, R.id.tv_seachdialog_industrytext)));
        tap(conditions, R.id.ib_seachdialog_more);
        shadowOf(jobs).receiveResult(search, shadowOf(conditions).getResultCode(), shadowOf(conditions).getResultIntent());
        // Filtering by industry 3 keeps job 61 and drops job 62 (industry 5), so one row remains.
        List<JobsData> found = rows(jobs, R.id.lv_jobsactivity_list, 1);
        assertEquals("Legal translator", found.get(0).getPosition());
        assertEquals("法律", text(jobs, R.id.tv_jobsactivity_seachtj));
    }

    @Test
    public void mySearchNeedsACondition() {
        // Started without an intent and with no condition picked, so tapping search is refused
        // locally.
        SeachPopupWindow conditions = start(SeachPopupWindow.class, null);
        tap(conditions, R.id.ib_seachdialog_more);
        assertEquals(conditions.getString(R.string.xzseachtiaojian), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myResumeIsOfWhoeverSignedInLast() {
        // The profile is opened while Lin is signed in, before signing out and in as Wang.
        com.dorraria.ykcs.activity.V5Support.profile(); // Lin's profile, kept by the YKCS screens
        tap(start(com.dorraria.ykcs.activity.setting.SettingActivity.class, null), R.id.st_logout);
        signIn(server.store(), "wangyk", "Wang Fang");
        JobsActivity jobs = jobs();
        tap(jobs, R.id.ib_jobsactivity_annex);
        // The resume must show Wang's name, not the profile kept for Lin.
        assertEquals("Wang Fang", text(next(jobs, BusinessResumeActivity.class), R.id.tv_businessresume_name));
        // signed out in V4's settings, a newcomer registers from the sign-in screen
        tap(start(com.dorraria.ykcs.ui.setting.SettingActivity.class, null), R.id.st_logout);
        // The sign-out asks for confirmation; child 0 of the dialog's button layout confirms it.
        tap(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout)).getChildAt(0));
        RegisterActivity register = start(RegisterActivity.class, null);
        ((EditText) register.findViewById(R.id.username)).setText("new@ykcs.example");
        ((EditText) register.findViewById(R.id.password)).setText("s3cret1");
        ((EditText) register.findViewById(R.id.password_confirm)).setText("s3cret1");
        tap(register, R.id.register);
        waitFor(register::isFinishing);
        jobs = jobs();
        tap(jobs, R.id.ib_jobsactivity_annex);
        // The newcomer has only the mail he registered with, and the resume shows it.
        assertEquals("new@ykcs.example", text(next(jobs, BusinessResumeActivity.class), R.id.tv_businessresume_emailstr));
    }

    @Test
    public void myResumeTakesWorkExperienceAndNotes() {
        // The first stored experience uses the range form "start~end".
        add(server.store(), V5Handler.EXPERIENCES, "id", "5", "title", "Interpreter", "workdate", "2012-01-01~2014-06-30", "content", "Fairs");
        JobsActivity jobs = jobs();
        tap(jobs, R.id.ib_jobsactivity_annex);
        BusinessResumeActivity resume = next(jobs, BusinessResumeActivity.class);
        ListView work = (ListView) resume.findViewById(R.id.lv_businessresume_worklist);
        waitFor(() -> work.getAdapter() != null && work.getAdapter().getCount() == 1);
        assertEquals("Lin Yi", text(resume, R.id.tv_businessresume_name));

        tap(resume, R.id.iv_bottom_message);
        android.content.Intent editing = shadowOf(resume).getNextStartedActivityForResult().intent;
        EditWorkExperienceActivity experience = org.robolectric.Robolectric.buildActivity(EditWorkExperienceActivity.class, editing).setup().get();
        ((EditText) experience.findViewById(R.id.et_editworkecperience_title)).setText("Translator");
        ((TextView) experience.findViewById(R.id.tv_editworkecperience_time)).setText("2014-07-01");
        ((EditText) experience.findViewById(R.id.et_editworkecperience_experience)).setText("Contracts");
        tap(experience, R.id.ib_editworkecperience_more);
        waitFor(experience::isFinishing);
        // No result intent is passed back, only the code; the resume reloads its list from the
        // store.
        shadowOf(resume).receiveResult(editing, shadowOf(experience).getResultCode(), null);
        waitFor(() -> work.getAdapter().getCount() == 2);
        // An experience saved with only a start date is stored as "2014-07-01~", with no end after
        // the tilde.
        assertEquals("2014-07-01~", text(stored(server.store(), V5Handler.EXPERIENCES, 2).get(1), "workdate"));

        tap(resume, R.id.iv_bottom_template);
        AddExpericeActivity notes = next(resume, AddExpericeActivity.class);
        ListView noteList = (ListView) notes.findViewById(R.id.lv_addexpericeactivity);
        waitFor(() -> noteList.getAdapter() != null && noteList.getAdapter().getCount() == 1);
        layout(notes);
        tap(noteList.getChildAt(0).findViewById(R.id.cb_addexpericeadapter));
        tap(notes, R.id.ib_addexpericeactivity_more);
        // Checking the note in the resume's note list sets its isUse from "0" to "1".
        waitFor(() -> "1".equals(text(server.store().list(V5Handler.RECORDS).get(0), "isUse")));
    }

    @Test
    public void anExperienceNeedsATitle() {
        // Started empty, the save is refused locally with the title hint.
        EditWorkExperienceActivity experience = start(EditWorkExperienceActivity.class, null);
        tap(experience, R.id.ib_editworkecperience_more);
        assertEquals(experience.getString(R.string.hinttitle), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a private field declared on the object's runtime class; superclass fields are not
     * found. Any reflection failure becomes an AssertionError that fails the test.
     */
    private static Object getField(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
