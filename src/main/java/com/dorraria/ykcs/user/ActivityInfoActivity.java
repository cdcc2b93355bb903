package com.dorraria.ykcs.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseWebviewActivity;

/**
 * 活动详情：标题 "title"，网页 "activityurl"
 */
public class ActivityInfoActivity extends BaseWebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        ClassName = "ActivityInfoActivity";
        PageName = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(PageName);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadUrl(Conf.Url.getCompleteUrl(getIntent().getStringExtra("activityurl")));
    }
}
