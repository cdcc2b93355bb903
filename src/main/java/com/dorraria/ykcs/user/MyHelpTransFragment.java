/*
 * Shows the current user's help-translation tasks as a paged, pull-to-refresh list, and lets the
 * user open picture tasks full size or download and play voice tasks in a dialog. ListController
 * drives the paging: it calls onLoadData with a Pager, and the Volley reply hands the page's list,
 * or null on failure, back through onRefreshUI, which fills MyTaskAdapter. Tapping a voice row
 * stores its position in mCurrentIndex, shows the dialog and calls downLoadVoiceFile. That method
 * either finds the cached file or downloads it on a worker thread that reports progress to
 * myHandler. mVoiceState is shared by the handler, the click handlers and the MediaPlayer
 * listeners, and it decides what the dialog's play button does next: warn, prepare, pause or
 * resume.
 */
package com.dorraria.ykcs.user;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.baseelement.BaseRecyclerviewAdapter;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.HelpTransBean;
import com.dorraria.ykcs.http.result.GetHelpTransListResult;
import com.dorraria.ykcs.timely.ShowBigImageActivity;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.uitls.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.widget.NumberProgressBar;
import com.dorraria.ykcs.widget.RippleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class MyHelpTransFragment extends BaseFragment implements ListController.Callback<HelpTransBean>, View.OnClickListener{
    public static final String TAG = MyHelpTransFragment.class.getName();
    private SwipyRefreshLayout swipyRefreshLayout;
    private RecyclerView recyclerView;
    private MyTaskAdapter myTaskAdapter;
    private ListController<HelpTransBean> mListController;
    private AlertDialog mPlayVoiceDialog;  //播放语音对话框
    private ImageView img_voice;  //语音动画视图
    private ImageView img_close;  //关闭按钮
    private NumberProgressBar progress_voice;  //语音下载进度条
    private RippleView rv_voice;  //播放语音按钮
    private AnimationDrawable voiceAnimation;  //播放语音动画
    private MediaPlayer mediaPlayer; //媒体实例，播放语音
    private String voicePath; //用以保存语音文件地址

    /**
     * The four states form a cycle. DOWNLOADING lasts until progress reaches 100 or a cached file
     * is found, which gives PREPARE. From PREPARE, playVoice builds a player, which moves to
     * PLAYING once prepared. PLAYING and PAUSED swap on each tap, and completion, a playback error
     * or closing the dialog return to PREPARE.
     */
    private final int VOICE_STATE_DOWNLOADING = 1; //语音下载中
    private final int VOICE_STATE_PREPARE = 2;     //语音可以播放了
    private final int VOICE_STATE_PLAYING = 3;      //正在播放语音
    private final int VOICE_STATE_PAUSED = 4;    //播放语音暂停

    /**
     * Starting at DOWNLOADING means a tap on the play button before any download check has run
     * shows the downloading toast instead of trying to play.
     */
    private int mVoiceState = VOICE_STATE_DOWNLOADING; //语音播放的状态

    /**
     * Adapter position read by downLoadVoiceFile, which does nothing for values below zero; as an
     * int field it is 0 until a voice row is tapped.
     */
    private int mCurrentIndex; //标识当前点击的是哪一个条目

    /**
     * Receives download progress in arg1 as a percentage; at exactly 100, while the fragment is
     * attached, it hides the progress bar, shows the play button and moves the state to PREPARE.
     */
    private Handler myHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The bar moves on every message, but only arg1 exactly 100 switches the dialog to the
            // play button; a run such as 37, 80, 99 only advances the bar.
            progress_voice.setProgress(msg.arg1,false);
            if(msg.arg1 == 100 && getActivity() != null){
                // The state change and visibility switch are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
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

    /**
     * Takes no arguments; the returned fragment builds its views in onViewCreated.
     */
    public static final MyHelpTransFragment newInstance() {

        MyHelpTransFragment fragment = new MyHelpTransFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared list layout must contain the swipyrefreshlayout and recyclerView ids that
        // initView looks up; attachToRoot is false because the fragment manager adds the view
        // itself.
        View view = inflater.inflate(R.layout.common_list_fragment, container, false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once the view exists, so every findViewById in initView finds its target in
        // the inflated layout.
        initView(view);
    }

    /**
     * 初始化View
     */
    private void initView(View view){
        swipyRefreshLayout=(SwipyRefreshLayout)view.findViewById(R.id.swipyrefreshlayout);
        //设置进度条颜色变化
        swipyRefreshLayout.setColorSchemeColors();
        swipyRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        // 设置recycleview的layout管理器
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The RecyclerView's own size does not depend on its adapter's contents, so item changes
        // need not trigger a new layout pass of the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list starts empty and the ListController fills it page by page through the adapter.
        ArrayList<HelpTransBean> mList=new ArrayList<>();
        myTaskAdapter=new MyTaskAdapter(mList);
        // The base adapter shows these layouts in place of rows when the list is empty or the load
        // failed; onBindViewHolder fills in their texts and the retry link.
        myTaskAdapter.setEmptyAndErrorLayoutId(R.layout.default_empty_data_adapter,R.layout.default_net_error_adapter);
        recyclerView.setAdapter(myTaskAdapter);

        // The callback is set here, before the delayed initData below runs, so that the controller
        // can reach onLoadData when it loads a page.
        mListController=new ListController<HelpTransBean>(getActivity(), swipyRefreshLayout, recyclerView, myTaskAdapter);
        mListController.setCallback(this);
        // Loading is delayed 200 ms and the refresh spinner is switched on by hand before the
        // first page is requested, while the fragment is still attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                swipyRefreshLayout.setRefreshing(true);
                mListController.initData();
            }
        }, 200);

        // One dialog is built per view and reused for every voice row. Its progress bar, play
        // button and animated image are the fields that the download and playback code update.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.helptranslist_activity_playvoice_dialog, null);
        mPlayVoiceDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        img_voice = (ImageView) dialogView.findViewById(R.id.img_voice);
        // A transparent window background lets only the inflated layout's own shape show around
        // the dialog content.
        mPlayVoiceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progress_voice = (NumberProgressBar) dialogView.findViewById(R.id.progress_voice);
        img_close = (ImageView) dialogView.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        rv_voice = (RippleView) dialogView.findViewById(R.id.rv_voice);
        rv_voice.setOnClickListener(this);
        // Back presses and taps outside cannot dismiss the dialog, so img_close is the only way
        // out; it also releases the player and resets the state.
        mPlayVoiceDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from both views in the voice dialog; the list rows use their own
        // listeners.
        switch (v.getId()){
            case R.id.rv_voice:  //播放语音
                playVoice();
                break;
            case R.id.img_close:  //关闭对话框
                //1 对话框消失
                mPlayVoiceDialog.dismiss();
                //2 动画停止
                if(voiceAnimation != null){
                    voiceAnimation.stop();  //停止动画
                }
                img_voice.setImageResource(R.drawable.icon_play_voice); //变回正常的状态

                //3 关闭播放语音文件
                if(mediaPlayer != null){
                    // The field is nulled after release so that the next playVoice in PREPARE
                    // builds a fresh player.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // The next tap on a voice row sets the state again in downLoadVoiceFile, so this
                // value matters only until then.
                mVoiceState = VOICE_STATE_PREPARE; //置为可播放状态
                break;
            default:
                break;
        }
    }

    /**
     * ListController.Callback
     */
    @Override
    public void onLoadData(Pager pager) {
        // The request is built from the shared default parameters plus three more: userId, empty
        // when getUserStatus is false; the Pager's page number; and a fixed page size of 10. For
        // example, page 3 sends "pageNum":"3". The map is sent by POST as a JSON body, and the
        // reply is parsed into GetHelpTransListResult.
        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
        paramMapLogin.put("userId", getUserStatus() ? MApplication.mApplication.mUserBean.userId : "");
        paramMapLogin.put("pageNum", "" + pager.pageNumber);
        paramMapLogin.put("pageSize", "10");
        String strparam = JSON.toJSONString(paramMapLogin);
        JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_getMyHelpTransList), strparam, GetHelpTransListResult.class, new Response.Listener<GetHelpTransListResult>() {
            @Override
            public void onResponse(GetHelpTransListResult response) {
                // Only a result of "1" (case-insensitive) updates the list; any other result
                // tells the controller the load failed, as a network error does.
                if ("1".equalsIgnoreCase(response.result)) {
                    mListController.onRefreshUI(response.data.list);
                } else {
                    mListController.onRefreshUI(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast needs an attached activity, but the controller is told of the failure
                // either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_LONG).show();
                }
                mListController.onRefreshUI(null);
            }
        });
    }

    /**
     * 播放语音
     */
    private void playVoice(){
        // Each tap on the dialog's play button is read against mVoiceState; only the PREPARE
        // branch creates a player, and the PLAYING and PAUSED branches reuse it.
        switch (mVoiceState){
            case VOICE_STATE_DOWNLOADING: //语音文件还没下载完成
                Toast.makeText(getActivity(),R.string.voice_file_is_downloading,Toast.LENGTH_SHORT).show();
                break;
            case VOICE_STATE_PREPARE:  //可以播放语音了
                // A new MediaPlayer is built from voicePath, which downLoadVoiceFile set, and
                // prepared asynchronously. The state becomes PLAYING only in onPrepared, not when
                // this branch returns.
                try {
                    Uri uri = Uri.parse(voicePath);
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(getActivity(), uri);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // play_voice_anim2 must be an animation drawable, because the image's
                            // drawable is cast to AnimationDrawable right after it is set.
                            img_voice.setImageResource(R.drawable.play_voice_anim2);
                            voiceAnimation = (AnimationDrawable) img_voice.getDrawable(); //获取动画资源
                            voiceAnimation.start();
                            mediaPlayer.start();
                            mVoiceState = VOICE_STATE_PLAYING;
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Playback runs to its end: the dialog returns to its still icon and
                            // to PREPARE, so the next tap builds a new player from the same local
                            // file.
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
                            if(voiceAnimation != null){
                                voiceAnimation.stop();
                            }
                            img_voice.setImageResource(R.drawable.icon_play_voice);
                            mp.release();
                            mVoiceState = VOICE_STATE_PREPARE;
                            Toast.makeText(getActivity(),R.string.play_fail,Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });
                    // Preparation does not block the UI thread; either onPrepared or onError
                    // follows it.
                    mediaPlayer.prepareAsync();
                }catch (IllegalStateException ex){
                    Toast.makeText(getActivity(),R.string.play_fail,Toast.LENGTH_SHORT).show();
                }catch (IOException ex){
                    Toast.makeText(getActivity(),R.string.play_fail,Toast.LENGTH_SHORT).show();
                }
                break;
            case VOICE_STATE_PLAYING: //当前正在播放
                // Pausing keeps the prepared player, so the PAUSED branch can resume from the same
                // position with start().
                voiceAnimation.stop();
                img_voice.setImageResource(R.drawable.icon_play_voice);
                mediaPlayer.pause();
                mVoiceState = VOICE_STATE_PAUSED;
                break;
            case VOICE_STATE_PAUSED: //当前播放已经暂停了
                mediaPlayer.start();
                // The drawable is fetched again after setImageResource, because pausing replaced
                // the image with the still icon.
                img_voice.setImageResource(R.drawable.play_voice_anim2);
                voiceAnimation = (AnimationDrawable) img_voice.getDrawable(); //获取动画资源
                voiceAnimation.start();
                mVoiceState = VOICE_STATE_PLAYING;
                break;
            default:
                break;
        }
    }

    /**
     * 下载语音文件
     */
    private void downLoadVoiceFile(){
        // Returns early for a negative index, a missing item or a task that is not a voice task,
        // leaving the dialog as it was.
        if(mCurrentIndex < 0){
            return;
        }
        final HelpTransBean bean = myTaskAdapter.getItem(mCurrentIndex);
        if(bean == null || bean.task_type != HelpTransBean.TASKTYPE_VOICE){
            return;
        }
        // The local name is the image cache directory, then helpTrans_, the task id and the
        // extension that CommonUtil derives from the question URL. For example, task 42 with a
        // derived extension of .amr gives helpTrans_42.amr under that directory. Later taps on
        // that task therefore find the same file.
        voicePath = MApplication.mApplication.sdCardImageCachePath+"helpTrans_" + bean.task_id + CommonUtil.getFileExtsByUrlOrFileName(bean.question);
        final File voiceFile = new File(voicePath);
        // A file that exists is treated as complete; a download that fails deletes its partly
        // written file.
        if(voiceFile.exists()){  //表示当前本地有这条语音了，就直接使用这个语音
            mVoiceState = VOICE_STATE_PREPARE;
            progress_voice.setVisibility(View.GONE);
            rv_voice.setVisibility(View.VISIBLE);
        }else{
            // The state is set before the thread starts, so a tap on play during the download
            // shows the downloading toast.
            mVoiceState = VOICE_STATE_DOWNLOADING;
            // The download runs on a plain thread, with the question URL as its source and
            // voicePath as its target. Callbacks that touch views reach them through myHandler.
            Thread downloadVoiceThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpCore.downLoadFile(bean.question, voicePath, new HttpCore.DownLoadFileListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onDowning(int progress) {
                            Message msg = new Message();
                            msg.arg1 = progress;
                            // The message is queued, so handleMessage runs on the handler's
                            // (main) thread, not on this download thread.
                            myHandler.sendMessage(msg);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onFailed(Exception ex) {
                            voiceFile.delete();
                            // Dismissing the dialog and showing the toast touch views, so they are
                            // posted to myHandler, and both are skipped once the fragment is
                            // detached.
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(getActivity() != null){
                                        mPlayVoiceDialog.dismiss();
                                        Toast.makeText(getActivity(),R.string.http_error,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
            });
            downloadVoiceThread.start();
        }
    }

    /**
     * Adapter
     */
    public class MyTaskAdapter extends BaseRecyclerviewAdapter<HelpTransBean> {

        public MyTaskAdapter(ArrayList<HelpTransBean> List ) {
            super(List, getActivity());
            //Adapter动画变量声明
            isAnim = true;
            ANIMATED_ITEMS_COUNT = 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder ;
            // The base adapter gets the first chance to make a holder for its empty and error
            // layouts. Only when it returns null is the view type read as a task type, and an
            // unknown type yields null.
            if(super.onCreateViewHolder(parent,viewType) != null){
                holder = super.onCreateViewHolder(parent,viewType);
            }else{
                // PictureTaskViewHolder and VoiceTaskViewHolder both extend BaseTaskViewHolder, so
                // onBindViewHolder can cast any task holder to the base type.
                switch (viewType) {
                    case HelpTransBean.TASKTYPE_PICTURE: //图片
                        View view_pic = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_helptrans_task_pic_adapter, parent, false);
                        holder = new PictureTaskViewHolder(view_pic);
                        break;
                    case HelpTransBean.TASKTYPE_TEXT: //文字
                        View view_text = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_helptrans_task_text_adapter, parent, false);
                        holder = new BaseTaskViewHolder(view_text);
                        break;
                    case HelpTransBean.TASKTYPE_VOICE: //语音
                        View view_voice = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_helptrans_task_voice_adapter, parent, false);
                        holder = new VoiceTaskViewHolder(view_voice);
                        break;
                    default:
                        holder = null;
                }
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int position) {
            super.onBindViewHolder(holder, position);

            // In empty or error mode the holder is one of the base adapter's own, so it is filled
            // here and task fields are not bound; the retry link reloads from the first page
            // through initData.
            if(isEmpty||isNetError){
                if(isEmpty){
                    EmptyViewHolder emptyViewHolder=(EmptyViewHolder)holder;
                    emptyViewHolder.tv_notice1.setText(R.string.my_translation_empty_notice1);
                    emptyViewHolder.tv_notice2.setText(R.string.my_translation_empty_notice2);
                }
                if(isNetError){
                    NetErrorViewHolder netErrorViewHolder=(NetErrorViewHolder)holder;
                    netErrorViewHolder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListController.initData();
                        }
                    });
                }
                return;
            }
            int viewType = getItemViewType(position);
            final HelpTransBean bean = getItem(position);
            final BaseTaskViewHolder baseHolder = (BaseTaskViewHolder) holder;
            String from_to="";
            // A text task shows its question as the title. Picture and voice tasks show
            // task_title, since for them question holds the media URL used for viewing or
            // downloading.
            baseHolder.tv_task.setText((getItem(position).task_type == HelpTransBean.TASKTYPE_TEXT)?bean.question:bean.task_title);
            // The label is built from the first character of each language name, with a dash
            // between. For example, names starting with E and C give "E-C", and a missing source
            // name gives "-C".
            if(!TextUtils.isEmpty(bean.source_language_name)){
                from_to += bean.source_language_name.substring(0,1);
            }
            from_to += "-";
            if(!TextUtils.isEmpty(bean.target_language_name)){
                from_to += bean.target_language_name.substring(0,1);
            }
            baseHolder.tv_from_to.setText(from_to);

            String time = bean.modified_time;
            // Keeps the first ten characters and turns dashes into slashes, so a value shaped like
            // YYYY-MM-DD hh:mm:ss becomes YYYY/MM/DD; strings shorter than ten characters are
            // shown unchanged.
            if(time.length() >= 10){
                time = time.substring(0,10);
                time = time.replace("-","/");
            }
            baseHolder.tv_time.setText(time);

            // The answer is prefixed with the answer label string taken from resources.
            baseHolder.tv_translation.setText(getString(R.string.answer2) + bean.answer);
            switch (viewType){
                case HelpTransBean.TASKTYPE_TEXT:
                    break;
                // The row shows the thumbnail URL. Tapping it opens ShowBigImageActivity and
                // passes the full question URL under the extra "remotepath".
                case HelpTransBean.TASKTYPE_PICTURE:
                    ((PictureTaskViewHolder)holder).img_task.setImageURI(Uri.parse(bean.thumbnail));
                    ((PictureTaskViewHolder)holder).img_task.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),ShowBigImageActivity.class);
                            intent.putExtra("remotepath",bean.question);
                            startActivity(intent);
                        }
                    });
                    break;
                // Voice rows do not play inline. Tapping the row's button stores the position,
                // opens the shared dialog and runs the download check, which sets the dialog's
                // state.
                case HelpTransBean.TASKTYPE_VOICE:
                    ((VoiceTaskViewHolder)holder).rv_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCurrentIndex = position;
                            mPlayVoiceDialog.show();
                            downLoadVoiceFile();  //先把要播放的 音频下载下来
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Negative types from the base adapter mark its own empty and error views and pass
            // through unchanged. Otherwise the row's task_type is the view type, and it must match
            // a TASKTYPE case in onCreateViewHolder.
            return  super.getItemViewType(position) < 0 ? super.getItemViewType(position) : mList.get(position).task_type;
        }

        /**
         * Holds the four text views that every task row has; text rows use this holder as it is.
         */
        public class BaseTaskViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_task; //任务标题
            public TextView tv_from_to; //语种
            public TextView tv_time; //更新时间
            public TextView tv_translation; //翻译结果
            public BaseTaskViewHolder(View itemView) {
                super(itemView);
                tv_task = (TextView) itemView.findViewById(R.id.tv_task);
                tv_from_to = (TextView) itemView.findViewById(R.id.tv_from_to);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_translation = (TextView) itemView.findViewById(R.id.tv_translation);
            }
        }
        /**
         * Adds the image view that picture rows load from the task's thumbnail URL.
         */
        public class PictureTaskViewHolder extends BaseTaskViewHolder {
            public SimpleDraweeView img_task;
            public PictureTaskViewHolder(View itemView) {
                super(itemView);
                img_task = (SimpleDraweeView) itemView.findViewById(R.id.img_task);
            }
        }
        /**
         * Adds the voice row's duration text, play button and image; of these, only rv_voice gets
         * a listener in onBindViewHolder.
         */
        public class VoiceTaskViewHolder extends BaseTaskViewHolder {
            public TextView tv_voice_time;
            public RippleView rv_voice;
            public ImageView img_voice;
            public AnimationDrawable voiceAnimation;
            public VoiceTaskViewHolder(View itemView) {
                super(itemView);
                tv_voice_time = (TextView) itemView.findViewById(R.id.tv_voice_time);
                rv_voice = (RippleView) itemView.findViewById(R.id.rv_voice);
                img_voice = (ImageView) itemView.findViewById(R.id.img_voice);
            }
        }
    }
}
