/*
 * Shows a news list with a search header and an image carousel header, filled from a cached JSON
 * string when one exists and then from the network. On create, a non-empty cache goes to
 * loadCacheData, which parses it off the UI thread, fills mNewsList and the carousel on the UI
 * thread, and then starts a refresh LoadNewsTask. With no cache, a first-load task runs instead.
 * Each task posts start, end and type values and appends to or replaces mNewsList. First loads and
 * refreshes also rewrite the cache and rebuild the carousel pages and dots. The pull listeners and
 * the task share the paging state (mintStart, isNoMoreMsg, newsTaskType), and lastOfToken names
 * the one carousel thread allowed to keep advancing pages.
 */
package com.dorraria.ykcs.ui.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.AdvViewPager;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.NewsBean;
import com.dorraria.ykcs.http.apibean.NewsListOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ViewHolders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NewsFragment extends BaseFragment {

	private PullToRefreshListView newsListView = null;
	private NewsListAdapter newsAdapter = null;
	private RelativeLayout loadView = null;
	/**
	 * The adapter wraps this one list, so loads clear and append to it in place rather than
	 * replacing it.
	 */
	private ArrayList<NewsBean> mNewsList = new ArrayList<NewsBean>();
	/**
	 * Top items for the carousel; index i matches imagesList entry i and the dot tagged "DotTag" +
	 * i.
	 */
	private ArrayList<NewsBean> mCarouselList = null;

	/**
	 * Sent as the "type" request value: FIRSTLOAD for the first request, SECONDLOAD after a
	 * pull-down or a cache refresh.
	 */
	private static final String FIRSTLOAD = "1";
	private static final String SECONDLOAD = "2";

	/**
	 * Set when a page returns fewer than 10 items; while true, doInBackground sends no request and
	 * onPostExecute shows the no-more toast.
	 */
	private boolean isNoMoreMsg;
	/**
	 * Offset sent as "start"; it grows by 10 after each page of at least 10 items and returns to 0
	 * on refresh.
	 */
	private int mintStart;
	private String newsTaskType;
	public int lastChooseItem = -1;

	private RelativeLayout CarouselView;
	private AdvViewPager mAdvViewPager = null;
	private LinearLayout dotsLayout = null;
	private List<ImageView> imagesList = new ArrayList<ImageView>();

	/**
	 * Each call gives a new random string, used both as a carousel thread's name and as
	 * lastOfToken, so storing a new one retires the running carousel thread.
	 */
	public String getToken() {
		return UUID.randomUUID().toString();
	};

	private String lastOfToken;
	/**
	 * Index into mCarouselList and imagesList, shared by the page listener, the tap handler and
	 * the auto-advance thread.
	 */
	private int currentPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v4_news_fragment, null);
		View searchView = inflater.inflate(R.layout.search_view, null);

		searchView.findViewById(R.id.news_listview_search_img)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(mActivity, NewsTypes.class));
					}
				});

		searchView.findViewById(R.id.news_listview_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(mActivity, NewsTypes.class));
					}
				});

		CarouselView = (RelativeLayout) inflater.inflate(R.layout.carousel_item,
				null);

		loadView = (RelativeLayout) view.findViewById(R.id.news_listview_load);
		dotsLayout = (LinearLayout) CarouselView
				.findViewById(R.id.carousel_item_dots_layout);
		mAdvViewPager = (AdvViewPager) CarouselView
				.findViewById(R.id.carousel_item_viewpager);

		// The carousel height is half the screen width, e.g. 1080 px wide gives a 1080 x 540
		// pager.
		int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, (int) (width / 2));
		mAdvViewPager.setLayoutParams(params);

		newsListView = (PullToRefreshListView) view
				.findViewById(R.id.news_listview);

		((ListView) newsListView.getRefreshableView()).addHeaderView(
				searchView, null, false);
		newsListView.setOnItemClickListener(onItemClickListener);

		newsListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) onRefreshListener2);

		mAdvViewPager
				.setOnSingleTouchListener(new AdvViewPager.OnSingleTouchListener() {

					@Override
					public void onSingleTouch() {
						if (mCarouselList != null && mCarouselList.size() > 0) {
							Intent intent = new Intent(mActivity,
									NewsItemWebViewActivity.class);
							// The tapped carousel item is passed as JSON under "Bean", the key
							// NewsItemWebViewActivity reads.
							intent.putExtra("Bean", JSON
									.toJSONString(mCarouselList
											.get(currentPage)));
							startActivity(intent);
						}
					}
				});

		mAdvViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mCarouselList != null && mCarouselList.size() > 0) {
					currentPage = position;
					// Only the dot at the selected position gets the lunboylv background; each dot
					// is found by its "DotTag" + i tag.
					for (int i = 0; i < imagesList.size(); i++) {
						if (i == position) {
							dotsLayout.findViewWithTag("DotTag" + i)
									.setBackgroundResource(R.drawable.lunboylv);
						} else {
							dotsLayout.findViewWithTag("DotTag" + i)
									.setBackgroundResource(
											R.drawable.lunboydhui);
						}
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

		newsTaskType = FIRSTLOAD;
		isNoMoreMsg = false;
		mintStart = 0;

		String msg = SPManage.getNewsCache(mActivity);

		// A stored cache is shown first and then refreshed without the loading view; with no
		// cache, a first load runs with the loading view shown.
		if (msg.length() > 0) {
			loadCacheData();
		} else {
			new LoadNewsTask(true, LoadNewsTask.TASK_TYPE_FIRST_LOAD,
					newsTaskType).execute("");
		}
		return view;

	}

	private NewsListOut newsCacheListOut = null;

	public void loadCacheData() {
		// Parsing runs on this background thread, while every view change is posted to the UI
		// thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						loadView.setVisibility(View.VISIBLE);
						newsListView.setVisibility(View.GONE);
					}
				});
				String msg = SPManage.getNewsCache(mActivity);
				if (msg.length() > 0)
					newsCacheListOut = JSON.parseObject(msg, NewsListOut.class);
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						loadView.setVisibility(View.GONE);
						newsListView.setVisibility(View.VISIBLE);
					}
				});

				if (newsListView.isRefreshing()) {
					newsListView.onRefreshComplete();
				}

				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							// Only a response whose result is "1" (any case) with non-null data
							// and infoList is shown. Otherwise nothing changes, and no network
							// refresh is started from this path.
							if (newsCacheListOut != null && null != newsCacheListOut.data
									&& "1".equalsIgnoreCase(newsCacheListOut.result)
									&& null != newsCacheListOut.data.infoList) {
								if (mintStart == 0) {
									mNewsList.clear();
								}
								// lastPoint becomes the list selection: the list size before
								// appending, or 2 once a carousel is shown.
								int lastPoint = mNewsList.size();
								mNewsList.addAll(newsCacheListOut.data.infoList);

								mCarouselList = newsCacheListOut.data.topList;
								if (mCarouselList != null
										&& mCarouselList.size() > 0) {
									imagesList.clear();

									for (NewsBean news : mCarouselList) {
										ImageView iv = new ImageView(mActivity);
										Utils.setAfinalBitmap(mActivity,
												news.picUrl, iv,
												R.drawable.morenimgmax,
												ImageView.ScaleType.CENTER_CROP);
										imagesList.add(iv);
									}
									dotsLayout.removeAllViews();
									for (int i = 0; i < imagesList.size(); i++) {

										ImageView imageView = new ImageView(
												mActivity);
										imageView
												.setLayoutParams(new LinearLayout.LayoutParams(
														14, 14));
										ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView
												.getLayoutParams();
										layoutParams.setMargins(5, 0, 5, 0);
										imageView.setLayoutParams(layoutParams);

										if (i == 0) {
											imageView
													.setBackgroundResource(R.drawable.lunboylv);
										} else {
											imageView
													.setBackgroundResource(R.drawable.lunboydhui);
										}

										imageView.setTag("DotTag" + i);
										dotsLayout.addView(imageView);
									}
									mAdvViewPager
											.setAdapter(new CarouselAdapter());
									// This check depends on the header count staying below 3 until
									// the carousel is added, so later loads do not add it a second
									// time.
									if (((ListView) newsListView
											.getRefreshableView())
											.getHeaderViewsCount() < 3) {
										((ListView) newsListView
												.getRefreshableView())
												.addHeaderView(CarouselView,
														null, false);
									}
									lastPoint = 2;

									// The previous carousel thread's name no longer equals
									// lastOfToken, so it stops after its current sleep, and only
									// the new thread advances pages.
									lastOfToken = getToken();
									currentPage = 0;
									new Thread(carouselRunnable, lastOfToken)
											.start();
								}
								if (newsAdapter == null) {
									newsAdapter = new NewsListAdapter(mNewsList);
								}
								newsListView.setAdapter(newsAdapter);
								newsAdapter.notifyDataSetChanged();

								((ListView) newsListView.getRefreshableView())
										.setSelection(lastPoint);

								if (newsCacheListOut.data.infoList.size() >= 10) {
									mintStart += 10;
								} else {
									isNoMoreMsg = true;
								}

								// refresh from the network after showing the cached list
								mintStart = 0;
								isNoMoreMsg = false;
								newsTaskType = SECONDLOAD;
								new LoadNewsTask(false,
										LoadNewsTask.TASK_TYPE_REFRESH,
										newsTaskType).execute("");
							}
						}
					});
				}
			}
		}).start();
	}

	/*
	 * 新闻列表Item的监听事件
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Header views come first in the list: the search bar, the carousel once any top items
			// exist, and the pull-to-refresh control's own header. So the header count is
			// subtracted to turn a list position into an index into mNewsList.
			position = position
					- ((ListView) newsListView.getRefreshableView()).getHeaderViewsCount();
			Intent intent = new Intent(mActivity, NewsItemWebViewActivity.class);
			intent.putExtra("Bean", JSON.toJSONString(mNewsList.get(position)));
			startActivity(intent);
			// likeCount is parsed with parseInt, so a non-numeric value throws here. A null value
			// counts as 0, as the adapter shows it.
			int likeCount = mNewsList.get(position).likeCount == null ? 0
					: Integer.parseInt(mNewsList.get(position).likeCount);
			// The tap raises the item's like count locally by one, e.g. "4" becomes "5", and the
			// adapter redraws the row.
			likeCount += 1;
			mNewsList.get(position).likeCount = likeCount + "";
			newsAdapter.notifyDataSetChanged();
		}
	};

	/*
	 * 网络数据加载类 下拉刷新
	 */
	class LoadNewsTask extends AsyncTask<String, String, Boolean> {

		/**
		 * Filled in doInBackground and read in onPostExecute; it stays null when no request is
		 * made.
		 */
		private NewsListOut newsListOut;

		/**
		 * The task type decides whether the cache is read and whether the cache and carousel are
		 * rewritten afterwards.
		 */
		public static final int TASK_TYPE_FIRST_LOAD = 0;
		public static final int TASK_TYPE_REFRESH = 1;
		public static final int TASK_TYPE_LOAD_MORE = 2;

		private boolean showDialog = true;// 默认显示加载的Dialog

		private int taskType = TASK_TYPE_FIRST_LOAD;
		private String type;

		/**
		 * showDialog controls whether the loading view replaces the list while the task runs.
		 */
		public LoadNewsTask(boolean showDialog, int taskType, String type) {
			this.showDialog = showDialog;
			this.taskType = taskType;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				loadView.setVisibility(View.VISIBLE);
				newsListView.setVisibility(View.GONE);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// When isNoMoreMsg is set, nothing is fetched and onPostExecute only shows the no-more
			// toast.
			if (!isNoMoreMsg) {
				if (taskType == TASK_TYPE_FIRST_LOAD) {
					// A first load still prefers the cache and posts only when the cache string is
					// empty.
					String msg = SPManage.getNewsCache(mActivity);
					if (msg.length() > 0) {
						newsListOut = JSON.parseObject(msg, NewsListOut.class);
					} else {
						Map<String, String> param = new HashMap<String, String>();
						// The request is a JSON object of three strings, e.g. on the third page
						// "start" is "20", "end" is always "10", and "type" is the task's type.
						param.put("start", mintStart + "");
						param.put("end", "10");
						param.put("type", type);
						newsListOut = HttpCore.post(Conf
								.GetUrLPath(Conf.Url.HTTPURL_NEWSLIST), JSON
								.toJSONString(param), NewsListOut.class,
								mActivity);
					}
				} else {
					Map<String, String> param = new HashMap<String, String>();
					param.put("start", mintStart + "");
					param.put("end", "10");
					param.put("type", type);
					newsListOut = HttpCore.post(Conf
							.GetUrLPath(Conf.Url.HTTPURL_NEWSLIST), JSON
							.toJSONString(param), NewsListOut.class, mActivity);
				}
			}
			// A failed request shows up as a null or rejected newsListOut, which onPostExecute
			// answers with the net_error toast.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (mActivity != null) {
				if (showDialog) {
					loadView.setVisibility(View.GONE);
					newsListView.setVisibility(View.VISIBLE);
				}
				if (!result) {
					showToastShort(R.string.net_error);
				} else {
					if (newsListView.isRefreshing()) {
						newsListView.onRefreshComplete();
					}

					if (isNoMoreMsg) {
						showToastShort(R.string.no_more_msg);
					} else {
						if (newsListOut != null && null != newsListOut.data
								&& "1".equalsIgnoreCase(newsListOut.result)
								&& null != newsListOut.data.infoList) {
							// A start of 0 means a first load or refresh, so the new page replaces
							// the list instead of extending it.
							if (mintStart == 0) {
								mNewsList.clear();
							}
							int lastPoint = 0;
							// For a load-more the selection is three rows before the old end, e.g.
							// 20 loaded items give 17.
							lastPoint = mNewsList.size() - 3;
							mNewsList.addAll(newsListOut.data.infoList);

							// Only first loads and refreshes store the response as the new cache
							// and replace the carousel; load-more keeps both.
							if (taskType == TASK_TYPE_REFRESH
									|| taskType == TASK_TYPE_FIRST_LOAD) {
								SPManage.setNewsCache(mActivity, JSON
										.toJSONString(newsListOut));
								mCarouselList = newsListOut.data.topList;
								if (mCarouselList != null
										&& mCarouselList.size() > 0) {
									imagesList.clear();

									for (NewsBean news : mCarouselList) {

										ImageView iv = new ImageView(mActivity);
										Utils.setAfinalBitmap(mActivity,
												news.picUrl, iv,
												R.drawable.morenimgmax,
												ImageView.ScaleType.CENTER_CROP);
										imagesList.add(iv);
									}

									dotsLayout.removeAllViews();
									for (int i = 0; i < imagesList.size(); i++) {

										ImageView imageView = new ImageView(
												mActivity);
										imageView
												.setLayoutParams(new LinearLayout.LayoutParams(
														14, 14));
										ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView
												.getLayoutParams();
										layoutParams.setMargins(5, 0, 5, 0);
										imageView.setLayoutParams(layoutParams);

										if (i == 0) {
											imageView
													.setBackgroundResource(R.drawable.lunboylv);
										} else {
											imageView
													.setBackgroundResource(R.drawable.lunboydhui);
										}

										imageView.setTag("DotTag" + i);
										dotsLayout.addView(imageView);
									}
									mAdvViewPager
											.setAdapter(new CarouselAdapter());
									if (((ListView) newsListView
											.getRefreshableView())
											.getHeaderViewsCount() < 3) {
										((ListView) newsListView
												.getRefreshableView())
												.addHeaderView(CarouselView,
														null, false);
									}
									lastPoint = 2;

									lastOfToken = getToken();
									currentPage = 0;
									new Thread(carouselRunnable, lastOfToken)
											.start();
								}
							}
							if (newsAdapter == null) {
								newsAdapter = new NewsListAdapter(mNewsList);
							}
							newsListView.setAdapter(newsAdapter);
							newsAdapter.notifyDataSetChanged();

							((ListView) newsListView.getRefreshableView())
									.setSelection(lastPoint);

							// For example, 10 items move mintStart from 0 to 10, while 7 items set
							// isNoMoreMsg, so the next pull-up shows the toast without a request.
							if (newsListOut.data.infoList.size() >= 10) {
								mintStart += 10;
							} else {
								isNoMoreMsg = true;
							}
						} else {
							showToastShort(R.string.net_error);
						}
					}
				}
			}
		}
	}

	// Auto-advances the carousel until a newer thread replaces lastOfToken
	private Runnable carouselRunnable = new Runnable() {

		@Override
		public void run() {
			// The thread's name is the token it was started with, and it is compared with
			// lastOfToken on each pass.
			String tagname = Thread.currentThread().getName();
			while (lastOfToken.equals(tagname)) {
				try {
					// Pages advance once every 5 seconds, and the token is checked again after the
					// sleep, before moving.
					Thread.sleep(5000);
					if (lastOfToken.equals(tagname)) {
						currentPage++;
						// The index wraps to the first page, e.g. with 3 images it goes 1, 2, 0.
						if (currentPage > imagesList.size() - 1) {
							currentPage = 0;
						}
						if (mActivity != null) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									mAdvViewPager.setCurrentItem(currentPage);
								}
							});
						}
					} else {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	class CarouselAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count follows imagesList, which is rebuilt just before each new
			// CarouselAdapter is set.
			return imagesList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the ImageViews stored in imagesList; the page object itself is removed, and
			// pages are added by position.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same stored ImageView is added and returned for a position, so isViewFromObject
			// matches it by identity.
			container.addView(imagesList.get(position));
			return imagesList.get(position);
		}
	}

	public class NewsListAdapter extends JBaseAdapter<NewsBean> {
		public NewsListAdapter(List<NewsBean> data) {
			super(data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and a new news_item layout is inflated only when none is
			// given.
			convertView = convertView != null ? convertView : mActivity
					.getLayoutInflater().inflate(R.layout.news_item, null);

			ImageView nImageView = (ImageView) ViewHolders.get(convertView,
					R.id.news_item_image);
			TextView title = (TextView) ViewHolders.get(convertView,
					R.id.news_item_title);
			TextView info = (TextView) ViewHolders.get(convertView,
					R.id.news_item_info);
			TextView likeCount = (TextView) ViewHolders.get(convertView,
					R.id.news_item_likeCount);
			TextView infrom = (TextView) ViewHolders.get(convertView,
					R.id.news_item_infrom);

			NewsBean data = (NewsBean) getItem(position);

			Utils.setAfinalBitmap(mActivity, data.picUrl.trim(), nImageView,
					R.drawable.morenimgmin, ImageView.ScaleType.CENTER_CROP);

			title.setText(data.title);
			info.setText(Utils.ToDB(Utils.stringFilter(data.introduce)));
			likeCount
					.setText(data.likeCount == null ? "0" : data.likeCount + "");

			infrom.setText(data.keyword);

			return convertView;
		}
	}

	private PullToRefreshBase.OnRefreshListener2<View> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// A pull-down restarts paging from offset 0 with the SECONDLOAD type, so the result
			// replaces the list.
			mintStart = 0;
			isNoMoreMsg = false;
			newsTaskType = SECONDLOAD;
			new LoadNewsTask(false, LoadNewsTask.TASK_TYPE_REFRESH,
					newsTaskType).execute("");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// A pull-up keeps mintStart and newsTaskType, so it asks for the page after the last
			// one loaded.
			new LoadNewsTask(false, LoadNewsTask.TASK_TYPE_LOAD_MORE,
					newsTaskType).execute("");
		}
	};

	@Override
	public void onDestroy() {

		// A fresh token makes the running carousel thread exit after its current sleep.
		lastOfToken = getToken();
		super.onDestroy();

	}
}
