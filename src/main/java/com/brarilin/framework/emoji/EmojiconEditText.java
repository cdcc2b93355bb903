/*
 * An AppCompatEditText with no added behaviour: its three constructors only pass through, and
 * emoji are plain Unicode text of the kind EmojiUtil.input inserts.
 */
package com.brarilin.framework.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 可输入表情的输入框（表情为 Unicode 字符，由系统字体显示）
 */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
