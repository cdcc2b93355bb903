/*
 * Binds a list of TagBean items to rows that each hold a checkbox, a label and an optional text
 * field. It writes the check state and, for one tag name, the typed text back into each bean as
 * the user edits. getView reuses a recycled row through the ViewHolder kept in the view's tag,
 * then replaces that row's listeners so they point at the bean at the current position. The
 * adapter keeps a reference to the caller's list, so the caller can read the user's choices from
 * the same beans afterwards.
 */
package com.dorraria.ykcs.business.im.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.TagBean;

import java.util.ArrayList;

public class OrderTagAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<TagBean> mTagListBeanArrayList;

    public OrderTagAdapter(Context context, ArrayList<TagBean> tagListBeanArrayList) {
        this.mContext = context;
        this.mTagListBeanArrayList = tagListBeanArrayList;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view shows nothing.
        return mTagListBeanArrayList == null ? 0 : mTagListBeanArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mTagListBeanArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are stable only while the list order stays the
        // same.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // The first use of a row inflates the layout and caches its child views in a ViewHolder on
        // the view's tag. A recycled row skips the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_tag, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final so the anonymous listeners below capture the bean for this position, not the row.
        final TagBean tagListBean = mTagListBeanArrayList.get(position);

        // The listener is replaced before setChecked runs. If the order were reversed, the
        // previous bind's listener would copy this bean's state into the bean that row showed
        // before.
        viewHolder.orderTagCbChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                tagListBean.setChecked(isChecked);
            }
        });
        viewHolder.orderTagCbChecked.setChecked(tagListBean.isChecked());

        // The watcher from an earlier bind is kept in the field's tag and removed here, so a
        // recycled field only updates the bean now shown.
        Object oldElseContentWatcher = viewHolder.orderTagEtElseContent.getTag();
        if (oldElseContentWatcher instanceof TextWatcher) {
            viewHolder.orderTagEtElseContent.removeTextChangedListener((TextWatcher) oldElseContentWatcher);
            viewHolder.orderTagEtElseContent.setTag(null);
        }

        // 其它是需要填写内容的
        if ("其它".equals(tagListBean.getTagName())) {
            viewHolder.orderTagTvContent.setText(tagListBean.getTagName() + mContext.getString(R.string.order_tag_need_write_content));
            viewHolder.orderTagEtElseContent.setVisibility(View.VISIBLE);
            // The saved text is restored while no watcher is attached, so filling the field does
            // not echo back into the bean.
            viewHolder.orderTagEtElseContent.setText(tagListBean.getElseContent());
            TextWatcher elseContentWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The bean gets the trimmed text. For example, "  abc " is stored as "abc"
                    // while the field still shows the spaces.
                    tagListBean.setElseContent(charSequence.toString().trim());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            viewHolder.orderTagEtElseContent.addTextChangedListener(elseContentWatcher);
            // Stored on the field's tag so the next bind of this row can find and remove it.
            viewHolder.orderTagEtElseContent.setTag(elseContentWatcher);
        } else {
            viewHolder.orderTagTvContent.setText(tagListBean.getTagName());
            // Other tags hide the field and attach no watcher, so hidden text cannot change their
            // beans.
            viewHolder.orderTagEtElseContent.setVisibility(View.GONE);
        }

        final ViewHolder finalViewHolder = viewHolder;
        // Tapping anywhere on the row toggles the checkbox, and that change reaches the bean
        // through the listener set above.
        viewHolder.orderTagLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalViewHolder.orderTagCbChecked.setChecked(!finalViewHolder.orderTagCbChecked.isChecked());
            }
        });

        return view;
    }

    private class ViewHolder {
        private CheckBox orderTagCbChecked;
        private TextView orderTagTvContent;
        private EditText orderTagEtElseContent;
        private LinearLayout orderTagLl;

        private ViewHolder(View view) {
            orderTagCbChecked = view.findViewById(R.id.order_tag_cb_checked);
            orderTagTvContent = view.findViewById(R.id.order_tag_tv_content);
            orderTagEtElseContent = view.findViewById(R.id.order_tag_et_else_content);
            orderTagLl = view.findViewById(R.id.order_tag_ll);
        }
    }
}
