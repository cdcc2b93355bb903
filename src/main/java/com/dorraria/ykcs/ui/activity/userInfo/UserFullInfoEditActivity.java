/*
 * Profile overview screen. init() copies the logged-in user's fields into the labels once at
 * creation, and each row tap is delayed 300 ms, then mapped by view id to its edit screen. Phone
 * and email both open SingleInfoEditActivity with a type extra, and other rows open dedicated
 * activities through gotoActivity. clickFlag is set on the first tap and cleared only when the
 * delayed task runs, so taps within that window are dropped.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.UserBean;
import com.dorraria.ykcs.ui.base.BaseActivity;

public class UserFullInfoEditActivity extends BaseActivity{

    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_language)
    TextView tv_language;
    @BindView(R.id.tv_interesting)
    TextView tv_interesting;
    @BindView(R.id.tv_goodAt)
    TextView tv_goodAt;
    @BindView(R.id.tv_honor)
    TextView tv_honor;
    @BindView(R.id.tv_lv)
    TextView tv_lv;

    /**
     * True while a delayed click is pending. The no-argument Handler posts to the thread that
     * created it, so this field is read and written on the main thread.
     */
    private boolean clickFlag;
    @Override
    public int getContentViewId() {
        return R.layout.activity_user_info_edit_full;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户中心");
        init();
    }

    /**
     * Reads the user once. Changes made on child screens show here only if init runs again, and in
     * the shown code it is called only from onCreate.
     */
    private void init(){
        sdv_header.setImageURI(getLoginUser().headPhoto);
        tv_nickname.setText(getLoginUser().nickName);
        tv_username.setText(getLoginUser().userName);
        tv_phone.setText(getLoginUser().phone);
        tv_email.setText(getLoginUser().email);
        // Any sex value other than SEX_BOY, including an unset one, displays 女.
        tv_sex.setText(getLoginUser().sex==UserBean.SEX_BOY?"男":"女");
        tv_birthday.setText(getLoginUser().birthday );
        tv_address.setText( "" );
        tv_language.setText(getLoginUser().skilledLang);
        tv_interesting.setText("");
        tv_goodAt.setText("");
        tv_honor.setText("" );
        tv_lv.setText(Config.getLvName(getLoginUser().userGrade));
    }
    /**
     * Literal resource id integers; they must match the R.id constants tested in the switch, or a
     * tap is delayed but matches no case.
     */
    @OnClick({2131624131,2131624132,2131624133,2131624135,2131624136,2131624137,2131624139,2131624141,
    2131624143,2131624145,2131624146,2131624148,2131624149,2131624151,2131624153,2131624155
    })
    void viewClick(View view){
        if(!clickFlag){
            clickFlag = true;
            // Copied to a final local because the anonymous Runnable runs later and can only
            // capture final values.
            final int viewId = view.getId();
            // debounce: handle the click after a short delay and ignore clicks in between
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before dispatch, so the next tap is accepted even if the started
                    // screen fails to open.
                    clickFlag = false;
                    Intent intent = new Intent();
                    switch (viewId){
                        case R.id.sdv_header://头像

                            break;
                        case R.id.rv_username://登录账户
                            gotoActivity(ChangeUserNameActivity.class);
                            break;
                        case R.id.rv_nickname://昵称

                            break;
                        case R.id.rv_qrcode://我的二维码
                            gotoActivity(MyQrCodeActivity.class);
                            break;
                        case R.id.rv_phone://手机号码
                            // Example: the phone row starts SingleInfoEditActivity with type 1,
                            // which preloads the user's phone; the email row sends 2 and preloads
                            // the email.
                            intent.setClass(UserFullInfoEditActivity.this,SingleInfoEditActivity.class);
                            intent.putExtra("type",SingleInfoEditActivity.TYPE_EDIT_PHONE);
                            startActivity(intent);
                            break;
                        case R.id.rv_email://邮箱
                            intent.setClass(UserFullInfoEditActivity.this,SingleInfoEditActivity.class);
                            intent.putExtra("type",SingleInfoEditActivity.TYPE_EDIT_EMAIL);
                            startActivity(intent);
                            break;
                        case R.id.rv_sex://性别
                            gotoActivity(ChangeSexActivity.class);
                            break;
                        case R.id.rv_birthday://出生日期
                            break;
                        case R.id.rv_address://地址
                            gotoActivity(ChangeAddressActivity.class);
                            break;
                        case R.id.rv_language://语言
                            break;
                        case R.id.rv_interesting://兴趣所在

                            break;
                        case R.id.rv_goodAt://特长

                            break;
                        case R.id.rv_honor://学术荣誉

                            break;

                    }
                }
            },300);

        }
    }
}
