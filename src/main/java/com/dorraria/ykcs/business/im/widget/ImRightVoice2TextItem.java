/*
 * Builds one right-side chat row for a voice message that has a text translation. The constructor
 * inflates the layout and routes every tap area to one IMMultItemClickListener. setMessageContent
 * parses the raw message into a PaymentMessageBean and hands its voice time and translated text to
 * setContent. setContent sizes the request bubble from the time and shows the text, masked when a
 * filter word is given. setPlayStatus resets or runs the voice icon's animation, and
 * setMessageStatus switches the send-status area between error, progress and hidden.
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

public class ImRightVoice2TextItem extends RelativeLayout {

    private ImageView mImIvRightError;
    private ProgressBar mImPbRightStatus;
    private RelativeLayout mImRlRightStatus;
    private CircleImageView mImRightCivVoice2TextImage;
    private TextView mImRightTvVoice2TextResponse;
    private RelativeLayout mImRightRlVoice2TextRequst;
    private DoubliClickLinearLayout mImRightDllVoice2Text;
    private ImageView mImRightIvSrcVoiceAnim;
    private TextView mImRightTvSrcVoiceTime;
    private AnimationDrawable mPlayAnimationDrawable;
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

    public ImRightVoice2TextItem(Context context) {
        this(context, null);
    }

    public ImRightVoice2TextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImRightVoice2TextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to this item, so view is the
        // item itself and each findViewById below must match an id in that layout.
        View view = View.inflate(context, R.layout.item_im_right_voice_2_text_message, this);
        mImRightCivVoice2TextImage = (CircleImageView) view.findViewById(R.id.im_right_civ_voice_2_text_image);
        mImRightTvVoice2TextResponse = (TextView) view.findViewById(R.id.im_right_tv_voice_2_text_response);
        mImRightRlVoice2TextRequst = (RelativeLayout) view.findViewById(R.id.im_right_rl_voice_2_text_requst);
        mImRightRlVoice2TextRequst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSingleClickRequest(view);
                }
            }
        });
        // The bubble reports long, double and single taps separately through
        // DoubliClickLinearLayout, to onLongPress, onDoubleClick and onSingleClick, while a plain
        // click on the request area goes to onSingleClickRequest.
        mImRightDllVoice2Text = (DoubliClickLinearLayout) view.findViewById(R.id.im_right_dll_voice_2_text);
        mImRightDllVoice2Text.setLongOnclickListener(new DoubliClickLinearLayout.LongOnclickListener() {
            @Override
            public void onLongClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onLongPress(view);
                }
            }
        });
        mImRightDllVoice2Text.setDoubleOnclickListener(new DoubliClickLinearLayout.DoubleOnclickListener() {
            @Override
            public void onDoubleClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onDoubleClick(view);
                }
            }
        });
        mImRightDllVoice2Text.setSingleOnclickListener(new DoubliClickLinearLayout.SingleOnclickListener() {
            @Override
            public void onClick(View view) {
                if (mIMMultItemClickListener != null) {
                    mIMMultItemClickListener.onSingleClick(view);
                }
            }
        });
        mImRightIvSrcVoiceAnim = (ImageView) view.findViewById(R.id.im_right_iv_src_voice_anim);
        mImRightTvSrcVoiceTime = (TextView) view.findViewById(R.id.im_right_tv_src_voice_time);
        // This icon is made visible only by setMessageStatus(-1); tapping it reports through
        // onSendError.
        mImIvRightError = (ImageView) view.findViewById(R.id.im_iv_right_error);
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
            GlideImageLoader.withExtendsImageView(getContext(), headImage, R.drawable.common_translator_image, R.drawable.common_translator_image, mImRightCivVoice2TextImage);
        }
    }

    public void setMessageContent(String messageContent, String filterWord) {
        PaymentMessageBean paymentMessageBean = ImUtil.changeToPaymentBean(messageContent);
        setContent(paymentMessageBean.getSrcVoiceTime(), paymentMessageBean.getTranslateContent(), filterWord);
    }

    public void setContent(String srcVoiceTime, String translateContent, String filterWord) {
        setVoiceTime(srcVoiceTime);
        // A null or empty filterWord shows the translation as is; any other value passes it
        // through ImUtil.changeSensitiveWords first.
        if (TextUtils.isEmpty(filterWord)) {
            mImRightTvVoice2TextResponse.setText(translateContent);
        } else {
            String ss = ImUtil.changeSensitiveWords(translateContent, filterWord);
            mImRightTvVoice2TextResponse.setText(ss);
        }
    }

    public void setVoiceTime(String voiceTime) {
        // The label is the raw string plus an apostrophe, and the same string must parse as an int
        // below or Integer.valueOf throws NumberFormatException.
        mImRightTvSrcVoiceTime.setText(voiceTime + "\'");
        DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(getContext());
        Integer time = Integer.valueOf(voiceTime);

        int width = SystemUtil.dip2qx(getContext(), 80); // 最小宽度
        int bubbleWidth = width;
        // Beyond 10 the bubble grows by time × widthPixels / 3 / 60 in integer math, e.g.
        // widthPixels 1080 and time 30 give 32400, 10800, then 180 added to the base. The growth
        // jumps rather than ramps: time 10 adds 0 while time 11 adds 66.
        if (time > 10) {
            bubbleWidth = width + time * displayMetrics.widthPixels / 3 / 60;
        }
        android.view.ViewGroup.LayoutParams lp = mImRightRlVoice2TextRequst.getLayoutParams();
        lp.width = bubbleWidth;
        mImRightRlVoice2TextRequst.setLayoutParams(lp);
    }

    public void setPlayStatus(int status) {
        // Only 0 and 2 are handled; any other status, 1 included, leaves the icon as it is.
        switch (status) {
            case 0: // 停止动画
                if (mPlayAnimationDrawable != null) {
                    mPlayAnimationDrawable.stop();
                }
                // Clearing the drawable also clears the view's stored resource id, so
                // setImageResource builds a fresh drawable even if the id is unchanged.
                mImRightIvSrcVoiceAnim.setImageDrawable(null);
                mImRightIvSrcVoiceAnim.setImageResource(R.drawable.im_left_voice_anim);
                mPlayAnimationDrawable = (AnimationDrawable) mImRightIvSrcVoiceAnim.getDrawable();
                // Stopping the fresh drawable leaves it on its first frame, the idle look.
                mPlayAnimationDrawable.stop();
                break;
            case 2: // 开始动画
                // Starts whatever drawable the icon holds now, from the layout or from an earlier
                // reset, so it must be an AnimationDrawable or the cast throws.
                mPlayAnimationDrawable = (AnimationDrawable) mImRightIvSrcVoiceAnim.getDrawable();
                mPlayAnimationDrawable.start();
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
