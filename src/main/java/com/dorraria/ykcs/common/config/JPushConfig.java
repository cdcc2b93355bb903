/*
 * Holds one registration state (context, alias, tag set) that initPush fills and register sends to
 * JPush. The callback sends that same state again on a time-out code, so initPush must run before
 * any registration. When a translator is logged in, his push setting is also fetched from the
 * server asynchronously, and the answer stops or resumes push.
 */
package com.dorraria.ykcs.common.config;

import android.content.Context;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.LogUtils;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.business.setting.bean.PushSettingBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.session.AppHelper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Push registration: a signed-in translator is registered under the alias of his translator id, a
 * signed-out client under the platform tag only. The translator's push settings (do not disturb)
 * turn push off and on.
 */
public class JPushConfig {

    /**
     * Every registration carries this single tag, whether a translator is signed in or not.
     */
    private static final String TAG_PLATFORM = "Android";
    /** JPush's time-out code: the same registration is sent again. */
    private static final int CODE_TIMEOUT = 6002;

    private static final JPushConfig sInstance = new JPushConfig();

    private Context mContext;
    private String mAlias;
    private Set<String> mTags;

    /**
     * Each time-out answer triggers another register call with whatever alias and tags the fields
     * hold at that moment. Any other non-zero code is only logged.
     */
    private final TagAliasCallback mTagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code == 0) {
                LogUtils.d("JPush alias " + alias + " tags " + tags + " set");
            } else if (code == CODE_TIMEOUT) {
                register();
            } else {
                LogUtils.d("JPush alias/tags not set, code " + code);
            }
        }
    };

    public static JPushConfig getInstance() {
        return sInstance;
    }

    public void initPush(Context context) {
        // The application context is kept because the static singleton outlives any screen that
        // passes its own context in.
        mContext = context.getApplicationContext();
        JPushInterface.init(mContext);
        // A new set is made on each call, replacing any earlier tags.
        mTags = new HashSet<>(Collections.singleton(TAG_PLATFORM));
        if (AppHelper.isLoggedIn()) {
            mAlias = MeApplication.instance.getCurrentTranslator().getTranslatorId();
            // Push is not resumed on this branch. The push-setting answer decides whether it stops
            // or resumes.
            getServicePushConfig(mContext);
        } else {
            // The empty alias removes the signed-out translator's alias.
            mAlias = "";
            JPushInterface.resumePush(mContext);
        }
        register();
    }

    private void register() {
        JPushInterface.setAliasAndTags(mContext, mAlias, mTags, mTagAliasCallback);
    }

    /** Do not disturb stops push until the translator turns it off again. */
    public void getServicePushConfig(final Context context) {
        // On error or failure nothing is changed, so push stays in the state it had before the
        // request.
        RetrofitUtils.getInstance().getMeServceRetrofit().getPushSetting()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<PushSettingBean>() {
                    @Override
                    public void onSuccess(PushSettingBean bean) {
                        if (bean.isDoNotDisturb) {
                            JPushInterface.stopPush(context);
                        } else {
                            JPushInterface.resumePush(context);
                        }
                    }

                    @Override
                    public void onError(String e) {
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                    }
                });
    }
}
