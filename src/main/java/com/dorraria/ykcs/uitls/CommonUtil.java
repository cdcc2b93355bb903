/*
 * Static helpers that map numeric codes to display strings and resources, convert between dp and
 * pixels, and format times, file names and size strings. The language helpers share one id scheme,
 * 1 to 7 plus 11, but not every mapper covers every id, and unknown ids fall back to a per-method
 * default. None of the methods keep state. Those taking a Context use it only to read resources.
 */
package com.dorraria.ykcs.uitls;

import android.content.Context;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.bean.LanBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class CommonUtil {

    /**
     * Only 1 maps to the man label; every other value, including 0 and negatives, yields the woman
     * label.
     */
    public static String getSexByValue(Context context, int value) {
        String sl;
        switch (value) {
            case 1:
                sl = context.getString(R.string.man);
                break;
            default:
                sl = context.getString(R.string.woman);
                break;
        }
        return sl;
    }

    /**
     * 1, 2 and 3 pick the speak, write and both labels; any other value falls back to the speak
     * label, the same as 1.
     */
    public static String getFinterTypeTypeByValue(Context context, int value) {
        String fst;
        switch (value) {
            case 1:
                fst = context.getString(R.string.finterType_speak);
                break;
            case 2:
                fst = context.getString(R.string.finterType_write);
                break;
            case 3:
                fst = context.getString(R.string.finterType_both);
                break;
            default:
                fst = context.getString(R.string.finterType_speak);
                break;
        }
        return fst;
    }

    /**
     * 从数组中找到与sourceId不相同的
     */
    public static int getFirstLanguageIdFromArray(int sourceId, ArrayList<LanBean> languageBeans) {
        int id = 1;
        for (LanBean bean : languageBeans) {
            if (sourceId != bean.langId) {
                id = bean.langId;
                break;
            }
        }
        return id;
    }

    /**
     * Covers ids 1 to 7 and 11; any other id gives the empty string.
     */
    public static String getLanguageNameById(Context context, int languageId) {
        String name;
        switch (languageId) {
            case 1:
                name = context.getString(R.string.language_chinese);
                break;
            case 2:
                name = context.getString(R.string.language_english);
                break;
            case 3:
                name = context.getString(R.string.language_japanese);
                break;
            case 4:
                name = context.getString(R.string.language_french);
                break;
            case 5:
                name = context.getString(R.string.language_german);
                break;
            case 11:
                name = context.getString(R.string.language_spanish);
                break;

            case 6:
                name = context.getString(R.string.language_russia);
                break;
            case 7:
                name = context.getString(R.string.language_korea);
                break;
            default:
                name = "";
                break;
        }
        return name;
    }


    /**
     * Id 5 and any unlisted id give "?".
     */
    public static String getLanguageCharById(int languageId) {
        String name;
        switch (languageId) {
            case 1:
                name = "CN";
                break;
            case 2:
                name = "EN";
                break;
            case 3:
                name = "JP";
                break;
            case 4:
                name = "FRA";
                break;
            case 6:
                name = "RU";
                break;
            case 7:
                name = "KOR";
                break;
            case 11:
                name = "ESP";
                break;
            default:
                name = "?";
                break;
        }
        return name;
    }

    /**
     * 根据语言名字查找语言的id
     */
    public static int getLanguageIdByName(Context context, String name) {

        // Inverse of getLanguageNameById: compares against the localized labels, accepting a
        // second spelling for most languages, and returns 0 when nothing matches. name must be
        // non-null, since equals is called on it.
        if (name.equals(context.getString(R.string.language_chinese))) {
            return 1;
        } else if (name.equals(context.getString(R.string.language_english))
                || name.equals(context.getString(R.string.language_english2))) {
            return 2;
        } else if (name.equals(context.getString(R.string.language_japanese))
                || name.equals(context.getString(R.string.language_japanese2))) {
            return 3;
        } else if (name.equals(context.getString(R.string.language_french))
                || name.equals(context.getString(R.string.language_french2))) {
            return 4;
        } else if (name.equals(context.getString(R.string.language_german))) {
            return 5;
        } else if (name.equals(context.getString(R.string.language_russia))
                || name.equals(context.getString(R.string.language_russia2))) {
            return 6;
        } else if (name.equals(context.getString(R.string.language_korea))
                || name.equals(context.getString(R.string.language_korea2))) {
            return 7;
        } else if (name.equals(context.getString(R.string.language_spanish))
                || name.equals(context.getString(R.string.language_spanish2))) {
            return 11;
        }
        return 0;
    }

    /**
     * 按语言ID返回颜色值
     */
    public static int getColorByLanId(int languageId) {
        int resid;
        // Returns a color resource id, not a color value; id 5 and unknown ids fall back to the
        // Chinese color.
        switch (languageId) {
            case 1:
                resid = R.color.language_cn_1;
                break;
            case 2:
                resid = R.color.language_en_2;
                break;
            case 3:
                resid = R.color.language_japan_3;
                break;
            case 4:
                resid = R.color.language_french_4;
                break;
            case 6:
                resid = R.color.language_russia_6;
                break;
            case 7:
                resid = R.color.language_korea_7;
                break;
            case 11:
                resid = R.color.language_spain_11;
                break;
            default:
                resid = R.color.language_cn_1;
                break;
        }
        return resid;
    }


    /**
     * 根据语言ID 返回背景资源ID
     */
    public static int getLanBgResIdByLanIdAndGlod(int languageId, boolean glod) {
        int bgRedId;
        // glod selects between the two drawable families; unknown ids, including 5, return the m1
        // drawable whatever glod is.
        switch (languageId) {
            case 1:

                bgRedId = (glod) ? R.drawable.body_language1 : R.drawable.body_language_m1;
                break;
            case 2:
                bgRedId = (glod) ? R.drawable.body_language2 : R.drawable.body_language_m2;
                break;
            case 3:
                bgRedId = (glod) ? R.drawable.body_language3 : R.drawable.body_language_m3;
                break;
            case 4:
                bgRedId = (glod) ? R.drawable.body_language4 : R.drawable.body_language_m4;
                break;
            case 6:
                bgRedId = (glod) ? R.drawable.body_language6 : R.drawable.body_language_m6;
                break;
            case 7:
                bgRedId = (glod) ? R.drawable.body_language7 : R.drawable.body_language_m7;
                break;
            case 11:
                bgRedId = (glod) ? R.drawable.body_language11 : R.drawable.body_language_m11;
                break;
            default:
                bgRedId = R.drawable.body_language_m1;
                break;
        }
        return bgRedId;
    }


    public static int getLanBgResIdByLanId(int languageId) {
        int bgRedId;
        // Covers the same ids as getLanBgResIdByLanIdAndGlod but uses the s-series drawables, with
        // s1 as the fallback.
        switch (languageId) {
            case 1:
                bgRedId = R.drawable.body_language_s1;
                break;
            case 2:
                bgRedId = R.drawable.body_language_s2;
                break;
            case 3:
                bgRedId = R.drawable.body_language_s3;
                break;
            case 4:
                bgRedId = R.drawable.body_language_s4;
                break;
            case 6:
                bgRedId = R.drawable.body_language_s6;
                break;
            case 7:
                bgRedId = R.drawable.body_language_s7;
                break;
            case 11:
                bgRedId = R.drawable.body_language_s11;
                break;
            default:
                bgRedId = R.drawable.body_language_s1;
                break;
        }
        return bgRedId;
    }


    /**
     * 根据语言ID返回国旗资源ID
     */
    public static int getLanFlagResIdByLanId(int languageId) {
        int flagResId;
        // Unknown ids, including 5, fall back to the uk flag, the same as id 2.
        switch (languageId) {
            case 1:
                flagResId = R.drawable.icon_flag_cn;
                break;
            case 2:
                flagResId = R.drawable.icon_flag_uk;
                break;
            case 3:
                flagResId = R.drawable.icon_flag_jpn;
                break;
            case 4:
                flagResId = R.drawable.icon_flag_fre;
                break;
            case 6:
                flagResId = R.drawable.icon_flag_ru;
                break;
            case 7:
                flagResId = R.drawable.icon_flag_kor;
                break;
            case 11:
                flagResId = R.drawable.icon_flag_sp;
                break;
            default:
                flagResId = R.drawable.icon_flag_uk;
                break;
        }
        return flagResId;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 11 dp at
        // density 1.5 is 16.5, plus 0.5 gives 17. Negative results are truncated toward zero
        // instead.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 2.0 gives 50 dp.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 秒转成分、秒
     */
    public static String getMinuteSecondStringBySecond(int seconds) {
        String s = "";

        // Example: 125 seconds gives 2 minutes and 5 seconds, formatted as 2' 5"; seconds are not
        // zero-padded.
        int minute = seconds / 60;

        int miao = seconds % 60;

        s = minute + "' " + miao + "\"";

        return s;
    }

    /**
     * 判断时间是否为今天
     */
    public static boolean isToday(Calendar cal) {
        // Compares year, month name and day as strings formatted in the default time zone and
        // locale, so the time of day is ignored and cal's own time zone is not applied.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMMM dd");
        Calendar today = Calendar.getInstance();
        if (sdf.format(cal.getTime()).equals(sdf.format(today.getTime()))) {
            return true;
        }
        return false;
    }


    /**
     * 根据当前日期和时间生成文件名 如 ：20120416091907_1231231.amr
     *
     * @param url 原有的URL或文件名
     */
    public static String createFileNameByDateTime(String url) {
        // Null or empty input yields an empty name rather than a timestamp.
        if (null == url || url.equals("")) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentTime = formatter.format(cal.getTime());
        Random rand = new Random();
        rand.nextInt();
        // The name is a 14-digit yyyyMMddHHmmss stamp, an underscore, a random number and the
        // input's extension; an input without an extension gives a name with none.
        return currentTime + "_" + Math.abs(rand.nextInt()) + getFileExtsByUrlOrFileName(url);
    }


    /**
     * 从文件名或者Url中取得扩展名.amr
     */
    public static String getFileExtsByUrlOrFileName(String urlOrFileName) {
        String fileExt = "";
        // An extension counts only if the last dot comes after the last slash and is not the final
        // character. Examples: "a/b.amr" gives ".amr", while "a.b/c" and "file." give "". The
        // input must not be null.
        if (urlOrFileName.contains(".") && urlOrFileName.lastIndexOf(".") > urlOrFileName.lastIndexOf("/")
                && urlOrFileName.lastIndexOf(".") < urlOrFileName.length() - 1) {
            fileExt = urlOrFileName.substring(urlOrFileName.lastIndexOf("."));
        }
        return fileExt;
    }

    public static int getWidthBySizeString(String str) {
        int w = 0;
        // Width is the part before the first "*", so "640*480" gives 640; an empty or non-numeric
        // first part makes parseInt throw NumberFormatException.
        String size[] = str.split("\\*");
        if (size.length != 0) {
            w = Integer.parseInt(size[0]);
        }
        return w;
    }

    public static int getHeightBySizeString(String str) {
        int h = 0;
        String size[] = str.split("\\*");
        // Height needs at least two parts: "640" gives 0, and "640*480*3" gives 480.
        if (size.length != 0 && size.length >= 2) {
            h = Integer.parseInt(size[1]);
        }
        return h;
    }
}
