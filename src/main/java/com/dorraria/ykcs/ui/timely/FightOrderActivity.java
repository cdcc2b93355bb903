/*
 * Shows an incoming order offer, parsed from the JSON "extras" string on the launching intent, and
 * gives the user a 30-second window to grab or refuse it. A handler ticks once per second,
 * lowering a counter and finishing the screen when it reaches zero; a new intent resets the
 * counter and replaces the parsed offer. Grabbing posts the offer's fields in the background and,
 * on a "1" result with data, opens ChatActivity with the response serialized under "fight"; every
 * other outcome shows a toast and closes. Refusing posts the task id in the background and closes
 * at once.
 */
package com.dorraria.ykcs.ui.timely;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.im.ChatActivity;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BaseOut;
import com.dorraria.ykcs.http.apibean.ExtrasBean;
import com.dorraria.ykcs.http.apibean.FightOrderOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class FightOrderActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Public and static so it can be read without an instance; set true during setup and false in
     * onDestroy.
     */
    public static boolean isShow;

    /**
     * Raw JSON of the current offer; replaced by each new intent.
     */
    private String extras;

    /**
     * Seconds left before the screen closes itself; reset to 30 by setup and by each new intent.
     */
    private long mCountDown;

    /**
     * Offer fields used by both the grab and refuse requests; its message is also copied into a
     * successful grab response.
     */
    private ExtrasBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fightorder_activity);
        Init();
    }

    private void Init()
    {
        isShow = true;
        extras = getIntent().getStringExtra("extras");
        mCountDown = 30;
        mBean = JSON.parseObject(extras, ExtrasBean.class);
        findViewById(R.id.tv_fightorder_fight).setOnClickListener(this);
        findViewById(R.id.tv_fightorder_refuse).setOnClickListener(this);
        // Starts the countdown chain: the first tick arrives after one second and each tick posts
        // the next one.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        isShow = false;
        // Drops pending ticks so no tick runs or reschedules itself after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        // The running tick chain keeps going, so only the counter is reset; posting another
        // message here would make the screen count twice as fast.
        mCountDown = 30;
        // Reads getIntent(), which setIntent above has pointed at the new offer's intent.
        extras = getIntent().getStringExtra("extras");
        mBean = JSON.parseObject(extras, ExtrasBean.class);
    }

    // Counts down once per second and closes the screen when the time is up
    final Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Starting from 30, the first tick leaves 29 and reschedules; the thirtieth
                    // tick leaves 0 and finishes, about 30 seconds after the offer appeared.
                    mCountDown--;
                    if (mCountDown > 0)
                    {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    }
                    else
                    {
                        finish();
                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_fightorder_fight:
                // The screen stays open until the grab result arrives; onPostExecute always
                // finishes it.
                new FightOrderTask().execute("");
                break;
            case R.id.tv_fightorder_refuse:
                // The refusal is sent in the background while the screen finishes right away, so
                // its result is never shown.
                new RefuseOrderTask().execute("");
                finish();
                break;
        }

    }

    class FightOrderTask extends AsyncTask<String, String, Boolean>
    {
        private FightOrderOut mFightOrderOut;

        @Override
        protected void onPreExecute()
        {
            DialogUtils.create(FightOrderActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... arg0)
        {
            // Request body is a JSON object built from the parsed offer's fields.
            Map<String, String> param = new HashMap<String, String>();
            param.put("task_id", mBean.tid);
            param.put("task_version", mBean.v);
            param.put("customer_id", mBean.cid);
            param.put("customer_nickname", mBean.n);
            param.put("src_language", mBean.s);
            param.put("tar_language", mBean.t);
            mFightOrderOut = (FightOrderOut) HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_GRABTASK), JSON.toJSONString(param), FightOrderOut.class, FightOrderActivity.this);
            // A null response counts as a failed request.
            return mFightOrderOut == null ? false : true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            DialogUtils.dismiss();
            if (!result)
            {
                // Failed request: hint toast, then close.
                showToastShort(R.string.timely_fightorder_failhint);
                finish();
                return;
            }
            // Success needs result "1" (any case) and a data body; only then does the chat screen
            // open.
            if (mFightOrderOut.result.equalsIgnoreCase("1") && mFightOrderOut.data != null)
            {
                application.isOrderHistoryNet = false;
                Intent intent = new Intent(FightOrderActivity.this, ChatActivity.class);
                // Carries the offer's message into the response so the chat screen receives it
                // with the rest.
                mFightOrderOut.data.message = mBean.message;
                intent.putExtra("fight", JSON.toJSONString(mFightOrderOut));
                startActivity(intent);
                finish();
            }
            else
            {
                // Server answered but refused the grab; its own msg text is shown.
                Toast.makeText(FightOrderActivity.this, mFightOrderOut.msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Has no onPostExecute, so the true/false result is ignored.
     */
    class RefuseOrderTask extends AsyncTask<String, String, Boolean>
    {

        @Override
        protected Boolean doInBackground(String... params)
        {
            Map<String, String> param = new HashMap<String, String>();
            param.put("task_id", mBean.tid);
            param.put("task_version", SPManage.getUserid(FightOrderActivity.this));
            BaseOut nBaseOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_REFUSEORDER), JSON.toJSONString(param), BaseOut.class, FightOrderActivity.this);
            return nBaseOut == null ? false : true;
        }
    }
}
