/*
 * Application subclass that holds process-wide state: selected ids, the language list, statistics,
 * testing config and the translator's info, which is persisted to shared preferences and lazily
 * reloaded. The static block registers a default pull-to-refresh header and footer for every
 * SmartRefreshLayout. onCreate publishes the instance in a static field, then initialises the
 * config loaders and SDKs, then starts the other application objects in this same process.
 * Uncaught exceptions go to the superclass handler first and are then reported to TCAgent.
 */
package com.dorraria.ykcs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.utils.PreferenceHelper;
import com.mob.MobSDK;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tendcloud.tenddata.TCAgent;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.common.bean.LanguageBean;
import com.dorraria.ykcs.common.bean.TestingConfigBean;
import com.dorraria.ykcs.common.bean.TrTotalStaticsDataBean;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.config.PeConfig;
import com.dorraria.ykcs.session.AppConfigLoader;
import com.pelvador.business.PelvadorSDK;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MeApplication extends RootApplication<TranslatorBean> {
    public static MeApplication instance;
    /**
     * Ids the user has selected; because this is a HashSet, adding an id twice keeps a single
     * entry.
     */
    private Set<Long> selectedIds = new HashSet<>();
    private ArrayList<LanguageBean> languageList;

    //静态代码块中设置全局的的配置，必须设置 下拉刷新样式
    static {
        //设置下拉刷新  样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.default_color, R.color.white);// 设置主题颜色
                return new WaterDropHeader(instance);
            }
        });
        //设置SmartRefreshLayout对底部刷新
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {

            // The footer is built from the layout's own context; SpinnerStyle.Translate makes it
            // move along with the content while loading more.
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    public void addSelectedId(long id) {
        selectedIds.add(id);
    }

    /**
     * Removing an id that is not in the set leaves the set unchanged.
     */
    public void removeSelectedId(long id) {
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
        }
    }

    public ArrayList<LanguageBean> getLanguageList() {
        // When no list is cached, this asks AppConfigLoader to load one and then returns the field
        // as it stands after that call, so the result is non-null only if setLanguageList has been
        // called by then.
        if (languageList == null) {
            AppConfigLoader.getInstance().loadLanguageList(this);
        }
        return languageList;
    }

    public void setLanguageList(ArrayList<LanguageBean> languageList) {
        this.languageList = languageList;
    }

    private TrTotalStaticsDataBean staticsData;
    private TranslatorInfoBean translatorInfo;
    private TestingConfigBean testingConfig;

    public void setStaticsData(TrTotalStaticsDataBean staticsData) {
        this.staticsData = staticsData;
    }

    public TrTotalStaticsDataBean getStaticsData() {
        return staticsData;
    }

    public TranslatorInfoBean getTranslatorInfo() {
        // Double-checked lookup: the first call reads the saved JSON under the class lock, and
        // later calls return the cached bean without locking.
        if (translatorInfo == null) {
            synchronized (MeApplication.class) {
                if (translatorInfo == null) {
                    // Reads key translator_data from the sp_app_config preferences; if nothing is
                    // saved or the text is empty, the field stays null and the next call tries
                    // again.
                    String json = PreferenceHelper.readString(getApplicationContext(), "sp_app_config", "translator_data");
                    if (!TextUtils.isEmpty(json)) {
                        translatorInfo = mGson.fromJson(json, TranslatorInfoBean.class);
                    }
                }
            }
        }
        return translatorInfo;
    }

    public void setTranslatorInfo(TranslatorInfoBean _translatorInfo) {
        this.translatorInfo = _translatorInfo;
        // The field is updated at once and the preferences are written later on an io thread;
        // RxJava 2 rejects null items, so a null bean is sent as an empty string instead.
        Observable.just(translatorInfo == null ? (Object) "" : translatorInfo)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        save(o instanceof TranslatorInfoBean ? (TranslatorInfoBean) o : null);
                    }

                    public void save(TranslatorInfoBean translatorInfoBean) throws Exception {
                        PreferenceHelper.write(getApplicationContext(), "sp_app_config", "translator_data"
                                , mGson.toJson(translatorInfoBean));
                    }
                });
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set before the config and SDK setup, so any code run by those
        // calls that reads MeApplication.instance finds it already set.
        instance = this;
        PeConfig.getInstance().initApp(this);
        AppConfigLoader.getInstance().init(this);

        MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");

        PelvadorSDK.init(this, getResources().getString(R.string.pelvador_app_key), getResources().getString(R.string.pelvador_app_secret_key));
        PelvadorSDK.setLogEnable(false);

        // the application objects of the older versions that share this tree, in this one process
        new MApplication().startIn(this);
        new MyApplication().startIn(this);
        new com.dorraria.ykcs.activity.application.MyApplication().startIn(this);
    }

    @Override
    public void uncaughtException(Throwable ex) {
        // The superclass handler runs before the error is reported to TCAgent.
        super.uncaughtException(ex);
        TCAgent.onError(this, ex);
    }

    public TranslatorBean getCurrentTranslator() {
        return getTranslatorBean(TranslatorBean.class);
    }

    /**
     * 判断是否当前的translator
     */
    public boolean isCurrentTranslator(String id) {
        // Returns false when no translator is set; otherwise it compares translatorId with the
        // given id using equals, so a null id gives false.
        if (getCurrentTranslator() == null) {
            return false;
        }
        return getCurrentTranslator().translatorId.equals(id);
    }

    public TestingConfigBean getTestingConfig() {
        return testingConfig;
    }

    public void setTestingConfig(TestingConfigBean testingConfig) {
        this.testingConfig = testingConfig;
    }
}
