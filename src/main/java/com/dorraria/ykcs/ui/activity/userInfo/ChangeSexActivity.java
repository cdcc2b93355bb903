/*
 * Gender screen that preselects the man or woman radio button from the logged-in user's sex value
 * and puts a save text action in the top bar.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.UserBean;
import com.dorraria.ykcs.ui.base.BaseActivity;

public class ChangeSexActivity extends BaseActivity{


    @BindView(R.id.rb_man)
    RadioButton rb_man;
    @BindView(R.id.rb_woman)
    RadioButton rb_woman;

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_sex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("性别");
        // Two separate checks rather than if/else, so a sex value that matches neither constant
        // leaves both buttons unchecked.
        if(getLoginUser().sex==UserBean.SEX_BOY){
            rb_man.setChecked(true);
        }
        if(getLoginUser().sex==UserBean.SEX_GIRL){
            rb_woman.setChecked(true);
        }
        setTopRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
