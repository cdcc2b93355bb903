/*
 * Backs a ListView with a generic list. When no recycled row is passed in, getView inflates a
 * chat_item row and caches its time, avatar, name and content views in a holder kept in the row's
 * tag. For recycled rows it reuses that holder.
 */
package com.dorraria.ykcs.business.live.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.ykcs.R;

import java.util.ArrayList;

public class ChatPlaybackAdapter<T> extends BaseAdapter {

    /**
     * Shared across calls, so it refers to the holder of whichever row getView handled last.
     */
    private ViewHolder viewHolder;
    private final ArrayList<T> mData;
    private final Context mContext;

    public ChatPlaybackAdapter(Context mContext, ArrayList<T> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check, so position must lie between 0 and getCount() - 1.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.chat_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_chat_avatar = (ImageView) convertView.findViewById(R.id.iv_chat_avatar);
            viewHolder.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
            viewHolder.tv_chat_name = (TextView) convertView.findViewById(R.id.tv_chat_name);
            viewHolder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return null;
    }

    static class ViewHolder {
        TextView tv_chat_time;
        ImageView iv_chat_avatar;
        TextView tv_chat_name;
        TextView tv_chat_content;
    }
}
