/*
 * Main screen after launch: a bottom bar switches between three fragments (reading, translation
 * tasks, user info) in one container. On create it also starts a welcome-info POST whose reply
 * fills the advert overlay and saves shared URLs, article types and banner data to preferences. It
 * also routes a push payload from the launch intent and asks the server for unfinished tasks. The
 * overlay (fl_advert with the animated fl_advert2) shows either a weekly-ranking notice or the
 * server's home advert. hasNewWeekRanking records which one is showing, and the click handlers
 * read it.
 */
package com.dorraria.ykcs.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JLogUtils;
import com.jsoft.jfk.utils.JSPUtils;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.AdvertBean;
import com.dorraria.ykcs.http.bean.ArticleTypeBean;
import com.dorraria.ykcs.http.bean.PushBean;
import com.dorraria.ykcs.http.result.GetWelcomResult;
import com.dorraria.ykcs.http.result.UnfinishedTaskResult;
import com.dorraria.ykcs.read.ReadContentFragment;
import com.dorraria.ykcs.read.ReadDetailActivity;
import com.dorraria.ykcs.translation.TranslationFragment;
import com.dorraria.ykcs.uitls.CheckApkUitls;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.uitls.DeviceInfoUtil;
import com.dorraria.ykcs.user.MyFeedbackActivity;
import com.dorraria.ykcs.user.UserInfoFragment;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.RippleView;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 项目主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "MainActivity";
    private RippleView rv_read, rv_task, rv_user,rv_show_advert;// 读书，任务，我的，显示广告
    private ImageView img_read, img_task, img_user;
    private ImageView img_read_point, img_task_point, img_user_point;
    private SimpleDraweeView img_advert;
    private RelativeLayout fl_advert, fl_advert2;

    /**
     * The fragment now shown in R.id.container. switchContent hides it before it shows the new
     * one, so it must always point at the visible fragment.
     */
    private Fragment mCurrentFragment;
    private ReadContentFragment mReadFragment;
    private TranslationFragment mTranslationFragment;
    private UserInfoFragment mUserInfoFragment;
    /**
     * Home advert from the welcome reply; null until that reply arrives with a toast. Click
     * handlers read its imgUrl and gotoUrl.
     */
    private AdvertBean advertBean;
    /**
     * True while the overlay shows the weekly-ranking notice rather than advertBean. Set from the
     * welcome reply and cleared when rv_show_advert swaps the image back.
     */
    private boolean hasNewWeekRanking;
    /**
     * Each fragment tag string used here must match the tag passed to switchContent in onClick, or
     * a restored instance will not be found and a duplicate gets added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_main);
        ClassName = "MainActivity";
        PageName = "首页";

        // On a fresh start only the reading fragment is added. The other two exist only as objects
        // until switchContent first adds them under their tags.
        if (savedInstanceState == null) {
            mReadFragment = ReadContentFragment.newInstance();
            mTranslationFragment = TranslationFragment.newInstance();
            mUserInfoFragment = UserInfoFragment.newInstance();

            getSupportFragmentManager().beginTransaction().add(R.id.container, mReadFragment,
                    "com.dorraria.ykcs.read.ReadContentFragment").commit();
                mCurrentFragment = mReadFragment;
        } else {
                Log. d("XXXXXX","onCreate savedInstanceState !=null XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // After recreation the fragment manager may already hold the old fragments. Reuse them
            // by tag so their state is kept, and hide the non-reading ones so the restored screen
            // always opens on reading.
            if (getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.read.ReadContentFragment") != null) {
                mReadFragment = (ReadContentFragment) getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.read.ReadContentFragment");
            } else {
                mReadFragment = ReadContentFragment.newInstance();
                fragmentTransaction.add(R.id.container, mReadFragment, "com.dorraria.ykcs.read.ReadContentFragment");
            }

            if (getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.translation.TranslationFragment") != null) {
                mTranslationFragment = (TranslationFragment) getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.translation.TranslationFragment");
                fragmentTransaction.hide(mTranslationFragment);
            } else {
                // Not added here: isAdded() stays false, so switchContent adds it with its tag on
                // the first tab tap.
                mTranslationFragment = TranslationFragment.newInstance();
            }

            if (getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.user.UserInfoFragment") != null) {
                mUserInfoFragment = (UserInfoFragment) getSupportFragmentManager().findFragmentByTag("com.dorraria.ykcs.user.UserInfoFragment");
                fragmentTransaction.hide(mUserInfoFragment);
            } else {
                mUserInfoFragment = UserInfoFragment.newInstance();
            }

            fragmentTransaction.show(mReadFragment);
            fragmentTransaction.commit();
            // The reading tab is selected on every create, to match the read icon set in initView.
            mCurrentFragment = mReadFragment;
        }

        // Views must be bound before getAdverts, because its reply writes to img_advert and
        // rv_show_advert.
        initView();
        getAdverts();
        openMessage();

        // 查询未完成任务
        getUnfinishedTask();
    }

    private void initView() {
        rv_read = (RippleView) findViewById(R.id.rv_read);
        rv_task = (RippleView) findViewById(R.id.rv_task);
        rv_user = (RippleView) findViewById(R.id.rv_user);

        img_read = (ImageView) findViewById(R.id.img_read);
        img_read_point = (ImageView) findViewById(R.id.img_read_point);
        img_task = (ImageView) findViewById(R.id.img_task);
        img_task_point = (ImageView) findViewById(R.id.img_task_point);
        img_user = (ImageView) findViewById(R.id.img_user);
        img_user_point = (ImageView) findViewById(R.id.img_user_point);

        rv_read.setOnClickListener(this);
        rv_task.setOnClickListener(this);
        rv_user.setOnClickListener(this);

        // The "1" drawables are the selected icon states; onClick swaps them so exactly one tab
        // shows as selected.
        img_read.setImageResource(R.drawable.toolbar_read1);

        fl_advert = (RelativeLayout) findViewById(R.id.fl_advert);
        fl_advert.setOnClickListener(this);
        fl_advert2 = (RelativeLayout) findViewById(R.id.fl_advert2);
        img_advert = (SimpleDraweeView) findViewById(R.id.img_advert);
        img_advert.setOnClickListener(this);
        // Tapping the backdrop (fl_advert) or the close text hides the overlay. Tapping the image
        // opens its target page.
        findViewById(R.id.tv_advert_close).setOnClickListener(this);

        rv_show_advert = (RippleView) findViewById(R.id.rv_show_advert);
        rv_show_advert.setOnClickListener(this);
    }

    /**
     * Does nothing when newFragment is already current. Otherwise it records it first, then in one
     * fading transaction hides currentFragment and either adds newFragment under tag (first time)
     * or shows it.
     */
    public void switchContent(Fragment currentFragment, Fragment newFragment, String tag) {
        if (mCurrentFragment != newFragment) {
            mCurrentFragment = newFragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            if (!newFragment.isAdded()) {
                ft.hide(currentFragment).add(R.id.container, newFragment, tag).commit();
            } else {
                ft.hide(currentFragment).show(newFragment).commit();
            }
            // The button that reopens the advert belongs only to the reading tab. Before any
            // advert has arrived its visibility is left alone.
            if (advertBean != null) {
                rv_show_advert.setVisibility(newFragment == mReadFragment ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Handles the "Extras" string extra, a JSON push payload, when the app is opened from a
     * notification. An empty or missing extra does nothing.
     */
    private void openMessage() {
        // 如果存在通知内容
        String strData = getIntent().getStringExtra("Extras");
        JLogUtils.d("xxx", "openMessage:" + strData);
        if (!TextUtils.isEmpty(strData)) {
            // Each messageType picks a target screen. A type with no case falls through silently,
            // but the click is still counted at the end.
            PushBean nPushBean = JSON.parseObject(strData, PushBean.class);
            if (nPushBean != null) {

                switch (nPushBean.messageType) {
                    case PushBean.TIMELY:
                        // TIMELY passes the original raw JSON on. TASK re-serializes only its
                        // nested task_info.
                        fightOrderTimely(strData);
                        break;
                    case PushBean.TASK:
                        // 跳转到抢任务界面
                        fightOrderHelpTrans(JSON.toJSONString(nPushBean.task_info));
                        break;
                    case PushBean.ARTICLE_NEW:
                        // 跳转到文章详情
                        if (!TextUtils.isEmpty(nPushBean.articleId)) {
                            Intent intent = new Intent();
                            intent.putExtra("articleId", nPushBean.articleId);
                            intent.setClass(this, ReadDetailActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case PushBean.WEB:
                        // 跳转到URL
                        if (!TextUtils.isEmpty(nPushBean.url)) {
                            Intent intent = new Intent();
                            // The title falls back to an empty string, so WebActivity always gets
                            // a non-null extra.
                            intent.putExtra(WebActivity.EXTRA_TITLE, TextUtils.isEmpty(nPushBean.title) ? "" : nPushBean.title);
                            intent.putExtra(WebActivity.EXTRA_URL, TextUtils.isEmpty(nPushBean.url) ? "" : nPushBean.url);
                            intent.setClass(this, WebActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case PushBean.FEEDBACK_REPLY:
                        // Feedback replies open only for a logged-in user; "data" = "1" is passed
                        // to MyFeedbackActivity as given.
                        if (hasLogin()) {
                            // 跳转到我的反馈
                            Intent intent = new Intent();
                            intent.putExtra("data", "1");
                            intent.setClass(this, MyFeedbackActivity.class);
                            startActivity(intent);
                        }
                        break;
                }

                // The push click is counted once for every payload that parses, whichever branch
                // ran.
                StatService.trackCustomEvent(this, "推送点击", "");

            }
        }
    }

    /**
     * Fetches welcome info with the default parameters plus system = "2". Failures are only
     * logged, so the screen works without adverts and the cached preferences from earlier runs
     * stay in force.
     */
    private void getAdverts() {

        // 获取广告
        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(this);
        paramMapLogin.put("system", "2");
        String strParam = JSON.toJSONString(paramMapLogin);
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getWelcomInfo), strParam, GetWelcomResult.class, new Response.Listener<GetWelcomResult>() {

            @Override
            public void onResponse(GetWelcomResult result) {
                // Only result "1" is acted on. A successful reply with null data also clears the
                // cached splash advert.
                if ("1".equalsIgnoreCase(result.result)) {

                    if (result.data != null) {
                        AdvertBean firstAd = result.data.advertisement;
                        // An advertisement in the reply is downloaded for the next launch's
                        // splash. If it is absent, the saved splash record is removed so the old
                        // image stops showing.
                        if (firstAd != null) {
                            // 下载启动页广告图
                            try {
                                downLoadSplashAdvert(firstAd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            JSPUtils.remove(MainActivity.this, "splashAdvert");// 清除下载的启动页广告图
                        }


                        // 显示首页广告
                        hasNewWeekRanking = hasNewWeekRanking();
                        advertBean = result.data.toast;


                        // The weekly-ranking notice takes priority over the home advert. When both
                        // exist, the advert is only loaded later via rv_show_advert.
                        if (hasNewWeekRanking) {

                            // 显示周排名通知
                            showWeekRankingDialog();
                        } else if (advertBean != null && !TextUtils.isEmpty(advertBean.imgUrl)) {

                            // "mainAdvert" holds the last image URL shown automatically. If it
                            // holds A and the server sends B, the overlay opens and A is replaced
                            // by B. The next launch with B again only preloads the image without
                            // opening it.
                            String mainAdvert = JSPUtils.get(MainActivity.this, "mainAdvert", "").toString();

                            img_advert.setImageURI(Uri.parse(advertBean.imgUrl));
                            img_advert.setAspectRatio(0.84615386f);
                            if (!mainAdvert.equals(advertBean.imgUrl)){
                                setAdvertVisible(true);
                                JSPUtils.put(MainActivity.this, "mainAdvert", advertBean.imgUrl);
                            } else {
                                setAdvertVisible(false);
                            }
                        }

                        // The reopen button appears whenever an advert image exists, even if it
                        // was not auto-shown this time.
                        if (advertBean != null && !TextUtils.isEmpty(advertBean.imgUrl)) {
                            rv_show_advert.setVisibility(View.VISIBLE);
                        }

                        // Ranking links are saved only when non-empty, so an empty value keeps the
                        // previous URL.
                        if(!TextUtils.isEmpty(result.data.leaderboardUrl)){
                            JSPUtils.put(MainActivity.this,"rankingUrl",result.data.leaderboardUrl);
                        }
                        if(!TextUtils.isEmpty(result.data.leaderboardRule)){
                            JSPUtils.put(MainActivity.this,"rankingRuleUrl",result.data.leaderboardRule);
                        }
                        if(!TextUtils.isEmpty(result.data.allLeaderboardUrl)){
                            JSPUtils.put(MainActivity.this,"allRankingUrl",result.data.allLeaderboardUrl);
                        }
                        // A missing banner list is saved as "[]" rather than skipped, which clears
                        // any banners saved earlier.
                        ArrayList<AdvertBean> bannerList = result.data.bannerList;
                        if(bannerList == null){
                            bannerList = new ArrayList<>();
                        }
                        JSPUtils.put(MainActivity.this,"userInfoBanner",JSON.toJSONString(bannerList));
                        // These three values are checked only for null, so an empty string from
                        // the server does overwrite the stored URL.
                        if(result.data.signUrl!=null){
                            JSPUtils.put( MainActivity.this, "signInUrl", result.data.signUrl );
                        }
                        if(result.data.translationRule!=null){
                            JSPUtils.put( MainActivity.this, "helpTransRuleUrl", result.data.translationRule );
                        }
                        if(result.data.termsOfService!=null){
                            JSPUtils.put( MainActivity.this, "serviceRuleUrl", result.data.termsOfService );
                        }
                        if(!TextUtils.isEmpty( result.data.goldmallUrl )){
                            JSPUtils.put( MainActivity.this, "goldMallUrl", result.data.goldmallUrl );
                        }
                        if(!TextUtils.isEmpty( result.data.translationCourse )){
                            JSPUtils.put( MainActivity.this, "translationCourse", result.data.translationCourse );
                        }

                        // The server-reported version is stored on the application before
                        // checkUpdate runs, which presumably compares against it; false is passed
                        // as given.
                        MApplication.mApplication.mVersion=result.data.version;
                        CheckApkUitls.checkUpdate(MainActivity.this, false);

                        // An "all" entry with id "0" is prepended before comparing. The stored
                        // string and the fragment's list therefore always start with it.
                        if(result.data.articleTypeList != null){
                            ArticleTypeBean articleTypeBean = new ArticleTypeBean();
                            articleTypeBean.bigTypeId = "0";
                            articleTypeBean.bigTypeName = getString(R.string.all);
                            result.data.articleTypeList.add(0,articleTypeBean);

                            String strArticleTypelist = JSON.toJSONString(result.data.articleTypeList);
                            String oldTypeList = JSPUtils.get(MainActivity.this,"article_type_list","").toString();
                            // The reading fragment is refreshed only when the serialized list
                            // differs from the cached one. This avoids reloading articles on every
                            // launch with unchanged types.
                            if(oldTypeList.equals("") || !strArticleTypelist.equals(oldTypeList)){
                                JSPUtils.put(MainActivity.this, "article_type_list", strArticleTypelist);
                                // 刷新文章列表
                                if(mReadFragment!=null){
                                    mReadFragment.setArticleTypeList(result.data.articleTypeList);
                                }
                            }
                        }
                    } else {
                        JSPUtils.remove(MainActivity.this, "splashAdvert");
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JLogUtils.e(TAG, "获取广告失败");
            }
        });
    }

    /**
     * 下载启动页广告图片
     */
    private void downLoadSplashAdvert(final AdvertBean bean) throws Exception {
        // Throws are caught by the caller in getAdverts, so a bad URL or stored record only prints
        // a stack trace.
        String fileExts = CommonUtil.getFileExtsByUrlOrFileName(bean.imgUrl);// 文件扩展名

        // "splashAdvert" is written only after a successful download. An equal imgUrl therefore
        // means the file is already cached, while a failed earlier attempt leaves a different or
        // missing record and is retried.
        String strAdvert = (String)JSPUtils.get(this,"splashAdvert","");
        // 检查下载的文件与即将下载的图片是否相同
        if(!strAdvert.equals("")){
            AdvertBean oldAdvert = JSON.parseObject(strAdvert,AdvertBean.class);
            if(oldAdvert!=null){
                if(oldAdvert.imgUrl.equals(bean.imgUrl))
                    return;// 如果相同，不进行下载
            }
        }

        // 如果是图片文件，下载
        if (fileExts.equals(".jpg") || fileExts.equals(".png")){
            // Only .jpg and .png URLs are downloaded. Other types are skipped and leave the
            // previous splash record in place.
            final String fileName = CommonUtil.createFileNameByDateTime(bean.imgUrl);

            // 开始下载
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // Runs off the main thread. The file goes into the application's image cache
                    // directory under the generated name.
                    String path = bean.imgUrl;
                    HttpCore.downLoadFile(path, MApplication.mApplication.sdCardImageCachePath + fileName, new HttpCore.DownLoadFileListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onDowning(int progress) {

                        }

                        @Override
                        public void onComplete() {

                            // 下载成功
                            bean.cachePath = MApplication.mApplication.sdCardImageCachePath + fileName;
                            // The bean is saved with cachePath set, so the splash reader gets both
                            // the local file and the original URL used for the equality check
                            // above.
                            JSPUtils.put(MainActivity.this,"splashAdvert",JSON.toJSONString(bean));
                            JLogUtils.i(TAG,"启动页广告图下载完成-"+bean.imgUrl);
                        }

                        @Override
                        public void onFailed(Exception ex) {
                            JLogUtils.i(TAG,"启动页广告图下载失败-"+ex.getMessage());
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * 获取未完成任务
     */
    private void getUnfinishedTask() {
        // Skipped entirely for logged-out users; the request needs the current user's id.
        if (hasLogin()) {
            Map<String, Object> params = HttpCore.getDefaultParam(this);
            params.put( "userId", MApplication.mApplication.mUserBean.userId);
            String strparam = JSON.toJSONString(params);
            JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GET_UNFINISHED_TASK), strparam, UnfinishedTaskResult.class, new Response.Listener<UnfinishedTaskResult>() {

                @Override
                public void onResponse(UnfinishedTaskResult result) {
                    if ("1".equalsIgnoreCase(result.result)) {
                        // A pending micro-task is flagged isContinueTask before it goes to the
                        // same fightOrderHelpTrans path a TASK push uses. The receiver can then
                        // tell a resumed task from a new one.
                        if(!TextUtils.isEmpty( result.data.unfinish_microtask.task_id )){

                            result.data.unfinish_microtask.isContinueTask=true;
                            fightOrderHelpTrans( JSON.toJSONString( result.data.unfinish_microtask ) );
                        }
                        if(!TextUtils.isEmpty( result.data.unfinish_conversation.conversation_id)){
                            // A pending conversation is not opened here. Its JSON is posted on the
                            // "fightOrder" event tag for whichever subscriber handles it.
                            EventBus.getDefault().post( JSON.toJSONString( result.data.unfinish_conversation ), "fightOrder" );
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    /**
     * 判断是否有本周排名广告
     */
    private boolean hasNewWeekRanking() {
        // Returns true only for a logged-in user whose profile carries a ranking toast, and whose
        // broadScope has not been shown yet.
        boolean hasNewWeekRanking = false;
        if (hasLogin() && MApplication.mApplication.mUserBean.toast != null) {
            String lastWeekRankingTime = JSPUtils.get(this, "lastWeekRankingTime", "").toString();
            // Nothing stored yet means the first notice ever, so it shows even when broadScope is
            // empty.
            if (TextUtils.isEmpty(lastWeekRankingTime)) {
                hasNewWeekRanking = true;
            } else {
                // With "W1" stored, broadScope "W2" gives true and "W1" gives false. An empty
                // broadScope gives false.
                hasNewWeekRanking = false;
                if(!TextUtils.isEmpty(MApplication.mApplication.mUserBean.toast.broadScope))
                    hasNewWeekRanking = !MApplication.mApplication.mUserBean.toast.broadScope.equals(lastWeekRankingTime);
            }
        }

        return hasNewWeekRanking;
    }

    /**
     * 显示周排名通知
     */
    private void showWeekRankingDialog() {
        MApplication.mApplication.mUserBean.toast.imgUrl = "http://img3.imgtn.bdimg.com/it/u=1195831175,886515598&fm=21&gp=0.jpg";
        Uri uri = Uri.parse("res://com.dorraria.ykcs/"+R.drawable.weekranking_default);
        img_advert.setImageURI(uri);
        // Width over height of the bundled image, 506/552 ≈ 0.917, so it is not cropped.
        img_advert.setAspectRatio( 506/ 552f);

        setAdvertVisible(true);

        // Storing broadScope makes hasNewWeekRanking return false for this period on later
        // launches.
        JSPUtils.put(this, "lastWeekRankingTime", MApplication.mApplication.mUserBean.toast.broadScope);
    }

    //获取并记录用户所有通讯录信息
    private void getPhoneContacts() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d( "XXX", JSON.toJSONString( DeviceInfoUtil.getPhoneContacts( MainActivity.this ) ));
            }
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static progress dialog reference when the main screen is destroyed.
        DialogProgress.mProgressDialog = null;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Advert clicks branch on hasNewWeekRanking, and tab clicks call switchContent with their
        // tag and then reset all three icons.
        switch (v.getId()) {

            case R.id.rv_show_advert: {
                setAdvertVisible(true);
                // The ranking notice is shown only once. Reopening replaces it with the home
                // advert and clears the flag, so later image taps open advertBean's link.
                if (hasNewWeekRanking) {
                    img_advert.setImageURI(Uri.parse(advertBean.imgUrl));
                    hasNewWeekRanking=false;
                }
                break;
            }

            // fl_advert is the full-screen backdrop, so tapping outside the image dismisses the
            // overlay.
            case R.id.fl_advert:
                setAdvertVisible(false);
                break;

            case R.id.img_advert: {

                // While the ranking notice is up, tapping it needs a login and opens the toast's
                // gotoUrl; otherwise it opens the advert's gotoUrl.
                if (hasNewWeekRanking) {
                    if(!hasLogin()){
                        Toast.makeText(this,R.string.you_have_not_login,Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(MApplication.mApplication.mUserBean.toast!=null){
                        Intent intent = new Intent();
                        intent.putExtra(WebActivity.EXTRA_TITLE, MApplication.mApplication.mUserBean.toast.title);
                        intent.putExtra(WebActivity.EXTRA_URL, MApplication.mApplication.mUserBean.toast.gotoUrl);
                        intent.setClass(this, WebActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // An advert without gotoUrl is display-only; the tap does nothing.
                    if (!TextUtils.isEmpty(advertBean.gotoUrl)) {
                        Intent intent = new Intent();
                        intent.putExtra(WebActivity.EXTRA_TITLE, advertBean.title);
                        intent.putExtra(WebActivity.EXTRA_URL, advertBean.gotoUrl);
                        intent.putExtra("pageName", "首页广告");
                        intent.setClass(this, WebActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            }

            case R.id.tv_advert_close: {
                setAdvertVisible(false);
                break;
            }

            // The icons are reset even when the tab is already current and switchContent returns
            // early.
            case R.id.rv_read: {
                switchContent(mCurrentFragment, mReadFragment, "com.dorraria.ykcs.read.ReadContentFragment");
                img_read.setImageResource(R.drawable.toolbar_read1);
                img_task.setImageResource(R.drawable.toolbar_translation);
                img_user.setImageResource(R.drawable.toolbar_my);
                break;
            }
            case R.id.rv_task: {
                if (mCurrentFragment == null)
                    Log.i("XXXXXX", "currentFragment is null ");
                if (mTranslationFragment == null)
                    Log.i("XXXXXX", "mTranslationFragment is null ");

                switchContent(mCurrentFragment, mTranslationFragment, "com.dorraria.ykcs.translation.TranslationFragment");
                img_read.setImageResource(R.drawable.toolbar_read);
                img_task.setImageResource(R.drawable.toolbar_translation1);
                img_user.setImageResource(R.drawable.toolbar_my);
                break;
            }
            case R.id.rv_user: {
                switchContent(mCurrentFragment, mUserInfoFragment, "com.dorraria.ykcs.user.UserInfoFragment");
                img_read.setImageResource(R.drawable.toolbar_read);
                img_task.setImageResource(R.drawable.toolbar_translation);
                img_user.setImageResource(R.drawable.toolbar_my1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Set by the first back press and cleared 2000 ms later, giving the exit confirmation window.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press within the window goes to the default back handling; otherwise the toast
        // asks for confirmation.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(MainActivity.this, R.string.msg_are_you_sure_to_exit_app, Toast.LENGTH_SHORT)
                .show();

        // Posted on the main thread's handler. For example, a press at t=0 and another at t=1.5 s
        // exits, while a second press at t=2.5 s only shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * 设置广告图显示或隐藏，支持动画
     */
    private void setAdvertVisible(boolean show) {
        // Both layers toggle together, and only the inner card animates.
        if (show) {
            // 显示advert
            fl_advert.setVisibility(View.VISIBLE);
            fl_advert2.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.main_advert_scale_in);
            fl_advert2.startAnimation(anim);
        } else {
            // 隐藏advert
            fl_advert.setVisibility(View.INVISIBLE);
            // Hidden with INVISIBLE, not GONE, so the layout keeps its size and the scale-out
            // animation still plays on the card.
            fl_advert2.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.main_advert_scale_out);
            fl_advert2.startAnimation(anim);
        }
    }
}
