package com.dorraria.ykcs.activity.news;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.V5Handler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.activity.V5Support.me;
import static com.dorraria.ykcs.activity.V5Support.press;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static com.dorraria.ykcs.activity.V5Support.storageMounted;
import static com.dorraria.ykcs.activity.V5Support.stored;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static org.junit.Assert.assertEquals;

/** Joining an activity, reading its text aloud and sending the recording. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void whatIsReadAloudGoesUp() {
        signIn(server.store());
        storageMounted();
        ActivitiesActivity activity = start(ActivitiesActivity.class, null);
        press(activity.findViewById(R.id.activites_speak));
        // The single recording on the server carries the signed-in user's id.
        assertEquals(me(), text(stored(server.store(), V5Handler.RECORDINGS, 1).get(0), "userId"));
        // The success toast is matched by its literal text, not by a string resource, and may
        // appear after the upload, hence the wait.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
