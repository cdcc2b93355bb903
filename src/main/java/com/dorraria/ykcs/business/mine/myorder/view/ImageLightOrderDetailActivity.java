/*
 * Extends the base light-order detail screen for image orders. It adds a horizontal strip of
 * attachment thumbnails that open a gallery and, when tinyStatus is 3, a row of numbered tabs over
 * a pager with the translated text of each attachment. initView inflates the extra content,
 * attaches it and finds its views. setOrderData then fills them from mLightOrderTaskDetailBean
 * after the base class has handled its part. The tabs and the pager stay in sync both ways: a tab
 * click moves the pager and restyles every tab, and a page change performs a click on the tab with
 * the same index.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.view.adapter.ImageLookAdapter;
import com.dorraria.ykcs.business.takingtask.lightorder.LightOrderTaskDetailBean;
import com.dorraria.ykcs.business.takingtask.lightorder.TranslationTxtCache;

import java.util.ArrayList;
import java.util.List;

public class ImageLightOrderDetailActivity extends BaseLightOrderDetailActivity{

    RecyclerView mImageLightOrderRvImages;

    LinearLayout mImageLightOrderLlTranslatedPages;
    ViewPager mImageLightOrderVpTranslatedPages;
    private ImageLookAdapter<LightOrderTaskDetailBean.AnnexListBean> mStringImageLookAdapter;
    private LinearLayout mImageLightOrderLlTranslateContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // Inflating against mOrderManagerRlTranslateContent with attachToRoot false gives correct
        // layout params, and addTranslateContentView then adds the view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.include_image_light_order_detail, mOrderManagerRlTranslateContent, false);
        addTranslateContentView(contentView);
        mImageLightOrderRvImages = (RecyclerView) contentView.findViewById(R.id.image_light_order_rv_images);
        mImageLightOrderLlTranslateContent = (LinearLayout) contentView.findViewById(R.id.image_light_order_ll_translate_content);
        mImageLightOrderLlTranslatedPages = (LinearLayout) contentView.findViewById(R.id.image_light_order_ll_translated_pages);
        mImageLightOrderVpTranslatedPages = (ViewPager) contentView.findViewById(R.id.image_light_order_vp_translated_pages);

        // The layout manager is set here, before setOrderData attaches the adapter.
        initRecycleView();
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        mImageLightOrderRvImages.setLayoutManager(layoutManager);
    }

    @Override
    public void setOrderData() {
        super.setOrderData();

        // The adapter and the gallery both index the same annex list, so the clicked position maps
        // straight to the picture that opens first.
        mStringImageLookAdapter = new ImageLookAdapter<>(getApplicationContext(), mLightOrderTaskDetailBean.getAnnexList());
        mImageLightOrderRvImages.setAdapter(mStringImageLookAdapter);
        mStringImageLookAdapter.setItemClickListener(new ImageLookAdapter.ItemClickListener() {
            @Override
            public void onClick(int pos) {
                ArrayList<PicturePathBean> pathList = new ArrayList<PicturePathBean>();
                for (LightOrderTaskDetailBean.AnnexListBean annexListBean : mLightOrderTaskDetailBean.getAnnexList()) {
                    // Each gallery entry gets an empty first argument and the attachment's URL.
                    pathList.add(new PicturePathBean("", annexListBean.getUrl()));
                }
                ViewUtils.goGalleryActivity(ImageLightOrderDetailActivity.this, pathList, pos);
            }
        });

        // Tabs are cleared first so that calling setOrderData again does not add a second set.
        mImageLightOrderLlTranslatedPages.removeAllViews();
        // Only tinyStatus 3 shows the translation; for any other value this method leaves the
        // translate content's visibility unchanged.
        if (mLightOrderTaskDetailBean.getTinyStatus() == 3) {
            mImageLightOrderLlTranslateContent.setVisibility(View.VISIBLE);
            mImageLightOrderVpTranslatedPages.setAdapter(new MyPagerAdapter(mLightOrderTaskDetailBean.getAnnexList()));
            // One tab per attachment, labelled from 1 while the tag keeps the 0-based index: with
            // three attachments the labels are "1", "2" and "3" and the tags are 0, 1 and 2.
            for (int i = 0; i < mLightOrderTaskDetailBean.getAnnexList().size(); ++i) {
                TextView textView = new TextView(this);
                textView.setWidth(SystemUtil.dip2qx(getApplicationContext(), 25));
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                textView.setText(i + 1 + "");
                textView.setTag(i);
                // The pager starts at page 0, so the first tab starts styled as selected and the
                // rest gray.
                if (i == 0) {   //默认选中第一个
                    ViewUtils.setTextViewDrawableBottom(getApplicationContext(), textView, R.drawable.shape_line_h10_default_color, 1);
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));
                } else {
                    textView.setCompoundDrawables(null, null, null, null);
                    textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_9));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag was set from an int, so it unboxes back to the page index.
                        int pos = (int) v.getTag();
                        // When a tab moves the pager, onPageSelected clicks the same tab again. On
                        // that second pass pos already equals the current item, so this guard ends
                        // the loop.
                        if (pos != mImageLightOrderVpTranslatedPages.getCurrentItem()) {
                            mImageLightOrderVpTranslatedPages.setCurrentItem(pos);
                        }
                        //同步按钮状态
                        for (int i = 0; i < mImageLightOrderLlTranslatedPages.getChildCount(); ++i) {
                            View childView = mImageLightOrderLlTranslatedPages.getChildAt(i);
                            if (i == pos) {    //需要选中的tab
                                ViewUtils.setTextViewDrawableBottom(getApplicationContext(), (TextView) childView, R.drawable.shape_line_h10_default_color, 2);
                                ((TextView) childView).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));
                            } else {
                                ((TextView) childView).setCompoundDrawables(null, null, null, null);
                                ((TextView) childView).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_9));
                            }
                        }
                    }
                });
                mImageLightOrderLlTranslatedPages.addView(textView);
            }

            mImageLightOrderVpTranslatedPages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // A swipe runs through the tab's click handler, so tab styling lives in one
                    // place. This relies on child i of the tab row matching page i.
                    mImageLightOrderLlTranslatedPages.getChildAt(position).performClick();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds one page per attachment: a scroll view holding a text view whose translated text
     * arrives through a TranslationTxtCache listener. A null list gives zero pages.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private List<LightOrderTaskDetailBean.AnnexListBean> mAnnexListBeans;

        public MyPagerAdapter(List<LightOrderTaskDetailBean.AnnexListBean> annexListBeans) {
            this.mAnnexListBeans = annexListBeans;
        }

        @Override
        public int getCount() {
            return mAnnexListBeans == null ? 0 : mAnnexListBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            NestedScrollView nestedScrollView = new NestedScrollView(getApplicationContext());
            final TextView textView = new TextView(getApplicationContext());
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_6));
            // The text view is filled only when the cache calls back, so a page can show empty
            // text until then.
            TranslationTxtCache.getTranslationTxt(mAnnexListBeans.get(position).getTarText(), new TranslationTxtCache.TranslationTxtLoadListener() {
                @Override
                public void onTxtLoaded(String txt) {
                    textView.setText(txt);
                }
            });
            nestedScrollView.removeAllViews();
            nestedScrollView.addView(textView);
            ((ViewPager) container).addView(nestedScrollView);
            return nestedScrollView; //新建的显示的布局内容保存在这里
        }
    }
}
