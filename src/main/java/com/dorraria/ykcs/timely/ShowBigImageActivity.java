/*
 * Shows one remote image full screen. The "remotepath" extra is turned into a complete address and
 * loaded into a Fresco drawee view, and a tap on the image closes the screen.
 */
package com.dorraria.ykcs.timely;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;

/**
 * 查看大图：整屏显示 "remotepath" 的图片，点击关闭
 */
public class ShowBigImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_image_activity);
        PageName = Conf.MAT.PAGE_NAME_SHOW_BIG_IMAGE;
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.image);
        // The extra is passed through Conf.Url.getCompleteUrl before it is parsed into the Uri
        // that the drawee view loads.
        image.setImageURI(Uri.parse(Conf.Url.getCompleteUrl(getIntent().getStringExtra("remotepath"))));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
