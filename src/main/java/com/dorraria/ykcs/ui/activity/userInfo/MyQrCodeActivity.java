/*
 * Shows the logged-in user's avatar and a QR code image, both loaded by URI into Fresco
 * SimpleDraweeViews.
 */
package com.dorraria.ykcs.ui.activity.userInfo;

import android.os.Bundle;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.base.BaseActivity;

public class MyQrCodeActivity extends BaseActivity{

    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.sdv_qrcode)
    SimpleDraweeView sdv_qrcode;


    @Override
    public int getContentViewId() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的二维码");
        sdv_header.setImageURI(getLoginUser().headPhoto);
        // The QR image address is a constant string, while the avatar above comes from
        // getLoginUser().
        sdv_qrcode.setImageURI("http://files.example/upload/qrcode/2017083002092359a65693cf552641_1.png");
    }
}
