/*
 * Feeds a scanned code straight into ScanActivity.didScanBarcode and watches the matching record
 * in "v4WebSessions" change state. For a known session the state moves from "waiting" to
 * "scanned", and after the confirm dialog is tapped to "signedIn" with the user's translatorId. An
 * unknown code must leave the seeded session untouched.
 */
package com.dorraria.ykcs.ui.scanner;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;

/**
 * The web page's QR code, as the barcode SDK hands it to the screen, signs the user in on the web.
 * (The SDK stand-in recognises nothing itself, so the test hands the code over as the SDK would.)
 */
@RunWith(RobolectricTestRunner.class)
public class V4ScanTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void aScannedCodeSignsTheUserInOnTheWeb() {
        // The password is set both on the server account and in the app's saved preferences, so
        // the credentials the app sends match the server.
        Store.Account me = signIn(server.store());
        // a password whose cipher text holds a '+', which a query keeps only when encoded
        me.password = "s3cret6";
        SPManage.setPassWord(MyApplication.getInstance(), "s3cret6");
        // The test keeps this object and polls its fields, since the server updates the stored
        // record in place.
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", "web-42");
        session.addProperty("state", "waiting");
        server.store().list("v4WebSessions").add(session);
        ScanActivity screen = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The code text and its format are passed as the scanner callback would pass them.
        screen.didScanBarcode("web-42", "QR");
        waitFor(() -> "scanned".equals(session.get("state").getAsString()));
        // Waits for the dialog that holds the confirm view, because the dialog appears only after
        // the scan reaches the server.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.scan_login_is) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.scan_login_is));
        waitFor(() -> "signedIn".equals(session.get("state").getAsString()));
        // The session must record the translatorId of the signed-in account as its user.
        assertEquals(me.field("translatorId"), session.get("userId").getAsString());
    }

    @Test
    public void anotherPagesCodeLeavesThePageWaiting() {
        signIn(server.store());
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", "web-42");
        session.addProperty("state", "waiting");
        server.store().list("v4WebSessions").add(session);
        ScanActivity screen = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // "web-43" matches no stored session, so only "web-42" exists to be changed.
        screen.didScanBarcode("web-43", "QR");
        // Either outcome ends the wait: a network-error toast, or no dialog showing.
        waitFor(() -> screen.getString(R.string.net_error).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                || ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // awaitIdle lets any request still in flight finish before the check, so a late state
        // change would still fail the test.
        server.awaitIdle();
        assertEquals("waiting", session.get("state").getAsString());
    }
}
