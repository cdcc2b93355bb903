/*
 * Wraps one emoji string and builds the full set for a category; only TYPE_PEOPLE has entries.
 */
package com.brarilin.framework.emoji.emoji;

/**
 * 一个表情（Unicode 表情字符）
 */
public class Emojicon {

    /**
     * 表情类别：人物表情
     */
    public static final int TYPE_PEOPLE = 1;

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }

    /**
     * 某类别的全部表情；未知类别为空数组
     */
    public static Emojicon[] getEmojicons(int type) {
        if (type != TYPE_PEOPLE) {
            return new Emojicon[0];
        }
        // U+1F600 到 U+1F637 的笑脸
        Emojicon[] emojicons = new Emojicon[0x1F637 - 0x1F600 + 1];
        for (int i = 0; i < emojicons.length; i++) {
            // The range spans 0x1F637 - 0x1F600 + 1 = 56 code points; each lies above U+FFFF, so
            // toChars gives a surrogate pair and each string is two chars long.
            emojicons[i] = new Emojicon(new String(Character.toChars(0x1F600 + i)));
        }
        return emojicons;
    }
}
