/*
 * Shows a list of canned reply strings and hands the one the user taps to a listener. Each
 * constructor inflates the layout, sizes the window and fills the list at once through setData.
 * setData reads the stored service config JSON, parses its greeting field as a JSON string array
 * and binds that array to the list. A tap closes the dialog and passes the tapped string out
 * through OnImQuickReplyItemClickListener.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.iol.utils.DeviceInfo;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.view.adapter.ImQuickReplyAdapter;
import com.dorraria.ykcs.common.bean.ServiceConfigBean;

public class ImQuickReplyDialog extends Dialog {

    private ListView mImQuickReplyLv;

    private OnImQuickReplyItemClickListener mOnImQuickReplyItemClickListener;

    /**
     * This is the same array the adapter was built from, so a list position indexes it directly;
     * each setData call replaces it.
     */
    private String[] mQuickReplyList;

    public OnImQuickReplyItemClickListener getOnImQuickReplyItemClickListener() {
        return mOnImQuickReplyItemClickListener;
    }

    public void setOnImQuickReplyItemClickListener(OnImQuickReplyItemClickListener onImQuickReplyItemClickListener) {
        this.mOnImQuickReplyItemClickListener = onImQuickReplyItemClickListener;
    }

    public ImQuickReplyDialog(Context context) {
        super(context, R.style.fullScreenDialog);
        initDialog(context);
    }

    public ImQuickReplyDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private ImQuickReplyDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog(context);
    }


    private void initDialog(final Context context) {
        View view = View.inflate(context, R.layout.dialog_im_quick_reply, null);
        setContentView(view);
        mImQuickReplyLv = (ListView) findViewById(R.id.im_quick_reply_lv);
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window spans the full height and the app screen width, less whatever
        // SystemUtil.dip2qx returns for 30.
        dialogParams.width = DeviceInfo.getAppScreenSize(context)[0] - SystemUtil.dip2qx(context, 30);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setData(context);
    }


    /**
     * This can be called again after construction; each call rereads the config, replaces
     * mQuickReplyList and builds a new adapter and click listener.
     */
    public void setData(Context context) {
        // With no saved config this reads "", Gson returns null for it, and the greeting is
        // then taken as null.
        String configString = PreferenceHelper.readString(context, "service_config", "config", "");
        Gson gson = new Gson();
        ServiceConfigBean config = gson.fromJson(configString, ServiceConfigBean.class);
        String greeting = config == null ? null : config.getGreeting();
        // The greeting field is itself JSON text, so ["Hi","One moment"] becomes a two-element
        // array; a null greeting makes Gson return null, and the adapter then gets a null array.
        mQuickReplyList = gson.fromJson(greeting, new TypeToken<String[]>() {
        }.getType());
        ImQuickReplyAdapter adapter = new ImQuickReplyAdapter(context, mQuickReplyList);
        mImQuickReplyLv.setAdapter(adapter);
        mImQuickReplyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, and with no listener set a tap only
                // closes it.
                dismiss();
                String content = mQuickReplyList[position];
                if (mOnImQuickReplyItemClickListener != null) {
                    mOnImQuickReplyItemClickListener.onItemClick(content);
                }
            }
        });
    }

    public interface OnImQuickReplyItemClickListener {
        void onItemClick(String replyString);
    }
}
