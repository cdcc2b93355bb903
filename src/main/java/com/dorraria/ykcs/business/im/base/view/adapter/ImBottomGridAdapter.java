/*
 * Binds a grid of send options. For each position it sets the cell's icon and name from its
 * ImSendSelectTypeBean. Cells are inflated once, and a ViewHolder keeps their child views so they
 * are not looked up on every bind. The item order is the order of the list the caller passes in.
 */
package com.dorraria.ykcs.business.im.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.base.bean.ImSendSelectTypeBean;
import com.dorraria.ykcs.common.widget.ItemListAdapter;

import java.util.List;

/**
 * The "more" panel under the chat input: one cell (icon and name) per send option, album and camera first.
 */
public class ImBottomGridAdapter extends ItemListAdapter<ImSendSelectTypeBean> {

    public ImBottomGridAdapter(Context context, List<ImSendSelectTypeBean> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The usual holder pattern. A new cell is inflated with its parent but not attached, and
        // its holder is stored in the tag. A recycled cell gives its holder back from that tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.im_item_bottom_select, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Reads the list by index directly, so the position must be within the data list.
        ImSendSelectTypeBean bean = mDataList.get(i);
        viewHolder.mImageView.setImageResource(bean.getImageRecource());
        viewHolder.mTextView.setText(bean.getTypeName());
        return view;
    }

    /**
     * Caches the icon and the label of one cell for reuse.
     */
    private class ViewHolder {
        private ImageView mImageView;
        private TextView mTextView;

        private ViewHolder(View view) {
            mImageView = view.findViewById(R.id.im_bottom_select_iv);
            mTextView = view.findViewById(R.id.im_bottom_select_tv);
        }
    }
}
