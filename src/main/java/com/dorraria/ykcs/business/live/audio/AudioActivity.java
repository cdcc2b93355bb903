/*
 * Hosts an audio live or replay viewing screen. It reads a service id and a live id from the
 * launch URI and builds the video, document, chat, question, detail and courseware fragments. It
 * then constructs a WatchLivePresenter with those fragments and this activity, and implements
 * WatchContract.WatchView so the screen can be driven through that interface. A radio group swaps
 * which fragment fills the shared bottom container, and the selected tab decides whether text from
 * the floating InputView is sent by the chat or the question fragment. Orientation toggles between
 * portrait and full-screen landscape, and certain server info codes show a dialog whose confirm
 * button closes the screen.
 */
package com.dorraria.ykcs.business.live.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEvent;
import com.brarilin.framework.utils.LogUtils;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.micrclass.CoursewareListFragment;
import com.dorraria.ykcs.business.live.Param;
import com.dorraria.ykcs.business.live.chat.ChatFragment;
import com.dorraria.ykcs.business.live.util.ActivityUtils;
import com.dorraria.ykcs.business.live.util.ExtendTextView;
import com.dorraria.ykcs.business.live.util.ShowLotteryDialog;
import com.dorraria.ykcs.business.live.util.SignInDialog;
import com.dorraria.ykcs.business.live.util.SurveyPopu;
import com.dorraria.ykcs.business.live.util.emoji.InputUser;
import com.dorraria.ykcs.business.live.util.emoji.InputView;
import com.dorraria.ykcs.business.live.util.emoji.KeyBoardManager;
import com.dorraria.ykcs.business.live.watch.DetailFragment;
import com.dorraria.ykcs.business.live.watch.DocumentFragment;
import com.dorraria.ykcs.business.live.watch.WatchContract;
import com.dorraria.ykcs.business.live.watch.WatchLiveFragment;
import com.dorraria.ykcs.business.live.watch.WatchLivePresenter;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.pelvador.business.MessageServer;
import com.pelvador.business.data.Survey;

/**
 * desc：语音直播
 */
public class AudioActivity extends RootActivity implements WatchContract.WatchView {

    @BindView(R.id.contentVideo)
    FrameLayout contentVideo;
    @BindView(R.id.rb_chat)//聊天按钮
            RadioButton chatBtn;

    @BindView(R.id.rb_detail)
    RadioButton rbDetail;

    @BindView(R.id.radio_tabs)//切换按钮
            RadioGroup radioTabs;

    @BindView(R.id.tv_notice)//公告内容
    ExtendTextView tvNotice;


    @BindView(R.id.contentDoc)
    FrameLayout contentDoc;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    /**
     * Filled in only through setPresenter; onCreate constructs the presenter but does not keep the
     * reference itself.
     */
    WatchContract.WatchPresenter mPresenter;
    private WatchLiveFragment liveFragment;

    private Param param;
    private ShowLotteryDialog lotteryDialog;
    CountDownTimer onHandDownTimer;
    private SignInDialog signInDialog;
    InputView inputView;
    private SurveyPopu popu;
    private CommonPeDialog mTipsCommonDialog;
    /**
     * Comes from the intent's "type" extra and defaults to 1. New video and question fragments are
     * created only when it is 1, and it picks the chat tab label: chat for 1, comment for 2.
     */
    private int type = 1;
    //聊天界面还是问答界面
    public int chatEvent = 1;
    public ChatFragment chatFragment;
    public ChatFragment questionFragment;
    private DocumentFragment docFragment;
    private DetailFragment detailFragment;
    private CoursewareListFragment coursewareFragment;
    /**
     * Chat and question are both ChatFragment instances, and the chat one is tagged with the class
     * simple name, so the question one needs a separate tag to be found again by
     * findFragmentByTag.
     */
    private static final String QUESTION_TAG = "QuestionFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while watching, starts with the soft keyboard hidden, and pans
        // instead of resizing when it opens.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.watch_audio_activity);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);
        initData();
        // Without the class's link there is no class to show.
        if (param == null) {
            finish();
            return;
        }
        // Fragments are resolved before initView and the presenter because both read these
        // fragment fields; the tab listener and send routing would otherwise see nulls.
        injectionFragment();
        initView();
        hideTitleBar();
        // Created last, once every fragment field is set; the returned object is not stored here.
        new WatchLivePresenter(this, liveFragment, docFragment, chatFragment, questionFragment, this, detailFragment,
                param);
    }

    @Override
    protected void createPresenter() {
    }

    /**
     * Builds param only when the activity was launched with a data URI. watchId is the serviceId
     * query parameter, and watchdetailsId is liveId parsed as an int, so
     * "?serviceId=abc&liveId=42" gives watchdetailsId 42; a non-numeric liveId makes parseInt
     * throw NumberFormatException. Without a URI, type stays 1 and param stays null.
     */
    private void initData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String watchId = uri.getQueryParameter("serviceId");
            String liveId = uri.getQueryParameter("liveId");
            param = new Param();
            param.watchId = watchId;
            param.watchdetailsId = Integer.parseInt(liveId);
            type = intent.getIntExtra("type", 1);
            LogUtils.d("AudioActivity", "initData");
        }
        LogUtils.d("AudioActivity", "Data=null");

    }

    /**
     * Closes the floating input panel when the user leaves the screen, for example with the home
     * button.
     */
    @Override
    protected void onUserLeaveHint() {
        if (inputView != null) {
            inputView.dismiss();
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On Lollipop and later, draws an opaque black status bar. On Marshmallow and later it also
     * resets the system UI flags to zero, which clears any light status bar setting.
     */
    @Override
    public void matchStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Receives the presenter through the view contract.
     */
    @Override
    public void setPresenter(WatchContract.WatchPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Looks up fragments by container id or tag first, so fragments restored by the fragment
     * manager after recreation are reused instead of being added a second time; only missing ones
     * are created. Document and video fragments go into their own containers, while detail,
     * courseware and chat share audio_fragment_container in one transaction.
     */
    private void injectionFragment() {
        liveFragment = (WatchLiveFragment) getSupportFragmentManager().findFragmentById(R.id.contentVideo);
        docFragment = (DocumentFragment) getSupportFragmentManager().findFragmentById(R.id.contentDoc);
        detailFragment = (DetailFragment) getSupportFragmentManager()
                .findFragmentByTag(DetailFragment.class.getSimpleName());
        coursewareFragment = (CoursewareListFragment) getSupportFragmentManager()
                .findFragmentByTag(CoursewareListFragment.class.getSimpleName());
        chatFragment = (ChatFragment) getSupportFragmentManager()
                .findFragmentByTag(ChatFragment.class.getSimpleName());
        questionFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(QUESTION_TAG);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (docFragment == null) {
            docFragment = DocumentFragment.newInstance(true, type);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), docFragment, R.id.contentDoc);
        }

        // Only created here, not added; the tab listener adds it under QUESTION_TAG the first time
        // its tab is picked.
        if (questionFragment == null && type == 1) {
            questionFragment = ChatFragment.newInstance(type, true);
        }

        if (detailFragment == null) {
            detailFragment = DetailFragment.newInstance(type);
            fragmentTransaction.add(R.id.audio_fragment_container, detailFragment,
                    detailFragment.getClass().getSimpleName());
            // Detail and courseware are added hidden, so chat is the only visible fragment in the
            // shared container at start.
            fragmentTransaction.hide(detailFragment);
        }
        LogUtils.d("AudioActivity", "WATCH_LIVE");
        if (liveFragment == null && type == 1) {
            liveFragment = WatchLiveFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), liveFragment, R.id.contentVideo);
        }
        if (coursewareFragment == null) {
            // The courseware list is keyed by the live id as a string; for example, 42 becomes
            // "42".
            coursewareFragment = CoursewareListFragment.newInstance(String.valueOf(param.watchdetailsId));
            fragmentTransaction.add(R.id.audio_fragment_container, coursewareFragment,
                    coursewareFragment.getClass().getSimpleName());
            fragmentTransaction.hide(coursewareFragment);
        }

        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance(type, false);
            fragmentTransaction.add(R.id.audio_fragment_container, chatFragment,
                    chatFragment.getClass().getSimpleName());
        }
        // A single commit for all the shared-container additions.
        fragmentTransaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-down events are checked, and only while the input panel is showing.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && inputView.getContentView().getVisibility() == View
                .VISIBLE) {
            if (isShouldHideInput(inputView.getContentView(), ev)) {
                inputView.dismiss();
                // Returning false without calling super keeps the tap from reaching the views
                // underneath, so it only closes the panel.
                return false;
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests the touch against the window rectangle of the input panel; v is used only for the GONE
     * check. The comparisons are strict, so edges count as outside. For a panel at (0,1500)
     * measuring 1080x400, a touch at y=1400 returns true (hide) and one at y=1600 returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v.getVisibility() == View.GONE) {
            return false;
        }
        int[] leftTop = {
                0, 0
        };
        //获取输入框当前的location位置
        inputView.getContentView().getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + inputView.getContentView().getHeight();
        int right = left + inputView.getContentView().getWidth();
        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }

    private void initView() {

        // Starts the panel with the keyboard heights saved earlier for portrait and landscape, and
        // attaches it to this window.
        inputView = new InputView(this,
                KeyBoardManager.getKeyboardHeight(this),
                KeyBoardManager.getKeyboardHeightLandspace(this));
        inputView.add2Window(this);
        inputView.setClickCallback(new InputView.ClickCallback() {
            @Override
            public void onEmojiClick() {

            }
        });

        inputView.setOnSendClickListener(new InputView.SendMsgClickListener() {
            @Override
            public void onSendClick(String msg, InputUser toUser) {
                // Sends through whichever fragment matches chatEvent; if that fragment is null,
                // the message is dropped.
                if (chatFragment != null && chatEvent == 1) {
                    chatFragment.performSend(msg, chatEvent);
                } else if (questionFragment != null && chatEvent == 2) {
                    questionFragment.performSend(msg, chatEvent);
                }

            }
        });
        inputView.setOnHeightReceivedListener(new InputView.KeyboardHeightListener() { // 记录键盘的高度
            // Portrait goes to the portrait height and any other orientation to the landscape one,
            // matching the two values passed to the constructor.
            public void onHeightReceived(int orientation, int height) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    KeyBoardManager.setKeyboardHeight(AudioActivity.this, height);
                } else {
                    KeyBoardManager.setKeyboardHeightLandspace(AudioActivity.this, height);
                }
            }
        });
        tvNotice.setDrawableClickListener(new ExtendTextView.DrawableClickListener() {

            @Override
            public void onDrawableClick(int type) {
                // Only drawable type 2 closes the notice; all other types are ignored.
                switch (type) {
                    case 2: {
                        dismissNotice();
                        break;
                    }
                }
            }
        });

        if (type == 1) {
            chatBtn.setText("聊天");
        }
        if (type == 2) {
            chatBtn.setText("评论");
        }
        // Hides every switchable fragment in one transaction, then shows the selected one in a
        // second. A fragment that has never been added, such as questionFragment on its first
        // selection, is added instead of shown. Only the chat and question tabs change chatEvent,
        // so other tabs keep the last send target.
        radioTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RootFragment fragemnt = null;
                if (checkedId == R.id.rb_chat) {
                    chatEvent = 1;
                    fragemnt = chatFragment;
                } else if (checkedId == R.id.rb_doc) {
                    fragemnt = docFragment;
                } else if (checkedId == R.id.rb_question) {
                    chatEvent = 2;
                    fragemnt = questionFragment;
                } else if (checkedId == R.id.rb_detail) {
                    fragemnt = detailFragment;
                } else if (checkedId == R.id.rb_courseware) {
                    fragemnt = coursewareFragment;
                }
                hideFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (fragemnt.isAdded()) {
                    fragmentTransaction.show(fragemnt);
                } else {
                    fragmentTransaction.add(R.id.audio_fragment_container, fragemnt,
                            fragemnt == questionFragment ? QUESTION_TAG : fragemnt.getClass().getSimpleName());
                }
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Skips fragments that are null or not yet added. The document and video fragments live in
     * their own containers and are never hidden here.
     */
    private void hideFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (chatFragment != null && chatFragment.isAdded()) {
            fragmentTransaction.hide(chatFragment);
        }
        if (questionFragment != null && questionFragment.isAdded()) {
            fragmentTransaction.hide(questionFragment);
        }
        if (detailFragment != null && detailFragment.isAdded()) {
            fragmentTransaction.hide(detailFragment);
        }
        if (coursewareFragment != null && coursewareFragment.isAdded()) {
            fragmentTransaction.hide(coursewareFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * A limit is applied only when it is positive, so 0 or a negative value leaves the panel's
     * earlier limit in place.
     */
    @Override
    public void showChatView(boolean isForbid, InputUser inputUser, int limitNo) {
        if (limitNo > 0) {
            inputView.setLimitNo(limitNo);
        }
        inputView.show(isForbid, inputUser);
    }

    @Override
    public void refreshHand(int count) {
    }

    @Override
    public void enterInteractive() {
    }

    /**
     * Safe to call before any sign-in dialog exists.
     */
    @Override
    public void dismissSignIn() {
        if (signInDialog != null) {
            signInDialog.dismiss();
        }
    }

    @Override
    public void showSignIn(String signInId, int time) {
    }

    @Override
    public void showSurvey(Survey data) {
    }

    @Override
    public void dismissSurvey() {
    }

    @Override
    public void showLottery(MessageServer.MsgInfo msgInfo) {
    }

    /**
     * Any requested orientation other than portrait, including unspecified, switches to portrait;
     * portrait switches to landscape. The detail area is hidden in landscape and shown in
     * portrait. It returns the newly requested orientation.
     */
    @Override
    public int changeOrientation() {
        if (getRequestedOrientation() == ActivityInfo
                .SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
            ll_detail.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
            ll_detail.setVisibility(View.VISIBLE);
        }
        return getRequestedOrientation();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Shows the text and logs it under the "startWatch" tag.
     */
    @Override
    public void showToast(String toast) {
        ToastUtil.showMessage(toast);
        LogUtils.d("startWatch", toast);
    }

    @Override
    public void showToast(int infoCode) {
        // 直播结束，直播未开始,回看结束
        switch (infoCode) {
            case 10010://直播还没有开始  直播未开始
                showMyDialog(getString(R.string.no_live));
                break;
            case 20209://回放结束
                showMyDialog(getString(R.string.live_paly_back));
                break;
            case 1://直播结束
                showMyDialog(getString(R.string.pelvador_finsh));
                break;
            // Other codes are ignored without any feedback.
            default:
                break;
        }
    }

    /**
     * 显示提示dialog
     */
    public void showMyDialog(String content) {
        if (isDestroyed()) {
            return;
        }
        if (mTipsCommonDialog == null) {
            mTipsCommonDialog = new CommonPeDialog.Builder(getActivity()).setTopIcon(R.drawable.icon_dialog_blocked)
                    .setContent(content)
                    .setLeft("")
                    .setRight(getString(R.string.sure))
                    .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                        @Override
                        public void clickRight(Dialog dialog) {
                            finish();
                        }

                        @Override
                        public void clickLeft(Dialog dialog) {
                        }
                    })
                    .build();
        }
        mTipsCommonDialog.setContent("", content, "", getString(R.string.sure));
        mTipsCommonDialog.show();
    }

    @Override
    public void showNotice(String content) {
        // Null or empty text leaves the notice as it was.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        tvNotice.setText(content);
        tvNotice.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNotice() {
        tvNotice.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The input panel is closed on every configuration change because it is sized by
        // orientation-specific keyboard heights.
        inputView.dismiss();
        // Full screen only in landscape; any other orientation restores the normal window.
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving the screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both branches touch the same three settings, the FULLSCREEN attribute flag, the
     * LAYOUT_NO_LIMITS flag and the system UI visibility, so entering and leaving full screen
     * cancel each other out.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts an RxEvent that carries true and the code 8 on the default bus after teardown.
        RxBus.getDefault().post(new RxEvent(Boolean.valueOf(true), 8));
    }
}
