package com.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.apibean.FightOrderOut;
import com.dorraria.ykcs.ui.BaseActivity;

/**
 * The chat with a customer: opened on a grabbed instant order ("fight": the grab's answer, the customer and
 * the first message) or from a chat notification ("userId": the sender). isChating holds while it is open, so
 * no new order is offered meanwhile; the "com.im.endcall" broadcast (the customer ended) closes it.
 */
public class ChatActivity extends BaseActivity {

    public static boolean isChating;

    private final BroadcastReceiver mEndCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("msg");
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(ChatActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        isChating = true;
        TextView title = (TextView) findViewById(R.id.titlebar_title_tv);
        TextView message = (TextView) findViewById(R.id.tv_chat_message);
        String fight = getIntent().getStringExtra("fight");
        if (fight != null) {
            FightOrderOut order = JSON.parseObject(fight, FightOrderOut.class);
            title.setText(order.data.customer_nickname);
            message.setText(order.data.first_sentence != null ? order.data.first_sentence : order.data.message);
        } else {
            title.setText(getIntent().getStringExtra("userId"));
        }
        registerReceiver(mEndCall, new IntentFilter("com.im.endcall"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mEndCall);
        isChating = false;
    }
}
