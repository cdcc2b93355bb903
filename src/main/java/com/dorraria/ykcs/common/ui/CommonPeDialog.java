package com.dorraria.ykcs.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.framework.view.CommonDialog;
import com.dorraria.ykcs.R;

/**
 * The app's prompt: an icon on top, title, content, an optional extra view and a left and a right
 * button. Parts without text (or icon) are hidden. A button click closes the dialog, unless
 * setActionDimiss(false), then calls the listener. The framework's CommonDialog does the title, content
 * and buttons.
 */
public class CommonPeDialog extends CommonDialog {

    private final ImageView mTopIcon;
    private final FrameLayout mExtra;
    private boolean mActionDismiss = true;

    public CommonPeDialog(Context context) {
        super(context, R.layout.start_dialog_common_pe, R.id.start_pe_dialog_title, R.id.start_pe_dialog_content,
                R.id.start_pe_dialog_left, R.id.start_pe_dialog_right);
        mTopIcon = findViewById(R.id.start_pe_dialog_icon);
        mExtra = findViewById(R.id.start_pe_dialog_extra);
        mTopIcon.setVisibility(View.GONE);
    }

    public void setTopIcon(int resId) {
        if (resId != 0) {
            mTopIcon.setImageResource(resId);
        }
        mTopIcon.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
    }

    /** false keeps the dialog open after a button click; the listener closes it. */
    public void setActionDimiss(boolean actionDismiss) {
        mActionDismiss = actionDismiss;
    }

    @Override
    protected boolean dismissOnClick() {
        return mActionDismiss;
    }

    /** Shows a view of the caller's between the content and the buttons. */
    public void addView(View view) {
        mExtra.addView(view);
    }

    /** A second, smaller content line (the evaluation dialogs show the time a test takes). */
    public void setContent2(String content2) {
        TextView view = new TextView(getContext());
        view.setGravity(android.view.Gravity.CENTER);
        view.setTextColor(0xFF999999);
        view.setText(content2);
        addView(view);
    }

    /** The listener of this app's prompts: the framework's, by this dialog's name. */
    public interface DialogClickListener extends CommonDialog.DialogClickListener {
    }

    public static class Builder {
        private final Context mContext;
        private int mTopIcon;
        private String mTitle;
        private String mContent;
        private String mLeft;
        private String mRight;
        private DialogClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTopIcon(int resId) {
            mTopIcon = resId;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setContent(int resId) {
            return setContent(mContext.getString(resId));
        }

        public Builder setLeft(String left) {
            mLeft = left;
            return this;
        }

        public Builder setLeft(int resId) {
            return setLeft(mContext.getString(resId));
        }

        public Builder setRight(String right) {
            mRight = right;
            return this;
        }

        public Builder setRight(int resId) {
            return setRight(mContext.getString(resId));
        }

        public Builder setDialogClickListener(DialogClickListener listener) {
            mListener = listener;
            return this;
        }

        public CommonPeDialog build() {
            CommonPeDialog dialog = new CommonPeDialog(mContext);
            dialog.setTopIcon(mTopIcon);
            dialog.setContent(mTitle, mContent, mLeft, mRight);
            dialog.setDialogClickListener(mListener);
            return dialog;
        }
    }
}
