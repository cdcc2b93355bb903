/*
 * Keeps process-wide session state for the app: an auth token and a translator object of type T,
 * each cached in a field and mirrored into the preferences file "base_info", then loaded lazily on
 * first read. onCreate publishes the instance in mRootApp, which every preference call passes as
 * its context, so the accessors need onCreate to have run first. setUncaughtExceptionHandler can
 * prune old crash logs and install a handler on the calling thread. That handler writes the stack
 * trace to a timestamped file under RootConfig.ERROR_LOG and then exits the app, so RootConfig
 * paths must be initialized beforehand.
 */
package com.brarilin.framework.app;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.PreferenceHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RootApplication<T> extends MultiDexApplication {

    /**
     * Set in onCreate from AppManager.getInstance(); the crash handler fetches its own instance
     * rather than reading this field.
     */
    public static AppManager mAppManager;

    private static final String SP_FILE_NAME = "base_info";

    private static final String SP_USERINFO = "user_info";


    /**
     * Key inside SP_FILE_NAME for the token; SP_USERINFO in the same file holds the translator
     * object as JSON.
     */
    private static final String SP_TOKEN_KEY = "token";

    /**
     * 错误日志文件数量上限，超过后清理所有错误日志
     */
    private static final int LAST_EXCEPTION_FILE_NUM = 100;

    private static final String UNCAUGHT_EXCEPTION_FILE_NAME_SUFFIX = ".log";

    /**
     * An empty or null value means "not loaded", so getToken rereads preferences on every call
     * while nothing non-empty is stored.
     */
    private static String mToken;

    /**
     * 渠道名称
     */
    public static String channelName = "Dorraria";

    /**
     * 获取当前token值
     *
     * @return token值
     */
    public synchronized static String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            mToken = PreferenceHelper.readString(mRootApp, SP_FILE_NAME, SP_TOKEN_KEY, "");
        }
        return mToken;
    }

    /**
     * 设置Token，仅在当前没有Token时写入
     */
    public synchronized static void setToken(String token) {
        // The token is write-once: a non-empty cached token is kept and the new value is dropped,
        // so clearUserInfo must run before a different token can be set.
        if (TextUtils.isEmpty(mToken)) {
            mToken = token;
            PreferenceHelper.write(mRootApp, SP_FILE_NAME, SP_TOKEN_KEY, token);
        }
    }

    /**
     * 当前类的一个实例
     */
    public static RootApplication mRootApp;

    /**
     * 应用程序的全局语言
     */
    public String mAppLanguage = "zh_CN";

    /**
     * Shared by setTranslatorBean and getTranslatorBean, so the stored JSON and the decoded object
     * use the same Gson defaults.
     */
    public Gson mGson = new Gson();

    // 翻译人员信息
    private T mTranslatorInfo;
    /**
     * Static cache filled by getTranlatorId from the stored JSON, independent of mTranslatorInfo.
     */
    private static String mTranslatorId;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppManager = AppManager.getInstance();
        // The static accessors pass this instance to PreferenceHelper, so they depend on onCreate
        // having run.
        mRootApp = this;
    }

    /**
     * 方法描述：开启后清理错误日志，并为当前线程设置自定义的未捕获异常处理器，将错误写入日志文件
     *
     * @param mDebug 是否开启
     */
    public void setUncaughtExceptionHandler(boolean mDebug) {
        if (mDebug) {
            clearExceptionFileData(); // 清理错误日志
            // Only the thread calling this method gets the handler; other threads keep whatever
            // handler they already had.
            Thread.currentThread().setUncaughtExceptionHandler(new MyUncaughtExceptionHandler()); // 提供一个自定义的事件处理器处理类
        }
    }

    /**
     * 方法描述：未捕获异常处理器，将异常堆栈写入日志文件并退出应用
     */
    public class MyUncaughtExceptionHandler
            implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The subclass hook runs before the log file is written, so an override sees the
            // exception even if the write later fails.
            RootApplication.this.uncaughtException(ex);

            String path = RootConfig.ERROR_LOG;

            //根据APP版本来设定不同日志路径
            switch ("release") {
                case "interTest":
                    path = RootConfig.TEST_ERROR_LOG;
                    break;

                case "release":
                    path = RootConfig.ERROR_LOG;
                    break;

                default:
                    break;
            }

            // The name is the local time in pattern yyyy_MM_ddHH_mm_ss plus ".log"; two crashes
            // within the same second map to one name, and the exists check below then skips the
            // second.
            File file = new File(path + File.separator + DateUtil.formLocalTime("yyyy_MM_ddHH_mm_ss", System.currentTimeMillis()) + UNCAUGHT_EXCEPTION_FILE_NAME_SUFFIX);
            if (!file.exists()) {
                PrintStream printStream;
                try {
                    // The PrintStream(File) constructor creates the file and throws
                    // FileNotFoundException if the log directory is missing or not writable.
                    printStream = new PrintStream(file);
                    ex.printStackTrace(printStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // The app exits whether or not the stack trace could be written.
            AppManager.getInstance().AppExit(getApplicationContext());

        }

    }

    /**
     * 方法描述：异常处理，子类可重写以订制异常处理的内容
     *
     * @param ex 未捕获的异常
     */
    public void uncaughtException(Throwable ex) {
    }

    /**
     * 方法描述：错误日志文件超过上限时清理所有错误日志
     */
    public void clearExceptionFileData() {
        int appVersion = -1;
        File file = new File(RootConfig.ERROR_LOG); // 获取文件夹下文件
        if ("release".equals("release")) { // 正式包
            appVersion = 1;
        } else if ("release".equals("interTest")) { // 测试包
            appVersion = 0;
        }
        switch (appVersion) {
            case 0:
                file = new File(RootConfig.TEST_ERROR_LOG);
                break;
            case 1:
                file = new File(RootConfig.ERROR_LOG);
                break;

            default:
                break;
        }


        // listFiles returns null when the directory does not exist or is not a directory; the null
        // check below treats that as nothing to clean.
        File[] filelist = file.listFiles();
        // The limit is strict: 101 entries trigger deletion of all logs, while 100 leave them
        // untouched.
        if (filelist != null && filelist.length > LAST_EXCEPTION_FILE_NUM) { // 文件数量大于100个，清理所有错误日志。
            // Deletion runs on the io scheduler and the result arrives on the main thread, so this
            // method returns before any file is removed.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    // The directory is listed again when the task runs, so files added after the
                    // count above are deleted too.
                    File file = new File(RootConfig.ERROR_LOG); // 获取文件夹下文件
                    File[] filelist = file.listFiles();
                    if (filelist != null) {
                        for (File item : filelist) {
                            // The return value of delete is ignored; a non-empty subdirectory
                            // fails to delete and stays.
                            item.delete();
                        }
                    }
                    // Only onNext is emitted and onComplete is never called, so the observer
                    // reacts only in onNext.
                    emitter.onNext(true);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Boolean aBoolean) {
                            LogUtils.i("清理所有错误日志");
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }


    /**
     * 方法描述:回收用户信息
     * 方法使用说明：回收用户信息
     */
    public synchronized void clearUserInfo() {

        // Takes the class monitor, the same one the static synchronized methods hold, so token and
        // ID reads cannot interleave with clearing.
        synchronized (RootApplication.class) {
            // With no token, nothing is cleared, including the stored user info.
            if (TextUtils.isEmpty(getToken())) {
                return;
            }
            // The stored token goes first: getToken reloads an empty mToken from it.
            PreferenceHelper.remove(mRootApp, SP_FILE_NAME, SP_TOKEN_KEY);
            mToken = null;
            mTranslatorInfo = null;
            mTranslatorId = null;

            PreferenceHelper.remove(mRootApp, SP_FILE_NAME, SP_USERINFO);
        }

    }

    /**
     * 方法描述:保存用户信息
     * 方法使用说明：无
     */
    public synchronized void setTranslatorBean(T user) {
        // The JSON written here is a snapshot; later changes to the cached object reach
        // preferences only through another call.
        mTranslatorInfo = user;
        PreferenceHelper.write(mRootApp, SP_FILE_NAME, SP_USERINFO, mGson.toJson(user));
    }

    /**
     * Returns the cached object, or decodes the stored JSON into the given type on first use;
     * returns null when nothing is stored.
     */
    public synchronized T getTranslatorBean(Class type) {
        if (mTranslatorInfo == null) {
            synchronized (RootApplication.class) {
                if (mTranslatorInfo == null) {
                    String userInfo = PreferenceHelper.readString(mRootApp, SP_FILE_NAME, SP_USERINFO, "");
                    if (!TextUtils.isEmpty(userInfo)) {
                        // The cast is unchecked, so the caller must pass the class that T actually
                        // is.
                        mTranslatorInfo = (T) mGson.fromJson(userInfo, type);
                    }
                }
            }
        }
        return mTranslatorInfo;
    }

    /**
     * Parses only the "translatorId" field with org.json, so it works without knowing T.
     */
    public synchronized static String getTranlatorId() {
        if (TextUtils.isEmpty(mTranslatorId)) {
            String userInfo = PreferenceHelper.readString(mRootApp, SP_FILE_NAME, SP_USERINFO, "");
            if (!TextUtils.isEmpty(userInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(userInfo);
                    // getString throws JSONException when the key is absent, and the catch below
                    // handles it.
                    mTranslatorId = jsonObject.getString("translatorId");
                } catch (JSONException e) {
                    // Caching an empty string means the next call parses the stored JSON again.
                    mTranslatorId = "";
                    e.printStackTrace();
                }
            }
        }
        return mTranslatorId;
    }


}
