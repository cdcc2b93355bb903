/*
 * Shows one video's detail screen. The screen is keyed by video id, dubbing id, translator id and
 * translation language, and it fetches the full record from the server, then fills in the
 * captions, the translator and voice credits, the praise and collect icons, a paged comment list
 * and the player. Until the first fetch succeeds, hasLoaded stays false and most taps are ignored.
 * The translator and voice pickers return through onActivityResult, which rewrites the keys on
 * videoBean and fetches again. When a dubbing exists without a mixed video, a silent video plays
 * while AudioPlayer plays the dub, kept in step through the VideoPlayListener callbacks.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.dorraria.ykcs.http.request.RequestCollect;
import com.dorraria.ykcs.http.request.RequestSendVideoComment;
import com.dorraria.ykcs.http.request.RequestVideoComment;
import com.dorraria.ykcs.http.request.RequestVideoDetail;
import com.dorraria.ykcs.http.request.RequestVideoPraise;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.CommonBean;
import com.dorraria.ykcs.model.JoinUserBean;
import com.dorraria.ykcs.model.LanguageBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.model.VideoCommentBean;
import com.dorraria.ykcs.ui.adapter.CaptionCenterAdapter;
import com.dorraria.ykcs.ui.adapter.DialogChooseLanguageAdapter;
import com.dorraria.ykcs.ui.adapter.VideoCommentAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.AudioPlayer;
import com.dorraria.ykcs.utils.CacheUtils;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.LogUtils;
import com.dorraria.ykcs.utils.ShareUtils;
import com.dorraria.ykcs.utils.StatusBarUtils;
import com.dorraria.ykcs.utils.StringUtils;
import com.dorraria.ykcs.utils.VideoPlayController;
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

//翻译详情
public class VideoDetailActivity extends BaseActivity implements VideoPlayController.VideoPlayListener, TextView.OnEditorActionListener {
    /**
     * refreshView sets this player up with one of three URLs: the mixed video, the original video,
     * or the silent video paired with local audio.
     */
    @BindView(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    /**
     * Caption list that onVideoPositionChanged scrolls so the line for the current playback time
     * stays near the top.
     */
    @BindView(R.id.recyclerViewCaption)
    RecyclerView recyclerViewCaption;
    /**
     * Comment list. Tapping a row that has a positive commentId turns the input box into a reply
     * to that comment.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sourceLan)
    TextView tv_sourceLan;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_praise)
    TextView tv_praise;
    /**
     * Shows the translator name and target language, or the original caption language. Tapping it
     * opens the translator's user page only when transUserId is set.
     */
    @BindView(R.id.tv_translator)
    TextView tv_translator;
    /**
     * Shows the voice actor, or the original dub label. Tapping it opens the dubber's page only
     * when audioUserId is set.
     */
    @BindView(R.id.tv_voice)
    TextView tv_voice;
    @BindView(R.id.tv_join)
    TextView tv_join;
    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.tv_comment_total)
    TextView tv_comment_total;
    @BindView(R.id.tv_show_intro)
    TextView tv_show_intro;
    /**
     * A text watcher switches this button's label between cancel (blank input) and send.
     * sendComment treats blank input as a request to close the box.
     */
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.tv_translate)
    TextView tv_translate;
    @BindView(R.id.tv_record)
    TextView tv_record;
    /**
     * Set to INVISIBLE rather than GONE when there is no translator, so the row keeps its layout.
     */
    @BindView(R.id.img_trans)
    View img_trans;
    @BindView(R.id.img_voice)
    View img_voice;
    /**
     * The collapsed comment prompt bar. It is hidden while ll_comment, the expanded input, is
     * showing.
     */
    @BindView(R.id.ll_show_comment_input)
    LinearLayout ll_show_comment_input;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    /**
     * Stays INVISIBLE until refreshView runs, so the actions are not shown over an empty record.
     */
    @BindView(R.id.bottom)
    View bottom;

    /**
     * Parsed first from the intent's "data" JSON, which supplies the keys for the first fetch.
     * Each successful fetch then replaces it with the server copy. praise, collect, the comment
     * sender and onActivityResult change its fields in place.
     */
    VideoBean videoBean;
    CaptionCenterAdapter captionAdapter;
    VideoCommentAdapter commentAdapter;
    @BindView(R.id.et_comment)
    EditText et_comment;
    InputMethodManager imm;
    /**
     * Debounce flag for viewClick. It is true from a tap until that tap's delayed action starts.
     */
    private boolean clickFlag;
    /**
     * Non-null means the input box is in reply mode for this comment. It is cleared whenever the
     * box closes or a send succeeds.
     */
    private VideoCommentBean selectedComment;
    /**
     * The translation language the voice dialog uses. refreshView resets it from
     * videoBean.transLang on every fetch. The voice-pick result also writes it, but the fetch that
     * follows overwrites it again.
     */
    private String currentTransLanguage;
    /**
     * Comma-joined languages this user has already translated. chooseTransLan drops any language
     * for which String.contains finds a match in this text.
     */
    private String myTransLanguages = "";
    /**
     * The three request codes let onActivityResult tell apart the translator list, the voice list
     * and the translate screen.
     */
    private int REQUEST_FOR_CHOOSE_TRANSLATE = 4097;
    private int REQUEST_FOR_CHOOSE_VOICE = 4098;
    private int REQUEST_FOR_TRANSLATE = 4099;
    /**
     * Set true by the first successful refreshView and never reset. It gates viewClick, the
     * comment input, the voice dialog and the navigation helpers.
     */
    private boolean hasLoaded = false;
    /**
     * Page size for comments. Any page shorter than this is treated as the last one, and the
     * load-more footer is removed.
     */
    private int commentLoadSize = 10;
    /**
     * Rebuilt on every refreshView. Its isLocalVideo result decides whether the audio callbacks
     * below drive AudioPlayer.
     */
    VideoPlayController videoPlayController;
    /**
     * Action bar that showHideCommentInput swaps with ll_comment.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs only after super.onCreate returns, because it immediately uses bound views
        // such as et_comment and the recycler views.
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        showHideCommentInput(false);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black), false);

        //获取视频对象
        String data = getIntent().getStringExtra("data");
        // Only the ids in this partial bean are needed here. getVideoDetail replaces it with the
        // full record.
        videoBean = JsonUtils.fromJson(data, VideoBean.class);

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed before the check, so input made only of spaces also shows the
                // cancel label. That matches sendComment, which closes the box for such input.
                String comment = et_comment.getText().toString().trim();
                btn_send.setText(TextUtils.isEmpty(comment) ? "取消" : "发送");
            }
        });

        // Starts with an empty list. refreshView fills it with videoBean.captions.
        captionAdapter = new CaptionCenterAdapter(this, new ArrayList<>());
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Nested scrolling is turned off on both lists so they scroll with the enclosing page
        // instead of on their own.
        recyclerViewCaption.setNestedScrollingEnabled(false);
        recyclerViewCaption.setLayoutManager(lm);
        recyclerViewCaption.setAdapter(captionAdapter);

        //评论
        commentAdapter = new VideoCommentAdapter(this, new ArrayList<VideoCommentBean>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setEmptyNotice("暂无评论", R.mipmap.bg_comment_empty);
        commentAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows without a positive commentId are not reply targets. selectedComment is set
                // before the box opens, so the hint shows the reply-to nickname.
                if (commentAdapter.getItem(position).commentId > 0) {
                    selectedComment = commentAdapter.getItem(position);
                    et_comment.setText("");
                    showHideCommentInput(true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });

        // Hidden here and shown again at the end of refreshView. A failed fetch leaves it hidden.
        bottom.setVisibility(View.INVISIBLE);
        getVideoDetail();

        // Runs right after the fetch is sent and does not wait for the response.
        CacheUtils.initCacheDir(this);
    }

    @OnClick({R.id.tv_collect, R.id.tv_praise, R.id.tv_share, R.id.tv_translate, R.id.tv_record, R.id.btn_send,
            R.id.tv_translator, R.id.tv_comment, R.id.tv_voice, R.id.rv_translator, R.id.rv_voice, R.id.rv_intro})
    void viewClick(final View view) {
        if (clickFlag || !hasLoaded) return;
        clickFlag = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the action runs, so a tap made while a request is
                // still in flight is accepted again.
                clickFlag = false;

                switch (view.getId()) {
                    case R.id.tv_collect:
                        collect();
                        break;
                    case R.id.tv_praise:
                        praise();
                        break;
                    case R.id.tv_share:
                        share();
                        break;
                    case R.id.tv_translate:     //点击翻译
                        chooseTransLan();
                        break;
                    case R.id.tv_record:    //点击配音
                        chooseVoiceCaption();
                        break;
                    case R.id.btn_send:     //发送
                        sendComment();
                        break;
                    case R.id.tv_translator:
                        // No translator id (original captions) means the tap does nothing.
                        if (!TextUtils.isEmpty(videoBean.transUserId)) {
                            Intent intent = new Intent(VideoDetailActivity.this, UserIndexActivity.class);
                            intent.putExtra("userId", videoBean.transUserId);
                            startActivity(intent);
                        }
                        break;
                    case R.id.tv_comment:   //点击视频的我来说两句
                        showHideCommentInput(true);
                        break;
                    case R.id.tv_voice:
                        if (!TextUtils.isEmpty(videoBean.audioUserId)) {
                            Intent intent = new Intent(VideoDetailActivity.this, UserIndexActivity.class);
                            intent.putExtra("userId", videoBean.audioUserId);
                            startActivity(intent);
                        }
                        break;
                    case R.id.rv_translator:
                        showOtherTranslate();
                        break;
                    case R.id.rv_voice:
                        showOtherVoice();
                        break;
                    case R.id.rv_intro:
                        showIntroduction();
                        break;
                }
            }
        }, 300);
    }

    //显示隐藏评论框
    private void showHideCommentInput(boolean isShow) {
        // Opening the box needs a logged-in user, otherwise the login screen opens and nothing
        // else changes. Closing needs no login. Either way the views change only once the detail
        // has loaded.
        if (isShow && !hasLogin()) {
            gotoActivity(LoginActivity.class);
        } else if (hasLoaded) {
            // The input method manager is fetched on first use and reused after that.
            if (imm == null) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }

            if (isShow) {
                // The layouts swap only when the box is closed. Picking a second reply target
                // while it is open only refreshes the hint below.
                if (ll_comment.getVisibility() != View.VISIBLE) {
                    ll_bottom.setVisibility(View.GONE);
                    ll_show_comment_input.setVisibility(View.GONE);

                    ll_comment.setVisibility(View.VISIBLE);
                    et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
                    et_comment.requestFocus();
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The hint is worked out on every show, so switching reply targets updates it even
                // when the box is already visible.
                et_comment.setHint(selectedComment == null ? "我来说两句" : "回复:" + selectedComment.nickname);
            } else {
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(et_comment.getApplicationWindowToken(), 0);

                ll_show_comment_input.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                ll_comment.setVisibility(View.GONE);
                et_comment.clearFocus();
                // Closing drops the reply target, so the next send is a new top-level comment.
                selectedComment = null;
            }
        }
    }

    //显示更多译者
    private void showOtherTranslate() {
        // Opens the list of other translations for the current translator and language. The choice
        // comes back under REQUEST_FOR_CHOOSE_TRANSLATE.
        Intent intent = new Intent();
        intent.putExtra("title", "字幕译文");
        intent.putExtra("type", JoinUserListActivity.TYPE_OTHER_TRANSLATE);
        intent.putExtra("videoId", videoBean.videoId);
        intent.putExtra("transUserId", videoBean.transUserId);
        intent.putExtra("language", videoBean.transLang);
        intent.setClass(this, JoinUserListActivity.class);
        startActivityForResult(intent, REQUEST_FOR_CHOOSE_TRANSLATE);
    }

    //显示更多配音者
    private void showOtherVoice() {
        // Opens the list of other dubbings for this video with the current audioId. The choice
        // comes back under REQUEST_FOR_CHOOSE_VOICE.
        Intent intent = new Intent();
        intent.putExtra("title", "更多配音");
        intent.putExtra("type", JoinUserListActivity.TYPE_OTHER_VOICE);
        intent.putExtra("videoId", videoBean.videoId);
        intent.putExtra("voiceId", videoBean.audioId);
        intent.setClass(this, JoinUserListActivity.class);
        startActivityForResult(intent, REQUEST_FOR_CHOOSE_VOICE);
    }

    //显示隐藏作品简介
    private void showIntroduction() {
        // Toggles the introduction. The arrow points right when collapsed and down when expanded.
        // setBounds is needed because setCompoundDrawables uses the drawable's own bounds, and
        // without them the icon would not show.
        boolean visiable = tv_intro.getVisibility() == View.VISIBLE;
        Drawable drawable = ContextCompat.getDrawable(this, visiable ? R.mipmap.icon_arrow_right : R.mipmap.icon_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_show_intro.setCompoundDrawables(null, null, drawable, null);
        tv_intro.setVisibility(visiable ? View.GONE : View.VISIBLE);
    }

    private void getVideoDetail() {
        // The progress dialog cannot be cancelled, so the user waits for either callback, and both
        // of them dismiss it.
        DialogProgress.showCanNotCancel(this);
        ApiService.getInstance().getVideoDetail(
                new RequestVideoDetail(videoBean.videoId, videoBean.audioId, videoBean.transUserId, videoBean.transLang)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<VideoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the old videoBean and hasLoaded are kept, so an
                        // earlier successful load stays usable.
                        DialogProgress.dismiss();
                        Toast.makeText(VideoDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<VideoBean> response) {
                        DialogProgress.dismiss();

                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            // The server copy replaces all local fields, including any keys
                            // onActivityResult just set.
                            videoBean = response.data;

                            // An empty userTransLang in the response does not erase languages
                            // recorded locally after a translate.
                            if (!TextUtils.isEmpty(videoBean.userTransLang))
                                myTransLanguages = videoBean.userTransLang;

                            refreshView();
                        } else {
                            Toast.makeText(VideoDetailActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //刷新界面
    private void refreshView() {
        // hasLoaded is set before any drawing, so taps work as soon as this returns.
        hasLoaded = true;
        currentTransLanguage = videoBean.transLang;

        // hasPraised of 0 shows the outline icon, and any other value shows the filled one.
        Drawable praiseDrawable = ContextCompat.getDrawable(this, videoBean.hasPraised == 0 ? R.mipmap.icon_praise_small : R.mipmap.icon_praised_small);
        praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
        tv_praise.setCompoundDrawables(null, praiseDrawable, null, null);

        // A positive favoriteId means collected. collect also uses it to cancel.
        Drawable collectDrawable = ContextCompat.getDrawable(this, videoBean.favoriteId > 0 ? R.mipmap.icon_collected_small : R.mipmap.icon_collect_small);
        collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
        tv_collect.setCompoundDrawables(null, collectDrawable, null, null);

        // The title goes through StringUtils.truncate2 with a limit of 14 and a ".." suffix.
        tv_title.setText(StringUtils.truncate2(videoBean.title, 14, ".."));
        tv_sourceLan.setText(videoBean.language);
        // With no translator, the label shows the source language. Otherwise the name's limit is 6
        // minus (transLang length − 2). For example, a 7-character language gives 6 − 5 = 1, a
        // 2-character one gives 6, and an empty one gives 6.
        if (TextUtils.isEmpty(videoBean.translator))
            tv_translator.setText("原字幕 【" + videoBean.language + "】");
        else
            tv_translator.setText(StringUtils.truncate2(videoBean.translator, 6 - (TextUtils.isEmpty(videoBean.transLang) ? 0 : videoBean.transLang.length() - 2), "..") + " 【" + videoBean.transLang + "】");
        tv_translator.setTextColor(ContextCompat.getColor(this, TextUtils.isEmpty(videoBean.translator) ? R.color.grey_3 : R.color.main_color));
        tv_voice.setText(TextUtils.isEmpty(videoBean.voiceMan) ? "原配音" : StringUtils.truncate2(videoBean.voiceMan, 8, ".."));
        tv_voice.setTextColor(ContextCompat.getColor(this, TextUtils.isEmpty(videoBean.voiceMan) ? R.color.grey_3 : R.color.main_color));
        // INVISIBLE keeps the icons' space, so the rows line up whether or not credits exist.
        img_trans.setVisibility(TextUtils.isEmpty(videoBean.translator) ? View.INVISIBLE : View.VISIBLE);
        img_voice.setVisibility(TextUtils.isEmpty(videoBean.voiceMan) ? View.INVISIBLE : View.VISIBLE);

        // The badge comes from the translator's grade through Config.getHeaderResByLv. It is null
        // without a translator, and passing null clears any badge left from an earlier load.
        Drawable tDrawable = TextUtils.isEmpty(videoBean.translator) ? null : ContextCompat.getDrawable(this, Config.getHeaderResByLv(videoBean.transUserGrade));
        if (tDrawable != null)
            tDrawable.setBounds(0, 0, tDrawable.getMinimumWidth(), tDrawable.getMinimumHeight());
        tv_translator.setCompoundDrawables(tDrawable, null, null, null);

        Drawable vDrawable = TextUtils.isEmpty(videoBean.voiceMan) ? null : ContextCompat.getDrawable(this, Config.getHeaderResByLv(videoBean.dubbUserGrade));
        if (vDrawable != null)
            vDrawable.setBounds(0, 0, vDrawable.getMinimumWidth(), vDrawable.getMinimumHeight());
        tv_voice.setCompoundDrawables(vDrawable, null, null, null);

        tv_join.setText("已有" + videoBean.joinUserCount + "人参与");
        tv_intro.setText(videoBean.introduction);
        tv_comment_total.setText("评论 " + videoBean.commentCount);

        // A new controller is built on each fetch, so the new record's URLs and audio path are
        // used.
        videoPlayController = new VideoPlayController(this, videoplayer, videoBean);
        videoPlayController.setVideoPlayListener(this);

        //判断是否有混音后的视频，若有则直接播放
        if (!TextUtils.isEmpty(videoBean.mixVideoUrl)) {
            videoplayer.setUp(videoBean.mixVideoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
            videoPlayController.setPlayInLocal(false, false);
        } else if (videoBean.audioId == 0) {//如果没有用户对此视频配音，则直接播放视频本身音频
            videoplayer.setUp(videoBean.url, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
            videoPlayController.setPlayInLocal(false, false);
        } else {//如果视频和音频均存在，则视频为无音频版，由本地播放器播放音频
            videoplayer.setUp(videoBean.noAudioVideoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
            videoPlayController.setPlayInLocal(true, true);
        }
        // The cover image loads into the player's thumbnail until playback starts.
        Picasso.with(this).load(videoBean.cover).into(videoplayer.thumbImageView);
        // The translation column is shown only when both a translator id and a language are
        // present.
        captionAdapter.showTranslate(!TextUtils.isEmpty(videoBean.transUserId) && !TextUtils.isEmpty(videoBean.transLang));
        captionAdapter.refresh(videoBean.captions);

        // The footer is added for any non-empty first page, then removed if that page is shorter
        // than commentLoadSize. For example, 7 comments leave no footer and 10 keep it. With a
        // null list, neither step runs.
        if (videoBean.comment != null && videoBean.comment.size() > 0) {
            commentAdapter.setBottomView(R.layout.block_load_more, new BaseRecyclerViewAdapter.BindHeadBottomCallback() {
                @Override
                public void bindHeaderBottom(RecyclerView.ViewHolder holder) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The progress shown here is dismissed by the callbacks of the page
                            // request.
                            DialogProgress.show(VideoDetailActivity.this);
                            loadMoreComment();
                        }
                    });
                }
            });
        }
        if (videoBean.comment != null && videoBean.comment.size() < commentLoadSize) {
            commentAdapter.removeBottomView();
        }
        commentAdapter.refresh(videoBean.comment);

        bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Cursor paging: asks for the next commentLoadSize comments after the last loaded comment id.
     * When that id is not positive, no request is sent.
     */
    private void loadMoreComment() {
        final int lastCommentId = commentAdapter.getLastCommentId();

        if (lastCommentId > 0) {
            ApiService.getInstance().getVideoComment(
                    new RequestVideoComment(videoBean.videoId, videoBean.audioId, videoBean.transUserId, videoBean.transLang, lastCommentId, commentLoadSize)
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse<ArrayList<VideoCommentBean>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogProgress.dismiss();
                            Toast.makeText(VideoDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseResponse<ArrayList<VideoCommentBean>> response) {
                            DialogProgress.dismiss();

                            if (response.result == BaseResponse.RESULT_SUCCEED) {
                                if (response.data != null) {
                                    if (response.data.size() > 0) {
                                        // Example: 4 comments returned means they are appended and
                                        // the footer removed. An empty list removes the footer and
                                        // shows a toast. Null data changes nothing.
                                        if (response.data.size() < commentLoadSize)
                                            commentAdapter.removeBottomView();
                                        // The true flag passed with the page marks it as an
                                        // addition to the comments already shown.
                                        commentAdapter.refresh(response.data, true);
                                    } else {
                                        commentAdapter.removeBottomView();
                                        Toast.makeText(VideoDetailActivity.this, "没有更多评论了", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                Toast.makeText(VideoDetailActivity.this, response.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    //发送评论
    private void sendComment() {
        final String comment = et_comment.getText().toString().trim();
        // Blank input acts as cancel and closes the box, matching the button label the text
        // watcher shows.
        if (TextUtils.isEmpty(comment)) {
            showHideCommentInput(false);
        } else if (comment.trim().equals("")) {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        } else {
            DialogProgress.show(this);

            Observable<BaseResponse<VideoCommentBean>> observable;
            // A new comment carries the four-part video key. A reply carries only the target
            // commentId and the text on top of the default post values.
            if (selectedComment == null) {
                observable = ApiService.getInstance().sendVideoComment(
                        new RequestSendVideoComment(videoBean.videoId, videoBean.audioId, videoBean.transUserId, videoBean.transLang, comment)
                );
            } else {//回复
                HashMap<String, Object> map = ApiService.getDefaultPostValues();
                map.put("commentId", selectedComment.commentId);
                map.put("content", comment);
                observable = ApiService.getInstance().replyVideoComment(map);
            }

            observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse<VideoCommentBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogProgress.dismiss();
                            Toast.makeText(VideoDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseResponse<VideoCommentBean> response) {
                            DialogProgress.dismiss();

                            if (response.result == BaseResponse.RESULT_SUCCEED) {
                                VideoCommentBean commentBean = response.data;

                                // The returned bean is completed from the logged-in user and the
                                // current time, so the row can be shown at once without a reload.
                                commentBean.headUrl = getLoginUser().headPhoto;
                                commentBean.nickname = getLoginUser().nickName;
                                commentBean.content = comment;
                                commentBean.userId = getLoginUser().userId;
                                commentBean.time = StringUtils.getCurrentTimeByFormat("yyyy-MM-dd HH:mm:ss");
                                // For a reply, the quoted author and text come from the comment
                                // that was tapped.
                                if (selectedComment != null) {
                                    commentBean.orgUserName = selectedComment.nickname;
                                    commentBean.orgContent = selectedComment.content;
                                }
                                // New comments go at the top, and the total is raised by one
                                // locally instead of being fetched again.
                                commentAdapter.insertComment(0, commentBean);
                                // The text is cleared before the box closes, so the watcher resets
                                // the button label to cancel.
                                selectedComment = null;
                                et_comment.setText("");
                                et_comment.clearFocus();
                                showHideCommentInput(false);
                                videoBean.commentCount++;
                                tv_comment_total.setText("评论 " + videoBean.commentCount);

                                Toast.makeText(VideoDetailActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(VideoDetailActivity.this, response.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    //点赞
    private void praise() {
        // Praise only goes one way. Once hasPraised is positive, a tap just shows a toast, and
        // there is no request to undo it.
        if (!hasLogin()) {
            gotoActivity(LoginActivity.class);
        } else if (videoBean.hasPraised > 0)
            Toast.makeText(this, "已点过赞", Toast.LENGTH_SHORT).show();
        else {
            DialogProgress.show(this);
            ApiService.getInstance().praiseVideo(
                    new RequestVideoPraise(videoBean.videoId, videoBean.audioId, videoBean.transUserId, videoBean.transLang)
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(VideoDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                            DialogProgress.dismiss();
                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            DialogProgress.dismiss();

                            if (response.result == BaseResponse.RESULT_SUCCEED) {
                                // Set locally so a second tap is blocked without another fetch.
                                videoBean.hasPraised = 1;
                                Drawable drawable = ContextCompat.getDrawable(VideoDetailActivity.this, R.mipmap.icon_praised_small);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                tv_praise.setCompoundDrawables(null, drawable, null, null);

                                Toast.makeText(VideoDetailActivity.this, "点赞成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(VideoDetailActivity.this, response.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    //收藏/取消收藏
    private void collect() {
        // Toggles based on favoriteId. A positive id sends a cancel for that id, and zero sends a
        // new collect for the four-part key.
        if (!hasLogin()) {
            gotoActivity(LoginActivity.class);
        } else {
            DialogProgress.show(this);

            if (videoBean.favoriteId > 0) {
                ApiService.getInstance().cancelCollectVideo(
                        new RequestCancelCollect(videoBean.favoriteId)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(VideoDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                                DialogProgress.dismiss();
                            }

                            @Override
                            public void onNext(BaseResponse response) {
                                DialogProgress.dismiss();

                                if (response.result == BaseResponse.RESULT_SUCCEED) {
                                    // Zero marks the video as not collected, so the next tap
                                    // collects again.
                                    videoBean.favoriteId = 0;
                                    Drawable drawable = ContextCompat.getDrawable(VideoDetailActivity.this, R.mipmap.icon_collect_small);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tv_collect.setCompoundDrawables(null, drawable, null, null);

                                    // The praise icon is redrawn with the collect icon's bounds
                                    // after every collect change.
                                    Drawable praiseDrawable = ContextCompat.getDrawable(VideoDetailActivity.this, videoBean.hasPraised == 0 ? R.mipmap.icon_praise_small : R.mipmap.icon_praised_small);
                                    praiseDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tv_praise.setCompoundDrawables(null, praiseDrawable, null, null);
                                } else {
                                    Toast.makeText(VideoDetailActivity.this, response.msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            } else {
                ApiService.getInstance().collectVideo(
                        new RequestCollect(videoBean.videoId, videoBean.audioId, videoBean.transUserId, videoBean.transLang)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseResponse<CommonBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(VideoDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                                DialogProgress.dismiss();
                            }

                            @Override
                            public void onNext(BaseResponse<CommonBean> response) {
                                DialogProgress.dismiss();

                                if (response.result == BaseResponse.RESULT_SUCCEED) {
                                    // The server's favoriteId is stored so a later tap can cancel
                                    // this exact favorite.
                                    videoBean.favoriteId = response.data.favoriteId;
                                    Drawable drawable = ContextCompat.getDrawable(VideoDetailActivity.this, R.mipmap.icon_collected_small);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tv_collect.setCompoundDrawables(null, drawable, null, null);

                                    Drawable praiseDrawable = ContextCompat.getDrawable(VideoDetailActivity.this, videoBean.hasPraised == 0 ? R.mipmap.icon_praise_small : R.mipmap.icon_praised_small);
                                    praiseDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tv_praise.setCompoundDrawables(null, praiseDrawable, null, null);
                                } else {
                                    Toast.makeText(VideoDetailActivity.this, response.msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        }
    }

    //统计播放次数
    private void countPlayed() {
        HashMap<String, Object> params = ApiService.getDefaultPostValues();
        params.put("videoId", videoBean.videoId);
        params.put("dubbingId", videoBean.audioId);
        params.put("transUserId", videoBean.transUserId);
        params.put("transLang", videoBean.transLang);
        ApiService.getInstance().countVideoPlayed(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("首页点击播放时播放次数统计接口调用失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.result != 1) {
                            LogUtils.d("首页点击播放时播放次数统计接口调用失败:" + response.msg);
                        }
                    }
                });
    }

    //点击翻译
    private void chooseTransLan() {
        // Offers every language except the video's source language and those already in
        // myTransLanguages. For example, with source "English" and "French,German" already done,
        // those three are left out. If nothing remains, a toast is shown and no dialog opens.
        if (!hasLogin()) {
            gotoActivity(LoginActivity.class);
        } else {
            ArrayList<LanguageBean> lanList = Config.getAllLanguage();
            ArrayList<LanguageBean> lanCanChoose = new ArrayList<>();

            for (LanguageBean lan : lanList) {
                if (!lan.language.equals(videoBean.language) && !myTransLanguages.contains(lan.language))
                    lanCanChoose.add(lan);
            }
            if (lanCanChoose.size() == 0) {
                Toast.makeText(this, "当前已无可翻译的语种", Toast.LENGTH_LONG).show();
                return;
            }

            // Builder.show() creates the dialog's views, so the findViewById calls below only work
            // after it.
            final AlertDialog dialogTrans = new AlertDialog.Builder(this)
                    .setView(R.layout.dialog_choose_translate_lan)
                    .show();

            RecyclerView recyclerView = (RecyclerView) dialogTrans.findViewById(R.id.recyclerView);
            final DialogChooseLanguageAdapter adapter = new DialogChooseLanguageAdapter(this, lanCanChoose);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The adapter tracks the selected item, and the OK button reads it back
                    // through getSelectedLanguage.
                    adapter.selectItem(position);
                }

                @Override
                public boolean onItemLongClick(View view, int position) {
                    return false;
                }
            });
            dialogTrans.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in a field so onActivityResult can record this language once the
                    // translate screen returns RESULT_OK.
                    VideoDetailActivity.this.selectedTransLanguage = adapter.getSelectedLanguage();
                    if (TextUtils.isEmpty(selectedTransLanguage))
                        Toast.makeText(VideoDetailActivity.this, "请选择翻译语种", Toast.LENGTH_LONG).show();
                    else {
                        dialogTrans.dismiss();

                        Intent intent = new Intent();
                        // The translate screen gets the whole current record as JSON plus the
                        // chosen target language.
                        intent.putExtra("data", JsonUtils.toJson(videoBean));
                        intent.putExtra("language", selectedTransLanguage);
                        intent.setClass(VideoDetailActivity.this, VideoTranslateActivity.class);
                        startActivityForResult(intent, REQUEST_FOR_TRANSLATE);
                    }
                }
            });
            dialogTrans.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogTrans.dismiss();
                }
            });

            dialogTrans.show();
        }
    }

    /**
     * Target language of the last translate started from the dialog. onActivityResult reads it.
     */
    private String selectedTransLanguage;

    //点击配音
    private void chooseVoiceCaption() {
        // The dialog is built once and reused. Its click handlers read currentTransLanguage when
        // tapped, and the current-language flag is reset on every open. The source-language flag
        // is set only when the dialog is built.
        if (!hasLogin()) {
            gotoActivity(LoginActivity.class);
        } else if (hasLoaded) {
            if (dialogVoice == null) {
                dialogVoice = new AlertDialog.Builder(this)
                        .setView(R.layout.dialog_choose_caption)
                        .show();
                ((SimpleDraweeView) dialogVoice.findViewById(R.id.sdv_source)).setImageResource(Config.getLanguageResByName(videoBean.language));
                dialogVoice.findViewById(R.id.ll_sources).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogVoice.dismiss();
                        gotoVoice(true);
                    }
                });
                dialogVoice.findViewById(R.id.ll_current).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogVoice.dismiss();
                        // Counts as source dubbing when there is no translation language or it
                        // equals the video's own language.
                        gotoVoice(TextUtils.isEmpty(currentTransLanguage) || currentTransLanguage.equals(videoBean.language));
                    }
                });
                dialogVoice.findViewById(R.id.tv_other_trans).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogVoice.dismiss();
                        gotoChooseTrans();
                    }
                });
            }


            // Falls back to the source language when no translation language is set.
            String s = TextUtils.isEmpty(currentTransLanguage) ? videoBean.language : currentTransLanguage;
            ((SimpleDraweeView) dialogVoice.findViewById(R.id.sdv_current)).setImageResource(Config.getLanguageResByName(s));
            dialogVoice.show();
        }
    }

    /**
     * Opens the recording screen with the current record and whether to dub the source captions.
     * No result is expected.
     */
    private void gotoVoice(boolean isSource) {
        if (hasLoaded) {
            Intent intent = new Intent();
            intent.putExtra("data", JsonUtils.toJson(videoBean));
            intent.putExtra("isSource", isSource);
            intent.setClass(this, VideoRecordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The cached voice dialog, created on first use in chooseVoiceCaption.
     */
    AlertDialog dialogVoice;

    /**
     * Like showOtherTranslate, but passes currentTransLanguage and no title. The result comes back
     * under the same request code.
     */
    private void gotoChooseTrans() {
        if (hasLoaded) {
            Intent intent = new Intent();
            intent.setClass(this, JoinUserListActivity.class);
            intent.putExtra("type", JoinUserListActivity.TYPE_OTHER_TRANSLATE);
            intent.putExtra("videoId", videoBean.videoId);
            intent.putExtra("transUserId", videoBean.transUserId);
            intent.putExtra("language", currentTransLanguage);
            startActivityForResult(intent, REQUEST_FOR_CHOOSE_TRANSLATE);
        }
    }

    /**
     * Only the search action sends. Blank input shows a toast here, not the close that the send
     * button gives. Every action is reported as handled.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 判断动作
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = et_comment.getText().toString();
            if (search.trim().equals("")) {
                Toast.makeText(VideoDetailActivity.this, "请输入评论/回复内容", Toast.LENGTH_SHORT).show();
            } else {
                sendComment();
            }

        }
        return true;
    }

    /**
     * The three checks are independent. Each needs RESULT_OK, and the two list results also need a
     * data intent carrying a JoinUserBean as JSON.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FOR_CHOOSE_TRANSLATE && resultCode == RESULT_OK) {
            // Taking another translation sets the translator and language from the extras and the
            // dubbing id from the bean's voiceId, then fetches again for that key.
            videoBean.transUserId = data.getStringExtra("transUserId");
            videoBean.transLang = data.getStringExtra("language");
            JoinUserBean join = JsonUtils.fromJson(data.getStringExtra("data"), JoinUserBean.class);
            videoBean.audioId = join.voiceId;
            getVideoDetail();
        }

        if (requestCode == REQUEST_FOR_CHOOSE_VOICE && resultCode == RESULT_OK) {
            // Taking another dubbing sets audioId from the extra (0 when absent) and the
            // translator key from the bean. The fetch that follows resets currentTransLanguage
            // from the server's transLang.
            videoBean.audioId = data.getIntExtra("voiceId", 0);
            currentTransLanguage = data.getStringExtra("language");
            JoinUserBean join = JsonUtils.fromJson(data.getStringExtra("data"), JoinUserBean.class);
            videoBean.transUserId = join.transUserId;
            videoBean.transLang = join.transLang;
            getVideoDetail();
        }

        if (requestCode == REQUEST_FOR_TRANSLATE && resultCode == RESULT_OK && !TextUtils.isEmpty(selectedTransLanguage) && videoBean != null) {
            // Appended comma-separated. For example, "French" followed by a German translate gives
            // "French,German", so chooseTransLan hides both next time.
            if (TextUtils.isEmpty(videoBean.userTransLang))
                videoBean.userTransLang = selectedTransLanguage;
            else
                videoBean.userTransLang = videoBean.userTransLang + "," + selectedTransLanguage;
            myTransLanguages = videoBean.userTransLang;
        }
    }

    //分享
    private void share() {
        // Builds the share page URL from the four-part key. Only transLang is URL-encoded, and the
        // page size is fixed at 10.
        String goUrl = ApiService.Url_ShareVideoDetail + "?videoId=" + videoBean.videoId
                + "&dubbingId=" + videoBean.audioId + "&transUserId=" + videoBean.transUserId
                + "&transLang=" + StringUtils.toURLEncoded(videoBean.transLang) + "&pageSize=10";
        ShareUtils.showShare(this, videoBean.title, goUrl, videoBean.introduction,
                videoBean.cover, false, null, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // After a completed share the server is told about it. Its reply and
                        // errors are ignored, and a failed or cancelled share does nothing.
                        Map<String, Object> map = ApiService.getDefaultPostValues();
                        map.put("videoId", videoBean.videoId);
                        map.put("dubbingId", videoBean.audioId);
                        map.put("transUserId", videoBean.transUserId);
                        map.put("language", videoBean.transLang);
                        ApiService.getInstance()
                                .shareVideo(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<BaseResponse>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(BaseResponse response) {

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
     * Created on the first local-audio start and reused after that.
     */
    AudioPlayer audioPlayer;

    @Override
    public void onVideoStart() {
        // In local mode the dub plays alongside the silent video. The play count is sent for every
        // start, local or not.
        if (videoPlayController != null && videoPlayController.isLocalVideo()) {
            if (audioPlayer == null)
                audioPlayer = new AudioPlayer();
            audioPlayer.play(videoBean.audioLocalPath);
        }
        countPlayed();
    }

    @Override
    public void onVideoPositionChanged(int position) {
        // A negative index means no caption matches the time. A match is scrolled to sit 10 pixels
        // below the top.
        int curPos = captionAdapter.getCurrentPositionByTime(position);
        if (curPos >= 0) {
            ((LinearLayoutManager) recyclerViewCaption.getLayoutManager()).scrollToPositionWithOffset(curPos, 10);
        }
    }

    @Override
    public void onVideoComplete() {
        // Stop and pause follow the video only in local mode, where the dub is a separate player.
        if (videoPlayController != null && videoPlayController.isLocalVideo()) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onVideoPause() {
        if (videoPlayController != null && videoPlayController.isLocalVideo()) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onVideoGoOn() {
        if (videoPlayController != null && videoPlayController.isLocalVideo()) {
            // On resume the audio jumps to the video's current position, so the two streams stay
            // in step.
            if (videoplayer.isPlaying()) {
                int position = videoplayer.getCurrentPositionWhenPlaying();
                audioPlayer.seekTo(position);
            }
        }
    }

    @Override
    public void onVideoSeekTo(int progressTime) {
        // Seeks move the audio only while the video is playing.
        if (videoPlayController != null && videoPlayController.isLocalVideo()) {
            if (videoplayer.isPlaying()) {
                audioPlayer.seekTo(progressTime);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, for example to record or log in, releases the video and stops the
        // local audio so neither keeps playing.
        JCVideoPlayer.releaseAllVideos();

        if (audioPlayer != null)
            audioPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Playback through the controller is stopped only if a load succeeded, since the
        // controller is created in refreshView.
        if (videoPlayController != null)
            videoPlayController.stopVideo();
    }
}
