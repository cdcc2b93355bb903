/*
 * A chat message row that shows an image next to a voice clip made from it. The voice clip is
 * drawn as a bar whose width grows with its duration and holds an animated speaker icon. The
 * constructors inflate the layout, keep references to its children and forward taps and long
 * presses to one IMMultItemClickListener. setMessageContent parses the raw content, loads the
 * image and sizes the voice bar. setPalyStatus starts or resets the icon animation, keeping the
 * AnimationDrawable in a field between calls, and setMessageStatus toggles the send-status area.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.framework.widget.DoubliClickLinearLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.PaymentMessageBean;
import com.dorraria.ykcs.business.im.inter.IMMultItemClickListener;
import com.dorraria.ykcs.business.im.util.ImUtil;

/**
 * <p>
 * 图转语音item
 * </p>
 *
 */
public class ImRightPicture2VoiceItem extends RelativeLayout {
    /**
     * 消息状态
     */
    private RelativeLayout mImRlRightStatus;

    /**
     * 错误图片
     */
    private ImageView mImIvRightError;

    /**
     * 进度条
     */
    private ProgressBar mImPbRightStatus;

    /**
     * 语音图标
     */

    private ImageView mImRightIvPicture2VoiceResponseAnim;

    /**
     * 语音动画
     */
    private AnimationDrawable mVoiceAnimationDrawable;


    /**
     * 语音时长
     */

    private TextView mImRightIvPicture2VoiceResponseTime;

    /**
     * 语音图标部分
     */
    private RelativeLayout mImRightRlPicture2VoiceResponse;

    /**
     * 图片
     */
    private ImageView mImRightIvPicture2VoiceRequst;

    /**
     * 头像
     */
    private CircleImageView mImRightCivPicture2VoiceImage;

    /**
     * 转语音的二级Item
     */
    private DoubliClickLinearLayout mImRightDllPicture2Voice;


    /**
     * Read inside each click handler when the click happens, so it can be set or swapped at any
     * time. While it is null, every touch is ignored.
     */
    private IMMultItemClickListener mIMMultItemClickListener;

    public IMMultItemClickListener getIMMultItemClickListener() {
        return mIMMultItemClickListener;
    }

    public void setIMMultItemClickListener(
            IMMultItemClickListener imMultItemClickListener) {
        mIMMultItemClickListener = imMultItemClickListener;
    }

    public ImRightPicture2VoiceItem(Context context) {
        this(context, null);
    }

    public ImRightPicture2VoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs once per instance.
     */
    public ImRightPicture2VoiceItem(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        // The layout is attached to this view as its root, which is why the children are looked up
        // through the returned view.
        View view = inflate(mContext,
                R.layout.item_im_right_picture_2_voice_message, this);
        mImRightCivPicture2VoiceImage = (CircleImageView) view
                .findViewById(R.id.im_right_civ_picture_2_voice_image);
        mImRightIvPicture2VoiceResponseAnim = (ImageView) view
                .findViewById(R.id.im_right_iv_picture_2_voice_response_anim);
        mImRightIvPicture2VoiceResponseTime = (TextView) view
                .findViewById(R.id.im_right_iv_picture_2_voice_response_time);
        mImRightRlPicture2VoiceResponse = (RelativeLayout) view
                .findViewById(R.id.im_right_rl_picture_2_voice_response);
        // A tap on the voice bar is reported as onSingleClickResponse, while a tap on the image is
        // reported as onSingleClickRequest. A listener can tell the two apart by which method is
        // called.
        mImRightRlPicture2VoiceResponse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSingleClickResponse(view);
                }
            }
        });

        mImRightIvPicture2VoiceRequst = (ImageView) view
                .findViewById(R.id.im_right_iv_picture_2_voice_requst);
        mImRightIvPicture2VoiceRequst.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSingleClickRequest(view);
                }
            }
        });
        mImRightDllPicture2Voice = (DoubliClickLinearLayout) view
                .findViewById(R.id.im_right_dll_picture_2_voice);
        // Only a long press is wired on the bubble container here. No double-tap or single-tap
        // listener is set on it.
        mImRightDllPicture2Voice
                .setLongOnclickListener(new DoubliClickLinearLayout.LongOnclickListener() {

                    @Override
                    public void onLongClick(View view) {
                        if (mIMMultItemClickListener != null) {
                            mIMMultItemClickListener.onLongPress(view);
                        }
                    }
                });

        mImIvRightError = (ImageView) view.findViewById(R.id.im_iv_right_error);
        // Tapping the error icon reports onSendError. The icon is visible only after
        // setMessageStatus(-1).
        mImIvRightError.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSendError(view);
                }
            }
        });
        mImPbRightStatus = (ProgressBar) view
                .findViewById(R.id.im_pb_right_status);
        mImRlRightStatus = (RelativeLayout) view
                .findViewById(R.id.im_rl_right_status);
    }

    /**
     * <p>
     * 设置头像图片
     * </p>
     *
     * @param imageUrl
     */
    public void setHeadImage(String imageUrl) {
        // A null or empty URL skips the load, leaving the current avatar in place.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideImageLoader.withExtendsImageView(getContext(), imageUrl,
                    R.drawable.common_translator_image,
                    R.drawable.common_translator_image,
                    mImRightCivPicture2VoiceImage);
        }

    }

    /**
     * 右侧图拍译转语
     *
     * @param messageParam
     */
    public void setMessageContent(String messageParam) {
        // The bean supplies both the image URL, through getSrcMessageContent, and the voice
        // duration string, through getTranslateVoiceTime.
        PaymentMessageBean paymentMessageBean=ImUtil.changeToPaymentBean(messageParam);
        GlideImageLoader.with(getContext(), paymentMessageBean.getSrcMessageContent(), R.color.gray_a,
                R.color.gray_a, mImRightIvPicture2VoiceRequst, 25);
        setVoiceTime(paymentMessageBean.getTranslateVoiceTime());
    }

    private void setVoiceTime(String time) {
        // The label is set before the duration is parsed, so it shows the raw string followed by
        // an apostrophe, for example "30'". If Integer.valueOf then throws NumberFormatException
        // on a non-numeric string, the label has already been updated but the width has not.
        mImRightIvPicture2VoiceResponseTime.setText(time + "\'");
        DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(getContext());
        int width = displayMetrics.widthPixels;
        Integer sec = Integer.valueOf(time);
        int maxWidth = SystemUtil.dip2qx(getContext(), 80.0F);
        // 超过10秒后按时长加宽语音条
        if (sec > 10) {
            // The evaluation is integer arithmetic from left to right. With a screen 1080 px wide
            // and a 30-second clip: 30 * 1080 = 32400, then / 3 = 10800, then / 60 = 180, so the
            // bar gets 180 px more than the base width. Every clip of 10 seconds or less gets only
            // the base width.
            maxWidth = maxWidth + sec * width / 3 / 60;
        }
        // The bar's existing layout params are changed in place and then reassigned, so the new
        // width takes effect on the next layout pass.
        ViewGroup.LayoutParams layoutParams = mImRightRlPicture2VoiceResponse.getLayoutParams();
        layoutParams.width = maxWidth;
        mImRightRlPicture2VoiceResponse.setLayoutParams(layoutParams);
    }

    /**
     * <p>
     * 展示语音的动画状态 1代表播放
     * </p>
     *
     * @param status
     */
    public void setPalyStatus(int status) {
        // Status 0 stops any running animation and reloads the icon resource. Clearing the
        // drawable first makes setImageResource install a newly loaded drawable, which is then
        // stopped so it rests on its initial frame.
        if (status == 0) {
            if (mVoiceAnimationDrawable != null) {
                mVoiceAnimationDrawable.stop();
            }
            mImRightIvPicture2VoiceResponseAnim.setImageDrawable(null);
            mImRightIvPicture2VoiceResponseAnim.setImageResource(R.drawable.im_right_blue_voice_anim);
            mVoiceAnimationDrawable = (AnimationDrawable) mImRightIvPicture2VoiceResponseAnim
                    .getDrawable();
            mVoiceAnimationDrawable.stop();
        } else if (status == 1) {
            // Status 1 casts whatever drawable the icon currently holds. It therefore depends on
            // that drawable being an AnimationDrawable, as it is after a status-0 call. Any status
            // other than 0 or 1 does nothing.
            mVoiceAnimationDrawable = (AnimationDrawable) mImRightIvPicture2VoiceResponseAnim
                    .getDrawable();
            mVoiceAnimationDrawable.start();
        }
    }

    /**
     * <p>
     * 设置消息发送状态
     * </p>
     *
     * @param status
     */
    public void setMessageStatus(int status) {
        // -1 shows the status area with only the error icon, 0 shows it with only the progress
        // bar, and 1 hides all three views. Any other value keeps whatever visibility was set
        // last.
        switch (status) {
            case -1:
                mImRlRightStatus.setVisibility(View.VISIBLE);
                mImIvRightError.setVisibility(View.VISIBLE);
                mImPbRightStatus.setVisibility(View.GONE);
                break;
            case 0:
                mImRlRightStatus.setVisibility(View.VISIBLE);
                mImIvRightError.setVisibility(View.GONE);
                mImPbRightStatus.setVisibility(View.VISIBLE);
                break;
            case 1:
                mImRlRightStatus.setVisibility(View.GONE);
                mImIvRightError.setVisibility(View.GONE);
                mImPbRightStatus.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
