/*
 * Drives a full-screen call panel showing the language pair, the translator's name and avatar, a
 * running call timer, mute and speaker toggles, a hang-up button and a banner for messages that
 * arrive during the call. User actions go out through one TelephoneClickListener. The mute and
 * speaker checkboxes report their new state, and the hang-up button reports a click without
 * closing anything. Callers push state in through the setters: the order type that shows or hides
 * the toggles, setErjiState that locks the speaker toggle, and the call start time. The hide icon
 * and the banner only hide the window, so the same dialog and its views can be shown again.
 */
package com.dorraria.ykcs.business.im.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.iol.constant.MessageType;
import com.brarilin.iol.constant.OrderType;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.im.bean.UserInfoBean;
import com.dorraria.ykcs.business.im.inter.TelephoneClickListener;

public class TelephoneDialog extends Dialog implements View.OnClickListener {

    private ImageView mImTelephoneIvHideTelephone;
    private TextView mImTelephoneTvSrc;
    private TextView mImTelephoneTvTar;
    private CircleImageView mImTelephoneCivTranslatorImage;
    private TextView mImTelephoneTvTranslatorNickname;
    private Chronometer mImTelephoneChTelephoneTime;
    private CheckBox mImTelephoneChSilense;
    private LinearLayout mImTelephoneLlSilense;
    private LinearLayout mImTelephoneLlSpeaker;
    private Button mImTelephoneBtHangup;
    private CheckBox mImTelephoneCbSpeaker;
    private TextView mImTelephoneNewMessage;
    private RelativeLayout mImTelephoneRl;
    private TelephoneClickListener mTelephoneClickListener;

    /**
     * Holds the speaker state saved when setErjiState locks the toggle, which is restored when it
     * unlocks.
     */
    private boolean mSaveSpeakerChecked;
    /**
     * Only the setters change this flag; onClick forwards a hang-up tap whatever its value.
     */
    private boolean isCanHangup;
    private int mTelephonebg;

    public boolean isCanHangup() {
        return isCanHangup;
    }

    public void setCanHangup(boolean canHangup) {
        isCanHangup = canHangup;
    }

    public int getTelephonebg() {
        return mTelephonebg;
    }

    /**
     * Applies the resource to the root layout at once, as well as storing it.
     */
    public void setTelephonebg(int telephonebg) {
        this.mTelephonebg = telephonebg;
        mImTelephoneRl.setBackgroundResource(telephonebg);
    }

    public TelephoneClickListener getTelephoneClickListener() {
        return mTelephoneClickListener;
    }

    public void setTelephoneClickListener(TelephoneClickListener mTelephoneClickListener) {
        this.mTelephoneClickListener = mTelephoneClickListener;
    }

    public TelephoneDialog(Context context) {
        // Routes through the two-argument constructor, so the views are bound and the window is
        // set up.
        this(context, R.style.middleDialog);
    }

    public TelephoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    private TelephoneDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_telephone, null);
        setContentView(view);
        mImTelephoneRl = (RelativeLayout) view.findViewById(R.id.im_telephone_rl);
        mImTelephoneIvHideTelephone = (ImageView) view.findViewById(R.id.im_telephone_iv_hide_telephone);
        mImTelephoneIvHideTelephone.setOnClickListener(this);
        mImTelephoneTvSrc = (TextView) view.findViewById(R.id.im_telephone_tv_src);
        mImTelephoneTvTar = (TextView) view.findViewById(R.id.im_telephone_tv_tar);
        mImTelephoneCivTranslatorImage = (CircleImageView) view.findViewById(R.id.im_telephone_civ_translator_image);
        mImTelephoneTvTranslatorNickname = (TextView) view.findViewById(R.id.im_telephone_tv_translator_nickname);
        mImTelephoneChTelephoneTime = (Chronometer) view.findViewById(R.id.im_telephone_ch_telephone_time);
        mImTelephoneChSilense = (CheckBox) view.findViewById(R.id.im_telephone_ch_silense);
        mImTelephoneNewMessage = (TextView) view.findViewById(R.id.im_telephone_new_message);
        mImTelephoneNewMessage.setOnClickListener(this);
        mImTelephoneLlSilense = (LinearLayout) view.findViewById(R.id.im_telephone_ll_silense);
        mImTelephoneLlSpeaker = (LinearLayout) view.findViewById(R.id.im_telephone_ll_speaker);
        // This fires on user taps and also on setChecked calls that change the state, so the
        // listener hears both.
        mImTelephoneChSilense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mTelephoneClickListener != null) {
                    mTelephoneClickListener.onClickSilence(b);
                }
            }
        });
        mImTelephoneBtHangup = (Button) view.findViewById(R.id.im_telephone_bt_hangup);
        mImTelephoneBtHangup.setOnClickListener(this);
        mImTelephoneCbSpeaker = (CheckBox) view.findViewById(R.id.im_telephone_cb_speaker);
        mImTelephoneCbSpeaker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mTelephoneClickListener != null) {
                    mTelephoneClickListener.onClickSpeaker(b);
                }
            }
        });
        getWindow().setWindowAnimations(R.style.TelephoneDialogAnim);
        Window window = getWindow();
        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.gravity = Gravity.CENTER;
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Back presses and outside taps leave the panel open; it closes only through the hide
        // paths in onClick or through callers.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_telephone_iv_hide_telephone:
                // hide keeps the dialog and its state, unlike dismiss, so a later show brings back
                // the same panel with the timer base intact; the banner is also cleared.
                hide();
                mImTelephoneNewMessage.setVisibility(View.GONE);
                break;
            case R.id.im_telephone_bt_hangup:
                if (mTelephoneClickListener != null) {
                    mTelephoneClickListener.onClickHangup();
                }
                break;
            case R.id.im_telephone_new_message:
                hide();
                mImTelephoneNewMessage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Text shows the content, or a generic line when the content is empty; image and voice show
     * fixed lines; any other type keeps the previous banner text but still makes the banner
     * visible.
     */
    public void showNewMessage(MessageType message, String content) {
        switch (message) {
            case Text:
                if (TextUtils.isEmpty(content)) {
                    mImTelephoneNewMessage.setText(R.string.im_accept_message);
                } else {
                    mImTelephoneNewMessage.setText(content);
                }
                break;
            case Image:
                mImTelephoneNewMessage.setText(R.string.im_accept_image_message);
                break;
            case Voice:
                mImTelephoneNewMessage.setText(R.string.im_accept_voice_message);
                break;
            default:
        }
        mImTelephoneNewMessage.setVisibility(View.VISIBLE);
    }

    void setOrderType(OrderType orderType) {
        if (orderType != OrderType.Voice) {
            // INVISIBLE rather than GONE keeps the space of both toggles, so the rest of the
            // layout does not shift between call types.
            mImTelephoneLlSilense.setVisibility(View.INVISIBLE);
            mImTelephoneLlSpeaker.setVisibility(View.INVISIBLE);
        } else {
            mImTelephoneLlSilense.setVisibility(View.VISIBLE);
            mImTelephoneLlSpeaker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With erjiNo 1 the speaker toggle is saved, unchecked and locked; any other value unlocks it
     * and restores the saved state. Example: with the speaker on, a 1 saves true and unchecks it,
     * firing onClickSpeaker(false); a second 1 finds it unclickable and keeps true saved; a later
     * 0 rechecks it, firing onClickSpeaker(true).
     */
    void setErjiState(int erjiNo) {
        if (erjiNo == 1) {
            // The clickable check stops a repeated lock from overwriting the saved value with the
            // forced false.
            if (mImTelephoneCbSpeaker.isClickable()) {
                mSaveSpeakerChecked = mImTelephoneCbSpeaker.isChecked();
            }
            mImTelephoneCbSpeaker.setChecked(false);
            mImTelephoneCbSpeaker.setClickable(false);
        } else {
            mImTelephoneCbSpeaker.setClickable(true);
            mImTelephoneCbSpeaker.setChecked(mSaveSpeakerChecked);
        }
    }

    /**
     * Besides setting the flag, this enables the button and swaps its drawable, unlike
     * setCanHangup(boolean), which only sets the flag.
     */
    void setCanHangup() {
        mImTelephoneBtHangup.setBackgroundResource(R.drawable.telephone_stop_call);
        mImTelephoneBtHangup.setEnabled(true);
        isCanHangup = true;
    }

    public void setSpeakerMode(boolean cbSpeakerIsCheck) {
        // A change of state here reaches the listener through the checkbox callback, just as a tap
        // would.
        mImTelephoneCbSpeaker.setChecked(cbSpeakerIsCheck);
    }

    public void setTranslator(UserInfoBean userInfo) {
        mImTelephoneTvTranslatorNickname.setText(userInfo.getCallerName());
        // With no icon URL the avatar is left as it was.
        if (!TextUtils.isEmpty(userInfo.getCallerIcon())) {
            GlideImageLoader.withExtendsImageView(getContext(), userInfo.getCallerIcon(), R.drawable.common_user_image, R.drawable.common_user_image, mImTelephoneCivTranslatorImage);
        }
    }

    public void setLanSrcAndTarid(String lanSrcId, String lanTarId) {
        // Only the source id is checked; when it is set, the target label is filled from lanTarId
        // as given.
        if (!TextUtils.isEmpty(lanSrcId)) {
            mImTelephoneTvSrc.setText(AppHelper.getLanguageName(getContext(), lanSrcId));
            mImTelephoneTvTar.setText(AppHelper.getLanguageName(getContext(), lanTarId));
        }
    }

    public void setStartTime(long callStartTime) {
        // Chronometer counts from a base in the SystemClock.elapsedRealtime timebase, so
        // callStartTime must use that clock; a base 65000 ms before now shows 01:05.
        mImTelephoneChTelephoneTime.setBase(callStartTime);
        mImTelephoneChTelephoneTime.start();
    }
}
