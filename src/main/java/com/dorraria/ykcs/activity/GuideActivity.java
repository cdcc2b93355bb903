/*
 * Pages through a fixed set of full-screen images in a ViewPager and shows a start button only
 * while the last image is selected. The adapter builds one ImageView per page when the pager asks
 * for it and removes it when the pager discards that page, so no page view is kept in a field. The
 * button reads the launching intent when it is clicked, not in onCreate, to decide whether to
 * store the seen flag and open the main screen or simply close.
 */
package com.dorraria.ykcs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;

/**
 * The guide's pages, shown on the first start (FirstActivity) and from the settings ("fromSetting"); the
 * start button on the last page ends it: the first time it marks the guide seen and opens the main screen
 * (with the TabIndex and extras FirstActivity was given), from the settings it goes back.
 */
public class GuideActivity extends BaseActivity {

    /**
     * The array order is the page order, and the button test uses the last index, so adding or
     * removing a drawable moves where the button appears with no other change.
     */
    private static final int[] PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
        // Final so the page listener can reach it; the listener only changes it when a page is
        // selected, so its state on page 0 comes from the layout.
        final View start = findViewById(R.id.bt_guide_start);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page is identified by its ImageView itself, because instantiateItem returns
                // the view as its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(GuideActivity.this);
                // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button; swiping back to 0 or 1 hides
                // it again, and GONE means it takes no layout space.
                start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing extra reads as false, so any launch without it takes this branch.
                if (!getIntent().getBooleanExtra("fromSetting", false)) {
                    // The flag is stored before the main screen is started.
                    SPManage.setIsGuide(GuideActivity.this, true);
                    Intent main = new Intent(GuideActivity.this, SlidingMainActivity.class);
                    // With no TabIndex the main screen gets tab 0; a missing extras string is
                    // passed on as null.
                    main.putExtra("TabIndex", getIntent().getIntExtra("TabIndex", 0));
                    main.putExtra("extras", getIntent().getStringExtra("extras"));
                    startActivity(main);
                }
                // Runs in both branches, so the guide does not stay on the back stack behind the
                // main screen, and from the settings it simply returns.
                finish();
            }
        });
    }
}
