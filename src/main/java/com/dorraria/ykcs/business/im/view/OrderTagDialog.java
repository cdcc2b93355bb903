/*
 * Lets the user tick one or more order tags, read from the stored service config, and submit them
 * as one comma-joined string. Unlike the quick-reply dialog, the constructors load no data:
 * setData must be called to fill mTags and bind the list, and each call appends to mTags again.
 * The commit button checks the ticks, requires extra text when the 其它 tag is chosen, and reports
 * the result to OnOrderTagListener. The dialog ignores back presses and outside touches and never
 * dismisses itself, so closing it falls to the caller.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.TagBean;
import com.dorraria.ykcs.business.im.view.adapter.OrderTagAdapter;
import com.dorraria.ykcs.common.bean.ServiceConfigBean;

import java.util.ArrayList;

public class OrderTagDialog extends Dialog implements View.OnClickListener {

    private ListView mOrderTagLv;
    private Button mOrderTagBtCommit;

    /**
     * This is the same list handed to the adapter; onClick reads isChecked and getElseContent back
     * from these beans on commit.
     */
    private ArrayList<TagBean> mTags = new ArrayList<>();
    private OnOrderTagListener mOnOrderTagListener;

    public OnOrderTagListener getOnOrderTagListener() {
        return mOnOrderTagListener;
    }

    public void setOnOrderTagListener(OnOrderTagListener onOrderTagListener) {
        this.mOnOrderTagListener = onOrderTagListener;
    }

    public OrderTagDialog(Context context) {
        super(context, R.style.middleDialog);
        initDialog(context);
    }

    public OrderTagDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private OrderTagDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog(context);
    }


    private void initDialog(final Context context) {
        View view = View.inflate(context, R.layout.dialog_order_tag, null);
        setContentView(view);
        mOrderTagLv = (ListView) findViewById(R.id.order_tag_lv);
        mOrderTagBtCommit = (Button) findViewById(R.id.order_tag_bt_commit);
        mOrderTagBtCommit.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setData() {
        // Reads the same preference key as the quick-reply dialog but takes the orderTag field,
        // which holds a JSON string array.
        String configString = PreferenceHelper.readString(getContext(), "service_config", "config", "");
        Gson gson = new Gson();
        ServiceConfigBean config = gson.fromJson(configString, ServiceConfigBean.class);
        String orderTag = config == null ? null : config.getOrderTag();
        // An empty or missing orderTag leaves the list without an adapter, so a commit then shows
        // the please-select message.
        if (!TextUtils.isEmpty(orderTag)) {
            String[] split = gson.fromJson(orderTag, new TypeToken<String[]>() {
            }.getType());
            for (String tag : split) {
                mTags.add(new TagBean(tag));
            }
            OrderTagAdapter adapter = new OrderTagAdapter(getContext(), mTags);
            mOrderTagLv.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_tag_bt_commit:
                StringBuffer tagSb = new StringBuffer();
                // Passed to the listener alongside elseString, which stays empty unless 其它 is
                // ticked.
                boolean isChoiceElse = false;
                String elseString = "";
                for (int i = 0; i < mTags.size(); i++) {
                    TagBean tagBean = mTags.get(i);
                    if (tagBean.isChecked()) {
                        tagSb.append(tagBean.getTagName() + ",");
                        if ("其它".equals(tagBean.getTagName())) {
                            isChoiceElse = true;
                            elseString = tagBean.getElseContent();
                        }
                    }
                }
                String tagString = tagSb.toString();
                // Each ticked tag adds a trailing comma, so a comma here means at least one tick,
                // and the last comma is cut off. Example: ticking A and 其它 gives "A,其它," and then
                // "A,其它".
                if (tagString.contains(",")) {
                    tagString = tagString.substring(0, tagString.length() - 1);
                    // If 其它 is ticked but its extra text is empty, a message asks for the text and
                    // the listener is not called.
                    if (isChoiceElse && TextUtils.isEmpty(elseString)) {
                        ToastUtil.showMessage(R.string.order_tag_order_tag_else_write);
                        return;
                    }
                    if (mOnOrderTagListener != null) {
                        mOnOrderTagListener.onClickCommit(isChoiceElse, elseString, tagString);
                    }
                } else {
                    ToastUtil.showMessage(R.string.order_tag_please_select_content);
                }
                break;
        }
    }

    public interface OnOrderTagListener {
        void onClickCommit(boolean isChoiceElse, String elseString, String tagString);
    }
}
