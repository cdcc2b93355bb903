/*
 * Robolectric tests of the Mine tab inside MainActivity. The store is seeded through the Mine
 * helpers, the tab is opened with a tap on the fifth area, and its counts, daily sign-in, nickname
 * and entry targets are then read back.
 */
package com.dorraria.ykcs.business.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.business.mine.myorder.view.ChoiceOrderTypeActivity;
import com.dorraria.ykcs.business.mine.wallet.view.WalletActivity;
import com.dorraria.ykcs.business.userinfo.view.EditInfoActivity;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.ProfileHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static com.dorraria.ykcs.business.mine.Mine.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Mine tab's summary (counts, unread messages) and the daily sign-in; its entries. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The seeding, worked through: Ann following me gives one fan, and of my two articles only a1
     * with state 2 counts as a creation. Nobody is followed by me, so attention is 0, and 120
     * unread messages exceed 99, so the badge reads "99+".
     */
    @Test
    public void theSummaryCountsTheStoreAndSigningInShowsTheGrowthOnce() {
        Store store = server.store();
        Store.Account me = signIn(store);
        String myId = me.field("translatorId");
        Store.Account ann = store.addAccount("86", "13700000000", "ann");
        add(store, ProfileHandler.FOLLOWS, "{translatorId: '" + ann.field("translatorId") + "', followTranslatorId: '" + myId + "'}");
        add(store, MineHandler.ARTICLES, "{articleId: 'a1', translatorId: '" + myId + "', state: 2}");
        add(store, MineHandler.ARTICLES, "{articleId: 'a2', translatorId: '" + myId + "', state: 0}");
        for (int i = 0; i < 120; i++) {
            add(store, MineHandler.MESSAGES, "{id: 'm" + i + "', translatorId: '" + myId + "', isRead: false}");
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.lin_five));
        waitFor(() -> "1".equals(text(main.findViewById(R.id.mine_tv_my_fans_num))) && "99+".equals(text(main.findViewById(R.id.mine_unread_message_num))));
        assertEquals("1", text(main.findViewById(R.id.mine_tv_my_creation_num)));
        assertEquals("0", text(main.findViewById(R.id.mine_tv_my_attention_num)));

        // One tap must change the button's label, show a dialog with a growth of one, and disable
        // the button. It must also store exactly one sign-in and raise the profile's growRate to
        // 1.
        tap(main.findViewById(R.id.mine_tv_sign_in));
        waitFor(() -> "已签到".equals(text(main.findViewById(R.id.mine_tv_sign_in))));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("成长值+1", ((TextView) dialog.findViewById(R.id.sign_in_tv_growth_value)).getText().toString());
        assertFalse(main.findViewById(R.id.mine_tv_sign_in).isEnabled());
        assertEquals(1, store.list(MineHandler.SIGN_INS).size());
        assertEquals(1, me.profile.get("growRate").getAsInt());

        // a nickname edited in the profile shows once the tab is shown again
        assertEquals("Lin", text(main.findViewById(R.id.mine_tv_nickname)));
        // The editor is opened only once the application holds translator info, and tapping the
        // title's right text saves the edit and finishes the editor.
        waitFor(() -> MeApplication.instance.getTranslatorInfo() != null);
        EditInfoActivity edit = StartSupport.start(EditInfoActivity.class, null);
        ((TextView) edit.findViewById(R.id.edit_info_et_nickname)).setText("Lin Lin");
        tap(edit.findViewById(R.id.right_container_title_text));
        waitFor(edit::isFinishing);
        // Switching to the home tab and back shows the Mine tab again, and that is when the new
        // nickname must appear.
        tap(main.findViewById(R.id.lin_one));
        tap(main.findViewById(R.id.lin_five));
        assertEquals("Lin Lin", text(main.findViewById(R.id.mine_tv_nickname)));
    }

    @Test
    public void theEntriesAskForASignInFirstAndThenOpenTheWalletOrdersAndTBeans() {
        // With the user info cleared the app is signed out, so the wallet entry opens
        // LoginActivity instead of the wallet.
        MeApplication.instance.clearUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.lin_five));
        tap(main.findViewById(R.id.mine_rl_wallet));
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        // Signing in on the store while the same activity runs is enough for the next tap to open
        // the wallet, so sign-in is checked at tap time.
        signIn(server.store());
        tap(main.findViewById(R.id.mine_rl_wallet));
        assertEquals(WalletActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main.findViewById(R.id.mine_rl_my_order));
        assertEquals(ChoiceOrderTypeActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main.findViewById(R.id.mine_rl_tbeans));
        Intent beans = started(main);
        assertEquals(CommonWebActivity.class.getName(), beans.getComponent().getClassName());
        // Only the start of the URL is checked, so anything that follows the bean-balance path is
        // left open.
        assertTrue(beans.getBundleExtra("bundle").getString("web_url").startsWith(server.url() + "static/#/beanBalance"));
    }
}
