/*
 * Shows a full-screen result message with a title, an icon, some text and one button; the button
 * closes the dialog and then calls the optional OnClickListener. Both public constructors inflate
 * and bind the layout, so setData works on their instances before or after show.
 */
package com.dorraria.ykcs.business.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.ykcs.R;

/**
 * 结果弹框
 *
 */
public class AccountResultDialog extends Dialog implements View.OnClickListener {

    private Button mAccountResultBt;
    private TextView mAccountResultTvTitle;
    private TextView mAccountResultTvContent;
    private ImageView mAccountResultIvIcon;
    /**
     * This is the nested OnClickListener, not View.OnClickListener. While it is null, the button
     * only dismisses the dialog.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }


    public interface OnClickListener {

        public void onClickButton();
    }

    private AccountResultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Falls back to the middleDialog theme when no theme is given.
     */
    public AccountResultDialog(Context context) {
        this(context, R.style.middleDialog);
    }

    public AccountResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }


    private void initDialog(Context context) {

        View dialogView = View.inflate(context, R.layout.dialog_account_result, null);
        setContentView(dialogView);

        mAccountResultTvTitle = (TextView) findViewById(R.id.account_result_tv_title);
        mAccountResultIvIcon = (ImageView) findViewById(R.id.account_result_iv_icon);
        mAccountResultTvContent = (TextView) findViewById(R.id.account_result_tv_content);
        mAccountResultBt = (Button) findViewById(R.id.account_result_bt);
        mAccountResultBt.setOnClickListener(this);

        // Width and height fill the parent and the content is centred. Back presses and outside
        // touches are disabled, so the dialog stays open until the button or other code dismisses
        // it.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        setCancelable(false);


    }


    /**
     * mIconId is a drawable resource id passed to setImageResource. All four values replace
     * whatever the layout showed before.
     */
    public void setData(String title, int mIconId, String content, String btnContent) {

        mAccountResultTvTitle.setText(title);
        mAccountResultIvIcon.setImageResource(mIconId);
        mAccountResultTvContent.setText(content);
        mAccountResultBt.setText(btnContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_result_bt:
                // dismiss runs before the callback, so the listener sees the dialog already closed
                // and can open another screen or dialog.
                dismiss();

                if (mOnClickListener != null) {
                    mOnClickListener.onClickButton();
                }
                break;

            default:
                break;
        }
    }

}
