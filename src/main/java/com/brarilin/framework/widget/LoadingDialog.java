/*
 * A centered loading dialog that does not close on outside touches and reports how it closed
 * through one optional listener: 0 when cancelled, 1 for any other dismissal.
 */
package com.brarilin.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;

import com.brarilin.framework.R;

public class LoadingDialog extends Dialog {
    private MyDismissListener mMyDismissListener;
    /**
     * Set by the cancel callback so the dismiss callback that follows a cancel does not report a
     * second time. The dismiss callback always clears it.
     */
    private boolean mIscansle;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.middleDialog);
    }

    private LoadingDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    /**
     * setCancelable here runs after initDialog, so passing false overrides the back-key cancel
     * that initDialog enables.
     */
    public LoadingDialog(Context context, boolean cancelable){
        this(context,R.style.middleDialog);
        setCancelable(cancelable);
    }
    public boolean isSetDismissListener(){
        return mMyDismissListener!=null;
    }
    private void initDialog(Context context) {
        setContentView(R.layout.dialog_common_logo_pb);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        /**
         * 设置可取消(返回键)
         */
        setCancelable(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dialog.cancel() calls the cancel listener before dismissing. A back press
                // therefore reports onDismiss(0) and sets the flag, and this call then sees the
                // flag and stays silent. A plain dismiss() reports onDismiss(1).
                if (mMyDismissListener != null&&!mIscansle) {
                    mMyDismissListener.onDismiss(1);
                }
                mIscansle = false;
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mMyDismissListener != null) {
                    mMyDismissListener.onDismiss(0);
                    mIscansle = true;
                }
            }
        });
    }

    public void setMyDismissListener(MyDismissListener myDismissListener) {
        mMyDismissListener = myDismissListener;
    }

    public interface MyDismissListener{
        void onDismiss(int state);
    }

}
