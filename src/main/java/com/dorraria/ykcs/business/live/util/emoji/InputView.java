/*
 * A chat input bar built in code and added to the bottom of an activity's content frame: an emoji
 * toggle, a text field and a send button above a hidden emoji row. show opens it, optionally muted
 * or addressed to a user, and send hands the trimmed text and the addressee to the listener before
 * clearing and closing. While the bar is open, a layout listener measures the keyboard from the
 * visible frame and reports any new height for the current orientation.
 */
package com.dorraria.ykcs.business.live.util.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.ykcs.business.live.util.PelvadorUtil;

import java.util.Map;

/**
 * The chat input bar of the live screens: laid over the bottom of the window, with a text field,
 * an emoji row and a send button. It sits above the soft keyboard (whose height it reports, per
 * orientation) and hands each message to the send listener.
 */
public class InputView {

    public interface ClickCallback {
        void onEmojiClick();
    }

    public interface SendMsgClickListener {
        void onSendClick(String msg, InputUser user);
    }

    public interface KeyboardHeightListener {
        void onHeightReceived(int orientation, int height);
    }

    private final Activity activity;
    private final LinearLayout contentView;
    private final EditText etInput;
    private final HorizontalScrollView emojiRow;
    /**
     * Last known keyboard heights, seeded by the caller and replaced when a different height is
     * measured in that orientation.
     */
    private int keyboardHeight;
    private int keyboardHeightLandscape;
    /**
     * Addressee set by each show call and passed with every send; null when the message answers no
     * one.
     */
    private InputUser toUser;
    private ClickCallback clickCallback;
    private SendMsgClickListener sendMsgClickListener;
    private KeyboardHeightListener keyboardHeightListener;

    public InputView(Activity activity, int keyboardHeight, int keyboardHeightLandscape) {
        this.activity = activity;
        this.keyboardHeight = keyboardHeight;
        this.keyboardHeightLandscape = keyboardHeightLandscape;
        int pad = PelvadorUtil.dp2px(activity, 8);

        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setVisibility(View.GONE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView btnEmoji = new TextView(activity);
        // The toggle's face is the first emoji of the ordered map.
        btnEmoji.setText(EmojiUtils.EMOJI.values().iterator().next());
        btnEmoji.setPadding(pad, pad, pad, pad);
        btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the emoji row; the keyboard is left as it is.
                emojiRow.setVisibility(emojiRow.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (clickCallback != null) {
                    clickCallback.onEmojiClick();
                }
            }
        });
        bar.addView(btnEmoji);
        etInput = new EditText(activity);
        etInput.setHint("说点什么吧");
        // Zero width with weight 1 lets the field take all the space left between the two buttons.
        bar.addView(etInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button btnSend = new Button(activity);
        btnSend.setText("发送");
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(btnSend);
        contentView.addView(bar);

        emojiRow = new HorizontalScrollView(activity);
        emojiRow.setVisibility(View.GONE);
        LinearLayout emojis = new LinearLayout(activity);
        for (final Map.Entry<String, String> entry : EmojiUtils.EMOJI.entrySet()) {
            TextView tv = new TextView(activity);
            tv.setText(entry.getValue());
            tv.setTextSize(22);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A muted user's disabled field takes no emoji tags either.
                    if (!etInput.isEnabled()) {
                        return;
                    }
                    // Inserts the "[name]" tag at the cursor, the form EmojiUtils turns back into
                    // the emoji when a message is shown.
                    etInput.getText().insert(etInput.getSelectionStart(), "[" + entry.getKey() + "]");
                }
            });
            emojis.addView(tv);
        }
        emojiRow.addView(emojis);
        contentView.addView(emojiRow);
    }

    /** Lays the bar over the bottom of the activity's window and starts watching the keyboard. */
    public void add2Window(Activity activity) {
        final FrameLayout root = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(contentView, params);
        // Each call adds another layout listener, so calling add2Window twice would measure and
        // report every change twice.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Keyboard height is the root view's height minus the bottom of the visible frame;
                // e.g. a 2000-pixel root whose visible frame ends at 1200 gives 800.
                int height = root.getRootView().getHeight() - visible.bottom;
                // Nothing is recorded while the keyboard is down or the bar is hidden, so
                // keyboards opened for other fields leave the stored heights alone.
                if (height <= 0 || contentView.getVisibility() != View.VISIBLE) {
                    return;
                }
                int orientation = InputView.this.activity.getResources().getConfiguration().orientation;
                boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
                // Only a change is stored and reported, so the listener hears once per new height
                // rather than on every layout pass.
                if (height != (portrait ? keyboardHeight : keyboardHeightLandscape)) {
                    if (portrait) {
                        keyboardHeight = height;
                    } else {
                        keyboardHeightLandscape = height;
                    }
                    if (keyboardHeightListener != null) {
                        keyboardHeightListener.onHeightReceived(orientation, height);
                    }
                }
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    public void setLimitNo(int limitNo) {
        // Replaces any earlier filters on the field; the cap counts characters including tags, so
        // an emoji tag such as [微笑] uses four of them.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limitNo)});
    }

    /**
     * Opens the bar; a muted user (isForbid) sees it but cannot type. A user to answer is named in
     * the hint.
     */
    public void show(boolean isForbid, InputUser user) {
        toUser = user;
        // Muting disables the field but still shows the bar, and skips the focus and keyboard
        // request below.
        etInput.setEnabled(!isForbid);
        // Hint priority: the muted notice, then @name for a named addressee, then the default
        // prompt; a user with an empty name gets the default.
        etInput.setHint(isForbid ? "您已被禁言" : user != null && !TextUtils.isEmpty(user.userName)
                ? "@" + user.userName : "说点什么吧");
        contentView.setVisibility(View.VISIBLE);
        if (!isForbid) {
            etInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also closes the emoji row, so the next show starts with it hidden.
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        emojiRow.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    private void send() {
        // Blank or whitespace-only input sends nothing and leaves the bar open.
        String msg = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (sendMsgClickListener != null) {
            sendMsgClickListener.onSendClick(msg, toUser);
        }
        // The field is emptied only after the listener has the text; toUser stays set until the
        // next show.
        etInput.setText("");
        dismiss();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setOnSendClickListener(SendMsgClickListener listener) {
        this.sendMsgClickListener = listener;
    }

    public void setOnHeightReceivedListener(KeyboardHeightListener listener) {
        this.keyboardHeightListener = listener;
    }
}
