package com.dorraria.ykcs.business.userinfo.view;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bigkoo.pickerview.lib.WheelView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.account.view.AddWorkExperienceActivity;
import com.dorraria.ykcs.business.account.view.EditIndustryTagsActivity;
import com.dorraria.ykcs.business.account.view.EditTranslatorBaseInfoActivity;
import com.dorraria.ykcs.business.account.view.InterpreingEvalationActivity;
import com.dorraria.ykcs.business.account.view.TranslatorHonorActivity;
import com.dorraria.ykcs.business.mine.myorder.view.AppealActivity;
import com.dorraria.ykcs.stub.server.ProfileHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.account.Screens.picture;
import static com.dorraria.ykcs.business.account.Screens.signIn;
import static com.dorraria.ykcs.business.account.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A translator's profile, its cover, edits, tags, work, evaluations, uploads. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void signedOut() {
        // Another test's translator may still be signed in, so each test starts from signed-out.
        StartSupport.signedOut();
    }

    /**
     * Stores two level bands on the server: level 1 up to a grow rate of 100 and level 2 up to
     * 300.
     */
    private void growLevels() {
        server.store().putDocument(ProfileHandler.GROW_LEVELS, "[{\"index\":1,\"name\":\"LV.1译海一粟\",\"maxGrowRate\":100},"
                + "{\"index\":2,\"name\":\"LV.2译谈若水\",\"maxGrowRate\":300}]");
    }

    @Test
    public void anotherTranslatorsProfileIsShownAndFollowed() {
        signIn(server.store());
        growLevels();
        // A second account to view and follow; it is not the signed-in one.
        Store.Account other = server.store().addAccount("86", "13700000000", "ann12345");
        other.profile.addProperty("nickname", "Ann");
        // A grow rate of 150 is above level 1's 100 and within level 2's 300, so the level shown
        // must be LV.2.
        other.profile.addProperty("growRate", 150);
        Bundle bundle = new Bundle();
        // The profile to show is passed as the other account's translator id.
        bundle.putString("search_user_info", other.field("translatorId"));
        TranslatorInfoActivity screen = start(TranslatorInfoActivity.class, bundle);
        waitFor(() -> "Ann".equals(text(screen, R.id.translator_info_tv_nickname))
                && "LV.2译谈若水".equals(text(screen, R.id.translator_info_tv_level_name)));
        // the screen loads the profile again when it resumes: both answers are in before the tap
        server.awaitIdle();
        // The resume-time reload answers and is run on the main looper first. Otherwise a late
        // reply could reset the button text after the follow.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+关注", text(screen, R.id.translator_info_bt_right));

        tap(screen, R.id.translator_info_bt_right);
        // The follow goes through the server before the button changes to "已关注".
        waitFor(() -> "已关注".equals(text(screen, R.id.translator_info_bt_right)));
        assertEquals(other.field("translatorId"),
                server.store().list(ProfileHandler.FOLLOWS).get(0).get("followTranslatorId").getAsString());
    }

    @Test
    public void theCoverPictureIsUploadedAndSet() throws Exception {
        Store.Account me = signIn(server.store());
        growLevels();
        // No id in the bundle, so the screen shows the signed-in translator's own profile.
        TranslatorInfoActivity screen = start(TranslatorInfoActivity.class, null);
        waitFor(() -> "Lin".equals(text(screen, R.id.translator_info_tv_nickname)));
        File cover = picture();
        // Passes the file as the picture picker's result would, which starts the upload.
        screen.selectPictureFilePath(Collections.singletonList(cover.getPath()), "");
        // The server sets `backgroundUrl` on the account once the upload and update are done.
        waitFor(() -> me.field("backgroundUrl") != null);
        String url = me.field("backgroundUrl");
        assertTrue(url, url.startsWith(server.url() + UploadHandler.FILES_PATH));
        // Compares the uploaded file with the original byte for byte, keyed by the path after the
        // files prefix.
        assertArrayEquals(Files.readAllBytes(cover.toPath()),
                UploadHandler.file(server.store(), url.substring((server.url() + UploadHandler.FILES_PATH).length())));
    }

    @Test
    public void editedProfileDataAreSaved() {
        Store.Account me = signIn(server.store());
        EditInfoActivity screen = start(EditInfoActivity.class, null);
        type(screen, R.id.edit_info_et_email, "lin@");
        tap(screen, R.id.right_container_title_text);
        // "lin@" has no domain, so saving is refused with a toast and the screen stays open.
        assertEquals("邮箱格式错误，请输入正确邮箱号", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.edit_info_et_email, "lin@example.com");
        type(screen, R.id.edit_info_et_nickname, "Lin Lin");
        // The city label depends on the bundled place data, so the test keeps what the picker
        // showed.
        String city = pickFirstCity(screen);
        assertEquals(city, text(screen, R.id.edit_info_tv_city));
        tap(screen, R.id.right_container_title_text);
        waitFor(screen::isFinishing);
        assertEquals("Lin Lin", me.field("nickname"));
        assertEquals("lin@example.com", me.field("email"));
        // All three edits reach the account in a single save.
        assertEquals(city, me.field("city"));
    }

    @Test
    public void aNicknameCutAtItsByteLimitKeepsWholeCharacters() {
        signIn(server.store());
        EditInfoActivity screen = start(EditInfoActivity.class, null);
        // Eleven CJK characters, then one emoji written as a surrogate pair.
        type(screen, R.id.edit_info_et_nickname, "一二三四五六七八九十一\uD83D\uDE00");
        // The emoji would go past the byte limit, so it is dropped whole and no half surrogate is
        // left behind.
        assertEquals("一二三四五六七八九十一", text(screen, R.id.edit_info_et_nickname));
    }

    @Test
    public void aStoredIntroductionLongerThanTheFieldOpensCutToItsLimitAndIsSaved() {
        String intro = "十年会议口译，专注法律与医学，也做陪同口译和笔译";
        // The stored introduction is longer than the 20 characters the field keeps.
        Store.Account me = signIn(server.store(), account -> account.profile.addProperty("selfIntroduction", intro));
        Bundle bundle = new Bundle();
        bundle.putString("edit_type", "self_introduce");
        EditTranslatorBaseInfoActivity screen = start(EditTranslatorBaseInfoActivity.class, bundle);
        // The field opens with only the first 20 characters.
        assertEquals(intro.substring(0, 20), text(screen, R.id.edit_info_et_content));
        tap(screen, R.id.right_container_title_text);
        waitFor(screen::isFinishing);
        // Saving without edits writes the cut text back, so the server now holds only 20
        // characters.
        assertEquals(intro.substring(0, 20), me.field("selfIntroduction"));
    }

    /** Opens the place picker (once the bundled cities have loaded) and confirms its first province and city. */
    private static String pickFirstCity(EditInfoActivity screen) {
        // A one-slot array, because the lambda can only write to an effectively final variable.
        String[] picked = new String[1];
        waitFor(() -> {
            // Reopens the picker on each try until the province wheel has items.
            tap(screen, R.id.edit_info_ll_city);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            WheelView provinces = dialog.findViewById(R.id.select_local_wv_province);
            if (provinces.getAdapter().getItemsCount() == 0) {
                // An empty picker is dismissed, so the next try opens a fresh dialog.
                dialog.dismiss();
                return false;
            }
            String province = (String) provinces.getAdapter().getItem(0);
            String city = (String) ((WheelView) dialog.findViewById(R.id.select_local_wv_city)).getAdapter().getItem(0);
            // When the first city has the same name as its province, only the province is shown;
            // otherwise they are joined with a space.
            picked[0] = city.equals(province) ? province : province + " " + city;
            dialog.findViewById(R.id.select_local_tv_sure).performClick();
            return true;
        });
        return picked[0];
    }

    @Test
    public void myHonoursAreListedWithTheirProgress() {
        Store.Account me = signIn(server.store());
        JsonObject honor = JsonParser.parseString("{\"honorKey\":\"Punctual\",\"honorName\":\"守时之星\","
                + "\"honorLevel\":2,\"score\":40,\"nextLevelScore\":100}").getAsJsonObject();
        // The honour only counts for this translator once its `translatorId` is set.
        honor.addProperty("translatorId", me.field("translatorId"));
        server.store().list(ProfileHandler.HONORS).add(honor);
        TranslatorInfoActivity profile = start(TranslatorInfoActivity.class, null);
        tap(profile, R.id.translator_info_iv_honor);
        TranslatorHonorActivity honors = next(profile, TranslatorHonorActivity.class);
        RecyclerView rows = honors.findViewById(R.id.translator_honor_rv);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        layout(honors);
        assertEquals("守时之星", text(honors, R.id.translator_honor_tv));
        rows.getChildAt(0).performClick();
        android.app.Dialog detail = ShadowDialog.getLatestDialog();
        // The detail dialog shows score/next-level score, here 40 and 100.
        assertEquals("40/100", ((android.widget.TextView) detail.findViewById(R.id.honor_detail_tv_score)).getText().toString());
        // Honour level 2 is shown as the "银" grade.
        assertEquals("当前为守时之星-银", ((android.widget.TextView) detail.findViewById(R.id.honor_detail_tv_level)).getText().toString());
    }

    @Test
    public void industryTagsAreChosenFromTheServersTags() {
        Store.Account me = signIn(server.store());
        for (String tag : new String[]{"{\"tagId\":\"1\",\"tagName\":\"法律\"}", "{\"tagId\":\"2\",\"tagName\":\"医学\"}"}) {
            server.store().list(ProfileHandler.INDUSTRY_TAGS).add(JsonParser.parseString(tag).getAsJsonObject());
        }
        EditIndustryTagsActivity screen = start(EditIndustryTagsActivity.class, null);
        ViewGroup recommended = screen.findViewById(R.id.recommendTag);
        // Both server tags become recommended chips once loaded.
        waitFor(() -> recommended.getChildCount() == 2);
        recommended.getChildAt(1).performClick();
        // Tapping the second chip, "医学", adds it to my tags.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.myTag)).getChildCount());
        tap(screen, R.id.right_container_title_text);
        waitFor(screen::isFinishing);
        JsonArray tags = me.profile.getAsJsonArray("industryTags");
        assertEquals(1, tags.size());
        // Only the chosen tag is saved to the profile.
        assertEquals("医学", tags.get(0).getAsJsonObject().get("tagName").getAsString());
    }

    /** Picks a year (and the first month) in the time dialog the row opened, and confirms. */
    private static void pickTime(AddWorkExperienceActivity screen, int row, int year) {
        // Tapping the row opens its time dialog, which is then the latest dialog.
        tap(screen, row);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The year wheel starts 100 years before the current year, so its index is year − first.
        // In year Y, 2015 sits at index 2015 − (Y − 100).
        int first = Calendar.getInstance().get(Calendar.YEAR) - 100;
        ((WheelView) dialog.findViewById(R.id.select_wv_years)).setCurrentItem(year - first);
        ((WheelView) dialog.findViewById(R.id.select_wv_month)).setCurrentItem(0);
        // Month index 0 is January.
        dialog.findViewById(R.id.select_tv_sure).performClick();
    }

    @Test
    public void aWorkExperienceIsAdded() {
        Store.Account me = signIn(server.store());
        AddWorkExperienceActivity screen = start(AddWorkExperienceActivity.class, null);
        pickTime(screen, R.id.work_experience_ll_starttime, 2015);
        pickTime(screen, R.id.work_experience_ll_endtime, 2018);
        // The end-time row shows the year with a "年" suffix.
        assertEquals("2018年", text(screen, R.id.work_experience_tv_endtime_years));
        type(screen, R.id.work_experience_et_work_content, "法律翻译");
        tap(screen, R.id.right_container_title_text);
        waitFor(screen::isFinishing);
        JsonObject work = me.profile.getAsJsonArray("workExperiences").get(0).getAsJsonObject();
        // The saved time is year-month with an unpadded month, so January 2015 is "2015-1".
        assertEquals("2015-1", work.get("startTime").getAsString());
        assertEquals("2018-1", work.get("endTime").getAsString());
        assertEquals("法律翻译", work.get("description").getAsString());
    }

    @Test
    public void aWorkExperienceCannotEndBeforeItStarts() {
        Store.Account me = signIn(server.store());
        AddWorkExperienceActivity screen = start(AddWorkExperienceActivity.class, null);
        pickTime(screen, R.id.work_experience_ll_starttime, 2015);
        pickTime(screen, R.id.work_experience_ll_endtime, 2014);
        // An end year before the start year is rejected with a toast.
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.work_experience_et_work_content, "法律翻译");
        tap(screen, R.id.right_container_title_text);
        // The rejected end time was not kept, so saving asks for one.
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // Nothing reached the server, so the profile has no work experiences.
        assertFalse(me.profile.has("workExperiences"));
    }

    private JsonObject evaluation(Store.Account of, String id, int stars) {
        // Builds the evaluation in the store's own list. The returned object is that same stored
        // object, so a test can see the server's later changes on it.
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("id", id);
        evaluation.addProperty("translatorId", of.field("translatorId"));
        evaluation.addProperty("userNickName", "Wang");
        evaluation.addProperty("starLevel", stars);
        evaluation.addProperty("content", "准时");
        evaluation.addProperty("createTime", 1700000000000L);
        server.store().list(ProfileHandler.EVALUATIONS).add(evaluation);
        return evaluation;
    }

    @Test
    public void myEvaluationsAreListedAndALowOneIsAppealed() throws Exception {
        Store.Account me = signIn(server.store());
        Store.Account other = server.store().addAccount("86", "13700000000", "ann12345");
        // Three stars, a low score that can be appealed.
        JsonObject mine = evaluation(me, "e1", 3);
        // The other account's evaluation must not appear in my list.
        evaluation(other, "e2", 5);
        InterpreingEvalationActivity list = start(InterpreingEvalationActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.interpreting_evaluation_vrv);
        // Only my evaluation is listed, one row out of the two stored.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals(list.getString(R.string.common_appeal), text(list, R.id.apprise_tv_appeal_status));

        rows.getChildAt(0).performClick();
        AppealActivity appeal = next(list, AppealActivity.class);
        type(appeal, R.id.appeal_et_appeal_reason, "客户中途离开，并非我迟到");
        File photo = picture();
        // Attaches a photo as the picture picker would.
        appeal.selectPictureFilePath(Collections.singletonList(photo.getPath()), "");
        tap(appeal, R.id.appeal_bt_commit_appeal);
        // The submit asks for confirmation, and its right-hand button sends the appeal.
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_common_dialog_right).performClick();
        // The server writes `complainId` onto the stored evaluation, which `mine` refers to.
        waitFor(() -> mine.has("complainId"));
        // A new appeal is stored as UNTREATED.
        assertEquals("UNTREATED", mine.get("complainStatus").getAsString());
        JsonObject stored = server.store().list(ProfileHandler.APPEALS).get(0);
        assertEquals("客户中途离开，并非我迟到", stored.get("reason").getAsString());
        // The photo went up through the storage SDK, and the appeal carries its address.
        String url = stored.getAsJsonArray("imageList").get(0).getAsString();
        // The key is the part of the image URL after the files prefix.
        String key = url.substring((server.url() + UploadHandler.FILES_PATH).length());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), UploadHandler.file(server.store(), key));
    }
}
