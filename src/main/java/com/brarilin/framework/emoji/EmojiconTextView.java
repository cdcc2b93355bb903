/*
 * An AppCompatTextView with no added behaviour: its three constructors only pass through, and
 * emoji in its text are plain Unicode characters drawn by the system font.
 */
package com.brarilin.framework.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示含表情文字的 TextView（表情为 Unicode 字符，由系统字体显示）
 */
public class EmojiconTextView extends AppCompatTextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
