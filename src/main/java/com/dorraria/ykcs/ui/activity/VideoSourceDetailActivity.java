/*
 * Shows one source video with its player, title, introduction and caption list, and lets the user
 * favorite it, share it, or move on to translating or recording captions for it. A JSON VideoBean
 * arrives in the "data" extra, and every onResume replaces it with the detail fetched from the
 * server, filtered by transUserId and currentTransLanguage. refreshView then redraws the page from
 * that bean. Picking another translation goes through JoinUserListActivity for a result;
 * onActivityResult updates the two filter fields, and the fetch that follows in onResume uses
 * them. Most actions first check hasLogin and go to LoginActivity otherwise.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;
import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestCancelCollect;
import com.dorraria.ykcs.http.request.RequestJustVideoId;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.CommonBean;
import com.dorraria.ykcs.model.LanguageBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.adapter.CaptionAdapter;
import com.dorraria.ykcs.ui.adapter.DialogChooseLanguageAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.ShareUtils;
import com.dorraria.ykcs.utils.StatusBarUtils;
import com.dorraria.ykcs.utils.StringUtils;
import com.dorraria.ykcs.widgets.DialogProgress;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoSourceDetailActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_source_detail;
    }

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sourceLan)
    TextView tv_sourceLan;
    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.tv_show_intro)
    TextView tv_show_intro;
    @BindView(R.id.bottom)
    View bottom;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.tv_join)
    TextView tv_join;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set by viewClick for the 300 ms between a tap and its action, and cleared inside the delayed
     * Runnable just before that action runs.
     */
    private boolean clickFlag;

    /**
     * Holds the caption rows; created empty in init and filled by refreshView with the captions
     * from each fetch. It also maps playback positions to rows for auto-scrolling.
     */
    CaptionAdapter mAdapter;

    AlertDialog dialogTrans;
    /**
     * Built on the first chooseVoiceCaption call and reused after that, so its click listeners and
     * source-language flag are set only once.
     */
    AlertDialog dialogVoice;

    /**
     * Replaced wholesale by each successful detail fetch, so any local changes to it, such as
     * favoriteId set by collect, last only until the next onResume.
     */
    VideoBean videoBean;
    /**
     * Sent with every detail request together with currentTransLanguage to pick which
     * translation's captions come back; both can be replaced by the JoinUserListActivity result.
     */
    String transUserId;
    String currentTransLanguage;
    /**
     * Set from the translate dialog's OK button and read by gotoTranslate right after.
     */
    String selectedTransLanguage;

    @OnClick({R.id.tv_collect, R.id.tv_share, R.id.tv_translate, R.id.tv_record, R.id.rv_intro})
    void viewClick(final View view) {
        // ignore further clicks until the delayed action has run
        if(!clickFlag){
            clickFlag = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickFlag = false;
                    switch (view.getId()){
                        case R.id.tv_collect:
                            collect();
                            break;
                        case R.id.tv_share:
                            share();
                            break;
                        case R.id.tv_translate:
                            chooseTransLan();
                            break;
                        case R.id.tv_record:
                            chooseVoiceCaption();
                            break;
                        case R.id.rv_intro:
                            showIntroduction();
                            break;
                    }
                }
            },300);
        }
    }

    /**
     * Filled from userTransLang after a fetch and kept when a later fetch returns it empty.
     * chooseTransLan uses it to hide languages that already have a translation.
     */
    String myTransLanguages = "";
    /**
     * Lists the languages the video can still be translated into: every configured language except
     * the video's own and any found in myTransLanguages. The second test is a plain substring
     * check on that string. A new dialog is built on each call, and OK accepts a choice only when
     * the adapter reports a non-empty selection.
     */
    private void chooseTransLan() {
        if(!hasLogin()){
            gotoActivity(LoginActivity.class);
        }else{
            ArrayList<LanguageBean> lanList = Config.getAllLanguage();
            ArrayList<LanguageBean> lanCanChoose = new ArrayList<>();
            for(LanguageBean lan : lanList){
                if(!lan.language.equals(videoBean.language) && !(myTransLanguages.contains(lan.language))){
                    lanCanChoose.add(lan);
                }
            }
            // With nothing left to offer, the user gets a toast and no dialog opens.
            if(lanCanChoose.size() == 0){
                Toast.makeText(this,"当前已无可翻译的语种",Toast.LENGTH_LONG).show();
            }else{
                dialogTrans = new AlertDialog.Builder(this).setView(R.layout.dialog_choose_translate_lan).show();
                final RecyclerView recyclerView = (RecyclerView) dialogTrans.findViewById(R.id.recyclerView);
                final DialogChooseLanguageAdapter adapter = new DialogChooseLanguageAdapter(this,lanCanChoose);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                // A tap only moves the adapter's selection; nothing is read until OK is pressed.
                adapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        adapter.selectItem(position);
                    }

                    @Override
                    public boolean onItemLongClick(View view, int position) {
                        return false;
                    }
                });

                dialogTrans.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedTransLanguage = adapter.getSelectedLanguage();
                        if(TextUtils.isEmpty(selectedTransLanguage)){
                            Toast.makeText(VideoSourceDetailActivity.this,"请选择翻译语种",Toast.LENGTH_LONG).show();
                        }else{
                            dialogTrans.dismiss();
                            gotoTranslate();
                        }
                    }
                });

                dialogTrans.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogTrans.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Offers three ways into recording: over the source captions, over the translation currently
     * shown, or after choosing another translation. Only the current-language flag is refreshed on
     * every call, so it follows currentTransLanguage after onActivityResult changes it.
     */
    private void chooseVoiceCaption() {
        if(!hasLogin()){
            gotoActivity(LoginActivity.class);
        }else{
            if(dialogVoice == null){
                dialogVoice = new AlertDialog.Builder(VideoSourceDetailActivity.this).setView(R.layout.dialog_choose_caption).show();
                SimpleDraweeView sdv = (SimpleDraweeView) dialogVoice.findViewById(R.id.sdv_source);
                sdv.setImageResource(Config.getLanguageResByName(videoBean.language));
                dialogVoice.findViewById(R.id.ll_sources).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogVoice.dismiss();
                        gotoVoice(true);
                    }
                });
                dialogVoice.findViewById(R.id.ll_current).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogVoice.dismiss();
                        // With no translation language chosen, the current view is the source
                        // itself, so this records in source mode, the same as the first option.
                        gotoVoice(TextUtils.isEmpty(currentTransLanguage));
                    }
                });
                dialogVoice.findViewById(R.id.tv_other_trans).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogVoice.dismiss();
                        gotoChooseTrans();
                    }
                });
            }
            // Falls back to the video's own language when no translation is selected, so the flag
            // always shows whatever the caption list is showing.
            String s = TextUtils.isEmpty(currentTransLanguage)?videoBean.language:currentTransLanguage;
            SimpleDraweeView sdv = (SimpleDraweeView) dialogVoice.findViewById(R.id.sdv_current);
            sdv.setImageResource(Config.getLanguageResByName(s));
            dialogVoice.show();
        }
    }

    /**
     * Hands the whole bean as JSON plus the language picked in the dialog to
     * VideoTranslateActivity; this screen waits for no result.
     */
    private void gotoTranslate() {
        Intent intent = new Intent();
        intent.putExtra("data", JsonUtils.toJson(videoBean));
        intent.putExtra("language",selectedTransLanguage);
        intent.setClass(this,VideoTranslateActivity.class);
        startActivity(intent);
    }

    /**
     * isSource tells VideoRecordActivity whether to record over the source captions (true) or over
     * the current translation (false).
     */
    private void gotoVoice(boolean isSource) {
        Intent intent = new Intent();
        intent.putExtra("data", JsonUtils.toJson(videoBean));
        intent.putExtra("isSource",isSource);
        intent.setClass(this,VideoRecordActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the current translator and language so the list can reflect the current choice; the
     * pick comes back in onActivityResult under REQUEST_FOR_CHOOSE_TRANSLATE.
     */
    private void gotoChooseTrans() {
        Intent intent = new Intent();
        intent.setClass(this,JoinUserListActivity.class);
        intent.putExtra("type",JoinUserListActivity.TYPE_OTHER_TRANSLATE);
        intent.putExtra("videoId",videoBean.videoId);
        intent.putExtra("transUserId",transUserId);
        intent.putExtra("language",currentTransLanguage);
        intent.putExtra("title","字幕译文");
        startActivityForResult(intent,REQUEST_FOR_CHOOSE_TRANSLATE);
    }

    /**
     * Toggles the introduction text. The arrow turns down when the text is being shown and right
     * when it is hidden, based on its visibility before the toggle.
     */
    private void showIntroduction() {
        boolean visiable = tv_intro.getVisibility() == View.VISIBLE;
        // Uses setCompoundDrawables, which draws with the drawable's own bounds, unlike the
        // intrinsic-bounds variant; that is why setBounds comes first.
        Drawable drawable = ContextCompat.getDrawable(this,!visiable? R.mipmap.icon_arrow_down:R.mipmap.icon_arrow_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
        tv_show_intro.setCompoundDrawables(null, null, drawable, null);
        tv_intro.setVisibility(visiable?View.GONE:View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Sets up the page from the intent alone, so the player and cover can show before the network
     * detail arrives. The action bar stays invisible until refreshView runs.
     */
    private void init(){
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black), false);
        String data = getIntent().getStringExtra("data");
        bottom.setVisibility(View.INVISIBLE);

        transUserId = getIntent().getStringExtra("transUserId");
        currentTransLanguage = getIntent().getStringExtra("transLan");

        videoBean = JsonUtils.fromJson(data,VideoBean.class);
        // Copies the passed language into transLang and blanks language. Until the first fetch
        // replaces the bean, language stays empty, so chooseTransLan's own-language test excludes
        // nothing.
        videoBean.transLang = videoBean.language;
        videoBean.language = "";
        videoplayer.setUp(videoBean.url, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        Picasso.with(this).load(videoBean.cover).into(videoplayer.thumbImageView);

        mAdapter = new CaptionAdapter(VideoSourceDetailActivity.this,new ArrayList<>());
        LinearLayoutManager layout = new LinearLayoutManager(VideoSourceDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the page each time the user returns,
        // including after onActivityResult, which Android runs before onResume, has changed
        // transUserId or currentTransLanguage.
        getVideoDetail();
    }

    private void getVideoDetail() {
        // The progress dialog cannot be cancelled and is dismissed in both onNext and onError, so
        // either outcome releases the screen.
        DialogProgress.showCanNotCancel(this);
        Map<String, Object> map = ApiService.getDefaultPostValues();
        map.put("videoId", videoBean.videoId);
        map.put("transUserId", transUserId);
        map.put("language", currentTransLanguage);
        Observable<BaseResponse<VideoBean>> observable = ApiService.getInstance().getVideoMaterialDetail(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<VideoBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                DialogProgress.dismiss();
                Toast.makeText(VideoSourceDetailActivity.this,R.string.net_error,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseResponse<VideoBean> response) {
                DialogProgress.dismiss();
                if(response.result == BaseResponse.RESULT_SUCCEED){
                    videoBean = response.data;
                    // An empty userTransLang leaves the earlier value in place instead of clearing
                    // it.
                    if(!TextUtils.isEmpty(videoBean.userTransLang))myTransLanguages= videoBean.userTransLang;
                    refreshView();
                }else{
                    Toast.makeText(VideoSourceDetailActivity.this,response.msg,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Redraws every server-driven part of the page from videoBean. A positive favoriteId picks the
     * filled favorite icon. The title is cut to 14 characters with "..". The caption list gets a
     * footer button that reopens the translation chooser. The player is set up again because the
     * fetched bean may carry a different url or cover than the intent did.
     */
    private void refreshView() {
        bottom.setVisibility(View.VISIBLE);
        //收藏
        Drawable drawable = ContextCompat.getDrawable(this,videoBean.favoriteId > 0?R.mipmap.icon_collected_small:R.mipmap.icon_collect_small);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
        tv_collect.setCompoundDrawables(null, drawable, null, null);

        tv_title.setText(StringUtils.truncate2(videoBean.title,14,".."));
        tv_sourceLan.setText(videoBean.language);
        tv_join.setText("已有" + videoBean.joinUserCount + "人参与");
        tv_intro.setText(videoBean.introduction);

        mAdapter.setBottomView(R.layout.adapter_video_material_bottom, new BaseRecyclerViewAdapter.BindHeadBottomCallback() {
            @Override
            public void bindHeaderBottom(RecyclerView.ViewHolder viewHolder) {
                viewHolder.itemView.findViewById(R.id.btn_show_translate_list).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoChooseTrans();
                    }
                });
            }
        });

        mAdapter.refresh(videoBean.captions);

        videoplayer.setUp(videoBean.url, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        Picasso.with(this).load(videoBean.cover).into(videoplayer.thumbImageView);
        // Attaching the listener here, after the captions are loaded, means position callbacks
        // always find a filled adapter.
        videoplayer.setOnPositionChangedListener(videoPlayerPositionChangedListener);
    }

    /**
     * Keeps the caption list in step with playback and forwards the player's prepare request; the
     * other callbacks do nothing.
     */
    JCVideoPlayer.onPositionChangedListener videoPlayerPositionChangedListener = new JCVideoPlayer.onPositionChangedListener() {
        @Override
        public void seekTo(int position) {
        }

        @Override
        public void positionChanged(int position) {
            Log.d("XXXXXXXXX","video play pos:" + position);
            // A negative index means no caption matches this position, and the list then stays
            // where it is. Otherwise the matching row is scrolled to 10 pixels below the top.
            int curPos = mAdapter.getCurrentPositionByTime(position);
            if(curPos >=0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(curPos, 10);
            }
        }

        @Override
        public void prepare() {
            videoplayer.prepareMediaPlayerNew();
        }
        @Override
        public void onPrepared(int duration) {}
        @Override
        public void pause() {}
        @Override
        public void goOn() {}
        @Override
        public void onComplete() {}
    };

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player on pause stops playback in the background; onResume rebuilds the
        // page through a new fetch.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Works as a toggle keyed on favoriteId. A positive id sends a cancel request carrying that id
     * and sets it to 0 on success. Otherwise it sends a favorite request carrying the videoId and
     * stores the favoriteId the server returns. Either way only the icon and a toast change; the
     * rest of the page is not reloaded.
     */
    private void collect() {
        if(!hasLogin()){
            gotoActivity(LoginActivity.class);
        }else {
            DialogProgress.show(this);
            if (videoBean.favoriteId > 0) {
                ApiService.getInstance().cancelCollectVideo(new RequestCancelCollect(videoBean.favoriteId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(VideoSourceDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        DialogProgress.dismiss();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        DialogProgress.dismiss();
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            // Zero is the "not favorited" value that refreshView and the next
                            // collect call test for with > 0.
                            videoBean.favoriteId = 0;
                            //收藏
                            Drawable drawable = ContextCompat.getDrawable(VideoSourceDetailActivity.this,R.mipmap.icon_collect_small);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                            tv_collect.setCompoundDrawables(null, drawable, null, null);
                            Toast.makeText(VideoSourceDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VideoSourceDetailActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                ApiService.getInstance().collectVideoMaterial(new RequestJustVideoId(videoBean.videoId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<CommonBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(VideoSourceDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        DialogProgress.dismiss();
                    }

                    @Override
                    public void onNext(BaseResponse<CommonBean> response) {
                        DialogProgress.dismiss();
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            // Storing the returned id lets the next tap cancel this exact
                            // favorite.
                            videoBean.favoriteId = response.data.favoriteId;
                            //收藏
                            Drawable drawable = ContextCompat.getDrawable(VideoSourceDetailActivity.this,R.mipmap.icon_collected_small);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                            tv_collect.setCompoundDrawables(null, drawable, null, null);
                            Toast.makeText(VideoSourceDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(VideoSourceDetailActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the share sheet with the title, a link built by appending ?videoId= to the share URL,
     * the introduction and the cover. Only a completed share is reported back to the server.
     */
    private void share() {
        ShareUtils.showShare(this, videoBean.title,ApiService.Url_ShareSourceVideoDetail + "?videoId=" + videoBean.videoId,
                videoBean.introduction, videoBean.cover,false,null, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Map<String, Object> map = ApiService.getDefaultPostValues();
                        map.put("videoId",videoBean.videoId);
                        // The report's result and errors are both ignored, so a failed report
                        // changes nothing on screen.
                        ApiService.getInstance().shareVideo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BaseResponse baseResponse) {

                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
    }

    /**
     * Request code that links gotoChooseTrans to the result branch in onActivityResult.
     */
    private static final int REQUEST_FOR_CHOOSE_TRANSLATE = 1001;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results leave both filter fields as they were. A match
        // only stores the new values; the refetch that uses them happens in onResume.
        if(requestCode == REQUEST_FOR_CHOOSE_TRANSLATE && resultCode == RESULT_OK){
            transUserId = data.getStringExtra("transUserId");
            currentTransLanguage = data.getStringExtra("language");
        }
    }
}
