package com.dorraria.ykcs.session;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps the text of an EditText within a byte limit, a character beyond ASCII counting as two
 * bytes; text typed beyond it is cut off. An optional TextView shows "used/limit".
 */
public class ByteLimitTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private final TextView mCountView;
    private final int mMaxBytes;

    public ByteLimitTextWatcher(EditText editText, TextView countView, int maxBytes) {
        mEditText = editText;
        mCountView = countView;
        mMaxBytes = maxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int bytes = 0;
        int end = 0;
        while (end < s.length()) {
            int width = s.charAt(end) < 0x80 ? 1 : 2;
            if (bytes + width > mMaxBytes) {
                break;
            }
            bytes += width;
            end++;
        }
        if (end < s.length()) {
            // Removing the excess calls this again with the text within the limit.
            if (end > 0 && Character.isHighSurrogate(s.charAt(end - 1))) {
                end--;
            }
            s.delete(end, s.length());
            mEditText.setSelection(s.length());
            return;
        }
        if (mCountView != null) {
            mCountView.setText(bytes + "/" + mMaxBytes);
        }
    }
}
