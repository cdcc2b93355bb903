package com.dorraria.ykcs.minitask;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MockScreensTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The mini task screens show their built-in sample tasks and progress. */
    @Test
    public void showTheirSampleTasks() {
        PicTaskSetActivity pictures = V2Support.open(PicTaskSetActivity.class);
        assertEquals(7, ((RecyclerView) pictures.findViewById(R.id.rlvp_pictasksetactivity_list)).getAdapter().getItemCount());
        assertEquals("已完成 4/14", ((TextView) pictures.findViewById(R.id.tv_tasksefindtaskinclude_progress)).getText().toString());

        NovicetaskActivity novice = V2Support.open(NovicetaskActivity.class);
        assertEquals("进度 4/20", ((TextView) novice.findViewById(R.id.tv_novicetaskactivity_progress)).getText().toString());
        V2Support.type(novice, R.id.et_novicetaskactivity_answer, "答案");
        // Typing an answer is what enables the submit button.
        assertTrue(novice.findViewById(R.id.btn_novicetaskactivity_comit).isEnabled());
    }

    /** The novice task's language list opens and picking a language closes it. */
    @Test
    public void picksALanguage() {
        NovicetaskActivity novice = V2Support.open(NovicetaskActivity.class);
        V2Support.tapLater(novice.findViewById(R.id.ripv_novicetaskactivity_selectlan));
        // The tap opened the language dialog, so it is the latest one shown.
        Dialog languages = ShadowDialog.getLatestDialog();
        RecyclerView list = languages.findViewById(R.id.rlvp_selectlandialog_lanlist);
        // findViewHolderForAdapterPosition returns null until the row has been laid out, so the
        // looper runs first.
        V2Support.idle(100);
        // Checking the first language's box is the pick, and the dialog is expected to dismiss
        // itself on it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_selectlandialogadapter_select).performClick();
        assertFalse(languages.isShowing());
    }
}
