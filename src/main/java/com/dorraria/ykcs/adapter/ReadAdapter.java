/*
 * Binds reading items into two row kinds chosen by getItemViewType. Rows with a photo show an
 * image, source, shortened title and view count. Rows without a photo show source, title, source
 * language, shortened original text and count. Negative view types go to the base class for both
 * creation and binding.
 */
package com.dorraria.ykcs.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.bean.ReadBean;
import com.dorraria.ykcs.utils.StringUtils;

import java.util.ArrayList;

/**
 * 阅读列表的适配器，按有无图片区分两种条目
 */
public class ReadAdapter extends BaseRecyclerviewAdapter<ReadBean> {

    public ReadAdapter(Context context,ArrayList<ReadBean> List) {
        super(List,context);
        isAnim = true;
        ANIMATED_ITEMS_COUNT = 7;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The base class is asked first, and its holder is used when it returns one. Otherwise the
        // view type picks the layout, and an unknown type yields null.
        if (super.onCreateViewHolder(parent, viewType)!=null)
            viewHolder = super.onCreateViewHolder(parent, viewType);
        else
            switch (viewType) {
                case ReadBean.VIEW_TYPE_MIX:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.readcontent_adapter, parent, false);
                    viewHolder = new ReadViewHolder(view);
                    break;
                case ReadBean.VIEW_TYPE_TEXT:
                    View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.readcontent_text_adapter, parent, false);
                    viewHolder = new ReadTextViewHolder(view1);
                    break;
                default:
                    viewHolder = null;
                    break;
            }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Data rows are filled only when the inherited isEmpty and isNetError flags are both
        // false; otherwise the row keeps what the base class bound above.
        if (!isEmpty&&!isNetError) {
        // The type is recomputed exactly as for creation, so each cast below matches the holder
        // made for it in onCreateViewHolder.
        int viewType = getItemViewType(position);
        ReadBean bean = getItem(position);
        switch (viewType) {
            case ReadBean.VIEW_TYPE_MIX:
                ReadViewHolder imageHolder = (ReadViewHolder) holder;
                // A mixed row is only chosen when photo is non-empty, so there is always a string
                // to parse here.
                imageHolder.mSdv.setImageURI(Uri.parse(bean.photo));
                imageHolder.mTvSourceFrom.setText(bean.source);
                imageHolder.mTvTitle.setText(StringUtils.truncate(bean.translation, 28, "..."));
                // Appending an empty string turns the count into text, so the CharSequence
                // overload of setText is used.
                imageHolder.mTvPageView.setText(bean.pageView + "");
                break;
            case ReadBean.VIEW_TYPE_TEXT:
                ReadTextViewHolder textHolder = (ReadTextViewHolder) holder;
              textHolder.mTvSourceFrom.setText(bean.source);
              textHolder.mTvTitle.setText(bean.translation);
              textHolder.mTvSourceLanguage.setText(bean.sourceLang);
                // The original text is cut with a limit of 60 and a "..." suffix. The title in
                // this row is shown whole, unlike the 28 limit in the image row.
                textHolder.mTvContent.setText(StringUtils.truncate(bean.originalText, 60, "..."));
               textHolder.mTvPageView.setText(bean.pageView + "");
                break;
            default:
                break;
        }
    }
    }

    @Override
    public int getItemViewType(int position) {
        //负值为父类的特殊条目；无图片为纯文字条目(2)，否则为带图条目(1)
        return super.getItemViewType(position)< 0 ? super.getItemViewType(position):TextUtils.isEmpty(mList.get(position).photo) ? ReadBean.VIEW_TYPE_TEXT : ReadBean.VIEW_TYPE_MIX;
    }

    /**
     * Holder for rows with an image. The constructor looks up only the image, source, title and
     * view count views, so mTvContent and mTvSourceLanguage stay null.
     */
    public class ReadViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView mSdv;
        public TextView mTvSourceFrom;
        public TextView mTvTitle;
        public TextView mTvPageView;
        public TextView mTvContent;
        public TextView mTvSourceLanguage;
        public ReadViewHolder(View itemView) {
            super(itemView);
            mSdv = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            mTvSourceFrom = (TextView) itemView.findViewById(R.id.tv_sourceFrom);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvPageView = (TextView) itemView.findViewById(R.id.tv_readCount);
        }
    }

    /**
     * Holder for text-only rows; it looks up all five text views in readcontent_text_adapter.
     */
    public class ReadTextViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvSourceFrom;

        public TextView mTvTitle;

        public TextView mTvPageView;

        public TextView mTvContent;

        public TextView mTvSourceLanguage;

        public ReadTextViewHolder(View itemView) {
            super(itemView);
            mTvSourceFrom = (TextView) itemView.findViewById(R.id.tv_sourceFrom);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvPageView = (TextView) itemView.findViewById(R.id.tv_readCount);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvSourceLanguage = (TextView) itemView.findViewById(R.id.tv_sourceLanguage);
        }
    }
}
