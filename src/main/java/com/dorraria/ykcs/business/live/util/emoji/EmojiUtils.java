package com.dorraria.ykcs.business.live.util.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat emoji: messages carry them as "[name]" tags; on screen each known tag is shown as its emoji.
 */
public class EmojiUtils {

    /** Tag names and the emoji they stand for, in the order the input bar offers them. */
    public static final Map<String, String> EMOJI = new LinkedHashMap<>();

    static {
        EMOJI.put("微笑", "\uD83D\uDE42");
        EMOJI.put("大笑", "\uD83D\uDE04");
        EMOJI.put("鼓掌", "\uD83D\uDC4F");
        EMOJI.put("赞", "\uD83D\uDC4D");
        EMOJI.put("爱心", "\u2764");
        EMOJI.put("鲜花", "\uD83C\uDF39");
        EMOJI.put("疑问", "\u2753");
        EMOJI.put("再见", "\uD83D\uDC4B");
    }

    private static final Pattern TAG = Pattern.compile("\\[([^\\[\\]]+)]");

    public static CharSequence getEmojiText(Context context, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        Matcher matcher = TAG.matcher(text);
        int last = 0;
        while (matcher.find()) {
            String emoji = EMOJI.get(matcher.group(1));
            if (emoji != null) {
                builder.append(text, last, matcher.start()).append(emoji);
                last = matcher.end();
            }
        }
        builder.append(text, last, text.length());
        return builder;
    }
}
