/*
 * Lists VideoBean items in a RecyclerView, using one of four row layouts chosen by setLayoutType;
 * the layout ids double as the VIEW_TYPE constants. Each row shows a cover, title, source and a
 * language tag chosen by setLanType. It then shows extra fields by layout: record and translation
 * counts, a play count with an icon, or translator and voice names. The layout id is read both
 * when inflating and when binding, so both must see the same value. Empty, error and header rows
 * are left to BaseRecyclerViewAdapter.
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.StringUtils;

import java.util.ArrayList;

public class VideoInfoAdapter extends BaseRecyclerViewAdapter<VideoBean> {

    /**
     * These resource ids are the values for setLayoutType and the cases of the switch in
     * onBindViewHolder.
     */
    public static final int VIEW_TYPE_DEFAULT = R.layout.adapter_video_info_list;
    public static final int VIEW_TYPE_TRANS_RECORD = R.layout.adapter_video_info_list_2;
    public static final int VIEW_TYPE_PLAY_COUNT = R.layout.adapter_video_info_list_3;

    public static final int VIEW_TYPE_SEARCH = R.layout.adapter_video_info_list_4;

    public static final int LANGUAGE_TYPE_SOURCE =1;//源语言
    public static final int LANGUAGE_TYPE_TRANS=2;//目标语言
    public static final int LANGUAGE_TYPE_MIX=3;//素材视频和其他视频
    /**
     * Holds one of the LANGUAGE_TYPE constants. It is 0 until setLanType is called, and then no
     * language tag is shown.
     */
    private int lanType;
    /**
     * The default layout matches no case in the bind switch, so only the common fields are filled.
     */
    private int adapterLayoutId = R.layout.adapter_video_info_list;
    public VideoInfoAdapter(Context context, ArrayList<VideoBean> list) {
        super(context, list);
        isAnim=true;
        ANIMATED_ITEMS_COUNT =8;

    }

    /**
     * Expects a VIEW_TYPE constant. Any layout inflated here must contain the four required views.
     */
    public void setLayoutType(int type){
        adapterLayoutId = type;
    }

    public void setLanType(int lanType){
        this.lanType = lanType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null base result means the base class handles this view type; the second call
        // builds the holder that is returned.
        if (super.onCreateViewHolder(parent,viewType) != null){
            return super.onCreateViewHolder(parent,viewType);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(adapterLayoutId, parent, false);
            return new VideoInfoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // When the base has a header view, header rows return too, before the cast and getItem.
        if (isEmpty || isNetError || (hasHeaderView()&&getItemViewType(position)==VIEWTYPE_HEADER)) return;

        VideoInfoViewHolder viewHolder = (VideoInfoViewHolder) holder;

        VideoBean bean = getItem(position);

        // With no cover URL the image is cleared, so a recycled holder does not keep an earlier
        // cover.
        if (!TextUtils.isEmpty(bean.cover)){
            viewHolder.sdv_cover.setImageURI(Uri.parse(bean.cover));
        }else{
            viewHolder.sdv_cover.setImageURI((Uri) null);
        }

        // source is concatenated as is, so a null source shows the text null after the prefix.
        viewHolder.tv_source.setText("来源：" + bean.source);
        viewHolder.tv_title.setText(bean.title);
        // Hidden first and shown only by a matching branch below; INVISIBLE keeps its space in the
        // row.
        viewHolder.tv_language.setVisibility(View.INVISIBLE);
        if (lanType == LANGUAGE_TYPE_SOURCE&&!TextUtils.isEmpty(bean.language)){
            viewHolder.tv_language.setVisibility(View.VISIBLE);
            viewHolder.tv_language.setText(bean.language);
        }
        if (lanType == LANGUAGE_TYPE_TRANS&&!TextUtils.isEmpty(bean.transLang)){
            viewHolder.tv_language.setVisibility(View.VISIBLE);
            viewHolder.tv_language.setText(bean.transLang);
        }

        // Material videos, with isMaterial above 0, show only language. Other videos prefer
        // transLang and fall back to language. For example, isMaterial 0 with an empty transLang
        // and a set language shows language.
        if(lanType == LANGUAGE_TYPE_MIX){
            if (bean.isMaterial>0){
                if (!TextUtils.isEmpty(bean.language)){
                    viewHolder.tv_language.setVisibility(View.VISIBLE);
                    viewHolder.tv_language.setText(bean.language);
                }
            }else{
                if (!TextUtils.isEmpty(bean.transLang)){
                    viewHolder.tv_language.setVisibility(View.VISIBLE);
                    viewHolder.tv_language.setText(bean.transLang);
                }else if(!TextUtils.isEmpty(bean.language)){
                    viewHolder.tv_language.setVisibility(View.VISIBLE);
                    viewHolder.tv_language.setText(bean.language);
                }

            }
        }


        // Switches on the adapter's layout id, not the holder's, so the optional views used here
        // exist only if this holder was inflated from that same layout.
        switch (adapterLayoutId){
            case VIEW_TYPE_TRANS_RECORD:
                // Appending an empty string makes text of the number; setText(int) would treat it
                // as a resource id.
                viewHolder.tv_recordCount.setText(bean.recordCount + "");
                viewHolder.tv_transCount.setText(bean.transCount + "");
                break;

            case VIEW_TYPE_PLAY_COUNT:
                viewHolder.tv_playCount.setText(bean.playNum + "");
                // Counts of 1000 or more get the hot icon and lower ones the play icon; 999 shows
                // play, 1000 shows hot.
                Drawable drawable = ContextCompat.getDrawable(mcontext,bean.playNum >= 1000 ? R.mipmap.icon_hot_small : R.mipmap.icon_play_small);
                // Given explicit bounds because setCompoundDrawables uses them; the icon sits left
                // of the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv_playCount.setCompoundDrawables(drawable, null, null, null);
                break;
            case VIEW_TYPE_SEARCH:

                // Each name goes through StringUtils.truncate2 with 5 and "..". An empty
                // translator or voiceMan shows a fixed label instead, and the two parts are joined
                // by five spaces.
                String transVoice = TextUtils.isEmpty(bean.translator)?"原字幕":("字幕:"+ StringUtils.truncate2(bean.translator,5,".."));
                transVoice += "     ";
                transVoice += TextUtils.isEmpty(bean.voiceMan) ? "原配音" : ("配音:"+StringUtils.truncate2(bean.voiceMan,5,".."));

                viewHolder.tv_trans_voice.setText(transVoice);
                break;
        }

    }



    public class VideoInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdv_cover)
        public SimpleDraweeView sdv_cover;
        @BindView(R.id.tv_title)
        public TextView tv_title;
        @BindView(R.id.tv_source)
        public TextView tv_source;
        @BindView(R.id.tv_language)
        public TextView tv_language;
        @Nullable
        @BindView(R.id.tv_transCount)
        TextView tv_transCount;
        @Nullable
        @BindView(R.id.tv_recordCount)
        TextView tv_recordCount;
        @Nullable
        @BindView(R.id.tv_playCount)
        TextView tv_playCount;

        @Nullable
        @BindView(R.id.tv_trans_voice)
        TextView tv_trans_voice;

        public VideoInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
