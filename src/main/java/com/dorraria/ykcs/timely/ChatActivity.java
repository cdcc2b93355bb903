package com.dorraria.ykcs.timely;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jsoft.jfk.utils.JSPUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.JCall;
import com.dorraria.ykcs.http.bean.TimelyBean;
import com.dorraria.ykcs.http.result.SimpleBooleanResult;

import java.util.Map;

/**
 * 即时译对话：客户的首句、语种、剩余时间；挂断时结束服务器上的对话。
 * "fight" 为对话的 JSON（TimelyBean），duration 为剩余秒数，用完即结束。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private TimelyBean mTimely;
    private TextView tv_time_left;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timely_chat_activity);
        ClassName = "ChatActivity";
        PageName = Conf.MAT.PAGE_NAME_TIMELY;
        restoreActionBar(R.string.timely_translation);
        mTimely = JSON.parseObject(getIntent().getStringExtra("fight"), TimelyBean.class);

        ((TextView) findViewById(R.id.tv_sourceLan)).setText(JSPUtils.get(this, "timelySourceLan", "").toString());
        ((TextView) findViewById(R.id.tv_targetLan)).setText(JSPUtils.get(this, "timelyTargetLan", "").toString());
        ((TextView) findViewById(R.id.tv_first_sentence)).setText(mTimely.first_sentence);
        tv_time_left = (TextView) findViewById(R.id.tv_time_left);
        findViewById(R.id.btn_hangup).setOnClickListener(this);

        mTimer = new CountDownTimer(mTimely.duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time_left.setText(getString(R.string.time_left_seconds, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                hangUp();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_hangup) {
            hangUp();
        }
    }

    /** Ends the conversation on the server, then leaves. */
    private void hangUp() {
        mTimer.cancel();
        Map<String, Object> params = HttpCore.getDefaultParam(this);
        params.put("conversation_id", mTimely.conversation_id);
        params.put("userId", MApplication.mApplication.mUserBean.userId);
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_HANGUP_TIMELY),
                JSON.toJSONString(params), SimpleBooleanResult.class, new Response.Listener<SimpleBooleanResult>() {
                    @Override
                    public void onResponse(SimpleBooleanResult response) {
                        if (!"1".equalsIgnoreCase(response.result)) {
                            Toast.makeText(ChatActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ChatActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }
}
