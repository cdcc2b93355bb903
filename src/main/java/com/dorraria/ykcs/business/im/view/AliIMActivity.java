/*
 * Runs a chat screen for a single order. Before the order is taken, it shows a tips panel with
 * accept and refuse buttons and a circular countdown whose timeout opens the refusal page. After
 * that, a chronometer shows the time used. Sending, translating and committing go through the
 * AliImPresenter created in createPresenter, while ImAdapter renders the shared mIMMessages list
 * and reports taps to mOnItemClickListener. init must run before super.onCreate, because it
 * switches the audio mode to communication, and onDestroy restores the saved mode and speakerphone
 * state.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.view.CommonDialog;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.brarilin.iol.bean.RobOrderBean;
import com.brarilin.iol.constant.OrderType;
import com.brarilin.iol.utils.IolUtils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.im.base.view.BaseIMActivity;
import com.dorraria.ykcs.business.im.bean.AliCompleteTimeBean;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.bean.TranslateSelectBean;
import com.dorraria.ykcs.business.im.constant.AliReplyType;
import com.dorraria.ykcs.business.im.presenter.AliImPresenter;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.im.view.adapter.ImAdapter;
import com.dorraria.ykcs.business.im.widget.CirclePercentView;
import com.dorraria.ykcs.common.constant.PeUrlConstant;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 阿里消息界面
 */
public class AliIMActivity extends BaseIMActivity implements View.OnClickListener {

    /**
     * Tips-panel views, bound in initTipsView from the include_ali_im_tips layout.
     */
    Button mAliImBtAccept;

    Button mAliImBtRefuse;

    TextView mAliImTvAcceptTime;

    LinearLayout mAliImLlDeal;

    RelativeLayout mAliImRlSelectTime;

    CirclePercentView mAliImCrvStartCountDown;

    /**
     * Completion-time choices built in initData with values of 120, 300 and 600 and their minute
     * labels, offered by showSetCompleteOrderTimeDialog.
     */
    private ArrayList<AliCompleteTimeBean> mAliCompleteTimeBeen;

    /**
     * The same object is also stored in the base class's mPresenter, so base and subclass share
     * one presenter.
     */
    private AliImPresenter mAliImPresenter;

    /**
     * Dialogs are kept in fields so onDestroy can dismiss any that are still showing when the
     * activity is destroyed.
     */
    private CommonDialog mCommitCommonDialog;

    private CommonDialog mCommitFailCommonDialog;

    private CommonDialog mSetTimeTipsCommonDialog;

    private CommonDialog mResendMessageDialog;

    private CommonDialog mMaxTimeCommonDialog;

    private TranslateSelectDialog mTranslateSelectDialog;

    /**
     * 显示当前时长
     */
    Chronometer mAliImChTopTime;

    /**
     * 计时基准时间
     */
    private long mImBuildTime;

    /**
     * Commit button in the top bar, made visible by showCommit and guarded by a confirmation
     * dialog in onClick.
     */
    TextView mAliImTvTopCommit;

    /**
     * 当前播放模式
     */
    private int mCurrentPalyMode;

    /**
     * mOriginalAudioMode and mOriginalSpeakerphoneOn are captured in init before the mode is
     * changed, and onDestroy writes them back.
     */
    private AudioManager mAudioManager;

    private int mOriginalAudioMode;

    private boolean mOriginalSpeakerphoneOn;

    private ImAdapter mImMessageImAdapter;


    /**
     * mIMMessage is shared by all callbacks and overwritten by each call, so it only holds the
     * message of the latest tap.
     */
    private ImAdapter.OnItemClickListener mOnItemClickListener = new ImAdapter.OnItemClickListener() {
        private IMMessage mIMMessage;

        @Override
        public void onClick(int position) {
            mIMMessage = mIMMessages.get(position);
            // Tap handling covers types 2 and 5 only; other types do nothing.
            switch (mIMMessage.getMessageType()) {
                case 2:
                    goImageWatch(mIMMessage.getMessageContent());
                    break;
                case 5:
                    // A type-5 image can be opened only once its send percent reaches 100; until
                    // then a loading toast is shown.
                    if (mIMMessage.getMessageSendPercent() == 100) {
                        // After the order is accepted, the picture editor opens with mode 1 when
                        // the presenter's reply type is Voice and mode 0 otherwise; before that,
                        // the image only opens in the gallery.
                        if (mAliImPresenter.isHasAcceptOrder()) {
                            ImageMessageBean imageMessageBean = mGson.fromJson(mIMMessage.getMessageContent(), ImageMessageBean.class);
                            if (AliReplyType.Voice == mAliImPresenter.getAliReplyType()) {
                                showPictureEdit(imageMessageBean.getLocalImageUrl(), 1);
                            } else {
                                showPictureEdit(imageMessageBean.getLocalImageUrl(), 0);
                            }
                        } else {
                            goImageWatch(mIMMessage.getMessageContent());
                        }
                    } else {
                        ToastUtil.showMessage(R.string.picture_loading_please_wait);
                    }
                    break;
            }
        }

        @Override
        public void onDoubleClick(int position) {
            mIMMessage = mIMMessages.get(position);
            // Double tap opens the full-text viewer only for types 1 and 4.
            switch (mIMMessage.getMessageType()) {
                case 1:
                case 4:
                    goTextWatch(mIMMessage.getMessageContent());
                    break;
            }
        }

        @Override
        public void onLongPress(int position) {
            mIMMessage = mIMMessages.get(position);
            // Long press opens the translate menu for types 1, 3, 4, 5 and 6; type 2 and any
            // others are ignored.
            switch (mIMMessage.getMessageType()) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                    showTranslatSelectDialog(position);
                    break;
            }
        }

        @Override
        public void onResend(int position) {
            showResendDialog(position);
        }

        @Override
        public void onTranslateClick(int position, int type) {
            mIMMessage = mIMMessages.get(position);
            // Type 0 edits the translation; type 1 sends it, but only after the order is accepted.
            switch (type) {
                case 0:
                    showTextEditDialog(position);
                    break;
                case 1:
                    if (mAliImPresenter.isHasAcceptOrder()) {
                        // The message is flagged and its row refreshed before the translated text
                        // is sent as a new message.
                        mIMMessage.setHasSendTranslate(true);
                        notifyMessage(position);
                        sendText(mIMMessage.getTranslatorContent(), false);
                    } else {
                        ToastUtil.showMessage(R.string.ali_im_please_get_order);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init comes before super.onCreate so the audio manager and saved audio state exist before
        // any base setup runs.
        init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createPresenter() {
        mAliImPresenter = new AliImPresenter(getApplicationContext(), this);
        mPresenter = mAliImPresenter;
    }

    private void init() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mOriginalAudioMode = mAudioManager.getMode();
        mOriginalSpeakerphoneOn = mAudioManager.isSpeakerphoneOn();
        // MODE_IN_COMMUNICATION exists only from API 11, so older devices fall back to
        // MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= 11) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @Override
    public void initData() {
        super.initData();
        mAliCompleteTimeBeen = new ArrayList<>();
        // Each choice pairs a time in seconds with a label, e.g. 5 * 60 = 300 paired with "5" plus
        // the minutes string.
        mAliCompleteTimeBeen.add(new AliCompleteTimeBean(2 * 60, 2 + getString(R.string.minutes)));
        mAliCompleteTimeBeen.add(new AliCompleteTimeBean(5 * 60, 5 + getString(R.string.minutes)));
        mAliCompleteTimeBeen.add(new AliCompleteTimeBean(10 * 60, 10 + getString(R.string.minutes)));
        // The order data is read from the intent's "bundle" extra and handed to the presenter.
        mAliImPresenter.initData(getIntent().getBundleExtra("bundle"));
    }


    @Override
    public void initView() {
        super.initView();
        initTopView();
        initTipsView();
        mAliImPresenter.initView();
        // Quick reply starts disabled on this screen.
        setQualyReplyEnable(false);
    }

    private void initTopView() {
        // Inflating with the top container as parent but without attaching lets its layout params
        // apply, and addTopView then does the attaching.
        View topView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_ali_im_top, mBaseImRlTop, false);
        addTopView(topView);
        mAliImTvTopCommit = (TextView) topView.findViewById(R.id.ali_im_tv_top_commit);
        mAliImTvTopCommit.setOnClickListener(this);
        mAliImChTopTime = (Chronometer) topView.findViewById(R.id.ali_im_ch_top_time);
    }

    private void initTipsView() {
        View tipsView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_ali_im_tips, null);
        addTipsView(tipsView);

        mAliImTvAcceptTime = (TextView) tipsView.findViewById(R.id.ali_im_tv_accept_time);
        mAliImRlSelectTime = (RelativeLayout) tipsView.findViewById(R.id.ali_im_rl_select_time);
        mAliImRlSelectTime.setOnClickListener(this);
        mAliImBtRefuse = (Button) tipsView.findViewById(R.id.ali_im_bt_refuse);
        mAliImBtRefuse.setOnClickListener(this);
        mAliImBtAccept = (Button) tipsView.findViewById(R.id.ali_im_bt_accept);
        mAliImBtAccept.setOnClickListener(this);
        mAliImLlDeal = (LinearLayout) tipsView.findViewById(R.id.ali_im_ll_deal);
        mAliImCrvStartCountDown = (CirclePercentView) tipsView.findViewById(R.id.ali_im_crv_start_count_down);
        // A countdown timeout takes the same refusal path as the refuse button, except that the
        // countdown has already ended.
        mAliImCrvStartCountDown.setOnTimeOutLiseter(new CirclePercentView.TimeOutListener() {
            @Override
            public void onTimeout() {
                gotoRefust();
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // The base class handles its own view ids first; the cases below cover only this screen's
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ali_im_rl_select_time:
                showSetCompleteOrderTimeDialog();
                break;
            case R.id.ali_im_bt_refuse:
                // The countdown is cancelled first so it cannot also time out and open the refusal
                // page a second time.
                mAliImCrvStartCountDown.cancleCountDown();
                gotoRefust();
                break;
            case R.id.ali_im_bt_accept:
                mAliImPresenter.acceptOrder();
                break;
            case R.id.ali_im_tv_top_commit:
                // A new confirmation dialog is built on each click; only the right-hand button
                // commits, through the presenter.
                mCommitCommonDialog = new CommonDialog(this);
                mCommitCommonDialog.setContent("", getString(R.string.ali_confirm_reply), getString(R.string.cancel), getString(R.string.sure));
                mCommitCommonDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void clickRight(Dialog dialog) {
                        mAliImPresenter.commit();
                    }

                    @Override
                    public void clickLeft(Dialog dialog) {
                    }
                });
                mCommitCommonDialog.show();
                break;


        }
    }

    @Override
    public void initDataToView() {
        super.initDataToView();
        // The tips time is in seconds and integer division gives whole minutes: 300 shows "5" and
        // 90 shows "1".
        mAliImTvAcceptTime.setText((mAliImPresenter.getTipsTime()) / 60 + getString(R.string.minutes));
    }

    @Override
    public void initRecycleView() {
        super.initRecycleView();
        mImSrvImContent.setEnabled(false);
        mImMessageImAdapter = new ImAdapter(getApplication(), mIMMessages);
        // The user's own avatar comes from the current translator; the other side gets an empty
        // image string.
        mImMessageImAdapter.setFromImage(AppHelper.getApp(getApplicationContext()).getCurrentTranslator().getHeadPortrait());
        mImMessageImAdapter.setToImage("");
        mImVrvImContent.setAdapter(mImMessageImAdapter);
        // Rows are separated by a 13dp divider converted to pixels.
        VDividerItemDecoration decor = new VDividerItemDecoration(SystemUtil.dip2qx(getApplicationContext(), 13.0F));
        mImVrvImContent.addItemDecoration(decor);
        mImMessageImAdapter.setOnItemClickListener(mOnItemClickListener);
        mImMessageImAdapter.setOrderType(mOrderType);
    }

    public ArrayList<IMMessage> getMessages() {
        return mIMMessages;
    }

    public void notifyMessage(int position) {
        mImMessageImAdapter.updataItem(position);
    }

    public void changeReplyType(AliReplyType replyType) {
        mAliReplyType = replyType;
        // Text and Picture replies both use input mode 0 (text), and Voice uses mode 1.
        switch (mAliReplyType) {
            case Text:
                changeIntputTextOrVoice(0);
                break;
            case Picture:
                changeIntputTextOrVoice(0);
                break;
            case Voice:
                changeIntputTextOrVoice(1);
                break;
        }
    }

    @Override
    public void sendText(String messageStr, boolean isSend) {
        super.sendText(messageStr, isSend);
        // After the base class handles the send, the presenter is always called with true,
        // whatever isSend was.
        mAliImPresenter.sendTextMessage(messageStr, true);
    }

    @Override
    public void sendPicture(String localUrl, String pictureFromType) {
        super.sendPicture(localUrl, pictureFromType);
        mAliImPresenter.sendImageMessage(localUrl, true);
    }

    @Override
    public void sendVoice(int currentUseTime, String temp) {
        super.sendVoice(currentUseTime, temp);
        mAliImPresenter.sendVocieMessage(temp, currentUseTime, true);
    }

    public int addImMessage(IMMessage imMessage) {
        // The adapter returns the new item's index; the list jumps to it only when it is not
        // already smooth scrolling and can scroll vertically, and the index is returned so the
        // caller can refresh that row later.
        int index = mImMessageImAdapter.addItem(imMessage);
        if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
            mImVrvImContent.linearLayoutManager.scrollToPosition(index);
        }
        return index;
    }

    public void showAcceptOrderUI(boolean isAcceptOrder, long currentUseTime) {
        // true shows the tips panel and restarts the countdown with a total of 60, drawn from 50
        // percent; false hides the panel, stops the countdown and starts the elapsed-time
        // chronometer.
        if (isAcceptOrder) {
            mImBaseRlTips.setVisibility(View.VISIBLE);
            mAliImCrvStartCountDown.setTotleTime(60);
            mAliImCrvStartCountDown.setPercent(50.0F);
            mAliImCrvStartCountDown.startCountDown();
        } else {
            mImBaseRlTips.setVisibility(View.GONE);
            mAliImChTopTime.setVisibility(View.VISIBLE);
            mAliImCrvStartCountDown.cancleCountDown();
            mImBuildTime = SystemClock.elapsedRealtime();
            // Setting the base to now minus currentUseTime makes the chronometer show time already
            // used: 90000 ms starts it at 01:30, so the value must be in milliseconds.
            mAliImChTopTime.setBase(mImBuildTime - currentUseTime);
            mAliImChTopTime.start();
        }
    }

    public void showSetCompleteOrderTimeDialog() {
        CompleteTimeSelectDialog completeTimeSelectDialog = new CompleteTimeSelectDialog(this);
        completeTimeSelectDialog.setData(mAliCompleteTimeBeen);
        completeTimeSelectDialog.setOnItemClickListener(new CompleteTimeSelectDialog.OnItemClickListener() {
            @Override
            public void onClickItem(AliCompleteTimeBean aliCompleteTimeBean) {
                // The label updates at once and the presenter stores the chosen seconds, e.g. 600
                // for the 10-minute choice.
                mAliImTvAcceptTime.setText(aliCompleteTimeBean.getContent());
                mAliImPresenter.setTipsTime(aliCompleteTimeBean.getTime());
            }
        });
        completeTimeSelectDialog.show();
    }

    public void showCommitFailDialog(String message) {
        // Shows the error text with only a confirm button; neither button does anything beyond
        // closing.
        mCommitFailCommonDialog = new CommonDialog(this);
        mCommitFailCommonDialog.setContent(getString(R.string.tips), message, "", getString(R.string.sure));
        mCommitFailCommonDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {
            }

            @Override
            public void clickLeft(Dialog dialog) {
            }
        });
        mCommitFailCommonDialog.show();
    }

    public void showSetTimeTipsDialog() {
        mSetTimeTipsCommonDialog = new CommonDialog(this);
        mSetTimeTipsCommonDialog.setContent(getString(R.string.ali_im_settime_tips_title), getString(R.string.ali_im_settime_tips_content), "", getString(R.string.sure));
        mSetTimeTipsCommonDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {
            }

            @Override
            public void clickLeft(Dialog dialog) {
            }
        });
        mSetTimeTipsCommonDialog.show();
    }

    public void goTextWatch(String messageContent) {
        Bundle bundle = new Bundle();
        // The text viewer reads the content from the "im_text_content" extra.
        bundle.putString("im_text_content", messageContent);
        goActivity(TextWatchActivity.class, bundle, false);
    }

    public void goImageWatch(String messageContent) {
        // Image message content is JSON; both local and server URLs go to the gallery as a single
        // picture opened at index 0.
        ImageMessageBean imageMessageBean = mGson.fromJson(messageContent, ImageMessageBean.class);
        ArrayList<PicturePathBean> picturePathBeen = new ArrayList<>();
        picturePathBeen.add(new PicturePathBean(imageMessageBean.getLocalImageUrl(), imageMessageBean.getServiceImageUrl()));
        ViewUtils.goGalleryActivity(this, picturePathBeen, 0);
    }

    public void showTextEditDialog(final int position) {
        final IMMessage imMessage = mIMMessages.get(position);
        TextTranslatEditDialog textTranslatEditDialog = new TextTranslatEditDialog(this);
        // The dialog shows the original and the current translation; confirming overwrites the
        // translation in the message object and redraws its row, and cancelling changes nothing.
        textTranslatEditDialog.setContent(position, imMessage.getMessageContent(), imMessage.getTranslatorContent());
        textTranslatEditDialog.setOnTextWatchListener(new TextTranslatEditDialog.onTextWatchListener() {
            @Override
            public void onClickSure(int type, String translatorContent) {
                imMessage.setTranslatorContent(translatorContent);
                notifyMessage(position);
            }

            @Override
            public void onClickCancle(int type) {
            }
        });
        textTranslatEditDialog.show();
    }

    public void showTranslatSelectDialog(final int position) {
        final IMMessage imMessage = mIMMessages.get(position);
        final RobOrderBean robOrderBean = mAliImPresenter.getRobOrderBean();
        // Languages are ordered source first, then target, as taken from the order.
        String[] lans = new String[]{robOrderBean.getSourceLanguageId(), robOrderBean.getTargetLanguageId()};
        // The menu items depend on the message, the reply type, the two languages and whether the
        // speakerphone is on, so it can offer the other output route.
        ArrayList<TranslateSelectBean> mTranslateSelectBeans = ImUtil.createAliTranslateSelectData(imMessage, mAliReplyType, lans, mAudioManager.isSpeakerphoneOn());
        mTranslateSelectDialog = new TranslateSelectDialog(this);
        mTranslateSelectDialog.setData(mTranslateSelectBeans);
        mTranslateSelectDialog.setOnItemClickListener(new TranslateSelectDialog.OnItemClickListener() {
            @Override
            public void onClickItem(TranslateSelectBean mTranslateSelectBean) {
                String tzlId = mTranslateSelectBean.getTarLanId();
                // Menu types: 6 and 7 switch input to voice or text, 3 and 4 pick earpiece or
                // speaker, 1 copies text, 5 translates, and 2 saves an image.
                switch (mTranslateSelectBean.getType()) {
                    case 6:
                        changeIntputTextOrVoice(1);
                        break;
                    case 7:
                        changeIntputTextOrVoice(0);
                        break;
                    case 3:
                        // mCurrentPalyMode records the choice so that changeCurrentPalyMode
                        // applies it again later.
                        mCurrentPalyMode = 0;
                        mAudioManager.setSpeakerphoneOn(false);
                        break;
                    case 4:
                        mCurrentPalyMode = 1;
                        mAudioManager.setSpeakerphoneOn(true);
                        break;
                    case 1:
                        if (imMessage.getMessageType() == 1 || imMessage.getMessageType() == 4) {
                            // Only types 1 and 4 are copied, and their HTML is parsed so the
                            // clipboard gets plain text.
                            SystemUtil.copyTextToClip(getApplicationContext(), Html.fromHtml(imMessage.getMessageContent()).toString());

                        }
                        break;
                    case 5:
                        if (imMessage.getMessageType() == 4) {
                            // An empty target language id means manual translation: the message is
                            // marked translated and the edit dialog opens; otherwise the presenter
                            // requests a machine translation into that language.
                            if (TextUtils.isEmpty(tzlId)) {
                                imMessage.setHasTranslate(true);
                                showTextEditDialog(position);
                                notifyMessage(position);
                            } else {
                                mAliImPresenter.textTranslate(position, mTranslateSelectBean.getTarLanId());
                            }
                        } else if (imMessage.getMessageType() == 5) {
                            // For images, an empty target id opens the picture editor, and any
                            // other id sends the image to the presenter for translation; other
                            // message types ignore this item.
                            if (TextUtils.isEmpty(tzlId)) {
                                ImageMessageBean imageMessageBean = mGson.fromJson(imMessage.getMessageContent(), ImageMessageBean.class);
                                if (AliReplyType.Voice == mAliImPresenter.getAliReplyType()) {
                                    showPictureEdit(imageMessageBean.getLocalImageUrl(), 1);
                                } else {
                                    showPictureEdit(imageMessageBean.getLocalImageUrl(), 0);
                                }
                            } else {
                                mAliImPresenter.imageTranslate(position, mTranslateSelectBean.getTarLanId());
                            }
                            break;
                        }
                        break;
                    case 2:
                        // Saving assumes the content parses as an image message and passes its
                        // local path to the presenter.
                        ImageMessageBean imageMessageBean = ImUtil.changeToImageMessageBean(imMessage.getMessageContent());
                        mAliImPresenter.saveImageToAblum(imageMessageBean.getLocalImageUrl());
                        break;
                }
            }
        });
        mTranslateSelectDialog.show();
    }

    @Override
    public void changeCurrentPalyMode(boolean isOut) {
        super.changeCurrentPalyMode(isOut);
        // Voice orders keep whatever the base class set. For other orders, a headset state of 1
        // forces the earpiece; otherwise, in mode 0 the proximity state chooses earpiece (1) or
        // speaker, and mode 1 always uses the speaker.
        if (mOrderType != OrderType.Voice) {
            if (mErjiState == 1) {
                mImMessageImAdapter.setCurrentPalyModeErji(true);
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                if (mCurrentPalyMode == 0) {
                    if (mDistanceState == 1) {//贴耳听筒模式
                        mImMessageImAdapter.setCurrentPalyModeErji(true);
                        mAudioManager.setSpeakerphoneOn(false);
                    } else {//远离贴耳扬声器模式
                        mImMessageImAdapter.setCurrentPalyModeErji(false);
                        mAudioManager.setSpeakerphoneOn(true);
                    }
                } else {//扬声器模式
                    mAudioManager.setSpeakerphoneOn(true);
                }
            }
        }
    }

    /**
     * Opens the image in the picture editor as the tap handler does, then adds the translation to
     * the end of the text already in the send box rather than replacing it.
     */
    public void setPictureTranslatorContent(int index) {
        IMMessage imMessage = mIMMessages.get(index);
        ImageMessageBean imageMessageBean = mGson.fromJson(imMessage.getMessageContent(), ImageMessageBean.class);
        if (AliReplyType.Voice == mAliImPresenter.getAliReplyType()) {
            showPictureEdit(imageMessageBean.getLocalImageUrl(), 1);
        } else {
            showPictureEdit(imageMessageBean.getLocalImageUrl(), 0);
        }
        mImEtBottomSendText.setText(getSendTextContent() + imMessage.getTranslatorContent());
    }

    public void showResendDialog(final int position) {
        mResendMessageDialog = new CommonDialog(this);
        // Confirming resends the message at that position through the presenter; the message is
        // looked up when the button is pressed, not when the dialog opens.
        mResendMessageDialog.setContent("", getString(R.string.im_resend_tips_content), getString(R.string.no), getString(R.string.yes));
        mResendMessageDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {
                mAliImPresenter.resendMessage(position, mIMMessages.get(position));
            }

            @Override
            public void clickLeft(Dialog dialog) {
            }
        });
        mResendMessageDialog.show();
    }

    public void showMaxTimeoutDialog() {
        mMaxTimeCommonDialog = new CommonDialog(this);
        // This dialog has only a confirm button, and confirming closes the whole screen.
        mMaxTimeCommonDialog.setContent("", getString(R.string.ali_im_maxtime_tips_content), "", getString(R.string.sure));
        mMaxTimeCommonDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {
                finish();
            }

            @Override
            public void clickLeft(Dialog dialog) {
            }
        });
        mMaxTimeCommonDialog.show();
    }

    public void showCommit() {
        mAliImTvTopCommit.setVisibility(View.VISIBLE);
    }


    public void gotoRefust() {
        // The refusal page URL is built from the order id and opened in AliRejectWebActivity
        // through the "web_url" extra.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", mAliImPresenter.getRobOrderBean().getOrderId());
        String url = IolUtils.formatUrl(getApplicationContext(), PeUrlConstant.HTTPURL_REJUSE_ALI_ORDER, params, true);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        goActivity(AliRejectWebActivity.class, bundle, true);
    }

    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's countdown, restores the audio state saved in init, and dismisses
        // any tracked dialog still showing so no window outlives the activity.
        super.onDestroy();
        mAliImPresenter.stopCountDown();
        mAudioManager.setSpeakerphoneOn(mOriginalSpeakerphoneOn);
        mAudioManager.setMode(mOriginalAudioMode);
        if (mMaxTimeCommonDialog != null && mMaxTimeCommonDialog.isShowing()) {
            mMaxTimeCommonDialog.dismiss();
        }
        if (mCommitCommonDialog != null && mCommitCommonDialog.isShowing()) {
            mCommitCommonDialog.dismiss();
        }
        if (mCommitFailCommonDialog != null && mCommitFailCommonDialog.isShowing()) {
            mCommitFailCommonDialog.dismiss();
        }
        if (mSetTimeTipsCommonDialog != null && mSetTimeTipsCommonDialog.isShowing()) {
            mSetTimeTipsCommonDialog.dismiss();
        }
        if (mResendMessageDialog != null && mResendMessageDialog.isShowing()) {
            mResendMessageDialog.dismiss();
        }
        if (mTranslateSelectDialog != null && mTranslateSelectDialog.isShowing()) {
            mTranslateSelectDialog.dismiss();
        }
    }
}
