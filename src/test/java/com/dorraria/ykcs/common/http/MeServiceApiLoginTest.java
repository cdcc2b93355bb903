package com.dorraria.ykcs.common.http;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.http.Constants;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.http.ServiceFactory;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's own Retrofit client (RetrofitUtils → ServiceFactory → MeServiceApi), pointed by the setting at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeServiceApiLoginTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final MeServiceApi api = RetrofitUtils.getInstance().getMeServceRetrofit();

    @After
    public void signOut() {
        RootApplication.mRootApp.clearUserInfo();
    }

    /**
     * Builds the request body with the two keys the login call sends, loginName and password.
     */
    private static HashMap<String, String> login(String name, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", name);
        params.put("password", password);
        return params;
    }

    @Test
    public void passwordLoginGivesTheStoredTranslatorWhoseTokenThenSignsTheAppsCallsIn() {
        Store.Account account = server.store().addAccount("86", "13800000000", "s3cret");
        account.profile.addProperty("nickname", "Lin");

        // blockingFirst waits for the single reply, so the assertions run after the call
        // completes.
        BaseResponse<TranslatorBean> login = api.loginByAccountAndPasw(login("13800000000", "s3cret")).blockingFirst();
        assertTrue(login.isSuccess());
        assertEquals("Lin", login.data.nickname);
        assertEquals(account.field("translatorId"), login.data.translatorId);

        // As LoginRegisterPresenter does; the interceptor then sends the token with every call.
        RootApplication.setToken(login.data.token);
        // This call goes out after the token is stored and returns the nickname set on the store's
        // profile.
        BaseResponse<TranslatorInfoBean> info = api.getTranlatorInfo().blockingFirst();
        assertTrue(info.isSuccess());
        assertEquals("Lin", info.data.nickname);
    }

    @Test
    public void wrongPasswordReachesTheSubscriberAsTheServersFailure() {
        server.store().addAccount("86", "13800000000", "s3cret");
        // Slot 0 records onSuccess data and slot 1 the onFailed response. An array is used because
        // the anonymous subscriber cannot assign a local variable.
        final Object[] outcome = new Object[2];

        // blockingSubscribe delivers the callbacks before it returns, so the slots are filled by
        // the time the assertions read them.
        api.loginByAccountAndPasw(login("13800000000", "wrong")).blockingSubscribe(new HttpResponseSubscriber<TranslatorBean>() {
            @Override
            public void onSuccess(TranslatorBean data) {
                outcome[0] = data;
            }

            @Override
            public void onFailed(BaseResponse response) {
                outcome[1] = response;
            }
        });

        assertNull(outcome[0]);
        assertEquals("210002", ((BaseResponse) outcome[1]).errorCode);
    }

    /** A service on a host of its own, as createService reads it from BASE_URL. */
    public interface OtherHostApi {
        /**
         * The interface declares no calls, so the test only builds a service from it and never
         * contacts this host.
         */
        String BASE_URL = "http://127.0.0.1:9/other/";
    }

    @Test
    public void aServiceOnItsOwnHostLeavesTheCommonServicesOnTheAppsHost() {
        server.store().addAccount("86", "13800000000", "s3cret");

        // Creating a service from an interface that declares BASE_URL must not move the factory's
        // shared baseUrl.
        ServiceFactory.getInstance().createService(OtherHostApi.class);
        // As RetrofitUtils' constructor does; the common services are built on the shared baseUrl.
        ServiceFactory.getInstance().initRetrofit();

        assertEquals(Constants.API_URL, ServiceFactory.getInstance().baseUrl);
        assertTrue(RetrofitUtils.getInstance().getMeServceRetrofit()
                .loginByAccountAndPasw(login("13800000000", "s3cret")).blockingFirst().isSuccess());
    }
}
