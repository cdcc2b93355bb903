/*
 * Feeds a ViewPager's pages from a fixed list of fragments and builds each tab title from optional
 * title and icon lists set after construction. getItem and getCount read only the fragment list.
 * getPageTitle combines whichever of the two optional lists is present: an icon is drawn as an
 * ImageSpan over a leading space, and with neither list it returns an empty string.
 */
package com.dorraria.ykcs.business.evaluation.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    /**
     * Supplies both the fragment for each position and the page count. The title and icon lists
     * are indexed by the same position, so any list that is set needs an entry for every page.
     */
    private List<Fragment> list;
    private List<String> titleList;
    private int[] iconList;


    public BaseFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> list){
        super(fm);
        this.list = list;
        this.mContext = context;
    }

    public void setTitleList(ArrayList<String> titleList) {
        this.titleList = titleList;
    }

    public void setIconList(int[] iconList) {
        this.iconList = iconList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(titleList!=null&&titleList.size()>0) {
            if (iconList!=null && iconList.length != 0) {
                Drawable image = ContextCompat.getDrawable(mContext, iconList[position]);
                // ImageSpan draws the drawable within its bounds, which start empty, so they are
                // set to the drawable's own size.
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                // For titles ["Read"] and one icon, position 0 yields " Read", and the span below
                // replaces the leading space with the icon.
                SpannableString sb = new SpannableString(" " + titleList.get(position));
                ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
                sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return sb;
            }else {
                return titleList.get(position);
            }
        }else{
            if(iconList!=null&&iconList.length>0) {
                Drawable image = ContextCompat.getDrawable(mContext, iconList[position]);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                SpannableString sb = new SpannableString(" ");
                ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
                sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return sb;
            }else {
                return "";
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
