/*
 * Shows a bottom-anchored, full-width dialog holding a wheel of strings, with cancel and confirm
 * buttons. The constructor inflates the layout and wires both buttons. setDatas then fills the
 * wheel, and setOnSelectListener registers the receiver. Confirm closes the dialog and passes the
 * string at the wheel's current index to the listener, while cancel only closes it.
 */
package com.dorraria.ykcs.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.dorraria.ykcs.R;

import java.util.ArrayList;

public class WheelSelectDialog extends Dialog implements View.OnClickListener {
    WheelView mWheelSelectWv;
    TextView mWheelSelectTvCancle;
    TextView mWheelSelectTvSure;
    /**
     * Holds the list last accepted by setDatas. It stays null until a non-empty list is given, and
     * while it is null confirm reports nothing.
     */
    private ArrayList<String> mDatas;
    private OnSelectListener mOnSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public WheelSelectDialog(Context context) {
        this(context, R.style.middleDialog);
    }

    public WheelSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private WheelSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private void initDialog(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select, null);
        setContentView(root);
        mWheelSelectTvCancle = (TextView) findViewById(R.id.wheel_select_tv_cancle);
        mWheelSelectTvCancle.setOnClickListener(this);
        mWheelSelectTvSure = (TextView) findViewById(R.id.wheel_select_tv_sure);
        mWheelSelectTvSure.setOnClickListener(this);
        mWheelSelectWv = (WheelView) findViewById(R.id.wheel_select_wv);
        // Anchors the window to the bottom edge, spanning the full width and only as tall as its
        // content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        setCancelable(true);

    }
    /**
     * Null or empty lists are ignored and leave the previous list and adapter in place. An
     * accepted list resets the wheel to its first item.
     */
    public void setDatas(ArrayList<String> datas){
        if(datas==null){
            return;
        }
        if(datas.size()<1){
            return;
        }
        mDatas = datas;
        mWheelSelectWv.setAdapter(new ArrayWheelAdapter<String>(mDatas));
        mWheelSelectWv.setCurrentItem(0);
    }
    public void setCyclic(boolean isCyclic){
        mWheelSelectWv.setCyclic(isCyclic);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wheel_select_tv_cancle:
                dismiss();
                break;
            case R.id.wheel_select_tv_sure:
                // Dismisses first, then reports the item at the wheel's current index, e.g. index
                // 2 of [a, b, c] gives c. Nothing is reported without data or a listener.
                dismiss();
                if(mDatas!=null&&mOnSelectListener!=null){
                    mOnSelectListener.onSelect(mDatas.get(mWheelSelectWv.getCurrentItem()));
                }
                break;
        }
    }

    public interface OnSelectListener {
        void onSelect(String select);
    }
}
