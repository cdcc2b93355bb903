/*
 * Fills a popup menu list in which each row's label comes from a numeric type code on a
 * TranslateSelectBean. The class is declared generic, but getView casts every element to
 * TranslateSelectBean, so the list must hold only that type. Labels are string resources. Only the
 * translate option is built from data, and it names the target language when one is set.
 */
package com.dorraria.ykcs.business.im.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.TranslateSelectBean;
import com.dorraria.ykcs.session.AppHelper;

import java.util.ArrayList;

public class TranslateSelectAdapter<T> extends BaseAdapter {

    private Context mContext;

    private ArrayList<T> mDataList;

    public TranslateSelectAdapter(Context context, ArrayList<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        ViewHolder viewHolder = null;
        // A new row inflates the layout and keeps its TextView in a ViewHolder on the tag. A
        // recycled row reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_transalte_select, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A cast failure here throws ClassCastException for any element that is not a
        // TranslateSelectBean.
        TranslateSelectBean translateSelectBean = (TranslateSelectBean) mDataList.get(i);
        int type = translateSelectBean.getType();
        // Codes 1 to 7 each pick one label. Any other code sets no text, so the row keeps whatever
        // text the view already held.
        switch (type) {
            case 1:
                viewHolder.mTranslateSelectTvContent.setText(R.string.copy);
                break;
            case 2:
                viewHolder.mTranslateSelectTvContent.setText(R.string.save_picture);
                break;
            case 3:
                viewHolder.mTranslateSelectTvContent.setText(R.string.select_translate_speaker_off);
                break;
            case 4:
                viewHolder.mTranslateSelectTvContent.setText(R.string.select_translate_speaker_on);
                break;
            case 5:
                // A null or empty target language id shows the plain translate label. Otherwise
                // the format string is filled with the name AppHelper returns for that id.
                if(TextUtils.isEmpty(translateSelectBean.getTarLanId())){
                    viewHolder.mTranslateSelectTvContent.setText(R.string.translate);
                } else {
                    viewHolder.mTranslateSelectTvContent.setText(String.format(mContext.getString(R.string.select_translate_translate_to),
                            AppHelper.getLanguageName(mContext,translateSelectBean.getTarLanId())));
                }
                break;
            case 6:
                viewHolder.mTranslateSelectTvContent.setText(R.string.select_translate_voice_reply);
                break;
            case 7:
                viewHolder.mTranslateSelectTvContent.setText(R.string.select_translate_text_reply);
                break;
            default:
                break;
        }
        return view;
    }

    private class ViewHolder {
        private TextView mTranslateSelectTvContent;

        private ViewHolder(View view) {
            mTranslateSelectTvContent = view.findViewById(R.id.translate_select_tv_content);
        }
    }
}
