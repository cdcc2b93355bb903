/*
 * Runs a watching screen: it reads a serviceId and liveId from the launching Uri into a Param,
 * builds a video fragment plus chat, question, document, detail and courseware fragments, and
 * passes them to a WatchLivePresenter. The presenter then drives the screen back through the
 * WatchContract.WatchView methods such as showChatView, showNotice, refreshHand and showToast. A
 * RadioGroup picks which fragment fills the lower container. A single InputView attached to the
 * window collects text and hands it to the chat or question fragment according to chatEvent.
 * Orientation toggling, full-screen flags and the back key work together so that landscape is left
 * before the screen closes.
 */
package com.dorraria.ykcs.business.live.watch;

import android.app.Activity;
import android.app.Dialog;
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
import butterknife.OnClick;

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
import com.dorraria.ykcs.business.live.util.CircleView;
import com.dorraria.ykcs.business.live.util.ExtendTextView;
import com.dorraria.ykcs.business.live.util.ShowLotteryDialog;
import com.dorraria.ykcs.business.live.util.SignInDialog;
import com.dorraria.ykcs.business.live.util.SurveyPopu;
import com.dorraria.ykcs.business.live.util.emoji.InputUser;
import com.dorraria.ykcs.business.live.util.emoji.InputView;
import com.dorraria.ykcs.business.live.util.emoji.KeyBoardManager;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.pelvador.business.MessageServer;
import com.pelvador.business.data.Survey;

public class WatchActivity extends RootActivity implements WatchContract.WatchView {

    private WatchLiveFragment liveFragment;
    private DocumentFragment docFragment;
    private DetailFragment detailFragment;
    private CoursewareListFragment coursewareFragment;
    public ChatFragment  chatFragment;
    public ChatFragment  questionFragment;
    InputView inputView;
    @BindView(R.id.contentVideo)
    FrameLayout contentVideo;
    @BindView(R.id.rb_chat)
    RadioButton chatBtn;
    @BindView(R.id.rb_doc)
    RadioButton rbDoc;
    @BindView(R.id.rb_question)
    RadioButton questionBtn;
    @BindView(R.id.rb_detail)
    RadioButton rbDetail;
    @BindView(R.id.radio_tabs)
    RadioGroup  radioTabs;
    @BindView(R.id.tv_notice)
    ExtendTextView tvNotice;
    WatchContract.WatchPresenter mPresenter;
    CountDownTimer onHandDownTimer;
    @BindView(R.id.image_hand)
    CircleView mHand;

    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;

    private Param param;

    private SurveyPopu popu;
    /**
     * Read from the "type" intent extra in initData and defaulting to 1; it decides whether the
     * question and video fragments are created and how the chat tab is labelled.
     */
    private int type = 1;
    /**
     * Routes sent text in initView's send listener: 1 goes to chatFragment, 2 to questionFragment,
     * and any other value drops the message.
     */
    public int   chatEvent = 1;
    private ShowLotteryDialog lotteryDialog;
    private CommonPeDialog mTipsCommonDialog;
    private SignInDialog    signInDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here matters: initData must run before injectionFragment and initView, because
        // both read type, and injectionFragment also reads param.watchdetailsId.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.watch_activity);
        ButterKnife.bind(this);
        initData();
        // Without the class's link there is no class to show.
        if (param == null) {
            finish();
            return;
        }
        // Fragments are created before initView and the presenter, so the presenter receives the
        // instances that are actually placed in the containers.
        injectionFragment();
        initView();
        hideTitleBar();
        // The presenter object is not kept here; mPresenter is filled only when setPresenter is
        // called.
        new WatchLivePresenter(this, liveFragment, docFragment, chatFragment, questionFragment, this, detailFragment, param);
    }

    /**
     * Without a data Uri, param stays null and type stays 1, and onCreate closes the screen. A
     * missing or non-numeric liveId makes parseInt throw.
     */
    private void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String serviceId = uri.getQueryParameter("serviceId");
            String liveId = uri.getQueryParameter("liveId");
            param = new Param();
            param.watchId = serviceId;
            param.watchdetailsId = Integer.parseInt(liveId);
            type = getIntent().getIntExtra("type", 1);
            LogUtils.d("AudioActivity", "initData");
        }
    }

    @Override
    public void matchStatusBarColor() {
        // On API 21 and above the status bar is drawn opaque black; on API 23 and above the system
        // UI flags are also reset to visible.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private void injectionFragment() {
        // A video fragment already in contentVideo is reused; a new one is created below only when
        // none is found and type is 1.
        liveFragment = (WatchLiveFragment) getSupportFragmentManager().findFragmentById(R.id.contentVideo);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Document, detail and courseware fragments are added hidden, while chatFragment is added
        // visible, so chat is what shows first; everything goes into one transaction committed at
        // the end.
        if (docFragment == null) {
            docFragment = DocumentFragment.newInstance(false, type);
            fragmentTransaction.add(R.id.fragment_container, docFragment, docFragment.getClass().getSimpleName());
            fragmentTransaction.hide(docFragment);
        }
        if (questionFragment == null) {
            // The question fragment is created only for type 1 and is not added here; it gets
            // added the first time its tab is checked.
            if (type == 1) {
                questionFragment = ChatFragment.newInstance(type, true);
            }
        }
        if (detailFragment == null) {
            detailFragment = DetailFragment.newInstance(type);
            fragmentTransaction.add(R.id.fragment_container, detailFragment, detailFragment.getClass().getSimpleName());
            fragmentTransaction.hide(detailFragment);
        }
        if (liveFragment == null) {
            if (type == 1) {
                liveFragment = WatchLiveFragment.newInstance();
                ActivityUtils.addFragmentToActivity(
                        getSupportFragmentManager(), liveFragment, R.id.contentVideo);
            }
        }
        if (coursewareFragment == null) {
            // The courseware list is keyed by the numeric liveId turned back into a string, e.g.
            // liveId "42" becomes "42".
            coursewareFragment = CoursewareListFragment.newInstance(String.valueOf(param.watchdetailsId));
            fragmentTransaction.add(R.id.fragment_container, coursewareFragment, coursewareFragment.getClass().getSimpleName());
            fragmentTransaction.hide(coursewareFragment);
        }

        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance(type, false);
            fragmentTransaction.add(R.id.fragment_container, chatFragment, chatFragment.getClass().getSimpleName());
        }

        fragmentTransaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down while the input panel is visible, a touch outside the panel closes it
        // and returns false, so the views below never receive that gesture; every other event
        // dispatches normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && inputView.getContentView().getVisibility() == View.VISIBLE) {
            if (isShouldHideInput(inputView.getContentView(), ev)) {
                inputView.dismiss();
                return false;
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Bounds are strict, so a touch exactly on an edge counts as outside. Example: the panel at
     * (0, 800) sized 1080×600 spans y 800 to 1400, so a touch at y=700 returns true. Only the
     * passed view's visibility is checked; the bounds always come from inputView's content view.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        if (view.getVisibility() != View.GONE) {
            int[] leftTop = {0, 0};
            inputView.getContentView().getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + inputView.getContentView().getHeight();
            int right = left + inputView.getContentView().getWidth();
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event
                    .getY() < bottom)) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        // The stored portrait and landscape keyboard heights are read here; the height listener
        // below updates them for later screens.
        inputView = new InputView(this, KeyBoardManager.getKeyboardHeight(this), KeyBoardManager.getKeyboardHeightLandspace(this));
        inputView.add2Window(this);
        inputView.setClickCallback(new InputView.ClickCallback() {
            @Override
            public void onEmojiClick() {
            }
        });

        inputView.setOnSendClickListener(new InputView.SendMsgClickListener() {
            @Override
            public void onSendClick(String msg, InputUser user) {
                if (chatFragment != null && chatEvent == 1) {
                    chatFragment.performSend(msg, chatEvent);
                } else if (questionFragment != null && chatEvent == 2) {
                    questionFragment.performSend(msg, chatEvent);
                }
            }
        });
        inputView.setOnHeightReceivedListener(new InputView.KeyboardHeightListener() {
            @Override
            public void onHeightReceived(int orientation, int height) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    KeyBoardManager.setKeyboardHeight(WatchActivity.this, height);
                } else {
                    KeyBoardManager.setKeyboardHeightLandspace(WatchActivity.this, height);
                }
            }
        });
        tvNotice.setDrawableClickListener(new ExtendTextView.DrawableClickListener() {
            @Override
            public void onDrawableClick(int target) {
                // Only drawable target 2 dismisses the notice; clicks on other drawables are
                // ignored.
                if (target == 2) {
                    dismissNotice();
                }
            }
        });

        // The first tab is labelled as chat for type 1 and as comment for type 2.
        if (type == 1) {
            chatBtn.setText("聊天");
        }
        if (type == 2) {
            chatBtn.setText("评论");
        }

        radioTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RootFragment fragment = null;
                if (checkedId == R.id.rb_chat) {
                    fragment = chatFragment;
                } else if (checkedId == R.id.rb_doc) {
                    fragment = docFragment;
                } else if (checkedId == R.id.rb_question) {
                    fragment = questionFragment;
                } else if (checkedId == R.id.rb_detail) {
                    fragment = detailFragment;
                } else if (checkedId == R.id.rb_courseware) {
                    fragment = coursewareFragment;
                }
                // All fragments are hidden in a separate transaction first, then the chosen one is
                // shown if already added, or otherwise added, which is how the question fragment
                // first enters the container.
                hideFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (fragment.isAdded())
                    fragmentTransaction.show(fragment);
                else {
                    fragmentTransaction.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
                }
                fragmentTransaction.commit();
            }
        });

    }

    /**
     * Only fragments that exist and are currently added are hidden, so the never-created question
     * fragment for type 2 is skipped.
     */
    private void hideFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (this.chatFragment != null && this.chatFragment.isAdded()) {
            transaction.hide(this.chatFragment);
        }
        if (this.questionFragment != null && this.questionFragment.isAdded()) {
            transaction.hide(this.questionFragment);
        }
        if (this.docFragment != null && this.docFragment.isAdded()) {
            transaction.hide(this.docFragment);
        }
        if (this.detailFragment != null && this.detailFragment.isAdded()) {
            transaction.hide(this.detailFragment);
        }
        if (this.coursewareFragment != null && this.coursewareFragment.isAdded()) {
            transaction.hide(this.coursewareFragment);
        }
        transaction.commit();
    }

    @Override
    public void showChatView(boolean isForbid, InputUser inputUser, int shut_hide_msg) {
        // A value of zero or below leaves any earlier limit on the input view unchanged.
        if (shut_hide_msg > 0) {
            inputView.setLimitNo(shut_hide_msg);
        }
        inputView.show(isForbid, inputUser);
    }

    @Override
    public int changeOrientation() {
        // Any requested orientation other than portrait, including unspecified, switches to
        // portrait. The detail strip is hidden only in landscape. The returned value is the newly
        // requested orientation.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ll_detail.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ll_detail.setVisibility(View.VISIBLE);
        }
        return getRequestedOrientation();
    }

    public void setFullScreen(boolean fullScreen) {
        // Full screen combines the FLAG_FULLSCREEN window flag, layout without limits, and hidden
        // navigation and status bars; the else branch undoes each of these.
        if (fullScreen) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);  //设置当前窗口全屏显示
        } else {    //恢复全屏前状态
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);  //清除当前view的systemVisibility属性
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(msg);
        LogUtils.d("startWatch", msg);
    }

    @Override
    public void showToast(int id) {
        LogUtils.d("showToast", id + "");
        // Only ids 1, 20209 and 10010 open a dialog with their string resource; any other id is
        // only logged.
        switch (id) {
            case 1:
                showMyDialog(getString(R.string.pelvador_finsh));
                break;
            case 20209:
                showMyDialog(getString(R.string.live_paly_back));
                break;
            case 10010:
                showMyDialog(getString(R.string.no_live));
                break;
        }
    }

    public void showMyDialog(String content) {
        // A destroyed activity cannot show a dialog, so the call is dropped.
        if (isDestroyed()) {
            return;
        }
        // The dialog is built once, and later calls only replace its text. Its only action button
        // finishes the activity.
        if (mTipsCommonDialog == null) {
            mTipsCommonDialog = new CommonPeDialog.Builder(getActivity())
                    .setTopIcon(R.drawable.icon_dialog_blocked)
                    .setContent(content)
                    .setLeft("")
                    .setRight(getString(R.string.sure))
                    .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                        @Override
                        public void clickRight(Dialog dialog) {
                            WatchActivity.this.finish();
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
    public void refreshHand(int count) {
        mHand.setTextAndInvalidate(count);
    }

    @Override
    public void showSurvey(Survey survey) {
    }

    @Override
    public void dismissSurvey() {
    }

    @Override
    public void showNotice(String content) {
        // Null or empty text is ignored. This method only sets the text, so it does not make a
        // dismissed notice visible again.
        if (TextUtils.isEmpty(content))
            return;
        tvNotice.setText(content);
    }

    @Override
    public void dismissNotice() {
        tvNotice.setVisibility(View.GONE);
    }

    @Override
    public void showLottery(MessageServer.MsgInfo info) {
    }

    @Override
    public void showSignIn(String signInId, int timesSecond) {
    }

    @Override
    public void enterInteractive() {
    }

    @Override
    public void dismissSignIn() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any open input panel is closed on rotation; landscape enters full screen and portrait
        // leaves it.
        inputView.dismiss();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        } else {
            setFullScreen(false);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait (which also shows the detail strip again)
        // instead of closing the screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // inputView is still null when onCreate finished early for a missing Uri.
        if (inputView != null) {
            inputView.dismiss();
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts RxEvent(true, 8) on the default RxBus on every destroy, including the early finish
        // from onCreate.
        RxBus.getDefault().post(new RxEvent(true, 8));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setPresenter(WatchContract.WatchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void createPresenter() {
    }

    @OnClick(R.id.image_hand)
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.image_hand:
                // Relies on setPresenter having supplied mPresenter before the hand image is
                // tapped.
                mPresenter.onRaiseHand();
                break;
        }
    }

}
