package com.dorraria.ykcs.business.im.base.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.base.bean.ImSendSelectTypeBean;

import java.util.List;

/**
 * The "more" panel under the chat input: one cell (icon and name) per send option, album and camera first.
 */
public class ImBottomGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<ImSendSelectTypeBean> mDataList;

    public ImBottomGridAdapter(Context context, List<ImSendSelectTypeBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.im_item_bottom_select, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ImSendSelectTypeBean bean = mDataList.get(i);
        viewHolder.mImageView.setImageResource(bean.getImageRecource());
        viewHolder.mTextView.setText(bean.getTypeName());
        return view;
    }

    private class ViewHolder {
        private ImageView mImageView;
        private TextView mTextView;

        private ViewHolder(View view) {
            mImageView = view.findViewById(R.id.im_bottom_select_iv);
            mTextView = view.findViewById(R.id.im_bottom_select_tv);
        }
    }
}
