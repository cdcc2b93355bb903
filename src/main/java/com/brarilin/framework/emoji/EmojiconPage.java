package com.brarilin.framework.emoji;

import com.brarilin.framework.emoji.emoji.Emojicon;

/**
 * 表情面板的一页
 */
public class EmojiconPage {

    private final Emojicon[] emojicons;

    /**
     * @param type      表情类别（见 {@link Emojicon#TYPE_PEOPLE}）
     * @param emojicons 本页表情；为 null 时用该类别的全部表情
     * @param isRecent  是否为“最近使用”页（面板只有一种页，不区分）
     * @param icon      页签图标资源（面板不显示页签）
     */
    public EmojiconPage(int type, Emojicon[] emojicons, boolean isRecent, int icon) {
        this.emojicons = emojicons == null ? Emojicon.getEmojicons(type) : emojicons;
    }

    public Emojicon[] getEmojicons() {
        return emojicons;
    }
}
