/*
 * Runs the replay-watching screen. onCreate reads serviceId and liveId from the launching Uri,
 * plus an int extra "type". It then recovers or creates the document, detail, chat, question,
 * courseware and playback fragments, wires the tab bar and the floating input view, and builds a
 * WatchPlaybackPresenter from those fragments. Tab fragments share one container and are switched
 * by hiding every added one, then showing or adding the chosen one. mPresenter is set only through
 * setPresenter, so the sign-in, survey and raise-hand handlers depend on that call having
 * happened.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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

/**
 * 观看回放界面
 */
public class WatchPlaybackActivity extends RootActivity implements WatchContract.WatchView {

    /**
     * Filled in injectionFragment from whatever fragment sits in contentVideo, so a restored
     * instance is reused rather than replaced.
     */
    public WatchPlaybackFragment playbackFragment;
    @BindView(R.id.contentVideo)
    FrameLayout contentVideo;

    private ShowLotteryDialog lotteryDialog;//抽奖
    private SurveyPopu popu;//问卷

    private DocumentFragment docFragment;//文档
    public ChatFragment chatFragment;//聊天
    /**
     * Same class as chatFragment; it is told apart only by QUESTION_TAG, and it joins the fragment
     * manager only when its tab is first chosen.
     */
    public ChatFragment questionFragment;//问答
    /**
     * Needed because chatFragment is tagged with the ChatFragment simple name; two fragments of
     * one class cannot both use the class-name tag and still be found apart on restore.
     */
    private static final String QUESTION_TAG = "questionFragment";

    private DetailFragment detailFragment;

    private CoursewareListFragment coursewareFragment;

    @BindView(R.id.rb_chat)
    RadioButton chatBtn;
    @BindView(R.id.rb_doc)
    RadioButton rbDoc;
    @BindView(R.id.rb_question)
    RadioButton questionBtn;
    @BindView(R.id.rb_detail)
    RadioButton rbDetail;
    @BindView(R.id.rb_courseware)
    RadioButton rbCourseware;
    @BindView(R.id.radio_tabs)
    RadioGroup radioTabs;
    @BindView(R.id.tv_notice)
    ExtendTextView tv_notice;
    @BindView(R.id.image_hand)
    CircleView mHand;

    /**
     * Selects the screen variant. A value of 1 creates the question fragment and shows its tab. A
     * value of 2 creates the playback and courseware fragments and shows the courseware tab. It
     * stays 2 unless the Intent carries a Uri and an int extra "type".
     */
    private int type = 2;
    private Param param;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;

    /**
     * Created in initView; dispatchTouchEvent, onConfigurationChanged and showChatView all use it
     * afterwards.
     */
    InputView inputView;

    //发送目标 1：聊天 2：问答
    public int chatEvent = 1;

    private SignInDialog signInDialog;//签到
    private CommonPeDialog mTipsCommonDialog;

    WatchContract.WatchPresenter mPresenter;

    @Override
    protected void createPresenter() {

    }

    @Override
    public void enterInteractive() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the display awake for as long as this window is shown, so the screen does not dim
        // during a replay.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
        // the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.watch_activity);
        // Must run before initView, which dereferences the bound views such as radioTabs and
        // tv_notice.
        ButterKnife.bind(this);
        initData();
        // Without the replay's link there is no class to show.
        if (param == null) {
            finish();
            return;
        }
        // After a restore the fragment manager re-creates the fragments itself. Looking them up by
        // the same tags used when adding them stops injectionFragment from adding a second copy of
        // each.
        if (savedInstanceState != null) {
            docFragment = (DocumentFragment) getSupportFragmentManager().findFragmentByTag(DocumentFragment.class.getSimpleName());
            detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag(DetailFragment.class.getSimpleName());
            coursewareFragment = (CoursewareListFragment) getSupportFragmentManager().findFragmentByTag(CoursewareListFragment.class.getSimpleName());
            playbackFragment = (WatchPlaybackFragment) getSupportFragmentManager().findFragmentByTag(WatchPlaybackFragment.class.getSimpleName());
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
            questionFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag(QUESTION_TAG);
        }
        injectionFragment();
        initView();
        hideTitleBar();
        // The presenter instance is not kept here; mPresenter gets its value only through
        // setPresenter.
        new WatchPlaybackPresenter(this, playbackFragment, docFragment, chatFragment, this, detailFragment, param);
    }


    /**
     * Leaves param null when the Intent has no data Uri. For example, ...?serviceId=abc&liveId=42
     * gives watchId "abc" and watchdetailsId 42. liveId must be a decimal integer, since it goes
     * through Integer.parseInt.
     */
    private void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String watchId = uri.getQueryParameter("serviceId");
            String watchDetailsId = uri.getQueryParameter("liveId");
            param = new Param();
            param.watchId = watchId;
            param.watchdetailsId = Integer.parseInt(watchDetailsId);
            // Read only when a Uri exists; otherwise type keeps its default of 2, and onCreate
            // finishes anyway.
            type = getIntent().getIntExtra("type", 2);
        }
    }

    /**
     * 沉浸式状态栏
     */
    @Override
    public void matchStatusBarColor() {
        // The status bar colour can only be set from API 21. On API 23 and above, setting
        // SYSTEM_UI_FLAG_VISIBLE resets every system UI flag to 0.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.BLACK);
            //设置系统状态栏处于可见状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * One transaction adds the document, detail and courseware fragments hidden, and the chat
     * fragment visible, so chat is the first tab shown. The playback fragment goes into
     * contentVideo through a separate helper call.
     */
    private void injectionFragment() {
        playbackFragment = (WatchPlaybackFragment) getSupportFragmentManager().findFragmentById(R.id.contentVideo);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (docFragment == null) {
            docFragment = DocumentFragment.newInstance(false, type);
            ft.add(R.id.fragment_container, docFragment, docFragment.getClass().getSimpleName());
            ft.hide(docFragment);
        }
        // Only created here; the tab listener adds it with QUESTION_TAG the first time its tab is
        // selected.
        if (questionFragment == null && type == 1) {
            questionFragment = ChatFragment.newInstance(type, true);
        }
        if (detailFragment == null) {
            detailFragment = DetailFragment.newInstance(type);
            ft.add(R.id.fragment_container, detailFragment, detailFragment.getClass().getSimpleName());
            ft.hide(detailFragment);
        }

        if (playbackFragment == null && type == 2) {
            playbackFragment = WatchPlaybackFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), playbackFragment, R.id.contentVideo);
        }

        if (coursewareFragment == null && type == 2) {
            coursewareFragment = CoursewareListFragment.newInstance(String.valueOf(param.watchdetailsId));
            ft.add(R.id.fragment_container, coursewareFragment, coursewareFragment.getClass().getSimpleName());
            ft.hide(coursewareFragment);
        }

        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance(type, false);
            ft.add(R.id.fragment_container, chatFragment, chatFragment.getClass().getSimpleName());
        }
        ft.commit();


    }

    /**
     * Hides every fragment in the shared container in one transaction. The isAdded checks skip
     * fragments never added, such as the question fragment before its tab is picked, or any
     * fragment left null for the current type.
     */
    private void hideFragment() {
        // 开启一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (chatFragment != null && chatFragment.isAdded()) {
            transaction.hide(chatFragment);
        }

        if (docFragment != null && docFragment.isAdded()) {
            transaction.hide(docFragment);
        }

        if (questionFragment != null && questionFragment.isAdded()) {
            transaction.hide(questionFragment);
        }

        if (detailFragment != null && detailFragment.isAdded()) {
            transaction.hide(detailFragment);
        }

        if (coursewareFragment != null && coursewareFragment.isAdded()) {
            transaction.hide(coursewareFragment);
        }
        transaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down while the input panel is visible, a touch outside the panel dismisses
        // it. Returning false then stops that touch from reaching the views underneath. Every
        // other event is passed on as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (inputView.getContentView().getVisibility() == View.VISIBLE) {
                if (isShouldHideInput(inputView.getContentView(), ev)) {
                    inputView.dismiss();
                    return false;
                }
                return super.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * v is used only for the GONE check; the bounds always come from the input view's content
     * view. Example: a panel at left 0 and top 1500, sized 1080×400, spans y 1500–1900. A touch at
     * y 1200 returns true, and one at y 1600 returns false. The comparisons are strict, so a touch
     * exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v.getVisibility() == View.GONE) {
            return false;
        }
        int[] leftTop = {0, 0};
        //获取输入框当前的location位置
        inputView.getContentView().getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + inputView.getContentView().getHeight();
        int right = left + inputView.getContentView().getWidth();
        boolean isInEt = event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom;
        if (isInEt) {
            return false;
        } else {
            return true;
        }
    }

    private void initView() {
        inputView = new InputView(this,
                KeyBoardManager.getKeyboardHeight(this),
                KeyBoardManager.getKeyboardHeightLandspace(this));
        // Attaches the panel to this activity's window; dispatchTouchEvent later reads its content
        // view visibility.
        inputView.add2Window(this);

        inputView.setClickCallback(new InputView.ClickCallback() {
            @Override
            public void onEmojiClick() {
            }
        });

        inputView.setOnSendClickListener(new InputView.SendMsgClickListener() {
            @Override
            public void onSendClick(String msg, InputUser inputUser) {
                // chatEvent picks the receiver: 1 sends to chat, 2 sends to the question fragment.
                // Any other value, or a null target, drops the message.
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
                // Portrait goes to setKeyboardHeight; every other value is stored as the
                // landscape height.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    KeyBoardManager.setKeyboardHeight(WatchPlaybackActivity.this, height);
                } else {
                    KeyBoardManager.setKeyboardHeightLandspace(WatchPlaybackActivity.this, height);
                }
            }
        });
        tv_notice.setDrawableClickListener(new ExtendTextView.DrawableClickListener() {
            @Override
            public void onDrawableClick(int where) {
                // Tapping the notice's right-hand drawable hides the notice through dismissNotice.
                if (where == 2) {//右侧
                    dismissNotice();
                }
            }
        });

        // The chat tab label depends on type; a type other than 1 or 2 leaves the layout's
        // defaults.
        if (type == 1) {
            questionBtn.setVisibility(View.VISIBLE);
            chatBtn.setText("聊天");
        }
        if (type == 2) {
            chatBtn.setText("评论");
            rbCourseware.setVisibility(View.VISIBLE);
        }
        // Switching tabs first commits a hide-all transaction, then a second one that shows the
        // chosen fragment, or adds it if it was never added. The add uses QUESTION_TAG for the
        // question fragment so that onCreate can find it again after a restore.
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
                hideFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.fragment_container, fragment, fragment == questionFragment ? QUESTION_TAG : fragment.getClass().getSimpleName());
                }
                ft.commit();
            }
        });


    }

    @Override
    public void showChatView(boolean isForbid, InputUser inputUser, int limitNo) {
        // Only a positive limit is applied; 0 or a negative value keeps whatever limit the input
        // view already had.
        if (limitNo > 0)
            inputView.setLimitNo(limitNo);

        inputView.show(isForbid, inputUser);
    }

    //签到
    @Override
    public void showSignIn(String subjectId, int time) {
        // The dialog is created once and reused. Its id, countdown and listener are reset on every
        // call, so the latest subjectId is the one submitted.
        if (signInDialog == null)
            signInDialog = new SignInDialog(this);
        signInDialog.setSignInId(subjectId);
        signInDialog.setCountDownTime(time);
        signInDialog.setOnSignInClickListener(new SignInDialog.OnSignInClickListener() {
            @Override
            public void signIn(String subjectId) {
                mPresenter.signIn(subjectId);
            }
        });
        signInDialog.show();
    }

    @Override
    public void dismissSignIn() {
        if (signInDialog != null)
            signInDialog.dismiss();
    }

    //问卷
    @Override
    public void showSurvey(Survey survey) {
        // The popup and its submit listener are created once; each call only swaps in the new
        // survey and shows it at the top-left of the content view.
        if (popu == null) {
            popu = new SurveyPopu(this);
            popu.setOnSubmitClickListener(new SurveyPopu.OnSubmitClickListener() {
                @Override
                public void onSubmitClick(Survey survey, String subjectId) {
                    mPresenter.submitSurvey(survey, subjectId);
                }
            });
        }
        popu.setSurvey(survey);
        popu.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void dismissSurvey() {
        if (popu != null)
            popu.dismiss();
    }

    //摇奖
    @Override
    public void showLottery(MessageServer.MsgInfo msgInfo) {

    }

    /**
     * Toggles the requested orientation. Portrait becomes landscape and hides ll_detail; any other
     * requested value, including unspecified, becomes portrait and shows ll_detail. It returns the
     * newly requested orientation.
     */
    @Override
    public int changeOrientation() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ll_detail.setVisibility(View.GONE);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ll_detail.setVisibility(View.VISIBLE);
        }
        return getRequestedOrientation();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void showToast(int code) {
        // Only code 10010 produces output, as a blocking dialog; every other code is ignored.
        if (code == 10010) {
            showMyDialog(getString(R.string.no_live));
        }
    }

    /**
     * Skips a destroyed activity, where a dialog cannot be shown. The dialog is built once, and
     * its text is reset on each call. Its right button finishes the activity; the left button is
     * blank and does nothing.
     */
    public void showMyDialog(String subject) {
        if (isDestroyed())
            return;
        if (mTipsCommonDialog == null) {
            mTipsCommonDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.icon_dialog_blocked)
                    .setContent(subject)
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
        mTipsCommonDialog.setContent("", subject, "", getString(R.string.sure));
        mTipsCommonDialog.show();
    }


    @Override
    public void refreshHand(int hand) {
        mHand.setTextAndInvalidate(hand);
    }

    @Override
    public void showNotice(String msg) {
        // A null or empty message is ignored, so any notice already shown stays as it is.
        if (TextUtils.isEmpty(msg))
            return;

        tv_notice.setText(msg);
        tv_notice.setVisibility(View.VISIBLE);

    }

    CountDownTimer onHandDownTimer;

    @Override
    public void dismissNotice() {
        tv_notice.setVisibility(View.GONE);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the input panel before the layout changes, then enters full screen only for
        // landscape.
        inputView.dismiss();
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first returns the screen to portrait; only in portrait does it leave
        // the activity.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Closes the input panel when the user leaves the app, for example with Home; the null
        // check covers a call before initView has run.
        if (inputView != null) {
            inputView.dismiss();
        }
        super.onUserLeaveHint();

    }

    /**
     * 设置全屏
     **/
    public void setFullScreen(boolean fullScreen) {
        // Entering full screen sets FLAG_FULLSCREEN through the window attributes, lets the layout
        // extend past the screen insets, and hides the navigation and status bars in immersive
        // mode. Leaving full screen undoes each of these and resets the system UI flags to 0.
        if (fullScreen) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);

        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void setPresenter(WatchContract.WatchPresenter presenter) {
        // The only place mPresenter is assigned; the sign-in, survey and raise-hand callbacks use
        // it afterwards.
        this.mPresenter = presenter;
    }

    @OnClick(R.id.image_hand)
    public void onViewClicked(View view) {
        int id = view.getId();
        // The id check matters only if more views are bound to this handler; today only image_hand
        // is.
        if (id == R.id.image_hand) {
            mPresenter.onRaiseHand();
        }
    }
}
