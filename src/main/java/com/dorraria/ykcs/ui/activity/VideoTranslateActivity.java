/*
 * Shows a video with an editable list of caption lines so the user can type translations into one
 * target language, then sends them to the server as a draft or as a release. init reads the video
 * JSON, the target language and a load flag from the intent. With the flag set, the list starts
 * empty and loadCaption fetches the user's stored translation; otherwise the lines come from the
 * passed video. The adapter gets the same caption list that submitTranslate later reads from
 * videoBean, so edits reach the request through those shared line objects.
 */
package com.dorraria.ykcs.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestCaptionTrans;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.CaptionLineBean;
import com.dorraria.ykcs.model.CaptionTransBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.adapter.CaptionAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.StatusBarUtils;
import com.dorraria.ykcs.widgets.DialogAlert;
import com.dorraria.ykcs.widgets.DialogProgress;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoTranslateActivity extends BaseActivity {
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.fl_rewrite)
    FrameLayout fl_rewrite;
    @BindView(R.id.btn_save)
    Button btn_save;

    CaptionAdapter mAdapter;
    /**
     * Target language from the intent; sent with every request and compared with the video's
     * stored translation language.
     */
    String language = "";
    VideoBean videoBean;

    /**
     * Set only after the user confirms leaving, so the re-entrant onBackPressed call skips the
     * dialog the second time.
     */
    boolean exitAnyway = false;
    /**
     * When true, captions come from the server rather than from the intent's video, and the save
     * button starts out as an upload.
     */
    private boolean needLoadCaption;

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_translate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black), false);
        String data = getIntent().getStringExtra("data");
        language = getIntent().getStringExtra("language");
        needLoadCaption = getIntent().getBooleanExtra("needLoadCaption", false);
        videoBean = JsonUtils.fromJson(data, VideoBean.class);
        videoplayer.setUp(videoBean.url, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
        Picasso.with(this).load(videoBean.cover).into(videoplayer.thumbImageView);

        if (needLoadCaption) {
            btn_save.setText("上传");
        } else {
            // A stored translation in another language is blanked in place, so the user sees only
            // the original text and translates from scratch.
            if (!language.equals(videoBean.transLang))//清空译文，显示原文
                for (CaptionLineBean bean : videoBean.captions) {
                    bean.content_trans = "";
                }
        }
        // In load mode the adapter starts with no rows; loadCaption fills it through refresh once
        // the server answers.
        mAdapter = new CaptionAdapter(this, needLoadCaption ? null : videoBean.captions);
        mAdapter.setEditable(true);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(mAdapter);
        // Runs after the adapter is attached, because the success callback calls refresh on it.
        if (needLoadCaption) {
            loadCaption();
        }
        // In load mode, any edit turns the button label back to save, matching save(), which then
        // sends a draft instead of a direct release.
        mAdapter.setCaptionChangedListener(new CaptionAdapter.OnCaptionChangedListener() {
            @Override
            public void captionChanged() {
                if (needLoadCaption) btn_save.setText("保存");
            }
        });
    }

    @OnClick({R.id.btn_save, R.id.fl_rewrite})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save://保存或上传
                // Taps are ignored while the list is empty, for example before loadCaption has
                // answered.
                if (mAdapter.getItemCount() != 0)
                    save();
                break;
            case R.id.fl_rewrite://重写
                rewrite();
                break;
        }
    }

    /**
     * Fetches this user's translation of the video in the chosen language. On success it replaces
     * videoBean, re-points the player at the returned URL and hands the returned captions to the
     * adapter.
     */
    private void loadCaption() {
        DialogProgress.show(this);
        Map<String, Object> map = ApiService.getDefaultPostValues();
        map.put("videoId", videoBean.videoId);
        map.put("transUserId", getLoginUser().userId);
        map.put("transLang", language);
        ApiService
                .getInstance()
                .getVideoCaptionTransInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<VideoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        Toast.makeText(VideoTranslateActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<VideoBean> response) {
                        DialogProgress.dismiss();
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            videoBean = response.data;
                            videoplayer.setUp(videoBean.url, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
                            mAdapter.refresh(response.data.captions);
                        } else {
                            Toast.makeText(VideoTranslateActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Chooses the release flag for submitTranslate. A loaded caption the user never touched is
     * released at once (1); an edited one, or any caption outside load mode, is saved as a draft
     * (0) first.
     */
    private void save() {
        if (needLoadCaption) {
            if (mAdapter.hasEdited()) {
                submitTranslate(0);
            } else {
                submitTranslate(1);
            }
        } else {
            submitTranslate(0);
        }

    }

    /**
     * isRelease 0 sends a draft and then offers an upload; 1 publishes and closes the screen.
     */
    private void submitTranslate(final int isRelease) {
        DialogProgress.show(this);
        ArrayList<CaptionTransBean> transList = new ArrayList<>();
        // Any blank translation aborts the whole submission before a request is built. For
        // example, with 10 lines and one empty, only the toast shows and nothing is sent.
        for (CaptionLineBean lineBean : videoBean.captions) {
            if (TextUtils.isEmpty(lineBean.content_trans)) {
                Toast.makeText(this, "还有未翻译的字幕，请补充完整", Toast.LENGTH_LONG).show();
                DialogProgress.dismiss();
                return;
            } else {
                CaptionTransBean transBean = new CaptionTransBean();
                transBean.subtitleId = lineBean.subtitleId;
                transBean.content = lineBean.content_trans;
                transList.add(transBean);
            }
        }
        RequestCaptionTrans requestBean =
                new RequestCaptionTrans(videoBean.videoId, language, isRelease, transList);
        ApiService.getInstance().publishCaptionTrans(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        Toast.makeText(VideoTranslateActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        DialogProgress.dismiss();
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            Toast.makeText(VideoTranslateActivity.this, isRelease == 0 ? "保存成功" : "提交成功", Toast.LENGTH_SHORT).show();
                            // After a draft, a dialog that cannot be dismissed asks whether to
                            // upload. OK calls submitTranslate(1), which checks and resends the
                            // same captions; Cancel still returns RESULT_OK, since the draft is
                            // already stored.
                            if (isRelease == 0) {
                                DialogAlert.AlertCanNotCancel(VideoTranslateActivity.this, "是否上传", "上传", "", new DialogAlert.CallBack() {
                                    @Override
                                    public void OkClickListener() {
                                        submitTranslate(1);
                                    }

                                    @Override
                                    public void CancelClickListener() {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                            } else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            Toast.makeText(VideoTranslateActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Marks the adapter edited as soon as the dialog opens, so in load mode a later save goes out
     * as a draft even if the clear is cancelled.
     */
    private void rewrite() {
        if (mAdapter.getItemCount() != 0) {
            mAdapter.setHasEdited(true);
            DialogAlert.Alert(this, "是否确定清空译文后重写？", new DialogAlert.CallBack() {
                @Override
                public void OkClickListener() {
                    // Clears the translations in the adapter's rows in place; notifyDataSetChanged
                    // is needed because the list object itself does not change.
                    for (CaptionLineBean bean : mAdapter.getData()) {
                        bean.content_trans = "";
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void CancelClickListener() {

                }
            });
        }
    }

    /**
     * The player gets the back press first, for example to leave fullscreen. Only if it does not
     * take it is the user asked to confirm leaving while translated rows exist.
     */
    @Override
    public void onBackPressed() {
        if (!JCVideoPlayer.backPress()) {
            if (!exitAnyway && mAdapter.existTransRows()) {
                DialogAlert.Alert(this, "当前存在翻译过的字幕,是否确定退出？", new DialogAlert.CallBack() {
                    @Override
                    public void OkClickListener() {
                        // A second onBackPressed call now passes the exitAnyway check and reaches
                        // the default handling.
                        exitAnyway = true;
                        onBackPressed();
                    }

                    @Override
                    public void CancelClickListener() {

                    }
                });
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
