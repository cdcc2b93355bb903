/*
 * Runs the translator's side of a live interpretation session. It shows a chat list of text, image
 * and voice messages, an optional voice call with a timer and a signal icon, and the dialogs for
 * hanging up, resending and choosing translation actions. The activity is the view for
 * TeImPresenter: it creates the presenter in createPresenter, passes it the launch bundle in
 * initData, and the presenter calls back through methods such as startTelephone, endTelephone,
 * addImMessage and the hang-up dialogs. To answer a message, the code remembers its list index in
 * mSendTextPaymentPosition or mSendVoicePaymentPosition. The next sendText or sendVoice then
 * becomes a payment message tied to that source, after IolManager.checkTranslateAuth supplies a
 * word count and an auth id. Speaker or earpiece routing depends on shared state: mAudioManager,
 * mOrderType, mErjiState and mCurrentPalyMode.
 */
package com.dorraria.ykcs.business.im.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.MediaPlayUtils;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.view.CommonDialog;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.brarilin.im.inter.OnCheckAuthListener;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.constant.MessageType;
import com.brarilin.iol.constant.OrderType;
import com.brarilin.iol.core.IolManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.business.im.base.view.BaseIMActivity;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.bean.PaymentMessageBean;
import com.dorraria.ykcs.business.im.bean.TranslateSelectBean;
import com.dorraria.ykcs.business.im.bean.UserInfoBean;
import com.dorraria.ykcs.business.im.bean.VoiceMessageBean;
import com.dorraria.ykcs.business.im.constant.LinkType;
import com.dorraria.ykcs.business.im.inter.TelephoneClickListener;
import com.dorraria.ykcs.business.im.presenter.TeImPresenter;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.im.view.adapter.ImAdapter;
import com.dorraria.ykcs.common.bean.EvenBusMessageEvent;
import com.dorraria.ykcs.common.bean.ServiceConfigBean;
import com.dorraria.ykcs.common.bean.TranslatorAbleBean;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.dao.manager.GreenDaoManager;
import com.dorraria.ykcs.common.ui.CommonPeDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the top hang-up button. Every click goes to
 * super.onClick first, so base-class buttons keep working.
 */
public class TeIMActivity extends BaseIMActivity implements View.OnClickListener {

    private Button mImBtTopStopTelephone;
    private ImageView mImIvTopTelephoneQuality;
    private TextView mImTvTopNickName;
    private LinearLayout mImLlTopTelephoneTime;
    private Chronometer mImChmeTopTelephoneTime;

    private EventBus mEventBus;
    private TeImPresenter mTeImPresenter;

    private ImAdapter mImMessageImAdapter;

    private TextTranslatEditDialog mTextTranslatEditDialog;
    private TelephoneDialog mTelephoneDialog;
    private TranslateSelectDialog mTranslateSelectDialog;
    private CommonDialog mChangeVoiceDialog;
    private CommonPeDialog mPassiveHangupDialog;
    private CommonPeDialog mTipsCommonPeDialog;
    private CommonPeDialog mActiveHangupDialog;
    private CommonPeDialog mResendMessageDialog;

    private OrderTagDialog mOrderTagDialog;

    private LinearLayout mTeImLlLan;
    private TextView mTeImTvSrcLan;
    private TextView mTeImTvTarLan;
    private CircleImageView mTeImCivUserPic;
    private LinearLayout mTeImLlCallType;
    private TextView mTeImTvCallType;
    private TextView mTeImTvCallCategory;
    private TextView mTeImTvLinkStatus;

    /**
     * Set to a communication mode in init and set back to MODE_NORMAL in onDestroy. Many methods
     * below turn the speakerphone on or off, so its state is whatever the last of them left.
     */
    private AudioManager mAudioManager;

    /**
     * SystemClock.elapsedRealtime at the moment the call connected, and 0 until startTelephone
     * runs. showActiveHangupDialog treats 0 as a zero-length call, and the Chronometer uses this
     * value as its base.
     */
    private long mImBuildTime;
    /**
     * Index in mIMMessages of the message whose text translation the next sendText delivers; -1
     * means the next text is sent as an ordinary message. Item clicks and the action dialog set
     * it; sending or exitImageEditMode clears it back to -1.
     */
    private int mSendTextPaymentPosition = -1;
    /**
     * Does the same job for sendVoice: it indexes the text, image or voice message that the next
     * recording answers, or holds -1 for a plain voice message. Each path that sets one of the two
     * indices to a position also resets the other to -1.
     */
    private int mSendVoicePaymentPosition = -1;

    /**
     * Page size passed to the presenter when pull-to-refresh asks for more history.
     */
    private final static int LIMIT = 50;
    /**
     * Type last passed to showOrderNoStartDialog. startTelephone leaves mPassiveHangupDialog on
     * screen when this is 1.
     */
    private int mDialogType;
    private boolean mCurrentSpeakerMode;
    /**
     * Four signal icons, chosen by onNetworkQuality after it doubles and clamps the reported
     * quality.
     */
    private int[] mTeleSignals = new int[]{R.drawable.im_tele_signal_1, R.drawable.im_tele_signal_2, R.drawable.im_tele_signal_3, R.drawable.im_tele_signal_4};
    /**
     * Set to 0 by the earpiece item and to 1 by the speaker item of the action dialog.
     * changeCurrentPalyMode reads it in text orders when mErjiState is not 1. It starts at 0.
     */
    private int mCurrentPalyMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs before super.onCreate, so the EventBus registration and mAudioManager exist
        // before base-class setup starts. initData below dereferences mAudioManager.
        init();//必须提前初始化
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建对应的p
     */
    @Override
    protected void createPresenter() {
        // Passes the application context, not the activity. Keeping the typed reference lets this
        // class call TeImPresenter methods, while the base class works through mPresenter.
        mTeImPresenter = new TeImPresenter(getApplicationContext(), this);
        mPresenter = mTeImPresenter;
    }

    private void init() {
        mEventBus = EventBus.getDefault();//初始化
        // Paired with the unregister in onDestroy; the eventBus method below is the subscriber
        // that receives events.
        mEventBus.register(this);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // MODE_IN_COMMUNICATION only exists from API 11, so older devices fall back to
        // MODE_IN_CALL. Either way onDestroy returns the device to MODE_NORMAL.
        if (Build.VERSION.SDK_INT >= 11) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        }

    }

    /**
     * 如果是6.0以上，状态栏变白色
     */
    @Override
    public void matchStatusBarColor() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so the white bar with dark icons is
        // applied only from there. Below 23 the status bar keeps its earlier styling.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void initData() {
        super.initData();
        //数据处理
        mTeImPresenter.initData(getIntent().getBundleExtra("bundle"));
        // mOrderType is read only after the presenter has parsed the launch bundle, so
        // getRobOrderBean here reflects this order. Voice orders and orders whose getCanVoiceSend
        // is 0 start with voice sending off. The speakerphone is also turned off in both the
        // AudioManager and IolManager.
        mOrderType = IolManager.getInstance().getOrderType();
        if (OrderType.Voice == mOrderType || mTeImPresenter.getRobOrderBean().getCanVoiceSend() == 0) {
            setSendVoiceEnable(false);
            mAudioManager.setSpeakerphoneOn(false);
            IolManager.getInstance().setEnableSpeakerphone(false);
        }
    }

    @Override
    public void initView() {
        super.initView();

        initTopView();
        initTipsView();
        mTeImPresenter.initView();
        // The call button is always shown here. Tapping it reaches clickCallTelephone, which opens
        // the TelephoneDialog.
        mImRlCallTelephone.setVisibility(View.VISIBLE);

        // onTextChanged also fires for programmatic setText calls. So setEditContent,
        // setPictureTranslatorContent and the places that clear the box all send an input-status
        // message too, not only typing.
        mImEtBottomSendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //发送正在输入
                mTeImPresenter.sendInputStatusMessage();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化顶部布局
     */
    private void initTopView() {
        // Inflated against mBaseImRlTop without attaching, so the root view's layout params
        // resolve against that parent; addTopView does the actual attaching.
        View topView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_te_im_top, mBaseImRlTop, false);
        addTopView(topView);
        mImBtTopStopTelephone = (Button) topView.findViewById(R.id.im_bt_top_stop_telephone);
        mImBtTopStopTelephone.setOnClickListener(this);

        mImTvTopNickName = (TextView) topView.findViewById(R.id.im_tv_top_nick_name);
        mImChmeTopTelephoneTime = (Chronometer) topView.findViewById(R.id.im_chme_top_telephone_time);

        mImIvTopTelephoneQuality = (ImageView) topView.findViewById(R.id.im_iv_top_telephone_quality);

        mImLlTopTelephoneTime = (LinearLayout) topView.findViewById(R.id.im_ll_top_telephone_time);

    }

    /**
     * 初始化提示布局
     */
    private void initTipsView() {
        // Inflated with no parent, so the root's own layout attributes are not turned into layout
        // params. addTipsView decides where the view goes.
        View tipsView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_te_im_tips, null);
        addTipsView(tipsView);
        mTeImTvSrcLan = (TextView) tipsView.findViewById(R.id.te_im_tv_src_lan);
        mTeImTvTarLan = (TextView) tipsView.findViewById(R.id.te_im_tv_tar_lan);
        mTeImLlLan = (LinearLayout) tipsView.findViewById(R.id.te_im_ll_lan);

        mTeImCivUserPic = (CircleImageView) tipsView.findViewById(R.id.te_im_civ_user_pic);

        mTeImLlCallType = (LinearLayout) tipsView.findViewById(R.id.te_im_ll_call_type);
        mTeImTvCallType = (TextView) tipsView.findViewById(R.id.te_im_tv_call_type);
        mTeImTvCallCategory = (TextView) tipsView.findViewById(R.id.te_im_tv_call_category);
        mTeImTvLinkStatus = (TextView) tipsView.findViewById(R.id.te_im_tv_link_status);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The launch intent goes to IolManager.setVoipCalling on every resume, not just once at
        // creation.
        IolManager.getInstance().setVoipCalling(getIntent());
    }

    /**
     * 发送文字和语言以及语言翻译
     */
    private synchronized void sendText2TextMessage(final IMMessage iMMessage, final int position) {
        // Translation is refused when the order is not a voice order, the order checks balance,
        // and canTranslate is 0. showTranslatSelectDialog sets canTranslate when the dialog opens.
        // A message with getIsAuthed 0 gets the auth-failure dialog; otherwise the forbid dialog
        // is shown.
        if (mOrderType != OrderType.Voice && mTeImPresenter.getRobOrderBean().getCheckBalance() == 1 && iMMessage.getCanTranslate() == 0) {
            if (iMMessage.getIsAuthed() == 0) {
                showAuthFailDialog();
            } else {
                showForbidTranslateDialog();
            }
            return;
        }
        final String content = iMMessage.getTranslatorContent();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage(R.string.im_send_content_unable_empty);
            return;
        }
        // The method is synchronized and checks hasSendTranslate before setting it. A second tap
        // on a message that is already being sent therefore returns here instead of sending twice.
        if (iMMessage.getHasSendTranslate()) {
            return;
        }
        iMMessage.setHasSendTranslate(true);
        // The flag is set and the row redrawn before the asynchronous auth check, so the sent
        // state shows at once. onFail clears the flag again.
        notifyMessage(position);

        // An empty lens count means no word count has been fetched yet, so checkTranslateAuth is
        // asked for one first. Otherwise the stored count is reused with no new check.
        if (TextUtils.isEmpty(iMMessage.getLensCount())) {
            //没有计算过字符
            IolManager.getInstance().checkTranslateAuth(iMMessage.getFromId(), iMMessage.getMessageContent(), iMMessage.getMessageID(), "", "", "text", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                @Override
                public void onSuccess(String authId, String wordNumber, String displayText) {
                    // The order type code is "1" for voice orders and "0" otherwise. 7 is the
                    // message type passed for a text-to-text translation.
                    String orderTypeCode = mOrderType == OrderType.Voice ? "1" : "0";
                    PaymentMessageBean bean = new PaymentMessageBean(iMMessage.getMessageContent(), "text2text", iMMessage.getTranslatorContent(), orderTypeCode, wordNumber, iMMessage.getMessageID());
                    if (mOrderType == OrderType.Voice) {
                        bean.setOrderType("1");
                    } else {
                        bean.setOrderType("0");
                    }
                    // The auth id sent here is the one stored on the message, not the authId
                    // argument of this callback.
                    mTeImPresenter.sendTextPaymentMessage(7, mGson.toJson(bean), true, iMMessage.getAuthId());

                }

                @Override
                public void onFail() {
                    // Clearing the flag lets the user try again. The row refresh is posted through
                    // mHandler, while the failure dialog is shown directly.
                    iMMessage.setHasSendTranslate(false);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyMessage(position);
                        }
                    });
                    showAuthFailDialog();
                }
            });
        } else {
            String orderTypeCode = mOrderType == OrderType.Voice ? "1" : "0";
            PaymentMessageBean bean = new PaymentMessageBean(iMMessage.getMessageContent(), "text2text", iMMessage.getTranslatorContent(), orderTypeCode, iMMessage.getLensCount(), iMMessage.getMessageID());
            if (mOrderType == OrderType.Voice) {
                bean.setOrderType("1");
            } else {
                bean.setOrderType("0");
            }
            mTeImPresenter.sendTextPaymentMessage(7, mGson.toJson(bean), true, iMMessage.getAuthId());
        }

    }

    @Override
    public void initRecycleView() {
        // Asks the presenter for up to LIMIT messages, anchored at the creation time of the
        // current top item. The results come back through addImMessages, which puts them at the
        // top. With an empty list there is no anchor, so the refresh simply ends.
        mImSrvImContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (mIMMessages.size() > 0) {
                    IMMessage message = mIMMessages.get(0);
                    mTeImPresenter.getImMessageDatas(message.getCreatTime(), LIMIT);
                } else {
                    mImSrvImContent.finishRefresh();
                }

            }
        });
        mImMessageImAdapter = new ImAdapter(getApplication(), mIMMessages);
        // The from-side image is the current translator's portrait and the to-side image is the
        // caller icon from the presenter's user info. Both therefore need createPresenter and
        // initData to have run first.
        mImMessageImAdapter.setFromImage(AppHelper.getApp(getApplicationContext()).getCurrentTranslator().getHeadPortrait());
        mImMessageImAdapter.setToImage(mTeImPresenter.getUserInfoBean().getCallerIcon());
        mImVrvImContent.setAdapter(mImMessageImAdapter);
        // 设置item间距
        mImVrvImContent.addItemDecoration(new VDividerItemDecoration(SystemUtil.dip2qx(getApplicationContext(), 13)));
        mImMessageImAdapter.setOnItemClickListener(mOnItemClickListener);
        // The adapter's order type is kept in step with mOrderType by endTelephone and
        // showUserChangeVoiceDialog whenever either of them changes it.
        mImMessageImAdapter.setOrderType(mOrderType);

    }

    @Override
    public void initDataToView() {
        super.initDataToView();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the top hang-up button is handled here. It opens a confirmation dialog rather than
        // hanging up at once.
        switch (v.getId()) {
            case R.id.im_bt_top_stop_telephone:
                showActiveHangupDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void clickCallTelephone() {
        super.clickCallTelephone();
        // The dialog is built once and reused. Start time, caller info, mErjiState and the
        // language pair are passed only at creation, so a dialog built before startTelephone
        // receives a start time of 0. Later opens only refresh the order type.
        if (mTelephoneDialog == null) {
            mTelephoneDialog = new TelephoneDialog(this);
            mTelephoneDialog.setStartTime(mImBuildTime);
            mTelephoneDialog.setTranslator(mTeImPresenter.getUserInfoBean());
            mTelephoneDialog.setErjiState(mErjiState);
            mTelephoneDialog.setLanSrcAndTarid(mTeImPresenter.getRobOrderBean().getSourceLanguageId(), mTeImPresenter.getRobOrderBean().getTargetLanguageId());
            mTelephoneDialog.setOrderType(mOrderType);
            // The dialog offers hang-up only if the top button is already enabled. setCanHangup
            // passes the change on if it happens later.
            if (mImBtTopStopTelephone.isEnabled()) {
                mTelephoneDialog.setCanHangup();
            }
            mTelephoneDialog.setTelephoneClickListener(new TelephoneClickListener() {
                @Override
                public void onClickHangup() {
                    showActiveHangupDialog();
                }

                @Override
                public void onClickSilence(boolean silence) {
                    // Mute and speaker go straight to IolManager. The activity keeps no copy of
                    // either state.
                    IolManager.getInstance().setLocalAudioMuteClicked(silence);

                }

                @Override
                public void onClickSpeaker(boolean speakerModel) {
                    IolManager.getInstance().setEnableSpeakerphone(speakerModel);
                }
            });
            mTelephoneDialog.show();
        } else {
            mTelephoneDialog.setOrderType(mOrderType);
            mTelephoneDialog.show();
        }

    }

    /**
     * 设置输入框的内容
     *
     * @param content
     */
    public void setEditContent(String content) {
        // The cursor moves to the end of the new text. content must not be null, because its
        // length is read.
        mImEtBottomSendText.setText(content);
        mImEtBottomSendText.setSelection(content.length());
    }

    /**
     * 获取历史消息列表
     *
     * @return
     */
    public ArrayList<IMMessage> getMessages() {
        // Returns the same list the adapter displays, so changes made through it show in the chat.
        return mIMMessages;
    }

    /**
     * 获取开始通话的时间
     *
     * @return
     */
    public long getStartTime() {
        // Returns 0 until startTelephone has run.
        return mImBuildTime;
    }

    /**
     * 用户 头像 和 昵称
     *
     * @param fullUrl
     * @param callerName
     */
    public void setImageAndNickName(String fullUrl, String callerName) {
        // The caller's picture goes into the tips panel and the name into the top bar. Glide shows
        // common_user_image while loading and on error. setStopOtherInputing later restores this
        // name after the typing hint.
        GlideImageLoader.withExtendsImageView(this, fullUrl, R.drawable.common_user_image, R.drawable.common_user_image, mTeImCivUserPic);
        mImTvTopNickName.setText(callerName);
    }

    /**
     * 显示language
     *
     * @param srcStr
     * @param targetStr
     */
    public void setLanTips(String srcStr, String targetStr) {
        // Shows the language row and fills the source and target labels. The text is displayed
        // exactly as the presenter passes it.
        mTeImLlLan.setVisibility(View.VISIBLE);
        mTeImTvSrcLan.setText(srcStr);
        mTeImTvTarLan.setText(targetStr);
    }

    /**
     * voip线路
     *
     * @param linkType
     */
    public void setLinkType(String linkType) {
        // setLinkType and setCallcategory both reveal the same call-type row, so either one is
        // enough to make it visible.
        mTeImLlCallType.setVisibility(View.VISIBLE);
        mTeImTvCallType.setText(linkType);
    }

    /**
     * call category
     *
     * @param category
     */
    public void setCallcategory(String category) {
        mTeImLlCallType.setVisibility(View.VISIBLE);
        mTeImTvCallCategory.setText(category);
    }

    /**
     * 提示文字感知隐藏
     */
    public void startTelephone() {
        // When the call connects, the dialog held in mPassiveHangupDialog is dismissed unless
        // showOrderNoStartDialog last gave type 1. mDialogType keeps only the most recent type
        // given there.
        if (mPassiveHangupDialog != null && mPassiveHangupDialog.isShowing() && mDialogType != 1) {
            mPassiveHangupDialog.dismiss();
        }
        // The Chronometer measures against elapsedRealtime, so using the current value as its base
        // makes the display start at 00:00. The same value later measures call length in
        // showActiveHangupDialog.
        mImBuildTime = SystemClock.elapsedRealtime();
        mImChmeTopTelephoneTime.setVisibility(View.VISIBLE);
        mImChmeTopTelephoneTime.setBase(mImBuildTime);
        mImChmeTopTelephoneTime.start();
        // Slides the tips panel up by the full real screen height over one second, moving it out
        // of view once the call is live.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImBaseRlTips, "translationY", new float[]{0, -DeviceInfo.getRealScreenSize(getApplicationContext())[1]});
        animator.setDuration(1000);
        animator.start();

        ToastUtil.showLog("开始通话");
    }

    /**
     * 通话结束
     */
    public void endTelephone() {
        ToastUtil.showMessage(R.string.im_user_leave_channel);
        // Voice sending is reopened only when the order allows it. The order then carries on as a
        // text order, and the adapter is told.
        if (mTeImPresenter.getRobOrderBean().getCanVoiceSend() == 1) {
            openSendVoiceAble();
        }
        mAudioManager.setSpeakerphoneOn(false);
        mOrderType = OrderType.Text;
        mImMessageImAdapter.setOrderType(mOrderType);
        // When a TelephoneDialog exists, speaker mode is set through it, and its order type is
        // refreshed only if it is showing. Without a dialog, IolManager is told directly.
        if (mTelephoneDialog != null) {
            mTelephoneDialog.setSpeakerMode(false);
            if (mTelephoneDialog.isShowing()) {
                mTelephoneDialog.setOrderType(mOrderType);
            }
        } else {
            IolManager.getInstance().setEnableSpeakerphone(false);
        }

    }

    /**
     * 挂断按钮可以点击
     */
    public void setCanHangup() {
        // clickCallTelephone reads this button's enabled state to decide whether a newly built
        // TelephoneDialog should offer hang-up too.
        mImBtTopStopTelephone.setBackgroundResource(R.drawable.im_hangup_call_able_click);
        mImBtTopStopTelephone.setEnabled(true);
        if (mTelephoneDialog != null) {
            mTelephoneDialog.setCanHangup();
        }
    }

    @Override
    public void cancleSendVoiceMessage() {
        super.cancleSendVoiceMessage();
        // Cancelling a recording also drops the message it was meant to answer, so the next
        // recording is sent as a plain voice message.
        mSendVoicePaymentPosition = -1;
    }

    /**
     * 提示订单没有开始
     */
    public void showOrderNoStartDialog(String content, int type, final boolean cancleMessage) {
        // The type is stored even when a dialog already exists. The dialog is built only while
        // mPassiveHangupDialog is null, so a later call while one is held shows nothing new.
        mDialogType = type;
        if (mPassiveHangupDialog == null) {
            mPassiveHangupDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.im_default_diaglog_icon).setContent(content).setRight(R.string.sure).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                @Override
                public void clickRight(Dialog dialog) {
                    // cancleMessage is the value from the call that built the dialog; later calls
                    // do not change it.
                    mTeImPresenter.cancleOrderHangup(cancleMessage);

                }

                @Override
                public void clickLeft(Dialog dialog) {
                }
            }).build();
            mPassiveHangupDialog.setActionDimiss(false);
            mPassiveHangupDialog.show();
        }

    }


    /**
     * 通话过程中切换为语音模式
     */
    public void showUserChangeVoiceDialog() {
        // Any voice message that is playing is stopped before the audio route changes.
        if (mImMessageImAdapter.getCurrentPalyPosition() >= 0) {
            mImMessageImAdapter.stopCurrentPaly();
        }
        if (mTranslateSelectDialog != null && mTranslateSelectDialog.isShowing()) {
            mTranslateSelectDialog.dismiss();
        }
        // Switching to voice mode turns voice sending off, turns the speakerphone off and updates
        // the adapter. With mErjiState 1 the method returns here, without offering a speaker
        // choice.
        setSendVoiceEnable(false);
        mAudioManager.setSpeakerphoneOn(false);
        mOrderType = OrderType.Voice;
        mImMessageImAdapter.setOrderType(mOrderType);

        if (mErjiState == 1)
            return;
        if (mTelephoneDialog != null && mTelephoneDialog.isShowing()) {
            mTelephoneDialog.setOrderType(mOrderType);
        }
        // A new dialog is built on every call. The left button keeps the earpiece and the right
        // one selects the speaker, routed through TelephoneDialog when one exists and otherwise
        // straight to IolManager.
        mChangeVoiceDialog = new CommonDialog(this);
        mChangeVoiceDialog.setContent("", getString(R.string.im_user_request_voice), getString(R.string.im_unspeaker), getString(R.string.im_speaker));
        mChangeVoiceDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {


            @Override
            public void clickLeft(Dialog dialog) {
                if (mTelephoneDialog != null) {
                    mTelephoneDialog.setSpeakerMode(false);
                } else {
                    IolManager.getInstance().setEnableSpeakerphone(false);
                }
            }

            @Override
            public void clickRight(Dialog dialog) {
                if (mTelephoneDialog != null) {
                    mTelephoneDialog.setSpeakerMode(true);
                } else {
                    IolManager.getInstance().setEnableSpeakerphone(true);
                }

            }
        });
        mChangeVoiceDialog.show();

    }

    /**
     * 显示没有授权的dialog
     */
    public void showAuthFailDialog() {
        // A new dialog is built on every call, and the field only remembers the latest one so
        // onDestroy can close it. Neither button adds any action.
        mTipsCommonPeDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.im_default_diaglog_icon).setContent(R.string.common_net_busy).setRight(R.string.yes).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {

            }

            @Override
            public void clickLeft(Dialog dialog) {

            }
        }).build();
        mTipsCommonPeDialog.show();
    }

    /**
     * 显示禁止翻译的dialog
     */
    public void showForbidTranslateDialog() {
        // Shares mResendMessageDialog with showResendDialog. If that dialog is showing, this call
        // only dismisses it and returns.
        if (mResendMessageDialog != null && mResendMessageDialog.isShowing()) {
            mResendMessageDialog.dismiss();
            return;
        }
        mResendMessageDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.im_default_diaglog_icon).setContent(R.string.im_user_oos_content).setRight(R.string.yes).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {

            }

            @Override
            public void clickLeft(Dialog dialog) {

            }
        }).build();
        mResendMessageDialog.show();
    }

    /**
     * Asks whether to resend the message at position; yes passes the index and the message to the
     * presenter. A second call while the dialog is up closes it instead of opening another one.
     */
    public void showResendDialog(final int position) {
        if (mResendMessageDialog != null && mResendMessageDialog.isShowing()) {
            mResendMessageDialog.dismiss();
            return;
        }
        mResendMessageDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.im_default_diaglog_icon).setContent(R.string.im_resend_tips_content).setLeft(R.string.no).setRight(R.string.yes).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {
                // The message is looked up by index at click time, not when the dialog was built.
                // The row at that index is what gets resent.
                mTeImPresenter.resendMessage(position, mIMMessages.get(position));

            }

            @Override
            public void clickLeft(Dialog dialog) {

            }
        }).build();
        mResendMessageDialog.show();
    }

    /**
     * 显示用户手动终止的dialog
     */
    public void showActiveHangupDialog() {
        String activeHangupString = getResources().getString(R.string.im_active_hangup_content);
        String content;
        // The elapsed milliseconds go into the hang-up text. For example, a call that started at
        // 100000 ms and is hung up at 160000 ms passes 60000. Before the call starts, 0 is passed.
        if (mImBuildTime == 0) {
            content = ImUtil.switchHangupString(activeHangupString, 0);
        } else {
            content = ImUtil.switchHangupString(activeHangupString, SystemClock.elapsedRealtime() - mImBuildTime);
        }
        // Any open copy is dismissed first, so only one confirmation is on screen.
        if (mActiveHangupDialog != null && mActiveHangupDialog.isShowing()) {
            mActiveHangupDialog.dismiss();
        }
        mActiveHangupDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.im_active_hangup_icon).setTitle(R.string.im_active_hangup_tips).setContent(content).setLeft(R.string.cancel).setRight(R.string.sure).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {
                // Confirming stops playback before the presenter hangs up. Both buttons clear the
                // field, so the next call builds a fresh dialog.
                if (mImMessageImAdapter.getCurrentPalyPosition() >= 0) {
                    mImMessageImAdapter.stopCurrentPaly();
                }
                mTeImPresenter.activeHangup();
                if (mActiveHangupDialog != null) {
                    mActiveHangupDialog = null;
                }
            }

            @Override
            public void clickLeft(Dialog dialog) {
                if (mActiveHangupDialog != null) {
                    mActiveHangupDialog = null;
                }
            }
        }).build();
        mActiveHangupDialog.show();
    }

    @Override
    public void startRecordVoice() {
        super.startRecordVoice();
        // Starting a recording stops any voice message that is playing.
        if (mImMessageImAdapter.getCurrentPalyPosition() >= 0) {
            mImMessageImAdapter.stopCurrentPaly();
        }
    }

    @Override
    public void exitImageEditMode() {
        super.exitImageEditMode();
        // Before picture edit mode closes, the typed text is saved as the pending translation of
        // the message being answered. The item click handler restores it into the box next time.
        if (mSendTextPaymentPosition >= 0) {
            mIMMessages.get(mSendTextPaymentPosition).setTranslatorContent(getSendTextContent());
        }
        mSendTextPaymentPosition = -1;
    }

    /**
     * 被动挂断
     */
    public void showPassiveHangupDialog() {
        // When the other side ends the call, the timer stops, playback stops, the end tone plays
        // and any open manual hang-up prompt is closed.
        mImChmeTopTelephoneTime.stop();
        if (mImMessageImAdapter.getCurrentPalyPosition() >= 0) {
            mImMessageImAdapter.stopCurrentPaly();
        }
        playOrderEndVoice();
        if (mActiveHangupDialog != null && mActiveHangupDialog.isShowing()) {
            mActiveHangupDialog.dismiss();
        }
        // Built only if mPassiveHangupDialog is null. showOrderNoStartDialog and
        // showExceptionHangupDialog use the same field, so whichever of the three runs first
        // decides what is shown.
        if (mPassiveHangupDialog == null) {
            mPassiveHangupDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.im_hangup_icon).setContent(R.string.im_passive_hangup).setRight(R.string.sure).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                @Override
                public void clickRight(Dialog dialog) {
                    // Hangs up with true here; the loginOut event handler below passes false
                    // instead.
                    mTeImPresenter.passiveHangup(true);
                }

                @Override
                public void clickLeft(Dialog dialog) {

                }
            }).build();
            mPassiveHangupDialog.setActionDimiss(false);
            mPassiveHangupDialog.show();
        }
    }

    /**
     * 异常挂断处理
     */
    public void showExceptionHangupDialog(String content) {
        mImChmeTopTelephoneTime.stop();
        if (mImMessageImAdapter.getCurrentPalyPosition() >= 0) {
            mImMessageImAdapter.stopCurrentPaly();
        }
        playOrderEndVoice();
        // Unsent drafts go to the presenter: the edit dialog's text when that dialog is open, plus
        // the trimmed bottom input.
        if (mTextTranslatEditDialog != null && mTextTranslatEditDialog.isShowing()) {
            mTeImPresenter.addExceptionEditMessage(mTextTranslatEditDialog.getEditContent(), mImEtBottomSendText.getText().toString().trim());
        } else {
            mTeImPresenter.addExceptionEditMessage("", mImEtBottomSendText.getText().toString().trim());
        }

        if (mActiveHangupDialog != null && mActiveHangupDialog.isShowing()) {
            mActiveHangupDialog.dismiss();
        }
        if (mPassiveHangupDialog == null) {
            mPassiveHangupDialog = new CommonPeDialog.Builder(this).setTopIcon(R.drawable.im_default_diaglog_icon).setContent(content).setRight(R.string.sure).setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                @Override
                public void clickRight(Dialog dialog) {
                    mTeImPresenter.passiveHangup(true);
                }

                @Override
                public void clickLeft(Dialog dialog) {

                }
            }).build();
            mPassiveHangupDialog.setActionDimiss(false);
            mPassiveHangupDialog.show();
        }
    }

    /**
     * 语音提示通话结束
     */
    private void playOrderEndVoice() {
        // The speakerphone follows mErjiState: off when it is 1, on otherwise. The tone file is
        // chosen by whether the app language is Chinese.
        if (mErjiState == 1) {
            mAudioManager.setSpeakerphoneOn(false);
        } else {
            mAudioManager.setSpeakerphoneOn(true);
        }
        if (AppHelper.isChineseLanguage(getApplicationContext())) {
            MediaPlayUtils.getInstance().playerResounreID(getApplicationContext(), R.raw.hangup_tips_zh, false, false);
        } else {
            MediaPlayUtils.getInstance().playerResounreID(getApplicationContext(), R.raw.hangup_tips_en, false, false);
        }
    }

    /**
     * 对方正在输入
     */
    public void setOtherInputing() {
        // Replaces the nickname for a while; setStopOtherInputing puts the caller name back.
        mImTvTopNickName.setText(R.string.im_inputting);
    }

    /**
     * 对方停止输入
     */
    public void setStopOtherInputing() {
        mImTvTopNickName.setText(mTeImPresenter.getUserInfoBean().getCallerName());
    }

    public int addImMessage(IMMessage message) {
        // Scrolls to the new row unless a smooth scroll is running or the list cannot scroll.
        // Returns the adapter's index for later notifyMessage calls.
        int position = mImMessageImAdapter.addItem(message);
        if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
            mImVrvImContent.linearLayoutManager.scrollToPosition(position);
        }
        return position;
    }

    public int addImMessages(List<IMMessage> messages) {
        // Ends the pull-to-refresh in every case, including an empty or null page.
        mImSrvImContent.finishRefresh();
        if (messages != null && messages.size() > 0) {
            int position = mImMessageImAdapter.addTopItems(messages);
            if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
                // messages.size() - 1 is the last of the newly added top rows. For example, 20
                // loaded rows scroll to index 19, so the old top row follows right after them.
                mImVrvImContent.linearLayoutManager.scrollToPosition(messages.size() - 1);
            }
            return position;
        } else {
            // With nothing loaded, the index of the current last row is returned instead.
            return mIMMessages.size() - 1;
        }
    }

    public void notifyMessage(int position) {
        mImMessageImAdapter.updataItem(position);
        // Only an update to the last row starts a smooth scroll, so redrawing an older row never
        // moves the list.
        if (position == mIMMessages.size() - 1 && !mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically() && mIMMessages.size() > 0) {
            mImVrvImContent.linearLayoutManager.smoothScrollToPosition(mImVrvImContent, new RecyclerView.State(), mIMMessages.size() - 1);
        }

    }

    /**
     * The empty body swallows the back key. Because super is not called, the default finish never
     * runs from a back press.
     */
    @Override
    public void onBackPressed() {

    }

    public void goTextWatch(String textContent) {
        Bundle bundle = new Bundle();
        bundle.putString("im_text_content", textContent);
        // Opens TextWatchActivity with the text under the key im_text_content.
        goActivity(TextWatchActivity.class, bundle, false);
    }

    public void goImageWatch(String imageMessage) {
        // Builds a one-picture gallery from the local and service URLs and opens it at index 0.
        ImageMessageBean imageMessageBean = mGson.fromJson(imageMessage, ImageMessageBean.class);
        ArrayList<PicturePathBean> imgs = new ArrayList<>();
        imgs.add(new PicturePathBean(imageMessageBean.getLocalImageUrl(), imageMessageBean.getServiceImageUrl()));
        ViewUtils.goGalleryActivity(this, imgs, 0);
    }

    /**
     * item的点击事件回调
     */
    private ImAdapter.OnItemClickListener mOnItemClickListener = new ImAdapter.OnItemClickListener() {

        // Holds the message from the latest callback. Each handler overwrites it before use.
        private IMMessage mIMMessage;

        @Override
        public void onResend(int position) {
            showResendDialog(position);
        }

        @Override
        public void onTranslateClick(int position, int tag) {
            mIMMessage = mIMMessages.get(position);
            switch (tag) {
                case 0:
                    showTextEditDialog(position);
                    break;
                case 1:
                    sendText2TextMessage(mIMMessage, position);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(final int position) {
            mIMMessage = mIMMessages.get(position);
            switch (mIMMessage.getMessageType()) {
                // Type 5 is an image, handled only once its upload has reached 100%. With no word
                // count yet and nothing sent, an auth check runs first. Otherwise picture edit
                // opens at once, with any saved translation restored into the input box.
                case 5:
                    if (mIMMessage.getMessageSendPercent() == 100) {
                        final ImageMessageBean imageMessageBean = mGson.fromJson(mIMMessage.getMessageContent(), ImageMessageBean.class);
                        if (TextUtils.isEmpty(mIMMessage.getLensCount()) && !mIMMessage.getHasSendTranslate()) {
                            // The check runs when ViewUtils.isCommonClick passes or picture edit
                            // mode is off.
                            if (ViewUtils.isCommonClick() || !isPictureEditMode) {
                                IolManager.getInstance().checkTranslateAuth(mIMMessage.getFromId(), "", mIMMessage.getMessageID(), imageMessageBean.getServiceImageUrl(), "", "image", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                                    @Override
                                    public void onSuccess(String authId, String wordNumber, String displayText) {
                                        mIMMessage.setLensCount(wordNumber);
                                        mIMMessage.setAuthId(authId);
                                        if (!mIMMessage.getHasSendTranslate()) {
                                            mSendTextPaymentPosition = position;
                                            mSendVoicePaymentPosition = -1;
                                            mImEtBottomSendText.setText("");
                                            if (!TextUtils.isEmpty(mIMMessage.getTranslatorContent())) {
                                                setEditContent(mIMMessage.getTranslatorContent());
                                            }
                                        }
                                        // The new lens count and auth id are stored through
                                        // GreenDao, so later taps take the branch that skips the
                                        // auth check.
                                        GreenDaoManager.getInstance(TeIMActivity.this).updateIMMessage(mIMMessage);
                                        showPictureEdit(imageMessageBean.getLocalImageUrl(), 0);
                                    }

                                    @Override
                                    public void onFail() {
                                        // While picture edit mode is on, an auth failure shows no
                                        // dialog.
                                        if (!isPictureEditMode) {
                                            showAuthFailDialog();
                                        }
                                    }
                                });
                            }
                        } else {
                            if (!mIMMessage.getHasSendTranslate()) {
                                mSendTextPaymentPosition = position;
                                mSendVoicePaymentPosition = -1;
                                mImEtBottomSendText.setText("");
                                if (!TextUtils.isEmpty(mIMMessage.getTranslatorContent())) {
                                    setEditContent(mIMMessage.getTranslatorContent());
                                }
                            }
                            showPictureEdit(imageMessageBean.getLocalImageUrl(), 0);
                        }
                    } else {
                        ToastUtil.showMessage(R.string.picture_loading_please_wait);
                    }
                    break;
                case 9:
                // Types 9 and 10 carry the source picture inside their payment JSON. An
                // ImageMessageBean rebuilt from it lets goImageWatch be reused; type 2 already
                // holds image JSON.
                case 10:
                    PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(mIMMessage.getMessageContent());
                    ImageMessageBean imageMessageBean = new ImageMessageBean(paymentMessageBean.getSrcMessageLocalContent(), paymentMessageBean.getSrcMessageContent());
                    goImageWatch(mGson.toJson(imageMessageBean));
                    break;
                case 2:
                    goImageWatch(mIMMessage.getMessageContent());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLongPress(int position) {
            mIMMessage = mIMMessages.get(position);
            switch (mIMMessage.getMessageType()) {
                // Only these types get the action dialog on a long press. Other types in this
                // file, such as 2, 8, 10 and 12, get nothing.
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 11:
                    showTranslatSelectDialog(position);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDoubleClick(int position) {
            mIMMessage = mIMMessages.get(position);
            switch (mIMMessage.getMessageType()) {
                // Translation payment types show their translated text full screen. Types 1 and 4
                // show the raw content.
                case 7:
                case 9:
                case 11:
                    PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(mIMMessage.getMessageContent());
                    goTextWatch(paymentMessageBean.getTranslateContent());
                    break;
                case 1:
                case 4:
                    goTextWatch(mIMMessage.getMessageContent());
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 显示拷贝选项框
     */
    public void showTranslatSelectDialog(final int position) {
        // canTranslate is recomputed each time the dialog opens: 1 for voice orders, 0 when the
        // order checks balance, and 1 otherwise. The send paths read it later.
        final IMMessage imMessage = mIMMessages.get(position);
        if (mOrderType == OrderType.Voice) {
            imMessage.setCanTranslate(1);
        } else if (mTeImPresenter.getRobOrderBean().getCheckBalance() == 1) {
            imMessage.setCanTranslate(0);
        } else {
            imMessage.setCanTranslate(1);
        }
        UserInfoBean userInfoBean = mTeImPresenter.getUserInfoBean();
        HashSet<String> canUseLanSet = new HashSet<>();
        // For SPECIFYTRANSLATOR links, the language choices are every source and target in the
        // current translator's ability list. Otherwise they are just the order's pair. The HashSet
        // removes duplicates.
        if (LinkType.SPECIFYTRANSLATOR.equals(userInfoBean.getLinkType())) {
            TranslatorAbleBean[] translatorAbleBeens = AppHelper.getApp(getApplicationContext()).getCurrentTranslator().getAbilityLevelList();

            for (TranslatorAbleBean iterator : translatorAbleBeens) {
                canUseLanSet.add(iterator.getSourceLanguageId());
                canUseLanSet.add(iterator.getTargetLanguageId());
            }
        } else {
            RobOrderBean robOrderBean = mTeImPresenter.getRobOrderBean();
            canUseLanSet.add(robOrderBean.getSourceLanguageId());
            canUseLanSet.add(robOrderBean.getTargetLanguageId());
        }

        ArrayList<TranslateSelectBean> translateSelectBeans;
        // The third argument is true only for non-voice orders whose getCanVoiceSend is not 0. The
        // current speakerphone state is passed in every branch.
        if (mOrderType != OrderType.Voice) {
            if (mTeImPresenter.getRobOrderBean().getCanVoiceSend() == 0) {
                translateSelectBeans = ImUtil.createTranslateSelectData(imMessage, canUseLanSet, false, mAudioManager.isSpeakerphoneOn(), true);
            } else {
                translateSelectBeans = ImUtil.createTranslateSelectData(imMessage, canUseLanSet, true, mAudioManager.isSpeakerphoneOn(), true);
            }
        } else {
            translateSelectBeans = ImUtil.createTranslateSelectData(imMessage, canUseLanSet, false, mAudioManager.isSpeakerphoneOn(), true);
        }
        // A new dialog replaces the previous one each time. showUserChangeVoiceDialog and
        // onDestroy dismiss only the latest.
        mTranslateSelectDialog = new TranslateSelectDialog(this);
        mTranslateSelectDialog.setData(translateSelectBeans);
        mTranslateSelectDialog.setOnItemClickListener(new TranslateSelectDialog.OnItemClickListener() {
            @Override
            public void onClickItem(TranslateSelectBean bean) {

                final String tarLanId = bean.getTarLanId();
                switch (bean.getType()) {
                    case 1://拷贝
                        // Types 1 and 4 hold HTML text. Other types are parsed as payment JSON,
                        // and their translation is copied. Html.fromHtml strips the markup before
                        // copying.
                        if (imMessage.getMessageType() == 1 || imMessage.getMessageType() == 4) {
                            SystemUtil.copyTextToClip(getApplicationContext(), Html.fromHtml(imMessage.getMessageContent()).toString());

                        } else {
                            PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(imMessage.getMessageContent());
                            SystemUtil.copyTextToClip(getApplicationContext(), Html.fromHtml(paymentMessageBean.getTranslateContent()).toString());

                        }
                        break;
                    case 3://听筒
                        // mCurrentPalyMode remembers the choice for changeCurrentPalyMode, which
                        // reapplies it when the audio route changes.
                        mCurrentPalyMode = 0;
                        mAudioManager.setSpeakerphoneOn(false);
                        break;
                    case 4://外放
                        mCurrentPalyMode = 1;
                        mAudioManager.setSpeakerphoneOn(true);
                        break;
                    case 2://保存
                        ImageMessageBean imageMessageBean = ImUtil.changeToImageMessageBean(imMessage.getMessageContent());
                        mTeImPresenter.saveImageToAblum(imageMessageBean.getLocalImageUrl());
                        break;
                    case 5://重新翻译
                        /**
                         * 翻译文字
                         */
                        if (imMessage.getMessageType() == 4) {
                            // For text, the selected item's target language goes to the auth
                            // check. An empty target means manual translation, so the editor
                            // opens. Otherwise displayText is stored as the translation and the
                            // row redrawn through mHandler.
                            IolManager.getInstance().checkTranslateAuth(imMessage.getFromId(), imMessage.getMessageContent(), imMessage.getMessageID(), "", "", "text", "1", bean.getTarLanId(), mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                                @Override
                                public void onSuccess(String authId, String wordNumber, String displayText) {
                                    imMessage.setLensCount(wordNumber);
                                    imMessage.setAuthId(authId);
                                    if (TextUtils.isEmpty(tarLanId)) {
                                        imMessage.setHasTranslate(true);
                                        showTextEditDialog(position);
                                        notifyMessage(position);
                                    } else {
                                        imMessage.setTranslatorContent(displayText);
                                        imMessage.setHasTranslate(true);
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyMessage(position);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFail() {
                                    showAuthFailDialog();
                                }
                            });
                            // return leaves onClickItem, so no later branch runs for this item.
                            return;
                        }

                        if (imMessage.getMessageType() == 5) {
                            // Images split the same way: an empty target makes the message the
                            // text target and opens picture edit. Otherwise displayText is stored
                            // and setPictureTranslatorContent runs through mHandler.
                            final ImageMessageBean imageMessageBean1 = mGson.fromJson(imMessage.getMessageContent(), ImageMessageBean.class);
                            IolManager.getInstance().checkTranslateAuth(imMessage.getFromId(), "", imMessage.getMessageID(), imageMessageBean1.getServiceImageUrl(), "", "image", "1", bean.getTarLanId(), mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                                @Override
                                public void onSuccess(String authId, String wordNumber, String displayText) {
                                    imMessage.setLensCount(wordNumber);
                                    imMessage.setAuthId(authId);

                                    if (TextUtils.isEmpty(tarLanId)) {
                                        if (!imMessage.getHasSendTranslate()) {
                                            mSendTextPaymentPosition = position;
                                            mSendVoicePaymentPosition = -1;
                                        }
                                        showPictureEdit(imageMessageBean1.getLocalImageUrl(), 0);
                                    } else {
                                        imMessage.setTranslatorContent(displayText);
                                        imMessage.setHasTranslate(true);
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setPictureTranslatorContent(position);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFail() {
                                    showAuthFailDialog();
                                }
                            });
                            return;
                        }
                        break;
                    case 6://生成语音
                        // After auth, the message becomes the voice target and the input switches
                        // to voice through changeIntputTextOrVoice(1). The next sendVoice then
                        // sends the recording as its translation.
                        if (imMessage.getMessageType() == 4) {
                            IolManager.getInstance().checkTranslateAuth(imMessage.getFromId(), imMessage.getMessageContent(), imMessage.getMessageID(), "", "", "text", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                                @Override
                                public void onSuccess(String authId, String wordNumber, String displayText) {
                                    imMessage.setLensCount(wordNumber);
                                    imMessage.setAuthId(authId);
                                    mSendVoicePaymentPosition = position;
                                    mSendTextPaymentPosition = -1;
                                    changeIntputTextOrVoice(1);
                                }

                                @Override
                                public void onFail() {
                                    showAuthFailDialog();
                                }
                            });
                            return;
                        }

                        if (imMessage.getMessageType() == 5) {
                            final ImageMessageBean imageMessageBean1 = mGson.fromJson(imMessage.getMessageContent(), ImageMessageBean.class);
                            IolManager.getInstance().checkTranslateAuth(imMessage.getFromId(), imMessage.getMessageContent(), imMessage.getMessageID(), imageMessageBean1.getServiceImageUrl(), "", "image", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                                @Override
                                public void onSuccess(String authId, String wordNumber, String displayText) {
                                    imMessage.setLensCount(wordNumber);
                                    imMessage.setAuthId(authId);
                                    mSendVoicePaymentPosition = position;
                                    mSendTextPaymentPosition = -1;
                                    changeIntputTextOrVoice(1);
                                }

                                @Override
                                public void onFail() {
                                    showAuthFailDialog();
                                }
                            });
                            return;
                        }

                        if (imMessage.getMessageType() == 6) {
                            // For voice sources, the voice length is passed to the auth check as a
                            // string, for example "12" for a value of 12.
                            final VoiceMessageBean voiceMessageBean1 = mGson.fromJson(imMessage.getMessageContent(), VoiceMessageBean.class);

                            IolManager.getInstance().checkTranslateAuth(imMessage.getFromId(), imMessage.getMessageContent(), imMessage.getMessageID(), "", "" + voiceMessageBean1.getVoiceTime(), "voice", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                                @Override
                                public void onSuccess(String authId, String wordNumber, String displayText) {
                                    imMessage.setLensCount(wordNumber);
                                    imMessage.setAuthId(authId);
                                    mSendVoicePaymentPosition = position;
                                    mSendTextPaymentPosition = -1;
                                    changeIntputTextOrVoice(1);
                                }

                                @Override
                                public void onFail() {
                                    showAuthFailDialog();
                                }
                            });
                            return;
                        }
                        break;

                    case 7://生成文字
                        // The content is parsed as VoiceMessageBean with no type check. After auth
                        // the input switches to text, and the next sendText answers this message.
                        final VoiceMessageBean voiceMessageBean1 = mGson.fromJson(imMessage.getMessageContent(), VoiceMessageBean.class);
                        IolManager.getInstance().checkTranslateAuth(imMessage.getFromId(), imMessage.getMessageContent(), imMessage.getMessageID(), "", "" + voiceMessageBean1.getVoiceTime(), "voice", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                            @Override
                            public void onSuccess(String authId, String wordNumber, String displayText) {
                                imMessage.setLensCount(wordNumber);
                                imMessage.setAuthId(authId);
                                changeIntputTextOrVoice(0);
                                mSendTextPaymentPosition = position;
                                mSendVoicePaymentPosition = -1;
                            }

                            @Override
                            public void onFail() {
                                showAuthFailDialog();
                            }
                        });
                        break;

                    default:
                        break;
                }
            }
        });
        mTranslateSelectDialog.show();
    }

    /**
     * 翻译文字的编辑框
     *
     * @param position
     */
    public void showTextEditDialog(final int position) {
        // Opening the text editor cancels any pending voice answer.
        mSendVoicePaymentPosition = -1;
        final IMMessage imMessage = mIMMessages.get(position);
        mTextTranslatEditDialog = new TextTranslatEditDialog(this);
        mTextTranslatEditDialog.setContent(position, imMessage.getMessageContent(), imMessage.getTranslatorContent());
        mTextTranslatEditDialog.setOnTextWatchListener(new TextTranslatEditDialog.onTextWatchListener() {
            @Override
            public void onClickCancle(int position) {
            }

            @Override
            public void onClickSure(int positionDialg, String contentDialog) {
                // OK stores the edited text as the translation and redraws the row at the outer
                // position, not the index the dialog hands back.
                imMessage.setTranslatorContent(contentDialog);
                notifyMessage(position);
            }
        });
        mTextTranslatEditDialog.show();
    }

    /**
     * 图片的翻译处理
     *
     * @param position
     */
    public void setPictureTranslatorContent(int position) {
        IMMessage message = mIMMessages.get(position);
        ImageMessageBean imageMessageBean1 = mGson.fromJson(message.getMessageContent(), ImageMessageBean.class);

        // Only a message whose translation has not been sent becomes the text target.
        if (!message.getHasSendTranslate()) {
            mSendTextPaymentPosition = position;
            mSendVoicePaymentPosition = -1;
        }
        showPictureEdit(imageMessageBean1.getLocalImageUrl(), 0);
        // Adds the machine translation after whatever is already typed. For example, "Note: " plus
        // "Hello" gives "Note: Hello".
        String content = getSendTextContent() + message.getTranslatorContent();
        mImEtBottomSendText.setText(content);
    }


    /**
     * 键盘状态改变
     *
     * @param keyShow
     */
    @Override
    public void keyStateChange(boolean keyShow) {
        super.keyStateChange(keyShow);
        if (keyShow) {
            // When the keyboard opens, the list jumps to the last row, so the newest message stays
            // visible.
            if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically() && mIMMessages.size() > 0) {
                mImVrvImContent.linearLayoutManager.scrollToPosition(mIMMessages.size() - 1);
            }
        }
    }

    /**
     * 通知系统订单流程未完成来接单
     */
    public void onFinish() {
        // Posts start_system_order before finishing; showOrderTagsDialog posts the same event on
        // its no-tags path.
        EventBus.getDefault().post(new EvenBusMessageEvent("start_system_order"));
        finish();
    }

    /**
     * 显示标签
     */
    public void showOrderTagsDialog() {
        // Reads the saved service config JSON. With the empty default, Gson returns null, which
        // the check below handles.
        String serviceConfig = PreferenceHelper.readString(getApplicationContext(), "service_config", "config", "");
        ServiceConfigBean serviceConfigBean = mGson.fromJson(serviceConfig, ServiceConfigBean.class);
        // With no order tags configured (or no config saved), the tag dialog is skipped. The
        // translator goes straight back to taking orders and the activity closes.
        if (serviceConfigBean == null || TextUtils.isEmpty(serviceConfigBean.getOrderTag())) {
            //标签为空直接进行订单
            IolManager.getInstance().startAcceptTakingOrder();
            EventBus.getDefault().post(new EvenBusMessageEvent("start_system_order"));
            finish();
            return;
        }
        mOrderTagDialog = new OrderTagDialog(this);
        mOrderTagDialog.setOnOrderTagListener(new OrderTagDialog.OnOrderTagListener() {
            @Override
            public void onClickCommit(boolean isChoiceElse, String elseString, String tagString) {
                // The choice goes to the presenter; this dialog listener does not finish the
                // activity itself.
                mTeImPresenter.commitOrderTags(isChoiceElse, elseString, tagString);
            }
        });
        mOrderTagDialog.setData();
        mOrderTagDialog.show();
    }

    /**
     * 发送文字消息
     *
     * @param content
     */
    public void sendTextMessage(final String content) {
        // Sends with isSource false, so a pending text target turns the content into a
        // translation.
        sendText(content, false);
    }

    /**
     * show new message if telephone dialog isShowing
     */
    public void showNewMessage(MessageType msgType, String content) {
        // New messages go to the call dialog only while it is visible. The picture edit tip is
        // updated in every case.
        if (mTelephoneDialog != null && mTelephoneDialog.isShowing()) {
            mTelephoneDialog.showNewMessage(msgType, content);
        }
        setEditPictureNewMessageTips(content);
    }

    /**
     * 声网的信号处理
     *
     * @param quality
     */
    public void onNetworkQuality(int quality) {
        mImIvTopTelephoneQuality.setVisibility(View.VISIBLE);
        // Doubling spreads the quality over four icons and clamps at the last one: 0 gives
        // signal_1, 1 gives signal_3, and 2 or more gives signal_4.
        quality = quality * 2;
        if (quality >= mTeleSignals.length) {
            quality = mTeleSignals.length - 1;
        }
        mImIvTopTelephoneQuality.setImageResource(mTeleSignals[quality]);
    }

    /**
     * 关闭被动结束的dialog
     */
    public void closePassiveHangupDialog() {
        if (mPassiveHangupDialog != null && mPassiveHangupDialog.isShowing()) {
            mPassiveHangupDialog.dismiss();
        }
    }

    /**
     * 关闭用户手动终止的dialog
     */
    public void closeActiveHangupDialog() {
        if (mActiveHangupDialog != null && mActiveHangupDialog.isShowing()) {
            mActiveHangupDialog.dismiss();
        }
    }

    @Override
    public void sendText(String content, boolean isSource) {
        // isSource true skips any pending target and sends the content as a plain text message.
        if (isSource) {
            mTeImPresenter.sendTextMessage(content, true);
            return;
        }
        // Sending text drops any pending voice target.
        mSendVoicePaymentPosition = -1;
        if (mSendTextPaymentPosition < 0) {
            mTeImPresenter.sendTextMessage(content, true);
        } else {
            IMMessage imMessage = mIMMessages.get(mSendTextPaymentPosition);
            String textContent = imMessage.getMessageContent();
            switch (imMessage.getMessageType()) {
                case 5:
                    final ImageMessageBean imageMessageBean = mGson.fromJson(textContent, ImageMessageBean.class);
                    // On the forbid path, picture edit is closed and its new-message tip hidden.
                    // exitImageEditMode also saves the typed text and clears the target.
                    if (mOrderType != OrderType.Voice && mTeImPresenter.getRobOrderBean().getCheckBalance() == 1 && imMessage.getCanTranslate() == 0) {
                        if (imMessage.getIsAuthed() == 0) {
                            showAuthFailDialog();
                        } else {
                            showForbidTranslateDialog();
                            exitImageEditMode();
                            mImLlPictureEdit.setVisibility(View.GONE);
                            mImRlPictureEditNewMessageTips.setVisibility(View.GONE);
                        }
                        return;
                    }
                    if (TextUtils.isEmpty(imMessage.getLensCount())) {
                        IolManager.getInstance().checkTranslateAuth(imMessage.getFromId(), imMessage.getMessageContent(), imMessage.getMessageID(), imageMessageBean.getServiceImageUrl(), "", "image", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                            @Override
                            public void onSuccess(String authId, String wordNumber, String displayText) {

                                String orderTypeCode = mOrderType == OrderType.Voice ? "1" : "0";
                                // A picture2text payment, type 9: the service image URL as source
                                // and the typed content as translation, with the local image URL
                                // kept as well.
                                PaymentMessageBean bean = new PaymentMessageBean(imageMessageBean.getServiceImageUrl(), "picture2text", content, orderTypeCode, wordNumber, imMessage.getMessageID());
                                if (mOrderType == OrderType.Voice) {
                                    bean.setOrderType("1");
                                } else {
                                    bean.setOrderType("0");
                                }
                                bean.setSrcMessageLocalContent(imageMessageBean.getLocalImageUrl());
                                mTeImPresenter.sendTextPaymentMessage(9, mGson.toJson(bean), true, imMessage.getAuthId());
                            }

                            @Override
                            public void onFail() {
                                showAuthFailDialog();
                            }
                        });
                    } else {
                        String orderTypeCode = mOrderType == OrderType.Voice ? "1" : "0";
                        PaymentMessageBean bean = new PaymentMessageBean(imageMessageBean.getServiceImageUrl(), "picture2text", content, orderTypeCode, imMessage.getLensCount(), imMessage.getMessageID());
                        if (mOrderType == OrderType.Voice) {
                            bean.setOrderType("1");
                        } else {
                            bean.setOrderType("0");
                        }
                        bean.setSrcMessageLocalContent(imageMessageBean.getLocalImageUrl());
                        mTeImPresenter.sendTextPaymentMessage(9, mGson.toJson(bean), true, imMessage.getAuthId());
                    }
                    break;
                case 6:
                    if (mOrderType != OrderType.Voice && mTeImPresenter.getRobOrderBean().getCheckBalance() == 1 && imMessage.getCanTranslate() == 0) {
                        if (imMessage.getIsAuthed() == 0) {
                            showAuthFailDialog();
                        } else {
                            showForbidTranslateDialog();
                        }
                        return;
                    }
                    final VoiceMessageBean voiceMessageBean = mGson.fromJson(textContent, VoiceMessageBean.class);
                    if (TextUtils.isEmpty(imMessage.getLensCount())) {
                        IolManager.getInstance().checkTranslateAuth(imMessage.getFromId(), imMessage.getMessageContent(), imMessage.getMessageID(), "", "" + voiceMessageBean.getVoiceTime(), "voice", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                            @Override
                            public void onSuccess(String authId, String wordNumber, String displayText) {
                                String orderTypeCode = mOrderType == OrderType.Voice ? "1" : "0";
                                // A voice2text payment, type 11, carrying the voice URL and length
                                // along with the typed text.
                                PaymentMessageBean bean = new PaymentMessageBean(voiceMessageBean.getServicevoiceUrl(), voiceMessageBean.getVoiceTime() + "", "voice2text", content, "", orderTypeCode, wordNumber, imMessage.getMessageID());
                                if (mOrderType == OrderType.Voice) {
                                    bean.setOrderType("1");
                                } else {
                                    bean.setOrderType("0");
                                }
                                bean.setSrcMessageLocalContent(voiceMessageBean.getLocalvoiceUrl());
                                mTeImPresenter.sendTextPaymentMessage(11, mGson.toJson(bean), true, imMessage.getAuthId());
                            }

                            @Override
                            public void onFail() {
                                showAuthFailDialog();
                            }
                        });
                    } else {
                        String orderTypeCode = mOrderType == OrderType.Voice ? "1" : "0";
                        PaymentMessageBean bean = new PaymentMessageBean(voiceMessageBean.getServicevoiceUrl(), voiceMessageBean.getVoiceTime() + "", "voice2text", content, "", orderTypeCode, imMessage.getLensCount(), imMessage.getMessageID());
                        if (mOrderType == OrderType.Voice) {
                            bean.setOrderType("1");
                        } else {
                            bean.setOrderType("0");
                        }
                        bean.setSrcMessageLocalContent(voiceMessageBean.getLocalvoiceUrl());
                        mTeImPresenter.sendTextPaymentMessage(11, mGson.toJson(bean), true, imMessage.getAuthId());
                    }
                    break;
                default:
                    break;
            }
            // The flag and the reset happen right away, before any auth callback returns. The
            // callbacks use their own final references to the message and content.
            imMessage.setHasSendTranslate(true);
            mSendTextPaymentPosition = -1;
        }

    }

    @Override
    public void sendPicture(String imagePath, String pictureFromType) {
        mTeImPresenter.sendImageMessage(imagePath, true);
    }

    @Override
    public void sendVoice(int time, String voicePath) {
        // Recording drops any pending text target.
        mSendTextPaymentPosition = -1;
        if (mSendVoicePaymentPosition < 0) {
            mTeImPresenter.sendVocieMessage(voicePath, time, true);
        } else {
            IMMessage imMessage = mIMMessages.get(mSendVoicePaymentPosition);
            final String textContent = imMessage.getMessageContent();
            switch (imMessage.getMessageType()) {
                case 4:
                    if (mOrderType != OrderType.Voice && mTeImPresenter.getRobOrderBean().getCheckBalance() == 1 && imMessage.getCanTranslate() == 0) {
                        if (imMessage.getIsAuthed() == 0) {
                            showAuthFailDialog();
                        } else {
                            showForbidTranslateDialog();
                        }
                        return;
                    }
                    final int voiceTime = time;
                    if (!TextUtils.isEmpty(imMessage.getLensCount())) {
                        String orderTypeCode = mOrderType == OrderType.Voice ? "1" : "0";
                        final IMMessage finalImMessage = imMessage;
                        // A text2voice payment, type 8: the source text plus the recorded file
                        // path and length, sent through sendFilePaymentMessage.
                        PaymentMessageBean bean = new PaymentMessageBean(textContent, "text2voice", voicePath, time + "", orderTypeCode, imMessage.getLensCount(), finalImMessage.getMessageID());
                        if (mOrderType == OrderType.Voice) {
                            bean.setOrderType("1");
                        } else {
                            bean.setOrderType("0");
                        }
                        bean.setTranslateLocalContent(voicePath);
                        mTeImPresenter.sendFilePaymentMessage(8, mGson.toJson(bean), true, imMessage.getAuthId());
                    } else {
                        final IMMessage finalImMessage = imMessage;
                        IolManager.getInstance().checkTranslateAuth(finalImMessage.getFromId(), finalImMessage.getMessageContent(), finalImMessage.getMessageID(), "", "", "text", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                                    @Override
                                    public void onSuccess(String authId, String wordNumber, String displayText) {
                                        String orderTypeCode = mOrderType == OrderType.Voice ? "1" : "0";
                                        PaymentMessageBean bean = new PaymentMessageBean(textContent, "text2voice", voicePath, voiceTime + "", orderTypeCode, wordNumber, finalImMessage.getMessageID());
                                        if (mOrderType == OrderType.Voice) {
                                            bean.setOrderType("1");
                                        } else {
                                            bean.setOrderType("0");
                                        }
                                        bean.setTranslateLocalContent(voicePath);
                                        mTeImPresenter.sendFilePaymentMessage(8, mGson.toJson(bean), true, finalImMessage.getAuthId());
                                    }

                                    @Override
                                    public void onFail() {
                                        showAuthFailDialog();
                                    }
                                });
                    }
                    break;
                case 5:
                    if (mOrderType != OrderType.Voice && mTeImPresenter.getRobOrderBean().getCheckBalance() == 1 && imMessage.getCanTranslate() == 0) {
                        if (imMessage.getIsAuthed() == 0) {
                            showAuthFailDialog();
                        } else {
                            showForbidTranslateDialog();
                        }
                        return;
                    }

                    if (!TextUtils.isEmpty(imMessage.getLensCount())) {
                        final int voiceTime1 = time;
                        String orderTypeCode = (mOrderType == OrderType.Voice) ? "1" : "0";
                        final ImageMessageBean imageMessageBean = mGson.fromJson(textContent, ImageMessageBean.class);
                        final IMMessage finalImMessage = imMessage;
                        // A picture2voice payment, type 10: the service image URL with the new
                        // recording. Both local paths are stored too.
                        PaymentMessageBean bean = new PaymentMessageBean(imageMessageBean.getServiceImageUrl(), "picture2voice", voicePath, voiceTime1 + "", orderTypeCode, imMessage.getLensCount(), finalImMessage.getMessageID());
                        if (mOrderType == OrderType.Voice) {
                            bean.setOrderType("1");
                        } else {
                            bean.setOrderType("0");
                        }
                        bean.setSrcMessageLocalContent(imageMessageBean.getLocalImageUrl());
                        bean.setTranslateLocalContent(voicePath);
                        mTeImPresenter.sendFilePaymentMessage(10, mGson.toJson(bean), true, imMessage.getAuthId());
                    } else {
                        final ImageMessageBean imageMessageBean = mGson.fromJson(textContent, ImageMessageBean.class);
                        final IMMessage finalImMessage = imMessage;
                        IolManager.getInstance().checkTranslateAuth(finalImMessage.getFromId(), finalImMessage.getMessageContent(), finalImMessage.getMessageID(), imageMessageBean.getServiceImageUrl(), "", "image", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                            @Override
                            public void onSuccess(String authId, String wordNumber, String displayText) {
                                final int voiceTime1 = time;
                                String orderTypeCode = (mOrderType == OrderType.Voice) ? "1" : "0";
                                PaymentMessageBean bean = new PaymentMessageBean(imageMessageBean.getServiceImageUrl(), "picture2voice", voicePath, voiceTime1 + "", orderTypeCode, wordNumber, finalImMessage.getMessageID());
                                if (mOrderType == OrderType.Voice) {
                                    bean.setOrderType("1");
                                } else {
                                    bean.setOrderType("0");
                                }
                                bean.setSrcMessageLocalContent(imageMessageBean.getLocalImageUrl());
                                bean.setTranslateLocalContent(voicePath);
                                mTeImPresenter.sendFilePaymentMessage(10, mGson.toJson(bean), true, finalImMessage.getAuthId());
                            }

                            @Override
                            public void onFail() {
                                showAuthFailDialog();
                            }
                        });
                    }
                    break;
                case 6:
                    if (mOrderType != OrderType.Voice && mTeImPresenter.getRobOrderBean().getCheckBalance() == 1 && imMessage.getCanTranslate() == 0) {
                        if (imMessage.getIsAuthed() == 0) {
                            showAuthFailDialog();
                        } else {
                            showForbidTranslateDialog();
                        }
                        return;
                    }
                    if (!TextUtils.isEmpty(imMessage.getLensCount())) {
                        final int voiceTime1 = time;
                        final VoiceMessageBean voiceMessageBean = mGson.fromJson(textContent, VoiceMessageBean.class);
                        String orderTypeCode = (mOrderType == OrderType.Voice) ? "1" : "0";

                        final IMMessage finalImMessage = imMessage;
                        // A voice2voice payment, type 12, carrying the lengths of both the source
                        // voice and the new recording.
                        PaymentMessageBean bean = new PaymentMessageBean(voiceMessageBean.getServicevoiceUrl(), voiceMessageBean.getVoiceTime() + "", "voice2voice", voicePath, voiceTime1 + "", orderTypeCode, imMessage.getLensCount(), finalImMessage.getMessageID());
                        if (mOrderType == OrderType.Voice) {
                            bean.setOrderType("1");
                        } else {
                            bean.setOrderType("0");
                        }
                        bean.setSrcMessageLocalContent(voiceMessageBean.getLocalvoiceUrl());
                        bean.setTranslateLocalContent(voicePath);
                        mTeImPresenter.sendFilePaymentMessage(12, mGson.toJson(bean), true, imMessage.getAuthId());
                    } else {
                        final IMMessage finalImMessage = imMessage;
                        IolManager.getInstance().checkTranslateAuth(imMessage.getFromId(), imMessage.getMessageContent(), imMessage.getMessageID(), "", "", "voice", "1", "", mTeImPresenter.getRobOrderBean().getCheckBalance(), new OnCheckAuthListener() {
                            // The source voice JSON is parsed in the listener's field initializer,
                            // as soon as the listener is created.
                            VoiceMessageBean voiceMessageBean = mGson.fromJson(textContent, VoiceMessageBean.class);

                            @Override
                            public void onSuccess(String authId, String wordNumber, String displayText) {
                                final int voiceTime1 = time;
                                String orderTypeCode = (mOrderType == OrderType.Voice) ? "1" : "0";
                                PaymentMessageBean bean = new PaymentMessageBean(voiceMessageBean.getServicevoiceUrl(), voiceMessageBean.getVoiceTime() + "", "voice2voice", voicePath, voiceTime1 + "", orderTypeCode, wordNumber, finalImMessage.getMessageID());
                                if (mOrderType == OrderType.Voice) {
                                    bean.setOrderType("1");
                                } else {
                                    bean.setOrderType("0");
                                }
                                bean.setSrcMessageLocalContent(voiceMessageBean.getLocalvoiceUrl());
                                bean.setTranslateLocalContent(voicePath);
                                mTeImPresenter.sendFilePaymentMessage(12, mGson.toJson(bean), true, finalImMessage.getAuthId());
                            }

                            @Override
                            public void onFail() {
                                showAuthFailDialog();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            // The message is marked as sent and redrawn at once, and only then is the target index
            // cleared, since notifyMessage needs it.
            imMessage.setHasSendTranslate(true);
            notifyMessage(mSendVoicePaymentPosition);
            mSendVoicePaymentPosition = -1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches init. Totals are then reloaded, the presenter's listeners released
        // and the audio returned to normal before every dialog is closed.
        mEventBus.unregister(this);

        TranslatorService.loadTotalStatistics(getApplicationContext(), null);
        mTeImPresenter.unRegisterListener();
        mAudioManager.setSpeakerphoneOn(false);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        if (mTextTranslatEditDialog != null && mTextTranslatEditDialog.isShowing()) {
            mTextTranslatEditDialog.dismiss();
        }
        if (mTelephoneDialog != null && mTelephoneDialog.isShowing()) {
            mTelephoneDialog.dismiss();
        }
        if (mTranslateSelectDialog != null && mTranslateSelectDialog.isShowing()) {
            mTranslateSelectDialog.dismiss();
        }
        if (mPassiveHangupDialog != null && mPassiveHangupDialog.isShowing()) {
            mPassiveHangupDialog.dismiss();
        }
        if (mChangeVoiceDialog != null && mChangeVoiceDialog.isShowing()) {
            mChangeVoiceDialog.dismiss();
        }
        if (mActiveHangupDialog != null && mActiveHangupDialog.isShowing()) {
            mActiveHangupDialog.dismiss();
        }
        if (mResendMessageDialog != null && mResendMessageDialog.isShowing()) {
            mResendMessageDialog.dismiss();
        }
        if (mTipsCommonPeDialog != null && mTipsCommonPeDialog.isShowing()) {
            mTipsCommonPeDialog.dismiss();
        }
        // OrderTagDialog is dismissed without checking whether it is showing.
        if (mOrderTagDialog != null) {
            mOrderTagDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void eventBus(EvenBusMessageEvent messageEvent) {
        // Only loginOut is handled: it hangs up through the presenter with false, while the dialog
        // buttons pass true. The handler runs on the main thread.
        if (messageEvent == null) {
            return;
        }
        if ("loginOut".equals(messageEvent.getMessage())) {
            mTeImPresenter.passiveHangup(false);
        }
    }

    @Override
    public void changeCurrentPalyMode(boolean isDistance) {
        super.changeCurrentPalyMode(isDistance);
        // In a voice order, only the call dialog learns the new mErjiState. In text orders:
        // mErjiState 1 means earpiece; otherwise mode 0 means earpiece, and mode 1 means earpiece
        // when mDistanceState is 1 and speaker when it is not.
        if (OrderType.Voice == mOrderType) {
            if (mTelephoneDialog != null && mTelephoneDialog.isShowing()) {
                mTelephoneDialog.setErjiState(mErjiState);
            }
        } else {
            if (mErjiState == 1) {
                mImMessageImAdapter.setCurrentPalyModeErji(true);
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                if (mCurrentPalyMode == 0) {
                    mAudioManager.setSpeakerphoneOn(false);
                } else {
                    if (mDistanceState == 1) {
                        mImMessageImAdapter.setCurrentPalyModeErji(true);
                        mAudioManager.setSpeakerphoneOn(false);
                    } else {
                        mImMessageImAdapter.setCurrentPalyModeErji(false);
                        mAudioManager.setSpeakerphoneOn(true);
                    }
                }
            }
        }
    }

    /**
     * Returns this activity for callers that need an Activity reference.
     */
    public Activity getActivity() {
        return this;
    }

}
