/*
 * Full-screen pager that shows a list of pictures passed in the launch bundle, starting at a given
 * index, and closes when a picture is tapped. Each page loads its picture from the local file when
 * that file exists, and otherwise from its URL. The shared-element transition name "image" is
 * moved onto the current page, so the return transition animates the picture being viewed. Page
 * changes update a 1-based counter and are posted on the default RxBus.
 */
package com.brarilin.framework.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.framework.R;
import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEvent;
import com.brarilin.framework.http.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 说明：放大浏览
 */

public class GalleryActivity extends RootActivity {


    public static final String PICTURE_DATA = "picture_data";
    public static final String PICTURE_INDEX = "picture_index";
    private ViewPager mGalleryVp;
    private int mCurrentPictureIndex;
    private TextView mGalleryTvPictureIndex;

    @Override
    protected void createPresenter() {

    }

    private ArrayList<PicturePathBean> mImPictureData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before setContentView so the window is full-screen from the first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        initData();
        initView();
    }

    private void initData() {
        Bundle bundle = getBundle();
        // initView calls size() on this list, so the bundle must carry it; a missing index reads
        // as 0.
        mImPictureData = bundle.getParcelableArrayList(PICTURE_DATA);
        mCurrentPictureIndex = bundle.getInt(PICTURE_INDEX);
    }

    private void initView() {
        hideTitleBar();
        mGalleryVp = (ViewPager) findViewById(R.id.gallery_vp);
        mGalleryTvPictureIndex = (TextView) findViewById(R.id.gallery_tv_picture_index);
        mGalleryVp.setAdapter(new MyAdapter());
        mGalleryVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so position 2 of 5 pictures shows "3/5".
                mGalleryTvPictureIndex.setText((position + 1) + "/" + mImPictureData.size());
                RxBus.getDefault().post(new RxEvent(position, 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mGalleryVp.setCurrentItem(mCurrentPictureIndex);
        // Set here directly because the listener is not called when the start index is already the
        // current page, as with index 0.
        mGalleryTvPictureIndex.setText((mCurrentPictureIndex + 1) + "/" + mImPictureData.size());
        if (Build.VERSION.SDK_INT >= 21) {
            // Gives the pager the transition name until setPrimaryItem moves it onto the current
            // page.
            ViewCompat.setTransitionName(mGalleryVp, "image");
        }

        // With a single picture the counter says nothing, and with none it would read "1/0".
        if (mImPictureData.size() <= 1) {
            mGalleryTvPictureIndex.setVisibility(View.GONE);
        }

    }


    /**
     * Pages are plain inflated views; instantiateItem returns the view itself, which is why
     * isViewFromObject compares by identity.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImPictureData == null ? 0 : mImPictureData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added once below, because PagerAdapter expects
            // instantiateItem to add the page to the container.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_gallery_photoview, container, false);
            ImageView mPvGalleryItem = (ImageView) view.findViewById(R.id.gallery_pv);
            PicturePathBean imPictureData = mImPictureData.get(position);
            // Prefers a non-empty local path whose file exists, falling back to urlPath.
            if (!TextUtils.isEmpty(imPictureData.localPath) && new File(imPictureData.localPath).exists()) {
                GlideImageLoader.withExtendsImageView(GalleryActivity.this, imPictureData.localPath, R.color.gray_9, R.color.gray_9, mPvGalleryItem);
            }else{
                GlideImageLoader.withExtendsImageView(GalleryActivity.this, imPictureData.urlPath, R.color.gray_9, R.color.gray_9, mPvGalleryItem);
            }
            mPvGalleryItem.setOnClickListener(new MyOnClickListener(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Called for the current page whenever the pager settles; clearing the container and every
         * child first leaves "image" on one view only, which the shared-element transition needs
         * in order to find the picture on return.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            if (Build.VERSION.SDK_INT >= 21) {
                ViewCompat.setTransitionName(container, null);
                for (int i = 0; i < container.getChildCount(); i++) {
                    ViewCompat.setTransitionName(container.getChildAt(i), null);
                }
                ViewCompat.setTransitionName(view, "image");
            }
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // On API 21 and later finishAfterTransition runs the return transition toward the view
            // named "image"; older versions simply finish.
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }
}
