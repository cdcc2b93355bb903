package com.dorraria.ykcs.business.association.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * 描述：最大输入值
 */

public class MaxLimitTextWatcher implements TextWatcher {

    private EditText mEditText;
    private int mMaxBytes;

    /**
     * 建立一个最大输入监听
     *
     * @param editText EditText对象
     * @param maxBytes 最大字节数限制
     */
    public MaxLimitTextWatcher(EditText editText, int maxBytes) {
        mEditText = editText;
        mMaxBytes = maxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = mEditText.getText();
        final int len = editable.toString().getBytes().length;
        if (len > mMaxBytes) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            // 截取新字符串
            String newStr = getWholeText(editable.toString(), mMaxBytes);
            mEditText.setText(newStr);
            editable = mEditText.getText();
            // 新字符串的长度
            int newLen = editable.length();
            // 旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }

    /**
     * 将字符串的长度按maxBytes截取完整
     */
    public static String getWholeText(String text, int maxBytes) {
        try {
            if (text == null || text.getBytes("utf-8").length <= maxBytes) {
                return text;
            } else {
                // 按UTF-8计算字节数：ASCII字符加1，\u0080-\u07FF加2，代理对共加4（每半加2），其余加3
                int length = 0;
                char[] textChars = text.toCharArray();
                int len = textChars.length;
                int i = 0;
                for (; i < len; i++) {
                    char c = textChars[i];
                    if (c >= '\u0000' && c <= '\u007F') {
                        length++;
                    } else if (c >= '\u0080' && c <= '\u07FF') {
                        length += 2;
                    } else if (c >= '\uD800' && c <= '\uDFFF') {
                        length += 2;
                    } else {
                        length += 3;
                    }
                    // 超过了长度
                    if (length > maxBytes) {
                        length = (i > 0 && Character.isLowSurrogate(c)
                                && Character.isHighSurrogate(textChars[i - 1])) ? i - 1 : i;
                        break;
                    }
                }
                // 已遍历到最后一个字符
                if (i + 1 > len) {
                    length = i;
                }
                return String.valueOf(textChars, 0, length);
            }
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
