/*
 * Feeds the share dialog's grid: each CommonShareBean in the given list becomes one cell showing
 * its icon resource and its platform name.
 */
package com.dorraria.ykcs.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.CommonShareBean;

import java.util.List;

/**
 * The cells of the share dialog's grid: each platform's icon over its name.
 */
public class CommonShareAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CommonShareBean> mPlatforms;

    public CommonShareAdapter(Context context, List<CommonShareBean> platforms) {
        mContext = context;
        mPlatforms = platforms;
    }

    @Override
    public int getCount() {
        return mPlatforms.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlatforms.get(position);
    }

    /**
     * The position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a null convertView inflates a new one, given
        // the parent for its layout params but not attached to it (false).
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_share, parent, false);
        }
        // Icon and name are set on every call, recycled cell or not, so a reused cell never keeps
        // the previous platform's icon or name.
        CommonShareBean bean = mPlatforms.get(position);
        ((ImageView) convertView.findViewById(R.id.common_share_iv_icon)).setImageResource(bean.iconId);
        ((TextView) convertView.findViewById(R.id.common_share_tv_name)).setText(bean.platformName);
        return convertView;
    }
}
