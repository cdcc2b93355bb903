/*
 * Shows one translation task passed in as a JSON "data" extra, and lets the user type a
 * translation and submit it, give the task up, or report the task with an option from a list
 * fetched from the server. initView fills the screen by task type. Picture tasks load an image URI
 * at a computed aspect ratio, text tasks show the text, and voice tasks download the audio to a
 * cache file on a background thread whose percent updates reach the UI through myHandler. Playback
 * is driven by mVoiceState, which the download handler, playVoice, the MediaPlayer callbacks and
 * onStop all read or change. Submit and give-up run only after confirmation dialogs built in
 * initView, and each server reply counts as success only when its result field is "1".
 */
package com.dorraria.ykcs.helptrans;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JSPUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.comm.RoastAdapter;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.HelpTransBean;
import com.dorraria.ykcs.http.bean.RoastBean;
import com.dorraria.ykcs.http.result.GiveUpHelpTransResult;
import com.dorraria.ykcs.http.result.RoastListResult;
import com.dorraria.ykcs.http.result.SimpleTaskIdResult;
import com.dorraria.ykcs.http.result.SubmitHelpTransResult;
import com.dorraria.ykcs.timely.ShowBigImageActivity;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.DialogPush;
import com.dorraria.ykcs.widget.NumberProgressBar;
import com.dorraria.ykcs.widget.RippleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * The activity is its own click listener, and onClick picks the action by view id.
 */
public class HelpTransActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_back;
    private TextView tv_title,tv_content;
    private SimpleDraweeView img_content;
    private FrameLayout fl_voice;
    private RippleView rv_voice;
    private NumberProgressBar progress_voice;
    private ImageView img_voice;
    private ImageView img_send;
    private EditText et_trans;
    /**
     * Parsed from the intent in onCreate. When it stays null, initView fills no task views and
     * builds neither dialog, and the roast list is not fetched.
     */
    private HelpTransBean mHelpTransBean;
    /**
     * Both dialogs are created in initView only when a task was parsed; back presses and the back
     * image show giveupDialog.
     */
    private Dialog submitDialog,giveupDialog;
    /**
     * Cache file for a voice task, built from the application cache path, "helpTrans_", the task
     * id and the extension CommonUtil derives from the task's context URL, so each task keeps its
     * own file.
     */
    private String voicePath;
    private MediaPlayer mediaPlayer;
    /**
     * Voice states move DOWNLOADING to PREPARE when the download reaches 100 or the file already
     * exists, PREPARE to PLAYING in onPrepared, PLAYING and PAUSED back and forth on taps, and
     * back to PREPARE on completion, error or onStop.
     */
    private final int VOICE_STATE_DOWNLOADING = 1;
    private final int VOICE_STATE_PREPARE = 2;
    private final int VOICE_STATE_PLAYING = 3;
    private final int VOICE_STATE_PAUSED = 4;
    private int mVoiceState = VOICE_STATE_DOWNLOADING;
    /**
     * Taken from img_voice after play_voice_anim2 is set, and fetched again each time playback
     * starts or resumes, because setImageResource replaces the drawable.
     */
    private AnimationDrawable voiceAnimation;

    /**
     * Created only when the roast list comes back non-empty; rv_roast, the only button that shows
     * it, stays hidden until then.
     */
    private Dialog mDialogRoast;
    private ListView lv_roasst;
    private RoastAdapter mRoastAdapter;
    private RippleView rv_roast;

    private TextView tv_from_to,tv_gold;

    /**
     * Progress updates for the voice download are sent here from the download thread, so this
     * body runs on the main looper. At 100 percent the view changes are posted to the UI thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress_voice.setProgress(msg.arg1, false);
            // Only an exact 100 switches the voice area to the play button and marks the file
            // playable; a download whose last reported percent is below 100 leaves the state at
            // DOWNLOADING.
            if (msg.arg1 == 100) {
                HelpTransActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_voice.setVisibility(View.GONE);
                        rv_voice.setVisibility(View.VISIBLE);
                        mVoiceState = VOICE_STATE_PREPARE;
                    }
                });
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helptrans_activity);
        PageName="帮帮译答题";
        // The "data" extra carries the task as JSON, parsed with fastjson into HelpTransBean.
        String strBean = getIntent().getStringExtra("data");
        if(!TextUtils.isEmpty(strBean))
            mHelpTransBean = JSON.parseObject(strBean,HelpTransBean.class);
        initView();
        // The roast request sends the task's task_type, so it is made only when a task was parsed.
        if(mHelpTransBean!=null)
            getRoastData();
    }
    private void initView(){
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        findViewById(R.id.rv_rule).setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_content =(TextView) findViewById(R.id.tv_content);
        img_content =(SimpleDraweeView)findViewById(R.id.img_content);

        fl_voice =(FrameLayout) findViewById(R.id.fl_voice);
        progress_voice =(NumberProgressBar) findViewById(R.id.progress_voice);
        rv_voice =(RippleView) findViewById(R.id.rv_voice);
        img_voice =(ImageView) findViewById(R.id.img_voice);
        img_send =(ImageView)findViewById(R.id.img_send);
        img_send.setOnClickListener(this);
        // mHelpTransBean is null when the "data" extra is missing or empty.
        if(mHelpTransBean!=null)
            tv_title.setText(mHelpTransBean.question);

        et_trans = (EditText)findViewById(R.id.et_trans);

        rv_roast = (RippleView)findViewById(R.id.rv_roast);
        // Hidden until getRoastData receives a non-empty option list.
        rv_roast.setVisibility(View.GONE);
        rv_roast.setOnClickListener(this);

        tv_from_to =(TextView)findViewById(R.id.tv_from_to);
        tv_gold =(TextView)findViewById(R.id.tv_gold);
        if(mHelpTransBean!=null){
            // Builds a short direction label from the first character of each language name, e.g.
            // "English" and "中文" give "E-中"; a missing name leaves its side blank, giving "E-" or
            // "-".
            String from_to = "";
            if(!TextUtils.isEmpty(mHelpTransBean.source_language_name))
                from_to+=mHelpTransBean.source_language_name.substring(0,1);
            from_to+="-";
            if(!TextUtils.isEmpty(mHelpTransBean.target_language_name))
                from_to+=mHelpTransBean.target_language_name.substring(0,1);
            tv_from_to.setText(from_to);

            tv_gold.setText(mHelpTransBean.gold);
            // A task_type matching none of the three cases leaves the layout's default visibility.
            switch(mHelpTransBean.task_type) {
                case HelpTransBean.TASKTYPE_PICTURE: // picture task
                    img_content.setImageURI(Uri.parse(mHelpTransBean.context));
                    // The width-to-height ratio comes from the imgSize string, e.g. width 600 and
                    // height 800 give 0.75. It is divided only when the height is positive, and
                    // otherwise a fixed fallback ratio is used.
                    if(CommonUtil.getHeightBySizeString(mHelpTransBean.imgSize)>0){
                        float ratio=(float)CommonUtil.getWidthBySizeString(mHelpTransBean.imgSize)/CommonUtil.getHeightBySizeString(mHelpTransBean.imgSize);
                        img_content.setAspectRatio(ratio);
                    } else {
                        img_content.setAspectRatio(0.75103736f);
                    }
                    // Tapping the image opens the full-size viewer with the same URL, passed as
                    // "remotepath".
                    img_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent=new Intent(HelpTransActivity.this, ShowBigImageActivity.class);
                            intent.putExtra("remotepath",mHelpTransBean.context);
                            startActivity(intent);
                        }
                    });
                    break;
                case HelpTransBean.TASKTYPE_TEXT: // text task
                    // Text tasks show the text view and hide the image view.
                    tv_content.setVisibility(View.VISIBLE);
                    img_content.setVisibility(View.GONE);
                    tv_content.setText(mHelpTransBean.context);
                    break;
                case HelpTransBean.TASKTYPE_VOICE: // voice task
                    img_content.setVisibility(View.GONE);
                    fl_voice.setVisibility(View.VISIBLE);
                    progress_voice.setVisibility(View.VISIBLE);
                    rv_voice.setVisibility(View.GONE);
                    voicePath=MApplication.mApplication.sdCardImageCachePath+"helpTrans_"+mHelpTransBean.task_id+ CommonUtil.getFileExtsByUrlOrFileName(mHelpTransBean.context);
                    final File voiceFile=new File(voicePath);
                    // An existing file counts as fully downloaded and playable at once; file size
                    // and completeness are not checked, and a failed download deletes its file.
                    if(voiceFile.exists()){
                        mVoiceState =VOICE_STATE_PREPARE;
                        progress_voice.setVisibility(View.GONE);
                        rv_voice.setVisibility(View.VISIBLE);
                    } else {
                        mVoiceState=VOICE_STATE_DOWNLOADING;
                        // Neither download callback touches views directly: progress goes through
                        // myHandler and the failure toast through runOnUiThread.
                        Thread downloadVoiceThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpCore.downLoadFile(mHelpTransBean.context, voicePath, new HttpCore.DownLoadFileListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onDowning(int percent) {
                                        Message msg = new Message();
                                        msg.arg1 = percent;
                                        // The message is queued to the main looper, so the
                                        // handler body runs on the UI thread for every percent
                                        // update.
                                        myHandler.sendMessage(msg);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onFailed(Exception ex) {
                                        // Removing the partial file makes the next open of this
                                        // task download again, rather than take the partial file
                                        // as complete at the existence check.
                                        voiceFile.delete();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(HelpTransActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        downloadVoiceThread.start();
                    }
                    // Set in both branches; playVoice decides from mVoiceState what a tap does.
                    rv_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playVoice();
                        }
                    });
                    break;
            }
            // The negative button carries the submit action, and the positive one only closes the
            // dialog so the user can keep editing; submit runs its own login and input checks.
            submitDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.sureto_submit)
                    .setPositiveButton(R.string.returnto_translation,null)
                    .setNegativeButton(R.string.submit_translation, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit();
                        }
                    })
                    .create();
            // Confirming sends the give-up request and closes the screen without waiting for the
            // server's reply.
            giveupDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.sureto_giveup_translation)
                    .setPositiveButton(R.string.returnto_translation,null)
                    .setNegativeButton(R.string.sureto_giveup, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            giveup();
                            finish();
                        }
                    })
                    .create();
        }
    }

    /**
     * Posts the default parameters plus task_type as a JSON body. On result "1" with a non-empty
     * list it builds the roast dialog and reveals rv_roast; network errors and other results leave
     * the button hidden with no message.
     */
    private void getRoastData() {
        Map<String, Object> params = HttpCore.getDefaultParam(this);
        params.put("task_type", mHelpTransBean.task_type);
        String strparam=JSON.toJSONString(params);
        JCall.JsonResultRequest(Request.Method.POST,Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GET_ROASTLIST),strparam,
                RoastListResult.class, new Response.Listener<RoastListResult>() {
                    @Override
                    public void onResponse(RoastListResult response) {
                        if("1".equalsIgnoreCase(response.result)){
                            ArrayList<RoastBean> list = response.data;
                            if(list!=null&&list.size()>0){
                                initRoastDialog(list);
                                rv_roast.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });

    }
    /**
     * Builds a bottom push dialog listing the roast options. A tapped item's code is submitted 300
     * ms later and the dialog is then dismissed.
     */
    private void initRoastDialog(ArrayList<RoastBean> list) {
        mDialogRoast = DialogPush.createPushDialog(this, R.layout.helptask_roast_dialog, R.style.DialogStyle_PushBottom);
        mDialogRoast.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogRoast.dismiss();
            }
        });

        lv_roasst = (ListView)mDialogRoast.findViewById(R.id.lv_roast);
        mRoastAdapter = new RoastAdapter(list);
        lv_roasst.setAdapter(mRoastAdapter);
        lv_roasst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The flag lets repeated taps within the 300 ms delay send one roast only; it is
                // cleared once the delayed task has queued the request.
                if(!isSubmitingRoast) {
                    isSubmitingRoast = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // position is captured as final, so the delayed task reads the item
                            // that was tapped.
                            submitRoast(((RoastBean) mRoastAdapter.getItem(position)).code);
                            mDialogRoast.dismiss();
                            isSubmitingRoast=false;
                        }
                    }, 300);
                }
            }
        });
    }
    /**
     * Guards only the delay window before the request is queued, not the network round trip.
     */
    private boolean isSubmitingRoast=false;
    /**
     * Needs a logged-in user per getUserStatus, and sends userId, task_id and the option code. The
     * screen closes only when the result is "1" and the returned task_id equals this task's, so a
     * "1" for another task does nothing.
     */
    private void submitRoast(String code) {
        if(!getUserStatus()) {
            Toast.makeText(this, R.string.have_not_login, Toast.LENGTH_SHORT).show();
        } else {
            Map<String, Object> params = HttpCore.getDefaultParam(this);
            params.put("userId", MApplication.mApplication.mUserBean.userId);
            params.put("task_id", mHelpTransBean.task_id);
            params.put("code",code);
            String strparam=JSON.toJSONString(params);
            com.dorraria.ykcs.http.JCall.JsonResultRequest(Request.Method.POST,Conf.Url.GetUrLPath(Conf.Url.HTTPURL_SUBMIT_ROAST),strparam,
                    SimpleTaskIdResult.class, new Response.Listener<SimpleTaskIdResult>() {
                        @Override
                        public void onResponse(SimpleTaskIdResult response) {
                            if("1".equalsIgnoreCase(response.result)){
                                if(response.data.task_id.equals(mHelpTransBean.task_id)){
                                    Toast.makeText(HelpTransActivity.this,R.string.roast_success,Toast.LENGTH_SHORT).show();
                                    rv_roast.setVisibility(View.GONE);
                                    finish();
                                }
                            }else{
                                DialogProgress.dismiss();
                                Toast.makeText(HelpTransActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            DialogProgress.dismiss();
                            Toast.makeText(HelpTransActivity.this, R.string.net_error_try_again, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Runs the login check first, then checkInput. The progress dialog is shown before the request
     * and dismissed on a failed result or a network error. On success the server's data.msg is
     * toasted and the screen finishes.
     */
    private void submit(){
        if(!getUserStatus())
            Toast.makeText(this,R.string.have_not_login,Toast.LENGTH_SHORT).show();
        else if(checkInput()) {
            DialogProgress.show(this);
            Map<String, Object> params = HttpCore.getDefaultParam(this);
            params.put("task_id", mHelpTransBean.task_id);
            params.put("userId", MApplication.mApplication.mUserBean.userId);
            params.put("answer", et_trans.getText());
            String strparam=JSON.toJSONString(params);
            com.dorraria.ykcs.http.JCall.JsonResultRequest(Request.Method.POST,Conf.Url.GetUrLPath(Conf.Url.HTTPURL_SUBMIT_HELPTRANS),strparam,
                    SubmitHelpTransResult.class, new Response.Listener<SubmitHelpTransResult>() {
                        @Override
                        public void onResponse(SubmitHelpTransResult response) {
                            if("1".equalsIgnoreCase(response.result)){
                                Toast.makeText(HelpTransActivity.this,response.data.msg,Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                DialogProgress.dismiss();
                                Toast.makeText(HelpTransActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Toast.makeText(HelpTransActivity.this, R.string.net_error_try_again, Toast.LENGTH_SHORT).show();
                            DialogProgress.dismiss();
                        }
                    });
        }
    }

    /**
     * Sends task_id and userId without a login check. It finishes the activity right after queuing
     * the request, so any reply toast appears while the screen is closing; a result other than "1"
     * shows nothing.
     */
    private void giveup(){
        Map<String, Object> params = HttpCore.getDefaultParam(this);
        params.put("task_id", mHelpTransBean.task_id);
        params.put("userId", MApplication.mApplication.mUserBean.userId);
        String strparam=JSON.toJSONString(params);
        JCall.JsonResultRequest(Request.Method.POST,Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GIVEUP_HELPTRANS),strparam,
                GiveUpHelpTransResult.class, new Response.Listener<GiveUpHelpTransResult>() {
                    @Override
                    public void onResponse(GiveUpHelpTransResult result) {
                        if("1".equalsIgnoreCase(result.result)){
                            Toast.makeText(HelpTransActivity.this,R.string.giveup_task_succeed,Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(HelpTransActivity.this,R.string.net_error_try_again,Toast.LENGTH_SHORT).show();
                    }
                });
        finish();
    }
    /**
     * Each tap moves along the voice state cycle: a toast while downloading, a fresh player from
     * PREPARE, pause from PLAYING, resume from PAUSED.
     */
    private void playVoice(){
        switch (mVoiceState){
            case VOICE_STATE_DOWNLOADING:
                Toast.makeText(HelpTransActivity.this,R.string.voice_file_is_downloading,Toast.LENGTH_SHORT).show();
                break;
            case VOICE_STATE_PREPARE:
                try{
                    Uri uri = Uri.parse(voicePath);
                    // The listeners are set before prepareAsync, so playback starts from the
                    // prepared callback.
                    if(mediaPlayer!=null)
                        mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(HelpTransActivity.this, uri);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Starts the frame animation and the audio together, then marks the
                            // state PLAYING so the next tap pauses.
                            img_voice.setImageResource(R.drawable.play_voice_anim2);
                            voiceAnimation= (AnimationDrawable) img_voice.getDrawable();
                            voiceAnimation.start();
                            mediaPlayer.start();
                            mVoiceState = VOICE_STATE_PLAYING;
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Resets the icon and releases the player. Returning to PREPARE makes
                            // the next tap build a new player from the cached file.
                            voiceAnimation.stop();
                            img_voice.setImageResource(R.drawable.icon_play_voice);
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mVoiceState = VOICE_STATE_PREPARE;
                        }
                    });
                    // A voice the player cannot read ends here, handled, so the error does not
                    // reach the completion listener, which expects a player that has played.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if(voiceAnimation!=null)
                                voiceAnimation.stop();
                            img_voice.setImageResource(R.drawable.icon_play_voice);
                            // Releases the failing player through the callback's own reference and
                            // returns to PREPARE so a later tap can retry.
                            mp.release();
                            mVoiceState = VOICE_STATE_PREPARE;
                            Toast.makeText(HelpTransActivity.this,R.string.play_fail,Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });
                    // Returns at once; the prepared, completion and error listeners carry on from
                    // here.
                    mediaPlayer.prepareAsync();
                }catch (IllegalStateException ex){
                    Toast.makeText(HelpTransActivity.this,R.string.play_fail,Toast.LENGTH_SHORT).show();
                }catch (IOException ex){
                    Toast.makeText(HelpTransActivity.this,R.string.play_fail,Toast.LENGTH_SHORT).show();
                }
                break;
            case VOICE_STATE_PLAYING:
                // Pausing keeps the player and its position, so PAUSED can resume with start.
                voiceAnimation.stop();
                img_voice.setImageResource(R.drawable.icon_play_voice);
                mediaPlayer.pause();
                mVoiceState = VOICE_STATE_PAUSED;
                break;
            case VOICE_STATE_PAUSED:
                // Resumes from the paused position and restarts the animation on a freshly fetched
                // drawable.
                mediaPlayer.start();
                img_voice.setImageResource(R.drawable.play_voice_anim2);
                voiceAnimation= (AnimationDrawable) img_voice.getDrawable();
                voiceAnimation.start();
                mVoiceState = VOICE_STATE_PLAYING;
                break;
        }
    }

    /**
     * onStop releases the player and returns a PLAYING or PAUSED state to PREPARE, so the next
     * tap creates a new player.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Closes any progress dialog left from submit so it does not outlive the visible screen.
        DialogProgress.dismiss();
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
            // Only PLAYING or PAUSED have a running or shown animation to reset; a player still
            // preparing is released with the state already at PREPARE.
            if(mVoiceState==VOICE_STATE_PLAYING||mVoiceState==VOICE_STATE_PAUSED){
                voiceAnimation.stop();
                img_voice.setImageResource(R.drawable.icon_play_voice);
                mVoiceState=VOICE_STATE_PREPARE;
            }
        }
    }

    /**
     * Back asks for confirmation through the give-up dialog instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        giveupDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                giveupDialog.show();
                break;
            case R.id.rv_rule:
                // The rule page opens after a 300 ms delay. Its URL is read from stored
                // preferences under "helpTransRuleUrl", and an empty value opens nothing.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        String ruleUrl= JSPUtils.get(HelpTransActivity.this,"helpTransRuleUrl","").toString();
                        if(!ruleUrl.equals("")){
                            Intent intent=new Intent();
                            intent.putExtra(WebActivity.EXTRA_TITLE,getString(R.string.help_trans_rule));
                            intent.putExtra(WebActivity.EXTRA_URL,ruleUrl);
                            intent.putExtra("pageName", "帮帮译规则");
                            intent.setClass(HelpTransActivity.this, WebActivity.class);
                            startActivity(intent);
                        }
                    }
                }, 300);
                break;
            case R.id.rv_roast:
                // Reachable only after the roast list loaded, since rv_roast stays hidden until
                // then.
                mDialogRoast.show();
                break;
            case R.id.img_send:
                // The send image shows the confirmation without checking input; submit checks it
                // after the user confirms, while rv_submit checks before showing the dialog.
                submitDialog.show();
                break;
            case R.id.rv_submit:
                if(checkInput())
                    submitDialog.show();
                break;

            case R.id.pic:
                // Opens the same full-size viewer as the image tap set up in initView.
                Intent intent=new Intent(HelpTransActivity.this, ShowBigImageActivity.class);
                intent.putExtra("remotepath",mHelpTransBean.context);
                startActivity(intent);
                break;
            case R.id.rl_voice:
                // Routes to the same state-driven playback as the rv_voice tap.
                playVoice();
                break;
        }
    }
    /**
     * Rejects text that is empty or only whitespace, and text over 500 characters. The length
     * counts the untrimmed text, so 498 characters plus three trailing spaces, 501 in all, are
     * rejected. Each rejection shows its own toast.
     */
    private boolean checkInput(){
        String data=et_trans.getText().toString();
        if(TextUtils.isEmpty(data.trim())){
            Toast.makeText(this,R.string.translation_empty,Toast.LENGTH_SHORT).show();
            return false;
        } else if(data.length()>500) {
            Toast.makeText(this,R.string.translation_content_too_long,Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
