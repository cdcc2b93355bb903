/*
 * Shows a list of attached files, one row per file, with the file name and an icon picked from the
 * file's type string. The adapter reads the caller's list directly, so rows show whatever that
 * list holds when the list view next asks for them, and a null list counts as empty. Rows are
 * recycled through a ViewHolder kept in each row's tag.
 */
package com.dorraria.ykcs.business.takingtask.interpretingorder.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.AnnexFileDataBean;

import java.util.ArrayList;

public class BusinessAnnexAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after the
     * owning list view refreshes.
     */
    private ArrayList<AnnexFileDataBean> mDataList;

    public BusinessAnnexAdapter(Context context, ArrayList<AnnexFileDataBean> orderAnnexFiles) {
        mContext = context;
        mDataList = orderAnnexFiles;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // A null root means the item layout's own root layout parameters are not applied, and
            // the list view supplies its defaults instead.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_business_annex, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // For a recycled row, the holder saved on first inflation is reused so the child views
            // are not looked up again.
            viewHolder = (ViewHolder) view.getTag();
        }
        AnnexFileDataBean annexFileInfo = mDataList.get(position);
        viewHolder.mAnnexTvName.setText(annexFileInfo.name);
        // 按文件类型选择图标，其他类型不设置图标
        if (annexFileInfo.type.equalsIgnoreCase("doc")
                || annexFileInfo.type.equalsIgnoreCase("docx")) {
            // Matching ignores case, so "DOCX" and "docx" both get the Word icon, and every branch
            // sets the icon so a recycled row's old icon is overwritten.
            viewHolder.mAnnexIvIcon.setImageResource(R.drawable.word_icon);

        } else if (annexFileInfo.type.equalsIgnoreCase("xls")
                || annexFileInfo.type.equalsIgnoreCase("xlsx")) {
            viewHolder.mAnnexIvIcon.setImageResource(R.drawable.excel_icon);

        } else if (annexFileInfo.type.equalsIgnoreCase("ppt")
                || annexFileInfo.type.equalsIgnoreCase("pptx")) {
            viewHolder.mAnnexIvIcon.setImageResource(R.drawable.ppt_icon);

        } else if (annexFileInfo.type.equalsIgnoreCase("pdf")) {
            viewHolder.mAnnexIvIcon.setImageResource(R.drawable.pdf_icon);

        } else if (annexFileInfo.type.equalsIgnoreCase("txt")) {
            viewHolder.mAnnexIvIcon.setImageResource(R.drawable.txt_icon);

        } else if (annexFileInfo.type.equalsIgnoreCase("png")
                || annexFileInfo.type.equalsIgnoreCase("jpg")
                || annexFileInfo.type.equalsIgnoreCase("jpeg")) {
            viewHolder.mAnnexIvIcon.setImageResource(R.drawable.image_icon);

        } else {
            // Unmatched types clear the icon, so a recycled row does not keep the previous file's
            // icon.
            viewHolder.mAnnexIvIcon.setImageDrawable(null);
        }
        return view;
    }

    /**
     * Caches the row's icon and name views, found once per inflated row.
     */
    private class ViewHolder {
        private ImageView mAnnexIvIcon;
        private TextView mAnnexTvName;

        private ViewHolder(View view) {
            mAnnexIvIcon = view.findViewById(R.id.annex_iv_icon);
            mAnnexTvName = view.findViewById(R.id.annex_tv_name);
        }
    }
}
