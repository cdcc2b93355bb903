package com.dorraria.ykcs;

import android.os.Looper;

import com.brarilin.framework.bean.BaseResponse;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.stub.server.Store;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the start area's tests share: waiting for the app's io() work, and a signed-in translator. */
public final class StartSupport {

    private StartSupport() {
    }

    /** Runs the main looper until the condition holds (requests and timers answer on real threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The session a test starts from is its own: the token RootApplication keeps in a static field would
     * otherwise outlive the test that signed in (one process runs many tests, a device one app).
     */
    public static void signedOut() {
        MeApplication.instance.clearUserInfo();
    }

    /** A stored translator signed in through the app's client and kept as LoginRegisterPresenter keeps him. */
    public static Store.Account signIn(Store store) {
        signedOut();
        Store.Account account = store.addAccount("86", "13800000000", "s3cret");
        account.profile.addProperty("nickname", "Lin");
        account.profile.addProperty("openfireId", "lin");
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", "13800000000");
        params.put("password", "s3cret");
        BaseResponse<TranslatorBean> login = RetrofitUtils.getInstance().getMeServceRetrofit()
                .loginByAccountAndPasw(params).blockingFirst();
        MeApplication.setToken(login.data.token);
        MeApplication.instance.setTranslatorBean(login.data);
        return account;
    }
}
