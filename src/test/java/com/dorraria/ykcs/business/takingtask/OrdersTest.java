package com.dorraria.ykcs.business.takingtask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexFileDataBean;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.AnnexOfficeActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.AnnexPDFActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.BusinessOrderDetailActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.OnlineEvaluationDetailActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.TaskActivity;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.business.takingtask.Orders.dialogTitle;
import static com.dorraria.ykcs.business.takingtask.Orders.file;
import static com.dorraria.ykcs.business.takingtask.Orders.json;
import static com.dorraria.ykcs.business.takingtask.Orders.row;
import static com.dorraria.ykcs.business.takingtask.Orders.signIn;
import static com.dorraria.ykcs.business.takingtask.Orders.task;
import static com.dorraria.ykcs.business.takingtask.Orders.taskInfo;
import static com.dorraria.ykcs.business.takingtask.Orders.text;
import static com.dorraria.ykcs.business.takingtask.Orders.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tabs, open orders per type, business orders and their annexes,
 * examiner tasks. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @After
    public void signOut() {
        // Signs the user out so the next test starts from no user.
        MeApplication.instance.clearUserInfo();
    }

    /**
     * Its source "tbTask" matches the business tab added in the first test. Tag, the two languages
     * and remarks come back as the row title, the "中文-英语" pair and the detail screen's
     * introduction.
     */
    private static final String BUSINESS = "{'taskId':'b1','source':'tbTask','status':0,'tag':'医疗','srcLanguage':'中文',"
            + "'language':'英语','startTime':'2030-05-01 09:00','endTime':'2030-04-20','remarks':'三天陪同口译'}";

    private Store store() {
        return server.store();
    }

    @Test
    public void theTabsListTheOpenBusinessOrdersAndSigningUpTakesOneOff() {
        signIn(store());
        // A single tab, so the pager below has exactly one page.
        store().list(OrdersHandler.ORDER_TABS).add(json("{'source':'tbTask','tabName':'商务订单'}"));
        task(store(), BUSINESS);
        TaskActivity screen = start(TaskActivity.class, null);
        // the list is the first tab's page, made once the tabs have loaded
        waitFor(() -> screen.findViewById(R.id.task_content_vrv) != null
                && row(screen, screen.findViewById(R.id.task_content_vrv), 0) != null);
        RecyclerView list = screen.findViewById(R.id.task_content_vrv);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.task_vp_task_content)).getAdapter().getCount());
        assertEquals("医疗", Orders.text(row(screen, list, 0), R.id.find_fg_tv_order_title));
        assertEquals("中文-英语", Orders.text(row(screen, list, 0), R.id.find_fg_tv_order_lans));

        // Signing up straight from the list row, without opening the detail screen.
        row(screen, list, 0).findViewById(R.id.find_fg_bt_sign_up).performClick();
        waitFor(() -> screen.getString(R.string.order_detail_rob_order_success).equals(dialogTitle()));
        assertEquals("[\"1\"]", store().list(OrdersHandler.TASKS).get(0).get("signUps").toString());
        // the list is loaded again, and the order I signed up for is gone from it
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anAppointmentOrderTabListsItsOrders() {
        signIn(store());
        // A tab of source "ns" and a task of the same source; this task has a title instead of a
        // tag.
        store().list(OrdersHandler.ORDER_TABS).add(json("{'source':'ns','tabName':'约译'}"));
        task(store(), "{'taskId':'n1','source':'ns','status':0,'title':'陪同口译'}");
        TaskActivity screen = start(TaskActivity.class, null);
        waitFor(() -> screen.findViewById(R.id.task_content_vrv) != null
                && row(screen, screen.findViewById(R.id.task_content_vrv), 0) != null);
        // This row type shows the title followed by a space.
        assertEquals("陪同口译 ", Orders.text(row(screen, screen.findViewById(R.id.task_content_vrv), 0), R.id.find_fg_tv_order_title));
    }

    @Test
    public void withNoOrderTypesTheScreenSaysSoAndStartingAsksForASignIn() {
        // Nobody is signed in and no tabs are stored, so the screen shows its empty view.
        TaskActivity screen = start(TaskActivity.class, null);
        waitFor(() -> screen.findViewById(R.id.task_list_empty_data_rl).getVisibility() == View.VISIBLE);
        // the microphone permission is asked first
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        tap(screen, R.id.find_fg_bt_start_order);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Starting orders while signed out leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBusinessOrderShowsItsAnnexesAndTakesASignUp() {
        signIn(store());
        JsonObject task = task(store(), BUSINESS);
        String pdf = file(store(), server.url(), "plan.pdf", "%PDF-1.4 plan".getBytes());
        String docx = file(store(), server.url(), "names.docx", "PK names".getBytes());
        task.add("annexList", json("{'a':[{'name':'日程.pdf','type':'pdf','url':'" + pdf + "'},"
                + "{'name':'名单.docx','type':'docx','url':'" + docx + "'},"
                + "{'name':'旧稿.doc','type':'doc','url':'" + server.url() + "files/none.doc'}]}").get("a"));
        // taskInfo passes the task as the list would; the screen then loads the rest from the
        // server, hence the wait on the introduction.
        BusinessOrderDetailActivity screen = start(BusinessOrderDetailActivity.class, taskInfo(task));
        waitFor(() -> "三天陪同口译".equals(text(screen, R.id.order_detail_tv_task_introdution)));
        assertTrue(screen.findViewById(R.id.order_detail_bt_sigin_up).isEnabled());
        GridView annexes = screen.findViewById(R.id.order_detail_gv_annex);
        // All three annexes are listed, including the one whose file does not exist.
        assertEquals(3, annexes.getAdapter().getCount());

        // a PDF opens in the app's viewer
        annexes.performItemClick(null, 0, 0);
        // The PDF viewer is started within the click, so no wait is needed here.
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnnexPDFActivity.class.getName(), viewer.getComponent().getClassName());
        AnnexFileDataBean annex = viewer.getBundleExtra(RootActivity.BUNDLE).getParcelable("annex_data");
        assertEquals(pdf, annex.url);
        // an office file is shown as the server previews it; one it cannot preview says so
        annexes.performItemClick(null, 1, 1);
        // The office preview is started only after a request to the server, so this one is
        // awaited.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent office = shadowOf(screen).getNextStartedActivity();
        assertEquals(AnnexOfficeActivity.class.getName(), office.getComponent().getClassName());
        // The preview's web_url begins with the file's download URL.
        assertTrue(office.getBundleExtra(RootActivity.BUNDLE).getString("web_url").startsWith(docx));
        annexes.performItemClick(null, 2, 2);
        // The missing .doc cannot be previewed, and a toast says so instead of opening a screen.
        waitFor(() -> "该文件暂时无法查看".equals(ShadowToast.getTextOfLatestToast()));

        tap(screen, R.id.order_detail_bt_sigin_up);
        waitFor(() -> screen.getString(R.string.order_detail_rob_order_success).equals(dialogTitle()));
        // signing up twice is refused with the server's reason
        tap(screen, R.id.order_detail_bt_sigin_up);
        waitFor(() -> "you have signed up already".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBusinessOrderOpenedWithoutItsTaskClosesAtOnce() {
        // Opened with no task bundle, the screen finishes during start.
        assertTrue(start(BusinessOrderDetailActivity.class, null).isFinishing());
    }

    @Test
    public void anAnnexIsDownloadedAndShown() throws Exception {
        byte[] pdf = "%PDF-1.4 annex".getBytes();
        AnnexFileDataBean annex = new AnnexFileDataBean();
        annex.name = "日程.pdf";
        annex.type = "pdf";
        // The annex's download URL ends in the key "schedule.pdf"; the display name is "日程.pdf".
        annex.url = file(store(), server.url(), "schedule.pdf", pdf);
        Bundle bundle = new Bundle();
        bundle.putParcelable("annex_data", annex);
        // Asks the viewer to offer saving, which shows the save title once the file is ready.
        bundle.putBoolean("annex_show_save", true);
        AnnexPDFActivity screen = start(AnnexPDFActivity.class, bundle);
        // The downloaded file is stored under the key "schedule.pdf", not under the display name.
        File saved = new File(RootConfig.ANNEX_PATH, "schedule.pdf");
        // The save title becomes visible only after the download, so the bytes are compared after
        // this wait.
        waitFor(() -> screen.findViewById(R.id.right_container_title_text).getVisibility() == View.VISIBLE);
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
        assertEquals(screen.getString(R.string.save), text(screen, R.id.right_container_title_text));
        assertTrue(screen.findViewById(R.id.annex_pdfv_pdf) instanceof PDFView);
    }

    @Test
    public void anExaminerTaskOpenedWithoutItsTaskClosesAtOnce() {
        // The examiner screen also finishes at once without its task.
        assertTrue(start(OnlineEvaluationDetailActivity.class, null).isFinishing());
    }

    @Test
    public void anExaminerTaskShowsTheStudentAndTakesOneExaminer() {
        signIn(store());
        Store.Account student = store().addAccount("86", "13900000000", "x");
        student.profile.addProperty("trueName", "王小明");
        // Sex 2 is shown as "女" below.
        student.profile.addProperty("sex", 2);
        student.profile.addProperty("city", "上海");
        // taskUser.examTrId links the task to the student's translatorId; examDoc's oralScore 80
        // is shown as "80分".
        task(store(), "{'taskId':'e1','source':'exam','status':0,'isExam':1,'title':'口语测评',"
                + "'startTime':'2030-05-02 10:00','industry':'金融','examDoc':{'oralScore':'80','syntaxScore':'75'},"
                + "'taskUser':{'examTrId':'" + student.field("translatorId") + "','userName':'王小明'}}");
        store().list(OrdersHandler.ORDER_TABS).add(json("{'source':'exam','tabName':'在线测评'}"));
        TaskActivity tabs = start(TaskActivity.class, null);
        waitFor(() -> tabs.findViewById(R.id.task_content_vrv) != null && row(tabs, tabs.findViewById(R.id.task_content_vrv), 0) != null);
        // Tapping the evaluation area of the row opens the examiner detail screen.
        row(tabs, tabs.findViewById(R.id.task_content_vrv), 0).findViewById(R.id.find_fg_ll_evaluation_order).performClick();
        OnlineEvaluationDetailActivity screen = next(tabs, OnlineEvaluationDetailActivity.class);
        assertEquals("口语测评", text(screen, R.id.order_detail_tv_order_title));
        // The student's details load asynchronously after the title is shown, and the take button
        // is enabled only then.
        waitFor(() -> "王小明".equals(text(screen, R.id.order_detail_tv_name)) && screen.findViewById(R.id.order_detail_bt_sigin_up).isEnabled());
        assertEquals("女", text(screen, R.id.order_detail_tv_sex));
        assertEquals("80分", text(screen, R.id.order_detail_speaking_score));

        tap(screen, R.id.order_detail_bt_sigin_up);
        waitFor(() -> screen.getString(R.string.order_detail_taking_order_success).equals(dialogTitle()));
        // Taking the examiner task is stored in signUps the same way as a business sign-up.
        assertEquals("[\"1\"]", store().list(OrdersHandler.TASKS).get(0).get("signUps").toString());
    }
}
