/*
 * Runs the fullscreen launch screen. It records the app version, starts an automatic login, and
 * after three seconds either opens MainActivity or shows a three-page image guide. The guide ends
 * either through the "go to use" text or by swiping left on its last page, and showing it stores
 * firstOpenApp as false. If the launch intent carries a userId query parameter, its value is shown
 * in a toast.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.utils.AppUtils;
import com.dorraria.ykcs.utils.DeviceUtil;
import com.dorraria.ykcs.utils.SPUtils;
import com.dorraria.ykcs.widgets.SimpleIndicator;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.fl_viewPager)
    FrameLayout fl_viewPager;
    @BindView(R.id.tv_goto_use)
    TextView tv_goto_use;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.simpleIndicator)
    SimpleIndicator simpleIndicator;
    /**
     * Chooses, inside the delayed runnable, between showing the guide and going straight to
     * MainActivity.
     */
    private boolean isFirstOpen;
    int[] viewPagerImgs = new int[]{
            R.mipmap.splash_pager_1,
            R.mipmap.splash_pager_2,
            R.mipmap.splash_pager_3
    };
    /**
     * The index of the page currently selected in the guide, which the swipe-to-exit check reads.
     */
    private int currentItem;
    private final Handler splashHandler = new Handler();

    @Override
    public int getContentViewId() {
        return R.layout.v3_activity_splash;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature takes effect only before the content view is set, so both window
        // calls come ahead of super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        goActivity();
        tv_goto_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });

        // getData is non-null only when the activity was started with a data URI. An absent or
        // empty userId shows nothing.
        if (getIntent().getData() != null) {
            String userId = getIntent().getData().getQueryParameter("userId");
            if (!TextUtils.isEmpty(userId)) {
                Toast.makeText(this, "userId:" + userId, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void goActivity() {
        SPUtils.put(this, "appVersion", AppUtils.getVersion());
        LoginLogic.autoLogin(this);
        // The value is set here, before the runnable is posted, and it is read only when the
        // runnable runs three seconds later.
        isFirstOpen = false;
        // The pending runnable is removed in onDestroy, so it does not run after the screen was
        // left.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstOpen) {
                    fl_viewPager.setVisibility(View.VISIBLE);
                    // The indicator is sized to the three guide images, and onPageSelected moves
                    // it as pages change.
                    simpleIndicator.initView(viewPagerImgs.length);
                    SplashAdapter adapter = new SplashAdapter();
                    viewPager.setAdapter(adapter);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            currentItem = position;
                            simpleIndicator.onChange(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });
                    viewPager.setOnTouchListener(new View.OnTouchListener() {
                        // These coordinates belong to this one listener and carry the touch-down
                        // position until the matching touch-up.
                        float startX;
                        float endX;

                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    startX = motionEvent.getX();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    endX = motionEvent.getX();
                                    int width = DeviceUtil.getScreenWidth(SplashActivity.this);
                                    // For example, on a screen 1080 pixels wide, the finger must
                                    // travel at least 270 pixels leftward while page index 2 is
                                    // showing.
                                    if (currentItem == viewPagerImgs.length - 1 && (startX - endX) >= width / 4) {
                                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                        finish();
                                        // The custom transition is applied right after finish so
                                        // it replaces the default exit animation.
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                                    }
                                    break;
                            }
                            // Returning false leaves the touch to the ViewPager, so normal paging
                            // still works alongside this check.
                            return false;
                        }
                    });
                    // Written as soon as the guide is shown, not when the user leaves it.
                    SPUtils.put(SplashActivity.this, "firstOpenApp", false);
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public class SplashAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewPagerImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the inflated view that instantiateItem returns, so the key and the view
            // are the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With three images and a count of three, positions are already 0 to 2, so the modulo
            // changes nothing here and only bounds the array index.
            position %= viewPagerImgs.length;
            View view = getLayoutInflater().inflate(R.layout.adapter_splash_viewpager, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            image.setImageResource(viewPagerImgs[position]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
