/*
 * Tests a work-chance task opened from its deep link. The open method signs in a translator whose
 * first language is English and loads that profile into the app. It then stores the task with a
 * given target language, checks that the link resolves to the detail screen, and waits for the
 * title. Signing up is then either sent or refused, depending on whether that target language
 * matches.
 */
package com.dorraria.ykcs.business.association;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.click;
import static com.dorraria.ykcs.business.main.HomeData.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A work-chance task from its link: reading it and signing up with one's résumé. */
@RunWith(RobolectricTestRunner.class)
public class ChanceOrderTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Returns the detail screen only after the task has loaded, because it waits for the title
     * built from the stored task.
     */
    private ChanceOderDetailActivity open(String taskId, String targetLanguage) {
        Store store = server.store();
        Store.Account me = signIn(store);
        me.profile.addProperty("firstLanguage", "en");
        // Loads the translator info from the server into the app, so that the language check on
        // the screen sees "en".
        MeApplication.instance.setTranslatorInfo(RetrofitUtils.getInstance().getMeServceRetrofit().getTranlatorInfo().blockingFirst().data);
        // "tar" is the task's target language, and "userNum" is the sign-up count the screen
        // shows.
        store.list(OrdersHandler.TASKS).add(json("{\"taskId\": \"" + taskId + "\", \"source\": \"me\", \"status\": 0,"
                + " \"taskTitle\": \"展会陪同\", \"subtitle\": \"三天\", \"addr\": \"上海\", \"askNum\": \"2人\", \"tar\": \""
                + targetLanguage + "\", \"userNum\": \"3\", \"timeRelease\": \"2024-05-01\", \"timeEnd\": \"2024-05-10\"}"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dorraria://yyk.pe:8080/chanceOrderDetail?taskId=" + taskId));
        // Checks that the manifest maps this link to the detail screen.
        assertEquals(ChanceOderDetailActivity.class.getName(),
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        ChanceOderDetailActivity detail = Robolectric.buildActivity(ChanceOderDetailActivity.class, link).setup().get();
        TextView title = detail.findViewById(R.id.order_detail_tv_order_title);
        // The title joins taskTitle and subtitle with a newline.
        waitFor(() -> "展会陪同\n三天".equals(title.getText().toString()));
        return detail;
    }

    @Test
    public void theLinkShowsTheTaskAndSigningUpSendsTheResume() {
        ChanceOderDetailActivity detail = open("t1", "en");
        // The count comes from the task's userNum of 3.
        assertEquals("已有3人报名", ((TextView) detail.findViewById(R.id.order_detail_tv_has_sign_up_num)).getText().toString());

        click(detail.findViewById(R.id.order_detail_bt_sigin_up));
        CommonPeDialog confirm = (CommonPeDialog) ShadowDialog.getLatestDialog();
        // The dialog's right button confirms the sign-up and sends the résumé.
        click(confirm.findViewById(R.id.start_pe_dialog_right));

        waitFor(detail::isFinishing);
        assertEquals("简历投递成功", ShadowToast.getTextOfLatestToast());
        // The store records the sign-up as one entry in the task's signUps array.
        assertEquals(1, server.store().list(OrdersHandler.TASKS).get(0).getAsJsonArray("signUps").size());
    }

    @Test
    public void aTaskInALanguageTheTranslatorHasNotIsRefusedBeforeAsking() {
        ChanceOderDetailActivity detail = open("t2", "ja");

        // With target language "ja", which the English-speaking translator lacks, the check on the
        // screen refuses the sign-up.
        click(detail.findViewById(R.id.order_detail_bt_sigin_up));

        assertEquals("您的能力与该任务的要求不符", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonPeDialog);
        // No request was made, so the task has no signUps array at all.
        assertFalse(server.store().list(OrdersHandler.TASKS).get(0).has("signUps"));
    }
}
