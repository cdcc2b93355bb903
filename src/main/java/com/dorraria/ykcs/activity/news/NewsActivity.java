/*
 * Shows a paged news list with an optional image carousel as its header, and opens a detail or web
 * page when the user taps an item. LoadNewsTask fetches ten items at a time from offset mintStart
 * and appends them to mNewsList, which backs NewsListAdapter. Each successful load that brings
 * carousel items rebuilds the carousel pages and dots, re-attaches the header and starts a timer
 * thread. That thread advances currentPage every five seconds and posts a message to handler,
 * which moves the pager on the UI thread. lastOfToken is a generation marker shared with that
 * thread; replacing it ends any older timer.
 */
package com.dorraria.ykcs.activity.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.Conf.Url;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.custom.widget.AdvViewPager;
import com.dorraria.ykcs.custom.widget.AdvViewPager.OnSingleTouchListener;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.IndustryBean;
import com.dorraria.ykcs.http.apibean.NewsListOut;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Pull-down resets paging and pull-up continues it; both share mintStart and isNoMoreMsg with
 * LoadNewsTask.
 */
public class NewsActivity extends BaseActivity {

	private PullToRefreshListView newsListView = null;
	private NewsListAdapter newsAdapter = null;
	private ArrayList<IndustryBean> mNewsList = new ArrayList<IndustryBean>();
	private ArrayList<IndustryBean> mCarouselList = null;
	/**
	 * Adapter-view position of the last long-pressed row, or -1 before any long press; used to
	 * hide that row's share panel when another row is long-pressed.
	 */
	public int lastChooseItem = -1;
	/**
	 * Offset sent as "start" for the next page; it grows by 10 after each full page and is reset
	 * to 0 by pull-down.
	 */
	private int mintStart;
	private AdvViewPager mAdvViewPager = null;
	private LinearLayout dotsLayout = null;
	private View CarouselView;
	private TextView carouselTitle;
	private ImageView[] dotsImages = null;
	private List<ImageView> imagesList = new ArrayList<ImageView>();
	/**
	 * Once set, loads skip the HTTP call and only show the no-more toast until pull-down clears
	 * it.
	 */
	private boolean isNoMoreMsg;
	/**
	 * Written by the UI thread and the timer thread, so it is volatile, and the page-change
	 * listener and the timer increment it under a lock on the activity.
	 */
	private volatile int currentPage = 0;
	/**
	 * Snapshot of the carousel page a tap chose, so that re-running activityuserClick after login
	 * opens the same item even if the carousel has moved on.
	 */
	private int choosePage = 0;
	/**
	 * True while a login or bind screen was started from activityuserClick, so a successful result
	 * re-runs it.
	 */
	private boolean isBackGotoActivity = false;
	/**
	 * The running timer thread is named with this value and stops once it differs.
	 */
	private volatile String lastOfToken;

	/**
	 * A fresh random UUID, so each call yields a value no running timer thread is named with.
	 */
	public String getToken() {
		return UUID.randomUUID().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news);

		StatService.trackCustomEvent(this,
				getString(R.string.mta_newskey),
				getString(R.string.menu_news));

		ImageButton nIbBack = (ImageButton) findViewById(R.id.titlebar_left_btn);
		TextView titleTV = (TextView) findViewById(R.id.titlebar_title_tv);
		titleTV.setText(R.string.menu_news);
		nIbBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backLogic();
			}
		});

		// The carousel header is inflated once here but is only added to the list after a load
		// returns carousel items.
		CarouselView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.carousel_item, null);
		carouselTitle = (TextView) CarouselView.findViewById(R.id.carousel_item_title);
		dotsLayout = (LinearLayout) CarouselView.findViewById(R.id.carousel_item_dots_layout);
		mAdvViewPager = (AdvViewPager) CarouselView.findViewById(R.id.carousel_item_viewpager);

		newsListView = (PullToRefreshListView) findViewById(R.id.news_listview);
		newsListView.setOnItemClickListener(onItemClickListener);
		newsListView.getRefreshableView().setOnItemLongClickListener(onItemLongClickListener);
		newsListView.setOnRefreshListener(onRefreshListener2);
		// The first load shows the modal dialog; refresh loads rely on the pull indicator instead.
		new LoadNewsTask(true).execute("");

	}

	/**
	 * Shortens a carousel title for the caption: if the trimmed title is longer than 11
	 * characters, the first 11 are kept plus "...", so a 13-character title "abcdefghijklm"
	 * becomes "abcdefghijk...".
	 */
	private String getTitle(int position){
		String nTitle =  mCarouselList.get(position).getTitle();
		if(nTitle.trim().length()>11){
			nTitle=nTitle.substring(0,11)+"...";
		}
		return nTitle;
	}
	// 点击事件
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The code treats one leading row as coming before the news items, plus one more when
			// the carousel header is present; with a carousel, position 2 maps to mNewsList index
			// 0.
			int nposition;
			if(mCarouselList!=null&&mCarouselList.size()>0){
				nposition=position-2;
			}else {
				nposition=position-1;
			}
			Intent intent = new Intent(NewsActivity.this, NewsItemActivity.class);
			intent.putExtra("id", mNewsList.get(nposition).getId());
			intent.putExtra("shareInfo", mNewsList.get(nposition).getShareInfo());
			intent.putExtra("shareUrl", mNewsList.get(nposition).getShareUrl());
			startActivity(intent);
		}
	};

	// 长按事件
	private OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The previous row's view is only reachable while it is on screen: with lastChooseItem
			// 7, first visible 5 and last visible 12, child index 2 lies within 0..7 and its share
			// panel is hidden.
			if (lastChooseItem != -1
					&& lastChooseItem
					- ((ListView) newsListView.getRefreshableView()).getFirstVisiblePosition() >= 0
					&& lastChooseItem
					- ((ListView) newsListView.getRefreshableView()).getFirstVisiblePosition() <= ((ListView) newsListView.getRefreshableView())
					.getLastVisiblePosition()
					- ((ListView) newsListView.getRefreshableView()).getFirstVisiblePosition()) {
				parent.getChildAt(
						lastChooseItem
								- ((ListView) newsListView
								.getRefreshableView())
								.getFirstVisiblePosition()).findViewById(
								R.id.news_item_share_layout).setVisibility(
								View.GONE);
				view.findViewById(R.id.news_item_share_layout).setVisibility(
						View.VISIBLE);
			} else {
				view.findViewById(R.id.news_item_share_layout).setVisibility(
						View.VISIBLE);
			}
			lastChooseItem = position;
			// Returning true consumes the long press, so the row is not also treated as a tap.
			return true;
		}
	};

	// 刷新逻辑
	private OnRefreshListener2 onRefreshListener2 = new OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 重置清空数据
			mintStart = 0;
			isNoMoreMsg = false;
			new LoadNewsTask(false).execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			new LoadNewsTask(false).execute("");
		}
	};

	/**
	 * Runs one page request off the UI thread and merges the result on the UI thread.
	 */
	class LoadNewsTask extends AsyncTask<String, String, Boolean> {
		private boolean showDialog = true;
		private NewsListOut newsListOut;

		public LoadNewsTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				DialogUtils.create(NewsActivity.this);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The request asks for ten items from offset mintStart; when no more pages remain,
			// newsListOut stays null and no request is made.
			if (!isNoMoreMsg) {
				// HTTP请求
				Map<String, String> param = new HashMap<String, String>();
				param.put("start", mintStart + "");
				param.put("end", 10 + "");
				newsListOut = HttpCore.post(Conf.GetUrLPath(Url.HTTPURL_NEWSLIST),
						JSON.toJSONString(param), NewsListOut.class,
						NewsActivity.this);

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (showDialog) {
				DialogUtils.dismiss();
			}
			if (!result) {
				showToastShort(R.string.net_error);
			}
			if (newsListView.isRefreshing()) {
				newsListView.onRefreshComplete();
			}
			if (isNoMoreMsg) {
				showToastShort(R.string.no_more_msg);
			} else {
				// Only a response whose result is "1" is merged; on a first page (mintStart 0) the
				// old list is cleared before the new items are appended.
				if (newsListOut != null
						&& "1".equalsIgnoreCase(newsListOut.result)) {
					if (mintStart == 0) {
						mNewsList.clear();
					}
					mNewsList.addAll(newsListOut.data.list);
					mCarouselList = newsListOut.data.list2;
					if(mCarouselList!=null&&mCarouselList.size()>0){
						// A tap on a carousel page of type "3" goes through the login check in
						// activityuserClick; every other type opens the news detail directly.
						mAdvViewPager.setOnSingleTouchListener(new OnSingleTouchListener() {
							
							@Override
							public void onSingleTouch() {
								if("3".equalsIgnoreCase(mCarouselList.get(currentPage).getType())){
									choosePage = currentPage;
									activityuserClick();
									
								} else {
									Intent intent = new Intent(NewsActivity.this, NewsItemActivity.class);
									intent.putExtra("id", mCarouselList.get(currentPage).getId());
									intent.putExtra("shareInfo",
											mCarouselList.get(currentPage).getShareInfo());
									intent.putExtra("shareUrl",
											mCarouselList.get(currentPage).getShareUrl());
									startActivity(intent);
								}
							}
						});
						// Pages are rebuilt from scratch each time, one ImageView per carousel
						// item, with a default image when there is no picture URL.
						imagesList.clear();
						for(IndustryBean news:mCarouselList){
							ImageView iv = new ImageView(NewsActivity.this);
							if(news.getPicUrl() != null&&news.getPicUrl().length() > 0){
								Utils.setAfinalBitmap(NewsActivity.this, news.getPicUrl(), iv, R.drawable.morenimgmax, ScaleType.CENTER_CROP);
							}else{
								iv.setBackgroundResource(R.drawable.morenimgmax);
								iv.setScaleType(ScaleType.FIT_XY);
							}
							imagesList.add(iv);
						}
						carouselTitle.setText(getTitle(0));
						mAdvViewPager.setAdapter(new CarouselAdapter());
						dotsLayout.removeAllViews();
						dotsImages = new ImageView[imagesList.size()];
						for (int i = 0; i < imagesList.size(); i++) {
							ImageView imageView = new ImageView(NewsActivity.this);
							// Dots are 14 by 14 pixels with 5-pixel side margins; dot i stays in
							// step with page i.
							imageView.setLayoutParams(new LayoutParams(14, 14));
							MarginLayoutParams layoutParams = (MarginLayoutParams) imageView
									.getLayoutParams();
							layoutParams.setMargins(5, 0, 5, 0);
							imageView.setLayoutParams(layoutParams);
							dotsImages[i] = imageView;
							if (i == 0) {// 默认选中第一张图片
								dotsImages[i]
										.setBackgroundResource(R.drawable.lunboylv);
							} else {
								dotsImages[i]
										.setBackgroundResource(R.drawable.lunboydhui);
							}
							dotsLayout.addView(dotsImages[i]);// 将循环的加入到容器中
						}

						// 先移除再添加轮播头部，避免重复添加
						((ListView) newsListView.getRefreshableView()).removeHeaderView(CarouselView);
						((ListView) newsListView.getRefreshableView()).addHeaderView(CarouselView, null, false);
						mAdvViewPager.setOnPageChangeListener(new OnPageChangeListener() {
							
							@Override
							public void onPageSelected(int position) {
								String title =  mCarouselList.get(position).getTitle();
								if(title.trim().length()>11){
									title=title.substring(0,11)+"...";
								}
								carouselTitle.setText(title);
								synchronized (NewsActivity.this) {
									currentPage = position;
								}
								for (int i = 0; i < imagesList.size(); i++) {
									if (i == position) {
										dotsImages[i].setBackgroundResource(R.drawable.lunboylv);
									} else {
										dotsImages[i].setBackgroundResource(R.drawable.lunboydhui);
									}
								}
								
							}
							
							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
								
							}
							
							@Override
							public void onPageScrollStateChanged(int arg0) {
								
							}
						});
						//循环图片
						lastOfToken = getToken();
						currentPage=0;
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								String threadId = Thread.currentThread().getName();
								// Each cycle sleeps five seconds, checks the token again so a
								// replaced thread exits without moving the pager, then advances
								// currentPage and wraps it, so with 3 images it goes 0, 1, 2, 0.
								while (lastOfToken.equals(threadId)) {
									try {
										Thread.sleep(5000);
										if(!lastOfToken.equals(threadId)){
											return;
										}
										synchronized (NewsActivity.this) {
											currentPage++;
											if(currentPage > imagesList.size()-1){
												currentPage=0;
											}
										}
										Message msg = Message.obtain();
										msg.what=10;
										// Message 10 has handler move the pager, since views must
										// be changed on the UI thread.
										handler.sendMessage(msg);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								} 
								
							}
						}, lastOfToken).start();
					}
					// The adapter is created once; later loads only notify it, because it reads
					// mNewsList directly.
					if (newsAdapter == null) {
						newsAdapter = new NewsListAdapter();
						newsListView.setAdapter(newsAdapter);
					} else {
						newsAdapter.notifyDataSetChanged();
					}
					// A page with fewer than 10 items marks the end, so 10, 10 and then 4 items
					// leave mintStart at 20 and set isNoMoreMsg.
					if (newsListOut.data.list.size() >= 10) {
						mintStart += 10;
					} else {
						isNoMoreMsg = true;
					}

				}else {
					showToastShort(R.string.net_error);
				}
			}
		}
	}
	
	/**
	 * Receives the timer's page change (10) and the share outcome codes sent by Utils.showShare.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				mAdvViewPager.setCurrentItem(currentPage);
				break;
			case Utils.SHARE_CANCEL:
				showToastShort(R.string.share_canceled);
				break;
			case Utils.SHARE_ERROR:
				showToastShort(R.string.share_failed);
				break;
			case Utils.SHARE_COMPLETE:
				showToastShort(R.string.share_completed);
				break;
			}
		}
		
	};
	
	//轮播图适配器
		class CarouselAdapter extends PagerAdapter {

			@Override
			public int getCount() {
				return imagesList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imagesList.get(position));
				return imagesList.get(position);
			}
			
		}
		
		//点击进入活动
		public void activityuserClick(){
			UserType userType = getUserType();
			Intent webintent = new Intent(NewsActivity.this, WebViewActivity.class);
			webintent.putExtra("weburl", Conf.GetUrLPath(Url.HTTPURL_ACTIVITYMAINID)+mCarouselList.get(choosePage).getId());
			webintent.putExtra("title", mCarouselList.get(choosePage).getTitle());
			webintent.putExtra("shareInfo", mCarouselList.get(choosePage).getShareInfo());
			webintent.putExtra("shareUrl", mCarouselList.get(choosePage).getShareUrl());
			if (userType == UserType.CUSTOMER) {
				startActivityForResult(new Intent(NewsActivity.this,
						LoginActivity.class), 11);
				isBackGotoActivity = true;
			}else if(userType == UserType.TRANSLATOR){
				startActivity(webintent);
				isBackGotoActivity = false;
			}else if(userType == UserType.BIND_3P){
				startActivity(webintent);
				isBackGotoActivity = false;
			}else if(userType == UserType.UNBIND_3P){
				startActivityForResult(new Intent(NewsActivity.this,
						RegisterBindActivity.class), 13);
				isBackGotoActivity = true;
			}else {//未登录
				startActivityForResult(new Intent(NewsActivity.this,
						LoginActivity.class), 11);
				isBackGotoActivity = true;
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// After a successful result, the single sign-on callback gets it first; then, if a
			// login or bind screen was started from activityuserClick, that method runs again and
			// checks the new user type.
			if (resultCode == RESULT_OK){
				if(application.mSsoHandler != null){
					application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
				if(isBackGotoActivity){
					activityuserClick();
				}
			}
		}

	@Override
	public void onBackPressed() {
		backLogic();
	}

	@Override
	protected void onDestroy() {
		// A new token ends the carousel thread when the activity goes away.
		lastOfToken = getToken();
		super.onDestroy();
	}

	/**
	 * The token is replaced before finishing so the carousel thread stops on its next check.
	 */
	private void backLogic() {
		lastOfToken = getToken();
		finish();
	}

	public class NewsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNewsList.size();
		}

		@Override
		public IndustryBean getItem(int position) {
			return mNewsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row views are recycled through a view holder, and each bind hides the share panel so
		 * that a panel opened by a long press does not show on rows reused for other items.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			NewsViewHolder holder = null;
			if (convertView == null) {
				convertView = NewsActivity.this.getLayoutInflater().inflate(
						R.layout.news_item, null);
				holder = new NewsViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.news_item_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.news_item_title);
				holder.infofrom = (TextView) convertView
						.findViewById(R.id.news_item_infofrom);
				holder.createtime = (TextView) convertView
						.findViewById(R.id.news_item_createtime);
				holder.share = (RelativeLayout) convertView
						.findViewById(R.id.news_item_share_layout);
				convertView.setTag(holder);
			} else {
				holder = (NewsViewHolder) convertView.getTag();
			}
			IndustryBean data = getItem(position);

			// 下载图片
			String imgUrl = data.getPicUrl() == null ? null : data.getPicUrl().trim();
			if(imgUrl != null && imgUrl.length() > 0){
				Utils.setAfinalBitmap(NewsActivity.this, imgUrl, holder.image, R.drawable.avatar, ScaleType.CENTER_CROP);
			} else {
				holder.image.setImageResource(R.drawable.avatar);
			}
			holder.title.setText(data.getTitle());
			holder.infofrom.setText(data.getInfoFrom());
			holder.createtime.setText(data.getCreateDate());
			holder.share.setVisibility(View.GONE);
			holder.share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the panel hides it and opens the share dialog for this row's item,
					// with results reported through handler.
					v.findViewById(R.id.news_item_share_layout).setVisibility(
							View.GONE);
					Utils.showShare(NewsActivity.this, true, null, mNewsList.get(position).getShareInfo(),
							mNewsList.get(position).getShareUrl(), handler);

				}
			});
			return convertView;
		}
	}

	class NewsViewHolder {
		ImageView image;
		TextView title;
		TextView infofrom;
		TextView createtime;
		RelativeLayout share;
	}
}
