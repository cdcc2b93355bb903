/*
 * Renders one outgoing voice-message row: the constructors inflate the row layout and wire its
 * error icon and voice bubble to an optional IMItemClickListener. The caller then fills it in.
 * setMessageContent parses the message JSON for a duration that sets the bubble width.
 * setMessageStatus switches the sending indicators. setPalyStatus starts or resets the voice
 * icon's frame animation, which is kept in mAnimationDrawable between calls. Handlers read the
 * listener only when a click happens, so it can be set before or after the content.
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

import com.google.gson.Gson;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DeviceInfo;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.widget.CircleImageView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.bean.VoiceMessageBean;
import com.dorraria.ykcs.business.im.inter.IMItemClickListener;

public class ImRightVoiceItem extends RelativeLayout {

    private TextView mImRightTvVoiceTime;
    private RelativeLayout mImRightRlVoice;
 
    private CircleImageView mImRightCivVoiceImage;

    private RelativeLayout mImRlRightStatus;
    /**
     * One Gson instance is reused for every setMessageContent parse.
     */
    private Gson mGson = new Gson();
    private ProgressBar mImPbRightStatus;
    private ImageView mImIvRightError;
    private ImageView mImRightIvVoiceAnim;
    /**
     * Null until the first setPalyStatus call; afterwards it is the drawable currently shown by
     * the voice icon.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * May stay null; every handler checks it, so taps with no listener do nothing.
     */
    private IMItemClickListener mIMItemClickListener;

    public IMItemClickListener getIMItemClickListener() {
        return mIMItemClickListener;
    }

    public void setIMItemClickListener(IMItemClickListener IMItemClickListener) {
        mIMItemClickListener = IMItemClickListener;
    }

    public ImRightVoiceItem(Context context) {
        this(context, null);
    }

    public ImRightVoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImRightVoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below search those children.
        View view = inflate(context, R.layout.item_im_right_voice_message, this);

        mImIvRightError = (ImageView) view.findViewById(R.id.im_iv_right_error);
        mImIvRightError.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onSendError(v);
                }
            }
        });

        mImPbRightStatus = (ProgressBar) view.findViewById(R.id.im_pb_right_status);
        mImRlRightStatus = (RelativeLayout) view.findViewById(R.id.im_rl_right_status);
        mImRightIvVoiceAnim = (ImageView) view.findViewById(R.id.im_right_iv_voice_anim);
        mImRightTvVoiceTime = (TextView) view.findViewById(R.id.im_right_tv_voice_time);
        mImRightRlVoice = (RelativeLayout) view.findViewById(R.id.im_right_rl_voice);
        mImRightCivVoiceImage = (CircleImageView) view.findViewById(R.id.im_right_civ_voice_image);
        mImRightRlVoice.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onLongPress(v);
                }
                // Returning true consumes the long press, so the single-click listener does not
                // also fire when the finger lifts.
                return true;
            }
        });

        mImRightRlVoice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onSingleClick(v);
                }
            }
        });
    }

    /**
     * A null or empty url leaves the current head image in place. The head click listener is set
     * only here, and each call replaces the previous one.
     */
    public void setHeadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.<CircleImageView>withExtendsImageView(getContext(), url, R.drawable.common_translator_image,
                    R.drawable.common_translator_image, mImRightCivVoiceImage);
        }
        mImRightCivVoiceImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onRightUserHeaderClick(v);
                }
            }
        });

    }

    public void setMessageContent(String content) {
        VoiceMessageBean voiceMessageBean = mGson.fromJson(content, VoiceMessageBean.class);
        // The duration goes through a string here and is parsed back to an integer in
        // setVoiceTime.
        setVoiceTime("" + voiceMessageBean.getVoiceTime());
    }

    /**
     * time must be a decimal integer string, or Integer.valueOf throws NumberFormatException.
     */
    private void setVoiceTime(String time) {
        mImRightTvVoiceTime.setText(time + "'");
        float dip2qx = 80.0F;
        DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics(getContext());
        int width = displayMetrics.widthPixels;
        Integer voiceTime = Integer.valueOf(time);
        int leftPadding = SystemUtil.dip2qx(getContext(), dip2qx);
        // messages longer than 10 seconds get a wider bubble, proportional to duration
        if (voiceTime > 10) {
            // The bubble gets an 80 dp base, plus width × seconds / 3 / 60 pixels, computed left
            // to right in integer arithmetic. For example, on a 1080 px wide screen a 30 s clip
            // adds 1080 × 30 / 3 / 60 = 180 px. A 60 s clip adds a third of the screen width.
            leftPadding += width * voiceTime / 3 / 60;
        }

        // The computed width replaces the width the bubble got from its layout file.
        ViewGroup.LayoutParams layoutParams = mImRightRlVoice.getLayoutParams();
        layoutParams.width = leftPadding;
        mImRightRlVoice.setLayoutParams(layoutParams);
    }

    /**
     * Status values other than -1, 0 and 1 leave all three views unchanged.
     */
    public void setMessageStatus(int status) {
        switch (status) {
            // 消息错误，显示感叹号
            case -1:
                mImRlRightStatus.setVisibility(VISIBLE);
                mImIvRightError.setVisibility(VISIBLE);
                mImPbRightStatus.setVisibility(GONE);
                break;

            // 发送中
            case 0:
                mImRlRightStatus.setVisibility(VISIBLE);
                mImIvRightError.setVisibility(GONE);
                mImPbRightStatus.setVisibility(VISIBLE);
                break;

            // 发送成功
            case 1:
                mImRlRightStatus.setVisibility(GONE);
                mImIvRightError.setVisibility(GONE);
                mImPbRightStatus.setVisibility(GONE);
                break;
        }
    }

    /**
     * Status 0 resets the icon to its stopped first frame, and status 1 starts the animation. Any
     * other value is ignored.
     */
    public void setPalyStatus(int status) {
        if (status == 0) {
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
            // Clearing and reloading the resource gives a fresh AnimationDrawable. Stopping it
            // keeps the icon on its first frame instead of where the last playback ended.
            mImRightIvVoiceAnim.setImageDrawable(null);
            mImRightIvVoiceAnim.setImageResource(R.drawable.im_right_voice_anim);
            mAnimationDrawable = (AnimationDrawable) mImRightIvVoiceAnim.getDrawable();
            mAnimationDrawable.stop();
        } else if (status == 1) {
            // The ImageView must already hold an AnimationDrawable, from the layout or an earlier
            // status-0 call, or this cast throws ClassCastException.
            mAnimationDrawable = (AnimationDrawable) mImRightIvVoiceAnim.getDrawable();
            mAnimationDrawable.start();
        }
    }
}
