/*
 * Shows one message's title, time and content. launch passes each of them as an intent extra, and
 * onCreate reads them back into three text views.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.base.BaseActivity;

/**
 * One text message (a system message or a text push): its title, time and content.
 */
public class MessageDetailActivity extends BaseActivity {

    /**
     * The extra keys here must match those read in onCreate; an extra that is missing reads back
     * as null and shows as empty text.
     */
    public static void launch(Context context, String title, String time, String content) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        // onCreate never calls setContentView but finds the views right after super.onCreate, so
        // it relies on this layout already being set by then.
        return R.layout.activity_message_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is a fixed literal here, not a string resource.
        setTitle("消息详情");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
    }
}
