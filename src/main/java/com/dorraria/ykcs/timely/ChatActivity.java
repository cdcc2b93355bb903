/*
 * Runs the screen for a live translation call. It parses the conversation from the intent and
 * shows the two languages kept in shared preferences along with the customer's first sentence. It
 * then starts a one-second tick that shows the elapsed seconds and counts them up. Hanging up
 * stops the tick, posts the conversation and user IDs to the hang-up endpoint, and closes the
 * screen in every outcome: a successful answer, a refused one, or a network error. onDestroy also
 * removes the tick, so leaving the screen without hanging up stops the counting as well.
 */
package com.dorraria.ykcs.timely;

import android.os.Bundle;
import android.os.Handler;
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
 * 即时译对话：客户的首句、语种、已用时间；挂断时结束服务器上的对话。
 * "fight" 为对话的 JSON（TimelyBean），duration 为已用秒数（新接的为 0，续接的大于 0），每秒加一，直到挂断。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parsed in onCreate before the first tick runs; the tick both reads and changes its duration,
     * so it must be set before mTick.run().
     */
    private TimelyBean mTimely;
    private TextView tv_time_left;
    private final Handler mHandler = new Handler();
    /**
     * A self-reposting tick on this activity's Handler. It keeps running until removeCallbacks is
     * called with it.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The post-increment shows the current value and then adds one. A resumed call with
            // duration 30 shows 30 at once, 31 a second later, and so on.
            tv_time_left.setText(getString(R.string.time_used_seconds, mTimely.duration++));
            // Reposting here makes one run start an endless chain, which only hangUp or onDestroy
            // ends.
            mHandler.postDelayed(this, 1000);
        }
    };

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
        // Runs the first tick right away, so the elapsed time appears at once instead of after one
        // second.
        mTick.run();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_hangup) {
            hangUp();
        }
    }

    /** Ends the conversation on the server, then leaves. */
    private void hangUp() {
        // Stops the clock before the request, so the shown time no longer grows while the server
        // answers.
        mHandler.removeCallbacks(mTick);
        Map<String, Object> params = HttpCore.getDefaultParam(this);
        params.put("conversation_id", mTimely.conversation_id);
        params.put("userId", MApplication.mApplication.mUserBean.userId);
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_HANGUP_TIMELY),
                JSON.toJSONString(params), SimpleBooleanResult.class, new Response.Listener<SimpleBooleanResult>() {
                    @Override
                    public void onResponse(SimpleBooleanResult response) {
                        // Only a result of "1", case ignored, counts as success. Any other result
                        // shows the server's message, and the screen still closes.
                        if (!"1".equalsIgnoreCase(response.result)) {
                            Toast.makeText(ChatActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error also closes the screen after the toast, even though the
                        // server may not have ended the conversation.
                        Toast.makeText(ChatActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Covers leaving by any other route than the hang-up button; without it the tick would
        // keep reposting itself on the Handler.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }
}
