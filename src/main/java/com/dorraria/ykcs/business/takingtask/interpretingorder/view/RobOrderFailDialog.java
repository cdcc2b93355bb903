/*
 * Builds a non-cancellable dialog in the fullScreenDialog theme that shows one of four failure
 * messages, picked at random. Its close control dismisses the dialog and then notifies an optional
 * GetOrderFailListener. The listener can be set after construction because it is read only when
 * close is clicked.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.iol.utils.DeviceInfo;
import com.dorraria.ykcs.R;

import java.util.ArrayList;
import java.util.Random;

public class RobOrderFailDialog extends Dialog {

    /**
     * Holds the four candidate messages and is filled once, in initDialog.
     */
    private ArrayList<String> mArrayList = new ArrayList<>();

    private GetOrderFailListener mGetOrderFailListener;

    public GetOrderFailListener getGetOrderFailListener() {
        return mGetOrderFailListener;
    }

    public void setGetOrderFailListener(GetOrderFailListener getOrderFailListener) {
        mGetOrderFailListener = getOrderFailListener;
    }

    /**
     * Private, so callers use the one-argument constructor, which fixes the theme.
     */
    private RobOrderFailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    public RobOrderFailDialog(@NonNull Context context) {
        this(context, R.style.fullScreenDialog);
    }

    private void initDialog(Context context) {

        mArrayList.add(context.getString(R.string.get_order_fail_content_1));

        mArrayList.add(context.getString(R.string.get_order_fail_content_2));

        mArrayList.add(context.getString(R.string.get_order_fail_content_3));

        mArrayList.add(context.getString(R.string.get_order_fail_content_4));

        //Random()取得的值从0（包括）到几（不包括）之间的随机值
        Random random = new Random();

        // With four entries, nextInt(4) returns 0 to 3, and each of those is a valid index.
        int position = random.nextInt(mArrayList.size());

        setContentView(View.inflate(context, R.layout.dialog_get_order_fail, null));

        // findViewById only finds these views because setContentView has already run.
        TextView closeRb = (TextView) findViewById(R.id.get_order_tv_fail_close);

        TextView failTipsTv = (TextView) findViewById(R.id.get_order_tv_fail_tips);

        failTipsTv.setText(mArrayList.get(position));

        closeRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the dialog is already gone when the
                // listener acts, for example when OrderTakingActivity finishes itself.
                dismiss();
                if (null != mGetOrderFailListener) {
                    mGetOrderFailListener.onClickClose();
                }
            }
        });

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // 高度设置为内容适应
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // 居中
        lp.gravity = Gravity.CENTER;
        // Width is the display width in pixels minus what dip2qx returns for 120.
        lp.width = DeviceInfo.getDisplayMetrics(context).widthPixels - SystemUtil.dip2qx(context, 120);

        // Neither back nor a touch outside closes the dialog, so the close control is the user's
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public interface GetOrderFailListener {
        void onClickClose();
    }
}
