/*
 * A bottom-anchored, full-width dialog that lists string options in a RecyclerView. setData
 * rebuilds the SelectBean list shared with SelectAdapter. A tap dismisses the dialog and then
 * passes the position and its bean to the listener.
 */
package com.brarilin.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brarilin.framework.R;
import com.brarilin.framework.bean.SelectBean;
import com.brarilin.framework.view.adapter.SelectAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项框：每项一个按钮，点一项先关闭再回调它的位置与数据
 */
public class CommonSelectDialog extends Dialog {

    /**
     * The adapter holds this same list object, which is why setData changes it in place and then
     * calls notifyDataSetChanged.
     */
    private final List<SelectBean> mData = new ArrayList<>();
    private final SelectAdapter mAdapter;
    private OnClickListener mOnClickListener;

    public CommonSelectDialog(Context context) {
        super(context, R.style.middleDialog);
        setContentView(R.layout.fw_dialog_common_select);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Set after setContentView so the window spans the screen width and sits at the
            // bottom, instead of using the style's default size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RecyclerView recyclerView = findViewById(R.id.fw_select_dialog_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new SelectAdapter(R.layout.fw_item_select, mData, context);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                if (mOnClickListener != null) {
                    // position indexes mData directly; this matches because the adapter uses the
                    // same list and has no header.
                    mOnClickListener.onClickItem(view, position, mData.get(position));
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 选项文字，按顺序显示；位置即回调里的 position
     */
    public void setData(String[] items) {
        mData.clear();
        for (int i = 0; i < items.length; i++) {
            // Each bean's id is its array index, so items {"A","B"} give (0,"A") and (1,"B").
            mData.add(new SelectBean(i, items[i]));
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClickItem(View view, int position, SelectBean data);
    }
}
