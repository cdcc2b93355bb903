/*
 * Fills the message list. Each row shows an avatar, a sender line, the message text and its
 * creation time. The base adapter handles the empty and error rows, and binding stops for those
 * states. The sender line falls back to the message's type name when there is no nickname. Praise
 * messages also name the video they concern.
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
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.MessageBean;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * My messages: who (or which kind of message, for system ones), what, and when.
 */
public class MessageAdapter extends BaseRecyclerViewAdapter<MessageBean> {

    public MessageAdapter(Context context, ArrayList<MessageBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message, parent, false);
            holder = new MessageViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Empty and error rows are the base adapter's and hold no MessageViewHolder.
        if (isEmpty || isNetError) return;
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        MessageBean bean = getItem(position);
        if (!TextUtils.isEmpty(bean.headPhoto)) {
            viewHolder.sdv_header.setImageURI(bean.headPhoto);
        } else {
            // The cast picks the String overload of setImageURI; clearing matters because a
            // recycled row would otherwise keep the previous avatar.
            viewHolder.sdv_header.setImageURI((String) null);
        }
        // With no nickname, as for system messages, the type name stands in.
        String name = TextUtils.isEmpty(bean.nickname) ? bean.typeName : bean.nickname;
        // A title, when present, follows the name after two spaces.
        viewHolder.tv_nickname.setText(TextUtils.isEmpty(bean.title) ? name : name + "  " + bean.title);
        String content = bean.content;
        // Only praise messages with a video name get it: content "liked" and video "X" give "liked
        // 《X》"; empty content gives just "X".
        if (bean.type == MessageBean.MSG_TYPE_PRAISE && !TextUtils.isEmpty(bean.videoName)) {
            content = TextUtils.isEmpty(content) ? bean.videoName : content + " 《" + bean.videoName + "》";
        }
        viewHolder.tv_content.setText(content);
        viewHolder.tv_time.setText(bean.createTime);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_header;
        TextView tv_nickname, tv_content, tv_time;

        MessageViewHolder(View itemView) {
            super(itemView);
            sdv_header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
