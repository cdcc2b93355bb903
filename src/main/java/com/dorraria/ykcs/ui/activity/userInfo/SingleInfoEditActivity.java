/*
 * One text-editing screen serves both phone and email. The caller's "type" intent extra picks the
 * title, hint and which user field is preloaded, and a clear icon empties the field.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.base.BaseActivity;

public class SingleInfoEditActivity extends BaseActivity{

    /**
     * Values the caller passes as the "type" extra; getIntExtra yields 0 when the extra is absent.
     */
    public static final int TYPE_EDIT_PHONE = 1;
    public static final int TYPE_EDIT_EMAIL = 2;

    @BindView(R.id.et_content)
    EditText et_content;


    private int type;
    @Override
    public int getContentViewId() {
        return R.layout.activity_single_info_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",0);
        switch (type){
            case TYPE_EDIT_PHONE://手机号码
                setTitle("手机号码");
                et_content.setHint("请输入手机号");
                et_content.setText(getLoginUser().phone);
                break;
            case TYPE_EDIT_EMAIL://邮箱
                setTitle("邮箱");
                et_content.setHint("请输入邮箱");
                et_content.setText(getLoginUser().email);
                break;
            // Any other type, including the missing-extra default 0, preloads the phone but sets
            // no title or hint.
            default:
                et_content.setText(getLoginUser().phone);
                break;
        }
        setTopRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @OnClick({R.id.img_clear})
    void viewClick(View view){
        switch (view.getId()){
            case R.id.img_clear:
                et_content.setText("");
                break;
        }
    }
}
