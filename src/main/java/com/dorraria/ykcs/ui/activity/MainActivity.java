/*
 * Hosts the app's three bottom tabs as fragments in one container and swaps them by hiding the
 * visible one and then showing or adding the target, with currentFragment tracking which one is
 * visible. onCreate builds the fragments, or recovers them by tag after recreation, then starts
 * auto login, a version check and the tab-switch bus subscription. On a fresh start only, it also
 * routes a push message taken from the launch intent. Bus events only record a requested tab in
 * gotoTabIndex, and onResume applies it through changeTab before refreshing the live-entry button
 * from the server. Back presses go to the video player first, and otherwise a second press within
 * one second exits.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.http.response.LiveSettingResponse;
import com.dorraria.ykcs.model.PushBean;
import com.dorraria.ykcs.model.RxBusBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.fragment.LibFragment;
import com.dorraria.ykcs.ui.fragment.MainTabFragment;
import com.dorraria.ykcs.ui.fragment.UserFragment;
import com.dorraria.ykcs.utils.CacheUtils;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.LogUtils;
import com.dorraria.ykcs.utils.RxBusUtils;
import com.dorraria.ykcs.utils.UpdateUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.sdv_tab)
    SimpleDraweeView sdv_tab;
    @BindView(R.id.rg_tabs)
    RadioGroup rg_tabs;


    /**
     * Created once per activity instance; on a fresh start only mainTabFragment is added, and the
     * other two are added by switchContent the first time their tab is chosen, under
     * LibFragment.Tag and UserFragment.Tag.
     */
    MainTabFragment mainTabFragment;
    LibFragment libFragment;
    UserFragment userFragment;
    /**
     * The fragment currently shown; switchContent compares the target against it so that choosing
     * the visible tab again does nothing.
     */
    Fragment currentFragment;

    @Override
    public int getContentViewId() {
        return R.layout.v3_activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("MainActivity onCreate.....");
        // Stays hidden until refreshLiveSetting learns from the server whether the live entry
        // should appear.
        sdv_tab.setVisibility(View.INVISIBLE);

        // A fresh start creates all three fragments but commits only the home tab, so the other
        // two exist unattached until first selected.
        if (savedInstanceState == null) {
            mainTabFragment = new MainTabFragment();
            libFragment = new LibFragment();
            userFragment = new UserFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mainTabFragment, "MainTabFragment")
                    .commit();
            currentFragment = mainTabFragment;
        } else {
            // After recreation the fragment manager has restored every fragment that had been
            // added, so each is looked up by the tag it was added under and reused; only the ones
            // not found are created anew.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (getSupportFragmentManager().findFragmentByTag("MainTabFragment") != null) {
                mainTabFragment = (MainTabFragment) getSupportFragmentManager()
                        .findFragmentByTag("MainTabFragment");
            } else {
                mainTabFragment = new MainTabFragment();
            }

            if (getSupportFragmentManager().findFragmentByTag(LibFragment.Tag) != null) {
                libFragment = (LibFragment) getSupportFragmentManager().findFragmentByTag(LibFragment.Tag);
                // A restored fragment may have been the visible tab, so it is hidden and the home
                // tab is shown below, which keeps the screen consistent with currentFragment being
                // mainTabFragment.
                ft.hide(libFragment);
            } else {
                libFragment = new LibFragment();
            }

            if (getSupportFragmentManager().findFragmentByTag(UserFragment.Tag) != null) {
                userFragment = (UserFragment) getSupportFragmentManager().findFragmentByTag(UserFragment.Tag);
                ft.hide(userFragment);
            } else {
                userFragment = new UserFragment();
            }
            ft.show(mainTabFragment);
            ft.commit();
            currentFragment = mainTabFragment;
        }

        LoginLogic.autoLogin(MainActivity.this);

        UpdateUtil.checkVersion(this, false);
        addSubscribe();
        // Push routing runs only on a fresh start, so a recreated activity holding the same intent
        // does not open the push target a second time.
        if (savedInstanceState == null) {
            openMessage();
        }

        CacheUtils.initCacheDir(this);

    }

    /**
     * The three radio buttons map to tab indexes 0, 1 and 2 and their fragments; the live button
     * opens a web page instead.
     */
    @OnClick({R.id.sdv_tab, R.id.main_rb_main, R.id.main_rb_lab, R.id.main_rb_user})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.sdv_tab:

                WebActivity.launch(this, "http://app.example/live/melive.html");

                break;

            case R.id.main_rb_main:

                tabColorChanged(0);
                switchContent(currentFragment, mainTabFragment, "MainTabFragment");
                break;

            case R.id.main_rb_lab:

                tabColorChanged(1);
                switchContent(currentFragment, libFragment, LibFragment.Tag);
                break;

            case R.id.main_rb_user:

                tabColorChanged(2);
                switchContent(currentFragment, userFragment, UserFragment.Tag);
                break;
        }
    }

    /**
     * When the target is already shown, nothing happens. Otherwise the target is added under
     * newTag on first use and only shown after that, so each fragment keeps its state across
     * switches. Playing videos are released so none keeps playing behind a hidden tab.
     */
    private void switchContent(Fragment from, Fragment to, String newTag) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.container, to, newTag).commit(); //隐藏当前的fragment，add下一个到Activity中
            } else {

                transaction.hide(from).show(to).commit(); //隐藏当前的fragment，显示下一个

            }
            JCVideoPlayer.releaseAllVideos();
        }
    }


    /**
     * Checks and colours main_color the child at index, and unchecks and greys every other child.
     * Each child of rg_tabs is cast to RadioButton, so the group must hold only radio buttons; for
     * example, index 1 highlights the second tab.
     */
    private void tabColorChanged(int index) {
        for (int i = 0; i < rg_tabs.getChildCount(); i++) {
            if (i == index) {
                ((RadioButton) rg_tabs.getChildAt(i)).setChecked(true);
                ((RadioButton) rg_tabs.getChildAt(i)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.main_color));
            } else {
                ((RadioButton) rg_tabs.getChildAt(i)).setChecked(false);
                ((RadioButton) rg_tabs.getChildAt(i)).setTextColor(ContextCompat.getColor(MainActivity.this, R.color.grey_3));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("MainActivity onDestroy....");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Time of the back press that last showed the exit hint; 0 means no press yet.
     */
    private long lastClickTime = 0;

    @Override
    public void onBackPressed() {
        // backPress returns true when the video player used the press itself, so the exit logic
        // runs only when it returns false.
        if (!JCVideoPlayer.backPress()) {
            if (lastClickTime <= 0) {
                Toast.makeText(this, "再按一次后退键退出应用", Toast.LENGTH_SHORT).show();
                lastClickTime = System.currentTimeMillis();
            } else {
                //两次点击事件的时间差
                long currentClickTime = System.currentTimeMillis();
                // Example: a press at 5000 ms after one at 4400 ms is 600 ms apart and exits. A
                // press at 5600 ms would be 1200 ms apart, so the hint shows again and that press
                // becomes the new reference time.
                if (currentClickTime - lastClickTime < 1000) {
                    finish();
                    // finish closes this activity, and System.exit then ends the whole process.
                    System.exit(0);
                } else {
                    Toast.makeText(this, "再按一次后退键退出应用", Toast.LENGTH_SHORT).show();
                    lastClickTime = currentClickTime;
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A tab requested over the bus while this activity was in the background is applied here,
        // once it is in front again.
        changeTab();
        refreshLiveSetting();

    }

    /**
     * Runs on every resume. On success, an isShow of 0 removes the live button from layout (GONE),
     * and any other value shows it with the image address from the response. A failed result shows
     * the server message and a network error shows net_error; both leave the button as it was.
     */
    private void refreshLiveSetting() {
        ApiService.getInstance().getLiveSetting(ApiService.getDefaultPostValues())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<LiveSettingResponse>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MainActivity.this, R.string.net_error, Toast
                                .LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<LiveSettingResponse> responseBaseResponse) {
                        LogUtils.d("refreshLiveSetting");
                        if (responseBaseResponse.result == BaseResponse.RESULT_SUCCEED) {
                            if (responseBaseResponse.data.liveSetting.isShow == 0) {
                                sdv_tab.setVisibility(View.GONE);
                            } else {
                                sdv_tab.setVisibility(View.VISIBLE);
                                sdv_tab.setImageURI(responseBaseResponse.data.liveSetting
                                        .liveButtonImg);
                            }
                        } else {
                            Toast.makeText(MainActivity.this, responseBaseResponse.msg, Toast
                                    .LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Tab requested by the last bus event, counted from 1: 1 is home, 2 is lib and 3 is user.
     * changeTab sets it to -1 after applying it; the starting 0 and -1 match no case, so a resume
     * without a request changes nothing.
     */
    private int gotoTabIndex;

    private void changeTab() {
        switch (gotoTabIndex) {
            case 1:
                tabColorChanged(0);
                switchContent(currentFragment, mainTabFragment, "MainTabFragment");
                gotoTabIndex = -1;
                break;
            case 2:
                tabColorChanged(1);
                switchContent(currentFragment, libFragment, LibFragment.Tag);
                gotoTabIndex = -1;
                break;
            case 3:
                tabColorChanged(2);
                switchContent(currentFragment, userFragment, UserFragment.Tag);
                gotoTabIndex = -1;
                break;
        }
    }

    private void addSubscribe() {
        RxBusUtils.unSubscribe(this);
        RxBusUtils.subTabSwitch(this, new Action1<RxBusBean>() {
            @Override
            public void call(RxBusBean rxBusBean) {

                if (rxBusBean.eventType == RxBusBean.EVENT_MAIN_TAB_CHANGE) {
                    // The payload is cast to int, so obj must be a boxed Integer for this event
                    // type. It is only stored here and takes effect at the next onResume.
                    int toIndex = (int) rxBusBean.obj;
                    LogUtils.d("触发首页tab切换事件：" + toIndex);
                    gotoTabIndex = toIndex;
                }
                if (rxBusBean.eventType == RxBusBean.EVENT_MAIN_TAB_CHANGE) {
                }
            }
        });
    }


    /**
     * 根据推送信息进行跳转
     */
    private void openMessage() {
        // The push payload arrives as a JSON string extra; a missing or empty extra, or JSON that
        // JsonUtils turns into null, opens nothing.
        String json = getIntent().getStringExtra("PushExtras");
        LogUtils.d("openMessage:" + json);
        if (!TextUtils.isEmpty(json)) {
            PushBean push = JsonUtils.fromJson(json, PushBean.class);
            if (push != null) {
                VideoBean video;
                switch (push.messageType) {

                    case PushBean.TYPE_Normal://文字
                        MessageDetailActivity.launch(this, push.title, push.time, push.content);
                        break;
                    case PushBean.TYPE_WEB://链接
                        WebActivity.launch(this, push.url, "");
                        break;

                    case PushBean.TYPE_VIDEO_SOURCE://视频资源
                        // A videoId of 0 means no particular video, so the lib tab is shown.
                        // Otherwise the source detail screen receives a VideoBean serialised to
                        // JSON under "data".
                        if (push.videoId == 0) {
                            tabColorChanged(1);
                            switchContent(currentFragment, libFragment, LibFragment.Tag);
                        } else {
                            video = new VideoBean();
                            video.videoId = push.videoId;
                            video.transLang = push.transLang;
                            video.transUserId = push.transUserId;
                            Intent intent = new Intent(this, VideoSourceDetailActivity.class);
                            intent.putExtra("data", JsonUtils.toJson(video));
                            startActivity(intent);
                        }
                        break;

                    // This works like the source case but falls back to the home tab and also
                    // carries dubbingId as the bean's audioId.
                    case PushBean.TYPE_VIDEO_DETAIL:
                        if (push.videoId == 0) {
                            tabColorChanged(0);
                            switchContent(currentFragment, mainTabFragment, "MainTabFragment");
                        } else {
                            video = new VideoBean();
                            video.videoId = push.videoId;
                            video.audioId = push.dubbingId;
                            video.transLang = push.transLang;
                            video.transUserId = push.transUserId;
                            Intent intent = new Intent(MainActivity.this, VideoDetailActivity.class);
                            intent.putExtra("data", JsonUtils.toJson(video));
                            startActivity(intent);
                        }
                        break;

                    case PushBean.TYPE_FANS_ADD://粉丝
                        // Fan and interaction pushes open screens only for a logged-in user;
                        // otherwise the push is dropped without notice.
                        if (hasLogin()) {
                            Intent intent = new Intent(this, UserListActivity.class);
                            intent.putExtra("title", "我的粉丝");
                            intent.putExtra("viewType", UserListActivity.VIEW_TYPE_MY_FANS);
                            startActivity(intent);
                        }
                        break;

                    case PushBean.TYPE_GOT_PRAISE:
                    case PushBean.TYPE_GOT_COLLECT:
                    case PushBean.TYPE_GOT_SHARE:
                    case PushBean.TYPE_VISIT:
                        if (hasLogin()) {
                            gotoActivity(MessageActivity.class);
                        }
                        break;
                }
            }
        }
    }
}
