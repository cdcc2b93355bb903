package com.dorraria.ykcs.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.ykcs.R;

/**
 * The app's prompt: an icon on top, title, content, an optional extra view and a left and a right
 * button. Parts without text (or icon) are hidden. A button click closes the dialog, unless
 * setActionDimiss(false), then calls the listener.
 */
public class CommonPeDialog extends Dialog {

    private final ImageView mTopIcon;
    private final TextView mTitle;
    private final TextView mContent;
    private final FrameLayout mExtra;
    private final Button mLeft;
    private final Button mRight;
    private DialogClickListener mDialogClickListener;
    private boolean mActionDismiss = true;

    public CommonPeDialog(Context context) {
        super(context, R.style.middleDialog);
        setContentView(R.layout.start_dialog_common_pe);
        mTopIcon = findViewById(R.id.start_pe_dialog_icon);
        mTitle = findViewById(R.id.start_pe_dialog_title);
        mContent = findViewById(R.id.start_pe_dialog_content);
        mExtra = findViewById(R.id.start_pe_dialog_extra);
        mLeft = findViewById(R.id.start_pe_dialog_left);
        mRight = findViewById(R.id.start_pe_dialog_right);
        mTopIcon.setVisibility(View.GONE);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionDismiss) {
                    dismiss();
                }
                if (mDialogClickListener != null) {
                    mDialogClickListener.clickLeft(CommonPeDialog.this);
                }
            }
        });
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionDismiss) {
                    dismiss();
                }
                if (mDialogClickListener != null) {
                    mDialogClickListener.clickRight(CommonPeDialog.this);
                }
            }
        });
    }

    public void setTopIcon(int resId) {
        if (resId != 0) {
            mTopIcon.setImageResource(resId);
        }
        mTopIcon.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
    }

    public void setContent(String title, String content, String left, String right) {
        setText(mTitle, title);
        setText(mContent, content);
        setText(mLeft, left);
        setText(mRight, right);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** false keeps the dialog open after a button click; the listener closes it. */
    public void setActionDimiss(boolean actionDismiss) {
        mActionDismiss = actionDismiss;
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

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        mDialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void clickLeft(Dialog dialog);

        void clickRight(Dialog dialog);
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
