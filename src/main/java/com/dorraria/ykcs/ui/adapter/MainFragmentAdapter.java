/*
 * Fills the home video lists. Each data row gets an inline player, a cover thumbnail, the title, a
 * translator and dubber line, and the praise and comment counts. A tap on the info area opens the
 * video's detail page. The base adapter supplies the header, empty and error rows. This class
 * builds and fills only the video rows, and it skips binding whenever the base reports an empty or
 * error state or the position is the header.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.activity.VideoDetailActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.StringUtils;

import java.util.ArrayList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * The home lists (new and hot videos) under the banner header: each video plays in its row (the
 * dubbed mix when there is one), with its title, translator and dubber, praise and comment counts;
 * the row's details open the video's page.
 */
public class MainFragmentAdapter extends BaseRecyclerViewAdapter<VideoBean> {

    public MainFragmentAdapter(Context context, ArrayList<VideoBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base may return its own holder for header, empty or error rows; only when it returns
        // null is a video row inflated here.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_video, parent, false);
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Header, empty and error rows are not VideoViewHolder, so casting them below would throw
        // ClassCastException.
        if (isEmpty || isNetError || getItemViewType(position) == VIEWTYPE_HEADER) return;
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        final VideoBean bean = getItem(position);
        // The dubbed mix wins when present: with mixVideoUrl "" or null the plain url plays
        // instead.
        viewHolder.videoplayer.setUp(TextUtils.isEmpty(bean.mixVideoUrl) ? bean.url : bean.mixVideoUrl,
                JCVideoPlayer.SCREEN_LAYOUT_LIST, bean.title);
        if (!TextUtils.isEmpty(bean.cover)) {
            Picasso.with(mcontext).load(bean.cover).into(viewHolder.videoplayer.thumbImageView);
        } else {
            // Rows are recycled, so a pending load from an earlier video is cancelled and the
            // image cleared; otherwise an old cover could land on this row.
            Picasso.with(mcontext).cancelRequest(viewHolder.videoplayer.thumbImageView);
            viewHolder.videoplayer.thumbImageView.setImageDrawable(null);
        }
        viewHolder.tv_title.setText(bean.title);
        // Missing translator gives the fixed original-subtitles label; otherwise the name is
        // shortened by truncate2 with a limit of 5 and a ".." marker.
        String transVoice = TextUtils.isEmpty(bean.translator) ? "原字幕" : ("字幕:" + StringUtils.truncate2(bean.translator, 5, ".."));
        // Five spaces separate the subtitle and dubbing halves, which share one TextView.
        transVoice += "     ";
        transVoice += TextUtils.isEmpty(bean.voiceMan) ? "原配音" : ("配音:" + StringUtils.truncate2(bean.voiceMan, 5, ".."));
        viewHolder.tv_trans_voice.setText(transVoice);
        // Appending "" makes a String; passing the bare int to setText would be read as a string
        // resource id.
        viewHolder.tv_praise.setText(bean.upvoteCount + "");
        viewHolder.tv_comment.setText(bean.commentCount + "");
        // Set on every bind so the listener captures this row's bean, not the one a recycled view
        // last showed.
        viewHolder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, VideoDetailActivity.class);
                // The detail page receives the whole video serialized to JSON under the "data"
                // key.
                intent.putExtra("data", JsonUtils.toJson(bean));
                mcontext.startActivity(intent);
            }
        });
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        JCVideoPlayerStandard videoplayer;
        View ll_info;
        TextView tv_title, tv_trans_voice, tv_praise, tv_comment;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoplayer = (JCVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);
            ll_info = itemView.findViewById(R.id.ll_info);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_trans_voice = (TextView) itemView.findViewById(R.id.tv_trans_voice);
            tv_praise = (TextView) itemView.findViewById(R.id.tv_praise);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }
}
