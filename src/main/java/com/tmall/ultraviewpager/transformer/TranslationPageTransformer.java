package com.tmall.ultraviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Cancels the horizontal paging offset and moves the page vertically instead.
 */
public class TranslationPageTransformer implements ViewPager.PageTransformer{

    private float translationY;

    @Override
    public void transformPage(View page, float position) {
        // ViewPager shifts each page by its width times position; this cancels that shift, and the
        // next lines move the page down by the same fraction of its height.
        page.setTranslationX(page.getWidth()*-position);
        translationY = position*page.getHeight();
        page.setTranslationY(translationY);
    }
}
