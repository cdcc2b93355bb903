/*
 * Shows a four-page swipeable introduction and opens the main screen from a button on the last
 * page. onCreate loads the layout, adds a page listener that recolours the dot indicator, and
 * installs an adapter that inflates one item_guide view per page and fills it through initView. It
 * then starts a runtime permission request. Pages are built by the pager as needed and removed
 * when it discards them, so initView must fully set up every newly inflated view.
 */
package com.dorraria.ykcs.business.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.rxpermissions.RxPermissions;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.view.MainActivity;

import io.reactivex.functions.Consumer;

public class FirstGuideActivity extends RootActivity {

    /**
     * Pager holding the guide pages; its selected page drives the indicator dots.
     */
    private ViewPager view_pager;
    /**
     * Row of ImageView dots, one per page, indexed by page position in selectedIndicator.
     */
    private LinearLayout ll_indicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_guide);
        findViewById(R.id.activity_base_container).setBackgroundResource(R.color.white);
        hideTitleBar();
        view_pager = findViewById(R.id.view_pager);
        ll_indicator = findViewById(R.id.ll_indicator);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs when the selected page changes, so the dots follow swipes; for example,
                // swiping from page 1 to page 2 passes 2 here.
                selectedIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed page count; initView has an image case for each of positions 0 to 3, and
                // ll_indicator needs a child for each of them.
                return 4;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough to match a key to its view.
                return view == object;
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // A new view is inflated on every call, with no reuse; the null root leaves it
                // detached until addView below.
                View inflate = View.inflate(FirstGuideActivity.this, R.layout.item_guide, null);
                initView(inflate, position);
                container.addView(inflate);
                return inflate;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Reverses the addView in instantiateItem; because the key is the view itself, the
                // cast holds for every key returned there.
                container.removeView((View) object);
            }
        });
        requestPermission();
    }

    @Override
    protected void createPresenter() {

    }

    /**
     * Resets every dot to gray, then marks only the dot at position red; position must be below
     * the child count, otherwise getChildAt returns null and the cast call throws.
     */
    private void selectedIndicator(int position){
        for(int i=0;i<ll_indicator.getChildCount();i++){
            ((ImageView)ll_indicator.getChildAt(i)).setImageResource(R.drawable.shape_cicle_gray_15);
        }
        ((ImageView)ll_indicator.getChildAt(position)).setImageResource(R.drawable.shape_cicle_red_15);
    }

    private void requestPermission(){
        // Requests storage, fine and coarse location, and audio recording in a single request as
        // the guide opens.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_COARSE_LOCATION").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
    }

    private void initView(View view, int position){
        ImageView iv_guide_title = view.findViewById(R.id.iv_guide_title);
        ImageView iv_guide_img = view.findViewById(R.id.iv_guide_img);
        Button btn_go_main = view.findViewById(R.id.btn_go_main);
        // Hidden first because every page inflates the same layout; only the last page turns it
        // back on.
        btn_go_main.setVisibility(View.GONE);
        switch (position){
            case 0:
                iv_guide_title.setImageResource(R.drawable.icon_guide_title1);
                iv_guide_img.setImageResource(R.drawable.icon_guide_img1);
                break;
            case 1:
                iv_guide_title.setImageResource(R.drawable.icon_guide_title2);
                iv_guide_img.setImageResource(R.drawable.icon_guide_img2);
                break;
            case 2:
                iv_guide_title.setImageResource(R.drawable.icon_guide_title3);
                iv_guide_img.setImageResource(R.drawable.icon_guide_img3);
                break;
            case 3:
                iv_guide_title.setImageResource(R.drawable.icon_guide_title4);
                iv_guide_img.setImageResource(R.drawable.icon_guide_img4);
                btn_go_main.setVisibility(View.VISIBLE);
                btn_go_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves the guide for the main screen; only the page at position 3 gets
                        // this listener.
                        MainActivity.startMainActivity(FirstGuideActivity.this,0,0);
                    }
                });
                break;
        }
    }

}
