/*
 * Puts an emoji's text into an EditText at the cursor, or over the selection when there is one.
 */
package com.brarilin.framework.emoji.util;

import android.text.Editable;
import android.widget.EditText;

import com.brarilin.framework.emoji.emoji.Emojicon;

/**
 * 表情输入
 */
public class EmojiUtil {

    /**
     * 在光标处插入表情（有选中文字时替换选中部分）
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // The selection can run backwards, or be -1 when there is no cursor; example: start 7 and
        // end 3 replace 3 to 7, and -1 becomes 0.
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }
}
