/*
 * Shows a finished help-translation task. launch passes the task id as an extra; onCreate reads
 * it, and initData posts it with the default parameters to the task-detail endpoint. On a result
 * of "1" the returned bean is stored, and refresh fills the source-language row and reveals the
 * picture, text or voice panel according to the task type. Tapping the picture opens a full-size
 * viewer, and tapping the voice panel plays the bean's context as audio. isPlayingVoice and
 * mPlayer are shared by playVoice, its completion listener and onDestroy. An empty task id skips
 * both the view lookup and the request, leaving the bare layout.
 */
package com.dorraria.ykcs.helptrans;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.HelpTransBean;
import com.dorraria.ykcs.http.result.HelpTransTaskDetailResult;
import com.dorraria.ykcs.timely.ShowBigImageActivity;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.RippleView;

import java.util.Map;

public class HelpTransCompletedActivity extends BaseActivity implements View.OnClickListener {
    private View sourcelanguageicon;
    private SimpleDraweeView pic;
    /**
     * Filled only by a successful detail response; refresh, playVoice and onClick all read it.
     */
    private HelpTransBean mHelpTransBean;
    private TextView tv_sourcelanguage;
    private TextView pic_notic;
    private TextView tv_text;
    private RippleView rl_voice;
    private TextView tv_answer;
    private RelativeLayout rl_pic;
    private RelativeLayout rl_text;
    private TextView tv_voice;
    private TextView sourcefrom;
    private ImageView iv_voice;
    /**
     * True from the start of playVoice until its player completes or fails to load; onClick reads
     * it to ignore taps while a voice plays.
     */
    private boolean isPlayingVoice = false;
    private AnimationDrawable voiceAnimation;
    /**
     * The player now playing, kept so onDestroy can release it if the screen closes mid-playback;
     * null when idle.
     */
    private MediaPlayer mPlayer;

    /**
     * The int id travels as a string extra, so a task id of 42 arrives as "42".
     */
    public static void launch(Context launchcontext, int task_id) {
        Intent intent = new Intent(launchcontext, HelpTransCompletedActivity.class);
        // onCreate reads the id with getStringExtra
        intent.putExtra("task_id", String.valueOf(task_id));
        launchcontext.startActivity(intent);
    }

    private String mTask_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helptrans_completed_activity);
        // Null when the screen is started without the extra; the checks in initView and initData
        // then skip all work.
        mTask_id = getIntent().getStringExtra("task_id");
        // initView must run before initData, because refresh, which runs from the response, uses
        // the views it finds.
        initView();
        initData();
    }

    private void initView() {
        restoreActionBar(R.string.pay_mini_task);
        if (!TextUtils.isEmpty(mTask_id)) {
            // Only the views shared by every task type are looked up here; the panel views wait
            // for refresh, which knows the type.
            tv_sourcelanguage = (TextView) findViewById(R.id.tv_sourcelanguage);
            sourcelanguageicon = findViewById(R.id.sourcelanguageicon);
            tv_answer = (TextView) findViewById(R.id.tv_answer);
        }
    }

    public void initData() {
        if (!TextUtils.isEmpty(mTask_id)) {
            Map<String, Object> param = HttpCore.getDefaultParam(this);
            // Replaces the userId from the defaults, which is empty when no user is set, with the
            // signed-in user's id.
            param.put("userId", MApplication.mApplication.mUserBean.userId);
            param.put("task_id", mTask_id);
            String strparam = JSON.toJSONString(param);
            // The body is the parameter map as JSON text, and JCall parses the answer into
            // HelpTransTaskDetailResult.
            JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GETHELPTRANSTASKDETAIL), strparam, HelpTransTaskDetailResult.class, new Response.Listener<HelpTransTaskDetailResult>() {
                @Override
                public void onResponse(HelpTransTaskDetailResult helpTransTaskDetailResult) {
                    // Only a result of "1", case ignored, counts as success; any other result
                    // leaves the screen as it is.
                    if ("1".equalsIgnoreCase(helpTransTaskDetailResult.result)) {
                        mHelpTransBean = helpTransTaskDetailResult.data;
                        refresh();
                        DialogProgress.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    DialogProgress.dismiss();
                    // Any network or parse error ends in the same retry toast.
                    Toast.makeText(HelpTransCompletedActivity.this, R.string.net_error_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void refresh() {
        if (mHelpTransBean != null) {
            // The language name is mapped first to a language id and then to a background, so the
            // icon follows source_language_name.
            sourcelanguageicon.setBackgroundResource(CommonUtil.getLanBgResIdByLanId(CommonUtil.getLanguageIdByName(this, mHelpTransBean.source_language_name)));
            tv_sourcelanguage.setText(mHelpTransBean.source_language_name);
            // A task_type outside the three constants leaves every panel hidden.
            switch (mHelpTransBean.task_type) {
                case HelpTransBean.TASKTYPE_PICTURE:
                    rl_pic = (RelativeLayout) findViewById(R.id.rl_pic);
                    pic = (SimpleDraweeView) findViewById(R.id.pic);
                    pic_notic = (TextView) findViewById(R.id.pic_notic);
                    rl_pic.setVisibility(View.VISIBLE);
                    // For picture tasks, context holds the image address and question holds the
                    // caption.
                    pic.setImageURI(Uri.parse(mHelpTransBean.context));
                    // An aspect ratio of 2 makes the image half as tall as it is wide.
                    pic.setAspectRatio(2f);
                    pic.setOnClickListener(this);
                    pic_notic.setText(mHelpTransBean.question);
                    break;
                case HelpTransBean.TASKTYPE_TEXT:
                    rl_text = (RelativeLayout) findViewById(R.id.rl_text);
                    tv_text = (TextView) findViewById(R.id.tv_text);
                    rl_text.setVisibility(View.VISIBLE);
                    tv_text.setText(mHelpTransBean.context);
                    break;
                // For voice tasks, context holds the audio address; nothing plays until the panel
                // is tapped.
                case HelpTransBean.TASKTYPE_VOICE:
                    rl_voice = (RippleView) findViewById(R.id.rl_voice);
                    rl_voice.setVisibility(View.VISIBLE);
                    tv_voice = (TextView) findViewById(R.id.tv_voice);
                    rl_voice.setOnClickListener(this);
                    iv_voice = (ImageView) findViewById(R.id.iv_voice);
                    break;
            }
        }
    }

    private void playVoice() {
        isPlayingVoice = true;
        Uri uri = Uri.parse(mHelpTransBean.context);
        // create returns a player that is already prepared, so start can follow without a prepare
        // step.
        final MediaPlayer player = MediaPlayer.create(this, uri);
        // create gives no player when the voice cannot be loaded; the tap is then free again.
        if (player == null) {
            isPlayingVoice = false;
            Toast.makeText(this, R.string.play_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        mPlayer = player;
        // On completion the animation stops and the player is released and cleared, so the next
        // tap can play again.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voiceAnimation.stop();
                player.release();
                mPlayer = null;
                isPlayingVoice = false;
            }
        });
        // The animation drawable is set again on each play so that getDrawable returns it for
        // starting.
        iv_voice.setImageResource(R.drawable.play_voice_anim);
        voiceAnimation = (AnimationDrawable) iv_voice.getDrawable();
        voiceAnimation.start();
        player.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases a player that is still running when the screen goes away; a finished player has
        // already cleared mPlayer.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic:
                Intent intent = new Intent(this, ShowBigImageActivity.class);
                // The viewer gets the picture address under the key "remotepath".
                intent.putExtra("remotepath", mHelpTransBean.context);
                startActivity(intent);
                break;
            case R.id.rl_voice:
                // Taps during playback are ignored, so at most one player from this screen plays
                // at a time.
                if (!isPlayingVoice) {
                    playVoice();
                }
                break;
        }
    }
}
