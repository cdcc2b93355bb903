/*
 * Builds one right-side chat row for a voice message whose translation is also voice, with two
 * bubbles: a request bubble for the source voice and a response bubble for the translated voice.
 * The constructor inflates the layout and forwards taps on either bubble, the long press on the
 * row and the error icon to one IMMultItemClickListener. setMessageContent parses the raw message
 * into a PaymentMessageBean, and setContent labels and sizes both bubbles from their own voice
 * times with the same width rule. The request and response animation fields track the drawable
 * each icon currently shows, so setPlayStatus can stop one side before resetting it and start the
 * other. setMessageStatus switches the send-status area between error, progress and hidden.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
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

public class ImRightVoice2VoiceItem extends RelativeLayout {

    private ImageView mImIvRightError;
    private ProgressBar mImPbRightStatus;
    private RelativeLayout mImRlRightStatus;
    private CircleImageView mImRightCivVoice2VoiceImage;
    private ImageView mImRightIvVoice2VoiceResponseAnim;
    private TextView mImRightTvVoice2VoiceResponseTime;
    private RelativeLayout mImRightRlVoice2VoiceResponse;
    private ImageView mImRightIvVoice2VoiceRequestAnim;
    private TextView mImRightIvVoice2VoiceRequestTime;
    private DoubliClickLinearLayout mImRightLlVoice2Voice;
    private RelativeLayout mImRightRlVoice2VoiceRequst;
    private AnimationDrawable mRequestAnimationDrawable;
    private AnimationDrawable mResponseAnimationDrawable;
    /**
     * Every handler wired in init checks this for null, so taps that arrive while no listener is
     * set are silently dropped.
     */
    private IMMultItemClickListener mIMMultItemClickListener;

    public IMMultItemClickListener getIMMultItemClickListener() {
        return mIMMultItemClickListener;
    }

    public void setIMMultItemClickListener(IMMultItemClickListener IMMultItemClickListener) {
        mIMMultItemClickListener = IMMultItemClickListener;
    }

    public ImRightVoice2VoiceItem(Context context) {
        this(context, null);
    }

    public ImRightVoice2VoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImRightVoice2VoiceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to this item, so view is the
        // item itself and each lookup below must match an id in that layout.
        View view = View.inflate(context, R.layout.item_im_right_voice_2_voice_message, this);
        mImRightCivVoice2VoiceImage = (CircleImageView) view.findViewById(R.id.im_right_civ_voice_2_voice_image);
        mImRightIvVoice2VoiceResponseAnim = (ImageView) view.findViewById(R.id.im_right_iv_voice_2_voice_response_anim);
        mImRightTvVoice2VoiceResponseTime = (TextView) view.findViewById(R.id.im_right_tv_voice_2_voice_response_time);
        mImRightRlVoice2VoiceResponse = (RelativeLayout) view.findViewById(R.id.im_right_rl_voice_2_voice_response);
        // A tap on the translated bubble goes to onSingleClickResponse, a tap on the source bubble
        // to onSingleClickRequest, so the listener can tell which recording was chosen.
        mImRightRlVoice2VoiceResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSingleClickResponse(view);
                }
            }
        });
        mImRightIvVoice2VoiceRequestAnim = (ImageView) view.findViewById(R.id.im_right_iv_voice_2_voice_request_anim);
        mImRightIvVoice2VoiceRequestTime = (TextView) view.findViewById(R.id.im_right_iv_voice_2_voice_request_time);
        mImRightRlVoice2VoiceRequst = (RelativeLayout) view.findViewById(R.id.im_right_rl_voice_2_voice_requst);
        mImRightRlVoice2VoiceRequst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSingleClickRequest(view);
                }
            }
        });
        mImRightLlVoice2Voice = (DoubliClickLinearLayout) view.findViewById(R.id.im_right_ll_voice_2_voice);
        // Only long presses are wired on this row; double and single taps on it have no handler
        // here.
        mImRightLlVoice2Voice.setLongOnclickListener(new DoubliClickLinearLayout.LongOnclickListener() {
            @Override
            public void onLongClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onLongPress(view);
                }
            }
        });

        mImIvRightError = (ImageView) view.findViewById(R.id.im_iv_right_error);
        // This icon is made visible only by setMessageStatus(-1); tapping it reports through
        // onSendError.
        mImIvRightError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSendError(view);
                }
            }
        });
        mImPbRightStatus = (ProgressBar) view.findViewById(R.id.im_pb_right_status);
        mImRlRightStatus = (RelativeLayout) view.findViewById(R.id.im_rl_right_status);
    }

    public void setHeadImage(String headImage) {
        // A null or empty address skips the load, so the avatar keeps whatever image it already
        // showed.
        if (!TextUtils.isEmpty(headImage)) {
            GlideImageLoader.withExtendsImageView(getContext(), headImage, R.drawable.common_translator_image, R.drawable.common_translator_image, mImRightCivVoice2VoiceImage);
        }
    }


    public void setMessageContent(String messageContent) {
        // The bean gives two separate times, the source one for the request bubble and the
        // translated one for the response bubble.
        PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(messageContent);
        setContent(paymentMessageBean.getSrcVoiceTime(), paymentMessageBean.getTranslateVoiceTime());
    }

    public void setContent(String srcVoiceTime, String tranVoiceTime) {
        setSrcVoiceTime(srcVoiceTime);
        setTranVoiceTime(tranVoiceTime);
    }

    private void setSrcVoiceTime(String voiceTime) {
        // The label is the raw string plus an apostrophe, and the same string must parse as an int
        // below or Integer.valueOf throws NumberFormatException.
        mImRightIvVoice2VoiceRequestTime.setText(voiceTime + "\'");
        DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(getContext());
        Integer time = Integer.valueOf(voiceTime);

        int width = SystemUtil.dip2qx(getContext(), 80); // 最小宽度
        int bubbleWidth = width;
        // Beyond 10 the bubble grows by time × widthPixels / 3 / 60 in integer math, e.g.
        // widthPixels 720 and time 12 give 8640, 2880, then 48 added to the base. At time 60 the
        // growth is a third of the screen width.
        if (time > 10) {
            bubbleWidth = width + time * displayMetrics.widthPixels / 3 / 60;
        }
        // Writing the width into the existing params and setting them back makes the request
        // bubble take the new size on the next layout pass.
        android.view.ViewGroup.LayoutParams lp = mImRightRlVoice2VoiceRequst.getLayoutParams();
        lp.width = bubbleWidth;
        mImRightRlVoice2VoiceRequst.setLayoutParams(lp);
    }


    private void setTranVoiceTime(String voiceTime) {
        // Uses the same label format and width rule as setSrcVoiceTime, but on the response
        // bubble, so the two bubbles can differ in width.
        mImRightTvVoice2VoiceResponseTime.setText(voiceTime + "\'");
        DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(getContext());
        Integer time = Integer.valueOf(voiceTime);

        int width = SystemUtil.dip2qx(getContext(), 80); // 最小宽度
        int bubbleWidth = width;
        // With widthPixels 1080, time 10 adds nothing while time 11 adds 11 × 1080 / 3 / 60 = 66,
        // so the width jumps just past the threshold.
        if (time > 10) {
            bubbleWidth = width + time * displayMetrics.widthPixels / 3 / 60;
        }
        android.view.ViewGroup.LayoutParams lp = mImRightRlVoice2VoiceResponse.getLayoutParams();
        lp.width = bubbleWidth;
        mImRightRlVoice2VoiceResponse.setLayoutParams(lp);
    }

    /**
     * 0是无，1是播放翻译，2是播放翻译前的原声
     */
    public void setPlayStatus(int status) {
        // Statuses other than 0, 1 and 2 leave both icons as they are.
        switch (status) {
            case 0:
                // Each side is reset the same way: stop the drawable held so far, clear the view,
                // load the resource again, then stop the fresh drawable so it shows its first
                // frame. Clearing first also clears the stored resource id, so setImageResource
                // builds a new drawable even when the id is unchanged.
                if (mRequestAnimationDrawable != null) {
                    mRequestAnimationDrawable.stop();
                }
                mImRightIvVoice2VoiceRequestAnim.setImageDrawable(null);
                mImRightIvVoice2VoiceRequestAnim.setImageResource(R.drawable.im_left_voice_anim);
                mRequestAnimationDrawable = (AnimationDrawable) mImRightIvVoice2VoiceRequestAnim.getDrawable();
                mRequestAnimationDrawable.stop();

                if (mResponseAnimationDrawable != null) {
                    mResponseAnimationDrawable.stop();
                }
                mImRightIvVoice2VoiceResponseAnim.setImageDrawable(null);
                mImRightIvVoice2VoiceResponseAnim.setImageResource(R.drawable.im_right_blue_voice_anim);
                mResponseAnimationDrawable = (AnimationDrawable) mImRightIvVoice2VoiceResponseAnim.getDrawable();
                mResponseAnimationDrawable.stop();
                break;
            case 1:
                // The request icon is reloaded but not stopped afterwards, and the response icon's
                // current drawable is started, so it must be an AnimationDrawable or the cast
                // throws.
                if (mRequestAnimationDrawable != null) {
                    mRequestAnimationDrawable.stop();
                }
                mImRightIvVoice2VoiceRequestAnim.setImageDrawable(null);
                mImRightIvVoice2VoiceRequestAnim.setImageResource(R.drawable.im_left_voice_anim);
                mResponseAnimationDrawable = (AnimationDrawable) mImRightIvVoice2VoiceResponseAnim.getDrawable();
                mResponseAnimationDrawable.start();
                break;
            case 2:
                // Mirror of case 1: the response icon is reset, and the request icon's current
                // drawable is started and kept in mRequestAnimationDrawable for the next stop.
                if (mResponseAnimationDrawable != null) {
                    mResponseAnimationDrawable.stop();
                }
                mImRightIvVoice2VoiceResponseAnim.setImageDrawable(null);
                mImRightIvVoice2VoiceResponseAnim.setImageResource(R.drawable.im_right_blue_voice_anim);
                mRequestAnimationDrawable = (AnimationDrawable) mImRightIvVoice2VoiceRequestAnim.getDrawable();
                mRequestAnimationDrawable.start();
                break;
        }
    }


    public void setMessageStatus(int status) {
        // -1 shows the status area with the error icon, 0 shows it with the progress bar, 1 hides
        // the whole area; other values keep the current visibility.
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
        }
    }
}
