/*
 * Turns DayNoteBean entries into list rows, using one of two layouts picked by the bean's type.
 * Type "00" fills the common layout: date, address, one text block and up to four images. Every
 * other type fills itemrecordactivity_item: date, address, and three text blocks each followed by
 * an image. Each present image path is appended to the Conf base URL for note images. With a
 * width*height size, Picasso loads it scaled to a fixed row width; without one,
 * Utils.setAfinalBitmap loads it. Empty text or image slots are set to GONE.
 */
package com.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bean.DayNoteBean;
import com.android.libs.ImageLoader;
import com.squareup.picasso.Picasso;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.utils.Utils;

import java.util.ArrayList;

public class ItemRecordAdapter extends BaseAdapter {

    String TAG = "ItemRecordAdapter";
    private ArrayList<DayNoteBean> mlist;
    private Context mContext;
    ImageLoader imageLoader;
    int scrrenWidth;

    public ItemRecordAdapter(Context mcon, ArrayList<DayNoteBean> mArrayList) {
        this.mContext = mcon;
        this.mlist = mArrayList;
        imageLoader = new ImageLoader(mContext);
        // 获取屏幕宽度
        DisplayMetrics dm = mContext.getApplicationContext().getResources()
                .getDisplayMetrics();
        // Fixed target width for every sized image: 86% of the display width, computed once. A
        // 1080-pixel-wide display gives (int)(1080 * 0.86) = 928.
        scrrenWidth = (int) (dm.widthPixels * 0.86);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public DayNoteBean getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Carries fields for both layouts. A given instance fills only the fields of the layout it
     * inflated; the rest stay null.
     */
    static class ViewHolder {
        TextView title_com;
        TextView Address_com;
        TextView Address;
        TextView title;
        ImageView image01;
        TextView content1_met;
        ImageView image02;
        TextView content2;
        ImageView image03;
        TextView content3;
        ImageView image01_com;
        ImageView image02_com;
        ImageView image04_com;
        ImageView image03_com;
        TextView content;
        LinearLayout common;
        LinearLayout metting;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call makes a new holder and inflates a fresh row, overwriting convertView, so no
        // recycled view is reused. That is why a view set to GONE for one row can never appear on
        // another, and why the holder is never stored as a tag.
        ViewHolder holder = new ViewHolder();
        DayNoteBean bean = mlist.get(position);
        String image1path = bean.getImage1();
        String image2path = bean.getImage2();
        String image3path = bean.getImage3();
        String image4path = bean.getImage4();
        String image1_size = bean.getFile1_size();
        String image2_size = bean.getFile2_size();
        String image3_size = bean.getFile3_size();
        String image4_size = bean.getFile4_size();
        // type must not be null. Only the exact string "00" selects the common layout; every other
        // value selects itemrecordactivity_item.
        String type = bean.getType();

        // 时间
        String date = mlist.get(position).getCreateDate();

        if (type.equals("00"))
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common,
                    null);
            holder.title_com = (TextView)convertView.findViewById(R.id.title_time_com);
            holder.content = (TextView)convertView.findViewById(R.id.content1_com);
            holder.image01_com = (ImageView)convertView.findViewById(R.id.image1_com);
            holder.image02_com = (ImageView)convertView.findViewById(R.id.image2_com);
            holder.image03_com = (ImageView)convertView.findViewById(R.id.image3_com);
            holder.image04_com = (ImageView)convertView.findViewById(R.id.image4_com);
            holder.Address_com = (TextView)convertView.findViewById(R.id.address_com);
        } else
        {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.itemrecordactivity_item, null);
            holder.title = (TextView)convertView.findViewById(R.id.title_time_met);
            holder.image01 = (ImageView)convertView.findViewById(R.id.image1_met);
            holder.image02 = (ImageView)convertView.findViewById(R.id.image2_met);
            holder.image03 = (ImageView)convertView.findViewById(R.id.image3_met);
            holder.content1_met = (TextView)convertView.findViewById(R.id.content1_met);
            holder.content2 = (TextView)convertView.findViewById(R.id.content2_met);
            holder.content3 = (TextView)convertView.findViewById(R.id.content3_met);
            holder.Address = (TextView)convertView.findViewById(R.id.address_met);
        }
        // The same type test decides which holder fields were filled above, so the two branches
        // must stay in step.
        if (type.equals("00"))
        {
            holder.title_com.setText(date);
            holder.Address_com.setText(mlist.get(position).getAddress());// 具體地址

            // TextUtils.isEmpty treats null and "" as empty, but a blank, whitespace-only text is
            // still shown.
            if (!TextUtils.isEmpty(mlist.get(position).getContent1())) // 内容1
            {
                holder.content.setText(mlist.get(position).getContent1());
            } else {
                holder.content.setVisibility(View.GONE);
            }
            // str_url is shared by all four slots and reassigned before each load.
            String str_url = "";

            /* set image1 */
            if (image1path != null && image1path.trim().length() > 0) {
                // A slot counts as present only if its path is non-null and not blank; the trimmed
                // path is appended to the NOTE_LOGO_IMAGE base URL.
                str_url = Conf.GetUrLPath(Conf.Url.NOTE_LOGO_IMAGE) + image1path.trim();
                // When the path is present, the size string must be non-null. A non-empty value
                // other than "0" must also contain '*', or indexOf returns -1 and substring
                // throws.
                if (!image1_size.equals("0") && image1_size.length() > 0) // 如果没读到图片，不设置尺寸
                {
                    float kuandu = Float.parseFloat(image1_size.substring(0,
                            image1_size.indexOf("*")));
                    float gao = Float.parseFloat(image1_size.substring(
                            image1_size.indexOf("*") + 1, image1_size.length()));
                    // Example: size "800*600" gives kuandu 800 and gao 600. With scrrenWidth 928,
                    // nGao = (int)(600 / 800 * 928) = 696. Float division keeps the aspect ratio,
                    // and the cast drops any fraction.
                    int nGao = (int) ((gao / kuandu) * scrrenWidth);
                    // The image is resized to 928 by 696 in that example, with morenimgmax shown
                    // while loading and on failure.
                    Picasso.with(mContext).load(str_url).resize(scrrenWidth, nGao)
                            .placeholder(R.drawable.morenimgmax)
                            .error(R.drawable.morenimgmax)
                            .into(holder.image01_com);
                }else{
                    // Without a usable size the image goes through Utils.setAfinalBitmap with
                    // CENTER_CROP. This cast requires mContext to be an Activity.
                    Utils.setAfinalBitmap((Activity)mContext, str_url, holder.image01_com, 
                            R.drawable.morenimgmax, ImageView.ScaleType.CENTER_CROP);
                } 
            } else {
                // Because every row is freshly inflated, nothing has to set this back to VISIBLE
                // for later rows.
                holder.image01_com.setVisibility(View.GONE); 
            }
            /* set image2 */
            if (image2path != null && image2path.trim().length() > 0) {
                // Slots 2, 3 and 4 repeat the slot 1 steps with their own path, size string and
                // ImageView.
                str_url = Conf.GetUrLPath(Conf.Url.NOTE_LOGO_IMAGE) + image2path.trim();
                if (!image2_size.equals("0") && image2_size.length() > 0) // 如果没读到图片，不设置尺寸
                {
                    float kuandu = Float.parseFloat(image2_size.substring(0,
                            image2_size.indexOf("*")));
                    float gao = Float.parseFloat(image2_size.substring(
                            image2_size.indexOf("*") + 1, image2_size.length()));
                    int nGao = (int) ((gao / kuandu) * scrrenWidth);

                    Picasso.with(mContext).load(str_url).resize(scrrenWidth, nGao)
                            .placeholder(R.drawable.morenimgmax)
                            .error(R.drawable.morenimgmax)
                            .into(holder.image02_com);
                }else{
                    Utils.setAfinalBitmap((Activity)mContext, str_url, holder.image02_com, 
                            R.drawable.morenimgmax, ImageView.ScaleType.CENTER_CROP);
                } 
                    
            } else {
                holder.image02_com.setVisibility(View.GONE); 
            }
            /* set image3 */
            if (image3path != null && image3path.trim().length() > 0) {
                str_url = Conf.GetUrLPath(Conf.Url.NOTE_LOGO_IMAGE) + image3path.trim();
                if (!image3_size.equals("0") && image3_size.length() > 0) // 如果没读到图片，不设置尺寸
                {
                    float kuandu = Float.parseFloat(image3_size.substring(0,
                            image3_size.indexOf("*")));
                    float gao = Float.parseFloat(image3_size.substring(
                            image3_size.indexOf("*") + 1, image3_size.length()));
                    int nGao = (int) ((gao / kuandu) * scrrenWidth);
                    Picasso.with(mContext).load(str_url).resize(scrrenWidth, nGao)
                            .placeholder(R.drawable.morenimgmax)
                            .error(R.drawable.morenimgmax)
                            .into(holder.image03_com);
                }else{
                    Utils.setAfinalBitmap((Activity)mContext, str_url, holder.image03_com, 
                            R.drawable.morenimgmax, ImageView.ScaleType.CENTER_CROP);
                } 
                    
            } else {
                holder.image03_com.setVisibility(View.GONE); 
            }
            /* set image4 */
            if (image4path != null && image4path.trim().length() > 0) {
                str_url = Conf.GetUrLPath(Conf.Url.NOTE_LOGO_IMAGE) + image4path.trim();
                if (!image4_size.equals("0") && image4_size.length() > 0) // 如果没读到图片，不设置尺寸
                {
                    float kuandu = Float.parseFloat(image4_size.substring(0,
                            image4_size.indexOf("*")));
                    float gao = Float.parseFloat(image4_size.substring(
                            image4_size.indexOf("*") + 1, image4_size.length()));
                    int nGao = (int) ((gao / kuandu) * scrrenWidth);
                    Picasso.with(mContext).load(str_url).resize(scrrenWidth, nGao)
                            .placeholder(R.drawable.morenimgmax)
                            .error(R.drawable.morenimgmax)
                            .into(holder.image04_com);
                }else{
                    Utils.setAfinalBitmap((Activity)mContext, str_url, holder.image04_com, 
                            R.drawable.morenimgmax, ImageView.ScaleType.CENTER_CROP);
                } 
            } else {
                holder.image04_com.setVisibility(View.GONE); 
            }

        } else
        {
            // This layout interleaves content1, image1, content2, image2, content3 and image3
            // below the date and address.
            holder.title.setText(date);
            holder.Address.setText(mlist.get(position).getAddress());// 具體地址
            /* set content1_met */
            if (!TextUtils.isEmpty(mlist.get(position).getContent1())) {
                holder.content1_met.setText(mlist.get(position).getContent1());
            } else {
                holder.content1_met.setVisibility(View.GONE);
            }
            /* set image1_met */
            String str_url = "";
            // The path and size rules and the height calculation are the same as in the common
            // layout.
            if (image1path != null && image1path.trim().length() > 0) {
                str_url = Conf.GetUrLPath(Conf.Url.NOTE_LOGO_IMAGE) + image1path.trim();
                if (!image1_size.equals("0") && image1_size.length() > 0) // 如果没读到图片，不设置尺寸
                {
                    float kuandu = Float.parseFloat(image1_size.substring(0,
                            image1_size.indexOf("*")));
                    float gao = Float.parseFloat(image1_size.substring(
                            image1_size.indexOf("*") + 1, image1_size.length()));
                    int nGao = (int) ((gao / kuandu) * scrrenWidth);

                    Picasso.with(mContext).load(str_url).resize(scrrenWidth, nGao)
                            .placeholder(R.drawable.morenimgmax)
                            .error(R.drawable.morenimgmax)
                            .into(holder.image01);
                }else{
                    // Unsized images here use FIT_XY, stretching to the view's bounds, where the
                    // common layout crops with CENTER_CROP.
                    Utils.setAfinalBitmap((Activity)mContext, str_url, holder.image01, 
                            R.drawable.morenimgmax, ImageView.ScaleType.FIT_XY);
                } 
            } else {
                holder.image01.setVisibility(View.GONE);
            }

            /* set content2 */
            if (!TextUtils.isEmpty(mlist.get(position).getContent2())) {
                // As with content1, a null or empty value hides the view and a blank one stays
                // visible.
                holder.content2.setText(mlist.get(position).getContent2());
            } else {
                holder.content2.setVisibility(View.GONE);
            }

            /* imageview2 */
            if (image2path != null && image2path.trim().length() > 0) {
                str_url = Conf.GetUrLPath(Conf.Url.NOTE_LOGO_IMAGE) + image2path.trim();
                if (!image2_size.equals("0") && image2_size.length() > 0) // 如果没读到图片，不设置尺寸
                {
                    float kuandu = Float.parseFloat(image2_size.substring(0,
                            image2_size.indexOf("*")));
                    float gao = Float.parseFloat(image2_size.substring(
                            image2_size.indexOf("*") + 1, image2_size.length()));
                    int nGao = (int) ((gao / kuandu) * scrrenWidth);
                    Picasso.with(mContext).load(str_url).resize(scrrenWidth, nGao)
                            .placeholder(R.drawable.morenimgmax)
                            .error(R.drawable.morenimgmax)
                            .into(holder.image02);
                }else{
                    Utils.setAfinalBitmap((Activity)mContext, str_url, holder.image02, 
                            R.drawable.morenimgmax, ImageView.ScaleType.FIT_XY);
                } 
            } else {
                holder.image02.setVisibility(View.GONE);
            }

            /* set content3 */
            if (!TextUtils.isEmpty(mlist.get(position).getContent3())) {
                holder.content3.setText(mlist.get(position).getContent3());
            } else {
                holder.content3.setVisibility(View.GONE);
            }
            /* set imageview3 */
            if (image3path != null && image3path.trim().length() > 0) {
                str_url = Conf.GetUrLPath(Conf.Url.NOTE_LOGO_IMAGE) + image3path.trim();

                if (!image3_size.equals("0") && image3_size.length() > 0) // 如果没读到图片，不设置尺寸
                {
                    float kuandu = Float.parseFloat(image3_size.substring(0,
                            image3_size.indexOf("*")));
                    float gao = Float.parseFloat(image3_size.substring(
                            image3_size.indexOf("*") + 1, image3_size.length()));
                    int nGao = (int) ((gao / kuandu) * scrrenWidth);
                    Picasso.with(mContext).load(str_url).resize(scrrenWidth, nGao)
                            .placeholder(R.drawable.morenimgmax)
                            .error(R.drawable.morenimgmax)
                            .into(holder.image03);
                }else{
                    Utils.setAfinalBitmap((Activity)mContext, str_url, holder.image03, 
                            R.drawable.morenimgmax, ImageView.ScaleType.FIT_XY);
                } 
            } else {
                holder.image03.setVisibility(View.GONE);
            }
        }
        // The freshly inflated row is returned with no tag set.
        return convertView;
    }

}
