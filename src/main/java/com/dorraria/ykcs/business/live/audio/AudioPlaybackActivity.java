/*
 * Runs the replay screen of an audio class. onCreate reads the serviceId and liveId query
 * parameters into a Param. It adds the document pane and three tab panes (details, courseware and
 * chat, with chat shown first), then builds WatchPlaybackPresenter. The activity is the
 * presenter's view: the presenter calls the show and dismiss methods for notices, surveys, sign-in
 * and the chat input. User actions go back to the presenter, or to the chat pane for sends.
 * onResume starts the presenter. The back key first leaves landscape and only then closes the
 * screen.
 */
package com.dorraria.ykcs.business.live.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEvent;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.micrclass.CoursewareListFragment;
import com.dorraria.ykcs.business.live.Param;
import com.dorraria.ykcs.business.live.chat.ChatFragment;
import com.dorraria.ykcs.business.live.util.ActivityUtils;
import com.dorraria.ykcs.business.live.util.ExtendTextView;
import com.dorraria.ykcs.business.live.util.SignInDialog;
import com.dorraria.ykcs.business.live.util.SurveyPopu;
import com.dorraria.ykcs.business.live.util.emoji.InputUser;
import com.dorraria.ykcs.business.live.util.emoji.InputView;
import com.dorraria.ykcs.business.live.util.emoji.KeyBoardManager;
import com.dorraria.ykcs.business.live.watch.DetailFragment;
import com.dorraria.ykcs.business.live.watch.DocumentFragment;
import com.dorraria.ykcs.business.live.watch.WatchContract;
import com.dorraria.ykcs.business.live.watch.WatchPlaybackPresenter;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.pelvador.business.MessageServer;
import com.pelvador.business.data.Survey;

/**
 * desc：语音回放. The replay of an audio class (schema livePageListened): the document pane on top
 * plays the recording, with comments, details and courseware as tabs below; the same layout and
 * panes as AudioActivity, driven by the replay presenter.
 */
public class AudioPlaybackActivity extends RootActivity implements WatchContract.WatchView {

    /**
     * Assigned only in setPresenter. onResume and the survey and sign-in callbacks depend on that
     * call having been made.
     */
    private WatchContract.PlaybackPresenter mPresenter;
    private Param param;
    private InputView inputView;
    private ExtendTextView tvNotice;
    private LinearLayout llDetail;
    private SignInDialog signInDialog;
    private SurveyPopu popu;
    private CommonPeDialog mTipsCommonDialog;
    private ChatFragment chatFragment;
    private DocumentFragment docFragment;
    private DetailFragment detailFragment;
    private CoursewareListFragment coursewareFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole replay.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.watch_audio_activity);
        Uri uri = getIntent().getData();
        param = new Param();
        // With no data URI, watchId stays null and watchdetailsId stays 0, so the courseware pane
        // is given "0".
        if (uri != null) {
            param.watchId = uri.getQueryParameter("serviceId");
            // liveId must be present and numeric, or parseInt throws NumberFormatException and
            // onCreate fails.
            param.watchdetailsId = Integer.parseInt(uri.getQueryParameter("liveId"));
        }
        tvNotice = findViewById(R.id.tv_notice);
        llDetail = findViewById(R.id.ll_detail);
        // The question tab is dropped and the chat tab is relabelled for comments. The courseware
        // tab is made visible.
        findViewById(R.id.rb_question).setVisibility(View.GONE);
        ((RadioButton) findViewById(R.id.rb_chat)).setText("评论");
        findViewById(R.id.rb_courseware).setVisibility(View.VISIBLE);

        // The document pane goes into its own container, contentDoc, apart from the container the
        // tabs switch.
        docFragment = DocumentFragment.newInstance(true, 2);
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), docFragment, R.id.contentDoc);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        detailFragment = DetailFragment.newInstance(2);
        // Details and courseware are added hidden and chat is added visible, all in one
        // transaction, so chat is the pane shown first.
        ft.add(R.id.audio_fragment_container, detailFragment).hide(detailFragment);
        coursewareFragment = CoursewareListFragment.newInstance(String.valueOf(param.watchdetailsId));
        ft.add(R.id.audio_fragment_container, coursewareFragment).hide(coursewareFragment);
        chatFragment = ChatFragment.newInstance(2, false);
        ft.add(R.id.audio_fragment_container, chatFragment);
        ft.commit();

        initView();
        hideTitleBar();
        // The new presenter is not kept here. The field gets its value only through setPresenter.
        new WatchPlaybackPresenter(this, null, docFragment, chatFragment, this, detailFragment, param);
    }

    private void initView() {
        inputView = new InputView(this, KeyBoardManager.getKeyboardHeight(this),
                KeyBoardManager.getKeyboardHeightLandspace(this));
        inputView.add2Window(this);
        inputView.setOnSendClickListener(new InputView.SendMsgClickListener() {
            @Override
            public void onSendClick(String msg, InputUser user) {
                // Text sent from the floating input is handed to the chat pane to send.
                chatFragment.performSend(msg, 1);
            }
        });
        inputView.setOnHeightReceivedListener(new InputView.KeyboardHeightListener() {
            @Override
            public void onHeightReceived(int orientation, int height) {
                // Each keyboard height is saved by orientation. The InputView constructor reads
                // them back, so later screens open the panel at the measured size.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    KeyBoardManager.setKeyboardHeight(AudioPlaybackActivity.this, height);
                } else {
                    KeyBoardManager.setKeyboardHeightLandspace(AudioPlaybackActivity.this, height);
                }
            }
        });
        tvNotice.setDrawableClickListener(new ExtendTextView.DrawableClickListener() {
            @Override
            public void onDrawableClick(int target) {
                // Only drawable target 2 closes the notice, and taps on any other target are
                // ignored.
                if (target == 2) {
                    dismissNotice();
                }
            }
        });
        ((RadioGroup) findViewById(R.id.radio_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_detail shows details and rb_courseware shows courseware. Any other checked id
                // shows chat. All three panes are hidden first, so exactly one is visible.
                Fragment shown = checkedId == R.id.rb_detail ? detailFragment
                        : checkedId == R.id.rb_courseware ? coursewareFragment : chatFragment;
                getSupportFragmentManager().beginTransaction().hide(chatFragment).hide(detailFragment)
                        .hide(coursewareFragment).show(shown).commit();
            }
        });
    }

    @Override
    protected void onResume() {
        // This runs on every resume, not only the first, and mPresenter must already be set.
        super.onResume();
        // The panes are up by now; the replay starts once.
        mPresenter.start();
    }

    /**
     * Left empty because the presenter is built at the end of onCreate instead.
     */
    @Override
    protected void createPresenter() {
    }

    @Override
    public void setPresenter(WatchContract.WatchPresenter presenter) {
        // The presenter must be a PlaybackPresenter, or the cast throws ClassCastException.
        mPresenter = (WatchContract.PlaybackPresenter) presenter;
    }

    @Override
    public void showChatView(boolean isForbid, InputUser inputUser, int limitNo) {
        // A limit of 0 or below leaves the input view's current limit unchanged.
        if (limitNo > 0) {
            inputView.setLimitNo(limitNo);
        }
        inputView.show(isForbid, inputUser);
    }

    @Override
    public int changeOrientation() {
        // Toggles between portrait and landscape. The detail area is hidden in landscape and shown
        // again in portrait. Any other requested orientation, such as unspecified, is treated as
        // landscape and goes to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            llDetail.setVisibility(View.GONE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            llDetail.setVisibility(View.VISIBLE);
        }
        // Returns the new requested-orientation constant for the caller to compare.
        return getRequestedOrientation();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void showToast(int code) {
        // Only code 10010 opens the closing dialog, with the no_live text. Any other code is
        // dropped without notice.
        if (code == 10010) {
            showMyDialog(getString(R.string.no_live));
        }
    }

    private void showMyDialog(String content) {
        // Showing a dialog on a destroyed activity's window fails, so late calls return here.
        if (isDestroyed()) {
            return;
        }
        // The dialog is built once with an empty left button, and pressing its right button
        // finishes the screen.
        if (mTipsCommonDialog == null) {
            mTipsCommonDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.icon_dialog_blocked)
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
        // The content is reset on every call, so a reused dialog shows the latest message.
        mTipsCommonDialog.setContent("", content, "", getString(R.string.sure));
        mTipsCommonDialog.show();
    }

    /**
     * Hand count, lottery and interactive entry do nothing in a replay.
     */
    @Override
    public void refreshHand(int count) {
    }

    @Override
    public void showSurvey(Survey survey) {
        // The popup and its submit listener are made once. Each later call only swaps the survey,
        // and the submitted survey comes from the callback's own argument.
        if (popu == null) {
            popu = new SurveyPopu(this);
            popu.setOnSubmitClickListener(new SurveyPopu.OnSubmitClickListener() {
                @Override
                public void onSubmitClick(Survey survey, String result) {
                    mPresenter.submitSurvey(survey, result);
                }
            });
        }
        popu.setSurvey(survey);
        // Shown over the activity's content root at offset 0,0 with no gravity.
        popu.showAtLocation((View) findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void dismissSurvey() {
        if (popu != null) {
            popu.dismiss();
        }
    }

    @Override
    public void showNotice(String content) {
        // A null or empty notice is ignored, and the notice already shown stays as it was.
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
    public void showLottery(MessageServer.MsgInfo info) {
    }

    @Override
    public void showSignIn(String signInId, int timesSecond) {
        if (signInDialog == null) {
            signInDialog = new SignInDialog(this);
        }
        signInDialog.setSignInId(signInId);
        signInDialog.setCountDownTime(timesSecond);
        // The listener is set again on every call. It sends the clicked id to the presenter, and
        // the countdown is given in seconds.
        signInDialog.setOnSignInClickListener(new SignInDialog.OnSignInClickListener() {
            @Override
            public void signIn(String signInId) {
                mPresenter.signIn(signInId);
            }
        });
        signInDialog.show();
    }

    @Override
    public void dismissSignIn() {
        if (signInDialog != null) {
            signInDialog.dismiss();
        }
    }

    @Override
    public void enterInteractive() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key only rotates to portrait. A second press then leaves the
        // screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            changeOrientation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each destruction posts one RxEvent on the default RxBus after the base teardown.
        RxBus.getDefault().post(new RxEvent(true, 8));
    }
}
