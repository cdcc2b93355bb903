/*
 * A FrameLayout holding a ViewPager whose pages are built from the EmojiconPage list given to
 * setPages, each page a seven-column grid of text cells showing its emoji. A tap on a cell sends
 * that page's Emojicon to the listener, if one is set. setPages replaces the list and notifies the
 * pager, which then rebuilds every page.
 */
package com.brarilin.framework.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.brarilin.framework.emoji.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：每页一个 7 列表情网格，左右滑动翻页，点表情回调
 */
public class EmojiconsView extends FrameLayout {

    private static final int COLUMNS = 7;

    private final ViewPager mViewPager;
    private final List<EmojiconPage> mPages = new ArrayList<>();
    private OnEmojiconViewClickedListener mListener;

    public EmojiconsView(Context context) {
        this(context, null);
    }

    public EmojiconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PagesAdapter());
    }

    public void setPages(List<EmojiconPage> pages) {
        // The pages are copied into the view's own list, so later changes to the caller's list are
        // not seen.
        mPages.clear();
        mPages.addAll(pages);
        // The pager must learn of the new page count before its next layout.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnEmojiconViewClickedListener(OnEmojiconViewClickedListener listener) {
        mListener = listener;
    }

    public interface OnEmojiconViewClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes a notify destroy and rebuild all pages, so no
            // grid from the old page set is kept.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's array is captured for the click listener, whose index is the array
            // position because EmojiAdapter maps cells one to one.
            final Emojicon[] emojicons = mPages.get(position).getEmojicons();
            GridView gridView = new GridView(container.getContext());
            gridView.setNumColumns(COLUMNS);
            gridView.setGravity(Gravity.CENTER);
            gridView.setAdapter(new EmojiAdapter(emojicons));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    if (mListener != null) {
                        mListener.onEmojiconClicked(emojicons[index]);
                    }
                }
            });
            // The grid itself is the page's key object, matching isViewFromObject's identity test,
            // and destroyItem removes it again.
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static class EmojiAdapter extends BaseAdapter {
        private final Emojicon[] mEmojicons;

        EmojiAdapter(Emojicon[] emojicons) {
            mEmojicons = emojicons;
        }

        @Override
        public int getCount() {
            return mEmojicons.length;
        }

        @Override
        public Object getItem(int position) {
            return mEmojicons[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, as cells have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is a TextView; its gravity, size and text are
            // reset because it showed another emoji.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            textView.setText(mEmojicons[position].getEmoji());
            return textView;
        }
    }
}
