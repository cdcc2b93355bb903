/*
 * Static helpers for the chat screens. They build the option lists for a long-pressed message,
 * derive a chat id, parse message payloads with one shared Gson, escape text and mark sensitive
 * words in red HTML, start file downloads, and format durations, timestamps and digit strings for
 * display. changeSensitiveWords relies on replaceTag, which uses hasSpecialChars as a quick check.
 * getTimePoint relies on getTimesmorning and getWeekOfDate, and it is the only method that writes
 * shared state, the static sPointText.
 */
package com.dorraria.ykcs.business.im.util;

import com.google.gson.Gson;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.iol.bean.CheckSensitiveWordsBean;
import com.brarilin.iol.bean.SensitiveWordBean;
import com.brarilin.iol.http.OkHttpUtils;
import com.brarilin.iol.http.inter.OKFileCallBack;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.bean.PaymentMessageBean;
import com.dorraria.ykcs.business.im.bean.RecommendMessageBean;
import com.dorraria.ykcs.business.im.bean.TranslateSelectBean;
import com.dorraria.ykcs.business.im.bean.VoiceMessageBean;
import com.dorraria.ykcs.business.im.constant.AliReplyType;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * 用于存放im所用到的公共方法
 */

public class ImUtil {
    /**
     * One day in milliseconds, as a fixed 24-hour span; getTimePoint subtracts multiples of it
     * from today's midnight.
     */
    private static long sDay = 1000 * 60 * 60 * 24;
    /**
     * Overwritten by getTimePoint with each yesterday or full-date label it returns.
     */
    private static String sPointText = "1970-01-01";
    /**
     * HTML template that wraps a word in a red font tag through String.format.
     */
    private static String sSensitiveModel = "<font color=\"#ff322d\">%s</font>";
    /**
     * One Gson instance is shared by every parser below.
     */
    private static Gson sGson = new Gson();

    /**
     * 用于创建长按item，值改变即每一次的入参值改变，最终都会生成一个结果集通过adapter改变item的UI效果
     *
     * @return 返回长按item的集合数据
     */
    public static ArrayList<TranslateSelectBean> createTranslateSelectData(IMMessage chatMessageBean, Set<String> messageBean, boolean canTranslate, boolean isTranslateVoice, boolean isSelfSend) {
        // Builds the options for a long-pressed message from its type code, and any unlisted type
        // yields an empty list. For types 4 and 5 the list starts with one fixed entry. Unless a
        // translation was already sent, it then adds one kind-5 entry per string in messageBean,
        // one empty kind-5 entry, and a kind-6 entry when canTranslate is true. E.g. type 4 with
        // two strings, canTranslate true and nothing sent gives 1 + 2 + 1 + 1 = 5 entries.
        ArrayList<TranslateSelectBean> translateSelectBeens = new ArrayList<>();
        switch (chatMessageBean.getMessageType()) {
            case 1:
            case 7:
            case 9:
            case 11:
                translateSelectBeens.add(new TranslateSelectBean(1, "", ""));
                break;
            case 3:
                // Types 3 and 6 offer kind 3 or kind 4, chosen by isTranslateVoice, only for the
                // user's own messages; received messages get nothing here.
                if (isSelfSend) {
                    if (isTranslateVoice) {
                        translateSelectBeens.add(new TranslateSelectBean(3, "", ""));
                    } else {
                        translateSelectBeens.add(new TranslateSelectBean(4, "", ""));
                    }
                }
                break;
            case 4:
                translateSelectBeens.add(new TranslateSelectBean(1, "", ""));
                // 已发送过翻译就不再展示翻译选项
                if (chatMessageBean.getHasSendTranslate()) {
                    break;
                }
                // Entries follow the Set's own iteration order, so the suggestions appear in
                // whatever order that Set implementation gives.
                for (String params : messageBean) {
                    translateSelectBeens.add(new TranslateSelectBean(5, "", params));
                }
                translateSelectBeens.add(new TranslateSelectBean(5, "", ""));
                if (canTranslate) {
                    translateSelectBeens.add(new TranslateSelectBean(6, "", ""));
                }
                break;
            case 5:
                translateSelectBeens.add(new TranslateSelectBean(2, "", ""));
                // 已发送过翻译就不再展示翻译选项
                if (chatMessageBean.getHasSendTranslate()) {
                    break;
                }
                for (String params : messageBean) {
                    translateSelectBeens.add(new TranslateSelectBean(5, "", params));
                }
                translateSelectBeens.add(new TranslateSelectBean(5, "", ""));
                if (canTranslate) {
                    translateSelectBeens.add(new TranslateSelectBean(6, "", ""));
                }
                break;
            case 6:
                if (isSelfSend) {
                    if (isTranslateVoice) {
                        translateSelectBeens.add(new TranslateSelectBean(3, "", ""));
                    } else {
                        translateSelectBeens.add(new TranslateSelectBean(4, "", ""));
                    }
                }
                // 已发送过翻译就不再展示翻译选项
                if (chatMessageBean.getHasSendTranslate()) {
                    break;
                }
                // Type 6 offers a single kind-7 entry where types 4 and 5 list one entry per
                // string.
                translateSelectBeens.add(new TranslateSelectBean(7, "", ""));
                if (canTranslate) {
                    translateSelectBeens.add(new TranslateSelectBean(6, "", ""));
                }
                break;
        }
        return translateSelectBeens;
    }

    /**
     * Has the same shape as createTranslateSelectData but is driven by aliReplyType. Text adds one
     * kind-5 entry per array item plus an empty one (kind 7 for type 6), Voice adds kind 6, and
     * any other value adds nothing after the fixed entries. Types 3 and 6 give kind 3 to the
     * user's own messages and kind 4 to received ones. Only type 1, not 7, 9 or 11, gets the
     * single kind-1 entry, and messageBeen is read only on the Text path.
     */
    public static ArrayList<TranslateSelectBean> createAliTranslateSelectData(IMMessage chatMessageBean, AliReplyType aliReplyType, String[] messageBeen, boolean isSelfSend) {
        ArrayList<TranslateSelectBean> clickPopBeens = new ArrayList<>();
        switch (chatMessageBean.getMessageType()) {
            case 1:
                clickPopBeens.add(new TranslateSelectBean(1, "", ""));
                break;
            case 3:
                if (isSelfSend) {
                    clickPopBeens.add(new TranslateSelectBean(3, "", ""));
                } else {
                    clickPopBeens.add(new TranslateSelectBean(4, "", ""));
                }
                break;
            case 4:
                clickPopBeens.add(new TranslateSelectBean(1, "", ""));
                // 已发送过翻译就不再展示翻译选项
                if (chatMessageBean.getHasSendTranslate()) {
                    break;
                }
                if (aliReplyType == AliReplyType.Text) {
                    for (String params : messageBeen) {
                        clickPopBeens.add(new TranslateSelectBean(5, "", params));
                    }
                    clickPopBeens.add(new TranslateSelectBean(5, "", ""));
                }
                if (aliReplyType == AliReplyType.Voice) {
                    clickPopBeens.add(new TranslateSelectBean(6, "", ""));
                }
                break;
            case 5:
                clickPopBeens.add(new TranslateSelectBean(2, "", ""));
                // 已发送过翻译就不再展示翻译选项
                if (chatMessageBean.getHasSendTranslate()) {
                    break;
                }
                if (aliReplyType == AliReplyType.Text) {
                    for (String params : messageBeen) {
                        clickPopBeens.add(new TranslateSelectBean(5, "", params));
                    }
                    clickPopBeens.add(new TranslateSelectBean(5, "", ""));
                }
                if (aliReplyType == AliReplyType.Voice) {
                    clickPopBeens.add(new TranslateSelectBean(6, "", ""));
                }
                break;
            case 6:
                if (isSelfSend) {
                    clickPopBeens.add(new TranslateSelectBean(3, "", ""));
                } else {
                    clickPopBeens.add(new TranslateSelectBean(4, "", ""));
                }
                // 已发送过翻译就不再展示翻译选项
                if (chatMessageBean.getHasSendTranslate()) {
                    break;
                }
                if (aliReplyType == AliReplyType.Text) {
                    clickPopBeens.add(new TranslateSelectBean(7, "", ""));
                }
                if (aliReplyType == AliReplyType.Voice) {
                    clickPopBeens.add(new TranslateSelectBean(6, "", ""));
                }
                break;
            default:
                break;
        }
        return clickPopBeens;
    }


    /**
     * 创建chatId聊天室id
     *
     * @param translatorId 译员id
     * @param userId       订单用户id
     * @return
     */
    public static String createChatId(String translatorId, String userId) {
        // Hashes translatorId@userId with MD5, so the same pair always maps to one id and swapping
        // the arguments gives a different one; e.g. ids t1 and u9 hash the string t1@u9.
        return CommonUtils.getStrToMD5(translatorId + "@" + userId);
    }
    /**
     * 将json转成PayMentMessageBean对象
     *
     * @param json json字符串
     * @return 返回json转成PayMentMessageBean对象
     */
    public static PaymentMessageBean changeToPaymentBean(String json) {
        // Gson returns null for null or empty json and throws JsonSyntaxException on malformed
        // input; the parsers below behave the same way.
        return sGson.fromJson(json, PaymentMessageBean.class);
    }

    /**
     * 将json转成checkSensitiveWords对象
     *
     * @param json json字符串
     * @return 返回json转成checkSensitiveWords对象
     */
    public static CheckSensitiveWordsBean changeToSensitiveWords(String json) {
        return sGson.fromJson(json, CheckSensitiveWordsBean.class);
    }

    /**
     * 将sbuJson类型转换成RecommendMessageBean对象
     * @param subJson json字符串
     * @return 返回sbuJson类型转换成RecommendMessageBean对象
     */
    public static RecommendMessageBean changeToRecommendMessageBean(String subJson) {
        return sGson.fromJson(subJson, RecommendMessageBean.class);
    }

    /**
     * 将sbuJson类型转换成ImageMessageBean对象
     * @param subJson json字符串
     * @return 返回sbuJson类型转换成ImageMessageBean对象
     */
    public static ImageMessageBean changeToImageMessageBean(String subJson) {
        return sGson.fromJson(subJson, ImageMessageBean.class);
    }

    /**
     * 将sbuJson类型转换成VoiceMessageBean对象
     * @param subJson json字符串
     * @return 返回sbuJson类型转换成VoiceMessageBean对象
     */
    public static VoiceMessageBean changeToVoiceMessageBean(String subJson) {
        return sGson.fromJson(subJson, VoiceMessageBean.class);
    }

    /**
     * 敏感词处理
     *
     * @param content 原内容
     * @param json    敏感词json字符串
     * @return 将敏感词标红的字符串
     */
    public static String changeSensitiveWords(String content, String json) {
        // Escaping comes first so that the font tags added below stay markup while user-typed
        // brackets become text; e.g. a<b bad, with the word bad at level 1, gives a&lt;b <font
        // color="#ff322d">bad</font>.
        content = replaceTag(content);
        // json must parse to an object, because its word list is read directly.
        ArrayList<SensitiveWordBean> sensitiveWordBeanList = changeToSensitiveWords(json).getSensitiveWordsList();

        if (sensitiveWordBeanList != null && sensitiveWordBeanList.size() > 0) {
            for (SensitiveWordBean sensitiveWordBean : sensitiveWordBeanList) {
                // Only words at level 2 or below are highlighted; higher levels are left as plain
                // text.
                if (sensitiveWordBean.getSensitiveLevel() <= 2) {
                    for (String spa : sensitiveWordBean.getSensitiveWords()) {
                        // replace matches each word literally, and it runs on the
                        // escaped text, so a word containing <, >, & or " will not match its
                        // escaped form.
                        content = content.replace(spa,
                                String.format(sSensitiveModel, spa));
                    }
                }
            }
        }
        return content;
    }

    /**
     * 将html特殊字符整理处理
     *
     * @param str 需要处理的字符串
     * @return 转化处理后的结果
     */
    public static String replaceTag(String str) {
        // Text with none of <, >, & or a double quote is returned as the same instance; a null str
        // also comes back null, because hasSpecialChars reports false for it.
        if (!hasSpecialChars(str)) {
            return str;
        }
        StringBuffer tmp = new StringBuffer();
        // The input length is the smallest possible output, and each escape makes the text longer,
        // e.g. a&b becomes a&amp;b.
        tmp.ensureCapacity(str.length());
        char ch;
        int i;
        for (i = 0; i <= str.length() - 1; i++) {
            ch = str.charAt(i);
            switch (ch) {
                case '<':
                    tmp.append("&lt;");
                    break;
                case '>':
                    tmp.append("&gt;");
                    break;
                case '&':
                    tmp.append("&amp;");
                    break;
				case '"':
					tmp.append("&quot;");
					break;
                default:
                    tmp.append(ch);
            }
        }
        return tmp.toString();
    }

    /**
     * 判断字符串中是否含有HTML特殊字符
     *
     * @param str 需要检查的字符串
     * @return 检查结果
     */
    public static boolean hasSpecialChars(String str) {
        boolean flag = false;
        // Null or empty input counts as having no special characters.
        if ((str != null) && (str.length() > 0)) {
            char ch;
            int i;
            for (i = 0; i <= str.length() - 1; i++) {
                ch = str.charAt(i);
                switch (ch) {
                    case '>':
                        flag = true;
                        break;
                    case '<':
                        flag = true;
                        break;
                    case '&':
                        flag = true;
                        break;
                    case '"':
                        flag = true;
                        break;
                }
            }
        }
        return flag;
    }

    /**
     * 下载文件
     *
     * @param url  文件地址
     * @param path 下载后地址
     */
    public static void downFile(String url, String path) {
        File file = new File(path);
        // An existing non-empty file at path counts as already downloaded, so no request is made.
        if (file.exists() && file.length() > 0) return;
        OKFileCallBack okFileCallBack = new OKFileCallBack() {
            @Override
            public void fail() {

            }
            @Override
            public void success() {

            }
            @Override
            public void progress(int progress) {

            }
        };
        OkHttpUtils.getOkHttp().fileDownPost(url, null, path, okFileCallBack);
    }

    public static String switchHangupString(String format,long leaveTime) {
        // Splits a millisecond duration into whole minutes and remaining seconds for format, which
        // needs two integer placeholders such as %d; e.g. 125000 ms is 125 s, which gives 2 and 5.
        long time = leaveTime / 1000;
        long minues = time / 60;
        long second = time % 60;
        return String.format(format, minues, second);
    }

    /**
     * 获取今日凌晨0点 毫秒级
     *
     * @return 凌晨毫秒时间戳
     */
    private static Long getTimesmorning() {
        // Gives today's midnight in the device's default time zone, as epoch milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 根据时间返回从周日到周六中的一天
     *
     * @param date 传入的时间
     * @return 星期几
     */
    private static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // weekDaysName directly.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }

    /**
     * 获取时间段
     *
     * @param time 时间戳
     * @return 时间段
     */
    public static String getTimePoint(Long time) {
        // Picks a label by comparing time with today's midnight. Today or a future time gives
        // HH:mm, the previous day gives 昨天 HH:mm, up to six days before midnight gives the weekday
        // and HH:mm, and anything older gives the full date. E.g. at Wednesday 10:00, Monday 15:30
        // is before Tuesday 00:00 but not before the previous Thursday 00:00, so it shows 星期一
        // 15:30.
        long currentTime = System.currentTimeMillis();

        //显示时间
        SimpleDateFormat sdf;
        // Locale.CHINA fixes the format symbols, but the time zone is still the device default.
        sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String ts = sdf.format(new Date(time));

        // A future timestamp returns only HH:mm.
        if (time <= currentTime) {
            Date timeToDate = new Date(time);

            if (time < getTimesmorning()) {

                if (time >= getTimesmorning() - 1 * sDay) {
                    sPointText = "昨天 " + ts;
                    return sPointText;
                } else if (time >= getTimesmorning() - 6 * sDay) {
                    // 星期几
                    String week = getWeekOfDate(timeToDate);
                    return week + " " + ts;
                }
                {
                    // 时间
                    sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
                    // A time more than six days before today's midnight reaches this block, which
                    // formats year, month, day and time.
                    sPointText = sdf.format(new Date(time));
                    return sPointText;
                }
            } else {
                return ts;
            }
        }
        return ts;
    }

    /**
     * Spells a string of ASCII digits in Chinese numerals. Each nonzero digit except the last gets
     * the place weight arWeight[len - 2 - index], while zeros and the last digit get the numeral
     * alone. E.g. 105 gives 一 + 百, then 零, then 五, which makes 一百零五. The input must hold only
     * digits and be at most 12 long, or the array lookups go out of range.
     */
    public static String numtoChinese(String num){
        String[] arSingle = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        //权
        String[] arWeight = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String result = "";
        int curNum;
        int index;
        int len = num.length();

        for (index = 0; index < len; index++) {
            //转换成数码
            curNum = num.charAt(index) - 48;

            if (index != len - 1) {
                //非尾数
                if (curNum != 0) {
                    //数字非0则加权
                    result += arSingle[curNum] + arWeight[len - 2 - index];
                } else {
                    //数字为0则只加数
                    result += arSingle[curNum];
                }
            } else {
                //尾数只加数
                result += arSingle[curNum];
            }
        }

        return result;
    }
}
