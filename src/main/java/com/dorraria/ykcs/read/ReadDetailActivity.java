/*
 * Shows one article's original paragraphs in a list and lets the reader open a paragraph to read,
 * page through, like, report or submit translations in a chosen target language. onCreate takes
 * the article from the launching Intent, binds the views, then initData posts two requests: one
 * fills the paragraph list, translation rules, favourite flag and per-language progress rings, the
 * other builds the report-reason dialog. SentenceAdapter holds the shared selection state:
 * currentPosition marks the one expanded paragraph and currentLanId the target language for every
 * paragraph. Each SentenceBean's viewState, transList, currentTransIndex and iTransState record
 * what its row shows, so a rebind of a recycled row can restore it. Translation lists are fetched
 * per paragraph on first open, and changing the language clears all of them so they are fetched
 * again.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.android.volley.Request;
import com.android.volley.Response;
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
import com.dorraria.ykcs.http.bean.SentenceTransBean;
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
 * The activity is its own click listener for the three toolbar buttons. The adapters and dialogs
 * are inner classes, so they read and write this activity's fields (mArticleBean, currentTransId,
 * the dialogs) directly rather than through arguments.
 */
public class ReadDetailActivity extends BaseActivity  implements View.OnClickListener {
    public static final String TAG = "ReadDetailActivity";
    private RippleView rv_back;
    private RippleView rv_share;
    private RippleView rv_favorite;

    private RelativeLayout rl_bottom;
    private RecyclerView recyclerView;
    private SentenceAdapter mAdapter;
    /**
     * The article on screen. It mixes fields from the launching Intent (title, source language,
     * share link, description, thumbnail) with fields the detail request fills later
     * (language_list, gold_rule, sentenceList, completionRate, collection). onCreate guarantees it
     * is non-null, but the server-filled fields stay unset until the first successful response.
     */
    private ArticleBean mArticleBean;
    private int defaultTransLanId;
    private AlertDialog mReportAlertDialog;
    private int bigImageHeight;
    private int totalScrollHeight;
    /**
     * Raw article JSON from the 'data' extra, kept so a progress-ring tap can pass it on unchanged
     * to the translation page. It is null or empty when the activity was started with only an
     * articleId.
     */
    private String data;
    /**
     * The WebView of the most recently created media row, or null if no media row has been created
     * yet; onPause reloads it.
     */
    private WebView mWebView;
    /**
     * Built once in initView and reused for every submission. tv_msg1 and tv_msg2 are its two text
     * lines, and they are rewritten for each ranking before show() is called.
     */
    private AlertDialog mSubmitResultAlertDialog;
    private TextView tv_msg1;
    private TextView tv_msg2;
    /**
     * Id of the translation the report dialog acts on. The report link sets it, and a tap on a
     * reason row sends it.
     */
    private String currentTransId;

    private LinearLayout ll_languages;
    private ImageView img_favorite;
    /**
     * Entry source taken from the 'from' extra, 0 when the extra is absent. Values 1 and 2 pick
     * which stats event onCreate records, and only 1 also records an event in onDestroy.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readdetail_activity2);
        ClassName =  TAG;
        PageName = "原文页面";
        data = getIntent().getStringExtra("data");
        // The same article JSON is kept in the data field for onward navigation, so the parsed
        // bean and the raw string describe the same article.
        mArticleBean = JSON.parseObject(data, ArticleBean.class);
        String articleId = getIntent().getStringExtra("articleId");
        if(mArticleBean==null) {
            mArticleBean = new ArticleBean();
            mArticleBean.articleId = articleId;
        }

        initView();
        initData();

        // The stats event is recorded after initData has already posted its requests. Entry values
        // other than 1 and 2 record nothing.
        from = getIntent().getIntExtra("from", 0);
        switch (from) {
            case 1:
                Properties pros = new Properties();
                pros.put("语种名称", mArticleBean.sourceLangName);
                StatService.trackCustomKVEvent(this, "首页到原文",  pros);
                break;
            case 2:
                Properties pros2 = new Properties();
                pros2.put("语种名称", mArticleBean.sourceLangName);
                StatService.trackCustomKVEvent(this, "它文到原文",  pros2);
                break;
        }

    }

    @Override
    protected void onPause() {
        if(mWebView!=null) {
            mWebView.reload();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(from==1) {
            StatService.trackCustomEvent(this, "原文返回首页", "");
        }
    }

    /**
     * Binds the toolbar and the paragraph list. The adapter starts with an empty list and is given
     * layout ids for its empty and network-error states, which it shows until initData's response
     * arrives. This method also builds the submit-result dialog once; a tap on its frame closes
     * it.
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

        img_favorite = (ImageView)findViewById(R.id.img_favorite);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SentenceAdapter(new ArrayList<SentenceBean>());
        mAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter,R.layout.default_net_error_adapter);
        recyclerView.setAdapter(mAdapter);

        /**提交翻译成功对话框**/
        View view = LayoutInflater.from(this).inflate(R.layout.readdetail_activity_submit_result_dialog, null);
        mSubmitResultAlertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        // The two message views are looked up once here and filled again by each submit response
        // before the dialog is shown.
        tv_msg1 = (TextView) view.findViewById(R.id.tv_msg1);
        tv_msg2 = (TextView) view.findViewById(R.id.tv_msg2);

        FrameLayout fl_dialog = (FrameLayout) view.findViewById(R.id.fl_dialog);
        fl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubmitResultAlertDialog.dismiss();
            }
        });
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        mSubmitResultAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Posts two independent requests built from one parameter map: the paragraphs and the report
     * reasons. Because the map is serialised twice, both carry the articleId, type 'original', the
     * userId (an empty string when logged out) and the default language id. The network-error
     * row's refresh link calls this again and reposts both requests.
     */
    private void initData() {
        DialogProgress.show(this);
        Map<String, Object> params = HttpCore.getDefaultParam(this);
        params.put("articleId", mArticleBean.articleId);
        params.put("type", "original");
        // getDefaultTransLanId runs before language_list is known, so this languageId comes only
        // from the user's languages and the article's source language.
        params.put("userId", hasLogin()?MApplication.mApplication.mUserBean.userId:"");
        params.put("languageId", ""+getDefaultTransLanId());

        String strParam = JSON.toJSONString(params);
        // The progress dialog shown above is dismissed only by this request's listeners. The
        // reasons request below never touches it.
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getOriginalParagraph),
                strParam,
                GetArticleDetailResult.class, new Response.Listener<GetArticleDetailResult>() {
            @Override
            public void onResponse(GetArticleDetailResult response) {
                // Only result "1" with non-null data counts as success. Every other outcome falls
                // through to the failure toast, dismisses the progress dialog and passes null to
                // mAdapter.refresh.
                if("1".equalsIgnoreCase(response.result)) {
                    if(response.data!=null) {
                        // language_list and gold_rule must be filled before
                        // setDefaultTransLanId(). getDefaultTransLanIdFromList() iterates language_list,
                        // and showInputTrans compares gold_rule.
                        mArticleBean.language_list = response.data.translation_rules.language_list;
                        mArticleBean.gold_rule =  response.data.translation_rules.gold_rule;
                        mAdapter.setDefaultTransLanId();

                        // The collection flag stored here is what favorite() later checks to
                        // refuse a second favourite request.
                        mArticleBean.collection = response.data.collection;
                        mArticleBean.completionRate = response.data.completionRate;

                        // The toolbar heart reflects the server's collection flag: toolbar_like1
                        // when collected, toolbar_like otherwise.
                        img_favorite.setImageResource(response.data.collection?R.drawable.toolbar_like1:R.drawable.toolbar_like);

                        mArticleBean.sentenceList = response.data.paragraph_list;
                        // The haveTranslated flags were computed for the languageId sent in the
                        // request, which is the login-based default. They are applied only when
                        // the adapter's language chosen from language_list is the same id.
                        // Otherwise iTransState keeps its delivered value and is settled once the
                        // paragraph's list is fetched. Example: haveTranslated 0 gives
                        // I_TRANS_STATE_NO, and any other value gives I_TRANS_STATE_YES.
                        if(getDefaultTransLanId()== mAdapter.currentLanId) {
                            for (SentenceBean sentenceBean:mArticleBean.sentenceList) {
                                sentenceBean.iTransState = sentenceBean.haveTranslated==0?SentenceBean.I_TRANS_STATE_NO:SentenceBean.I_TRANS_STATE_YES;
                            }
                        }
                        mAdapter.refresh(mArticleBean.sentenceList);
                        // Rebuilds the progress rings from the completionRate that was just
                        // stored.
                        initCompletionRate();

                        // The progress dialog is dismissed here for a successful result with
                        // data. Other results are handled below.
                        DialogProgress.dismiss();
                        return;
                    }

                }
                Toast.makeText(ReadDetailActivity.this, R.string.get_article_detail_failed, Toast.LENGTH_SHORT).show();
                DialogProgress.dismiss();
                mAdapter.refresh(null);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(ReadDetailActivity.this, R.string.get_article_detail_failed, Toast.LENGTH_SHORT).show();
                JLogUtils.e(TAG, "获取文章详情失败");
                DialogProgress.dismiss();
                mAdapter.refresh(null);
            }
        });


        String strParam2 = JSON.toJSONString(params);
        // The reasons request shares the same parameter map. Its failure is only logged, with no
        // toast, so the rest of the page still works.
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getReadTransRoastList),
                strParam2,
                GetReadTransRoastList.class, new Response.Listener<GetReadTransRoastList>() {
            @Override
            public void onResponse(GetReadTransRoastList response) {
                if("1".equalsIgnoreCase(response.result)) {
                    if(response.data!=null) {
                        // The report dialog exists only after this succeeds. Until then
                        // mReportAlertDialog is null, and the report link checks for that and
                        // shows nothing.
                        createReportDialog(response.data.tucao_list);
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                JLogUtils.e(TAG, "获取吐槽列表失败");
            }
        });
    }

    /**
     * Adds one ring per completionRate entry to ll_languages. It returns early when the bean or
     * its list is null or empty, and in that case the existing rings are left as they are.
     */
    private void initCompletionRate() {
        if(mArticleBean==null|| mArticleBean.completionRate ==null|| mArticleBean.completionRate.size()<=0) {
            return;
        }
        // Clearing first keeps a second call, for example after a refresh, from stacking duplicate
        // rings.
        ll_languages.removeAllViews();
        for (final LanguageTransBean lanTranBean:
                mArticleBean.completionRate) {

            // Each ring's label and ring colour come from CommonUtil lookups keyed by the entry's
            // languageId.
            View lanProgress = getLayoutInflater().inflate(R.layout.block_language_progress,null);
            NumberProgressBar numberProgressBar = (NumberProgressBar)lanProgress.findViewById(R.id.trans_progress);
            String lanChar = CommonUtil.getLanguageCharById(lanTranBean.languageId);
            numberProgressBar.setText(lanChar);
            // Labels of three or more characters switch to a 12dp text size (converted to pixels)
            // so they fit inside the ring.
            if(lanChar.length()>=3) {
                numberProgressBar.setTextSize(CommonUtil.dip2px(this, 12));
            }
            numberProgressBar.setRingProgressColor(getResources().getColor(
                    CommonUtil.getColorByLanId(lanTranBean.languageId)));

            // rate is a fraction that is scaled to an int progress. Example: a rate of 0.456 gives
            // 45.6, which the int cast truncates to 45; a rate of 1.0 gives 100.
            numberProgressBar.setProgress((int) (lanTranBean.rate * 100), true);

            ll_languages.addView(lanProgress);
            lanProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the translation page waits 300 ms after the tap. The listener
                    // captures this ring's lanTranBean, so each ring opens its own language.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ReadDetailActivity.this, ReadDetailTransActivity.class);
                            // When the full article JSON was supplied it is forwarded and the
                            // entry source is marked 2; otherwise only the articleId is sent. The
                            // ring's language id is added in both cases.
                            if (!TextUtils.isEmpty(data)) {
                                intent.putExtra("data", data);
                                intent.putExtra("from", 2);
                            } else {
                                intent.putExtra("articleId", mArticleBean.articleId);
                            }
                            intent.putExtra("lanId", lanTranBean.languageId);
                            startActivity(intent);
                        }
                    }, 300);
                }
            });
        }

    }

    /**
     * Builds the reason list dialog but does not show it; the report link in a paragraph shows it.
     * Each successful reasons response builds a new dialog that replaces the field's previous one.
     */
    private  void createReportDialog(ArrayList<ReadRoastBean> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.readdetail_activity_report_dialog, null);
        mReportAlertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        ListView listView = (ListView)view.findViewById(R.id.listview);
        // ReportAdapter keeps a reference to the response's list and does not copy it.
        ReportAdapter adapter = new ReportAdapter(list);
        listView.setAdapter(adapter);
    }

    /**
     * A logged-out user gets a toast and is sent to the login page. A logged-in user whose article
     * is already collected only gets a toast, so a request is posted only while collection is
     * false. A success with data true sets the flag and the icon, and that blocks any repeat
     * request.
     */
    private void favorite() {
        if(!hasLogin()) {
            Toast.makeText(this, R.string.you_have_not_login, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The collection flag comes from the detail response, so before that response arrives
            // it holds the bean's default.
            if(mArticleBean.collection) {
                Toast.makeText(this, R.string.article_has_collected, Toast.LENGTH_SHORT).show();
            } else {
                Map<String, Object> params = HttpCore.getDefaultParam(this);
                params.put("articleId", mArticleBean.articleId);
                params.put("userId", MApplication.mApplication.mUserBean.userId);

                String strParam = JSON.toJSONString(params);
                JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_favoriteArticle),
                        strParam,
                        SimpleBooleanResult.class, new Response.Listener<SimpleBooleanResult>() {
                    @Override
                    public void onResponse(SimpleBooleanResult response) {
                        DialogProgress.dismiss();
                        if ("1".equalsIgnoreCase(response.result)) {
                            if(response.data) {
                                StatService.trackCustomEvent(ReadDetailActivity.this, "文章收藏",  "");
                                mArticleBean.collection = true;
                                // A result of "1" with data false changes nothing and shows no
                                // message.
                                Toast.makeText(ReadDetailActivity.this, R.string.favorite_succeed, Toast.LENGTH_SHORT).show();
                                img_favorite.setImageResource(R.drawable.toolbar_like1);
                            }
                        } else {
                            Toast.makeText(ReadDetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        JLogUtils.e(TAG, "收藏文章失败");
                        DialogProgress.dismiss();
                    }
                });
                // This event is recorded as soon as the request is posted, whatever the outcome.
                // The other favourite event inside the listener is recorded only on a confirmed
                // success.
                StatService.trackCustomEvent(this, "译读文章收藏", "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_back:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()) {
                            finish();
                        }
                    }
                },400);

                break;
            case R.id.rv_favorite:
                favorite();
                break;
            case R.id.rv_share:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()) {
                            // The userId query part is appended only for a logged-in user.
                            // Example: shareLink 'a?b=1' with user id 7 gives PARENT_URL followed
                            // by 'a?b=1&userId=7'. An empty description falls back to the default
                            // share text, and an empty thumbnail falls back to a fixed logo image.
                            String userId =hasLogin()?("&userId=" + MApplication.mApplication.mUserBean.userId):"";
                            ShareUtils.showShare(ReadDetailActivity.this,
                                    mArticleBean.articleTitle,
                                    Conf.Url.PARENT_URL + mArticleBean.shareLink + userId,
                                    TextUtils.isEmpty(mArticleBean.description)? getString(R.string.share_default_text):mArticleBean.description,
                                    TextUtils.isEmpty(mArticleBean.thumbImg)?"http://app.example/images/logo.png":mArticleBean.thumbImg, true, null);
                        }
                    }
                }, 400);


                // The share event is logged immediately on the tap, before the delayed share
                // dialog opens.
                StatService.trackCustomEvent(this, "译读文章分享", "");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DialogProgress.dismiss();
    }

    /**
     * Picks a target language without consulting the article's language_list. This is used for the
     * first request, before that list exists.
     */
    public int getDefaultTransLanId() {
        int lanId;
        if (!hasLogin()) {
            // Logged out: the result is whatever CommonUtil.getFirstLanguageIdFromArray returns
            // for the source language and Conf.LanguageList.
            lanId = CommonUtil.getFirstLanguageIdFromArray(mArticleBean.sourceLanguage, Conf.LanguageList);
        } else {
            UserBean userBean = MApplication.mApplication.mUserBean;
            // Logged in: the mother tongue is used whenever it differs from the source. Otherwise
            // the method tries firstLanguage, then secondLanguage, each only if it is positive,
            // and finally falls back to the same list lookup. Example: source 2, mother tongue 2,
            // firstLanguage 0, secondLanguage 5 gives 5.
            if (userBean.mother_tongue != mArticleBean.sourceLanguage) {
                lanId = userBean.mother_tongue;
            } else {
                if (userBean.firstLanguage > 0) {
                    lanId = userBean.firstLanguage;
                } else if (userBean.secondLanguage > 0) {
                    lanId = userBean.secondLanguage;
                } else {
                    lanId = CommonUtil.getFirstLanguageIdFromArray(mArticleBean.sourceLanguage, Conf.LanguageList);
                }
            }
        }
        return lanId;
    }

    /**
     * Chooses the adapter's currentLanId from the languages the server offers. language_list must
     * already be assigned. With a single entry, that entry is returned even if it equals the
     * source language.
     */
    public int getDefaultTransLanIdFromList() {
        int lanId=0;
        if(mArticleBean.language_list.size()==1) {
            lanId = mArticleBean.language_list.get(0).translationLanguage;
        } else {
            if (!hasLogin()) {
                for (TransLanRuleBean lanBean : mArticleBean.language_list) {
                    // Logged out: returns the first offered language that is not the source. If
                    // every entry equals the source, the loop ends without returning and the code
                    // falls back to entry 0 below.
                    if (lanBean.translationLanguage != mArticleBean.sourceLanguage) {
                        return lanBean.translationLanguage;
                    }

                }
            } else {
                UserBean userBean = MApplication.mApplication.mUserBean;
                // Logged in: tries the mother tongue, firstLanguage and secondLanguage in that
                // order. Each must be positive, differ from the source and be offered. Example:
                // offered [2,3,4], source 2, mother tongue 2, firstLanguage 4 gives 4; with
                // firstLanguage 9 and secondLanguage 0 it gives 3, the first non-source entry.
                if (userBean.mother_tongue > 0 && userBean.mother_tongue != mArticleBean.sourceLanguage
                        && isTransLan(userBean.mother_tongue)) {
                    return  userBean.mother_tongue;
                } else if (userBean.firstLanguage > 0 && userBean.firstLanguage != mArticleBean.sourceLanguage
                        && isTransLan(userBean.firstLanguage)) {
                    return  userBean.firstLanguage;
                } else if (userBean.secondLanguage > 0 && userBean.secondLanguage != mArticleBean.sourceLanguage
                        && isTransLan(userBean.secondLanguage)) {
                    return  userBean.secondLanguage;
                } else {
                    for (TransLanRuleBean lanBean : mArticleBean.language_list) {
                        if (lanBean.translationLanguage != mArticleBean.sourceLanguage) {
                            lanId =  lanBean.translationLanguage;
                            return lanId;
                        }
                    }
                }
            }

            // Reached only when no candidate was returned above, meaning every offered entry
            // equals the source. In that case the first entry is used.
            lanId = mArticleBean.language_list.get(0).translationLanguage;
        }
        return lanId;
    }

    /**
     * Linear search of language_list for an entry whose translationLanguage equals lanId. It
     * returns false for an empty list.
     */
    private boolean isTransLan(int lanId) {
        boolean is = false;
        for (TransLanRuleBean lanBean : mArticleBean.language_list) {
            if (lanBean.translationLanguage == lanId) {
                is = true;
                break;
            }
        }
        return is;
    }

    /**
     * Lists the report reasons inside the report dialog. A tap on a row closes the dialog after
     * 300 ms. A logged-in user then reports the translation in currentTransId with the reason's
     * code, unless the current paragraph's shown translation is the user's own.
     */
    private class ReportAdapter extends BaseAdapter {
        ArrayList<ReadRoastBean> mList;
        public ReportAdapter(ArrayList<ReadRoastBean> list) {
            mList = list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A holder is created and tagged only for a fresh row; recycled rows reuse their tag.
            // The click listener is replaced on every call, so it always captures the position
            // being bound.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.readdetail_activity_report_adapter, null);
                ViewHolder holder = new ViewHolder();

                holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
                holder.rv_item = (RippleView) convertView.findViewById(R.id.rv_item);

                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The row text is the reason's msg, and the reason's code is what the request below
            // sends.
            holder.tv_reason.setText(mList.get(position).msg);

            holder.rv_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            // The dialog closes before the login check, so a logged-out user sees
                            // only a toast and the dialog stays closed.
                            mReportAlertDialog.dismiss();
                            if(!hasLogin()) {
                                Toast.makeText(ReadDetailActivity.this, R.string.you_have_not_login, Toast.LENGTH_SHORT).show();
                            } else {
                                // The paragraph is taken at the adapter's currentPosition, the row
                                // whose report link opened the dialog. Its currentTransIndex
                                // selects the translation that is compared against the user.
                                SentenceBean sentenceBean = mAdapter.getData().get(mAdapter.currentPosition);
                                if (sentenceBean != null && TextUtils.equals(sentenceBean.transList.get(sentenceBean.currentTransIndex
                                ).userId, MApplication.mApplication.mUserBean.userId)){
                                    Toast.makeText(ReadDetailActivity.this, R.string.you_can_not_report_yourself, Toast.LENGTH_SHORT).show();
                                } else {
                                    DialogProgress.show(ReadDetailActivity.this);

                                    Map<String, Object> params = HttpCore.getDefaultParam(ReadDetailActivity.this);
                                    params.put("translateId", currentTransId);
                                    // The like-or-report endpoint is shared: "3" marks a report
                                    // carrying a reason code, while the like button sends "2" with
                                    // an empty code.
                                    params.put("type", "3");
                                    params.put("userId", MApplication.mApplication.mUserBean.userId);
                                    params.put("code", ""+mList.get(position).code);

                                    String strParam = JSON.toJSONString(params);
                                    com.dorraria.ykcs.http.JCall.JsonResultRequest(Request.Method.POST,
                                            Conf.Url.GetUrLPath(Conf.Url.HTTPURL_sentenceTransLikeOrReport),
                                            strParam,
                                            LikeOrReportSentenceTransResult.class, new Response.Listener<LikeOrReportSentenceTransResult>() {
                                        @Override
                                        public void onResponse(LikeOrReportSentenceTransResult response) {
                                            DialogProgress.dismiss();
                                            if ("1".equalsIgnoreCase(response.result)) {
                                                Toast.makeText(ReadDetailActivity.this, R.string.report_succeed, Toast.LENGTH_SHORT).show();
                                                SentenceBean sentenceBean = mAdapter.getData().get(mAdapter.currentPosition);
                                                if (sentenceBean != null) {
                                                    // Removes the reported translation locally. If it
                                                    // was the only one, the list empties, translationNum
                                                    // resets to 0 and the paragraph returns to input
                                                    // mode.
                                                    if (sentenceBean.transList.size() == 1) {
                                                        sentenceBean.transList.clear();
                                                        sentenceBean.translationNum = 0;
                                                        sentenceBean.viewState = SentenceBean.STATE_INPUT;
                                                    } else {
                                                        // With several translations, the item at
                                                        // currentTransIndex is removed. If it was the last
                                                        // item, the index steps back so it stays in range.
                                                        // Example: size 3, index 2 removes the item and
                                                        // leaves index 1; size 3, index 0 keeps index 0,
                                                        // which now shows the former second item.
                                                        if (sentenceBean.currentTransIndex < sentenceBean.transList.size() - 1) {
                                                            sentenceBean.transList.remove(sentenceBean.currentTransIndex);
                                                        } else {
                                                            sentenceBean.transList.remove(sentenceBean.currentTransIndex);
                                                            sentenceBean.currentTransIndex--;
                                                        }
                                                    }
                                                    // Rebinding the row lets bindBaseSentenceView redraw
                                                    // it from the updated viewState and list.
                                                    mAdapter.notifyItemChanged(mAdapter.currentPosition);
                                                }

                                                StatService.trackCustomEvent(ReadDetailActivity.this, "译读举报", "");
                                            } else {
                                                Toast.makeText(ReadDetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }, new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError arg0) {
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
     * Adapter for paragraph, header, image, image-set and media rows. Only one paragraph is
     * expanded at a time: currentPosition holds it, or -1 when none is. Each row's panel mode is
     * kept in SentenceBean.viewState so a rebind restores it.
     */
    public class SentenceAdapter extends BaseRecyclerviewAdapter<SentenceBean> {
        public int currentPosition = -1;
        /**
         * Target language shared by all paragraphs. It starts at 1, is replaced by
         * setDefaultTransLanId after the article loads, and is changed again through the language
         * picker.
         */
        public int currentLanId = 1;
        /**
         * Draft text of the input box, shared by the whole adapter. The TextWatchers write each
         * edit here, and a rebind of the expanded row in input mode puts a non-empty draft back
         * into the box.
         */
        public String myTrans = "";

        public SentenceAdapter(ArrayList<SentenceBean> List) {
            // Passes the activity as context to the base adapter, which owns mList, getItem and
            // the empty and error flags used below.
            super(List, ReadDetailActivity.this);
            isAnim=false;
            ANIMATED_ITEMS_COUNT = 7;
        }

        /**
         * Returns the translationNum limit of the first language_list rule whose
         * translationLanguage equals the given id, or 0 when none matches. showInputTrans treats 0
         * as no limit.
         */
        private int getMaxTransNumByTransId(int transId){
            int maxNum = 0;
            for (TransLanRuleBean lanRuleBean: mArticleBean.language_list) {
                if(lanRuleBean.translationLanguage == transId) {
                    maxNum = lanRuleBean.translationNum;
                    break;
                }
            }
            return maxNum;
        }

        /**
         * Replaces currentLanId with the language chosen from the article's offered list.
         */
        public void setDefaultTransLanId(){
            currentLanId = getDefaultTransLanIdFromList();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder ;
            if(super.onCreateViewHolder(parent, viewType)!=null) {
                holder = super.onCreateViewHolder(parent, viewType);
            } else {
                switch (viewType) {
                    case SentenceBean.VIEW_TYPE_NORMAL:
                        // Normal paragraphs and the header both get holders derived from
                        // BaseTransSentenceViewHolder, so the same translation panel code serves
                        // both.
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.readdetail_sentence_adapter, parent, false);
                        NormalViewHolder normalViewHolder = new NormalViewHolder(view);
                        holder = normalViewHolder;
                        break;
                    case SentenceBean.VIEW_TYPE_HEADER:
                        View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.readdetail_header_adapter, parent, false);
                        HeaderViewHolder headerViewHolder = new HeaderViewHolder(view2);
                        holder = headerViewHolder;
                        break;
                    case SentenceBean.VIEW_TYPE_IMAGE:
                        View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.readdetail_image_adapter, parent, false);
                        ImageViewHolder imageViewHolder = new ImageViewHolder(view3);
                        holder = imageViewHolder;
                        break;
                    case SentenceBean.VIEW_TYPE_IMAGELIST:
                        View view4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.readdetail_image_list_adapter, parent, false);
                        ImageListViewHolder imgListViewHolder = new ImageListViewHolder(view4);
                        holder = imgListViewHolder;
                        break;
                    case SentenceBean.VIEW_TYPE_MEDIA:
                        View view5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.readdetail_web_adapter, parent, false);
                        VideoViewHolder videoViewHolder = new VideoViewHolder(view5);
                        holder = videoViewHolder;
                        // Only the most recently created media holder is kept in mWebView for
                        // onPause.
                        mWebView = videoViewHolder.webView;
                        videoViewHolder.webView.getSettings().setJavaScriptEnabled(true);
                        videoViewHolder.webView.getSettings().setUseWideViewPort(true);
                        videoViewHolder.webView.getSettings().setLoadWithOverviewMode(true);
                        // JavaScript, a wide viewport, overview mode and a 25 percent initial
                        // scale set how the media page is laid out inside the 16:9 box sized in
                        // onBindViewHolder.
                        videoViewHolder.webView.setInitialScale(25);
                        videoViewHolder.webView.setWebChromeClient(new WebChromeClient());
                        videoViewHolder.webView.setWebViewClient(new WebViewClient(){
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                //加载完毕
                                DialogProgress.dismiss();
                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                            }

                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                view.loadUrl("file:///android_asset/pageerror.html");
                                JToastUtils.showShort(ReadDetailActivity.this, "网络连接失败 ,请连接网络。");
                            }
                        });
                        break;
                    default:
                        View view6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknown_item_adapter, parent, false);
                        UnKnownViewHolder unknownViewHolder = new UnKnownViewHolder(view6);
                        holder = unknownViewHolder;
                        break;
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            if(isEmpty||isNetError) {
                if(isNetError) {
                    NetErrorViewHolder netErrorViewHolder = (NetErrorViewHolder)holder;
                    netErrorViewHolder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
            } else {
                // The view type comes from this adapter's getItemViewType, so a title paragraph is
                // bound as the header.
                int viewType = getItemViewType(position);
                final SentenceBean bean = getItem(position);
                switch (viewType) {
                    case SentenceBean.VIEW_TYPE_HEADER:
                        HeaderViewHolder head = (HeaderViewHolder) holder;

                        // The header image is always hidden here. The header row shows the article
                        // source (empty text when absent) and the view count, and then the shared
                        // paragraph binding runs for the title paragraph.
                        head.sdv_header.setVisibility(View.GONE);
                        head.tv_sourceFrom.setText(TextUtils.isEmpty(mArticleBean.source) ? "" : mArticleBean.source);
                        head.tv_viewCount.setText(mArticleBean.pageview);

                        bindBaseSentenceView(head, position);
                        break;
                    case SentenceBean.VIEW_TYPE_IMAGE:
                        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                        // Single images load into the 4:3 view, and default_image_m serves as both
                        // the placeholder and the error image.
                        JCall.loadImage(bean.url, imageViewHolder.image, R.drawable.default_image_m, R.drawable.default_image_m);
                        break;
                    case SentenceBean.VIEW_TYPE_IMAGELIST:
                        ImageListViewHolder imageListViewHolder = (ImageListViewHolder) holder;
                        final String imgUrls = bean.url;
                        if (!TextUtils.isEmpty(imgUrls)) {
                            // url holds several addresses separated by ';'. The count label shows
                            // how many there are, the first address becomes the cover, and the
                            // whole string goes to the album page. Example: 'a;b;c' gives count 3
                            // and cover 'a'. An empty url leaves the row unbound.
                            String[] images = imgUrls.split(";");
                            imageListViewHolder.tv_size.setText(images.length + "");
                            JCall.loadImage(images[0], imageListViewHolder.image, R.drawable.default_image_m, R.drawable.default_image_m);
                            imageListViewHolder.image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent albumIntent = new Intent();
                                    albumIntent.putExtra("data", imgUrls);
                                    albumIntent.setClass(ReadDetailActivity.this, ImageAlbumActivity.class);
                                    startActivity(albumIntent);
                                }
                            });
                        }
                        break;
                    case SentenceBean.VIEW_TYPE_MEDIA:
                        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                        // The video URL is loaded only on the first bind of a holder for that URL. RecyclerView rebinds the
                        // row on every scroll or notify, and reloading would restart playback each
                        // time. The WebView's tag remembers the URL it loaded.
                        String videoUrl = Conf.Url.GetUrLPath(getItem(position).url);
                        if(!videoUrl.equals(videoViewHolder.webView.getTag())) {
                            videoViewHolder.webView.setTag(videoUrl);
                            // The width is set to the screen width and the height is derived
                            // before loading. Example: 1080 px wide gives 1080*9/16 = 607 px after
                            // integer division.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoViewHolder.webView.getLayoutParams();
                            layoutParams.width = DeviceInfoUtil.getScreenWidth(ReadDetailActivity.this);
                            layoutParams.height = (layoutParams.width * 9) / 16;//按照视频的宽高比例16:9
                            videoViewHolder.webView.setLayoutParams(layoutParams);
                            //动态设置webView的大小
                            videoViewHolder.webView.loadUrl(videoUrl);
                        }
                        break;
                    case SentenceBean.VIEW_TYPE_NORMAL:
                        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                        bindBaseSentenceView(normalViewHolder, position);
                        break;
                }
            }
        }

        /**
         * Draws the paragraph text, then restores or collapses the operations panel depending on
         * whether this row is currentPosition. It then reinstalls every click, swipe and text
         * listener for the row. The listeners capture this bind's holder and position, so they
         * must be set again on each bind.
         */
        public void bindBaseSentenceView(final BaseTransSentenceViewHolder holder, final int position) {
            final BaseTransSentenceViewHolder normalViewHolder = holder;
            // The trimmed content is joined with a coloured marker and parsed by Html.fromHtml, so
            // any HTML inside the paragraph text is interpreted as well.
            String source = mList.get(position).content.trim()+ "  <big><font color=\"#6bbaba\">▼</font></big>";
            normalViewHolder.tv_source.setText(Html.fromHtml(source));

            // Rows that are not selected are fully collapsed, because a recycled holder may still
            // show panels from the row it displayed before.
            if(currentPosition != position){
                normalViewHolder.fl_operate.setVisibility(View.GONE);
                normalViewHolder.rl_trans_input.setVisibility(View.GONE);
                normalViewHolder.rl_other_trans.setVisibility(View.GONE);
                normalViewHolder.ll_chose_language.setVisibility(View.GONE);
                normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_6));
            } else {//恢复当前点击item状态
                normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_b));
                // The selected row is restored from its viewState. STATE_NONE matches no case and
                // shows no panel.
                int viewState = getItem(position).viewState;
                switch (viewState) {
                    case SentenceBean.STATE_INPUT:
                        showInputTrans(position, normalViewHolder);
                        // A non-empty draft is written back after a rebind. An empty draft leaves
                        // the box as the holder had it.
                        if(!myTrans.equals("")) {
                            normalViewHolder.et_trans.setText(myTrans);
                        }
                        break;
                    case SentenceBean.STATE_INPUT_CHOOSE_LANS:
                        showChooseLanguage(position, normalViewHolder);
                        break;
                    case SentenceBean.STATE_OTHER_TRANS:
                        showTransList(position, normalViewHolder);
                        break;
                    case SentenceBean.STATE_OTHER_TRANS_CHOOSE_LANS:
                        showChooseLanguage(position, normalViewHolder);
                        break;
                }
            }
            normalViewHolder.rv_source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the paragraph toggles it. An open panel closes, the selection is
                    // cleared and viewState returns to STATE_NONE. Otherwise this row becomes
                    // currentPosition.
                    if (normalViewHolder.fl_operate.getVisibility() == View.VISIBLE) {
                        normalViewHolder.fl_operate.setVisibility(View.GONE);
                        normalViewHolder.rl_trans_input.setVisibility(View.GONE);
                        normalViewHolder.rl_other_trans.setVisibility(View.GONE);
                        normalViewHolder.ll_chose_language.setVisibility(View.GONE);
                        normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_6));
                        currentPosition = -1;
                        getItem(position).viewState = SentenceBean.STATE_NONE;
                    } else {
                        StatService.trackCustomEvent(ReadDetailActivity.this, "原文段落点击", "");
                        normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_b));

                        // The previous selection is reset to STATE_NONE and rebound so that it
                        // collapses, which keeps a single panel open.
                        int lastPosition = currentPosition;
                        currentPosition = position;
                        if (lastPosition != -1 && lastPosition != position) {
                            getItem(lastPosition).viewState = SentenceBean.STATE_NONE;
                            notifyItemChanged(lastPosition);
                        }
                        final SentenceBean sentenceBean = getItem(position);
                        // A null transList means this paragraph's translations for currentLanId
                        // have not been fetched yet. That happens on first open and after the
                        // language picker cleared every paragraph.
                        if (sentenceBean.transList == null) {
                            //请求拿到数据
                            DialogProgress.show(ReadDetailActivity.this);

                            Map<String, Object> params = HttpCore.getDefaultParam(ReadDetailActivity.this);
                            params.put("articleId", mArticleBean.articleId);
                            params.put("paragraphId", sentenceBean.paragraphId);
                            params.put("userId", hasLogin() ? MApplication.mApplication.mUserBean.userId : "");
                            // The request uses the adapter's currentLanId, not the login-based
                            // default sent by initData.
                            params.put("languageId", "" + currentLanId);

                            String strParam = JSON.toJSONString(params);
                            JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getSentenceTransList),
                                    strParam,
                                    GetSentenceTransListResult.class, new Response.Listener<GetSentenceTransListResult>() {
                                @Override
                                public void onResponse(GetSentenceTransListResult response) {
                                    if ("1".equalsIgnoreCase(response.result)) {
                                        if (response.data != null) {
                                            getItem(position).transList = response.data.translation_list;
                                            getItem(position).iTransState = SentenceBean.I_TRANS_STATE_NO;

                                            // After a fetch, iTransState is YES only when a
                                            // logged-in user owns the first translation in the
                                            // list. A logged-out user, or an empty or null list,
                                            // leaves it at NO.
                                            if(getItem(position).transList!=null && getItem(position).transList.size()>0) {
                                                if(!hasLogin()) {
                                                    getItem(position).iTransState = SentenceBean.I_TRANS_STATE_NO;
                                                } else {
                                                    getItem(position).iTransState = getItem(position).transList.get(0).userId
                                                            .equals(MApplication.mApplication.mUserBean.userId)?SentenceBean.I_TRANS_STATE_YES:SentenceBean.I_TRANS_STATE_NO;
                                                }

                                            }
                                            if(getItem(position).iTransState==SentenceBean.I_TRANS_STATE_NO) {
                                                showInputTrans(position, normalViewHolder);
                                            } else {
                                                // YES opens the list at its first entry, the user's
                                                // own translation. NO opens the input box.
                                                getItem(position).currentTransIndex = 0;
                                                showTransList(position, normalViewHolder);
                                            }
                                        } else {
                                            // A successful response without data stores an empty
                                            // list, so later taps take the cached branch below
                                            // instead of requesting again.
                                            getItem(position).transList = new ArrayList<SentenceTransBean>();
                                            Toast.makeText(ReadDetailActivity.this, R.string.sentence_trans_list_empty, Toast.LENGTH_SHORT).show();
                                        }
                                        DialogProgress.dismiss();
                                    } else {
                                        Toast.makeText(ReadDetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                                        DialogProgress.dismiss();
                                    }

                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError arg0) {
                                    Toast.makeText(ReadDetailActivity.this, R.string.get_sentence_trans_failed, Toast.LENGTH_SHORT).show();
                                    JLogUtils.e(TAG, "获取段落译文列表失败");
                                    DialogProgress.dismiss();
                                }
                            });

                        } else {//已经存在数据源
                            // For cached data, NO opens input and YES opens the list only if it
                            // has entries. Any other state opens nothing, although the text colour
                            // has already changed.
                            if (sentenceBean.iTransState == SentenceBean.I_TRANS_STATE_NO) {
                                showInputTrans(position, normalViewHolder);
                            } else if (sentenceBean.iTransState == SentenceBean.I_TRANS_STATE_YES) {
                                if (sentenceBean.transList.size() > 0) {
                                    showTransList(position, normalViewHolder);
                                }

                            }
                        }

                    }
                }
            });

            // Closes every panel and resets viewState. Unlike the paragraph toggle, it leaves
            // currentPosition as it was.
            normalViewHolder.img_input_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    normalViewHolder.fl_operate.setVisibility(View.GONE);
                    normalViewHolder.rl_trans_input.setVisibility(View.GONE);
                    normalViewHolder.rl_other_trans.setVisibility(View.GONE);
                    normalViewHolder.ll_chose_language.setVisibility(View.GONE);
                    normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_6));
                    getItem(position).viewState = SentenceBean.STATE_NONE;
                    StatService.trackCustomEvent(ReadDetailActivity.this, "译读翻译取消", "");
                }
            });

            //对输入框的监听
            normalViewHolder.et_trans.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    myTrans = s.toString();
                }
            });

            //点击更换语种
            normalViewHolder.img_input_curLan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getItem(position).viewState = SentenceBean.STATE_INPUT_CHOOSE_LANS;
                    showChooseLanguage(position, normalViewHolder);
                }
            });

            //点击提交
            normalViewHolder.btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!hasLogin()) {
                        Toast.makeText(ReadDetailActivity.this, R.string.you_have_not_login, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ReadDetailActivity.this, LoginActivity.class));
                    } else {
                        // The submitted content is sent untrimmed. Only the emptiness check uses
                        // the trimmed text.
                        final String content = normalViewHolder.et_trans.getText().toString();
                        if(content.trim().length()==0) {
                            Toast.makeText(ReadDetailActivity.this, R.string.empty_trans, Toast.LENGTH_SHORT).show();
                        } else {
                            DialogProgress.show(ReadDetailActivity.this);

                            Map<String, Object> params = HttpCore.getDefaultParam(ReadDetailActivity.this);
                            params.put("articleId", mArticleBean.articleId);
                            // Paragraph ids are read from mArticleBean.sentenceList, the same list
                            // that was handed to the adapter by refresh.
                            params.put("paragraphId", mArticleBean.sentenceList.get(position).paragraphId);
                            params.put("languageId", ""+currentLanId);
                            params.put("userId", MApplication.mApplication.mUserBean.userId);
                            params.put("nickName", MApplication.mApplication.mUserBean.nick_name);
                            params.put("translation", content);
                            // Sends "1" when this paragraph's transList has not been loaded yet
                            // and "0" otherwise.
                            params.put("isTranslationList", mArticleBean.sentenceList.get(position).transList==null?"1":"0");

                            String strParam = JSON.toJSONString(params);
                            com.dorraria.ykcs.http.JCall.JsonResultRequest(Request.Method.POST,
                                    Conf.Url.GetUrLPath(Conf.Url.HTTPURL_submitTranslation),
                                    strParam,
                                    SubmitSentenceTransResult.class, new Response.Listener<SubmitSentenceTransResult>() {
                                @Override
                                public void onResponse(SubmitSentenceTransResult response) {
                                    if ("1".equalsIgnoreCase(response.result)) {
                                        DialogProgress.dismiss();
                                        if (response.data != null) {
                                            // Clearing the box also clears myTrans through the
                                            // TextWatcher, so the old draft is not put back on the
                                            // next rebind.
                                            normalViewHolder.et_trans.setText("");
                                            normalViewHolder.tv_i_trans.setVisibility(View.INVISIBLE);
                                            int ranking = response.data.ranking;
                                            // Under top_three_gold, rankings 0 to 3 each get their
                                            // own first line, and the gold amount is shown
                                            // enlarged in a coloured font. Any other ranking gets
                                            // the two generic messages. Other rules only show a
                                            // success toast.
                                            if(mArticleBean.gold_rule.equals("top_three_gold")) {
                                                switch (ranking) {
                                                    case 0:
                                                        tv_msg1.setText(R.string.read_trans_result_rank0);
                                                        String textHtml = getString(R.string.reward_gold) + "<big><font  color=\"#F7E377\">" +response.data.gold + "</font></big>" + getString(R.string.ge);
                                                        tv_msg2.setText(Html.fromHtml(textHtml));
                                                        break;
                                                    case 1:
                                                        tv_msg1.setText(R.string.read_trans_result_rank1);
                                                        String textHtml1 = getString(R.string.reward_gold) + "<big><font  color=\"#F7E377\">" +response.data.gold + "</font></big>" + getString(R.string.ge);
                                                        tv_msg2.setText(Html.fromHtml(textHtml1));
                                                        break;
                                                    case 2:
                                                        tv_msg1.setText(R.string.read_trans_result_rank2);
                                                        String textHtml2 = getString(R.string.reward_gold) + "<big><font   color=\"#F7E377\">" +response.data.gold + "</font></big>" + getString(R.string.ge);
                                                        tv_msg2.setText(Html.fromHtml(textHtml2));
                                                        break;
                                                    case 3:
                                                        tv_msg1.setText(R.string.read_trans_result_rank3);
                                                        String textHtml3 = getString(R.string.reward_gold) + "<big><font  color=\"#F7E377\">" +response.data.gold + "</font></big>" + getString(R.string.ge);
                                                        tv_msg2.setText(Html.fromHtml(textHtml3));
                                                        break;
                                                    default:
                                                        tv_msg1.setText(R.string.read_trans_result_rank_other_1);
                                                        tv_msg2.setText(R.string.read_trans_result_rank_other_2);
                                                        break;
                                                }

                                            mSubmitResultAlertDialog.show();
                                            } else {
                                                Toast.makeText(ReadDetailActivity.this, R.string.translation_submit_succeed, Toast.LENGTH_SHORT).show();
                                            }

                                            // When the server returns a full list, it replaces the
                                            // local one.
                                            SentenceBean sentenceBean = mArticleBean.sentenceList.get(position);
                                            if(response.data.translation_list!=null) {
                                                mArticleBean.sentenceList.get(position).transList = response.data.translation_list;
                                            } else {
                                                // Otherwise a local entry is built from the
                                                // submitted text and the returned translateId.
                                                SentenceTransBean myTrans = new SentenceTransBean();
                                                myTrans.translateId = response.data.translateId;
                                                myTrans.nickName = MApplication.mApplication.mUserBean.nick_name;
                                                myTrans.userId = MApplication.mApplication.mUserBean.userId;
                                                myTrans.translation = content;
                                                myTrans.articleId = mArticleBean.articleId;
                                                myTrans.paragraphId = sentenceBean.paragraphId;
                                                myTrans.targetLanguage = currentLanId;

                                                if (getItem(position).transList == null) {
                                                    getItem(position).transList=new ArrayList<SentenceTransBean>();
                                                }
                                                // The entry goes to index 0 and translationNum grows
                                                // by one. Example: 2 earlier translations become 3,
                                                // with the new one first, so moveToPosition(0) below
                                                // shows it.
                                                getItem(position).transList.add(0, myTrans);
                                                getItem(position).translationNum = getItem(position).translationNum + 1;
                                            }
                                            // The paragraph is now marked as translated by this
                                            // user, so later taps open the list instead of the
                                            // input box.
                                            getItem(position).iTransState = SentenceBean.I_TRANS_STATE_YES;
                                            normalViewHolder.rl_trans_input.setVisibility(View.GONE);
                                            normalViewHolder.rl_other_trans.setVisibility(View.VISIBLE);
                                            moveToPosition(0, getItem(position), normalViewHolder);
                                            StatService.trackCustomEvent(ReadDetailActivity.this, "译读提交译文", "");
                                        }
                                    } else {
                                        // A non-"1" result shows the server message as a long
                                        // toast.
                                        Toast.makeText(ReadDetailActivity.this, response.msg, Toast.LENGTH_LONG).show();
                                        DialogProgress.dismiss();
                                    }

                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError arg0) {
                                    Toast.makeText(ReadDetailActivity.this, R.string.submit_sentence_trans_failed, Toast.LENGTH_SHORT).show();
                                    JLogUtils.e(TAG, "提交翻译失败");
                                    DialogProgress.dismiss();
                                }
                            });
                        }
                    }
                }
            });

			/*
             * 显示语种返回 选择完后恢复
			 */
            normalViewHolder.img_chooseLan_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int viewState = getItem(position).viewState;
                    if(viewState == SentenceBean.STATE_INPUT_CHOOSE_LANS) {
                        showInputTrans(position, normalViewHolder);
                    } else if(viewState == SentenceBean.STATE_OTHER_TRANS_CHOOSE_LANS) {
                        showTransList(position, normalViewHolder);
                    }

                }
            });

			/*
			 * 显示更多翻译
			 */
            normalViewHolder.tv_else_count.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getItem(position).viewState = SentenceBean.STATE_OTHER_TRANS;
                    SentenceBean sentenceBean = mList.get(position);
                    if(sentenceBean.transList==null) {
                        getTransList(position, normalViewHolder);
                    } else {
                        if(sentenceBean.transList.size()==0) {
                            // The empty-list toast text depends on the gold rule.
                            Toast.makeText(ReadDetailActivity.this, mArticleBean.gold_rule.equals("top_three_gold")?
                                    R.string.sentence_trans_list_empty: R.string.sentence_trans_list_empty2, Toast.LENGTH_SHORT).show();
                        } else {
                            normalViewHolder.rl_trans_input.setVisibility(View.GONE);
                            normalViewHolder.rl_other_trans.setVisibility(View.VISIBLE);
                            normalViewHolder.ll_chose_language.setVisibility(View.GONE);

                            // Shows the translation at currentTransIndex with the translator's
                            // nickname in small grey text. The counter is 1-based: index 1 of 4
                            // reads as the label followed by '2 /4'.
                            String translation = sentenceBean.transList.get(sentenceBean.currentTransIndex).translation
                                    + "  <small><font   color=\"#aaaaaa\">" + sentenceBean.transList.get(sentenceBean.currentTransIndex).nickName + "</font></small>";
                            normalViewHolder.tv_trans.setText(Html.fromHtml(translation));

                            normalViewHolder.tv_otherTransIndex.setText(getString(R.string.other_trans) + (sentenceBean.currentTransIndex + 1) + " /" + sentenceBean.transList.size());
                            normalViewHolder.tv_praise.setText("" + sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum);
                            normalViewHolder.img_other_trans_curLan.setImageResource(CommonUtil.getLanBgResIdByLanIdAndGlod(currentLanId,
                                    false));
                        }
                    }

                }
            });

			/*
			 * 点击我的译文该按钮
			 */
            normalViewHolder.tv_i_trans.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getItem(position).viewState = SentenceBean.STATE_INPUT;
                    normalViewHolder.rl_trans_input.setVisibility(View.VISIBLE);
                    normalViewHolder.rl_other_trans.setVisibility(View.GONE);

                    // Going back to input resets the browsing index, so the list reopens at its
                    // first entry.
                    mList.get(position).currentTransIndex = 0;
                }
            });

            normalViewHolder.img_other_trans_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getItem(position).viewState = SentenceBean.STATE_NONE;
                    normalViewHolder.fl_operate.setVisibility(View.GONE);
                    normalViewHolder.rl_trans_input.setVisibility(View.GONE);
                    normalViewHolder.rl_other_trans.setVisibility(View.GONE);
                    normalViewHolder.ll_chose_language.setVisibility(View.GONE);
                    normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_6));

                    // Closing the list also resets the index to the first translation.
                    mList.get(position).currentTransIndex = 0;
                }
            });

			/*
			 * 他人译文上一改移动到下一改
			 */
            normalViewHolder.rv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToPrev(position, normalViewHolder);
                }
            });
            normalViewHolder.rv_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    moveToNext(position, normalViewHolder);
                }
            });
            normalViewHolder.rl_transInfo.setOnTouchListener(new MoveListerner(ReadDetailActivity.this, 30, 50){
                @Override
                public void moveDirection(View view, int direction) {
                    // Direction 0 moves to the next translation and 1 to the previous one. Other
                    // values are ignored. The two numeric arguments above are passed to
                    // MoveListerner as they are.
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
                public void moveUpAndDownDistance(MotionEvent event, int upDistance, int downDistance) {
                }

                @Override
                public void moveOver() {

                }
            });

 			/*
			 * 更换语种
			 */
            normalViewHolder.img_other_trans_curLan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getItem(position).viewState = SentenceBean.STATE_OTHER_TRANS_CHOOSE_LANS;
                    showChooseLanguage(position, normalViewHolder);
                }
            });

 			/*
			 * 点赞或举报
			 */
            normalViewHolder.tv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!hasLogin()) {
                        Toast.makeText(ReadDetailActivity.this, R.string.you_have_not_login, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ReadDetailActivity.this, LoginActivity.class));
                    } else {
                        final SentenceBean sentenceBean = getItem(position);
                        normalViewHolder.tv_praise.setText(""+ (sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum+1));
                        Map<String, Object> params = HttpCore.getDefaultParam(ReadDetailActivity.this);
                        // The like targets the translation currently shown, chosen by
                        // currentTransIndex.
                        params.put("translateId", sentenceBean.transList.get(sentenceBean.currentTransIndex).translateId);
                        params.put("type", "2");
                        params.put("userId", MApplication.mApplication.mUserBean.userId);
                        params.put("code", "");

                        String strParam = JSON.toJSONString(params);
                        com.dorraria.ykcs.http.JCall.JsonResultRequest(Request.Method.POST,
                                Conf.Url.GetUrLPath(Conf.Url.HTTPURL_sentenceTransLikeOrReport),
                                strParam,
                                LikeOrReportSentenceTransResult.class, new Response.Listener<LikeOrReportSentenceTransResult>() {
                            @Override
                            public void onResponse(LikeOrReportSentenceTransResult response) {
                                if ("1".equalsIgnoreCase(response.result)) {
                                    if (response.data != null) {
                                        sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum = response.data.hiteLikeOrReportNum;
                                        StatService.trackCustomEvent(ReadDetailActivity.this, "译读点赞", "");
                                    }
                                } else {
                                    Toast.makeText(ReadDetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                                    normalViewHolder.tv_praise.setText("" + sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum);
                                }
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError arg0) {
                                JLogUtils.e(TAG, "点赞请求失败");
                                DialogProgress.dismiss();
                                normalViewHolder.tv_praise.setText("" + sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum);
                            }
                        });
                    }

                }
            });

            normalViewHolder.tv_report.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!hasLogin()) {
                        Toast.makeText(ReadDetailActivity.this, R.string.you_have_not_login, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ReadDetailActivity.this, LoginActivity.class));
                    } else {
                        SentenceBean sentenceBean = getItem(position);
                        if (sentenceBean != null) {
                            currentTransId = sentenceBean.transList.get(sentenceBean.currentTransIndex).translateId;
                        }
                        if (mReportAlertDialog != null) {
                            mReportAlertDialog.show();
                        }
                    }
                }
            });

        }

		/*
		 * 显示译文输入框
		 */
        private void showInputTrans(int position, BaseTransSentenceViewHolder normalViewHolder) {
            //判断能否继续翻译
            int maxNum = getMaxTransNumByTransId(currentLanId);
            boolean outMax = maxNum>0 && getItem(position).transList != null
                    && maxNum < getItem(position).transList.size();
            if(outMax) {
                Toast.makeText(ReadDetailActivity.this, R.string.has_been_the_max_trans_num, Toast.LENGTH_SHORT).show();
            } else {
                getItem(position).viewState = SentenceBean.STATE_INPUT;

                normalViewHolder.fl_operate.setVisibility(View.VISIBLE);
                normalViewHolder.rl_trans_input.setVisibility(View.VISIBLE);
                normalViewHolder.rl_other_trans.setVisibility(View.GONE);
                normalViewHolder.ll_chose_language.setVisibility(View.GONE);
                normalViewHolder.tv_source.setTextColor(getResources().getColor(R.color.textcolor_b));

                SentenceBean sentenceBean = getItem(position);
                // Under top_three_gold, a paragraph with fewer than 3 translations shows a gold
                // icon with ' + ? '. Otherwise it shows the other-translations count and removes
                // any icon a previous bind left behind.
                if (mArticleBean.gold_rule.equals("top_three_gold") && sentenceBean.translationNum < 3) {
                    String elseCount = " + ? ";
                    normalViewHolder.tv_else_count.setText(elseCount);

                    Drawable drawable = getResources().getDrawable(R.drawable.icon_gold);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());/// 这一步必须要做,否则不会显示.
                    normalViewHolder.tv_else_count.setCompoundDrawables(drawable, null, null, null);
                } else {
                    normalViewHolder.tv_else_count.setText(getString(R.string.other_trans) + "(" + mList.get(position).translationNum + ")");
                    normalViewHolder.tv_else_count.setCompoundDrawables(null, null, null, null);
                }

                normalViewHolder.img_input_curLan.setImageResource(CommonUtil.getLanBgResIdByLanIdAndGlod(currentLanId,
                        false));

                // Also makes this row the current selection and rebinds the previously selected
                // row so that it collapses.
                int lastPosition = currentPosition;
                currentPosition = position;
                if (lastPosition != -1 && lastPosition != position) {
                    notifyItemChanged(lastPosition);
                }

            }



        }

        /**
         * Shows the list panel at currentTransIndex, so transList must be non-empty and the index
         * must be in range. It also records a stats event on every call, including calls from
         * rebinds.
         */
        private void showTransList(int position, BaseTransSentenceViewHolder normalViewHolder) {
            getItem(position).viewState = SentenceBean.STATE_OTHER_TRANS;

            normalViewHolder.fl_operate.setVisibility(View.VISIBLE);
            normalViewHolder.rl_trans_input.setVisibility(View.GONE);
            normalViewHolder.rl_other_trans.setVisibility(View.VISIBLE);
            normalViewHolder.ll_chose_language.setVisibility(View.GONE);

            // The my-translation link is hidden once the user has translated this paragraph. This
            // method never shows it again.
            if (getItem(position).iTransState == SentenceBean.I_TRANS_STATE_YES) {
                normalViewHolder.tv_i_trans.setVisibility(View.INVISIBLE);
            }

            SentenceBean sentenceBean = getItem(position);
            // Like and report are hidden when the shown translation belongs to the logged-in user,
            // and shown for anyone else's.
            if(hasLogin() && MApplication.mApplication.mUserBean.userId.equals(sentenceBean.transList.get(sentenceBean.currentTransIndex).userId)){
                normalViewHolder.tv_praise.setVisibility(View.INVISIBLE);
                normalViewHolder.tv_report.setVisibility(View.INVISIBLE);
            } else {
                normalViewHolder.tv_praise.setVisibility(View.VISIBLE);
                normalViewHolder.tv_report.setVisibility(View.VISIBLE);
            }

            String translation = sentenceBean.transList.get(sentenceBean.currentTransIndex).translation
                    + "  <small><font   color=\"#aaaaaa\">" + sentenceBean.transList.get(sentenceBean.currentTransIndex).nickName + "</font></small>";
            normalViewHolder.tv_trans.setText(Html.fromHtml(translation));

            normalViewHolder.tv_otherTransIndex.setText(getString(R.string.other_trans) + (sentenceBean.currentTransIndex + 1) + " /" + sentenceBean.transList.size());
            normalViewHolder.tv_praise.setText("" + sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum);

            normalViewHolder.img_other_trans_curLan.setImageResource(CommonUtil.getLanBgResIdByLanIdAndGlod(currentLanId,
                    false));

            StatService.trackCustomEvent(ReadDetailActivity.this, "他人翻译查看", "");
        }

        /**
         * Makes the translation at the given list index current and shows it. An out-of-range
         * index only logs and keeps the previous index.
         */
        private void moveToPosition(int position, SentenceBean sentenceBean, BaseTransSentenceViewHolder viewHolder) {
            sentenceBean.viewState = SentenceBean.STATE_OTHER_TRANS;

            viewHolder.fl_operate.setVisibility(View.VISIBLE);
            viewHolder.rl_trans_input.setVisibility(View.GONE);
            viewHolder.rl_other_trans.setVisibility(View.VISIBLE);
            viewHolder.ll_chose_language.setVisibility(View.GONE);

            // The ownership check uses the given index when it is in range and currentTransIndex
            // otherwise, so it always matches the item that ends up on screen.
            if(hasLogin() && MApplication.mApplication.mUserBean.userId.equals(sentenceBean.transList.get(position>=0 && position<sentenceBean.transList.size()?position:sentenceBean.currentTransIndex).userId)){
                viewHolder.tv_praise.setVisibility(View.INVISIBLE);
                viewHolder.tv_report.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_praise.setVisibility(View.VISIBLE);
                viewHolder.tv_report.setVisibility(View.VISIBLE);
            }

            if(position>=0 &&position< sentenceBean.transList.size()) {
                sentenceBean.currentTransIndex = position;

                String translation = sentenceBean.transList.get(sentenceBean.currentTransIndex).translation
                        + "  <small><font   color=\"#aaaaaa\">" + sentenceBean.transList.get(sentenceBean.currentTransIndex).nickName + "</font></small>";
                viewHolder.tv_trans.setText(Html.fromHtml(translation));

                viewHolder.tv_otherTransIndex.setText(getString(R.string.other_trans) + " " +(sentenceBean.currentTransIndex + 1) + "/ " + sentenceBean.transList.size());
                viewHolder.tv_praise.setText("" + sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum);

                viewHolder.img_other_trans_curLan.setImageResource(CommonUtil.getLanBgResIdByLanIdAndGlod(currentLanId,
                        false));
            } else {
                JLogUtils.e(TAG, "moveToPosition: out range");
            }

        }

        /**
         * Steps back one translation. At index 0 only a toast is shown. The swipe event is
         * recorded either way.
         */
        private void moveToPrev(int position, BaseTransSentenceViewHolder viewHolder) {
            SentenceBean sentenceBean = mList.get(position);
            if (sentenceBean.currentTransIndex > 0) {
                sentenceBean.currentTransIndex--;
                if(hasLogin() && MApplication.mApplication.mUserBean.userId.equals(sentenceBean.transList.get(sentenceBean.currentTransIndex).userId)){
                    viewHolder.tv_praise.setVisibility(View.INVISIBLE);
                    viewHolder.tv_report.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tv_praise.setVisibility(View.VISIBLE);
                    viewHolder.tv_report.setVisibility(View.VISIBLE);
                }
                String translation = sentenceBean.transList.get(sentenceBean.currentTransIndex).translation
                        + "  <small><font   color=\"#aaaaaa\">" + sentenceBean.transList.get(sentenceBean.currentTransIndex).nickName + "</font></small>";
                viewHolder.tv_trans.setText(Html.fromHtml(translation));
                // Stepping back animates only the translation text, while stepping forward
                // animates the whole info block.
                Animation anim = AnimationUtils.loadAnimation(ReadDetailActivity.this, R.anim.trans_left_in);
                viewHolder.tv_trans.startAnimation(anim);

                viewHolder.tv_otherTransIndex.setText(getString(R.string.other_trans)  + " " +(sentenceBean.currentTransIndex + 1) + "/ " + sentenceBean.transList.size());
                viewHolder.tv_praise.setText("" + sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum);
            } else {
                Toast.makeText(ReadDetailActivity.this, R.string.has_been_the_first_trans, Toast.LENGTH_SHORT).show();
            }
            StatService.trackCustomEvent(ReadDetailActivity.this, "他人翻译滑动", "");

        }

        /**
         * Moves forward while currentTransIndex is less than size-1. Example: size 3 allows
         * indexes 0 to 1 to 2, and the next attempt shows the last-item toast.
         */
        private void moveToNext(int position, BaseTransSentenceViewHolder viewHolder) {
            SentenceBean sentenceBean = mList.get(position);
            if (sentenceBean.currentTransIndex < sentenceBean.transList.size() - 1) {
                sentenceBean.currentTransIndex++;
                if(hasLogin() && MApplication.mApplication.mUserBean.userId.equals(sentenceBean.transList.get(sentenceBean.currentTransIndex).userId)){
                    viewHolder.tv_praise.setVisibility(View.INVISIBLE);
                    viewHolder.tv_report.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tv_praise.setVisibility(View.VISIBLE);
                    viewHolder.tv_report.setVisibility(View.VISIBLE);
                }
                String translation = sentenceBean.transList.get(sentenceBean.currentTransIndex).translation
                        + "  <small><font   color=\"#aaaaaa\">" + sentenceBean.transList.get(sentenceBean.currentTransIndex).nickName + "</font></small>";
                viewHolder.tv_trans.setText(Html.fromHtml(translation));
                Animation anim = AnimationUtils.loadAnimation(ReadDetailActivity.this, R.anim.trans_right_in);
                viewHolder.rl_transInfo.startAnimation(anim);

                viewHolder.tv_otherTransIndex.setText(getString(R.string.other_trans) + " " + (sentenceBean.currentTransIndex + 1) + "/ " + sentenceBean.transList.size());
                viewHolder.tv_praise.setText("" + sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum);
            } else {
                Toast.makeText(ReadDetailActivity.this, R.string.has_been_the_last_trans, Toast.LENGTH_SHORT).show();
            }
            StatService.trackCustomEvent(ReadDetailActivity.this, "他人翻译滑动", "");

        }

        /**
         * Rebuilds ll_lans each time with one 40dp icon, with 3dp side margins, for every offered
         * language other than this paragraph's source language. Each icon's tag is its language
         * id.
         */
        public void showChooseLanguage(final int position, final BaseTransSentenceViewHolder normalViewHolder) {
            normalViewHolder.fl_operate.setVisibility(View.VISIBLE);
            normalViewHolder.rl_trans_input.setVisibility(View.GONE);
            normalViewHolder.rl_other_trans.setVisibility(View.GONE);
            normalViewHolder.ll_chose_language.setVisibility(View.VISIBLE);
            normalViewHolder.ll_lans.removeAllViews();
            for (TransLanRuleBean lanBean : mArticleBean.language_list) {
                if (lanBean.translationLanguage != getItem(position).sourceLanguage) {
                    ImageView img = new ImageView(ReadDetailActivity.this);
                    img.setImageResource(CommonUtil.getLanBgResIdByLanIdAndGlod(lanBean.translationLanguage,
                            false));
                    normalViewHolder.ll_lans.addView(img);

                    // The copy constructor reads the params that addView just assigned. That is
                    // why the icon is added before its size and margins are set, since before
                    // addView getLayoutParams would be null.
                    LinearLayout.LayoutParams imgParas = new LinearLayout.LayoutParams(img.getLayoutParams());
                    imgParas.width = CommonUtil.dip2px(ReadDetailActivity.this, 40);
                    imgParas.height = CommonUtil.dip2px(ReadDetailActivity.this, 40);
                    imgParas.leftMargin = CommonUtil.dip2px(ReadDetailActivity.this, 3);
                    imgParas.rightMargin = CommonUtil.dip2px(ReadDetailActivity.this, 3);
                    img.setLayoutParams(imgParas);

                    img.setTag(lanBean.translationLanguage);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing a different language resets every paragraph so that each
                            // one refetches for the new language when it is opened, then fetches
                            // this paragraph right away. Choosing the current language only
                            // refetches this paragraph.
                            int newLanId = (Integer) v.getTag();
                            if (newLanId != SentenceAdapter.this.currentLanId) {
                                SentenceAdapter.this.currentLanId = newLanId;
                                for (SentenceBean sentenceBean : SentenceAdapter.this.mList) {
                                    // haveTranslated is cleared as well, so the flags from
                                    // initData no longer apply to the new language.
                                    sentenceBean.translationNum = 0;
                                    sentenceBean.transList = null;
                                    sentenceBean.iTransState = SentenceBean.I_TRANS_STATE_UNKNOW;
                                    sentenceBean.currentTransIndex = 0;
                                    sentenceBean.haveTranslated = 0;
                                }
                                getTransList(position, normalViewHolder);
                                StatService.trackCustomEvent(ReadDetailActivity.this, "译读语种筛选", "");
                            } else {
                                getTransList(position, normalViewHolder);
                            }
                        }
                    });
                }
            }

        }


        /**
         * Fetches this paragraph's translations for currentLanId and shows the first one.
         */
        public void getTransList(final int position, final BaseTransSentenceViewHolder normalViewHolder) {
            DialogProgress.show(ReadDetailActivity.this);

            SentenceBean sentenceBean = getItem(position);
            Map<String, Object> params = HttpCore.getDefaultParam(ReadDetailActivity.this);
            params.put("articleId", mArticleBean.articleId);
            params.put("paragraphId", sentenceBean.paragraphId);
            params.put("userId", hasLogin() ? MApplication.mApplication.mUserBean.userId : "");
            params.put("languageId", "" + currentLanId);

            String strParam = JSON.toJSONString(params);
            JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getSentenceTransList),
                    strParam,
                    GetSentenceTransListResult.class, new Response.Listener<GetSentenceTransListResult>() {
                @Override
                public void onResponse(GetSentenceTransListResult response) {
                    if ("1".equalsIgnoreCase(response.result)) {
                        if (response.data != null) {
                            // A non-empty list replaces transList. iTransState is then NO when
                            // logged out, or set by whether the user owns entry 0.
                            if(response.data.translation_list.size()>0) {
                                getItem(position).transList = response.data.translation_list;

                                if(!hasLogin()) {
                                    getItem(position).iTransState = SentenceBean.I_TRANS_STATE_NO;
                                } else if (getItem(position).transList != null && getItem(position).transList.size() > 0) {
                                    getItem(position).iTransState = getItem(position).transList.get(0).userId
                                            .equals(MApplication.mApplication.mUserBean.userId) ? SentenceBean.I_TRANS_STATE_YES : SentenceBean.I_TRANS_STATE_NO;
                                }

                                normalViewHolder.rl_trans_input.setVisibility(View.GONE);
                                normalViewHolder.rl_other_trans.setVisibility(View.VISIBLE);
                                normalViewHolder.ll_chose_language.setVisibility(View.GONE);

                                SentenceBean sentenceBean = getItem(position);
                                // The view always starts at the first translation after a fetch.
                                sentenceBean.currentTransIndex = 0;

                                String translation = sentenceBean.transList.get(sentenceBean.currentTransIndex).translation
                                        + "  <small><font   color=\"#aaaaaa\">" + sentenceBean.transList.get(sentenceBean.currentTransIndex).nickName + "</font></small>";
                                normalViewHolder.tv_trans.setText(Html.fromHtml(translation));

                                normalViewHolder.tv_otherTransIndex.setText(getString(R.string.other_trans) + (sentenceBean.currentTransIndex + 1) + " /" + sentenceBean.transList.size());
                                normalViewHolder.tv_praise.setText("" + sentenceBean.transList.get(sentenceBean.currentTransIndex).likeNum);

                                normalViewHolder.img_other_trans_curLan.setImageResource(CommonUtil.getLanBgResIdByLanIdAndGlod(currentLanId,
                                        false));
                            } else {
                                // An empty list shows a toast and opens input mode, still subject
                                // to the limit check in showInputTrans.
                                Toast.makeText(ReadDetailActivity.this, R.string.sentence_trans_list_empty, Toast.LENGTH_SHORT).show();
                                SentenceAdapter.this.showInputTrans(position, normalViewHolder);
                            }

                        } else {
                            // A successful response without data stores an empty list, so the
                            // paragraph is treated as already loaded.
                            getItem(position).transList =new ArrayList<SentenceTransBean>();

                            Toast.makeText(ReadDetailActivity.this, R.string.sentence_trans_list_empty, Toast.LENGTH_SHORT).show();
                        }
                        DialogProgress.dismiss();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    Toast.makeText(ReadDetailActivity.this, R.string.get_sentence_trans_failed, Toast.LENGTH_SHORT).show();
                    JLogUtils.e(TAG, "获取段落译文列表失败");
                    DialogProgress.dismiss();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position)<0?super.getItemViewType(position):
                    //isTitle 为 "1" 的段落作为头部(类型 0)
                    mList.get(position).isTitle.equals("1")?SentenceBean.VIEW_TYPE_HEADER:mList.get(position).type;
        }



        /**
         * Views shared by header and normal rows, so bindBaseSentenceView and the show* methods
         * serve both. Those methods use the looked-up views without null checks, so both layouts
         * must contain the ids they use.
         */
        public class BaseTransSentenceViewHolder extends RecyclerView.ViewHolder {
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
            public RippleView rv_source;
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

                et_trans = (EditText) itemView.findViewById(R.id.et_trans);
            }
        }
        public class NormalViewHolder extends BaseTransSentenceViewHolder {
            public NormalViewHolder(View itemView) {
                super(itemView);
            }
        }
        /**
         * Adds the header-only image, source and view-count views on top of the shared paragraph
         * views.
         */
        public class HeaderViewHolder extends BaseTransSentenceViewHolder {
            public LinearLayout ll_progress;
            public SimpleDraweeView sdv_header;
            public RelativeLayout rl_title;
            public TextView tv_sourceFrom;
            public TextView tv_viewCount;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                sdv_header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
                rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
                tv_sourceFrom = (TextView) itemView.findViewById(R.id.tv_sourceFrom);
                tv_viewCount = (TextView) itemView.findViewById(R.id.tv_viewCount);
            }
        }
        /**
         * Holder for unexpected view types. onBindViewHolder has no case for them, so its views
         * are never filled.
         */
        public class UnKnownViewHolder extends BaseTransSentenceViewHolder {
            public UnKnownViewHolder(View itemView) {
                super(itemView);
            }
        }
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            AutoHeightImageView image;
            public ImageViewHolder(View itemView) {
                super(itemView);

                image = (AutoHeightImageView)itemView.findViewById(R.id.image);
                // The 4F/3 aspect ratio is set once when the holder is created, not on each bind.
                image.setAspectRatio(4F/3);
            }
        }
        public class ImageListViewHolder extends RecyclerView.ViewHolder {
            AutoHeightImageView image;
            TextView tv_size;
            public ImageListViewHolder(View itemView) {
                super(itemView);

                image = (AutoHeightImageView)itemView.findViewById(R.id.image);
                // tv_size is filled with the number of ';'-separated addresses when the row is
                // bound.
                image.setAspectRatio(4F/3);
                tv_size = (TextView)itemView.findViewById(R.id.tv_size);
            }
        }
        /**
         * Holds the WebView for media rows. Its tag records the URL already loaded so that rebinds
         * skip reloading.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            WebView webView;
            public VideoViewHolder(View itemView) {
                super(itemView);
                webView = (WebView)itemView.findViewById(R.id.webView);
            }
        }
    }
}
