/*
 * Shows a centred list of AliCompleteTimeBean options in a dialog and reports the one the user
 * taps. The list's check flags act as a single selection: a tap clears every bean's flag, sets the
 * tapped one and then calls the optional listener. setData must be called before the dialog is
 * shown, because the adapter is created only there.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.AliCompleteTimeBean;
import com.dorraria.ykcs.business.im.view.adapter.CompleteTimeSelectAdapter;

import java.util.ArrayList;

public class CompleteTimeSelectDialog extends Dialog {

    private OnItemClickListener mOnItemClickListener;

    public CompleteTimeSelectDialog.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(CompleteTimeSelectDialog.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The public constructor always applies the fullScreenDialog style. The private one then
     * inflates the layout and sizes the window.
     */
    public CompleteTimeSelectDialog(@NonNull Context context) {
        this(context, R.style.fullScreenDialog);
    }

    private ListView mCompleteTimeSelectLv;

    private CompleteTimeSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private void initDialog(Context context) {
        setContentView(View.inflate(context, R.layout.dialog_complete_time_select, null));
        mCompleteTimeSelectLv = (ListView) findViewById(R.id.complete_time_select_lv);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // The width is the screen width in pixels minus the value SystemUtil.dip2qx returns for
        // 40. For example, on a 1080-pixel screen where that value is 120, the dialog is 960
        // pixels wide.
        lp.width = DeviceInfo.getDisplayMetrics(context).widthPixels -
                SystemUtil.dip2qx(context, 40);
        // Tapping outside the dialog or pressing back closes it without a selection, and the
        // listener is not called.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * The caller's list is kept and its check flags are changed in place, so the caller sees the
     * new selection through its own beans.
     */
    public void setData(final ArrayList<AliCompleteTimeBean> aliCompleteTimeBeanArrayList) {
        CompleteTimeSelectAdapter completeTimeSelectAdapter = new CompleteTimeSelectAdapter(getContext(), aliCompleteTimeBeanArrayList);
        mCompleteTimeSelectLv.setAdapter(completeTimeSelectAdapter);
        mCompleteTimeSelectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the flags change and before the listener runs, so
                // the listener may open another dialog.
                dismiss();
                for (AliCompleteTimeBean bean : aliCompleteTimeBeanArrayList) {
                    bean.setCheck(false);
                }
                // Exactly one bean ends up checked, for example position 2 after a tap on the
                // third row, even if several were checked before.
                aliCompleteTimeBeanArrayList.get(position).setCheck(true);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickItem(aliCompleteTimeBeanArrayList.get(position));
                }
            }
        });
    }


    /**
     * Receives the tapped bean after its check flag has been set.
     */
    public interface OnItemClickListener {
        void onClickItem(AliCompleteTimeBean bean);
    }
}
