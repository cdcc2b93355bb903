/*
 * Multi-select adapter for a language list, where each row is a CheckBox showing the language name
 * and styled in a cycle of six looks by position. A click writes the box's state into its LanBean,
 * then updateBtnState rescans mList and shows OK when anything is checked and Cancel when nothing
 * is. clearState unchecks every bean and rebinds, and getCheckLan joins the checked ids with
 * commas.
 */
package com.dorraria.ykcs.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.LanBean;

import java.util.ArrayList;

/**
 * 选择语种对话框里RecyclerView的多选适配器
 */
public class MultiSelectLanListAdapter extends BaseRecyclerviewAdapter<LanBean> {
    /**
     * Shown only while at least one language is checked; updateBtnState and clearState always set
     * it opposite to mButton_Cancel.
     */
    public ImageView mButton_OK;
    public ImageView mButton_Cancel;
    public Context context;
    public int selectnum;


    /**
     * The base class gets a null context, so the colour lookups in onBindViewHolder use
     * this.context instead. updateBtnState runs at once so the buttons already reflect any beans
     * passed in pre-checked, which needs both buttons to be non-null.
     */
    public MultiSelectLanListAdapter(ArrayList<LanBean> List, ImageView Button_OK, ImageView Button_Cancel, Context ncontext) {
        super(List, null);
        this.mButton_OK = Button_OK;
        this.mButton_Cancel = Button_Cancel;
        this.context = ncontext;
        updateBtnState();
    }

    /**
     * Replaces the contents in place without notifying the RecyclerView, so the caller has to
     * refresh it. Passing the list from getList empties it, because clear runs first on that same
     * object.
     */
    public void setList(ArrayList<LanBean> List) {
        //设置列表前清空原数据
        mList.clear();
        this.mList.addAll(List);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it alter what the adapter binds.
     */
    public ArrayList<LanBean> getList() {
        return mList;
    }

    /**
     * 选择语种操作
     *
     * @param position 当前语种位置
     */
    private void selectLanAction(int position, boolean ischecked) {
        //设置语种选中状态
        getItem(position).isChecked = ischecked;
        //更新
        updateBtnState();
    }

    /**
     * 更新按钮状态
     */
    private void updateBtnState() {
        //统计选择的数量
        int selectNum = 0;
        // Counting by a full rescan rather than a running counter keeps the result right however
        // isChecked was changed.
        for (LanBean b : mList) {
            if (b.isChecked) {
                selectNum++;
            }
        }
        //根据不同情况隐藏/显示按钮
        mButton_OK.setVisibility(selectNum == 0 ? View.GONE : View.VISIBLE);
        mButton_Cancel.setVisibility(selectNum == 0 ? View.VISIBLE : View.GONE);
    }

    public void refreshState() {
    }

    /**
     * The buttons are set directly to what updateBtnState gives for a count of zero, and
     * notifyDataSetChanged makes the visible rows rebind so their boxes show unchecked.
     */
    public void clearState() {
        //清空按钮选中状态
        for (LanBean b : mList) {
            if (b.isChecked) {
                b.isChecked = false;
            }
        }
        this.mButton_OK.setVisibility(View.GONE);
        this.mButton_Cancel.setVisibility(View.VISIBLE);
        selectnum = 0;
        notifyDataSetChanged();
    }

    /**
     * Each checked id is followed by a comma and the last character is then cut off: ids 3 and 7
     * give "3,7," and then "3,7". With nothing checked the buffer is empty and substring(0, -1)
     * throws StringIndexOutOfBoundsException, so call it only with at least one item checked.
     */
    public String getCheckLan() {
        //获取选中语种的id，以逗号分隔
        StringBuffer nSb = new StringBuffer();
        for (LanBean b : mList) {
            if (b.isChecked) {
                nSb.append(b.langId).append(",");
            }
        }
        return nSb.substring(0, nSb.length() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selectlandialog_adapter, parent, false);
        SelectLanListHolder viewHolder = new SelectLanListHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final LanBean bean = getItem(position);
        SelectLanListHolder Selectlanholder = (SelectLanListHolder) holder;
        Selectlanholder.mCbSelect.setText(bean.langName);
        // The style cycles every six rows: position 7 gives 7 % 6 = 1, so it gets the c18
        // background and text selector.
        if (position % 6 == 0) {
            Selectlanholder.mCbSelect.setBackgroundResource(R.drawable.bg_buttonselectlan_c17);
            ColorStateList colorStateList = context.getResources().getColorStateList(R.color.buttonselectlan_c17_selector);
            Selectlanholder.mCbSelect.setTextColor(colorStateList);

        } else if (position % 6 == 1) {
            Selectlanholder.mCbSelect.setBackgroundResource(R.drawable.bg_buttonselectlan_c18);
            ColorStateList colorStateList = context.getResources().getColorStateList(R.color.buttonselectlan_c18_selector);
            Selectlanholder.mCbSelect.setTextColor(colorStateList);
        } else if (position % 6 == 2) {
            Selectlanholder.mCbSelect.setBackgroundResource(R.drawable.bg_buttonselectlan_c19);
            ColorStateList colorStateList = context.getResources().getColorStateList(R.color.buttonselectlan_c19_selector);
            Selectlanholder.mCbSelect.setTextColor(colorStateList);
        } else if (position % 6 == 3) {
            Selectlanholder.mCbSelect.setBackgroundResource(R.drawable.bg_buttonselectlan_c20);
            ColorStateList colorStateList = context.getResources().getColorStateList(R.color.buttonselectlan_c20_selector);
            Selectlanholder.mCbSelect.setTextColor(colorStateList);
        } else if (position % 6 == 4) {
            Selectlanholder.mCbSelect.setBackgroundResource(R.drawable.bg_buttonselectlan_c21);
            ColorStateList colorStateList = context.getResources().getColorStateList(R.color.buttonselectlan_c21_selector);
            Selectlanholder.mCbSelect.setTextColor(colorStateList);
        } else if (position % 6 == 5) {
            Selectlanholder.mCbSelect.setBackgroundResource(R.drawable.bg_buttonselectlan_c22);
            ColorStateList colorStateList = context.getResources().getColorStateList(R.color.buttonselectlan_c22_selector);
            Selectlanholder.mCbSelect.setTextColor(colorStateList);
        }

        //显示选中情况
        Selectlanholder.mCbSelect.setChecked(bean.isChecked);
        //语种选择操作监听
        Selectlanholder.mCbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so isChecked() is the new
                // state. A click listener is used because the setChecked call during binding does
                // not fire it. The position is the one captured at bind time.
                CheckBox cb_select = (CheckBox) v;
                //更改选择状态
                selectLanAction(position, cb_select.isChecked());
            }
        });
    }

    /**
     * Holds the row's CheckBox, which carries both the language name and the checked state.
     */
    public class SelectLanListHolder extends RecyclerView.ViewHolder {
        public CheckBox mCbSelect;

        public SelectLanListHolder(View itemView) {
            super(itemView);

            mCbSelect = (CheckBox) itemView.findViewById(R.id.cb_selectlandialogadapter_select);
        }
    }
}
