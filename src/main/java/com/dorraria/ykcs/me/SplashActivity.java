/*
 * Start screen that waits a fixed 3 seconds. On first launch it then shows a three-page guide;
 * otherwise it shows a cached advert image with a one-second countdown, and it finally opens
 * MainActivity. If a login parameter is stored, an auto-login runs alongside. In that case the
 * screen stays alive after opening MainActivity until a delayed finish, scheduled from the login
 * callbacks, closes it. One Handler drives the delayed start, the countdown ticks and the delayed
 * finish, and onDestroy clears it together with the timer.
 */
package com.dorraria.ykcs.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jsoft.jfk.utils.JSPUtils;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.http.bean.AdvertBean;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.loginregistration.LoginLogic;
import com.dorraria.ykcs.pushnotif.JPushConf;
import com.dorraria.ykcs.timely.EMConf;
import com.dorraria.ykcs.widget.SimpleIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动界面
 */
public class SplashActivity extends Activity implements View.OnClickListener {

	public String PageName = "启动页";
	private SimpleDraweeView sdv_splashactivity_ad;//启动页广告
	private RelativeLayout rl_advert;//启动页广告
	private FrameLayout fl_viewPager;//viewPager
	private TextView btn_ignore,tv_timeLeft;
	private ImageView img_advert;
	private AdvertBean mAdvert;
	/**
	 * Set when the advert is tapped. From then on gotoMainActivity does nothing, so the countdown
	 * or the skip button cannot open MainActivity over the web page.
	 */
	private boolean openAdvert;//是否点击了广告
	private Timer timer;
	private boolean isFirstOpen;
	/**
	 * Seconds left in the countdown. The default is replaced by the advert's second value before
	 * the timer starts, and myHandler decrements it once per tick.
	 */
	private int advertTime = 3;
	/**
	 * Saved auto-login parameter. Empty means there is nothing to wait for, which lets
	 * gotoMainActivity and the advert tap finish this screen at once.
	 */
	private String logparam;
	private final int MSG_TIME_LEFT = 4387;// 倒计时

	private ViewPager viewPager;// 展示viewPager
	
	private TextView tv_goto_use;
	
	int[] viewPagerImgs = {
			R.drawable.splash_pager_1, 
			R.drawable.splash_pager_2, 
			R.drawable.splash_pager_3};

	private SimpleIndicator simpleIndicator;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		StatService.trackCustomEvent(this, "onCreate", "");

		sdv_splashactivity_ad = (SimpleDraweeView) findViewById(R.id.sdv_splashactivity_ad);

		rl_advert=(RelativeLayout) findViewById(R.id.rl_advert);
		img_advert=(ImageView) findViewById(R.id.img_advert);
		img_advert.setOnClickListener(this);

		btn_ignore=(TextView) findViewById(R.id.btn_ignore);
		btn_ignore.setOnClickListener(this);
		
		tv_timeLeft=(TextView) findViewById(R.id.tv_timeLeft);


		// The advert was saved earlier as JSON under splashAdvert. An empty string means there is
		// none and leaves mAdvert null.
		String strAdvert = (String) JSPUtils.get(this,"splashAdvert","");
		if (!strAdvert.equals("")){
			mAdvert = JSON.parseObject(strAdvert,AdvertBean.class);
		}

		isFirstOpen =(boolean)JSPUtils.get(this, "firstOpenApp", true);
		// All screen changes wait 3000 ms on the UI thread. onDestroy removes this runnable if the
		// activity goes away first.
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFirstOpen){//首次使用 Viewpager展示启动页

					fl_viewPager = (FrameLayout) findViewById(R.id.fl_viewPager);
					viewPager = (ViewPager) findViewById(R.id.viewPager);
					simpleIndicator = (SimpleIndicator) findViewById(R.id.simpleIndicator);
					simpleIndicator.initView(viewPagerImgs.length);
					
					tv_goto_use = (TextView) findViewById(R.id.tv_goto_use);
					tv_goto_use.setOnClickListener(SplashActivity.this);

					//设置viewpager适配器
					SplashAdapter splashAdapter = new SplashAdapter();
					viewPager.setAdapter(splashAdapter);
					viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							simpleIndicator.onChange(position);
							// The start button appears only on the last page. With three images
							// that is position 2.
							tv_goto_use.setVisibility(position ==viewPagerImgs.length -1?View.VISIBLE:View.GONE);
						}

						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageScrollStateChanged(int state) {

						}
					});
					//viewpager展示
					fl_viewPager.setVisibility(View.VISIBLE);

					JSPUtils.put(SplashActivity.this,"firstOpenApp",false);
				}else {
					if (mAdvert==null){//没有存在广告图片的
						gotoMainActivity();
					}else{
						File f= new File(mAdvert.cachePath);
						// The JSON can outlive its cached image. The stale entry is removed so
						// later launches skip straight to MainActivity.
						if (!f.exists()){
							JSPUtils.remove(SplashActivity.this,"splashAdvert");
							gotoMainActivity();
						}else{
							advertTime = mAdvert.second;
							rl_advert.setVisibility(View.VISIBLE);
							InputStream is;
							try {
								is = new FileInputStream(mAdvert.cachePath);
								Bitmap bitmap = BitmapFactory.decodeStream(is);
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								img_advert.setImageBitmap(bitmap);

								//每隔1秒发送一条消息
								timer = new Timer();
								// TimerTask runs on the timer's own thread, so it only sends a
								// message, and the view work happens in myHandler on the UI
								// thread.
								TimerTask task=new TimerTask(){
									public void run() {
										Message msg=new Message();
										msg.what=MSG_TIME_LEFT;
										myHandler.sendMessage(msg);
									}
								};
								// The first tick comes after 10 ms, then one every second. With
								// second = 3 the ticks show 3, 2 and 1, and the fourth tick, about
								// 3 s after the advert appears, calls gotoMainActivity.
								timer.schedule(task, 10, 1000);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}, 3000);

		logparam = (String)JSPUtils.get(this, "loginparam", "");
		if (!isFirstOpen && !TextUtils.isEmpty(logparam)){
			loginRequest();
		}

	}
	/**
	 * Attempt number, starting at 1. Network failures retry while it is at most 3, so there are up
	 * to four attempts in all.
	 */
	private int loginCount=1;
	private void loginRequest() {
		LoginLogic.Autologin(logparam, new LoginLogic.CallListener() {
			@Override
			public void successDo(BaseResult model) {
				JPushConf.getInstance().setAlias(MApplication.mApplication.mUserBean.userId);
				EMConf.login(MApplication.mApplication.mUserBean.userId,"123456");
				// Only a first-attempt success schedules the delayed finish here. A later attempt
				// follows a network error that already scheduled one.
				if (loginCount==1){
					deLaydefinsh();
				}
			}
			@Override
			public void errorDo(BaseResult model) {
				deLaydefinsh();
			}

			@Override
			public void errorNetWork() {
				// Each network failure schedules its own delayed finish before retrying. The count
				// goes 1 to 2, 2 to 3 and 3 to 4, and the fourth failure stops retrying.
				deLaydefinsh();
				if (loginCount<=3){
					loginCount++;
					loginRequest();
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (timer!=null){
			timer.cancel();
		}
		// Removing all callbacks and messages keeps the pending start, queued ticks and delayed
		// finishes from touching a destroyed activity.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	private void gotoMainActivity() {
		if (!openAdvert){
			if (timer!=null){
				timer.cancel();
			}
			Intent pushIntent = new Intent(this, MainActivity.class);
			pushIntent.putExtra("Extras",getIntent().getStringExtra("Extras"));
			startActivity(pushIntent);
			//无用户信息 直接结束activity
			if (TextUtils.isEmpty(logparam)){
				finish();
			}
		}
	}

	/**
	 * Finishes a screen that was kept open for auto-login. Without an advert the delay is 3000 ms;
	 * with one it is 5000 ms plus the advert seconds, so second = 3 gives 8000 ms, which is longer
	 * than the 3 s wait plus the countdown.
	 */
	private void deLaydefinsh() {
		int delay;
		if(mAdvert == null) {
			delay = 3000;
		} else {
			delay = 5 * 1000 + mAdvert.second * 1000;
		}
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!isFinishing()) {
					finish();
				}

			}
		}, delay);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		StatService.trackEndPage(this, PageName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		StatService.trackBeginPage(this, PageName);
	}



	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage (Message msg) {
			switch (msg.what) {
				case MSG_TIME_LEFT:
					// The label shows the value before it is decremented, so it counts 3, 2, 1,
					// and the tick that finds 0 leaves the screen.
					if (advertTime>0) {
						tv_timeLeft.setText(advertTime+getString(R.string.seconds_later));
						advertTime--;
					}else {
						gotoMainActivity();
					}
					break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.img_advert:
				// Only an advert with a target URL reacts to a tap. Opening it cancels the
				// countdown and sets openAdvert, and the incoming Extras are forwarded as in
				// gotoMainActivity.
				if(!TextUtils.isEmpty(mAdvert.gotoUrl)) {
					if (timer!=null)timer.cancel();
					openAdvert=true;
					Intent pushIntent = new Intent(this, WebActivity.class);
					pushIntent.putExtra("Extras", getIntent().getStringExtra("Extras"));
					pushIntent.putExtra(WebActivity.EXTRA_TITLE, mAdvert.title);
					pushIntent.putExtra(WebActivity.EXTRA_URL, mAdvert.gotoUrl);
					pushIntent.putExtra("pageName","启动页广告");
					startActivity(pushIntent);

					if (TextUtils.isEmpty(logparam)){
						finish();
					}
				}

				break;
			case R.id.btn_ignore:
				gotoMainActivity();
				break;
			case R.id.tv_goto_use:
				gotoMainActivity();
				break;
		}
	}

	
	/**
	 * Each guide page is a freshly inflated layout, and the page view itself is the key object,
	 * which is why isViewFromObject compares by identity.
	 */
	public class SplashAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return viewPagerImgs.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final int pos = position%viewPagerImgs.length;

			View view =  getLayoutInflater().inflate(R.layout.splash_viewpager_adapter,container,false);
			SimpleDraweeView image =(SimpleDraweeView) view.findViewById(R.id.image);
			image.setImageResource(viewPagerImgs[pos]);

			container.addView(view);  //将当前iamgeView 添加进容器
			return view ; //返回当前item对应的此条目； 必须要返回的数据；
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);// 移除当前viewpager 显示的view
		}

	}
		
}
