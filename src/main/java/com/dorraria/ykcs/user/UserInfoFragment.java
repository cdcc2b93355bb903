/*
 * Builds the "my profile" page. It shows the avatar, nickname and counts for translations,
 * favourites, likes and gold, plus a ranking web page and a self-scrolling ad banner, or a
 * logged-out placeholder. onViewCreated wires the views in initView, fills them from the cached
 * UserBean in loadUserInfo and builds the banner from a JSON list kept in preferences. onResume
 * repeats the fill, then asks the server for fresh counts in refreshInfo and writes them back into
 * the shared UserBean. A Timer thread, a touch listener and BannerAdapter share mBannerPosition
 * and mIsUserTouched, and onClick debounces taps before opening the chosen screen.
 */
package com.dorraria.ykcs.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JSPUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.AdvertBean;
import com.dorraria.ykcs.http.bean.UserBean;
import com.dorraria.ykcs.http.result.GetMyInfoBeanResult;
import com.dorraria.ykcs.loginregistration.LoginActivity;
import com.dorraria.ykcs.message.SystemMessageActivity;
import com.dorraria.ykcs.setting.SettingActivity;
import com.dorraria.ykcs.uitls.DeviceInfoUtil;
import com.dorraria.ykcs.uitls.ShareUtils;
import com.dorraria.ykcs.widget.RippleView;
import com.dorraria.ykcs.widget.SimpleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = UserInfoFragment.class.getName();
    /**
     * Tappable rows. Each registers this fragment as its click listener in initView, and onClick
     * tells them apart only by view id.
     */
    private RippleView rv_trans, rv_favorite, rv_praise, rv_my_gold, rv_my_help_trans,
            rv_my_message, rv_my_recommend_to_friends, rv_ranking;
    private SimpleDraweeView sdv_head;
    private FrameLayout fl_ranking, fl_banner;
    private ViewPager vp_banner;
    private SimpleIndicator simpleIndicator;
    /**
     * tv_praise_new is a badge showing likes gained since the last refresh; it is filled only by
     * refreshInfo and hidden when there are none.
     */
    private TextView tv_trans, tv_favorite, tv_praise, tv_nickName, tv_my_gold, tv_we_label, tv_help_trans_label, tv_praise_new;
    private WebView webView;
    private LinearLayout ll_myLabels;

    /**
     * Sets the inherited Title field on the new instance; no arguments bundle is used, so nothing
     * else needs restoring.
     */
    public static final UserInfoFragment newInstance() {
        UserInfoFragment userFragment = new UserInfoFragment();
        userFragment.Title = "我的";
        return userFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not stored; every view lookup happens later in initView, which
        // onViewCreated calls before anything touches the fields.
        View view = inflater.inflate(R.layout.user_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Views are filled from cached data right away; onResume fills them again, so the first
        // display runs this twice.
        loadUserInfo("");
        loadBanner();
    }

    private void initView(View view) {
        // These three rows get listeners but no fields, since onClick only needs their ids.
        view.findViewById(R.id.rv_setting).setOnClickListener(this);
        view.findViewById(R.id.rv_signIn).setOnClickListener(this);
        view.findViewById(R.id.rv_head).setOnClickListener(this);

        sdv_head = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
        tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
        ll_myLabels = (LinearLayout) view.findViewById(R.id.ll_myLabels);
        tv_help_trans_label = (TextView) view.findViewById(R.id.tv_help_trans_label);
        tv_we_label = (TextView) view.findViewById(R.id.tv_we_label);

        rv_trans = (RippleView) view.findViewById(R.id.rv_trans);
        rv_trans.setOnClickListener(this);

        // The label row starts hidden; loadUserInfo shows it only for users whose helpTranslate
        // permission is open.
        ll_myLabels.setVisibility(View.GONE);
        tv_help_trans_label.setVisibility(View.GONE);
        tv_we_label.setVisibility(View.GONE);

        rv_trans = (RippleView) view.findViewById(R.id.rv_trans);
        tv_trans = (TextView) view.findViewById(R.id.tv_trans);

        rv_favorite = (RippleView) view.findViewById(R.id.rv_favorite);
        rv_favorite.setOnClickListener(this);
        tv_favorite = (TextView) view.findViewById(R.id.tv_favorite);

        rv_praise = (RippleView) view.findViewById(R.id.rv_praise);
        tv_praise = (TextView) view.findViewById(R.id.tv_praise);
        tv_praise_new = (TextView) view.findViewById(R.id.tv_praise_new);
        rv_praise.setOnClickListener(this);

        rv_my_gold = (RippleView) view.findViewById(R.id.rv_my_gold);
        rv_my_gold.setOnClickListener(this);
        tv_my_gold = (TextView) view.findViewById(R.id.tv_my_gold);

        rv_my_help_trans = (RippleView) view.findViewById(R.id.rv_my_help_trans);
        rv_my_help_trans.setOnClickListener(this);

        rv_my_message = (RippleView) view.findViewById(R.id.rv_my_message);
        rv_my_message.setOnClickListener(this);

        rv_my_recommend_to_friends = (RippleView) view.findViewById(R.id.rv_my_recommend_to_friends);
        rv_my_recommend_to_friends.setOnClickListener(this);

        fl_ranking = (FrameLayout) view.findViewById(R.id.fl_ranking);
        // Sizes the ranking frame to the full screen width at a 750:550 ratio using integer math,
        // e.g. width 1080 gives height 1080 * 550 / 750 = 792.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_ranking.getLayoutParams();
        layoutParams.width = DeviceInfoUtil.getScreenWidth(getActivity());
        layoutParams.height = (layoutParams.width * 550) / 750;
        fl_ranking.setLayoutParams(layoutParams);
        // Stays hidden until the WebView below reports a finished page or an error, so an empty
        // frame is never shown.
        fl_ranking.setVisibility(View.GONE);
        // fl_ranking has no case in onClick's switch, so tapping it only starts the 300 ms click
        // lock.
        fl_ranking.setOnClickListener(this);

        rv_ranking = (RippleView) view.findViewById(R.id.rv_ranking);
        rv_ranking.setOnClickListener(this);

        fl_banner = (FrameLayout) view.findViewById(R.id.fl_banner);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) fl_banner.getLayoutParams();
        layoutParams2.width = DeviceInfoUtil.getScreenWidth(getActivity());
        // Both frames were given the screen width, so this is a third of it, e.g. 1080 gives 360.
        layoutParams2.height = (layoutParams.width * 100) / 300;
        fl_banner.setLayoutParams(layoutParams2);
        // Hidden until loadBanner finds at least one stored ad.
        fl_banner.setVisibility(View.GONE);

        vp_banner = (ViewPager) view.findViewById(R.id.vp_banner);
        simpleIndicator = (SimpleIndicator) view.findViewById(R.id.simpleIndicator);

        webView = (WebView) view.findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // With wide viewport and overview mode, the page is laid out at its own width and zoomed
        // out to fit, starting at a 25% scale.
        webView.setInitialScale(25);
        webView.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads inside this same WebView, and returning true stops the system
                // from handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                fl_ranking.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load is replaced with a bundled asset page, and the frame is shown
                // anyway so the error page is visible.
                view.loadUrl("file:///android_asset/pageerror.html");
                fl_ranking.setVisibility(View.VISIBLE);
            }
        });

        view.findViewById(R.id.rv_ranking_rule).setOnClickListener(this);
    }

    /**
     * Fills the header and counters from MApplication's cached UserBean without any network call;
     * refreshInfo is what updates that bean. The ranking page is reloaded on every call.
     */
    public void loadUserInfo(String str) {
        if (getUserStatus()) {
            UserBean user = MApplication.mApplication.mUserBean;
            // Empty nickname or photo leaves whatever the views already show rather than clearing
            // them.
            if (!TextUtils.isEmpty(user.nick_name)) {
                tv_nickName.setText(user.nick_name);
            }
            if (!TextUtils.isEmpty(user.head_photo)) {
                sdv_head.setImageURI(Uri.parse(user.head_photo));
            }

            if (user.helpTranslate == UserBean.PERMISSION_STATE_OPEN) {
                ll_myLabels.setVisibility(View.VISIBLE);
                tv_help_trans_label.setVisibility(View.VISIBLE);
            }
            // The gold amount is put into an HTML font tag and passed through Html.fromHtml, so
            // only the number in brackets is coloured.
            String myGold = getString(R.string.my_gold) + " <font color=\"#f19149\">(" + user.gold + ")</font>";
            tv_my_gold.setText(Html.fromHtml(myGold));

            // The translation figure is the sum of two counters, e.g. 3 sentence and 4 article
            // translations show the label followed by 7.
            tv_trans.setText(getString(R.string.translation) + (user.myTranslationNum + user.myArticleTranslationNum));
            tv_favorite.setText(getString(R.string.favorite) + user.myCollectionNum);
            tv_praise.setText(getString(R.string.my_praise) + user.myLikeNum);
        } else {
            // Logged-out branch: every view the logged-in branch may have changed is reset, so a
            // logout seen on resume clears the stale profile.
            sdv_head.setImageResource(R.drawable.default_avatar_l);
            tv_nickName.setText(R.string.have_not_login);
            ll_myLabels.setVisibility(View.GONE);
            tv_help_trans_label.setVisibility(View.GONE);
            tv_we_label.setVisibility(View.GONE);

            tv_my_gold.setText(getString(R.string.my_gold));

            tv_trans.setText(getString(R.string.translation));
            tv_favorite.setText(getString(R.string.favorite));
            tv_praise.setText(getString(R.string.my_praise));
            tv_praise_new.setText("");
            tv_praise_new.setVisibility(View.INVISIBLE);
        }

        // The preference holds a relative path that is joined to Conf.Url.PARENT_URL; when it is
        // empty the WebView loads nothing and fl_ranking stays hidden.
        String rankingUrl = JSPUtils.get(getActivity(), "rankingUrl", "").toString();
        if (!TextUtils.isEmpty(rankingUrl)) {
            rankingUrl = Conf.Url.PARENT_URL + rankingUrl;
            if (getUserStatus()) {
                // Logged-in users get their userId as a query parameter so the page can show their
                // own ranking.
                rankingUrl += "?userId=" + MApplication.mApplication.mUserBean.userId;
            }
            webView.loadUrl(rankingUrl);
        }
    }

    /**
     * Copy of the parsed ads. BannerAdapter reads it by position modulo the real count, so it must
     * be set before the adapter is attached.
     */
    private ArrayList<AdvertBean> bannerAdList;
    // Auto-advances the banner unless the user touched it since the last tick
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread. A touch since the last tick skips exactly one
            // advance and clears the flag, so auto-scroll resumes on the tick after.
            if (!mIsUserTouched) {
                mBannerPosition++;
                if (getActivity() != null) {
                    // ViewPager may only be changed on the UI thread; the null check drops the
                    // tick once the fragment is detached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vp_banner.setCurrentItem(mBannerPosition);
                        }
                    });
                }
            } else {
                mIsUserTouched = false;
            }
        }
    };
    /**
     * Created only when loadBanner finds ads, and cancelled in onDestroy, so it can stay null.
     */
    private Timer mTimer;
    /**
     * Written by the touch listener on the UI thread and read and cleared by the Timer thread.
     */
    private boolean mIsUserTouched;
    /**
     * Counts auto-advances from zero. It is never read back from the pager, so a swipe or a wrap
     * in finishUpdate does not change it.
     */
    private int mBannerPosition;

    /**
     * Reads a JSON array of AdvertBean from the "userInfoBanner" preference; if it is missing or
     * empty the banner stays hidden and no timer starts.
     */
    private void loadBanner() {
        String strAds = JSPUtils.get(getActivity(), "userInfoBanner", "").toString();
        if (!TextUtils.isEmpty(strAds)) {
            List<AdvertBean> adList = JSON.parseArray(strAds, AdvertBean.class);
            if (adList != null && adList.size() > 0) {
                bannerAdList = new ArrayList<>();
                bannerAdList.addAll(adList);
                final BannerAdapter adapter = new BannerAdapter();
                // The adapter's default sizes are replaced before it is attached. The fake count
                // is 100 times the real one, e.g. 3 ads give 300 pages, so swiping seems endless.
                adapter.DEFAULT_BANNER_SIZE = adList.size();
                adapter.FAKE_BANNER_SIZE = adList.size() * 100;
                simpleIndicator.initView(adList.size());
                fl_banner.setVisibility(View.VISIBLE);
                vp_banner.setAdapter(adapter);
                vp_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Maps the fake page back to a real ad for the indicator, e.g. page 7 with
                        // 3 ads lights dot 1.
                        position %= adapter.DEFAULT_BANNER_SIZE;
                        simpleIndicator.onChange(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                vp_banner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mIsUserTouched = true;
                        // Returning false leaves the event to the ViewPager, so swiping still
                        // works; the listener only records that a touch happened.
                        return false;
                    }
                });
                mTimer = new Timer();
                // The first auto-advance comes 5 seconds after setup, then one every 3 seconds.
                mTimer.schedule(mTimerTask, 5000, 3000);
            }
        }
    }

    public class BannerAdapter extends PagerAdapter {
        /**
         * Placeholder counts. loadBanner sets both from the ad list before use, which keeps
         * DEFAULT_BANNER_SIZE above zero for the modulo below.
         */
        public int FAKE_BANNER_SIZE = 300;
        public int DEFAULT_BANNER_SIZE = 4;

        @Override
        public int getCount() {
            return FAKE_BANNER_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each fake page shows ad position % count, e.g. page 301 with 3 ads shows ad 1.
            final int fPosition = position % DEFAULT_BANNER_SIZE;
            View view = getActivity().getLayoutInflater().inflate(R.layout.user_info_banner_adapter, container, false);
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
            image.setImageURI(Uri.parse(bannerAdList.get(fPosition).imgUrl));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The tap opens the ad's gotoUrl in WebActivity with the ad title, both
                    // captured for this page's real index.
                    intent.putExtra(WebActivity.EXTRA_TITLE, bannerAdList.get(fPosition).title);
                    intent.putExtra(WebActivity.EXTRA_URL, bannerAdList.get(fPosition).gotoUrl);
                    intent.setClass(getActivity(), WebActivity.class);
                    startActivity(intent);
                }
            });
            container.addView(view);
            return view;
        }

        // Jumps back into the middle of the fake range when an end is reached
        @Override
        public void finishUpdate(ViewGroup container) {
            // Both jumps land on a page showing the same ad, without animation, so the user sees
            // no change. Example with 3 ads: page 0 becomes page 3, and page 299 (the last of 300)
            // becomes page 2.
            int position = vp_banner.getCurrentItem();
            if (position == 0) {
                position = DEFAULT_BANNER_SIZE;
                vp_banner.setCurrentItem(position, false);
            } else if (position == (FAKE_BANNER_SIZE - 1)) {
                position = DEFAULT_BANNER_SIZE - 1;
                vp_banner.setCurrentItem(position, false);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are plain views added in instantiateItem, and the view doubles as the key
            // object, so removing it is the whole teardown.
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Drops taps while one is still pending, so a double tap cannot open two screens. The
        // action itself runs 300 ms later if the fragment is still attached, and the flag is
        // cleared just before the switch runs.
        if (clickFlag) {
            return;
        }
        clickFlag = true;

        // The Handler is created in onClick on the UI thread, so the delayed switch also runs
        // there and may touch views and start activities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickFlag = false;
                if (getActivity() == null) {
                    return;
                }
                switch (id) {

                    case R.id.rv_head:
                        // Login-gated entries open their screen when getUserStatus() is true, and
                        // LoginActivity otherwise, with the login request code.
                        startActivityForResult(new Intent(getActivity(), getUserStatus() ? UserActivity.class : LoginActivity.class), Conf.REQUEST_CODE_LOGIN);
                        break;
                    case R.id.rv_favorite:
                        startActivityForResult(new Intent(getActivity(), getUserStatus() ? MyFavoriteArticleActivity.class : LoginActivity.class), Conf.REQUEST_CODE_LOGIN);
                        break;
                    case R.id.rv_setting:
                        // Settings opens whatever the login state and uses the logout request
                        // code. onActivityResult only defers to super, so the page refresh after
                        // return comes from onResume.
                        startActivityForResult(new Intent(getActivity(), SettingActivity.class), Conf.REQUEST_CODE_LOGIN_OFF);
                        break;
                    case R.id.rv_signIn:
                        if (!getUserStatus()) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), Conf.REQUEST_CODE_LOGIN);
                        } else {
                            // Sign-in opens only when a "signInUrl" preference is stored; an empty
                            // value makes the tap do nothing.
                            String signUrl = JSPUtils.get(getActivity(), "signInUrl", "").toString();
                            if (!signUrl.equals("")) {
                                Intent intent = new Intent();
                                intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.sign_in));
                                intent.putExtra(WebActivity.EXTRA_URL, signUrl);
                                intent.putExtra("pageName", "签到");
                                intent.setClass(getActivity(), WebActivity.class);
                                startActivity(intent);
                            }
                        }
                        break;
                    case R.id.rv_trans:
                        startActivityForResult(new Intent(getActivity(), getUserStatus() ? MyTranslationActivity.class : LoginActivity.class), Conf.REQUEST_CODE_LOGIN);
                        break;
                    case R.id.rv_praise:
                        startActivityForResult(new Intent(getActivity(), getUserStatus() ? MyPraiseActivity.class : LoginActivity.class), Conf.REQUEST_CODE_LOGIN);
                        break;

                    case R.id.rv_ranking: {
                        // The ranking list opens without a login check, and only when
                        // "allRankingUrl" is non-empty.
                        String allRankingUrl = JSPUtils.get(getActivity(), "allRankingUrl", "").toString();
                        if (!TextUtils.isEmpty(allRankingUrl)) {
                            Intent intentRank = new Intent();
                            intentRank.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.ranking));
                            intentRank.putExtra(WebActivity.EXTRA_URL, allRankingUrl);
                            intentRank.putExtra("pageName", "排行榜");
                            intentRank.setClass(getActivity(), WebActivity.class);
                            startActivity(intentRank);
                        }
                    }
                    break;

                    case R.id.rv_ranking_rule: {
                        String rankingRuleUrl = JSPUtils.get(getActivity(), "rankingRuleUrl", "").toString();
                        if (!rankingRuleUrl.equals("")) {
                            Intent intent = new Intent();
                            intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.ranking_rule));
                            intent.putExtra(WebActivity.EXTRA_URL, rankingRuleUrl);
                            intent.putExtra("pageName", "排行榜规则");
                            intent.setClass(getActivity(), WebActivity.class);
                            startActivity(intent);
                        }
                        break;
                    }
                    case R.id.rv_my_gold:
                        // Gold history opens without a login check, unlike the other counters.
                        startActivityForResult(new Intent(getActivity(), MyGoldHistoryActivity.class), Conf.REQUEST_CODE_LOGIN);
                        break;

                    case R.id.rv_my_help_trans: {
                        if (!getUserStatus()) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), Conf.REQUEST_CODE_LOGIN);
                        } else {
                            // Logged-in users get the page stored under "translationCourse"; an
                            // empty value opens nothing.
                            String helpTransHistoryUrl = JSPUtils.get(getActivity(), "translationCourse", "").toString();
                            if (!TextUtils.isEmpty(helpTransHistoryUrl)) {
                                Intent intent = new Intent();
                                intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.help_trans_history));
                                intent.putExtra(WebActivity.EXTRA_URL, helpTransHistoryUrl);
                                intent.putExtra("pageName", "排行榜规则");
                                intent.setClass(getActivity(), WebActivity.class);
                                startActivity(intent);
                            }
                        }
                        break;
                    }

                    case R.id.rv_my_message:
                        startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                        break;

                    case R.id.rv_my_recommend_to_friends:
                        // Opens the share sheet with the app name, description and fixed link and
                        // image; no login is needed.
                        ShareUtils.showShare(getActivity(), getString(R.string.appName), "http://share.app.example/d.html", getString(R.string.appInfo), "http://share.app.example/images/myecho.png", true, null);
                        break;
                    // Ids with no case, such as the WebView and fl_ranking, end here after still
                    // holding the click lock for 300 ms.
                    default:
                        break;
                }
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached values are shown first so the page is filled at once; refreshInfo then replaces
        // the counters when the server answers.
        loadUserInfo("");
        refreshInfo();
    }

    /**
     * Does nothing when logged out. Otherwise it posts the default parameters plus userId as a
     * JSON body and, on success, writes five counters into the shared UserBean so later
     * loadUserInfo calls show them too.
     */
    public void refreshInfo() {
        if (getUserStatus()) {
            Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
            paramMapLogin.put("userId", MApplication.mApplication.mUserBean.userId);
            String strparam = JSON.toJSONString(paramMapLogin);
            JCall.JsonResultRequest(com.android.volley.Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_refreshMyInfo), strparam, GetMyInfoBeanResult.class, new Response.Listener<GetMyInfoBeanResult>() {
                @Override
                public void onResponse(GetMyInfoBeanResult response) {
                    // The answer is applied only when result is "1" (case-insensitive), the user
                    // is still logged in and the fragment is still attached, so a late reply after
                    // logout or detach is dropped.
                    if ("1".equalsIgnoreCase(response.result) && getUserStatus() && getActivity() != null) {
                        UserBean userBean = MApplication.mApplication.mUserBean;
                        userBean.myLikeNum = response.data.myLikeNum;
                        userBean.gold = response.data.gold;
                        userBean.myCollectionNum = response.data.myCollectionNum;
                        userBean.myArticleTranslationNum = response.data.myArticleTranslationNum;
                        userBean.myTranslationNum = response.data.myTranslationNum;
                        String myGold = getString(R.string.my_gold) + " <font color=\"#f19149\">(" + userBean.gold + ")</font>";
                        tv_my_gold.setText(Html.fromHtml(myGold));
                        tv_trans.setText(getString(R.string.translation) + (userBean.myTranslationNum + userBean.myArticleTranslationNum));
                        tv_favorite.setText(getString(R.string.favorite) + userBean.myCollectionNum);
                        tv_praise.setText(getString(R.string.my_praise) + userBean.myLikeNum);
                        // The badge shows the new-like count with a plus sign, e.g. 5 gives "+5";
                        // zero or less hides it but keeps its space.
                        if (response.data.refreshLikeNum > 0) {
                            tv_praise_new.setVisibility(View.VISIBLE);
                            tv_praise_new.setText("+" + response.data.refreshLikeNum);
                        } else {
                            tv_praise_new.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() != null) {
                        // Errors only show a toast, and the cached counters stay on screen.
                        Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the banner thread from posting page changes after the fragment is gone;
        // it is null when no banner was built.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Set by onClick and cleared by its delayed runnable, so at most one tap is pending at a time.
     */
    private boolean clickFlag;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
