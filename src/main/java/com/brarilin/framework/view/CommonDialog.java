/*
 * A two-button prompt dialog whose four views are found by id in a layout, the default one or a
 * subclass's. setContent fills them and hides any part whose text is empty. Each button first
 * dismisses the dialog when dismissOnClick allows it, then calls the listener with this dialog.
 */
package com.brarilin.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarilin.framework.R;

/**
 * 通用提示框：标题、内容、左右两个按钮；文字为空的部分不显示。点按钮先关闭再回调
 */
public class CommonDialog extends Dialog {

    /**
     * Set once in the constructor. The four view ids must exist in the layout, or the listener
     * setup below fails on a null view.
     */
    private final TextView mTitle;
    private final TextView mContent;
    private final Button mLeft;
    private final Button mRight;
    private DialogClickListener mDialogClickListener;

    public CommonDialog(Context context) {
        this(context, R.layout.fw_dialog_common, R.id.fw_common_dialog_title, R.id.fw_common_dialog_content,
                R.id.fw_common_dialog_left, R.id.fw_common_dialog_right);
    }

    /**
     * 用别的布局的同样四部分（按 id 找）
     */
    protected CommonDialog(Context context, int layoutId, int titleId, int contentId, int leftId, int rightId) {
        super(context, R.style.middleDialog);
        setContentView(layoutId);
        mTitle = findViewById(titleId);
        mContent = findViewById(contentId);
        mLeft = findViewById(leftId);
        mRight = findViewById(rightId);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the listener show another dialog or finish
                // the screen without this one staying open.
                if (dismissOnClick()) {
                    dismiss();
                }
                if (mDialogClickListener != null) {
                    mDialogClickListener.clickLeft(CommonDialog.this);
                }
            }
        });
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnClick()) {
                    dismiss();
                }
                if (mDialogClickListener != null) {
                    mDialogClickListener.clickRight(CommonDialog.this);
                }
            }
        });
    }

    /**
     * 点按钮时是否先关闭
     */
    protected boolean dismissOnClick() {
        // Subclasses return false to keep the dialog open, for example while checking its input.
        return true;
    }

    public void setContent(String title, String content, String left, String right) {
        setText(mTitle, title);
        setText(mContent, content);
        setText(mLeft, left);
        setText(mRight, right);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // An empty or null text hides the part completely, so passing "" for one button gives a
        // single-button dialog.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void clickLeft(Dialog dialog);

        void clickRight(Dialog dialog);
    }
}
