/*
 * Configures JPush for the app. initTags resumes and initialises the SDK, chooses a tag by build
 * environment and queues a tag request, and setAlias stores a user id and queues an alias request.
 * Both only write the context, sets and userId fields and post a message to mHandler. The handler
 * reads those fields when it handles the message and calls JPushInterface, and every result goes
 * to tagAliasCallback. initTags should run first, because the alias request also sends the tag set
 * that initTags stores.
 */
package com.dorraria.ykcs.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * JPush 配置工具类
 */
public class JPushConf {

    private final static int WHAT_TYPE_ALIAS_TAGS = 1001;
    private final static int WHAT_TYPE_TAGS = 1002;
    private final static int WHAT_TYPE_ALIAS = 1003;

    private Context context;
    private Set<String> sets;
    private String userId;

    private static JPushConf instance = null;

    public static JPushConf getInstance() {
        if (instance == null) {
            instance = new JPushConf();
        }
        return instance;
    }

    /**
     * 此类设置为单例
     */
    private JPushConf() {
    }

    /**
     * 初始化 JPush
     *
     * @param context
     */
    public void initTags(Context context) {
        JPushInterface.resumePush(context);
        Set<String> sets = new HashSet<>();

        // Test builds get the tag TestAndroid with debug logging and Product builds get Android;
        // any other value leaves the set empty and debug mode unchanged.
        switch (Config.ConfEnvType) {
            case Test:
                JPushInterface.setDebugMode(true);
                sets.add("TestAndroid");
                break;
            case Product:
                JPushInterface.setDebugMode(false);
                sets.add("Android");
                break;
        }

        JPushInterface.init(context);
        // These are stored before the message is sent because the handler reads context and sets
        // from the fields, not from message arguments.
        this.context = context;
        this.sets = sets;
        // 调用JPush API设置Tag
        mHandler.sendMessage(mHandler.obtainMessage(WHAT_TYPE_TAGS));
    }

    /**
     * 设置别名
     *
     * @param userId
     */
    public void setAlias(String userId) {
        this.userId = userId;
        // userId is read when the handler runs, so a second setAlias before then replaces the id
        // for both queued messages.
        mHandler.sendMessage(mHandler.obtainMessage(WHAT_TYPE_ALIAS));
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_TYPE_ALIAS_TAGS:
                    LogUtils.d("JPush : Set tags alias in handler WHAT_TYPE_ALIAS_TAGS");
                    JPushInterface.setAliasAndTags(context,
                            userId, sets, tagAliasCallback);
                    break;
                case WHAT_TYPE_TAGS:
                    LogUtils.d("JPush : Set tags alias in handler WHAT_TYPE_TAGS");
                    JPushInterface.setTags(context, sets, tagAliasCallback);
                    break;
                case WHAT_TYPE_ALIAS:
                    LogUtils.d("JPush : Set tags alias in handler WHAT_TYPE_ALIAS");
                    // This call sends the stored tag set along with the alias, so sets is null
                    // here if initTags has not run yet.
                    JPushInterface.setAliasAndTags(context, userId, sets, tagAliasCallback);
                    break;

            }
        }
    };

    private TagAliasCallback tagAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    LogUtils.d("JPush: Set tag and alias success. alias->" + alias + "   tags->" + JsonUtils.toJson(tags));
                    break;
                // For code 6002 the same call is repeated with the current fields and this
                // callback, so its result comes back here again.
                case 6002:
                    LogUtils.d("Failed to set alias and tags due to timeout. Try again after 60s.");
                    JPushInterface.setAliasAndTags(context, userId, sets, tagAliasCallback);
                    break;
                default:
                    LogUtils.d("JPush Failed with errorCode = " + code);
                    break;
            }
        }
    };

}
