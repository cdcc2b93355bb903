/*
 * Checks the wallet screen and its income details against wallet entries placed in the test
 * server's store. The signed-in user's two entries give the balance, while another user's entry
 * must be left out. Tapping the income row must start the details screen. There the rows show
 * signed amounts, and only the entry that carries a server id shows an arrow. Tapping that row
 * opens a settlement web page for that id.
 */
package com.dorraria.ykcs.business.mine.wallet.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.row;
import static com.dorraria.ykcs.business.mine.Mine.rows;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static com.dorraria.ykcs.business.mine.Mine.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet's balance and its income details, each opening its settlement page. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theBalanceSumsTheEntriesAndAnEntryOpensItsSettlement() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        // This is the only entry with a serverId, so it is the one later expected to link to a
        // settlement page with bussId=s1.
        add(store, MineHandler.WALLET, "{translatorId: '" + myId + "', walletId: 'w1', type: 'EXAM', typeDoc: '测评收入', price: 30.5, time: 2000, serverId: 's1'}");
        add(store, MineHandler.WALLET, "{translatorId: '" + myId + "', walletId: 'w2', type: 'CASH', typeDoc: '提现', price: -10, time: 1000}");
        // Belongs to another translatorId; if it were counted the balance would be 119.50 instead
        // of 20.50.
        add(store, MineHandler.WALLET, "{translatorId: 'other', walletId: 'w3', type: 'EXAM', price: 99, time: 3000}");

        WalletActivity wallet = start(WalletActivity.class, null);
        // The balance is 30.5 + (-10) = 20.5, shown with two decimals; waiting is needed because
        // the amount arrives from the server asynchronously.
        waitFor(() -> "20.50".equals(text(wallet.findViewById(R.id.wallet_tv_withdraw))));
        tap(wallet.findViewById(R.id.wallet_rl_income_detail));
        // started(wallet) returns the intent the tap launched, so this checks the navigation only;
        // the details screen is started separately below.
        assertEquals(IncomeDetailActivity.class.getName(), started(wallet).getComponent().getClassName());

        // Started on its own rather than from the captured intent, since this test passes no
        // extras.
        IncomeDetailActivity details = start(IncomeDetailActivity.class, null);
        RecyclerView list = details.findViewById(R.id.income_detail_vrv);
        // Exactly two rows: the other user's entry must not be listed.
        waitFor(() -> rows(list) == 2);
        // Rows must be laid out before row(list, i) can return their views.
        layout(details);
        // The newer entry (time 2000) is expected first; a positive price gets a plus sign and
        // keeps one decimal, as -10 becomes "-10.0".
        assertEquals("+30.5", text(row(list, 0).findViewById(R.id.income_detail_tv_income)));
        assertEquals("-10.0", text(row(list, 1).findViewById(R.id.income_detail_tv_income)));
        // Only the EXAM entry with serverId s1 shows the arrow; the CASH entry has none.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.income_detail_iv_right).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.income_detail_iv_right).getVisibility());

        tap(row(list, 0));
        Intent settlement = started(details);
        assertEquals(CommonWebActivity.class.getName(), settlement.getComponent().getClassName());
        String url = settlement.getBundleExtra("bundle").getString("web_url");
        // The settlement page is addressed under the server's base URL, with the entry's serverId
        // passed as bussId and fromType=settlement.
        assertTrue(url.startsWith(server.url() + "static/#/taskSettlement?") && url.contains("bussId=s1") && url.contains("fromType=settlement"));
    }
}
