/*
 * Loads three server-driven settings at startup: the service config, the language list and the
 * testing config. Each loader follows the same steps. It reads a cached JSON string from the
 * "service_config" preferences, falls back to a bundled asset when that is empty, and applies or
 * stores the result at once. It then fires a request whose successful response overwrites the
 * cache. init calls the three loaders in turn, and none of the requests is awaited. Callers
 * therefore get the cached or bundled values at once, and newer values arrive later on an io
 * thread.
 */
package com.dorraria.ykcs.session;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.common.bean.LanguageListBean;
import com.dorraria.ykcs.common.bean.ServiceConfigBean;
import com.dorraria.ykcs.common.bean.TestingConfigBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * Process-wide singleton, created lazily by getInstance under a class lock; it holds no state of
 * its own.
 */
public class AppConfigLoader {
    private static AppConfigLoader instance;

    private AppConfigLoader() {
    }

    public static AppConfigLoader getInstance() {
        if (instance == null) {
            synchronized (AppConfigLoader.class) {
                if (instance == null) {
                    instance = new AppConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Each loader applies its cached or bundled value before returning, so the language list and
     * testing config are already set on the application when init returns, even if no request has
     * finished.
     */
    public void init(MeApplication application) {
        loadServiceConfig(application);
        loadLanguageList(application);
        loadTestingConfig(application);
    }

    private void loadServiceConfig(MeApplication application) {
        // The empty default stands for "not cached yet", so a stored empty string is treated the
        // same as a missing key.
        String configJson = PreferenceHelper.readString(application, "service_config", "config", "");
        if (TextUtils.isEmpty(configJson)) {
            AssetManager assetManager = application.getResources().getAssets();
            try {
                // On IOException configJson stays empty, nothing is written, and only a later
                // successful request fills the cache.
                configJson = FileUtil.readInStream(assetManager.open("service_config.txt"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(configJson)) {
            // Writes the asset text back so the next start reads it from preferences; when the
            // value came from preferences this rewrites the same string.
            PreferenceHelper.write(application, "service_config", "config", configJson);
        }

        // The response is handled on an io thread, and on success the cached JSON is replaced with
        // a re-serialised copy of the server bean.
        RetrofitUtils.getInstance().getMeServceRetrofit().getServiceConfig().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new HttpResponseSubscriber<ServiceConfigBean>() {
                    @Override
                    public void onSuccess(ServiceConfigBean data) {
                        saveServiceConfig(data);
                    }

                    public void saveServiceConfig(ServiceConfigBean data) {
                        Log.i("MeInitConfigUtil", "serviceConfigBean:" + data.toString());
                        Gson gson = new Gson();
                        // The cache holds Gson output of the bean, so its shape follows
                        // ServiceConfigBean's fields rather than the server's raw text.
                        String config = gson.toJson(data);
                        Log.i("MeInitConfigUtil", config);
                        PreferenceHelper.write(application, "service_config", "config", config);
                    }

                    @Override
                    public void onError(String message) {
                        Log.i("MeInitConfigUtil", message);
                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }
                });
    }

    public void loadLanguageList(MeApplication application) {
        // Stored under "lan_list_zh" in the same "service_config" preferences as the service
        // config.
        String languageListStr = PreferenceHelper.readString(application, "service_config", "lan_list_zh", "");
        if (TextUtils.isEmpty(languageListStr)) {
            AssetManager assetManager = application.getResources().getAssets();
            try {
                languageListStr = FileUtil.readInStream(assetManager.open("languagelist_zh.txt"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(languageListStr)) {
            // If the text parses to null, the application's list is left as it was; malformed JSON
            // makes Gson throw, and nothing here catches it.
            LanguageListBean bean = new Gson().fromJson(languageListStr, LanguageListBean.class);
            if (bean != null) {
                application.setLanguageList(bean.getList());
            }
        }


        // A successful response both persists the list and replaces the application's list, here
        // from an io thread rather than the caller's thread.
        RetrofitUtils.getInstance().getMeServceRetrofit().getLanguageList().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new HttpResponseSubscriber<LanguageListBean>() {
                    @Override
                    public void onSuccess(LanguageListBean data) {
                        saveLanguageList(data);
                    }

                    public void saveLanguageList(LanguageListBean data) {
                        Gson gson = new Gson();
                        String listStr = gson.toJson(data);
                        PreferenceHelper.write(application, "service_config", "lan_list_zh", listStr);
                        application.setLanguageList(data.getList());
                    }

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                    }

                });
    }

    private void loadTestingConfig(MeApplication application) {
        // Same cache-then-asset pattern, but the asset fallback reads test_config.json through
        // FileUtil.readAssetData instead of an AssetManager stream.
        String testingConfig = PreferenceHelper.readString(application, "service_config", "testing_config", "");
        if (TextUtils.isEmpty(testingConfig)) {
            testingConfig = FileUtil.readAssetData(application, "test_config.json");
        }
        if (!TextUtils.isEmpty(testingConfig)) {
            TestingConfigBean testingConfigBean = new Gson().fromJson(testingConfig, TestingConfigBean.class);
            if (testingConfigBean != null) {
                application.setTestingConfig(testingConfigBean);
            }
        }
        // Only onSuccess is defined; it writes the response back to preferences and sets it on the
        // application, replacing the value applied above.
        RetrofitUtils.getInstance().getMeServceRetrofit().getTestConfigByScope()
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new HttpResponseSubscriber<TestingConfigBean>() {
            @Override
            public void onSuccess(TestingConfigBean testingConfigBean) {
                saveTestingConfig(testingConfigBean);
            }

            public void saveTestingConfig(TestingConfigBean data) {
                Gson gson = new Gson();
                String configStr = gson.toJson(data);
                PreferenceHelper.write(application, "service_config", "testing_config", configStr);
                application.setTestingConfig(data);
            }

        });
    }

}
