/*
 * Shows a dialog pinned to the top with the read-only source text and an editable translation, for
 * the item at a given position. Callers set the listener, call setContent with the position and
 * both texts, then show the dialog. Cancel and OK both dismiss it and report mPosition; OK also
 * passes the trimmed edited text. Back presses and outside touches are disabled, so the two
 * buttons are the only way to close it.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.ykcs.R;

/**
 *
 * 译文编辑弹框
 *
 */
public class TextTranslatEditDialog extends Dialog implements View.OnClickListener {

    private TextView mTextEidtTvSrcContent;
    private EditText mTextEidtEtTranslatContent;
    /**
     * 文字翻译需要的position
     */
    private int mPosition;

    // ===========================================================
    // Listener
    // ===========================================================
    private onTextWatchListener mOnTextWatchListener;

    public onTextWatchListener getOnTextWatchListener() {
        return mOnTextWatchListener;
    }

    public void setOnTextWatchListener(onTextWatchListener onTextWatchListener) {
        this.mOnTextWatchListener = onTextWatchListener;
    }

    /**
     * Both methods are called after dismiss, with the position from the latest setContent.
     */
    public interface onTextWatchListener {
        void onClickCancle(int position);

        void onClickSure(int position, String tranContent);
    }

    // ===========================================================
    // Constructors
    // ===========================================================
    public TextTranslatEditDialog(Context context) {
        // Uses the middleDialog style by default.
        this(context, R.style.middleDialog);
    }

    private TextTranslatEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // initDialog ends with setCancelable(false), so the cancelable argument is overridden as
        // soon as construction finishes.
        super(context, cancelable, cancelListener);
        initDialog(context);
    }

    public TextTranslatEditDialog(Context context, int defStyle) {
        super(context, defStyle);
        initDialog(context);
    }

    private void initDialog(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_text_translate_edit, null);
        setContentView(contentView);

        mTextEidtTvSrcContent = (TextView) findViewById(R.id.text_eidt_tv_src_content);
        mTextEidtEtTranslatContent = (EditText) findViewById(R.id.text_eidt_et_translat_content);

        ((Button) findViewById(R.id.text_eidt_bt_cancle)).setOnClickListener(this);
        ((Button) findViewById(R.id.text_eidt_bt_sure)).setOnClickListener(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;


        // Neither an outside touch nor the back key closes the dialog, so the listener always
        // hears through one of the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 源文和译文文字设置
     */
    public void setContent(int position, String sourceContent, String translatContent) {

        // Stored so the callbacks can tell the caller which item the edit belongs to.
        this.mPosition = position;

        mTextEidtTvSrcContent.setText(sourceContent);

        // A null or empty translation leaves the field's current text as it is. On a reused
        // dialog, the previous text stays.
        if (!TextUtils.isEmpty(translatContent)) {
            mTextEidtEtTranslatContent.setText(translatContent);
            // Puts the cursor after the last character, e.g. index 5 for "hello", so typing
            // appends.
            mTextEidtEtTranslatContent.setSelection(translatContent.length());
        }

    }


    /**
     * 获取用户自己编辑的文本编辑框内容
     */
    public String getEditContent() {
        // Trims surrounding whitespace, so "  hi " gives "hi", the same value OK passes to
        // onClickSure.
        return mTextEidtEtTranslatContent.getText().toString().trim();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_eidt_bt_cancle:
                // The dialog closes first. With no listener set, the button only closes it.
                dismiss();
                if (mOnTextWatchListener != null) {
                    mOnTextWatchListener.onClickCancle(mPosition);
                }
                break;
            case R.id.text_eidt_bt_sure:
                dismiss();
                if (mOnTextWatchListener != null) {
                    mOnTextWatchListener.onClickSure(mPosition, mTextEidtEtTranslatContent.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }
}
