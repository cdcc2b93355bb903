/*
 * Fills a list of users, for fans or followed users. Each row shows the avatar, the nickname, a
 * level label and a time. The base adapter supplies the empty and error rows, and binding returns
 * early for them. The level label is the user's numeric grade turned into a display name by
 * Config.getLvName.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.FansUserBean;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * My fans or the users I follow: picture, nickname, level and since when.
 */
public class UserListAdapter extends BaseRecyclerViewAdapter<FansUserBean> {

    public UserListAdapter(Context context, ArrayList<FansUserBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_list, parent, false);
            holder = new UserViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Empty and error rows are the base adapter's and cannot be cast to UserViewHolder.
        if (isEmpty || isNetError) return;
        UserViewHolder viewHolder = (UserViewHolder) holder;
        FansUserBean bean = getItem(position);
        if (!TextUtils.isEmpty(bean.headPhoto)) {
            viewHolder.sdv_header.setImageURI(bean.headPhoto);
        } else {
            // The String cast selects that setImageURI overload; clearing stops a recycled row
            // showing another user's picture.
            viewHolder.sdv_header.setImageURI((String) null);
        }
        viewHolder.tv_nickname.setText(bean.nickName);
        // The numeric grade is shown as its name from Config.getLvName, not as the number.
        viewHolder.tv_lv.setText(Config.getLvName(bean.userGrade));
        viewHolder.tv_time.setText(bean.createTime);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_header;
        TextView tv_nickname, tv_lv, tv_time;

        UserViewHolder(View itemView) {
            super(itemView);
            sdv_header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_lv = (TextView) itemView.findViewById(R.id.tv_lv);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
