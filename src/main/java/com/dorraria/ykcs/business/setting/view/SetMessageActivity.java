/*
 * Shows and edits one notification setting, whose type comes from the "set_message_type" bundle
 * extra: a master switch and, while it is on, a choice between "All" and "Follow". onCreate binds
 * the views, titles the screen from the type, then loads the current setting from the server.
 * mMessageSettingBean is the one piece of local state: each click changes it, changeUI redraws
 * every control from it, and setMessageSetting sends the new state. If that request errors or
 * fails, the changed field is flipped back and redrawn.
 */
package com.dorraria.ykcs.business.setting.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.setting.bean.MessageSettingBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SetMessageActivity extends RootActivity {
    @BindView(R.id.set_message_sw)
    CheckBox mSetMessageSw;
    @BindView(R.id.set_message_tv_tips)
    TextView mSetMessageTvTips;
    @BindView(R.id.set_message_tv_all_message)
    TextView mSetMessageTvAllMessage;
    @BindView(R.id.set_message_cb_all_message)
    CheckBox mSetMessageCbAllMessage;
    @BindView(R.id.set_message_tv_attend_message)
    TextView mSetMessageTvAttendMessage;
    @BindView(R.id.set_message_cb_attend_message)
    CheckBox mSetMessageCbAttendMessage;
    @BindView(R.id.set_message_ll)
    LinearLayout mSetMessageLl;
    @BindView(R.id.set_message_rl_accept_all_message)
    RelativeLayout mSetMessageRlAcceptAllMessage;
    @BindView(R.id.set_message_rl_accept_my_attend_message)
    RelativeLayout mSetMessageRlAcceptMyAttendMessage;
    /**
     * Sent as configType when saving and as the argument when loading, and also used to choose the
     * title; if no branch in initView matches, the title is left as it was.
     */
    private String mSetMessageType;
    /**
     * Starts as off and "All" until the server's answer replaces it; changeUI is never called with
     * this default, so the layout's own initial state shows while the setting loads.
     */
    private MessageSettingBean mMessageSettingBean = new MessageSettingBean(false, "All");

    /**
     * Nothing to create; this screen makes its requests directly.
     */
    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_message);
        // Binding must come before initView, which writes to the tips view.
        ButterKnife.bind(this);
        mSetMessageType = getBundle().getString("set_message_type");
        initView();
        getMessageSetting();
    }

    private void initView() {
        if ("Follow".equalsIgnoreCase(mSetMessageType)) {
            setTitle(R.string.message_setting_attend);
        } else if ("LikenumArticle".equalsIgnoreCase(mSetMessageType)) {
            setTitle(R.string.message_setting_praise_artical);
        } else if ("CommentArticle".equalsIgnoreCase(mSetMessageType)) {
            setTitle(R.string.message_setting_comment_artical);
        } else if ("CollectArticle".equalsIgnoreCase(mSetMessageType)) {
            setTitle(R.string.message_setting_collect_artical);
        } else if ("ShareArticle".equalsIgnoreCase(mSetMessageType)) {
            setTitle(R.string.message_setting_forwarding_artical);
        } else if ("replyComment".equalsIgnoreCase(mSetMessageType)) {
            setTitle(R.string.message_setting_reply_comment);
        } else if ("LikenumComment".equalsIgnoreCase(mSetMessageType)) {
            setTitle(R.string.message_setting_praise_comment);
        }

        // Reads the title back from the title view, so the tips line shows whatever title the
        // branches above set (or the earlier title when none matched), inserted into the format
        // string.
        mSetMessageTvTips.setText(String.format("%s时，接受消息的范围", titleViews.center_container_title_text.getText().toString()));
    }

    @OnClick({R.id.set_message_rl_accept_all_message, R.id.set_message_rl_accept_my_attend_message, R.id.set_message_sw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_message_rl_accept_my_attend_message:
                if ("Follow".equals(mMessageSettingBean.openMethod)) return;
                mMessageSettingBean.openMethod = "Follow";
                changeUI();
                // The CheckBox passed only tells setMessageSetting which field to undo on failure:
                // any view other than the switch means openMethod.
                setMessageSetting(mSetMessageCbAttendMessage);
                break;
            case R.id.set_message_rl_accept_all_message:
                if ("All".equals(mMessageSettingBean.openMethod)) return;
                mMessageSettingBean.openMethod = "All";
                changeUI();
                setMessageSetting(mSetMessageCbAllMessage);
                break;
            case R.id.set_message_sw:
                // A CheckBox toggles itself before its click listener runs, so isChecked() here is
                // already the new state; turning the switch on gives true, which is then compared
                // with the stored isOpen.
                if (mMessageSettingBean.isOpen == mSetMessageSw.isChecked()) return;
                mMessageSettingBean.isOpen = mSetMessageSw.isChecked();
                changeUI();
                setMessageSetting(mSetMessageSw);
                break;
        }
    }

    private void changeUI() {
        // The controls are written only here, from the bean, so after each call they match it.
        mSetMessageSw.setChecked(mMessageSettingBean.isOpen);
        mSetMessageLl.setVisibility(mMessageSettingBean.isOpen ? View.VISIBLE : View.GONE);
        // Any openMethod other than "All", including null, is shown as "Follow".
        if ("All".equals(mMessageSettingBean.openMethod)) {
            mSetMessageTvAllMessage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));
            mSetMessageCbAllMessage.setChecked(true);
            mSetMessageCbAttendMessage.setChecked(false);
            mSetMessageTvAttendMessage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_3));
        } else {
            mSetMessageTvAllMessage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_3));
            mSetMessageCbAllMessage.setChecked(false);
            mSetMessageCbAttendMessage.setChecked(true);
            mSetMessageTvAttendMessage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));
        }
    }


    private void getMessageSetting() {
        // Each of the three callbacks hides the loading view again.
        showLoadingView();
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views can be touched.
        RetrofitUtils.getInstance().getMeServceRetrofit().getMessageSetting(mSetMessageType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<MessageSettingBean>() {
                    @Override
                    public void onSuccess(MessageSettingBean o) {
                        // The server's object replaces the default one, and later clicks mutate
                        // this instance.
                        mMessageSettingBean = o;
                        changeUI();
                        hideLoadingView();
                    }

                    @Override
                    public void onError(String message) {
                        // On error or failure the default bean stays and the controls are not
                        // redrawn.
                        super.onError(message);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();
                    }
                });
    }


    private void setMessageSetting(final CheckBox checkBox) {
        // Values are read from the controls, not the bean; this works because changeUI ran just
        // before, so the two agree.
        Map<String, String> params = new HashMap<>();
        // String concatenation sends "true" or "false".
        params.put("isOpen", mSetMessageSw.isChecked() + "");
        params.put("configType", mSetMessageType);
        // openMethod is sent only while the switch is on; turning it off for type "Follow" sends
        // isOpen="false" and configType="Follow" and nothing else.
        if (mSetMessageSw.isChecked()) {
            // After a click on the "Follow" row, changeUI has unchecked the all-messages box, so
            // this sends "Follow".
            params.put("openMethod", mSetMessageCbAllMessage.isChecked() ? "All" : "Follow");
        }
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().setMessageSetting(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String o) {
                        hideLoadingView();
                    }

                    // On error or failure the local change is reverted
                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // The undo toggles rather than restoring a saved value: a failed switch
                        // change flips isOpen back, and a failed choice flips openMethod between
                        // "All" and "Follow", for example from "Follow" back to "All".
                        if (checkBox.getId() == R.id.set_message_sw) {
                            mMessageSettingBean.isOpen = !mMessageSettingBean.isOpen;
                        } else {
                            mMessageSettingBean.openMethod = "All".equals(mMessageSettingBean.openMethod) ? "Follow" : "All";
                        }
                        // Redrawing also resets the switch that the user toggled.
                        changeUI();
                        hideLoadingView();
                    }


                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        // Same undo as in onError.
                        if (checkBox.getId() == R.id.set_message_sw) {
                            mMessageSettingBean.isOpen = !mMessageSettingBean.isOpen;
                        } else {
                            mMessageSettingBean.openMethod = "All".equals(mMessageSettingBean.openMethod) ? "Follow" : "All";
                        }
                        changeUI();
                        hideLoadingView();
                    }
                });
    }

}
