/*
 * Required-profile form with a birthday field, sex radio buttons and a vertical list of every
 * language from Config.getAllLanguage, shown through DialogSetLanguageAdapter. Taps on birthday,
 * save and close share the same 300 ms delayed handling guarded by clickFlag, and close finishes
 * the activity.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.LanguageBean;
import com.dorraria.ykcs.ui.adapter.DialogSetLanguageAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;

import java.util.ArrayList;

public class UserInfoNecessaryEditActivity extends BaseActivity{


    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rb_man)
    RadioButton rb_man;
    @BindView(R.id.rb_woman)
    RadioButton rb_woman;

    private boolean clickFlag;
    @Override
    public int getContentViewId() {
        return R.layout.activity_user_info_necessary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        // Vertical and not reversed, so languages appear top to bottom in the order the list holds
        // them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);


        ArrayList<LanguageBean> lans = Config.getAllLanguage();

        DialogSetLanguageAdapter adapter = new DialogSetLanguageAdapter(this,lans);
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.tv_birthday,R.id.btn_save,R.id.btn_close})
    void viewClick(final View view){
        if(!clickFlag){
            // Set before posting, so further taps during the 300 ms wait are ignored until the
            // runnable clears it.
            clickFlag = true;
            final int viewId = view.getId();
            // debounce: handle the click after a short delay and ignore clicks in between
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickFlag = false;
                    switch (viewId){
                        case R.id.tv_birthday://出生日期

                            break;
                        case R.id.btn_save://保存

                            break;
                        case R.id.btn_close://关闭
                            // finish runs only after the delay, so the screen stays visible for
                            // about 300 ms after the close tap.
                            finish();
                            break;

                    }
                }
            },300);

        }
    }
}
