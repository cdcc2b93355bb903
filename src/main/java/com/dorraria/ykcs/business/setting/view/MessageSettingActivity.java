/*
 * Shows the message and notification settings list and opens SetMessageActivity for whichever of
 * seven rows is tapped. onCreate binds the click handler after inflating the layout. onViewClicked
 * turns the tapped row's id into a type key and passes it in a Bundle.
 */
package com.dorraria.ykcs.business.setting.view;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;

/**
 * 消息及通知设置
 */
public class MessageSettingActivity extends RootActivity {

    /**
     * No presenter is created, because this screen only navigates.
     */
    @Override
    protected void createPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        // Binding has to follow setContentView, because the click targets are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        setTitle(R.string.message_setting_title);
    }

    @OnClick(value = {R.id.message_setting_rl_attend_me, R.id.message_setting_rl_praise_me_artical
            , R.id.message_setting_rl_comment_me_artical, R.id.message_setting_rl_collect_me_artical
            , R.id.message_setting_rl_forwarding_me_artical, R.id.message_setting_rl_reply_me_commnent
            , R.id.message_setting_rl_praise_me_commnent})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        // Each row id maps to one value under "set_message_type"; for example, tapping the reply
        // row sends "replyComment". An id outside these cases would open the next screen with an
        // empty bundle.
        switch (view.getId()) {
            case R.id.message_setting_rl_attend_me:
                bundle.putString("set_message_type", "Follow");
                break;
            case R.id.message_setting_rl_praise_me_artical:
                bundle.putString("set_message_type", "LikenumArticle");
                break;
            case R.id.message_setting_rl_comment_me_artical:
                bundle.putString("set_message_type", "CommentArticle");
                break;
            case R.id.message_setting_rl_collect_me_artical:
                bundle.putString("set_message_type", "CollectArticle");
                break;
            case R.id.message_setting_rl_forwarding_me_artical:
                bundle.putString("set_message_type", "ShareArticle");
                break;
            case R.id.message_setting_rl_reply_me_commnent:
                bundle.putString("set_message_type", "replyComment");
                break;
            case R.id.message_setting_rl_praise_me_commnent:
                bundle.putString("set_message_type", "LikenumComment");
                break;
        }
        goActivity(SetMessageActivity.class, bundle, false);
    }

}
