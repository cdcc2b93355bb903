/*
 * Loads the home page data for HomepageFragment and keeps the last good reply as a JSON string in
 * preferences. On success the data is shown and then written under HOME_PREFERENCE in the HOME_SP
 * file. When the request fails or errors, the stored JSON is read back and shown instead. Only
 * when nothing has been stored does the fragment get initFailed.
 */
package com.dorraria.ykcs.business.main.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.business.main.bean.HomePageBean;
import com.dorraria.ykcs.business.main.view.HomepageFragment;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class HomepagePresenter extends RootPresenter<HomepageFragment> {
    private static final String HOME_PREFERENCE = "home_preference";
    private static final String HOME_SP = "home_sp";

    private final Gson mGson = new Gson();


    public void getHomePage() {
        // The request is sent with an empty parameter map.
        final HashMap<String, String> map = new HashMap<>();
        RetrofitUtils.getInstance().getMeServceRetrofit().getHomePage(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<HomePageBean>() {

            // Holds the bean parsed from the stored JSON on the fallback paths.
            private HomePageBean homePageBean;

            @Override
            public void onSuccess(HomePageBean obj) {
                getView().refreshData(obj);
                if (mGson != null) {
                    // The stored copy is overwritten on every successful reply, so the fallback
                    // shows the most recent data that was shown.
                    PreferenceHelper.write(RootApplication.mRootApp, HOME_SP, HOME_PREFERENCE, mGson.toJson(obj));
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                super.onFailed(response);
                // onFailed and onError share the same fallback: the stored JSON, read with an
                // empty string as default, decides between initFailed and showing the last saved
                // data.
                String homeJson = PreferenceHelper.readString(RootApplication.mRootApp, HOME_SP, HOME_PREFERENCE, "");
                if (TextUtils.isEmpty(homeJson)) {
                    getView().initFailed();
                }else {
                    if(mGson != null){
                        homePageBean = mGson.fromJson(homeJson,HomePageBean.class);
                    }
                    getView().refreshData(homePageBean);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                String homeJson = PreferenceHelper.readString(RootApplication.mRootApp, HOME_SP, HOME_PREFERENCE, "");
                if (TextUtils.isEmpty(homeJson)) {
                    getView().initFailed();
                }else {
                    if(mGson != null){
                        homePageBean = mGson.fromJson(homeJson,HomePageBean.class);
                    }
                    getView().refreshData(homePageBean);
                }
            }

        });
    }
}
