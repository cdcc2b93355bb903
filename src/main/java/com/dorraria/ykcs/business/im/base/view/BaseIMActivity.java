/*
 * Base chat screen for IM conversations. It binds the bottom input bar (text box, emoji panel,
 * "more" grid, hold-to-record voice button), the message list and a picture-edit overlay, and
 * routes input to hook methods such as sendText, sendVoice and sendPicture, which have empty
 * bodies in this class. onCreate binds views, then runs initData, initView and initDataToView in
 * that order, so the grid adapter wraps the list initData filled. While a recording is running
 * (mStartRecordSuccess), the other bottom-bar buttons are blocked. When mAliReplyType is set, it
 * limits which reply kinds the buttons allow.
 */
package com.dorraria.ykcs.business.im.base.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.emoji.EmojiconEditText;
import com.brarilin.framework.emoji.EmojiconPage;
import com.brarilin.framework.emoji.EmojiconsView;
import com.brarilin.framework.emoji.emoji.Emojicon;
import com.brarilin.framework.emoji.util.EmojiUtil;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.inter.ImageCompressCallBack;
import com.brarilin.framework.utils.BitmapUtil;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.framework.utils.Mp3RecorderUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.widget.RecordView;
import com.brarilin.framework.widget.VRecyclerView;
import com.brarilin.iol.constant.OrderType;
import com.brarilin.iol.utils.DeviceInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.base.bean.ImSendSelectTypeBean;
import com.dorraria.ykcs.business.im.base.bean.SendSelectType;
import com.dorraria.ykcs.business.im.base.inter.OnMultSelectListener;
import com.dorraria.ykcs.business.im.base.presenter.BaseImView;
import com.dorraria.ykcs.business.im.base.view.adapter.ImBottomGridAdapter;
import com.dorraria.ykcs.business.im.constant.AliReplyType;
import com.dorraria.ykcs.business.im.view.ImQuickReplyDialog;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens to layout changes of mImRl to infer whether the soft keyboard is open, and answers the
 * BaseImView calls that toggle parts of the input bar.
 */
public abstract class BaseIMActivity extends BaseListenerActivity implements View.OnLayoutChangeListener, BaseImView {

    @BindView(R.id.base_im_rl_top)
    public RelativeLayout mBaseImRlTop;
    @BindView(R.id.im_base_rl_tips)
    public RelativeLayout mImBaseRlTips;
    @BindView(R.id.im_rl_picture_edit_new_message_tips)
    public RelativeLayout mImRlPictureEditNewMessageTips;
    @BindView(R.id.im_iv_bottom_quick_send_text)
    public ImageView mImIvBottomQuickSendText;
    @BindView(R.id.im_tv_picture_edit_new_message_tips_content)
    public TextView mImTvPictureEditNewMessageTipsContent;
    @BindView(R.id.im_ll_bottom)
    LinearLayout mImLlBottom;
    @BindView(R.id.im_bt_bottom_send)
    Button mImBtBottomSend;
    @BindView(R.id.im_iv_bottom_voice_or_text_change)
    ImageView mImIvBottomVoiceOrTextChange;
    @BindView(R.id.im_vrv_im_content)
    public VRecyclerView mImVrvImContent;
    @BindView(R.id.im_ev_bottom_emoji)
    EmojiconsView mImEvBottomEmoji;
    @BindView(R.id.im_gv_bottom_mult_select)
    GridView mImGvBottomMultSelect;
    @BindView(R.id.im_iv_bottom_emoji)
    ImageView mImIvBottomEmoji;
    @BindView(R.id.im_iv_bottom_select_mul)
    ImageView mImIvBottomSelectMul;
    @BindView(R.id.im_et_bottom_send_text)
    public EmojiconEditText mImEtBottomSendText;
    @BindView(R.id.im_rl)
    RelativeLayout mImRl;
    @BindView(R.id.im_iv_recording_db)
    ImageView mImIvRecordingDb;
    @BindView(R.id.im_tv_recording_cancle_tips)
    TextView mImTvRecordingCancleTips;
    @BindView(R.id.im_rl_recording_tips)
    public RelativeLayout mImRlRecordingTips;
    @BindView(R.id.im_rl_bottom_select_more)
    public RelativeLayout mImRlBottomSelectMore;
    @BindView(R.id.im_rl_bottom_send_text)
    RelativeLayout mImRlBottomSendText;
    @BindView(R.id.im_recordv_bottom_send_voice)
    RecordView mImRecordvBottomSendVoice;
    @BindView(R.id.im_srv_im_content)
    public SmartRefreshLayout mImSrvImContent;
    @BindView(R.id.im_ll_picture_edit)
    public LinearLayout mImLlPictureEdit;
    @BindView(R.id.im_pv_picture_edit_image)
    public PhotoView mImPvPictureEditImage;
    /**
     * 电话管理
     */
    @BindView(R.id.im_rl_call_telephone)
    public RelativeLayout mImRlCallTelephone;
    /**
     * Created in initMultSelect, so it stays null until initDataToView runs; setBottomSelectData
     * checks for that.
     */
    private ImBottomGridAdapter mImBottomGridAdapter;
    /**
     * 发送更多选项
     */
    private List<ImSendSelectTypeBean> mImSendSelectTypeBeanList = new ArrayList<>();
    /**
     * 0 shows the text input row and 1 shows the hold-to-record button; changeIntputTextOrVoice
     * draws the layout but does not update this field, so callers keep the two in step.
     */
    private int mInputType = 0;
    /*当前软键盘是否打开*/
    private boolean mKeyboardIsOpen;
    /*是否已成功开始录音*/
    private boolean mStartRecordSuccess;
    /*是否是录音最大时长*/
    private boolean mIsRecordMaxTime;
    /**
     * Created when the activity is constructed and used for delayed UI steps (sending after a
     * recording stops, opening panels after the keyboard closes); onDestroy drops any of these
     * still pending.
     */
    public Handler mHandler = new Handler();
    /**
     * 录音时的db值资源
     */
    private int[] mImRecordingDBStatus = new int[]{
            R.drawable.im_recording_duijiangji_1,
            R.drawable.im_recording_duijiangji_2,
            R.drawable.im_recording_duijiangji_3,
            R.drawable.im_recording_duijiangji_4,
            R.drawable.im_recording_duijiangji_5,
            R.drawable.im_recording_duijiangji_6,
            R.drawable.im_recording_duijiangji_7
    };
    public ArrayList<IMMessage> mIMMessages = new ArrayList<>();
    public Gson mGson = new Gson();
    /**
     * Told about every grid item click, before the built-in camera or album handling runs.
     */
    private OnMultSelectListener mOnMultSelectListener;

    public OnMultSelectListener getOnMultSelectListener() {
        return mOnMultSelectListener;
    }

    /**
     * 阿里 回复类型
     */
    public AliReplyType mAliReplyType;
    /**
     * 订单类型 语音 | 文本
     */
    public OrderType mOrderType = OrderType.Text;

    /**
     * 是否当前的照片编辑模式
     */
    public boolean isPictureEditMode;
    /**
     * Built lazily on the first showQuickReplyDialog call and reused after that; dismissed in
     * onDestroy.
     */
    private ImQuickReplyDialog mImQuickReplyDialog;
    /**
     * 距离感应器状态 1 贴近 0 远离
     */
    public int mDistanceState;
    /**
     * 耳机状态
     */
    public int mErjiState;
    /**
     * 是否可以发送更多选项
     */
    private boolean mSendMult = true;

    private TextWatcher mImTextTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-empty text shows Send and hides the "more" icon. Empty text hides Send and
            // brings the icon back only when mSendMult allows it, so setSendMultEnable(false)
            // still holds after the user clears the box.
            if (s != null && s.length() > 0) {
                mImBtBottomSend.setVisibility(View.VISIBLE);
                mImIvBottomSelectMul.setVisibility(View.GONE);
            } else {
                mImBtBottomSend.setVisibility(View.GONE);
                if (mSendMult) {
                    mImIvBottomSelectMul.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void setOnMultSelectListener(OnMultSelectListener onMultSelectListener) {
        mOnMultSelectListener = onMultSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen from sleeping while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_im);
        // Binding must come before the calls below, because initView and initDataToView use the
        // bound views.
        ButterKnife.bind(this);
        closeOtherVoice();
        // initData must run before initDataToView, which hands mImSendSelectTypeBeanList to the
        // grid adapter.
        initData();
        initView();
        initDataToView();
    }

    public void initData() {
        addDefaultMultSelect();
    }

    /**
     * Album and camera are added first, so entries appended later by setBottomSelectData appear
     * after them in the grid.
     */
    private void addDefaultMultSelect() {
        mImSendSelectTypeBeanList.add(new ImSendSelectTypeBean(SendSelectType.Ablum, R.drawable.im_album, getString(R.string.im_ablum)));
        mImSendSelectTypeBeanList.add(new ImSendSelectTypeBean(SendSelectType.Camera, R.drawable.im_camera, getString(R.string.im_camera)));
    }

    public void initView() {
        hideTitleBar();
        mImEtBottomSendText.addTextChangedListener(mImTextTextWatcher);
        mImEtBottomSendText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Giving the text box focus hides the emoji/more panel, so the panel and the
                // keyboard are not open together.
                if (hasFocus) {
                    closeSelectMore();
                }
            }
        });
        initRecordsView();
        mImRl.addOnLayoutChangeListener(this);
        // A press on the message list closes the keyboard and the bottom panel. Returning false
        // leaves the touch to the list, so scrolling still works.
        mImVrvImContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mKeyboardIsOpen) {
                        SystemUtil.closeKey(getApplicationContext(), mImEtBottomSendText);
                    }
                    if (mImRlBottomSelectMore.getVisibility() == View.VISIBLE) {
                        mImRlBottomSelectMore.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        // Pull-to-refresh stays available on the list; loading more from the bottom is turned off.
        mImSrvImContent.setEnableLoadMore(false);
        EmojiconPage emojiconPage = new EmojiconPage(1, null, false, 0);
        mImEvBottomEmoji.setPages(Arrays.asList(emojiconPage));
        mImEvBottomEmoji.setOnEmojiconViewClickedListener(new EmojiconsView.OnEmojiconViewClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                // Emoji taps are ignored while a recording is running, so the text box does not
                // change mid-recording.
                if (mStartRecordSuccess) {
                    return;
                }
                EmojiUtil.input(mImEtBottomSendText, emojicon);
            }
        });
        initRecycleView();
    }

    private void initRecordsView() {
        mImRecordvBottomSendVoice.setTouchViewListener(new RecordView.TouchViewListener() {
            // Per-recording state kept inside the listener: the output path is replaced on each
            // startRecord, and mIsCancle holds the last cancel state reported by cancleRecord.
            private String mFilePath;
            private boolean mIsCancle;

            @Override
            public void unableRecord() {
                ToastUtil.showMessage(R.string.im_model_unabe_send_voice_tips);
            }

            @Override
            public void startRecord() throws IOException {
                // The hooks run before the recorder is started; the flag reset below clears state
                // left from a previous recording.
                startRecordVoice();
                startRecordNotifycation();
                mStartRecordSuccess = false;
                mIsRecordMaxTime = false;
                // The file name is the MD5 of the current millisecond time plus a fixed suffix,
                // under RootConfig.VOICE_PATH, so each recording gets a new .mp3 path.
                mFilePath = RootConfig.VOICE_PATH + CommonUtils.getStrToMD5(System.currentTimeMillis() + "android_iol_te") + ".mp3";
                // Passed to the recorder as the limit and, on timeout, reported to sendVoice as
                // the duration, so it is treated as seconds.
                int maxRecordTime = 60;
                boolean isRecordSuccess = Mp3RecorderUtil.getInstance().startRecorder(mFilePath, maxRecordTime, new Mp3RecorderUtil.Mp3RecorderStateListener() {
                    @Override
                    public void onDbValue(int db) {
                        // Clamped to 6, the last index of the seven-entry drawable array. For
                        // example, db 9 shows the seventh image and db 3 shows the fourth.
                        if (db > 6) {
                            db = 6;
                        }
                        mImIvRecordingDb.setImageResource(mImRecordingDBStatus[db]);
                    }

                    //录音最大时长到达
                    @Override
                    public void onMaxRecordTimeout() {
                        // On timeout the recorder stops and the overlay hides, then the file is
                        // sent after 600 ms with the full 60-second duration. Setting
                        // mIsRecordMaxTime keeps the later completeVoice, fired when the finger
                        // lifts, from sending the same file a second time.
                        Mp3RecorderUtil.getInstance().stopRecorder();
                        mImRlRecordingTips.setVisibility(View.GONE);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendVoice(maxRecordTime, mFilePath);
                            }
                        }, 600);
                        mIsRecordMaxTime = true;
                        mStartRecordSuccess = false;
                    }
                });
                // Only a successful start sets the flag and shows the overlay. On failure the flag
                // stays false, so completeVoice sends nothing.
                if (isRecordSuccess) {
                    mStartRecordSuccess = true;
                    mImRlRecordingTips.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showMessage(R.string.im_start_recoder_fail);
                }
            }

            @Override
            public void cancleRecord(boolean isShow) {
                // True means the finger is in the cancel zone. The tip turns red, and
                // completeVoice will drop the recording instead of sending it.
                mIsCancle = isShow;
                if (isShow) {
                    mImTvRecordingCancleTips.setBackgroundResource(R.drawable.shape_corn_bg_red_10);
                    mImTvRecordingCancleTips.setText(R.string.im_recording_cancel_send);
                } else {
                    mImTvRecordingCancleTips.setText(R.string.im_recording_move_up_to_cancel);
                    mImTvRecordingCancleTips.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            @Override
            public void recordTimeShort() {
                // A recording that is too short is stopped and never sent. Clearing the flag
                // unblocks the other bottom-bar buttons.
                ToastUtil.showMessage(R.string.im_recording_time_short);
                mImRlRecordingTips.setVisibility(View.GONE);
                Mp3RecorderUtil.getInstance().stopRecorder();
                mStartRecordSuccess = false;
            }

            @Override
            public void completeVoice(final long recordTime) {
                mImRlRecordingTips.setVisibility(View.GONE);
                Mp3RecorderUtil.getInstance().stopRecorder();
                // Sends only when the user did not cancel, the recorder really started, and the
                // timeout path has not already sent. The duration is whole seconds, with at least
                // 1: 2400 ms gives 2, and 500 ms gives 0, which is sent as 1.
                if (!mIsCancle && mStartRecordSuccess && !mIsRecordMaxTime) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int recordSec = (int) (recordTime / 1000);
                            if (recordSec > 0) {
                                sendVoice(recordSec, mFilePath);
                            } else {
                                sendVoice(1, mFilePath);
                            }
                        }
                    }, 600);
                }
                // Cleared on every completion, sent or not, so the bottom-bar buttons work again.
                mStartRecordSuccess = false;
                if (mIsCancle) {
                    cancleSendVoiceMessage();
                }
            }
        });
    }

    public void initDataToView() {
        initMultSelect();
    }

    private void initMultSelect() {
        mImBottomGridAdapter = new ImBottomGridAdapter(getApplicationContext(), mImSendSelectTypeBeanList);
        mImGvBottomMultSelect.setAdapter(mImBottomGridAdapter);
        mImGvBottomMultSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter displays.
                ImSendSelectTypeBean imSendSelectTypeBean = mImSendSelectTypeBeanList.get(position);
                // The listener sees every item. Camera and album then run their built-in picker,
                // while any other type is handled only by the listener.
                if (mOnMultSelectListener != null) {
                    mOnMultSelectListener.onClickItem(imSendSelectTypeBean);
                }
                switch (imSendSelectTypeBean.getSendSelectType()) {
                    case Camera:
                        selectPictureFromCamera();
                        break;
                    case Ablum:
                        selectPictureFromAlum();
                        break;
                    default:
                        break;
                }
                // The panel closes after any item click.
                closeSelectMore();
            }
        });
    }

    @Override
    public void selectPictureFilePath(List<String> filePath, String pictureFromType) {
    }

    /**
     * The picked file is compressed into RootConfig.COMPRESS_PHOTO_PATH, and sendPicture receives
     * the path reported by the compressor callback. If compression fails, a busy toast shows and
     * nothing is sent.
     */
    @Override
    public void selectPictureFilePath(String filePath, String pictureFromType) {
        //压缩图片
        String outPutFilePath = RootConfig.COMPRESS_PHOTO_PATH;
        BitmapUtil.compressToAssignSize(getApplicationContext(), filePath, outPutFilePath, new ImageCompressCallBack() {
            @Override
            public void success(String outPutFilePath) {
                sendPicture(outPutFilePath, pictureFromType);
            }

            @Override
            public void fail(String message) {
                ToastUtil.showMessage(R.string.common_net_busy);
            }
        });
    }

    @Override
    public void cancleSelectPicture(String filePath) {
    }

    /**
     * Appends after the default entries. The grid is refreshed only if the adapter already exists;
     * before that, the adapter picks up the items when it is created.
     */
    public void setBottomSelectData(List<ImSendSelectTypeBean> bottomSelectData) {
        mImSendSelectTypeBeanList.addAll(bottomSelectData);
        if (mImBottomGridAdapter != null) {
            mImBottomGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces whatever top view was there, so only one is shown at a time.
     */
    public void addTopView(View view) {
        mBaseImRlTop.removeAllViews();
        mBaseImRlTop.addView(view);
    }

    /**
     * The tips view is added filling the whole tips container.
     */
    public void addTipsView(View view) {
        mImBaseRlTips.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImBaseRlTips.addView(view, layoutParams);
    }

    /**
     * One ButterKnife click handler for the bottom-bar buttons and the picture-edit overlay
     * controls.
     */
    @OnClick({R.id.im_iv_bottom_select_mul, R.id.im_bt_bottom_send, R.id.im_iv_bottom_emoji, R.id.im_iv_bottom_voice_or_text_change, R.id.im_iv_bottom_quick_send_text,
            R.id.im_rl_call_telephone, R.id.im_rl_picture_edit_new_message_tips, R.id.im_iv_picture_edit_new_message_tips_close, R.id.im_tv_picture_edit_exit_edit,
            R.id.im_iv_picture_edit_image_rotate
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_iv_picture_edit_image_rotate:
                // Each tap rotates the picture currently shown by 90 degrees, so four taps bring
                // it back to its starting angle. A null result leaves the image unchanged.
                try {
                    //图片旋转
                    Bitmap bitmap = BitmapUtil.rotateBitmapByDegree(BitmapUtil.drawableToBitmap(mImPvPictureEditImage.getDrawable()), 90);
                    if (bitmap != null) {
                        mImPvPictureEditImage.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    ToastUtil.showMessage("");
                }
                break;
            // Leaving the editor clears the mode and keyboard, then hides the overlay and its
            // new-message tip; tapping the tip does the same.
            case R.id.im_tv_picture_edit_exit_edit:
                exitImageEditMode();
                mImLlPictureEdit.setVisibility(View.GONE);
                mImRlPictureEditNewMessageTips.setVisibility(View.GONE);
                break;
            case R.id.im_rl_picture_edit_new_message_tips:
                exitImageEditMode();
                mImLlPictureEdit.setVisibility(View.GONE);
                mImRlPictureEditNewMessageTips.setVisibility(View.GONE);
                break;
            // Only the tip hides; the overlay stays open. Because the mode flag is cleared, later
            // setEditPictureNewMessageTips calls show nothing.
            case R.id.im_iv_picture_edit_new_message_tips_close:
                mImRlPictureEditNewMessageTips.setVisibility(View.GONE);
                isPictureEditMode = false;
                break;
            case R.id.im_rl_call_telephone:
                clickCallTelephone();
                break;
            case R.id.im_iv_bottom_quick_send_text:
                showQuickReplyDialog();
                break;
            case R.id.im_iv_bottom_select_mul:
                //在录音的情况禁止点击
                if (mStartRecordSuccess) {
                    return;
                }
                // The more panel is allowed only when there is no reply restriction or the
                // restriction is Picture.
                if (mAliReplyType != null && AliReplyType.Picture != mAliReplyType) {
                    ToastUtil.showMessage(R.string.im_cannot_reply_image);
                    return;
                }
                // With the keyboard open, it is closed first and the panel is toggled 500 ms
                // later, so the panel does not open while the keyboard is still on screen.
                if (mKeyboardIsOpen) {
                    SystemUtil.closeKey(getApplicationContext(), mImEtBottomSendText);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openOrCloseMultSelect();
                        }
                    }, 500);
                } else {
                    openOrCloseMultSelect();
                }
                break;
            case R.id.im_iv_bottom_voice_or_text_change:
                //在录音的情况禁止点击
                if (mStartRecordSuccess) {
                    return;
                }
                // A Text restriction blocks switching to voice, and a Voice restriction blocks
                // switching to text. A null or other type lets the toggle flip mInputType between
                // 0 and 1.
                if (AliReplyType.Text == mAliReplyType) {
                    ToastUtil.showMessage(R.string.im_cannot_reply_voice);
                    return;
                } else if (AliReplyType.Voice == mAliReplyType) {
                    ToastUtil.showMessage(R.string.im_cannot_reply_text);
                    return;
                }
                switch (mInputType) {
                    case 0:
                        mInputType = 1;
                        changeIntputTextOrVoice(mInputType);
                        break;
                    case 1:
                        mInputType = 0;
                        changeIntputTextOrVoice(mInputType);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.im_bt_bottom_send:
                //在录音的情况禁止点击
                if (mStartRecordSuccess) {
                    return;
                }
                //阿里回复类型限制
                if (mAliReplyType != null && AliReplyType.Text != mAliReplyType) {
                    ToastUtil.showMessage(R.string.im_cannot_reply_text);
                    return;
                } else {
                    // The trimmed text is sent as a normal, non-quick reply. Clearing the box then
                    // fires the watcher, which hides Send again.
                    sendText(getSendTextContent(), false);
                    mImEtBottomSendText.setText("");
                }
                break;
            case R.id.im_iv_bottom_emoji:
                //在录音的情况禁止点击
                if (mStartRecordSuccess) {
                    return;
                }
                // Emoji are allowed only when there is no restriction or the restriction is Text,
                // since emoji go into the text box.
                if (mAliReplyType != null && AliReplyType.Text != mAliReplyType) {
                    ToastUtil.showMessage(R.string.im_cannot_reply_text);
                    return;
                }
                if (mKeyboardIsOpen) {
                    SystemUtil.closeKey(getApplicationContext(), mImEtBottomSendText);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openOrCloseEmojiSelect();
                        }
                    }, 500);
                } else {
                    openOrCloseEmojiSelect();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the edit flag and closes the keyboard; callers hide the overlay views themselves.
     */
    public void exitImageEditMode() {
        isPictureEditMode = false;
        SystemUtil.closeKey(getApplicationContext(), mImEtBottomSendText);
    }

    /**
     * Any quick reply chosen in the dialog goes through sendText with isQuickReply set to true.
     */
    public void showQuickReplyDialog() {
        if (mImQuickReplyDialog == null) {
            mImQuickReplyDialog = new ImQuickReplyDialog(this);
            mImQuickReplyDialog.setOnImQuickReplyItemClickListener(new ImQuickReplyDialog.OnImQuickReplyItemClickListener() {
                @Override
                public void onItemClick(final String item) {
                    sendText(item, true);
                }
            });
            mImQuickReplyDialog.show();
        } else {
            mImQuickReplyDialog.show();
        }
    }

    /**
     * Restores the given input mode, opens the overlay with its tip hidden, and loads the picture.
     * After 300 ms it focuses the text box and opens the keyboard, so the user can type a caption.
     */
    public void showPictureEdit(String picturePath, int lastInputType) {
        changeIntputTextOrVoice(lastInputType);
        isPictureEditMode = true;
        mImLlPictureEdit.setVisibility(View.VISIBLE);
        mImRlPictureEditNewMessageTips.setVisibility(View.GONE);
        GlideImageLoader.withExtendsImageView(this, picturePath, R.color.gray_9, R.color.gray_9, mImPvPictureEditImage);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImEtBottomSendText.requestFocus();
                SystemUtil.openKey(getApplicationContext(), mImEtBottomSendText);
            }
        }, 300);
    }

    public void cancleSendVoiceMessage() {
    }

    public void startRecordNotifycation() {
    }

    public void openSendVoiceAble() {
        mImIvBottomVoiceOrTextChange.setVisibility(View.VISIBLE);
        changeIntputTextOrVoice(0);
    }

    /**
     * The tip shows only in picture-edit mode; otherwise the content is ignored.
     */
    public void setEditPictureNewMessageTips(String content) {
        if (isPictureEditMode) {
            mImRlPictureEditNewMessageTips.setVisibility(View.VISIBLE);
            mImTvPictureEditNewMessageTipsContent.setText(content);
        }
    }

    /**
     * Mode 0 shows the text row with the record icon on the toggle. Mode 1 closes the keyboard
     * first, then shows the record button with the keyboard icon. Any other value changes nothing.
     */
    @Override
    public void changeIntputTextOrVoice(int inputType) {
        switch (inputType) {
            case 0:
                mImIvBottomVoiceOrTextChange.setImageResource(R.drawable.im_record);
                mImRecordvBottomSendVoice.setVisibility(View.GONE);
                mImRlBottomSendText.setVisibility(View.VISIBLE);
                break;
            case 1:
                SystemUtil.closeKey(getApplicationContext(), mImEtBottomSendText);
                mImIvBottomVoiceOrTextChange.setImageResource(R.drawable.im_jian_pan);
                mImRecordvBottomSendVoice.setVisibility(View.VISIBLE);
                mImRlBottomSendText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Three cases: a hidden panel opens on the grid, a panel already showing the grid closes, and
     * a panel showing emoji switches to the grid.
     */
    @Override
    public void openOrCloseMultSelect() {
        if (mImRlBottomSelectMore.getVisibility() == View.VISIBLE) {
            if (mImGvBottomMultSelect.getVisibility() == View.VISIBLE) {
                mImRlBottomSelectMore.setVisibility(View.GONE);
            } else {
                mImEvBottomEmoji.setVisibility(View.GONE);
                mImGvBottomMultSelect.setVisibility(View.VISIBLE);
            }
        } else {
            mImRlBottomSelectMore.setVisibility(View.VISIBLE);
            mImEvBottomEmoji.setVisibility(View.GONE);
            mImGvBottomMultSelect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like openOrCloseMultSelect but for emoji. Showing emoji also forces text mode, because
     * emoji are typed into the text box.
     */
    @Override
    public void openOrCloseEmojiSelect() {
        if (mImRlBottomSelectMore.getVisibility() == View.VISIBLE) {
            if (mImEvBottomEmoji.getVisibility() == View.VISIBLE) {
                mImRlBottomSelectMore.setVisibility(View.GONE);
            } else {
                mImEvBottomEmoji.setVisibility(View.VISIBLE);
                mImGvBottomMultSelect.setVisibility(View.GONE);
                mInputType = 0;
                changeIntputTextOrVoice(0);
            }
        } else {
            mImRlBottomSelectMore.setVisibility(View.VISIBLE);
            mImEvBottomEmoji.setVisibility(View.VISIBLE);
            mImGvBottomMultSelect.setVisibility(View.GONE);
            mInputType = 0;
            changeIntputTextOrVoice(0);
        }
    }

    @Override
    public void closeSelectMore() {
        if (mImRlBottomSelectMore.getVisibility() == View.VISIBLE) {
            mImRlBottomSelectMore.setVisibility(View.GONE);
        }
    }

    /**
     * This and setSendTextEnable share one toggle view, so the last call decides whether it shows.
     * Disabling voice while in voice mode switches back to text.
     */
    @Override
    public void setSendVoiceEnable(boolean sendVoiceEnable) {
        if (sendVoiceEnable) {
            mImIvBottomVoiceOrTextChange.setVisibility(View.VISIBLE);
        } else {
            mImIvBottomVoiceOrTextChange.setVisibility(View.GONE);
            if (mInputType == 1) {
                mInputType = 0;
                changeIntputTextOrVoice(mInputType);
            }
        }
    }

    /**
     * Mirrors setSendVoiceEnable: disabling text while in text mode switches to the record button.
     */
    @Override
    public void setSendTextEnable(boolean sendTextEnable) {
        if (sendTextEnable) {
            mImIvBottomVoiceOrTextChange.setVisibility(View.VISIBLE);
        } else {
            mImIvBottomVoiceOrTextChange.setVisibility(View.GONE);
            if (mInputType == 0) {
                mInputType = 1;
                changeIntputTextOrVoice(mInputType);
            }
        }
    }

    @Override
    public void setSendMultEnable(boolean sendMultEnable) {
        // Stored so the text watcher keeps the "more" icon hidden once the box is emptied again.
        mSendMult = sendMultEnable;
        if (sendMultEnable) {
            mImIvBottomSelectMul.setVisibility(View.VISIBLE);
        } else {
            mImIvBottomSelectMul.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSendMessageEnable(boolean sendMessageEnable) {
        mImLlBottom.setVisibility(sendMessageEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setQualyReplyEnable(boolean qualyReplyEnable) {
        if (qualyReplyEnable) {
            mImIvBottomQuickSendText.setVisibility(View.VISIBLE);
        } else {
            mImIvBottomQuickSendText.setVisibility(View.GONE);
        }
    }

    @Override
    public void hangupImBecauseTelephone() {

    }

    public void clickCallTelephone() {
    }

    @Override
    public String getSendTextContent() {
        // Returns the trimmed text, for example "  hi " gives "hi"; returns an empty string when
        // the field is not bound.
        return mImEtBottomSendText == null ? "" : mImEtBottomSendText.getText().toString().trim();
    }

    public void sendText(String text, boolean isQuickReply) {
    }

    public void sendVoice(int recordSec, String filePath) {
    }

    public void sendPicture(String pictureFilePath, String pictureFromType) {
    }

    public void startRecordVoice() {

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero edges from the first layout are skipped. A shrink of more than a third of the
        // screen height counts as the keyboard opening. For example, on a 1920 px screen the limit
        // is 640, and a bottom edge going from 1800 to 1000 (800) counts as open.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > (DeviceInfo.getDisplayMetrics(getApplicationContext()).heightPixels / 3)) {
            mKeyboardIsOpen = true;
            keyStateChange(true);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > (DeviceInfo.getDisplayMetrics(getApplicationContext()).heightPixels / 3)) {
            mKeyboardIsOpen = false;
            // Focus is cleared when the keyboard closes, so the next tap on the box gains focus
            // again and its focus listener closes the bottom panel.
            mImEtBottomSendText.clearFocus();
            keyStateChange(false);
        }
    }

    public void keyStateChange(boolean isShow) {
    }

    public void initRecycleView() {

    }

    @Override
    public void erjiStateStatusChange(int erjiState) {
        // Stores the headset state, then asks for a play-mode change flagged as coming from the
        // headset rather than the sensor.
        mErjiState = erjiState;
        changeCurrentPalyMode(true);
    }

    public void changeCurrentPalyMode(boolean isTelephoneChange) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        if (its == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            System.out.println("its[0]:" + its[0]);
            // A reading of exactly 0.0 counts as near and anything else as far; either way the
            // play mode is re-evaluated. The wake lock is acquired or released only for voice
            // orders, and only when its held state needs to change.
            if (its[0] == 0.0) {// 贴近手机
                mDistanceState = 1;
                changeCurrentPalyMode(false);
                if (mOrderType == OrderType.Voice && !mLocalWakeLock.isHeld()) {
                    mLocalWakeLock.acquire(); // 申请设备电源锁
                }
            } else {// 远离手机
                mDistanceState = 0;
                changeCurrentPalyMode(false);
                if (mOrderType == OrderType.Voice && mLocalWakeLock.isHeld()) {
                    // Reference counting is turned off before releasing, so a single release frees
                    // the lock even if it was acquired more than once.
                    mLocalWakeLock.setReferenceCounted(false);
                    mLocalWakeLock.release(); // 释放设备电源锁
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners and all pending handler callbacks, so delayed sends or panel
        // toggles do not run on the destroyed screen, then dismisses the dialog if it was ever
        // created.
        mImEtBottomSendText.removeTextChangedListener(mImTextTextWatcher);
        mImRl.removeOnLayoutChangeListener(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mImQuickReplyDialog != null) {
            mImQuickReplyDialog.dismiss();
        }
    }
}
