/*
 * A chat row for an incoming voice message. It inflates an avatar and a voice bubble, parses the
 * clip length from a JSON message and widens the bubble to match, and runs a frame animation
 * during playback. Taps and long presses on the bubble and avatar go to an IMItemClickListener
 * that is read when the event happens. setPalyStatus(1) casts the image view's current drawable to
 * AnimationDrawable, so it relies on that drawable being an animation, as setPalyStatus(0)
 * ensures.
 */
package com.dorraria.ykcs.business.im.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ImLeftVoiceItem extends RelativeLayout {
    private CircleImageView mImLeftCivVoiceImage;//头像
    private ImageView mImLeftIvVoiceAnim;//语音播放的动画
    private RelativeLayout mImLeftRlVoice;//语音的长度根据时间算的
    private TextView mImLeftTvVoiceTime;
    private IMItemClickListener mIMItemClickListener;
    private AnimationDrawable mAnimationDrawable;
    /**
     * One Gson instance per row, reused by every setMessageContent call.
     */
    private Gson mGson = new Gson();

    public IMItemClickListener getIMItemClickListener() {
        return mIMItemClickListener;
    }

    public void setIMItemClickListener(IMItemClickListener IMItemClickListener) {
        mIMItemClickListener = IMItemClickListener;
    }

    public ImLeftVoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImLeftVoiceItem(Context context) {
        this(context, null);
    }

    public ImLeftVoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        View inflate = inflate(context, R.layout.item_im_left_voice_message, this);
        mImLeftCivVoiceImage = (CircleImageView) inflate.findViewById(R.id.im_left_civ_voice_image);
        mImLeftIvVoiceAnim = (ImageView) inflate.findViewById(R.id.im_left_iv_voice_anim);
        mImLeftRlVoice = (RelativeLayout) inflate.findViewById(R.id.im_left_rl_voice);
        mImLeftTvVoiceTime = (TextView) inflate.findViewById(R.id.im_left_tv_voice_time);
        mImLeftRlVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onSingleClick(view);
                }
            }
        });
        // Returns true to consume the long press only when a listener received it. With no
        // listener it returns false and leaves the event unconsumed.
        mImLeftRlVoice.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onLongPress(view);
                    return true;
                }
                return false;
            }
        });
    }

    public void setHeadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoader.withExtendsImageView(getContext(), url, R.drawable.common_user_image, R.drawable.common_user_image, mImLeftCivVoiceImage);
        }
        mImLeftCivVoiceImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMItemClickListener != null) {
                    mIMItemClickListener.onLeftUserHeaderClick(v);
                }
            }
        });
    }

    public void setMessageContent(String messageContent) {
        // The JSON is parsed into VoiceMessageBean. Its voice time is turned into a string here
        // and parsed back into an integer in setVoiceTime.
        VoiceMessageBean voiceMessageBean = mGson.fromJson(messageContent, VoiceMessageBean.class);
        setVoiceTime(voiceMessageBean.getVoiceTime() + "");
    }

    private void setVoiceTime(String time) {
        // The label is the seconds value followed by an apostrophe, for example "15'".
        mImLeftTvVoiceTime.setText(time + "\'");
        int srceenWidth = DeviceInfo.getDisplayMetrics(getContext()).widthPixels;
        Integer mVoiceTime = Integer.valueOf(time);
        int mVoiceLen = SystemUtil.dip2qx(getContext(), 80);
        // Clips of 10 seconds or less all get the 80dp base width. Longer clips add time × screen
        // width / 3 / 60 pixels with integer division. On a 1080-pixel-wide screen, 30 s adds
        // 30*1080/3/60 = 180 px, and a 60 s clip adds a third of the screen width.
        if (mVoiceTime > 10) {
            mVoiceLen += mVoiceTime * srceenWidth / 3 / 60;
        }
        // The existing params object is changed and then set again, so the bubble is laid out at
        // the new width.
        ViewGroup.LayoutParams layoutParams = mImLeftRlVoice.getLayoutParams();
        layoutParams.width = mVoiceLen;
        mImLeftRlVoice.setLayoutParams(layoutParams);
    }

    /**
     * 根据当前播放的状态改变动画
     *
     * @param palyStatus 0:暂停或停止
     *                   1:播放中
     */
    public void setPalyStatus(int palyStatus) {
        // Status 0 stops any running animation and reloads the animation resource, leaving it
        // stopped. Clearing the drawable first makes ImageView load the resource again even when
        // the same id is already set, which gives a fresh drawable at its first frame. Any status
        // other than 0 or 1 is ignored.
        if (palyStatus == 0) {
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
            mImLeftIvVoiceAnim.setImageDrawable(null);
            mImLeftIvVoiceAnim.setImageResource(R.drawable.im_left_voice_anim);
            mAnimationDrawable = (AnimationDrawable) mImLeftIvVoiceAnim.getDrawable();
            mAnimationDrawable.stop();
        } else if (palyStatus == 1) {
            mAnimationDrawable = (AnimationDrawable) mImLeftIvVoiceAnim.getDrawable();
            mAnimationDrawable.start();
        }
    }
}
