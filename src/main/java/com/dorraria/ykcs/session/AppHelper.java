/*
 * Static helpers shared by the session layer. They cover lookups into the language list held by
 * MeApplication, URL building around the server base address, login state and logout, a
 * once-per-day update prompt check, résumé completeness, loading of city data from assets, and
 * small text formatters. Most helpers read state from the application object of the given Context
 * or from MeApplication.instance, so they expect that object to be a MeApplication. The translator
 * helpers also expect a current translator to be loaded. logout drives the teardown of the
 * account, with stopBackgroundServices and NotificationHelper doing part of the work.
 */
package com.dorraria.ykcs.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEvent;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.framework.utils.CookieUtil;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.im.inter.OnSendPersenceListener;
import com.brarilin.iol.core.IolManager;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.service.InterpretingOrderService;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.ForeignCityBean;
import com.dorraria.ykcs.common.bean.ForeignProBean;
import com.dorraria.ykcs.common.bean.LanguageBean;
import com.dorraria.ykcs.common.bean.ProvinceBean;
import com.dorraria.ykcs.common.bean.TranslatorAbleBean;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.config.JPushConfig;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.manager.RedPointManager;
import com.pelvador.business.PelvadorSDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppHelper {

    public static MeApplication getApp(Context c) {
        return (MeApplication) c.getApplicationContext();
    }

    /**
     * Linear scan of the application's language list; the first entry whose id equals id wins, and
     * "" is returned when none matches.
     */
    public static String getLanguageName(Context c, String id) {
        ArrayList<LanguageBean> languageBeans = ((MeApplication) c.getApplicationContext()).getLanguageList();
        for (LanguageBean l : languageBeans) {
            if (l.getLangId().equals(id)) {
                return l.getLangName();
            }
        }
        return "";
    }

    /**
     * Same scan as getLanguageName, but returns the bean itself, or null when no id matches.
     */
    public static LanguageBean getLanguageById(Context c, String id) {
        ArrayList<LanguageBean> languageBeans = ((MeApplication) c.getApplicationContext()).getLanguageList();
        for (LanguageBean l : languageBeans) {
            if (l.getLangId().equals(id)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Reverse lookup by display name; the first matching entry's id is returned, and "" means no
     * match.
     */
    public static String getLanguageId(Context c, String name) {
        ArrayList<LanguageBean> languageBeans = ((MeApplication) c.getApplicationContext()).getLanguageList();
        for (LanguageBean l : languageBeans) {
            if (l.getLangName().equals(name)) {
                return l.getLangId();
            }
        }
        return "";
    }

    /**
     * With includeBaseParams the shared default parameters come first and extraParams overrides
     * any key they share; without it only extraParams is used, and a null map adds no query. An
     * empty url yields "".
     */
    public static String buildUrl(Context c, String url, HashMap<String, String> extraParams, boolean includeBaseParams) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Map<String, String> paramsMap = null;
        if (includeBaseParams) {
            paramsMap = RetrofitUtils.geAlltDefaultParam(); // 公共参数
            if (extraParams != null) {
                paramsMap.putAll(extraParams);
            }
        } else {
            paramsMap = extraParams;
        }
        String paramStr = "";
        if (paramsMap != null) {
            paramStr = CommonUtils.getParams(paramsMap);
        }

        if (!url.contains("http") && !url.startsWith("www.")) {
            if (url.contains("?")) {
                // A trailing "?" already serves as the separator, so params follow it directly; a
                // "?" elsewhere means a query exists and "&" joins the new params, e.g.
                // "list?page=2" with "a=1" gives "list?page=2&a=1".
                if (url.indexOf("?") == url.length() - 1) {
                    url = getBaseUrl() + url + paramStr;
                } else {
                    url = getBaseUrl() + url + "&" + paramStr;
                }
            } else {
                if (!TextUtils.isEmpty(paramStr)) {
                    url = getBaseUrl() + url + "?" + paramStr;
                } else {
                    url = getBaseUrl() + url;
                }
            }
        } else {
            if (url.contains("?")) {
                if (url.indexOf("?") == url.length() - 1) {
                    url = url + paramStr;
                } else {
                    url = url + "&" + paramStr;
                }
            } else {
                // An absolute url with no "?" and no params is returned as given.
                if (!TextUtils.isEmpty(paramStr)) {
                    url = url + "?" + paramStr;
                }
            }
        }

        return url;
    }

    /**
     * Both branches return the same literal, so the result never changes unless the system property
     * "ykcs.server" (the local backend stand-in) is set.
     */
    public static String getBaseUrl() {
        if (System.getProperty("ykcs.server") != null) {
            return System.getProperty("ykcs.server");
        }
        if (TextUtils.isEmpty("https://api.platform.example/")) {
            return "https://api.platform.example/";
        } else {
            return "https://api.platform.example/";
        }
    }

    /**
     * Login is judged only by a non-empty token on MeApplication; the Context argument is not
     * used.
     */
    public static boolean isLoggedIn(Context c) {
        return !TextUtils.isEmpty(MeApplication.getToken());

    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(MeApplication.getToken());

    }

    /**
     * User info is cleared first, then IolManager signs out and JPushConfig.initPush runs again.
     * The per-account cached auto-reply and translator data are removed, and "loginOut" is posted
     * on EventBus before the order-taking services are stopped.
     */
    public static void logout(Context context) {
        MeApplication.instance.clearUserInfo();
        IolManager.getInstance().loginOut();
        JPushConfig.getInstance().initPush(MeApplication.instance);
        PreferenceHelper.remove(context, "service_config", "auto_reply_data");
        PreferenceHelper.remove(context, "sp_app_config", "translator_data");
        EventBus.getDefault().post(new EvenBusMessageEvent("loginOut"));
        stopBackgroundServices(context);
        RxBus.getDefault().post(new RxEvent(false, 4));
        CookieUtil.removeAllCookie(context); //登出后清除接单时登录账号的cookies
        // The red-point reset only runs while MainActivity is still alive.
        if (AppManager.getInstance().isActivityRunning(MainActivity.class.getCanonicalName())) {
            RedPointManager.getInstance().logoutUpdateRed();
        }
        // PelvadorSDK keeps its own login state, so it is logged out only when it reports being
        // logged in.
        if (PelvadorSDK.isLogin()) {
            PelvadorSDK.logout();
        }
    }

    /**
     * Stops order taking in IolManager with callbacks that ignore the outcome, stops
     * InterpretingOrderService if it is running, cancels the order-taking notification and stops
     * media playback; no step waits for the one before it.
     */
    private static void stopBackgroundServices(Context context) {
        if (IolManager.getInstance().isTakingOrder()) {
            IolManager.getInstance().stopOrderTaking(new OnSendPersenceListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(Exception e, String s) {
                }
            });

            //接单服务运行时立即停止服务，清除通知栏
        }

        if (SystemUtil.isServiceWork(context, InterpretingOrderService.class.getName())) {
            Intent i = new Intent(context, InterpretingOrderService.class);
            context.stopService(i);
        }
        NotificationHelper.cancelOrderTakingNotification();

        MediaPlayUtils.getInstance().stopPalyer();
    }

    /**
     * Returns true when the stored prompt time is 0 or less, or falls on a different calendar day
     * from now in the device's default time zone. Example: a last prompt at 23:50 and now 00:10
     * the next day gives true, though only 20 minutes passed.
     */
    public static boolean shouldShowUpdateTips(Context context) {
        long lastTipsTime = PreferenceHelper.readLong(context, "sp_app_config", "apk_updata_tips");// 上次弹出更新提示窗口的时间
        if (lastTipsTime > 0) {
            Date t = new Date(lastTipsTime);
            int day = t.getDate(); //上次时间
            int month = t.getMonth();
            int year = t.getYear();

            long currentTime = System.currentTimeMillis();
            Date d = new Date(currentTime);
            int n_day = d.getDate(); // 当前时间
            int n_month = d.getMonth();
            int n_year = d.getYear();

            // Year, then month, then day of month are compared; any difference means a new day,
            // and only all three equal returns false.
            if (n_year == year) {
                if (n_month == month) {
                    return n_day == day ? false : true;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * 检查是否有未完成的简历
     */
    public static boolean hasNoUnfinishedResume(Context context) {
        // Expects the application to hold translator info; a null or empty unFinishedResume array
        // counts as a complete résumé.
        String[] unfinished = getApp(context).getTranslatorInfo().unFinishedResume;
        return unfinished == null || unfinished.length == 0;
    }

    /**
     * 获取未完成简历所有区域的名称
     */
    public static String getUnfinishedResumeNames(Context context) {
        // Each known field name, matched case-insensitively, becomes its Chinese label followed by
        // "、", and unknown names are skipped; e.g. {"sex", "city"} gives "性别、所在城市" once the last
        // separator is cut.
        String filed = "";
        String[] unfinished = getApp(context).getTranslatorInfo().unFinishedResume;
        if (unfinished != null && unfinished.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (String _filed : unfinished) {
                if ("selfIntroduction".equalsIgnoreCase(_filed)) {
                    sb.append("自我描述、");
                } else if ("workYears".equalsIgnoreCase(_filed)) {
                    sb.append("工作年限、");
                } else if ("trueName".equalsIgnoreCase(_filed)) {
                    sb.append("真实姓名、");
                } else if ("city".equalsIgnoreCase(_filed)) {
                    sb.append("所在城市、");
                } else if ("sex".equalsIgnoreCase(_filed)) {
                    sb.append("性别、");
                } else if ("motherTongue".equalsIgnoreCase(_filed)) {
                    sb.append("母语、");
                } else if ("firstLanguage".equalsIgnoreCase(_filed)) {
                    sb.append("第二语言、");
                } else if ("industryTags".equalsIgnoreCase(_filed)) {
                    sb.append("擅长领域、");
                } else if ("workExperiences".equalsIgnoreCase(_filed)) {
                    sb.append("工作经历、");
                }
            }
            // The emptiness check matters because a list made only of unknown names leaves the
            // buffer empty, and substring(0, -1) would throw.
            if (!TextUtils.isEmpty(sb)) {
                filed = sb.substring(0, sb.length() - 1);
            }
        }

        return filed;
    }

    /**
     * True only for a logged-in translator with at least one ability entry at level 1 or above;
     * expects getCurrentTranslator to be non-null once logged in.
     */
    public static boolean isTranslatorWithAbility(Context c) {
        if (!isLoggedIn()) {
            return false;
        }
        TranslatorBean translatorBean = getApp(c).getCurrentTranslator();
        if (translatorBean.getAbilityLevelList() == null || translatorBean.getAbilityLevelList().length == 0) {
            return false;
        }
        TranslatorAbleBean[] abilityBeans = translatorBean.getAbilityLevelList();

        for (TranslatorAbleBean t : abilityBeans) {
            if (t.getLevel() >= 1) {
                return true;
            }
        }
        return false;
    }

    public static void sendMessageBroadcast(Context c, String messageContent) {
        // The text sits in a Bundle under extra "message", so receivers read
        // getBundleExtra("message") and then "messageContent" from it.
        Intent intent = new Intent("app_message_notify");
        Bundle bundle = new Bundle();
        bundle.putString("messageContent", messageContent);
        intent.putExtra("message", bundle);
        c.sendBroadcast(intent);
    }

    public static boolean isChineseLanguage(Context context) {
        // A substring match, so any language tag containing "zh" counts as Chinese.
        return getApp(context).mAppLanguage.contains("zh");
    }

    /**
     * Under 60 only minutes are shown. Otherwise hours and leftover minutes use the localized unit
     * strings, e.g. 135 gives "2 <hour> 15 <minutes>", and 120 still prints "0" minutes.
     */
    public static String formatDuration(Context c, long minutes) {
        if (minutes < 60) {
            return minutes + " " + c.getString(R.string.minutes);
        }

        return (minutes / 60) + " " + c.getString(R.string.hour) + " " + (minutes % 60) + " " + c.getString(R.string.minutes);
    }

    /**
     * Parses province.json on an io thread into a map from province name to its city names and
     * hands it to consumer on the main thread. Any read or parse error is swallowed and the map
     * built so far is delivered, possibly empty, and a repeated province name keeps its last list.
     */
    public static void loadProvinceCities(final Context c, Consumer<HashMap<String, ArrayList<String>>> consumer) {
        Observable.just("province.json").map(new Function<String, HashMap<String, ArrayList<String>>>() {
            @Override
            public HashMap<String, ArrayList<String>> apply(String filename) throws Exception {
                HashMap<String, ArrayList<String>> mProvinces2cities = new HashMap<>();
                try {
                    String jsonData = FileUtil.readAssetData(c, filename);
                    Type type = new TypeToken<ArrayList<ProvinceBean>>() {
                    }.getType();
                    ArrayList<ProvinceBean> bens = new Gson().fromJson(jsonData, type);
                    for (ProvinceBean p : bens) {
                        ArrayList<String> cities = new ArrayList<>();
                        for (ProvinceBean.CityBean city : p.getCityList()) {
                            cities.add(city.getName());
                        }
                        mProvinces2cities.put(p.getName(), cities);
                    }
                } catch (Exception e) {
                    // ignore
                }
                return mProvinces2cities;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Same flow as loadProvinceCities for foreignCity.json, except that a region with no city
     * array maps to an empty list.
     */
    public static void loadForeignCities(final Context c, Consumer<HashMap<String, ArrayList<String>>> consumer) {
        Observable.just("foreignCity.json").map(new Function<String, HashMap<String, ArrayList<String>>>() {
            @Override
            public HashMap<String, ArrayList<String>> apply(String filename) throws Exception {
                HashMap<String, ArrayList<String>> mProvinces2cities = new HashMap<>();
                try {
                    String jsonData = FileUtil.readAssetData(c, filename);
                    Type type = new TypeToken<ArrayList<ForeignProBean>>() {
                    }.getType();
                    ArrayList<ForeignProBean> bens = new Gson().fromJson(jsonData, type);
                    for (ForeignProBean c : bens) {
                        ArrayList<String> cities = new ArrayList<>();
                        if (c.getCity() != null) {
                            for (ForeignCityBean city : c.getCity()) {
                                cities.add(city.getName());
                            }
                        }
                        mProvinces2cities.put(c.getName(), cities);
                    }
                } catch (Exception e) {
                    // ignore
                }
                return mProvinces2cities;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Keeps about the first half and the last three characters and stars the rest. Example: 18
     * characters give start 8 and end 15, so seven "*" replace indexes 8 to 14. Short input comes
     * back unchanged, e.g. length 4 gives start 1 and end 1.
     */
    public static String maskString(String idCardNumber) {
        if (TextUtils.isEmpty(idCardNumber)) {
            return "";
        }

        int start = idCardNumber.length() / 2 - 1;
        int end = idCardNumber.length() - 3;

        if (start < 0 || end <= start) {
            return idCardNumber;
        }

        StringBuilder asteriskSegment = new StringBuilder();
        for (int i = start; i < end; i++) {
            asteriskSegment.append("*");
        }

        return new StringBuilder(idCardNumber).replace(start, end, asteriskSegment.toString()).toString();
    }

    /**
     * A null or empty nickname falls back to the Chinese label for an anonymous user.
     */
    public static String defaultNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return "匿名用户";
        }
        return nickname;
    }

    /**
     * Returns 0 when logged out; otherwise 1 for a translator whose createVersion is below 700,
     * and 2 from 700 up.
     */
    public static int getCreateVersionLevel() {
        if (isLoggedIn()) {
            TranslatorBean currentTranslator = MeApplication.instance.getCurrentTranslator();
            return currentTranslator.createVersion < 700 ? 1 : 2;
        }
        return 0;
    }


}
