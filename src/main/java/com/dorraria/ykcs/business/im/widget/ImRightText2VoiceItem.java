/*
 * Shows an outgoing chat message whose text was turned into voice, as a RelativeLayout that
 * inflates its own layout and keeps its child views. Callers fill it through setMessageContent or
 * setSrcContentAndTranslateContent, which set the request text and then size the voice bar from
 * the duration in setVoiceTime. setPlayStatus drives the speaker animation through the shared
 * mAnimationDrawable, and setMessageStatus switches the sending indicator. Taps, long presses and
 * error-icon taps go to the IMMultItemClickListener set from outside.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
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
 * 聊天界面右侧气泡显示View
 */
public class ImRightText2VoiceItem extends RelativeLayout {

    private CircleImageView mImRightCivText2VoiceImage;
    private ImageView       mImRightIvText2VoiceAnim;
    private TextView        mImRightTvText2VoiceTime;
    private RelativeLayout  mImRightRlText2VoiceResponse;
    private TextView        mImRightTvText2VoiceRequst;

    private DoubliClickLinearLayout mImRightDllText2Voice;

    /**
     * Holds the speaker animation between setPlayStatus calls, so a later call can stop the one an
     * earlier call started; null until the first call.
     */
    private AnimationDrawable mAnimationDrawable;
    private ImageView         mImIvRightError;
    private ProgressBar       mImPbRightStatus;
    private RelativeLayout    mImRlRightStatus;

    public IMMultItemClickListener getIMMultItemClickListener() {
        return mIMMultItemClickListener;
    }

    public void setIMMultItemClickListener(IMMultItemClickListener IMMultItemClickListener) {
        mIMMultItemClickListener = IMMultItemClickListener;
    }

    /**
     * Each click handler reads this at the moment of the click, so it may be set or replaced after
     * init; while it is null every gesture does nothing.
     */
    private IMMultItemClickListener mIMMultItemClickListener;

    public ImRightText2VoiceItem(Context context) {
        this(context, null);
    }

    public ImRightText2VoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImRightText2VoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout to this view, so the findViewById
        // lookups below must come after this line.
        View itemView = inflate(context, R.layout.item_im_right_text_2_voice_message, this);
        mImRightCivText2VoiceImage = itemView.findViewById(R.id.im_right_civ_text_2_voice_image);
        mImRightIvText2VoiceAnim = (ImageView) itemView.findViewById(R.id.im_right_iv_text_2_voice_anim);
        mImRightTvText2VoiceTime = (TextView) itemView.findViewById(R.id.im_right_tv_text_2_voice_time);
        mImRightRlText2VoiceResponse = (RelativeLayout) itemView.findViewById(R.id.im_right_rl_text_2_voice_response);
        mImRightRlText2VoiceResponse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSingleClickResponse(view);
                }
            }
        });
        mImRightTvText2VoiceRequst = (TextView) itemView.findViewById(R.id.im_right_tv_text_2_voice_requst);
        mImRightDllText2Voice = itemView.findViewById(R.id.im_right_dll_text_2_voice);
        mImRightDllText2Voice.setLongOnclickListener(new DoubliClickLinearLayout.LongOnclickListener() {
            @Override
            public void onLongClick(View v) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onLongPress(v);
                }
            }
        });
        mImIvRightError = itemView.findViewById(R.id.im_iv_right_error);
        // The error icon is visible only after setMessageStatus(-1), so this tap is how a failed
        // send is acted on.
        mImIvRightError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSendError(v);
                }
            }
        });
        mImPbRightStatus = itemView.findViewById(R.id.im_pb_right_status);
        mImRlRightStatus = itemView.findViewById(R.id.im_rl_right_status);
    }

    public void setHeadImage(String headImage) {
        // An empty or null URL leaves the current image as it is rather than clearing it.
        if (!TextUtils.isEmpty(headImage)) {
            GlideImageLoader.withExtendsImageView(getContext(), headImage, R.drawable.common_translator_image, R.drawable.common_translator_image, mImRightCivText2VoiceImage);
        }
    }

    public void setMessageContent(String voice) {
        // The raw string is turned into a PaymentMessageBean, and its translated voice time goes
        // on to setVoiceTime, so it must be a whole number of seconds.
        PaymentMessageBean message = ImUtil.changeToPaymentBean(voice);

        setSrcContentAndTranslateContent(message.getSrcMessageContent(), message.getTranslateVoiceTime());
    }

    // 设置文本和时长
    public void setSrcContentAndTranslateContent(String requestContent, String time) {
        mImRightTvText2VoiceRequst.setText(requestContent);
        setVoiceTime(time);
    }

    // 设置时间
    public void setVoiceTime(String time) {
        mImRightTvText2VoiceTime.setText(time + "'");
        int width = DeviceInfo.getDisplayMetrics(getContext()).widthPixels;
        // Integer.valueOf throws NumberFormatException for null or non-numeric text; the label
        // above is already set by then, so a bad value updates the text but not the width.
        Integer videoTime = Integer.valueOf(time);
        // 起始宽度为80dp
        int result = SystemUtil.dip2qx(getContext(), 80.0F);
        // Durations up to 10 keep the start width. Above that, the whole time * width / 3 / 60 is
        // added in integer steps, so 60 seconds adds a third of the screen. For example, 30
        // seconds on a 1080-pixel screen gives 32400, then 10800, then 180 extra pixels.
        if (videoTime.intValue() > 10) {
            // 超过10秒后按屏幕宽度的1/3逐渐变长
            result += videoTime.intValue() * width / 3 / 60;
        }
        ViewGroup.LayoutParams lp = mImRightRlText2VoiceResponse.getLayoutParams();
        lp.width = result;
        // Writing the params back through setLayoutParams requests a new layout; changing lp.width
        // alone would not refresh the view.
        mImRightRlText2VoiceResponse.setLayoutParams(lp);
    }

    public void setPlayStatus(int position) {
        // A value of 0 resets and stops the animation, 1 starts it, and any other value does
        // nothing.
        if (position == 0) {
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
            // Clearing first drops the old drawable, so the resource is loaded again and the
            // animation is back on its first frame.
            mImRightIvText2VoiceAnim.setImageDrawable(null);
            mImRightIvText2VoiceAnim.setImageResource(R.drawable.im_right_blue_voice_anim);
            mAnimationDrawable = (AnimationDrawable) mImRightIvText2VoiceAnim.getDrawable();
            mAnimationDrawable.stop();
        } else if (position == 1) {
            // Starts whatever drawable the image view holds now, which after a 0 call is the
            // reloaded animation; the cast needs it to be an AnimationDrawable.
            mAnimationDrawable = (AnimationDrawable) mImRightIvText2VoiceAnim.getDrawable();
            mAnimationDrawable.start();
        }
    }

    public void setMessageStatus(int status) {
        // A status of -1 shows the status area with the error icon, 0 shows it with the progress
        // bar, and 1 hides the whole area; any other value keeps the current visibility.
        switch (status) {
            case -1:
                mImRlRightStatus.setVisibility(VISIBLE);
                mImIvRightError.setVisibility(VISIBLE);
                mImPbRightStatus.setVisibility(GONE);
                break;
            case 0:
                mImRlRightStatus.setVisibility(VISIBLE);
                mImIvRightError.setVisibility(GONE);
                mImPbRightStatus.setVisibility(VISIBLE);
                break;
            case 1:
                mImRlRightStatus.setVisibility(GONE);
                mImIvRightError.setVisibility(GONE);
                mImPbRightStatus.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
