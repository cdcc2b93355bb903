/*
 * Shows an article paragraph by paragraph in a chosen page language, and lets the reader browse,
 * like, report and submit user translations of each paragraph. onCreate parses the article from
 * the intent, builds the views and calls initData. initData posts two requests: one for the
 * paragraphs, favorite flag, completion rates and translation rules, and one for the report
 * reasons that fill the report dialog. SentenceAdapter keeps each row's panel state in its
 * SentenceBean, plus the shared fields currentPosition, currentLanId and myTrans, so a recycled
 * row can be rebuilt on bind. mTransLanguageId is the page language and fills sourceList;
 * currentLanId picks another target language whose translations fill transList.
 */
package com.dorraria.ykcs.read;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JLogUtils;
import com.jsoft.jfk.utils.JToastUtils;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.comm.ImageAlbumActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.ArticleBean;
import com.dorraria.ykcs.http.bean.LanguageTransBean;
import com.dorraria.ykcs.http.bean.ReadRoastBean;
import com.dorraria.ykcs.http.bean.SentenceBean;
import com.dorraria.ykcs.http.bean.TransLanRuleBean;
import com.dorraria.ykcs.http.bean.UserBean;
import com.dorraria.ykcs.http.result.GetArticleDetailResult;
import com.dorraria.ykcs.http.result.GetReadTransRoastList;
import com.dorraria.ykcs.http.result.GetSentenceTransListResult;
import com.dorraria.ykcs.http.result.LikeOrReportSentenceTransResult;
import com.dorraria.ykcs.http.result.SimpleBooleanResult;
import com.dorraria.ykcs.http.result.SubmitSentenceTransResult;
import com.dorraria.ykcs.loginregistration.LoginActivity;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.uitls.DeviceInfoUtil;
import com.dorraria.ykcs.uitls.MoveListerner;
import com.dorraria.ykcs.uitls.ShareUtils;
import com.dorraria.ykcs.widget.AutoHeightImageView;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.NumberProgressBar;
import com.dorraria.ykcs.widget.RippleView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * 译读文章页面
 * 
 */
public class ReadDetailTransActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Also assigned to the base activity's ClassName in onCreate, and used as the log tag in every
	 * error listener.
	 */
	public static final String TAG = "ReadDetailTransActivity";

	private RippleView rv_back;
	private RippleView rv_share;
	private RippleView rv_favorite;

	private ImageView img_favorite;

	private RecyclerView recyclerView;
	private SentenceAdapter mAdapter;

	private RelativeLayout rl_bottom;
	private LinearLayout ll_languages;

	/**
	 * Raw JSON text from the "data" extra. It is kept so tapping the source-language circle can
	 * hand the same article to ReadDetailActivity; it is empty when the page was opened by
	 * articleId alone.
	 */
	private String data;

	/**
	 * The article model shared by almost every method. initData's reply fills its sentenceList,
	 * language_list, gold_rule, completionRate and collection, and the adapter reads them on every
	 * bind.
	 */
	private ArticleBean mArticleBean;

	private AlertDialog mReportAlertDialog;// 举报原因选择弹窗

	private AlertDialog mSubmitResultAlertDialog;// 提交翻译成功弹窗

	/**
	 * Changed only by tapping a completion circle in refreshLanguageProgress, which then reloads
	 * the page. The adapter compares currentLanId with it to decide whether a fetched list is
	 * stored as sourceList or as transList.
	 */
	private int mTransLanguageId;// 译文语种ID

	private int totalScrollHeight;

	private int bigImageHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readdetail_activity2);

		ClassName = TAG;
		PageName = "它文页面";

		data = getIntent().getStringExtra("data");
		// Falls back to Conf.DefaultLanguageId when the intent carries no "lanId".
		mTransLanguageId = getIntent().getIntExtra("lanId", Conf.DefaultLanguageId);
		mArticleBean = JSON.parseObject(data, ArticleBean.class);
		String articleId = getIntent().getStringExtra("articleId");
		// When no article bean could be built from the extra, a bare bean holding only the
		// articleId extra is used, so initData can still request the article by id.
		if (mArticleBean == null) {
			mArticleBean = new ArticleBean();
			mArticleBean.articleId = articleId;
		}

		// initView must run before initData, because the reply handlers write into mAdapter and
		// img_favorite, which initView creates.
		initView();

		initData();
		// Read after initData has only queued its requests. Statistics are recorded here only for
		// 1 and 2, each with the name of the page language; any other value records nothing.
		this.from = getIntent().getIntExtra("from", 0);
		switch (from) {
		case 1:// 首页到它文

			Properties pros = new Properties();
			pros.put("语种名称",
					CommonUtil.getLanguageNameById(this, mTransLanguageId));
			StatService.trackCustomKVEvent(this, "首页到它文", pros);

			break;
		case 2:// 原文到它文

			Properties pros2 = new Properties();
			pros2.put("语种名称",
					CommonUtil.getLanguageNameById(this, mTransLanguageId));
			StatService.trackCustomKVEvent(this, "原文到它文", pros2);

			break;

		}

	}

	/**
	 * Entry-point code from the "from" extra, 0 when absent. onCreate logs an entry event for 1
	 * and 2, and onDestroy logs a return event only for 1.
	 */
	private int from;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (from == 1) {
			StatService.trackCustomEvent(this, "它文返回首页", "");
		}
		// mWebView holds only the WebView of the most recently created media row. It is null when
		// no media paragraph was ever laid out.
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	/**
	 * Binds the toolbar buttons to onClick and sets up a vertical RecyclerView with a
	 * SentenceAdapter that starts empty and has its own empty and error layouts. It also builds
	 * the submit-result dialog ahead of time; the submit handler later fills its tv_msg1 and
	 * tv_msg2 and shows it.
	 */
	private void initView() {
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		rv_back = (RippleView) findViewById(R.id.rv_back);
		rv_share = (RippleView) findViewById(R.id.rv_share);
		rv_favorite = (RippleView) findViewById(R.id.rv_favorite);
		ll_languages = (LinearLayout) findViewById(R.id.ll_languages);

		rv_back.setOnClickListener(this);
		rv_share.setOnClickListener(this);
		rv_favorite.setOnClickListener(this);
		img_favorite = (ImageView) findViewById(R.id.img_favorite);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager layout = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layout);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Starts with an empty list. The paragraph reply in initData later supplies the real data
		// through refresh.
		mAdapter = new SentenceAdapter(new ArrayList<SentenceBean>());
		mAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter,
				R.layout.default_net_error_adapter);

		recyclerView.setAdapter(mAdapter);

		// 翻译结果弹窗
		View view = LayoutInflater.from(this).inflate(
				R.layout.readdetail_activity_submit_result_dialog, null);
		mSubmitResultAlertDialog = new AlertDialog.Builder(this).setView(view)
				.create();
		tv_msg1 = (TextView) view.findViewById(R.id.tv_msg1);
		tv_msg2 = (TextView) view.findViewById(R.id.tv_msg2);
		FrameLayout fl_dialog = (FrameLayout) view.findViewById(R.id.fl_dialog);
		// A tap anywhere on the dialog's frame closes it, because the dialog has no buttons of its
		// own.
		fl_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mSubmitResultAlertDialog.dismiss();
			}
		});
		// The transparent window background leaves only the custom layout visible.
		mSubmitResultAlertDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	/**
	 * Rebuilds the row of language circles. It first adds a full circle for the source language,
	 * which opens ReadDetailActivity, then one circle per completionRate entry showing rate times
	 * 100. When completionRate is null or empty the method returns early and the old circles stay.
	 * Tapping a circle for another language switches the page language and reloads everything.
	 */
	private void refreshLanguageProgress() {
		if (mArticleBean != null && mArticleBean.completionRate != null
				&& mArticleBean.completionRate.size() > 0) {
			ll_languages.removeAllViews();
			{
				View sourLan = getLayoutInflater().inflate(
						R.layout.block_language_progress, null);
				NumberProgressBar npb_source = (NumberProgressBar) sourLan
						.findViewById(R.id.trans_progress);
				String sourcelanChar = CommonUtil
						.getLanguageCharById(mArticleBean.sourceLanguage);
				npb_source.setText(CommonUtil
						.getLanguageCharById(mArticleBean.sourceLanguage));
				npb_source.setType(NumberProgressBar.TYPE_CIRCLE);
				npb_source.setProgress(100, false);
				npb_source.setRadius(CommonUtil.dip2px(this, 15));
				npb_source.setmTextColor(getResources()
						.getColor(R.color.color_f));
				npb_source.setBackColor(getResources().getColor(
						CommonUtil.getColorByLanId(mArticleBean.sourceLanguage)));
				// Codes of three or more characters get 12dp text so they fit inside the
				// 15dp-radius circle.
				if (sourcelanChar.length() >= 3) {
					npb_source.setTextSize(CommonUtil.dip2px(this, 12));
				}
				npb_source.setRingProgressColor(getResources().getColor(
						CommonUtil.getColorByLanId(mArticleBean.sourceLanguage)));

				npb_source.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// With the raw JSON at hand it forwards the whole article together with
						// from=2; otherwise only the article id is passed.
						if (!TextUtils.isEmpty(data)) {
							intent.putExtra("data", data);
							intent.putExtra("from", 2);
						} else {
							intent.putExtra("articleId", mArticleBean.articleId);
						}
						intent.setClass(ReadDetailTransActivity.this,
								ReadDetailActivity.class);
						startActivity(intent);
					}
				});

				ll_languages.addView(sourLan);
			}

			for (final LanguageTransBean lanTranBean : mArticleBean.completionRate) {
				View lanProgress = getLayoutInflater().inflate(
						R.layout.block_language_progress, null);
				NumberProgressBar numberProgressBar = (NumberProgressBar) lanProgress
						.findViewById(R.id.trans_progress);
				String lanChar = CommonUtil
						.getLanguageCharById(lanTranBean.languageId);
				numberProgressBar.setText(lanChar);
				if (lanChar.length() >= 3) {
					numberProgressBar.setTextSize(CommonUtil.dip2px(this, 12));
				}
				numberProgressBar.setRingProgressColor(getResources().getColor(
						CommonUtil.getColorByLanId(lanTranBean.languageId)));
				// The cast truncates: a rate of 0.456 gives 45.6, which shows as 45. The true
				// argument, unlike the source circle's false, is passed for every translation
				// circle.
				numberProgressBar.setProgress(
						(int) (lanTranBean.rate * 100), true);

				ll_languages.addView(lanProgress);

				lanProgress.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the circle of the current page language does nothing. Any other
						// circle switches mTransLanguageId and reruns initData, which reloads
						// paragraphs, circles and report reasons for that language.
						if (mTransLanguageId != lanTranBean.languageId) {
							mTransLanguageId = lanTranBean.languageId;
							initData();
						}
					}
				});
			}
		}
	}

	/**
	 * Opens the progress dialog and posts the paragraph request with type "translation", the
	 * article id, the page language and the user id. It then posts the report-reason request with
	 * the same parameters. Only the paragraph reply and its error listener dismiss the dialog.
	 */
	private void initData() {
		// 重新加载数据
		DialogProgress.show(this);
		Map<String, Object> params = HttpCore.getDefaultParam(this);
		params.put("articleId", mArticleBean.articleId);
		params.put("type", "translation");
		// Logged-out readers send an empty userId rather than omitting the key.
		params.put("userId", hasLogin() ? MApplication.mApplication.mUserBean.userId : "");
		params.put("languageId", "" + mTransLanguageId);
		String strParam = JSON.toJSONString(params);

		JCall.JsonResultRequest(
				Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getOriginalParagraph),
				strParam,
				GetArticleDetailResult.class,
				new Listener<GetArticleDetailResult>() {

					@Override
					public void onResponse(GetArticleDetailResult response) {
						// The progress dialog is dismissed on every reply. A reply that is not a
						// success with data shows the failure message and the error layout.
						if ("1".equalsIgnoreCase(response.result)
								&& response.data != null) {
							// On success the favorite flag, completion rates, paragraphs and
							// translation rules are all copied into mArticleBean before any UI
							// update reads them.
							mArticleBean.collection = response.data.collection;
							mArticleBean.completionRate = response.data.completionRate;
							img_favorite
									.setImageResource(response.data.collection ? R.drawable.toolbar_like1
											: R.drawable.toolbar_like);
							mArticleBean.sentenceList = response.data.paragraph_list;
							// Every paragraph starts with its panel closed. iTransState is NO only
							// when haveTranslated is 0; any other value counts as translated.
							for (SentenceBean sentenceBean : mArticleBean.sentenceList) {
								// 0:没翻译过，1：翻译过
								sentenceBean.iTransState = (sentenceBean.haveTranslated == 0) ? SentenceBean.I_TRANS_STATE_NO
										: SentenceBean.I_TRANS_STATE_YES;
								sentenceBean.viewState = SentenceBean.STATE_2_NNOE;
							}
							// language_list and gold_rule must be stored before setDefaultLanId,
							// because getDefaultTransLanId walks language_list.
							mArticleBean.language_list = response.data.translation_rules.language_list;
							mArticleBean.gold_rule = response.data.translation_rules.gold_rule;

							// currentLanId is chosen before refresh, so every row binds with the
							// new target language.
							mAdapter.setDefaultLanId();

							mAdapter.refresh(mArticleBean.sentenceList);

							// The circles are rebuilt after the data so they reflect the new
							// completionRate.
							refreshLanguageProgress();

							DialogProgress.dismiss();
						} else {
							Toast.makeText(ReadDetailTransActivity.this,
									R.string.get_article_detail_failed,
									Toast.LENGTH_SHORT).show();
							DialogProgress.dismiss();
							mAdapter.refresh(null);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(ReadDetailTransActivity.this,
								R.string.get_article_detail_failed,
								Toast.LENGTH_SHORT).show();
						JLogUtils.e(TAG, "获取文章详情失败");
						DialogProgress.dismiss();

						mAdapter.refresh(null);
					}
				});

		// 加载举报原因数据
		String strParam2 = JSON.toJSONString(params);

		JCall.JsonResultRequest(
				Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getReadTransRoastList),
				strParam2, GetReadTransRoastList.class,
				new Listener<GetReadTransRoastList>() {

					@Override
					public void onResponse(GetReadTransRoastList response) {
						// The report dialog is created only on a successful reply with data. Until
						// then mReportAlertDialog stays as it was, null on the first load, and
						// tv_report's handler skips showing it.
						if ("1".equalsIgnoreCase(response.result)
								&& response.data != null) {
							createReportDialog(response.data.tucao_list);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						JLogUtils.e(TAG, "获取吐槽列表失败");
					}
				});
	}

	/**
	 * Builds a new dialog on each call, replacing the previous one, with one ReportAdapter row per
	 * reason. The dialog is shown later from tv_report's handler.
	 */
	private void createReportDialog(ArrayList<ReadRoastBean> list) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.readdetail_activity_report_dialog, null);
		mReportAlertDialog = new AlertDialog.Builder(this).setView(view)
				.create();
		ListView listView = (ListView) view.findViewById(R.id.listview);

		ReportAdapter adapter = new ReportAdapter(list);
		listView.setAdapter(adapter);
	}

	/**
	 * There are three outcomes. A logged-out user gets a toast and LoginActivity; an
	 * already-collected article gets a toast and no request; otherwise the favorite request is
	 * posted. The statistic is recorded when the request is sent, not when it succeeds.
	 */
	private void favorite() {
		if (!hasLogin()) {
			Toast.makeText(this, R.string.you_have_not_login, Toast.LENGTH_SHORT)
					.show();
			startActivity(new Intent(this, LoginActivity.class));
		} else if (mArticleBean.collection) {
			Toast.makeText(this, R.string.article_has_collected,
					Toast.LENGTH_SHORT).show();
		} else {
			Map<String, Object> params = HttpCore.getDefaultParam(this);
			params.put("articleId", mArticleBean.articleId);
			params.put("userId", MApplication.mApplication.mUserBean.userId);
			String strParam = JSON.toJSONString(params);

			JCall.JsonResultRequest(
					Method.POST,
					Conf.Url.GetUrLPath(Conf.Url.HTTPURL_favoriteArticle),
					strParam, SimpleBooleanResult.class,
					new Listener<SimpleBooleanResult>() {

						@Override
						public void onResponse(SimpleBooleanResult response) {
							DialogProgress.dismiss();
							// Success with data true marks the article collected and switches the
							// icon. Success with data false changes nothing and shows no message;
							// any other result shows the server's msg.
							if ("1".equalsIgnoreCase(response.result)) {
								if (response.data) {
									mArticleBean.collection = true;
									Toast.makeText(ReadDetailTransActivity.this,
											R.string.favorite_succeed,
											Toast.LENGTH_SHORT).show();
									img_favorite
											.setImageResource(R.drawable.toolbar_like1);
								}
							} else {
								Toast.makeText(ReadDetailTransActivity.this,
										response.msg, Toast.LENGTH_SHORT)
										.show();
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							JLogUtils.e(TAG, "收藏文章失败");
							DialogProgress.dismiss();
						}
					});

			// 统计
			StatService.trackCustomEvent(this, "译读文章收藏", "");
		}
	}

	@Override
	public void onClick(View v) {
		// Back and share run 400 ms later through a Handler. The isFinishing check skips them if
		// the page is already closing by then; the favorite button acts at once.
		switch (v.getId()) {
		case R.id.rv_back:
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isFinishing()) {
						finish();
					}
				}
			}, 400);
			break;
		case R.id.rv_favorite:
			favorite();
			break;
		case R.id.rv_share:
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isFinishing()) {
						// When logged in, "&userId=" plus the id is appended to PARENT_URL plus
						// shareLink. For example, shareLink "s?a=1" and user 7 give PARENT_URL +
						// "s?a=1&userId=7". An empty description falls back to the default share
						// text, and an empty thumbnail to a fixed image address.
						String userId = "";
						if (hasLogin()) {
							userId = "&userId=" + MApplication.mApplication.mUserBean.userId;
						}
						ShareUtils
								.showShare(
										ReadDetailTransActivity.this,
										mArticleBean.articleTitle,
										Conf.Url.PARENT_URL
												+ mArticleBean.shareLink
												+ userId,
										TextUtils
												.isEmpty(mArticleBean.description) ? getString(R.string.share_default_text)
												: mArticleBean.description,
										TextUtils
												.isEmpty(mArticleBean.thumbImg) ? "http://share.example/images/default.png"
												: mArticleBean.thumbImg, true,
										null);
					}
				}
			}, 400);

			// 统计
			StatService.trackCustomEvent(this, "译读文章分享", "");
			// The share statistic is recorded at tap time, before the delayed share runs.
			break;
		}
	}

	/**
	 * Lists the report reasons in the report dialog. Tapping a row closes the dialog 300 ms later
	 * and posts a report (type "3") with the reason's code for currentTransId, the translation
	 * that tv_report stored when it opened the dialog. getItemId gives 0 for every row.
	 */
	private class ReportAdapter extends BaseAdapter {

		ArrayList<ReadRoastBean> mList;

		public ReportAdapter(ArrayList<ReadRoastBean> list) {
			this.mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row inflates its layout and stores a ViewHolder in the tag; a reused row takes
			// the holder from convertView.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.readdetail_activity_report_adapter, null);
				ViewHolder holder = new ViewHolder();
				holder.tv_reason = (TextView) convertView
						.findViewById(R.id.tv_reason);
				holder.rv_item = (RippleView) convertView
						.findViewById(R.id.rv_item);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tv_reason.setText(mList.get(position).msg);
			// The listener is replaced on every bind because position, and so the reason code,
			// changes when a row is reused.
			holder.rv_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							mReportAlertDialog.dismiss();
							// A logged-out user only sees a toast; no login screen is opened from
							// here.
							if (!hasLogin()) {
								Toast.makeText(ReadDetailTransActivity.this,
										R.string.you_have_not_login,
										Toast.LENGTH_SHORT).show();
							} else {
								// The paragraph comes from the adapter's open row,
								// currentPosition. The entry being checked is the one on show:
								// sourceList at currentSourceIndex when isShowSourceList is set,
								// otherwise transList at currentTransIndex. Reporting one's own
								// translation stops with a toast before any request.
								SentenceBean sentenceBean = mAdapter
										.getData().get(
												mAdapter.currentPosition);
								if (sentenceBean != null) {
									if (sentenceBean.isShowSourceList) {
										if (TextUtils.equals(sentenceBean.sourceList
												.get(sentenceBean.currentSourceIndex).userId, MApplication.mApplication.mUserBean.userId)) {
											Toast.makeText(
													ReadDetailTransActivity.this,
													R.string.you_can_not_report_yourself,
													Toast.LENGTH_SHORT).show();
											return;
										}
									} else {
										if (sentenceBean != null) {
											if (TextUtils.equals(sentenceBean.transList
													.get(sentenceBean.currentTransIndex).userId, MApplication.mApplication.mUserBean.userId)) {
												Toast.makeText(
														ReadDetailTransActivity.this,
														R.string.you_can_not_report_yourself,
														Toast.LENGTH_SHORT)
														.show();
												return;
											}
										}
									}
									DialogProgress
											.show(ReadDetailTransActivity.this);
									Map<String, Object> params = HttpCore
											.getDefaultParam(ReadDetailTransActivity.this);
									params.put("translateId",
											currentTransId);
									// "3" marks a report on the shared like-or-report endpoint;
									// the like button sends "2" there with an empty code.
									params.put("type", "3");
									params.put("userId",
											MApplication.mApplication.mUserBean.userId);
									params.put("code", "" + mList.get(position).code);
									String strParam = JSON
											.toJSONString(params);

									com.dorraria.ykcs.http.JCall.JsonResultRequest(
											Method.POST,
											Conf.Url.GetUrLPath(Conf.Url.HTTPURL_sentenceTransLikeOrReport),
											strParam,
											LikeOrReportSentenceTransResult.class,
											new Listener<LikeOrReportSentenceTransResult>() {

												@Override
												public void onResponse(
														LikeOrReportSentenceTransResult response) {
													DialogProgress.dismiss();
													if ("1"
															.equalsIgnoreCase(response.result)) {
														Toast.makeText(
																ReadDetailTransActivity.this,
																R.string.report_succeed,
																Toast.LENGTH_SHORT)
																.show();

														// 统计
														StatService
																.trackCustomEvent(
																		ReadDetailTransActivity.this,
																		"译读举报",
																		"");
													} else {
														Toast.makeText(
																ReadDetailTransActivity.this,
																response.msg,
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											}, new ErrorListener() {

												@Override
												public void onErrorResponse(
														VolleyError arg0) {
													JLogUtils.e(TAG, "举报失败");
													DialogProgress.dismiss();
												}
											});
								}
							}
						}
					}, 300);

				}
			});

			return convertView;
		}

		public final class ViewHolder {
			public TextView tv_reason;
			public RippleView rv_item;
		}

	}

	/**
	 * 判断当前原文是否只有一种语言翻译结果
	 * 
	 * @return
	 */
	private boolean isSingleLanTrans() {
		// True only for exactly one rule; language_list must already be loaded, since its size is
		// read directly.
		return mArticleBean.language_list.size() == 1;
	}

	/**
	 * 获取第一个可用的翻译语种ID
	 * 
	 * @return
	 */
	private int getFirstTransLanId() {
		// language_list must hold at least one rule, because get(0) is called without a check.
		return mArticleBean.language_list.get(0).translationLanguage;
	}

	/**
	 * 判断某语种是否是译文语种
	 * 
	 * @return
	 */
	private boolean isTransLan(int lanId) {
		for (TransLanRuleBean lanBean : mArticleBean.language_list) {
			if (lanBean.translationLanguage == lanId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns translationNum of the first rule whose translationLanguage matches lanId, or 0 when
	 * none matches. showInputTrans treats 0 as no limit.
	 */
	private int getMaxTransNumByTransId(int lanId) {
		for (TransLanRuleBean lanRuleBean : mArticleBean.language_list) {
			if (lanRuleBean.translationLanguage == lanId) {
				return lanRuleBean.translationNum;
			}
		}
		return 0;
	}

	/**
	 * 获取默认翻译语种ID
	 * 
	 * @return
	 */
	private int getDefaultTransLanId() {
		// Picks the adapter's target language. With one rule it is that rule's language. Logged
		// out, it is the first listed language that is neither the page language nor the source
		// language. Logged in, the user's mother tongue, first language and second language are
		// tried in turn; each must be set (>0), differ from both those languages and appear in
		// language_list. Then the first eligible list entry is used. Example: page 2, source 1,
		// list [2,3,5], mother tongue 5 gives 5; logged out it gives 3.
		if (isSingleLanTrans()) {
			return getFirstTransLanId();
		} else {
			if (!hasLogin()) {
				// 取选择列表中的第一项
				for (TransLanRuleBean lanBean : mArticleBean.language_list) {
					// The empty if-body skips the page and source languages; the first other entry
					// is returned.
					if (lanBean.translationLanguage == mTransLanguageId
							|| lanBean.translationLanguage == mArticleBean.sourceLanguage) {
					} else {
						return lanBean.translationLanguage;
					}
				}
			} else {
				UserBean userBean = MApplication.mApplication.mUserBean;
				// 是否有母语
				if (userBean.mother_tongue > 0) {
					if (userBean.mother_tongue != mTransLanguageId
							&& userBean.mother_tongue != mArticleBean.sourceLanguage) {
						if (isTransLan(userBean.mother_tongue)) {
							return userBean.mother_tongue;
						}
					}
				}
				// 是否有第一语言
				if (userBean.firstLanguage > 0) {
					if (userBean.firstLanguage != mTransLanguageId
							&& userBean.firstLanguage != mArticleBean.sourceLanguage) {
						if (isTransLan(userBean.firstLanguage)) {
							return userBean.firstLanguage;
						}
					}
				}
				// 是否有第二语言
				if (userBean.secondLanguage > 0) {
					if (userBean.secondLanguage != mTransLanguageId
							&& userBean.secondLanguage != mArticleBean.sourceLanguage) {
						if (isTransLan(userBean.secondLanguage)) {
							return userBean.secondLanguage;
						}
					}
				}
				// 取选择列表中的第一项
				for (TransLanRuleBean lanBean : mArticleBean.language_list) {
					if (lanBean.translationLanguage == mTransLanguageId
							|| lanBean.translationLanguage == mArticleBean.sourceLanguage) {
					} else {
						return lanBean.translationLanguage;
					}
				}
			}
		}
		// Reached when no listed language qualified, so the first rule is returned even if it is
		// the page or source language.
		return getFirstTransLanId();
	}

	/**
	 * Binds paragraph rows, each with a panel that can be closed (STATE_2_NNOE) or can show the
	 * page-language list, the other-language list, the input box or the language chooser. The
	 * state is kept in SentenceBean.viewState, and bindBaseSentenceView replays it for the open
	 * row. Only one row is open at a time, tracked by currentPosition.
	 */
	public class SentenceAdapter extends
			BaseRecyclerviewAdapter<SentenceBean> {

		/**
		 * -1 means no row is open. ReportAdapter reads it to find the paragraph being reported,
		 * and the TextWatcher uses it to decide which row owns myTrans.
		 */
		public int currentPosition = -1;// 当前点击位置

		/**
		 * Target language for submissions and for transList. It is -1 until setDefaultLanId runs
		 * after the data loads.
		 */
		public int currentLanId = -1;// 当前语种ID

		/**
		 * Holds currentLanId while showInputTrans forces the page language for a paragraph with no
		 * page translation. A value above 0 is restored on the next opening, and the field then
		 * goes back to -1.
		 */
		public int currentLanId_old = -1;

		/**
		 * Draft text of the open row's input box. It survives rebinds and is put back into
		 * et_trans when the row binds in STATE_2_INPUT.
		 */
		public String myTrans = "";

		public SentenceAdapter(ArrayList<SentenceBean> List) {
			super(List, ReadDetailTransActivity.this);
			this.isAnim = false;
			ANIMATED_ITEMS_COUNT = 7;
		}

		/**
		 * Called after each data load and after returning from a successful login, because the
		 * default depends on the logged-in user's languages.
		 */
		public void setDefaultLanId() {
			currentLanId = getDefaultTransLanId();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View view;

			RecyclerView.ViewHolder holder = null;

			// The base adapter gets the first chance, for its empty and error rows; only when it
			// returns null is the view type matched here.
			if (super.onCreateViewHolder(parent, viewType) != null) {
				holder = super.onCreateViewHolder(parent, viewType);
			} else {
				switch (viewType) {
				case SentenceBean.VIEW_TYPE_HEADER:
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.readdetail_header_adapter, parent, false);
					holder = new HeaderViewHolder(view);
					break;
				case SentenceBean.VIEW_TYPE_IMAGE:
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.readdetail_image_adapter, parent, false);
					ImageViewHolder imageViewHolder = new ImageViewHolder(view);
					holder = imageViewHolder;
					break;
				case SentenceBean.VIEW_TYPE_NORMAL:
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.readdetail_sentence_adapter, parent,
							false);
					NormalViewHolder normalViewHolder = new NormalViewHolder(
							view);
					holder = normalViewHolder;
					break;
				case SentenceBean.VIEW_TYPE_IMAGELIST:// 图片列表
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.readdetail_image_list_adapter, parent,
							false);
					ImageListViewHolder imgListViewHolder = new ImageListViewHolder(
							view);
					holder = imgListViewHolder;
					break;

				case SentenceBean.VIEW_TYPE_MEDIA:
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.readdetail_web_adapter, parent, false);
					VideoViewHolder videoViewHolder = new VideoViewHolder(view);
					// Only the newest media WebView is kept for onDestroy. JavaScript, a wide
					// viewport, overview mode and a 25% initial scale let the page fit the row.
					mWebView = videoViewHolder.webView;
					videoViewHolder.webView.getSettings().setJavaScriptEnabled(
							true);
					videoViewHolder.webView.getSettings()
							.setUseWideViewPort(true);
					videoViewHolder.webView.getSettings()
							.setLoadWithOverviewMode(true);
					videoViewHolder.webView.setInitialScale(25);// 为25%，最小缩放等级

					videoViewHolder.webView
							.setWebChromeClient(new WebChromeClient() {
							});
					// Every link loads inside the same WebView. A finished page dismisses the
					// progress dialog; a load error swaps in a bundled error page and shows a
					// toast.
					videoViewHolder.webView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							view.loadUrl(url);
							return true;
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							DialogProgress.dismiss();
						}

						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
						}

						@Override
						public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
							view.loadUrl("file:///android_asset/pageerror.html");
							JToastUtils.showShort(ReadDetailTransActivity.this,
									"网络连接失败 ,请连接网络。");
						}
					});
					holder = videoViewHolder;
					break;
				// Unrecognised view types get a placeholder row, so binding never lacks a holder.
				default:
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.unknown_item_adapter, parent, false);
					UnKnownViewHolder unknownViewHolder = new UnKnownViewHolder(
							view);
					holder = unknownViewHolder;
					break;
				}
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The base bind runs first. In empty or error mode no paragraph is bound; the error
			// row's refresh text reruns initData.
			super.onBindViewHolder(holder, position);
			if (isEmpty || isNetError) {
				if (isNetError) {
					NetErrorViewHolder netErrorViewHolder = (NetErrorViewHolder) holder;
					netErrorViewHolder.tv_refresh
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									initData();
								}
							});
				}
			} else {
				int viewType = getItemViewType(position);
				SentenceBean bean;
				switch (viewType) {
				case SentenceBean.VIEW_TYPE_HEADER:
					HeaderViewHolder head = (HeaderViewHolder) holder;
					// The header row hides its image and shows the article source (an empty string
					// when missing) and page views, then gets the same translation panel as a
					// normal paragraph.
					head.sdv_header.setVisibility(View.GONE);
					head.tv_sourceFrom
							.setText(TextUtils.isEmpty(mArticleBean.source) ? ""
									: mArticleBean.source);
					head.tv_viewCount.setText(mArticleBean.pageview);
					bindBaseSentenceView(head, position);
					break;
				case SentenceBean.VIEW_TYPE_IMAGE:
					ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
					bean = getItem(position);
					JCall.loadImage(bean.url, imageViewHolder.image,
							R.drawable.default_image_m,
							R.drawable.default_image_m);

					break;
				case SentenceBean.VIEW_TYPE_NORMAL:
					NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
					bindBaseSentenceView(normalViewHolder, position);
					break;
				case SentenceBean.VIEW_TYPE_MEDIA:
					VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
					// The video page loads only on the first bind of a holder for that URL. The
					// WebView's tag remembers the URL it loaded.
					String videoUrl = Conf.Url
							.GetUrLPath(getItem(position).url);
					if (!videoUrl.equals(videoViewHolder.webView.getTag())) {
						videoViewHolder.webView.setTag(videoUrl);
						FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) videoViewHolder.webView
								.getLayoutParams();
						layoutParams.width = DeviceInfoUtil
								.getScreenWidth(ReadDetailTransActivity.this);
						layoutParams.height = layoutParams.width * 9 / 16;
						videoViewHolder.webView.setLayoutParams(layoutParams);
						videoViewHolder.webView.loadUrl(videoUrl);
					}
					break;
				case SentenceBean.VIEW_TYPE_IMAGELIST:
					ImageListViewHolder imageListViewHolder = (ImageListViewHolder) holder;
					bean = getItem(position);
					final String imgUrls = bean.url;
					// url holds image addresses separated by semicolons. "a;b;c" shows a count of
					// 3, loads "a" as the cover, and a tap passes the whole string to
					// ImageAlbumActivity. An empty url leaves the row as it was bound before.
					if (!TextUtils.isEmpty(imgUrls)) {
						String[] images = imgUrls.split(";");
						imageListViewHolder.tv_size.setText(images.length + "");

						JCall.loadImage(images[0], imageListViewHolder.image,
								R.drawable.default_image_m,
								R.drawable.default_image_m);

						imageListViewHolder.image
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent albumIntent = new Intent();
										albumIntent.putExtra("data", imgUrls);
										albumIntent
												.setClass(
														ReadDetailTransActivity.this,
														ImageAlbumActivity.class);
										startActivity(albumIntent);
									}
								});
					}
					break;

				}
			}
		}

		/**
		 * 绑定基本View，展示原文
		 * 
		 * @param normalViewHolder
		 * @param position
		 */
		@SuppressWarnings("deprecation")
		public void bindBaseSentenceView(final BaseTransSentenceViewHolder normalViewHolder, final int position) {
			// The sentence text is restored first, because restoreSentenceContent also resets the
			// text colour; the colour lines below must come after it. A row that is not open has
			// all panels closed and its input cleared. The open row replays its viewState. Every
			// listener then captures this bind's position.
			restoreSentenceContent(position, normalViewHolder);
			if (currentPosition != position) {
				normalViewHolder.fl_operate.setVisibility(View.GONE);
				normalViewHolder.rl_trans_input.setVisibility(View.GONE);
				normalViewHolder.rl_other_trans.setVisibility(View.GONE);
				normalViewHolder.ll_chose_language.setVisibility(View.GONE);
				normalViewHolder.rv_source.setVisibility(View.VISIBLE);
				// Clearing the input stops a recycled holder from showing another paragraph's
				// draft; the TextWatcher ignores it because this row is not currentPosition.
				normalViewHolder.et_trans.setText("");

				normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_6));
			} else {
				normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_b));

				SentenceBean bean = getItem(position);
				switch (bean.viewState) {
				case SentenceBean.STATE_2_NNOE:
					normalViewHolder.fl_operate.setVisibility(View.GONE);
					normalViewHolder.rl_trans_input.setVisibility(View.GONE);
					normalViewHolder.rl_other_trans.setVisibility(View.GONE);
					normalViewHolder.ll_chose_language.setVisibility(View.GONE);
					normalViewHolder.rv_source.setVisibility(View.VISIBLE);
					if (getItemViewType(position) == SentenceBean.VIEW_TYPE_HEADER) {
						((HeaderViewHolder) normalViewHolder).tv_sourceFrom.setVisibility(View.VISIBLE);
						((HeaderViewHolder) normalViewHolder).tv_viewCount.setVisibility(View.VISIBLE);
					}
					// Restored a second time inside the open branch; the panel state has just been
					// set, and the colour set above is overwritten back to textcolor_6.
					restoreSentenceContent(position, normalViewHolder);
					break;
				case SentenceBean.STATE_2_SOURCE_LIST:
					showTransList(position, normalViewHolder, true);
					break;
				case SentenceBean.STATE_2_TRANS_LIST:
					showTransList(position, normalViewHolder, false);
					break;
				case SentenceBean.STATE_2_INPUT:
					showInputTrans(position, normalViewHolder);
					// The input panel gets the draft kept in myTrans, since the holder may have
					// been reused.
					normalViewHolder.et_trans.setText(myTrans);
					break;
				case SentenceBean.STATE_2_CHOOSE_LAN:
					showChooseLanguage(position, normalViewHolder);
					break;
				}
				
			}
			normalViewHolder.rv_source
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 显示或隐藏翻译操作区域
							if (normalViewHolder.fl_operate.getVisibility() == View.VISIBLE) {
								normalViewHolder.fl_operate
										.setVisibility(View.GONE);
								normalViewHolder.rl_trans_input.setVisibility(View.GONE);
								normalViewHolder.rl_other_trans.setVisibility(View.GONE);
								normalViewHolder.ll_chose_language.setVisibility(View.GONE);
								normalViewHolder.tv_source
										.setTextColor(getResources().getColor(
												R.color.textcolor_6));
								currentPosition = -1;
								getItem(position).viewState = SentenceBean.STATE_2_NNOE;

								restoreSentenceContent(position,
										normalViewHolder);
							} else {
								// 统计
								StatService.trackCustomEvent(
										ReadDetailTransActivity.this, "原文段落点击",
										"");

								// Opening a row always starts both translation lists at their
								// first entry.
								getItem(position).currentSourceIndex = 0;
								getItem(position).currentTransIndex = 0;
								normalViewHolder.tv_source
										.setTextColor(getResources().getColor(
												R.color.textcolor_b));
								int lastPosition = currentPosition;
								currentPosition = position;
								// The draft is taken from this row's own input box, which the
								// closed bind left empty.
								myTrans = normalViewHolder.et_trans.getText().toString();
								// The previously open row is set back to closed and rebound, so
								// only one panel is open at a time.
								if (lastPosition != -1 && lastPosition != position) {
									getItem(lastPosition).viewState = SentenceBean.STATE_2_NNOE;
									notifyItemChanged(lastPosition);
								}
								
								SentenceBean sentenceBean = getItem(position);
								// A paragraph with no page-language translation goes straight to
								// input. Otherwise the page-language list is fetched while
								// sourceList is null or empty, and then reused.
								if (sentenceBean.ykcsParagraphTranslate == null) {
									showInputTrans(position, normalViewHolder);
								} else {
									// A target language stored by showInputTrans is put back
									// before the lists are shown.
									if (currentLanId_old > 0) {
										currentLanId = currentLanId_old;
										currentLanId_old = -1;
									}
									// A paragraph whose page-language list has not been fetched
									// triggers a fetch, which then shows the list. Otherwise the
									// cached lists are reused with no request.
									if (sentenceBean.sourceList == null || sentenceBean.sourceList.size() == 0) {
										getTransList(position, normalViewHolder,mTransLanguageId, true);
									} else {
										if (sentenceBean.transList != null
												&& sentenceBean.transList.size() > 0) {
											// When the first other-language entry is the user's
											// own, that list is opened; otherwise the
											// page-language list is shown.
											if (hasLogin()&& sentenceBean.transList.get(0).userId
													.equals(MApplication.mApplication.mUserBean.userId)) {
												showTransList(position,normalViewHolder, false);
											} else {
												showTransList(position, normalViewHolder, true);
											}

										} else {
											showTransList(position, normalViewHolder, true);
										}
									}
								}

							}
						}
					});

			normalViewHolder.img_input_close
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							normalViewHolder.rl_trans_input.setVisibility(View.GONE);
							normalViewHolder.ll_chose_language.setVisibility(View.GONE);
							getItem(position).viewState = SentenceBean.STATE_2_SOURCE_LIST;
							normalViewHolder.tv_i_trans.setVisibility(View.VISIBLE);

							// 统计
							StatService.trackCustomEvent(ReadDetailTransActivity.this,"译读翻译取消", "");
						}
					});

			normalViewHolder.img_input_curLan
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The language switch works only when the article has more than one
							// rule and the paragraph already has a page-language translation; in
							// every other case the same toast appears.
							if (mArticleBean.language_list.size() != 1) {
								SentenceBean sentenceBean = getItem(position);
								if (sentenceBean.ykcsParagraphTranslate == null) {
									Toast.makeText(
											ReadDetailTransActivity.this,
											R.string.please_trans_in_the_source_page,
											Toast.LENGTH_SHORT).show();
								} else {
									sentenceBean.viewState = SentenceBean.STATE_2_CHOOSE_LAN;

									showChooseLanguage(position,
											normalViewHolder);
								}

							} else {
								Toast.makeText(
										ReadDetailTransActivity.this,
										R.string.please_trans_in_the_source_page,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			normalViewHolder.btn_submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// startActivityForResult is used here, unlike the like and report buttons, so
					// onActivityResult can recompute the default language after login.
					if (!hasLogin()) {
						Toast.makeText(
								ReadDetailTransActivity.this,
								R.string.you_have_not_login,
								Toast.LENGTH_SHORT).show();
						startActivityForResult(new Intent(
								ReadDetailTransActivity.this, LoginActivity.class),
								Conf.REQUEST_CODE_LOGIN);
					} else {
						String content = normalViewHolder.et_trans
								.getText()
								.toString();
						// Whitespace-only text counts as empty: "   " trims to length 0 and is
						// refused.
						if (content.trim().length() == 0) {
							Toast.makeText(
									ReadDetailTransActivity.this,
									R.string.empty_trans,
									Toast.LENGTH_SHORT).show();
						} else {
							DialogProgress.show(ReadDetailTransActivity.this);
							Map<String, Object> params = HttpCore.getDefaultParam(ReadDetailTransActivity.this);
							params.put("articleId",
									mArticleBean.articleId);
							// The paragraph id comes from mArticleBean.sentenceList at this row's
							// position, and the language sent is currentLanId, not the page
							// language.
							params.put("paragraphId",
									mArticleBean.sentenceList.get(
											position).paragraphId);
							params.put("languageId", "" + currentLanId);
							params.put("userId",
									MApplication.mApplication.mUserBean.userId);
							params.put("nickName",
									MApplication.mApplication.mUserBean.nick_name);
							params.put("translation", content);
							params.put("isTranslationList", "1");
							String strParam = JSON.toJSONString(params);

							com.dorraria.ykcs.http.JCall.JsonResultRequest(
									Method.POST,
									Conf.Url.GetUrLPath(Conf.Url.HTTPURL_submitTranslation),
									strParam,
									SubmitSentenceTransResult.class,
									new Listener<SubmitSentenceTransResult>() {

										@Override
										public void onResponse(
												SubmitSentenceTransResult response) {
											if ("1"
													.equalsIgnoreCase(response.result)) {
												DialogProgress
														.dismiss();
												if (response.data != null) {
													normalViewHolder.et_trans.setText("");
													int ranking = response.data.ranking;
													// Under the "top_three_gold" rule, rankings 0 to 3
													// choose a rank message and show the awarded gold in
													// a coloured HTML font; any other ranking shows the
													// two general messages, and the dialog then opens.
													// Example: ranking 2 with 5 gold shows the rank2
													// text and reward_gold, then a coloured 5, then ge.
													// Any other rule shows a plain success toast.
													if (mArticleBean.gold_rule.equals("top_three_gold")) {
														switch (ranking) {
														case 0:
															{
																tv_msg1.setText(R.string.read_trans_result_rank0);
																String textHtml = getString(R.string.reward_gold)+ "<font size=\"5\" color=\"#F0C639\">"+ response.data.gold + "</font>"+ getString(R.string.ge);
																tv_msg2.setText(Html.fromHtml(textHtml));
															}
															break;
														case 1:
															{
																tv_msg1.setText(R.string.read_trans_result_rank1);
																String textHtml = getString(R.string.reward_gold)+ "<font size=\"5\" color=\"#F0C639\">"+ response.data.gold + "</font>"+ getString(R.string.ge);
																tv_msg2.setText(Html.fromHtml(textHtml));
															}
															break;
														case 2:
															{
																tv_msg1.setText(R.string.read_trans_result_rank2);
																String textHtml = getString(R.string.reward_gold)+ "<font size=\"5\" color=\"#F0C639\">"+ response.data.gold + "</font>"+ getString(R.string.ge);
																tv_msg2.setText(Html.fromHtml(textHtml));
															}
															break;
														case 3:
															{
																tv_msg1.setText(R.string.read_trans_result_rank3);
																String textHtml = getString(R.string.reward_gold)+ "<font size=\"5\" color=\"#F0C639\">"+ response.data.gold + "</font>"+ getString(R.string.ge);
																tv_msg2.setText(Html.fromHtml(textHtml));
															}
															break;
														default:
															tv_msg1.setText(R.string.read_trans_result_rank_other_1);
															tv_msg2.setText(R.string.read_trans_result_rank_other_2);
															break;
														}
														mSubmitResultAlertDialog.show();
													} else {
														Toast.makeText(
																ReadDetailTransActivity.this,
																R.string.translation_submit_succeed,
																Toast.LENGTH_SHORT).show();
													}

													// The paragraph is marked as translated by the user,
													// the input is hidden and the list panel opens at
													// its first entry.
													getItem(position).iTransState = SentenceBean.I_TRANS_STATE_YES;
													normalViewHolder.rl_trans_input.setVisibility(View.GONE);
													normalViewHolder.rl_other_trans.setVisibility(View.VISIBLE);
													
													getItem(position).currentTransIndex = 0;
													
													if (response.data.translation_list != null) {
														// 处理列表数据
														if (mArticleBean.language_list
																.size() == 1) {
															getItem(position).sourceList = response.data.translation_list;
															getItem(position).currentSourceIndex = 0;
															
															if (getItem(position).ykcsParagraphTranslate == null) {
																if (response.data.translation_list.size() > 0) {
																	getItem(position).ykcsParagraphTranslate = response.data.translation_list.get(0);
																}
															}
															
															showTransList(position, normalViewHolder, true);
														} else {
															if (currentLanId == mTransLanguageId) {
																getItem(position).sourceList = response.data.translation_list;
																getItem(position).currentSourceIndex = 0;
																
																if (getItem(position).ykcsParagraphTranslate == null) {
																	if (response.data.translation_list != null
																			&& response.data.translation_list.size() > 0) {
																		getItem(position).ykcsParagraphTranslate = response.data.translation_list.get(0);
																	}
																}
																
																showTransList(position, normalViewHolder, true);
															} else {
																getItem(position).transList = response.data.translation_list;

																showTransList(position, normalViewHolder, false);
															}
														}
													}

													// 统计
													StatService.trackCustomEvent(ReadDetailTransActivity.this,"译读提交译文", "");
												}
											} else {
												Toast.makeText(ReadDetailTransActivity.this,response.msg,Toast.LENGTH_LONG).show();
												DialogProgress.dismiss();
											}
										}
									}, new ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											Toast.makeText(
													ReadDetailTransActivity.this,
													R.string.submit_sentence_trans_failed,
													Toast.LENGTH_SHORT).show();
											JLogUtils.e(TAG, "提交翻译失败");
											DialogProgress
													.dismiss();
										}
									});
						}
					}
				}
			});

			normalViewHolder.img_chooseLan_close
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Closing the language chooser returns the row to the input panel.
							showInputTrans(position, normalViewHolder);
							getItem(position).viewState = SentenceBean.STATE_2_INPUT;
						}
					});
			normalViewHolder.tv_else_count
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A transList never fetched (null) is requested for currentLanId. A
							// fetched but empty list only shows a toast whose text depends on the
							// gold rule; a non-empty one is shown.
							SentenceBean sentenceBean = mList.get(position);
							if (sentenceBean.transList == null) {
								getTransList(position, normalViewHolder, currentLanId,true);
							} else {
								if (sentenceBean.transList.size() == 0) {
									Toast.makeText(ReadDetailTransActivity.this,mArticleBean.gold_rule.equals("top_three_gold")? R.string.sentence_trans_list_empty: R.string.sentence_trans_list_empty2,Toast.LENGTH_SHORT).show();
								} else {
									normalViewHolder.rl_trans_input.setVisibility(View.GONE);
									normalViewHolder.rl_other_trans.setVisibility(View.VISIBLE);
									normalViewHolder.ll_chose_language.setVisibility(View.GONE);

									showTransList(position, normalViewHolder,
											false);
								}
							}
						}
					});

			normalViewHolder.tv_i_trans.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!hasLogin()) {
						Toast.makeText(
								ReadDetailTransActivity.this,
								R.string.you_have_not_login,
								Toast.LENGTH_SHORT).show();
						startActivityForResult(new Intent(
								ReadDetailTransActivity.this, LoginActivity.class),
								Conf.REQUEST_CODE_LOGIN);
					} else {
						// For the page language the input opens at once. For another language the
						// list is fetched first the very first time, and getTransList then opens
						// the input or the list; after that the input opens directly.
						if (currentLanId == mTransLanguageId) {
							showInputTrans(position, normalViewHolder);
						} else {
							if (getItem(position).transList == null) {
								getTransList(position, normalViewHolder, currentLanId, true);
							} else {
								showInputTrans(position, normalViewHolder);
							}
						}
					}
				}
			});

			normalViewHolder.img_other_trans_close
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only this row's panel closes and its indexes go back to 0;
							// currentPosition is left as it is, so a later bind replays the closed
							// state.
							getItem(position).viewState = SentenceBean.STATE_2_NNOE;
							normalViewHolder.fl_operate.setVisibility(View.GONE);
							normalViewHolder.rl_trans_input.setVisibility(View.GONE);
							normalViewHolder.rl_other_trans.setVisibility(View.GONE);
							normalViewHolder.ll_chose_language.setVisibility(View.GONE);
							normalViewHolder.rv_source.setVisibility(View.VISIBLE);
							if (getItemViewType(position) == SentenceBean.VIEW_TYPE_HEADER) {
								((HeaderViewHolder) normalViewHolder).tv_sourceFrom.setVisibility(View.VISIBLE);
								((HeaderViewHolder) normalViewHolder).tv_viewCount.setVisibility(View.VISIBLE);
							}
							restoreSentenceContent(position, normalViewHolder);
							mList.get(position).currentSourceIndex = 0;
							mList.get(position).currentTransIndex = 0;
						}
					});
			normalViewHolder.rv_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					moveToPrev(position, normalViewHolder);
				}
			});
			normalViewHolder.rv_right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					moveToNext(position, normalViewHolder);
				}
			});
			// Horizontal swipes on the translation box move through entries: direction 0 goes to
			// the next entry, 1 to the previous; vertical moves and the end of a move are ignored.
			normalViewHolder.rl_transInfo.setOnTouchListener(new MoveListerner(ReadDetailTransActivity.this,30, 50) {
				@Override
				public void moveDirection(View v, int direction) {
					switch (direction) {
					case 0:
						moveToNext(position, normalViewHolder);
						break;
					case 1:
						moveToPrev(position, normalViewHolder);
						break;
					}
				}
				@Override
				public void moveUpAndDownDistance(MotionEvent event,int distance, int distanceY) {
				}
				@Override
				public void moveOver() {
				}
			});
			
			
			// Hidden again on every bind, even though showTransList sets its image.
			normalViewHolder.img_other_trans_curLan.setVisibility(View.INVISIBLE);
			normalViewHolder.img_other_trans_curLan
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							getItem(position).viewState = SentenceBean.STATE_2_CHOOSE_LAN;
							showChooseLanguage(position, normalViewHolder);
						}
					});
			normalViewHolder.tv_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!hasLogin()) {
						Toast.makeText(
								ReadDetailTransActivity.this,
								R.string.you_have_not_login,
								Toast.LENGTH_SHORT).show();
						startActivity(new Intent(ReadDetailTransActivity.this,LoginActivity.class));
					} else {
						// The like count is raised by one at once, before the server answers. A
						// successful reply replaces it with the server's count, and a rejected reply
						// or a network error restores the old one.
						final SentenceBean sentenceBean = getItem(position);
						final boolean likedSource = sentenceBean.isShowSourceList;
						final int likedIndex = likedSource ? sentenceBean.currentSourceIndex : sentenceBean.currentTransIndex;
						normalViewHolder.tv_praise
								.setText(getItem(position).isShowSourceList ? ""
										+ (sentenceBean.sourceList.get(
												sentenceBean.currentSourceIndex).likeNum + 1)
										: ""
												+ (sentenceBean.transList
														.get(sentenceBean.currentTransIndex).likeNum + 1));

						Map<String, Object> params = HttpCore.getDefaultParam(ReadDetailTransActivity.this);
						params.put(
								"translateId",
								getItem(position).isShowSourceList ? sentenceBean.sourceList
										.get(sentenceBean.currentSourceIndex).translateId
										: sentenceBean.transList
												.get(sentenceBean.currentTransIndex).translateId);
						// "2" marks a like on the shared like-or-report endpoint, with no reason
						// code.
						params.put("type", "2");
						params.put("userId",
								MApplication.mApplication.mUserBean.userId);
						params.put("code", "");
						String strParam = JSON.toJSONString(params);
						com.dorraria.ykcs.http.JCall.JsonResultRequest(
								Method.POST,
								Conf.Url.GetUrLPath(Conf.Url.HTTPURL_sentenceTransLikeOrReport),
								strParam,
								LikeOrReportSentenceTransResult.class,
								new Listener<LikeOrReportSentenceTransResult>() {

									@Override
									public void onResponse(
											LikeOrReportSentenceTransResult response) {
										DialogProgress.dismiss();
										if ("1"
												.equalsIgnoreCase(response.result)) {
											if (response.data != null) {
												// The count goes to the list and entry that were
												// shown when the like was tapped.
												if (likedSource) {
													sentenceBean.sourceList
															.get(likedIndex).likeNum = response.data.hiteLikeOrReportNum;
												} else {
													sentenceBean.transList
															.get(likedIndex).likeNum = response.data.hiteLikeOrReportNum;
												}
												// 统計
												StatService.trackCustomEvent(
														ReadDetailTransActivity.this,
														"译读点赞", "");
											}
										} else {
											Toast.makeText(
													ReadDetailTransActivity.this,
													response.msg,
													Toast.LENGTH_SHORT).show();
											// Rewrites the label from the stored count of the
											// entry on show at reply time.
											showLikeNum(normalViewHolder, position, sentenceBean);
										}
									}
								}, new ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError arg0) {
										JLogUtils.e(TAG, "点赞请求失败");
										DialogProgress.dismiss();
										showLikeNum(normalViewHolder, position, sentenceBean);
									}
								});
					}
				}
			});

			normalViewHolder.tv_report
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// After login it stores the translateId of the entry on show, from
							// sourceList or transList, in currentTransId for ReportAdapter. The
							// dialog opens only once the report reasons have loaded.
							if (!hasLogin()) {
								Toast.makeText(
										ReadDetailTransActivity.this,
										R.string.you_have_not_login,
										Toast.LENGTH_SHORT).show();
								startActivity(new Intent(
										ReadDetailTransActivity.this,
										LoginActivity.class));
							} else {
								SentenceBean sentenceBean = getItem(position);
								if (sentenceBean != null) {
									currentTransId = getItem(position).isShowSourceList ? 
											sentenceBean.sourceList.get(
											sentenceBean.currentSourceIndex).translateId
											: sentenceBean.transList.get(
													sentenceBean.currentTransIndex).translateId;
								}
								if (mReportAlertDialog != null) {
									mReportAlertDialog.show();
								}
							}
						}
					});
		}

		/**
		 * Shows the like count of the entry on show, without the +1 added at the tap.
		 */
		private void showLikeNum(BaseTransSentenceViewHolder normalViewHolder, int position, SentenceBean sentenceBean) {
			normalViewHolder.tv_praise
					.setText(getItem(position).isShowSourceList ? ""
							+ sentenceBean.sourceList
									.get(sentenceBean.currentSourceIndex).likeNum
							: ""
									+ sentenceBean.transList
											.get(sentenceBean.currentTransIndex).likeNum);
		}

		private void restoreSentenceContent(final int position,final BaseTransSentenceViewHolder normalViewHolder) {
			// Without a page-language translation the row shows the trimmed paragraph text; with
			// one it shows that translation and the translator's nickname in small grey type. Both
			// get a marker arrow and are rendered with Html.fromHtml. The text colour is always
			// reset to textcolor_6.
			normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_6));
			if (getItem(position).ykcsParagraphTranslate == null) {
				String source = getItem(position).content.trim() + "  <big><font color=\"#6bbaba\">▼</font></big>";
				normalViewHolder.tv_source.setText(Html.fromHtml(source));
			} else {
				String translation = getItem(position).ykcsParagraphTranslate.translation
						+ "  <small><font   color=\"#aaaaaa\">"
						+ getItem(position).ykcsParagraphTranslate.nickName
						+ "</font></small>"+ "  <big><font color=\"#6bbaba\">▼</font></big>";
				normalViewHolder.tv_source.setText(Html.fromHtml(translation));
			}
		}

		private void showInputTrans(int position,BaseTransSentenceViewHolder normalViewHolder) {
			// A paragraph that already has a page translation is checked against the rule's limit
			// for currentLanId. With a limit of 3, a list of 4 is refused with a toast and a list
			// of 3 is allowed. The list for the current language must already be loaded here,
			// because its size is read without a null check.
			int maxNum = getMaxTransNumByTransId(currentLanId);
			boolean hasMax = false;
			if (getItem(position).ykcsParagraphTranslate != null) {
				if (currentLanId == mTransLanguageId) {
					if (maxNum > 0 && maxNum < getItem(position).sourceList.size()) {
						hasMax = true;
					}
				} else {
					if (maxNum > 0 && maxNum < getItem(position).transList.size()) {
						hasMax = true;
					}
				}
			}
			if (hasMax) {
				Toast.makeText(ReadDetailTransActivity.this,R.string.has_been_the_max_trans_num,Toast.LENGTH_SHORT).show();
			} else {
				getItem(position).viewState = SentenceBean.STATE_2_INPUT;
				normalViewHolder.fl_operate.setVisibility(View.VISIBLE);
				normalViewHolder.rl_trans_input.setVisibility(View.VISIBLE);
				normalViewHolder.ll_chose_language.setVisibility(View.GONE);
				normalViewHolder.tv_i_trans.setVisibility(View.INVISIBLE);
				if (currentLanId == mTransLanguageId) {
					// Under the gold rule, a list of fewer than 3 entries gets " + ? " with a gold
					// icon. Otherwise the "other translations" label carries the count, for
					// example "(0)" for an empty list, and the count is left off only when the
					// list is null.
					if (mArticleBean.gold_rule.equals("top_three_gold")
							&& getItem(position).sourceList != null
							&&getItem(position).sourceList.size() < 3) {
						String elseCount = " + ? ";
						normalViewHolder.tv_else_count.setText(elseCount);
						Drawable drawable = getResources().getDrawable(R.drawable.icon_gold);
						drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
						normalViewHolder.tv_else_count.setCompoundDrawables(drawable, null,null, null);
					} else {
						normalViewHolder.tv_else_count.setText(getString(R.string.other_trans)
										+ ((getItem(position).sourceList != null && getItem(position).sourceList.size() >= 0) ? "("+ getItem(position).sourceList.size()+ ")": ""));
						normalViewHolder.tv_else_count.setCompoundDrawables(null, null,null, null);
					}
				} else {
					if (mArticleBean.gold_rule.equals("top_three_gold")
							&& getItem(position).transList != null
							&&getItem(position).transList.size() < 3) {
						String elseCount = " + ? ";
						normalViewHolder.tv_else_count.setText(elseCount);
						Drawable drawable = getResources().getDrawable(R.drawable.icon_gold);
						drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
						normalViewHolder.tv_else_count.setCompoundDrawables(drawable, null,null, null);
					} else {
						normalViewHolder.tv_else_count.setText(getString(R.string.other_trans)
										+ ((getItem(position).transList != null && getItem(position).transList.size() >= 0) ? "("+ getItem(position).transList.size()+ ")": ""));
						normalViewHolder.tv_else_count.setCompoundDrawables(null, null,null, null);
					}
				}
				
				// The label above is built with the previous currentLanId. A paragraph with no
				// page translation then forces the page language and keeps the old target in
				// currentLanId_old; a paragraph with one puts back any stored target.
				if (getItem(position).ykcsParagraphTranslate == null) {
					if (currentLanId != mTransLanguageId) {
						currentLanId_old = currentLanId;
					}
					currentLanId = mTransLanguageId;
				} else {
					if (currentLanId_old > 0) {
						currentLanId = currentLanId_old;
						currentLanId_old = -1;// 恢复
					}
				}
				// The language icon always shows the target that submit will send.
				normalViewHolder.img_input_curLan.setImageResource(CommonUtil
						.getLanBgResIdByLanIdAndGlod(currentLanId, false));
			}
		}

		private void showTransList(int position,BaseTransSentenceViewHolder normalViewHolder, boolean showSource) {
			// The state is stored before anything else so a rebind replays it. For the
			// page-language list with no page translation, the panel closes back to the paragraph
			// text and the method returns without a statistic.
			getItem(position).viewState = showSource ? SentenceBean.STATE_2_SOURCE_LIST : SentenceBean.STATE_2_TRANS_LIST;
			getItem(position).isShowSourceList = showSource;
			normalViewHolder.fl_operate.setVisibility(View.VISIBLE);
			normalViewHolder.ll_chose_language.setVisibility(View.GONE);
			normalViewHolder.rl_other_trans.setVisibility(View.VISIBLE);
			SentenceBean sentenceBean = getItem(position);
			if (showSource) {
				if (sentenceBean.ykcsParagraphTranslate == null) {
					normalViewHolder.rv_source.setVisibility(View.VISIBLE);
					if (getItemViewType(position) == SentenceBean.VIEW_TYPE_HEADER) {
						((HeaderViewHolder) normalViewHolder).tv_sourceFrom.setVisibility(View.VISIBLE);
						((HeaderViewHolder) normalViewHolder).tv_viewCount.setVisibility(View.VISIBLE);
					}
					normalViewHolder.rl_other_trans.setVisibility(View.GONE);
					restoreSentenceContent(position, normalViewHolder);
					return;
				} else {
					// The page-language list hides the source row (and the header's source and
					// view count) and shows the entry at currentSourceIndex, with a label such as
					// "other_trans1 /3" for the first of three.
					normalViewHolder.rv_source.setVisibility(View.GONE);
					if (getItemViewType(position) == SentenceBean.VIEW_TYPE_HEADER) {
						((HeaderViewHolder) normalViewHolder).tv_sourceFrom.setVisibility(View.GONE);
						((HeaderViewHolder) normalViewHolder).tv_viewCount.setVisibility(View.GONE);
					}
					normalViewHolder.rl_trans_input.setVisibility(View.GONE);
					normalViewHolder.tv_i_trans.setVisibility(View.VISIBLE);
					if (hasLogin()&& MApplication.mApplication.mUserBean.userId.equals(sentenceBean.sourceList.get(sentenceBean.currentSourceIndex).userId)) {
						// 我提交的
						normalViewHolder.tv_praise.setVisibility(View.INVISIBLE);
						normalViewHolder.tv_report.setVisibility(View.INVISIBLE);
						if (mArticleBean.language_list.size() == 1) {
							normalViewHolder.tv_i_trans.setVisibility(View.INVISIBLE);
						}
					} else {
						normalViewHolder.tv_praise.setVisibility(View.VISIBLE);
						normalViewHolder.tv_report.setVisibility(View.VISIBLE);
					}
					String translation = sentenceBean.sourceList.get(sentenceBean.currentSourceIndex).translation
							+ "  <small><font   color=\"#aaaaaa\">"+ sentenceBean.sourceList.get(sentenceBean.currentSourceIndex).nickName
							+ "</font></small>";
					normalViewHolder.tv_trans.setText(Html.fromHtml(translation));
					normalViewHolder.tv_otherTransIndex.setText(getString(R.string.other_trans)+ (sentenceBean.currentSourceIndex + 1)+ " /" + sentenceBean.sourceList.size());
					normalViewHolder.tv_praise.setText("" + sentenceBean.sourceList.get(sentenceBean.currentSourceIndex).likeNum);
					normalViewHolder.img_other_trans_curLan.setImageResource(CommonUtil.getLanBgResIdByLanIdAndGlod(mTransLanguageId, false));
				}
			} else {
				// The other-language list keeps the source row visible and fills it with the page
				// translation at currentSourceIndex, so sourceList must be loaded. The
				// other-language entry at currentTransIndex appears below.
				normalViewHolder.rl_trans_input.setVisibility(View.GONE);
				normalViewHolder.rv_source.setVisibility(View.VISIBLE);
				if (getItemViewType(position) == SentenceBean.VIEW_TYPE_HEADER) {
					((HeaderViewHolder) normalViewHolder).tv_sourceFrom.setVisibility(View.VISIBLE);
					((HeaderViewHolder) normalViewHolder).tv_viewCount.setVisibility(View.VISIBLE);
				}
				if (sentenceBean.ykcsParagraphTranslate == null) {
					restoreSentenceContent(position, normalViewHolder);
				} else {
					normalViewHolder.tv_source.setText(sentenceBean.sourceList.get(
							sentenceBean.currentSourceIndex).translation);
				}
				normalViewHolder.tv_i_trans.setVisibility(View.VISIBLE);
				if (hasLogin()&& MApplication.mApplication.mUserBean.userId
						.equals(sentenceBean.transList.get(sentenceBean.currentTransIndex).userId)) {
					// 我提交的
					normalViewHolder.tv_praise.setVisibility(View.INVISIBLE);
					normalViewHolder.tv_report.setVisibility(View.INVISIBLE);
					normalViewHolder.tv_i_trans.setVisibility(View.INVISIBLE);
				} else {
					normalViewHolder.tv_praise.setVisibility(View.VISIBLE);
					normalViewHolder.tv_report.setVisibility(View.VISIBLE);
				}
				String translation = sentenceBean.transList.get(sentenceBean.currentTransIndex).translation
						+ "  <small><font   color=\"#aaaaaa\">"
						+ sentenceBean.transList.get(sentenceBean.currentTransIndex).nickName
						+ "</font></small>";
				normalViewHolder.tv_trans.setText(Html.fromHtml(translation));
				normalViewHolder.tv_otherTransIndex.setText(getString(R.string.other_trans)
								+ (sentenceBean.currentTransIndex + 1)
								+ " /"
								+ sentenceBean.transList.size());
				normalViewHolder.tv_praise.setText(""+ sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum);
				normalViewHolder.img_other_trans_curLan.setImageResource(CommonUtil.getLanBgResIdByLanIdAndGlod(mTransLanguageId, false));
			}

			// 统计
			StatService.trackCustomEvent(ReadDetailTransActivity.this, "他人翻译查看", "");
		}

		/**
		 * Steps one entry back within whichever list is on show and redraws the text, the index
		 * label, the like count and the own-entry visibility, with a left-in animation on
		 * tv_trans. At the first entry it only shows a toast.
		 */
		private void moveToPrev(int position,final BaseTransSentenceViewHolder viewHolder) {
			SentenceBean sentenceBean = mList.get(position);
			if (sentenceBean.isShowSourceList == false) {
				if (sentenceBean.currentTransIndex > 0) {
					sentenceBean.currentTransIndex--;
					// This guard runs after the index has moved; if the list is missing or too
					// short it returns with the index changed and no statistic recorded.
					if (sentenceBean.transList == null
							|| sentenceBean.transList.size() == 0
							|| sentenceBean.currentTransIndex >= sentenceBean.transList
									.size()) {
						return;
					}
					if (hasLogin()
							&& MApplication.mApplication.mUserBean.userId
									.equals(sentenceBean.transList
											.get(sentenceBean.currentTransIndex).userId)) {
						// 我提交的
						viewHolder.tv_praise.setVisibility(View.INVISIBLE);
						viewHolder.tv_report.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.tv_praise.setVisibility(View.VISIBLE);
						viewHolder.tv_report.setVisibility(View.VISIBLE);
					}
					String translation = sentenceBean.transList
							.get(sentenceBean.currentTransIndex).translation
							+ "  <small><font   color=\"#aaaaaa\">"
							+ sentenceBean.transList
									.get(sentenceBean.currentTransIndex).nickName
							+ "</font></small>";
					viewHolder.tv_trans.setText(Html.fromHtml(translation));
					Animation anim = android.view.animation.AnimationUtils
							.loadAnimation(ReadDetailTransActivity.this,
									R.anim.trans_left_in);

					viewHolder.tv_trans.startAnimation(anim);
					viewHolder.tv_otherTransIndex
							.setText(getString(R.string.other_trans)
									+ " "
									+ (sentenceBean.currentTransIndex + 1)
									+ "/ " + sentenceBean.transList.size());
					viewHolder.tv_praise
							.setText(""
									+ sentenceBean.transList
											.get(sentenceBean.currentTransIndex).likeNum);
				} else {
					Toast.makeText(ReadDetailTransActivity.this,
							R.string.has_been_the_first_trans,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (sentenceBean.currentSourceIndex > 0) {
					sentenceBean.currentSourceIndex--;
					if (sentenceBean.sourceList == null
							|| sentenceBean.sourceList.size() == 0
							|| sentenceBean.currentSourceIndex >= sentenceBean.sourceList
									.size()) {
						return;
					}
					if (hasLogin()
							&& MApplication.mApplication.mUserBean.userId
									.equals(sentenceBean.sourceList
											.get(sentenceBean.currentSourceIndex).userId)) {
						// 我提交的
						viewHolder.tv_praise.setVisibility(View.INVISIBLE);
						viewHolder.tv_report.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.tv_praise.setVisibility(View.VISIBLE);
						viewHolder.tv_report.setVisibility(View.VISIBLE);
					}
					String translation = sentenceBean.sourceList
							.get(sentenceBean.currentSourceIndex).translation
							+ "  <small><font   color=\"#aaaaaa\">"
							+ sentenceBean.sourceList
									.get(sentenceBean.currentSourceIndex).nickName
							+ "</font></small>";
					viewHolder.tv_trans.setText(Html.fromHtml(translation));

					Animation anim = android.view.animation.AnimationUtils
							.loadAnimation(ReadDetailTransActivity.this,
									R.anim.trans_left_in);
					viewHolder.tv_trans.startAnimation(anim);

					viewHolder.tv_otherTransIndex
							.setText(getString(R.string.other_trans)
									+ " "
									+ (sentenceBean.currentSourceIndex + 1)
									+ "/ " + sentenceBean.sourceList.size());
					viewHolder.tv_praise
							.setText(""
									+ sentenceBean.sourceList
											.get(sentenceBean.currentSourceIndex).likeNum);
				} else {
					Toast.makeText(ReadDetailTransActivity.this,
							R.string.has_been_the_first_trans,
							Toast.LENGTH_SHORT).show();
				}
			}
			// 统计
			StatService.trackCustomEvent(ReadDetailTransActivity.this, "他人翻译滑动", "");
		}

		/**
		 * The mirror of moveToPrev. Index 1 of 3 moves to 2 and shows "3/ 3"; at the last entry it
		 * only shows a toast. The right-in animation runs on the whole rl_transInfo box, not just
		 * tv_trans.
		 */
		private void moveToNext(int position,final BaseTransSentenceViewHolder viewHolder) {
			SentenceBean sentenceBean = mList.get(position);
			if (sentenceBean.isShowSourceList == false) {
				// A null transList is treated as having no next entry.
				if (sentenceBean.transList != null
						&& sentenceBean.currentTransIndex < sentenceBean.transList
						.size() - 1) {
					sentenceBean.currentTransIndex++;
					if (sentenceBean.transList == null
							|| sentenceBean.transList.size() == 0
							|| sentenceBean.currentTransIndex >= sentenceBean.transList
									.size()) {
						return;
					}
					if (hasLogin()
							&& MApplication.mApplication.mUserBean.userId
									.equals(sentenceBean.transList
											.get(sentenceBean.currentTransIndex).userId)) {
						// 我提交的
						viewHolder.tv_praise.setVisibility(View.INVISIBLE);
						viewHolder.tv_report.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.tv_praise.setVisibility(View.VISIBLE);
						viewHolder.tv_report.setVisibility(View.VISIBLE);
					}
					String translation = sentenceBean.transList
							.get(sentenceBean.currentTransIndex).translation
							+ "  <small><font   color=\"#aaaaaa\">"
							+ sentenceBean.transList
									.get(sentenceBean.currentTransIndex).nickName
							+ "</font></small>";
					viewHolder.tv_trans.setText(Html.fromHtml(translation));
					Animation anim = android.view.animation.AnimationUtils
							.loadAnimation(ReadDetailTransActivity.this,
									R.anim.trans_right_in);
					viewHolder.rl_transInfo.startAnimation(anim);
					viewHolder.tv_otherTransIndex
							.setText(getString(R.string.other_trans)
									+ " "
									+ (sentenceBean.currentTransIndex + 1)
									+ "/ " + sentenceBean.transList.size());
					viewHolder.tv_praise
							.setText(""
									+ sentenceBean.transList
											.get(sentenceBean.currentTransIndex).likeNum);
				} else {
					Toast.makeText(ReadDetailTransActivity.this,
							R.string.has_been_the_last_trans,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// sourceList must be non-null here, because its size is read before the guard
				// below.
				if (sentenceBean.currentSourceIndex < sentenceBean.sourceList
						.size() - 1) {
					sentenceBean.currentSourceIndex++;
					if (sentenceBean.sourceList == null
							|| sentenceBean.sourceList.size() == 0
							|| sentenceBean.currentSourceIndex >= sentenceBean.sourceList
									.size()) {
						return;
					}
					if (hasLogin()
							&& MApplication.mApplication.mUserBean.userId
									.equals(sentenceBean.sourceList
											.get(sentenceBean.currentSourceIndex).userId)) {
						// 我提交的
						viewHolder.tv_praise.setVisibility(View.INVISIBLE);
						viewHolder.tv_report.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.tv_praise.setVisibility(View.VISIBLE);
						viewHolder.tv_report.setVisibility(View.VISIBLE);
					}
					String translation = sentenceBean.sourceList
							.get(sentenceBean.currentSourceIndex).translation
							+ "  <small><font   color=\"#aaaaaa\">"
							+ sentenceBean.sourceList
									.get(sentenceBean.currentSourceIndex).nickName
							+ "</font></small>";
					viewHolder.tv_trans.setText(Html.fromHtml(translation));
					Animation anim = android.view.animation.AnimationUtils
							.loadAnimation(ReadDetailTransActivity.this,
									R.anim.trans_right_in);
					viewHolder.rl_transInfo.startAnimation(anim);
					viewHolder.tv_otherTransIndex
							.setText(getString(R.string.other_trans)
									+ " "
									+ (sentenceBean.currentSourceIndex + 1)
									+ "/ " + sentenceBean.sourceList.size());
					viewHolder.tv_praise
							.setText(""
									+ sentenceBean.sourceList
											.get(sentenceBean.currentSourceIndex).likeNum);
				} else {
					Toast.makeText(ReadDetailTransActivity.this,
							R.string.has_been_the_last_trans,
							Toast.LENGTH_SHORT).show();
				}
			}
			// 统计
			StatService.trackCustomEvent(ReadDetailTransActivity.this, "他人翻译滑动", "");
		}

		/**
		 * Shows one 40dp icon, with 3dp side margins, for each rule except the paragraph's source
		 * language and the page language. Tapping an icon makes it the target and fetches that
		 * language's list for this row.
		 */
		public void showChooseLanguage(final int position,final BaseTransSentenceViewHolder normalViewHolder) {
			normalViewHolder.fl_operate.setVisibility(View.VISIBLE);
			normalViewHolder.rl_trans_input.setVisibility(View.GONE);
			normalViewHolder.ll_chose_language.setVisibility(View.VISIBLE);

			normalViewHolder.ll_lans.removeAllViews();

			for (final TransLanRuleBean lanBean : mArticleBean.language_list) {
				if (lanBean.translationLanguage != getItem(position).sourceLanguage
						&& lanBean.translationLanguage != mTransLanguageId) {// 不能翻译成源语种和本页语种

					ImageView img = new ImageView(ReadDetailTransActivity.this);
					img.setImageResource(CommonUtil
							.getLanBgResIdByLanIdAndGlod(
									lanBean.translationLanguage, false));

					normalViewHolder.ll_lans.addView(img);
					LinearLayout.LayoutParams imgParas = new LinearLayout.LayoutParams(
							img.getLayoutParams());
					imgParas.width = CommonUtil.dip2px(ReadDetailTransActivity.this, 40);
					imgParas.height = CommonUtil.dip2px(ReadDetailTransActivity.this, 40);
					imgParas.leftMargin = CommonUtil.dip2px(ReadDetailTransActivity.this, 3);
					imgParas.rightMargin = CommonUtil.dip2px(ReadDetailTransActivity.this, 3);
					img.setLayoutParams(imgParas);

					img.setTag((lanBean.translationLanguage));
					img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							int newLanId = (Integer) v.getTag();
							// A change of language drops every paragraph's cached transList and
							// sets translationNum to -1, because those lists belong to the old
							// target.
							if (newLanId != currentLanId) {
								for (SentenceBean sentenceBean : mList) {
									sentenceBean.transList = null;
									sentenceBean.translationNum = -1;
								}
							}
							currentLanId = newLanId;
							
							getTransList(position, normalViewHolder, currentLanId,
									true);

							// 统计
							StatService.trackCustomEvent(
									ReadDetailTransActivity.this, "译读语种筛选",
									"");
						}
					});
				}
			}

		}

		/**
		 * Posts the list request for lanId. A page-language reply goes to sourceList and the
		 * other-language reply to transList, each with its index reset to 0. isShowTransList
		 * decides whether a non-empty reply opens the list.
		 */
		public void getTransList(final int position,
				final BaseTransSentenceViewHolder normalViewHolder, final int lanId,
				final boolean isShowTransList) {
			// The progress dialog opened here is dismissed on every reply and on network error.
			DialogProgress.show(ReadDetailTransActivity.this);
			final SentenceBean sentenceBean = getItem(position);
			Map<String, Object> params = HttpCore
					.getDefaultParam(ReadDetailTransActivity.this);
			params.put("articleId", mArticleBean.articleId);
			params.put("paragraphId", sentenceBean.paragraphId);
			params.put("userId", hasLogin() ? MApplication.mApplication.mUserBean.userId : "");
			params.put("languageId", "" + lanId);
			String strParam = JSON.toJSONString(params);

			JCall.JsonResultRequest(
					Method.POST,
					Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getSentenceTransList),
					strParam,
					GetSentenceTransListResult.class,
					new Listener<GetSentenceTransListResult>() {

						@Override
						public void onResponse(
								GetSentenceTransListResult response) {
							if ("1"
									.equalsIgnoreCase(response.result)) {
								if (response.data != null) {
									if (lanId == mTransLanguageId) {
										getItem(position).sourceList = response.data.translation_list;
										getItem(position).currentSourceIndex = 0;
										if (getItem(position).sourceList == null
												|| getItem(position).sourceList.size() == 0) {
											// An empty or null reply is stored as an empty list
											// rather than null. The rv_source handler refetches
											// while the list is empty.
											getItem(position).sourceList = new ArrayList<>();
											Toast.makeText(
													ReadDetailTransActivity.this,
													R.string.sentence_trans_list_empty,
													Toast.LENGTH_SHORT).show();
										} else {
											if (isShowTransList) {
												showTransList(position,normalViewHolder, true);
											}
										}
									} else {
										// A null other-language list becomes empty. When showing
										// was asked for, an empty list toasts and opens the input;
										// a list whose first entry is the user's own opens that
										// list with a toast; any other list records its size in
										// translationNum and opens the input.
										getItem(position).transList = response.data.translation_list;
										if (getItem(position).transList == null) {
											getItem(position).transList = new ArrayList<>();
										}
										getItem(position).currentTransIndex = 0;
										if (isShowTransList) {
											if (getItem(position).transList == null|| getItem(position).transList.size() == 0) {
												Toast.makeText(ReadDetailTransActivity.this,R.string.sentence_trans_list_empty,Toast.LENGTH_SHORT).show();
												showInputTrans(position,normalViewHolder);
											} else {
												if (hasLogin()&& getItem(position).transList
																.get(0).userId.equals(MApplication.mApplication.mUserBean.userId)) {
													showTransList(position,normalViewHolder, false);
													Toast.makeText(
															ReadDetailTransActivity.this,
															R.string.you_have_transed_this_sentence,
															Toast.LENGTH_SHORT)
															.show();
												} else {
													getItem(position).translationNum = getItem(position).transList.size();
													showInputTrans(position,normalViewHolder);
												}
											}
										} else {
											// Without isShowTransList the size is recorded and the
											// input opens, whatever the list holds.
											getItem(position).translationNum = getItem(position).transList.size();
											showInputTrans(position,normalViewHolder);
										}
									}
								} else {
									// A successful reply without data stores both lists as
									// empty.
									getItem(position).transList = new ArrayList<>();
									getItem(position).sourceList = new ArrayList<>();
									// 提示无数据
									Toast.makeText(
											ReadDetailTransActivity.this,
											R.string.sentence_trans_list_empty,
											Toast.LENGTH_SHORT).show();
								}
								DialogProgress.dismiss();
							} else {
								Toast.makeText(
										ReadDetailTransActivity.this,
										R.string.get_sentence_trans_failed,
										Toast.LENGTH_SHORT).show();
								DialogProgress.dismiss();
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							Toast.makeText(
									ReadDetailTransActivity.this,
									R.string.get_sentence_trans_failed,
									Toast.LENGTH_SHORT).show();
							JLogUtils.e(TAG, "获取段落译文列表失败");
							DialogProgress.dismiss();
						}
					});
		}

		@Override
		public int getItemViewType(int position) {

			// Negative base types (empty and error rows) pass through. A paragraph whose isTitle
			// is "1" is the header whatever its type; all others use the bean's own type.
			return super.getItemViewType(position) < 0 ? super.getItemViewType(position): (mList.get(position).isTitle.equals("1") ? SentenceBean.VIEW_TYPE_HEADER: mList.get(position).type);
		}

		/**
		 * Header paragraphs get the full translation panel of BaseTransSentenceViewHolder, plus
		 * the source and view-count labels that are hidden while a list covers the row.
		 */
		public class HeaderViewHolder extends BaseTransSentenceViewHolder {
			public SimpleDraweeView sdv_header;
			public RelativeLayout rl_title;
			public TextView tv_sourceFrom;
			public TextView tv_viewCount;
			public LinearLayout ll_progress;

			public HeaderViewHolder(View itemView) {
				super(itemView);
				sdv_header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
				rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
				tv_sourceFrom = (TextView) itemView.findViewById(R.id.tv_sourceFrom);
				tv_viewCount = (TextView) itemView.findViewById(R.id.tv_viewCount);
			}
		}

		public class NormalViewHolder extends BaseTransSentenceViewHolder {
			public NormalViewHolder(View itemView) {
				super(itemView);
			}
		}

		/**
		 * Holds the panel views that every translatable row shares. Its TextWatcher keeps myTrans
		 * in step with the open row's input.
		 */
		public class BaseTransSentenceViewHolder extends
				RecyclerView.ViewHolder {

			public RippleView rv_source;
			public TextView tv_source;
			public LinearLayout fl_operate;

			public RelativeLayout rl_trans_input;
			public ImageView img_input_close;
			public EditText et_trans;
			public ImageView img_input_curLan;
			public TextView tv_else_count;
			public ImageView btn_submit;

			public RelativeLayout rl_other_trans;
			public ImageView img_other_trans_close;
			public ImageView img_left;
			public ImageView img_right;
			public LinearLayout ll_transInfo;
			public RelativeLayout rl_transInfo;
			public TextView tv_trans;
			public TextView tv_user;
			public TextView tv_otherTransIndex;
			public TextView tv_report;
			public TextView tv_i_trans;
			public ImageView img_other_trans_curLan;
			public TextView tv_praise;
			public RippleView rv_left;
			public RippleView rv_right;

			// 语种选择
			public LinearLayout ll_lans;
			public LinearLayout ll_chose_language;
			public ImageView img_chooseLan_close;

			public BaseTransSentenceViewHolder(View itemView) {
				super(itemView);
				rv_source = (RippleView) itemView.findViewById(R.id.rv_source);
				tv_source = (TextView) itemView.findViewById(R.id.tv_source);
				fl_operate = (LinearLayout) itemView.findViewById(R.id.fl_operate);
				rl_trans_input = (RelativeLayout) itemView.findViewById(R.id.rl_trans_input);
				img_input_close = (ImageView) itemView.findViewById(R.id.img_input_close);
				et_trans = (EditText) itemView.findViewById(R.id.et_trans);
				img_input_curLan = (ImageView) itemView.findViewById(R.id.img_input_curLan);
				tv_else_count = (TextView) itemView.findViewById(R.id.tv_else_count);
				btn_submit = (ImageView) itemView.findViewById(R.id.btn_submit);

				rl_other_trans = (RelativeLayout) itemView.findViewById(R.id.rl_other_trans);
				img_other_trans_close = (ImageView) itemView.findViewById(R.id.img_other_trans_close);
				img_left = (ImageView) itemView.findViewById(R.id.img_left);
				img_right = (ImageView) itemView.findViewById(R.id.img_right);
				ll_transInfo = (LinearLayout) itemView.findViewById(R.id.ll_transInfo);
				rl_transInfo = (RelativeLayout) itemView.findViewById(R.id.rl_transInfo);
				tv_trans = (TextView) itemView.findViewById(R.id.tv_trans);
				tv_user = (TextView) itemView.findViewById(R.id.tv_user);
				tv_otherTransIndex = (TextView) itemView.findViewById(R.id.tv_otherTransIndex);
				tv_report = (TextView) itemView.findViewById(R.id.tv_report);
				tv_i_trans = (TextView) itemView.findViewById(R.id.tv_i_trans);
				img_other_trans_curLan = (ImageView) itemView.findViewById(R.id.img_other_trans_curLan);
				tv_praise = (TextView) itemView.findViewById(R.id.tv_praise);

				rv_left = (RippleView) itemView.findViewById(R.id.rv_left);
				rv_right = (RippleView) itemView.findViewById(R.id.rv_right);

				ll_lans = (LinearLayout) itemView.findViewById(R.id.ll_lans);
				ll_chose_language = (LinearLayout) itemView.findViewById(R.id.ll_chose_language);
				img_chooseLan_close = (ImageView) itemView.findViewById(R.id.img_chooseLan_close);
				et_trans.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Only the row at currentPosition writes myTrans, so clearing the input of
						// a recycled closed row never erases the open row's draft.
						if (currentPosition != -1 && getAdapterPosition() == currentPosition) {
							myTrans = s.toString();
						}
					}
				});
			}
		}

		public class ImageViewHolder extends RecyclerView.ViewHolder {
			AutoHeightImageView image;

			public ImageViewHolder(View itemView) {
				super(itemView);
				image = (AutoHeightImageView) itemView.findViewById(R.id.image);
				// Fixes the image at a 4:3 width-to-height ratio.
				image.setAspectRatio(1.3333334f);
			}
		}
		
		public class ImageListViewHolder extends RecyclerView.ViewHolder {
			AutoHeightImageView image;
			TextView tv_size;

			public ImageListViewHolder(View itemView) {
				super(itemView);
				image = (AutoHeightImageView) itemView.findViewById(R.id.image);
				// Same ratio as the single image; tv_size shows how many addresses url contains.
				image.setAspectRatio(1.3333334f);
				tv_size = (TextView) itemView.findViewById(R.id.tv_size);
			}
		}
		
		/**
		 * The WebView is set up in onCreateViewHolder, and the URL it has loaded is stored in its
		 * tag.
		 */
		public class VideoViewHolder extends RecyclerView.ViewHolder {
			WebView webView;

			public VideoViewHolder(View itemView) {
				super(itemView);
				webView = (WebView) itemView.findViewById(R.id.webView);
			}
		}

		public class UnKnownViewHolder extends RecyclerView.ViewHolder {
			public UnKnownViewHolder(View itemView) {
				super(itemView);
			}
		}

	}

	/**
	 * Message lines of the submit-result dialog, filled by the submit reply handler.
	 */
	private TextView tv_msg1;
	private TextView tv_msg2;

	@Override
	protected void onStop() {
		super.onStop();
		// Closes any progress dialog still open from a pending request when the page stops.
		DialogProgress.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After a successful login the target language is recomputed from the user's own
		// languages.
		if (requestCode == Conf.REQUEST_CODE_LOGIN
				&& resultCode == Conf.RESULT_CODE_LOGIN_SUCCEED) {
			mAdapter.setDefaultLanId();
		}
	}

	/**
	 * translateId of the entry the user chose to report; set by tv_report's handler and sent by
	 * ReportAdapter.
	 */
	private String currentTransId;

	private WebView mWebView;

}
