/*
 * Runs the translator's workspace for a light order: the source (an image pager or a block of
 * text) sits above an editor where the translation is typed, and a title action submits it. The
 * presenter is fed the intent bundle, loads the task, and calls back into showImageContent,
 * showTextContent or showSystemTranslateContent to fill the screen. Each edit is handed to the
 * presenter under currentImgIndex, and saveEditContentToDb runs every 2 s while resumed and once
 * on stop. onCreate reads translationPresenter, so createPresenter must already have set it. An
 * optional countdown, chat unread dot, first-run guide popups and an exit prompt sit around this
 * flow.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.brarilin.framework.core.KeyboardChangeListener;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.iol.bean.LightOrderMessageBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnLigthOrderAcceptMessageListener;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.common.ui.CommonPeDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 轻订单的翻译工作区界面
 */
public class TranslationActivity extends RootActivity<TranslationPresenter.TranslationView, TranslationPresenter>
        implements TranslationPresenter.TranslationView {

    /**
     * Host for the source content; showImageContent and showTextContent insert their views at
     * child index 0. Its drag position is reset whenever the keyboard opens.
     */
    @BindView(R.id.fl_translate_content)
    DragChildLayout fl_translate_content;
    /**
     * Opens the chat with the order's sender and clears the unread dot.
     */
    @BindView(R.id.btn_translate_chat)
    Button btn_translate_chat;
    /**
     * Unread-message dot, driven only through showRedPoint.
     */
    @BindView(R.id.red_point)
    View red_point;
    /**
     * Toggles the editor between normal and full-screen height; it is shown only once the text
     * reaches 5 lines.
     */
    @BindView(R.id.tv_translate_full)
    ImageButton ibtn_translate_full;
    /**
     * Placeholder hint over the editor; it is visible only while the editor is empty and not
     * focused.
     */
    @BindView(R.id.ll_hint)
    LinearLayout ll_hint;
    /**
     * Anchor for the guide popups and the top reference used when the editor expands.
     */
    @BindView(R.id.title_rl)
    LinearLayout title_rl;
    /**
     * Its height offsets the bottom margins of the last guide popup's images.
     */
    @BindView(R.id.rl_translate_result_container)
    RelativeLayout rl_translate_result_container;

    /**
     * Created in showImageContent, so it stays null for text tasks.
     */
    private ViewPager view_pager;  //中部内容zone的图片父容器
    /**
     * Shows "current/total", 1-based.
     */
    private TextView tv_page_index;
    /**
     * Shown for 3 s when submit is pressed before the last image has been viewed.
     */
    private TextView tv_page_hint;

    private TextView tv_page_pre;
    private TextView tv_page_next;
    /**
     * Rotates the current image by 90 degrees per tap.
     */
    private ImageView iv_page_rotation;

    /**
     * The editor's own LayoutParams instance; both animations write its height and then reset it
     * to WRAP_CONTENT or MATCH_PARENT.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Receives the source text once TranslationTxtCache delivers it.
     */
    private TextView textView;
    /**
     * Title bar that slides out when the editor goes full screen and slides back in on collapse.
     */
    private RelativeLayout title_bar;
    /**
     * Mirrors the keyboard listener; toggleSoftInput is only called while this is true, because
     * toggling would otherwise open the keyboard.
     */
    private boolean keyBordShow = false;
    /**
     * Set in createPresenter; nearly every handler reads its data field.
     */
    TranslationPresenter translationPresenter;
    /**
     * Registered in onResume and removed in onPause, so unread messages mark the dot only while
     * this screen is in the foreground.
     */
    private OnLigthOrderAcceptMessageListener onLigthOrderAcceptMessageListener;  //收到消息监听
    /**
     * Subscription of the timeout countdown, disposed when time runs out or in onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Holds the 3 s hint timers; a new container is made on each early submit, and onDestroy
     * clears the latest one.
     */
    private CompositeDisposable mDisposables;

    /**
     * Latches true once the pager's primary page is the last one; image tasks may be submitted
     * only after that.
     */
    private boolean isShowAllImage = false;
    /**
     * Timeout dialog built when the countdown reaches zero.
     */
    private CommonPeDialog mCommonPeDialog;
    /**
     * True while the editor is expanded; afterTextChanged then leaves gravity and padding alone.
     */
    private boolean isFull;
    /**
     * Set while an expand or collapse animation runs so extra taps on the toggle are ignored until
     * onAnimationEnd clears it.
     */
    private boolean isActionAnima;
    /**
     * Line count from the previous text change; gravity and padding are updated only when it
     * differs.
     */
    private int lastLineCount;

    /**
     * Kept in step by onPageSelected and by the adapter's setPrimaryItem until isShowAllImage
     * latches.
     */
    private int currentImgIndex; //记录用户当前翻译图片的位置，0为第一张

    /**
     * Loaded from the "is_need_hint_save_trans" preference on back press; when true the exit
     * prompt is skipped.
     */
    private boolean isCheck = false;
    /**
     * Set by any text change, including the setText in showSystemTranslateContent; together with
     * isCheck it decides whether back shows the exit prompt.
     */
    private boolean isChange = false;


    /**
     * Views are bound before initView wires listeners and before title_bar is read. initData fills
     * the presenter's data before the guide, message listener and countdown read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        ButterKnife.bind(this);

        // title_bar_container comes from the inherited titleViews holder.
        title_bar = titleViews.title_bar_container;

        //初始化界面
        initView();

        //初始化数据
        initData();

        //初始化要显示的数据
        initDataToView();

        //为使全屏背景纯白，这里重设根布局背景
        root_view.setBackgroundResource(R.color.white);
        //仅在这个页面，消息发生变化，都能够收到通知
        onLigthOrderAcceptMessageListener = new OnLigthOrderAcceptMessageListener() {
            @Override
            public void onAcceptMessage(String messageType, String lightTaskId, LightOrderMessageBean message) {
                // Only messages for this order's service id light the dot; messages for other
                // orders are ignored.
                if (lightTaskId.equals(translationPresenter.data.getServiceId())) {
                    showRedPoint(true);
                }
            }
        };

        //键盘监听
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(TranslationActivity.this);
        // The keyboard state is stored so the commit dialog and back press know whether to hide
        // it.
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    // Moves the draggable content back to its default place when the keyboard
                    // appears.
                    fl_translate_content.resetDragChildPosition();
                }
                keyBordShow = isShow;
            }
        });

        // The countdown starts only when the loaded data still has time left. It ticks every
        // second and delivers on the main thread.
        if (translationPresenter.data.getOverTime() > 0) {
            Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so the countdown can dispose itself on expiry and onDestroy can
                            // dispose it.
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Remaining time is counted from the fixed presenter.overTime, and
                            // aLong starts at 0. Example: overTime 2500 gives 1500 after the first
                            // tick, 500 after the second, and -500 on the third, which shows the
                            // dialog.
                            if (translationPresenter.overTime - (aLong + 1) * 1000 <= 0) {
                                showOrderTimeOutDialog();
                                if (!mDisposable.isDisposed()) {
                                    mDisposable.dispose();
                                }
                                // Zeroing the data's time records that the order has expired.
                                translationPresenter.data.setOverTime(0);
                            } else {
                                // Writes the remaining milliseconds back into the data after each
                                // tick.
                                translationPresenter.data.setOverTime(translationPresenter.overTime - (aLong + 1) * 1000);
                            }
                        }

                        // Errors and completion are ignored; interval never completes on its own.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Formats the order's end time into the timeout message; the dialog has only a right-hand OK
     * button.
     */
    private void showOrderTimeOutDialog() {
        mCommonPeDialog = new CommonPeDialog.Builder(TranslationActivity.this)
                .setTopIcon(R.drawable.tiny_order_time_out_icon)
                .setTitle(R.string.tiny_order_time_out)
                .setContent(String.format(getString(R.string.tiny_order_time_out_tips), translationPresenter.data.getEndTime()))
                .setRight(R.string.common_ok)
                .build();
        mCommonPeDialog.show();
    }

    @Override
    public void matchStatusBarColor() {
        // Status bar colour and the light-status-bar flag need API 23; on older devices the status
        // bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(android.R.color.white));//设置状态栏背景色
            View decorView = window.getDecorView();
            //设置状态栏文字颜色及图标为深色
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 停止时，保存当前编辑的译文到数据库
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The database write runs on the io scheduler so it stays off the main thread; the emitter
        // only signals completion and emits no value.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                translationPresenter.saveEditContentToDb();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    /**
     * Undoes onResume: unread messages stop marking the dot and the 2 s autosave stops. onStop
     * still saves once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //pause时去掉监听
        IolManager.getInstance().removeLigthOrderAcceptMessageListener(onLigthOrderAcceptMessageListener);
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    public void initData() {
        // Must run first, because loadTaskTask's inputs, queryTranslateText and setTitle all read
        // the data it builds from the "bundle" extra.
        translationPresenter.initData(getIntent().getBundleExtra("bundle"));  //初始化intent数据
        translationPresenter.loadTranslateTask();                             //获取订单详情
        // Loads the saved translation for index 0, matching the pager's first page.
        translationPresenter.queryTranslateText(0);                           //本地查询出当前用户的翻译文件
        // The title reads "source-target", e.g. "en-Chinese".
        setTitle(translationPresenter.data.getSrc() + "-" + translationPresenter.data.getTarName());
    }

    public void initView() {
        // Called with a null listener.
        TranslatorService.loadTotalStatistics(getApplicationContext(), null);

        //右边的提交文字
        titleViews.right_container_title_text.setText("提交译文");
        titleViews.right_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Classify 1 is an image task; every other value takes the text branch, and the
                // guide code treats 2 as text.
                if (translationPresenter.data.getClassify() == 1) {
                    /***********图片翻译任务**********/
                    if (isShowAllImage) {
                        //已浏览过全部图片时，检查每张图片都有译文后再提交
                        for (int i = 0; i < translationPresenter.data.getAnnexList().size(); i++) {
                            if (!TextUtils.isEmpty(translationPresenter.data.getAnnexList().get(i).getSourceText().trim())) {
                                continue;
                            } else {
                                Toast.makeText(TranslationActivity.this, "有图片翻译内容为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        showCommitDialog();
                    } else {
                        //还未浏览全部图片，显示提示文字，3秒后隐藏
                        tv_page_hint.setVisibility(View.VISIBLE);
                        // A fresh timer container is created for each early submit press; the hint
                        // hides 3 s later on the main thread.
                        mDisposables = new CompositeDisposable();
                        Observable<Long> timeSubscriber = Observable.timer(3000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .unsubscribeOn(Schedulers.computation());
                        mDisposables.add(timeSubscriber.subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                tv_page_hint.setVisibility(View.GONE);
                            }
                        }));
                    }
                } else {
                    /***********文本翻译任务*********/
                    if (TextUtils.isEmpty(translationPresenter.data.getAnnexList().get(0).getSourceText().trim())) {
                        Toast.makeText(TranslationActivity.this, "翻译内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        showCommitDialog();
                    }
                }

            }
        });

        // Captured once so the animations can change the editor's height in place.
        layoutParams = et_translate_result.getLayoutParams();

        //编辑框获得焦点时
        et_translate_result.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_hint.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(et_translate_result.getText().toString())) {
                        ll_hint.setVisibility(View.VISIBLE);
                    } else {
                        ll_hint.setVisibility(View.GONE);
                    }
                }
            }
        });

        //编辑框内容变化时
        et_translate_result.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Hides the hint as soon as any edit begins.
                ll_hint.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isChange = true;
                //保存编辑内容到内存中,更新
                translationPresenter.changeEditContent(s.toString(), currentImgIndex);
                // Before the first layout pass there is no Layout, so only the save happens.
                if (et_translate_result.getLayout() == null) {
                    return;
                }

                int lineCount = et_translate_result.getLayout().getLineCount();
                //行数变化时
                if (lineCount != lastLineCount && isFull == false) {
                    if (lineCount == 1) {
                        et_translate_result.setGravity(Gravity.CENTER_VERTICAL);
                    } else {
                        et_translate_result.setGravity(Gravity.TOP);
                    }
                    if (lineCount >= 5) {
                        ibtn_translate_full.setVisibility(View.VISIBLE);
                        et_translate_result.setPadding((int) getResources().getDimension(R.dimen.dp_15), 0,
                                (int) getResources().getDimension(R.dimen.dp_15), (int) getResources().getDimension(R.dimen.dp_10));

                    } else {
                        ibtn_translate_full.setVisibility(View.GONE);
                        et_translate_result.setPadding((int) getResources().getDimension(R.dimen.dp_15), 0,
                                (int) getResources().getDimension(R.dimen.dp_15), 0);
                    }
                }
                // Updated even while full, so collapsing compares against the latest count.
                lastLineCount = lineCount;
            }
        });

        //右下角图标点击监听器
        ibtn_translate_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActionAnima) {
                    return;
                } else {
                    isActionAnima = true;
                }

                // Expands when collapsed. Otherwise it slides the title back in and shrinks the
                // editor to its measured height.
                if (!isFull) {
                    fullShowEdtAnim();     //展开动画
                } else {
                    //显示头部、中部父容器
                    TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_SELF, 0);
                    mTranslateAnimation.setDuration(100);
                    title_bar.setAnimation(mTranslateAnimation);
                    title_bar.setVisibility(View.VISIBLE);
                    //收起动画
                    final int endValueHeight = measureEditTextHeight();//计算编辑框应折叠的终值。
                    // Animates from the expanded height down to the measured height over 300 ms;
                    // each frame rewrites the shared layoutParams.
                    ValueAnimator mValueAnimator = ValueAnimator.ofInt(et_translate_result.getHeight(), endValueHeight).setDuration(300);
                    mValueAnimator.setInterpolator(new AccelerateInterpolator());
                    mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int currentValueHeight = (int) animation.getAnimatedValue();
                            layoutParams.height = currentValueHeight;
                            et_translate_result.setLayoutParams(layoutParams);
                        }
                    });
                    mValueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            //重置为wrap_content
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            et_translate_result.setLayoutParams(layoutParams);
                            et_translate_result.setMaxLines(5);
                            ibtn_translate_full.setImageResource(R.drawable.icon_translate_full);

                            //重置文字对齐方式和右下角icon的显示
                            et_translate_result.post(new Runnable() {
                                @Override
                                public void run() {
                                    int lineCount = et_translate_result.getLayout().getLineCount();
                                    if (lineCount < 5) {
                                        ibtn_translate_full.setVisibility(View.GONE);
                                        et_translate_result.setPadding((int) getResources().getDimension(R.dimen.dp_15), 0,
                                                (int) getResources().getDimension(R.dimen.dp_15), 0);
                                        if (lineCount == 1) {
                                            et_translate_result.setGravity(Gravity.CENTER_VERTICAL);
                                        } else {
                                            et_translate_result.setGravity(Gravity.TOP);
                                        }
                                    }
                                }
                            });
                            // Both flags are cleared only here, so the next toggle waits for this
                            // animation to finish.
                            isFull = false;
                            isActionAnima = false;
                        }
                    });
                    mValueAnimator.start();
                }
            }
        });

        /*跳转至与发单人对话*/
        btn_translate_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加取消小红点
                showRedPoint(false);
                // Chat mode 2 and the order's service id are passed to LightImActivity; the false
                // argument is passed through to goActivity unchanged.
                Bundle mBundle = new Bundle();
                mBundle.putInt("light_im_mode", 2);
                mBundle.putString("light_task_id", translationPresenter.data.getServiceId());
                goActivity(LightImActivity.class, mBundle, false);
                overridePendingTransition(R.anim.activity_bottom_to_top_in, R.anim.activity_bottom_to_top_out);
            }
        });
    }

    /**
     * Hides the keyboard if it is up, then asks for confirmation. Only the right button submits,
     * and it sends the whole annex list to the presenter.
     */
    private void showCommitDialog() {
        if (keyBordShow) {
            //强制隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Kept in commonPromptDialog so a back press dismisses it instead of leaving the screen.
        commonPromptDialog = new CommonPeDialog.Builder(TranslationActivity.this)
                .setTopIcon(R.drawable.icon_trans_commit_suc)
                .setTitle("确认提交译文")
                .setContent("本次提交的译文将作为最终译文转交客户，请再次确认~")
                .setLeft(R.string.cancel)
                .setRight(R.string.sure)
                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                    @Override
                    public void clickRight(Dialog mDialog) {
                        translationPresenter.commitTranslationTexts(translationPresenter.data.getAnnexList());
                    }

                    @Override
                    public void clickLeft(Dialog mDialog) {

                    }
                }).build();
        commonPromptDialog.show();
    }

    /**
     * Needs a laid-out editor, because getLayout is read. Example: lineHeight 40 and 3 lines gives
     * 120 plus the extra line spacing. 5 or more lines caps at five lines plus dp_10, matching the
     * bottom padding used at that size, and 1 line returns the minimum height.
     */
    private int measureEditTextHeight() {
        int lineHeight = et_translate_result.getLineHeight();
        int lineCount = et_translate_result.getLayout().getLineCount();
        if (lineCount >= 5) {
            return (int) (lineHeight * 5 + et_translate_result.getLineSpacingExtra() + getResources().getDimension(R.dimen.dp_10));
        } else if (lineCount <= 1) {
            return et_translate_result.getMinHeight();
        } else {
            return (int) (lineHeight * lineCount + et_translate_result.getLineSpacingExtra());
        }
    }

    /**
     * 用于设置是否显示红点
     */
    public void showRedPoint(boolean isShow) {
        // Visibility only; the stored unread count is read in onResume.
        if (isShow) {
            red_point.setVisibility(View.VISIBLE);
        } else {
            red_point.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels pending hint timers and the countdown. If IolManager reports taking-order mode, it
     * restarts accepting orders as this screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposables != null)
            mDisposables.clear();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (IolManager.getInstance().isTakingOrder()) {
            IolManager.getInstance().startAcceptTakingOrder();
        }
    }

    @Override
    protected void createPresenter() {
        // Uses the application context rather than the activity.
        translationPresenter = new TranslationPresenter(getApplicationContext(), this);
    }


    //编辑框部分
    //展开父容器、隐藏头部、中部父容器，编辑框展开动画
    private void fullShowEdtAnim() {

        //上下移出动画
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f);
        // Slides the title bar up by its own height over 100 ms, then hides it.
        mTranslateAnimation.setDuration(100);
        title_bar.setAnimation(mTranslateAnimation);
        title_bar.setVisibility(View.GONE);

        //"标题栏"布局与编辑框在屏幕上的纵向位置
        int titleTop = 0;
        int editorTop = 0;
        final int[] locat = new int[2];
        // Screen y coordinates of the title area and the editor feed the target height below.
        title_rl.getLocationOnScreen(locat);
        titleTop = locat[1];
        final int[] locat1 = new int[2];
        et_translate_result.getLocationOnScreen(locat1);
        editorTop = locat1[1];


        final int startValue = et_translate_result.getHeight();
        // The editor grows upward by the gap between the title area and itself, minus dp_5; e.g.
        // height 200, editorTop 900, titleTop 100, dp_5 10 gives 990.
        final int endValue = startValue + editorTop - titleTop - (int) getResources().getDimension(R.dimen.dp_5);

        // Grows the editor over 400 ms, decelerating, by rewriting the shared layoutParams height
        // on each frame.
        ValueAnimator mValueAnimator = ValueAnimator.ofInt(startValue, endValue).setDuration(400);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                layoutParams.height = currentValue;
                et_translate_result.setLayoutParams(layoutParams);
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // MATCH_PARENT keeps the editor filling the space after later layout changes, and
                // isFull is set only now.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                et_translate_result.setLayoutParams(layoutParams);
                isFull = true;
                isActionAnima = false;
            }
        });
        mValueAnimator.start();
        // Line cap and icon change at once, before the height animation ends.
        et_translate_result.setMaxLines(Integer.MAX_VALUE);
        ibtn_translate_full.setImageResource(R.drawable.icon_translate_small);
    }


    public void initDataToView() {
        //取得SharPreferences,用于判断是否已显示过引导页
        SharedPreferences preferences = getSharedPreferences("yyk", MODE_PRIVATE);
        // The flag defaults to false, so the guide runs until an image-task guide is completed.
        // Text tasks use a separate flag checked inside showGuidePageWindow.
        boolean isFirst = preferences.getBoolean("first_guide_translation_page", false);
        if (!isFirst) {
            showGuidePageWindow();
        }
    }

    private void showGuidePageWindow() {
        // Runs 500 ms later and reads title_rl's window position and the result container's height
        // when it fires.
        title_rl.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips everything if the presenter or anchor view is gone by the time this runs.
                if (translationPresenter != null && title_rl != null) {
                    // Text tasks stop here once their own flag has been set.
                    if (translationPresenter.data.getClassify() == 2) {
                        SharedPreferences preferences = getSharedPreferences("yyk", MODE_PRIVATE);
                        boolean isFirst = preferences.getBoolean("first_guide_translation_page_text", false);
                        if (isFirst) {
                            return;
                        }
                    }

                    // First popup: one image at the right edge and one near the top-left, shown
                    // for both task types.
                    List<GuidePagePopupWindow.GuideBean> titles = new ArrayList<GuidePagePopupWindow.GuideBean>();
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params2.topMargin = (int) getResources().getDimension(R.dimen.dp_8);
                    titles.add(new GuidePagePopupWindow.GuideBean(R.drawable.guide_light_order_text1, params2));

                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params3.topMargin = (int) getResources().getDimension(R.dimen.dp_57);
                    params3.leftMargin = (int) getResources().getDimension(R.dimen.dp_5);
                    titles.add(new GuidePagePopupWindow.GuideBean(R.drawable.guide_light_order_text2, params3));


                    final GuidePagePopupWindow popupWindow1 = new GuidePagePopupWindow(TranslationActivity.this, titles);

                    int[] arrayOfInt = new int[2];
                    title_rl.getLocationInWindow(arrayOfInt);

                    // Popups are placed at the title area's window y, so they start below the
                    // status bar.
                    popupWindow1.showAtLocation(title_rl, Gravity.TOP, 0, arrayOfInt[1]);
                    popupWindow1.setGuidePageOnclickListener(new GuidePagePopupWindow.GuidePageOnclickListener() {
                        @Override
                        public void onClick() {
                            // Image tasks go on to a second and third popup; text tasks just
                            // record that they have seen the guide.
                            if (translationPresenter.data.getClassify() == 1) {
                                List<GuidePagePopupWindow.GuideBean> titles = new ArrayList<GuidePagePopupWindow.GuideBean>();
                                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                                titles.add(new GuidePagePopupWindow.GuideBean(R.drawable.guide_light_order_img1, params2));

                                final GuidePagePopupWindow popupWindow2 = new GuidePagePopupWindow(TranslationActivity.this, titles);

                                int[] arrayOfInt2 = new int[2];
                                title_rl.getLocationInWindow(arrayOfInt2);
                                popupWindow2.showAtLocation(title_rl, Gravity.TOP, 0, arrayOfInt2[1]);
                                popupWindow2.setGuidePageOnclickListener(new GuidePagePopupWindow.GuidePageOnclickListener() {
                                    @Override
                                    public void onClick() {
                                        // Result container height plus dp_10; the bottom margins
                                        // below build on it so the images sit above the editor
                                        // area.
                                        final int minHeight = (int) (rl_translate_result_container.getHeight() + getResources().getDimension(R.dimen.dp_10));

                                        List<GuidePagePopupWindow.GuideBean> titles = new ArrayList<GuidePagePopupWindow.GuideBean>();
                                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        params2.bottomMargin = (int) (getResources().getDimension(R.dimen.dp_42) + minHeight);
                                        titles.add(new GuidePagePopupWindow.GuideBean(R.drawable.guide_light_order_img2, params2));

                                        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        params4.bottomMargin = (int) (getResources().getDimension(R.dimen.dp_6) + minHeight);
                                        titles.add(new GuidePagePopupWindow.GuideBean(R.drawable.guide_light_order_img3, params4));

                                        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                        params3.bottomMargin = (int) (getResources().getDimension(R.dimen.dp_6) + minHeight);
                                        titles.add(new GuidePagePopupWindow.GuideBean(R.drawable.guide_light_order_img4, params3));

                                        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                        params5.bottomMargin = (int) (minHeight + getResources().getDimension(R.dimen.dp_6));
                                        titles.add(new GuidePagePopupWindow.GuideBean(R.drawable.guide_light_order_img5, params5));

                                        final GuidePagePopupWindow popupWindow3 = new GuidePagePopupWindow(TranslationActivity.this, titles);

                                        int[] arrayOfInt = new int[2];
                                        title_rl.getLocationInWindow(arrayOfInt);

                                        popupWindow3.showAtLocation(title_rl, Gravity.TOP, 0, arrayOfInt[1]);
                                        //第一次之后，不再显示了
                                        getSharedPreferences("yyk", MODE_PRIVATE)
                                                .edit()
                                                .putBoolean("first_guide_translation_page", true)
                                                .commit();
                                    }
                                });
                            } else {
                                // Text tasks record only their own flag, so initDataToView keeps
                                // calling this, and the check above returns early.
                                getSharedPreferences("yyk", MODE_PRIVATE)
                                        .edit()
                                        .putBoolean("first_guide_translation_page_text", true)
                                        .commit();
                            }
                        }
                    });
                }
            }
        }, 500);
    }


    /**
     * 初始化显示图片的view
     */
    @Override
    public void showImageContent(LightOrderTaskDetailBean lightOrderTaskDetailBean) {
        // Inflates the pager layout and looks up its controls before initImageTransListener uses
        // them. The view goes in at index 0, full width, wrapping its height.
        View translateImageView = View.inflate(this, R.layout.layout_translate_image_content, null);
        view_pager = (ViewPager) translateImageView.findViewById(R.id.view_pager);
        tv_page_index = (TextView) translateImageView.findViewById(R.id.tv_page_index);
        tv_page_pre = (TextView) translateImageView.findViewById(R.id.tv_page_pre);
        tv_page_next = (TextView) translateImageView.findViewById(R.id.tv_page_next);
        tv_page_hint = (TextView) translateImageView.findViewById(R.id.tv_page_hint);
        iv_page_rotation = (ImageView) translateImageView.findViewById(R.id.iv_page_rotation);
        List<LightOrderTaskDetailBean.AnnexListBean> pageUrls = lightOrderTaskDetailBean.getAnnexList();
        // Making the adapter resets isShowAllImage, so every new image set must be browsed to the
        // end again.
        view_pager.setAdapter(new TranslateImageAdapter(pageUrls));
        initImageTransListener(pageUrls.size());
        view_pager.setCurrentItem(0);
        // Starts at "1/N", e.g. "1/4" for four images.
        tv_page_index.setText("1/" + pageUrls.size());
        fl_translate_content.addView(translateImageView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 初始化图片翻译过程中的几个控件的监听器，当前页变翻译index，前翻、后翻按钮事件
     *
     * @param size 所需翻译图片的数量
     */
    private void initImageTransListener(final int size) {

        //上一页按钮
        tv_page_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first page with a toast instead of wrapping around.
                int currentItem = view_pager.getCurrentItem();
                if (currentItem > 0) {
                    view_pager.setCurrentItem(--currentItem);
                } else {
                    Toast.makeText(TranslationActivity.this, "已经是第一张了", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //下一页按钮
        tv_page_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = view_pager.getCurrentItem();
                // size is the count captured at setup; the last page is size - 1.
                if (currentItem < size - 1) {
                    view_pager.setCurrentItem(++currentItem);
                } else {
                    Toast.makeText(TranslationActivity.this, "已经是最后一张了", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //当前页变翻译index
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int position) {
                // Example: position 2 of 5 shows "3/5".
                tv_page_index.setText(position + 1 + "/" + size);
                currentImgIndex = position;
                //从文件中读取将要显示的文字
                translationPresenter.queryTranslateText(position);
            }
        });

        //图片90度旋转按钮
        iv_page_rotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the adapter's current primary view. It reads that view's drawable as a
                // BitmapDrawable and creates a new bitmap turned 90 degrees, so repeated taps add
                // up (two taps give 180).
                ImageView imageView = (ImageView) ((TranslateImageAdapter) view_pager.getAdapter()).getCurrentView();
                Bitmap src = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                //加载一个旋转90度的矩阵
                Matrix matrix = new Matrix();
                matrix.setRotate(90f);
                //scale不变，倾斜rotate为90，没有位移
                Bitmap rotateBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                imageView.setImageDrawable(new BitmapDrawable(rotateBitmap));
            }
        });
    }

    /**
     * 返回图片有效旋转值
     *
     * @param rotation 图片所需旋转的角度
     * @return 能被正常的、没有失真的旋转的值
     */
    private int getWholdRotationValue(int rotation) {
        int result = rotation % 90;

        if (result == 0) {
            return rotation;
        } else if (result >= 45) {
            return (rotation / 90) * 90 + 90;
        } else {
            return (rotation / 90) * 90;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dot shows if the stored count under this translator id and service id is above 0.
        boolean isHaveNews = PreferenceHelper.readInt(TranslationActivity.this, MeApplication.instance.getCurrentTranslator().getTranslatorId(), translationPresenter.data.getServiceId()) > 0 ? true : false;
        showRedPoint(isHaveNews);
        //页面获取焦点时，设置一个接受信息的监听事件
        IolManager.getInstance().addLigthOrderAcceptMessageListener(onLigthOrderAcceptMessageListener);

        // Starts autosave only when no live subscription exists. It saves every 2 s after a 2 s
        // delay, off the main thread, until onPause disposes it.
        if (subscribe == null || subscribe.isDisposed()) {
            subscribe = Observable.interval(2, 2, TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            translationPresenter.saveEditContentToDb();
                        }
                    });
        }
    }

    /**
     * The 2 s autosave subscription, started in onResume and disposed in onPause.
     */
    private Disposable subscribe;

    /**
     * 初始化显示文本的view
     */
    @Override
    public void showTextContent(LightOrderTaskDetailBean lightOrderTaskDetailBean) {
        // The source text loads through TranslationTxtCache from the first annex's URL and fills
        // textView when the callback fires. The view is added at index 0 at full size.
        View translateTextView = View.inflate(this, R.layout.layout_translate_text_content, null);
        textView = (TextView) translateTextView.findViewById(R.id.tv_translate_content_text);
        TranslationTxtCache.getTranslationTxt(lightOrderTaskDetailBean.getAnnexList().get(0).getUrl(), new TranslationTxtCache.TranslationTxtLoadListener() {
            @Override
            public void onTxtLoaded(String txt) {
                textView.setText(txt);
            }
        });
        fl_translate_content.addView(translateTextView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showSystemTranslateContent(final String text) {
        // setText fires afterTextChanged, which saves the text under currentImgIndex and sets
        // isChange. The cursor then moves to the end.
        et_translate_result.setText(text);
        if (!TextUtils.isEmpty(text)) {
            et_translate_result.setSelection(text.length());
        }
        //根据行数调整对齐方式、右下角icon和提示的显示
        et_translate_result.post(new Runnable() {
            @Override
            public void run() {
                int lineCount = et_translate_result.getLayout().getLineCount();
                if (lineCount >= 5) {
                    ibtn_translate_full.setVisibility(View.VISIBLE);
                    et_translate_result.setGravity(Gravity.TOP);
                    ibtn_translate_full.setVisibility(View.VISIBLE);
                    et_translate_result.setPadding((int) getResources().getDimension(R.dimen.dp_15), 0,
                            (int) getResources().getDimension(R.dimen.dp_15), (int) getResources().getDimension(R.dimen.dp_10));
                } else {
                    ll_hint.setVisibility(!TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showCommitSuc() {
        // Hides the loading view, shows the pending-payment notice, returns RESULT_OK to the
        // caller and finishes.
        hideLoadingView();
        ToastUtil.showMessage("译文已提交，等待客户确认译文，72小时内未确认将自动支付译费");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showContentFailed() {

    }

    @BindView(R.id.et_translate_result)
    EditText et_translate_result;

    /**
     * Shared by the commit dialog and the exit prompt; back dismisses whichever is open.
     */
    private CommonPeDialog commonPromptDialog = null;

    /**
     * Order matters: hide the keyboard, close an open dialog, then maybe prompt. The prompt
     * appears only if the text was changed and the user has not opted out; otherwise back behaves
     * as usual.
     */
    @Override
    public void onBackPressed() {
        //强制隐藏软键盘
        if (keyBordShow) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (commonPromptDialog != null && commonPromptDialog.isShowing()) {
            commonPromptDialog.dismiss();
            return;
        }
        //退出提示窗

        //返回是否提醒图标状态
        isCheck = getSharedPreferences("yyk", MODE_PRIVATE).getBoolean("is_need_hint_save_trans", false);

        if (!isCheck && isChange) {
            commonPromptDialog = new CommonPeDialog.Builder(TranslationActivity.this)
                    .setTopIcon(R.drawable.icon_dialog_transpage_exit)
                    .setTitle("提示")
                    .setContent("提交译文前，可自动保存已编辑的译文，退出也不会删除译文哦~")
                    .setLeft("再看看")
                    .setRight("好的")
                    .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                        @Override
                        public void clickRight(Dialog mDialog) {
                            // The right button leaves the screen; saved edits are kept because
                            // onStop writes them to the database.
                            finish();
                        }

                        @Override
                        public void clickLeft(Dialog mDialog) {

                        }
                    }).build();

            // Adds a checkbox row. Each tap saves the opt-out preference at once, even if the user
            // then picks "再看看" and stays.
            View part_common_prompt_view = View.inflate(this, R.layout.part_dialog_transpage_exit, null);
            final ImageView iv_check = (ImageView) part_common_prompt_view.findViewById(R.id.iv_check);
            iv_check.setImageResource(isCheck ? R.drawable.icon_album_check : R.drawable.part_dialog_uncheck);
            iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCheck = !isCheck;
                    iv_check.setImageResource(isCheck ? R.drawable.icon_album_check : R.drawable.part_dialog_uncheck);
                    getSharedPreferences("yyk", MODE_PRIVATE).edit().putBoolean("is_need_hint_save_trans", isCheck).commit();
                }
            });

            commonPromptDialog.addView(part_common_prompt_view);
            commonPromptDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 翻译图片的viewpager适配器
     */
    private class TranslateImageAdapter extends PagerAdapter {

        /**
         * The adapter reads the presenter's annex list directly; getCount follows its size.
         */
        private List<LightOrderTaskDetailBean.AnnexListBean> pageImages; //图片地址集
        private View currentView;

        public View getCurrentView() {
            return currentView;
        }

        public TranslateImageAdapter(List<LightOrderTaskDetailBean.AnnexListBean> pageImages) {
            this.pageImages = pageImages;
            isShowAllImage = false;
        }

        @Override
        public int getCount() {
            return pageImages.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this each time it settles, so currentView always points at the
            // visible page for the rotate button.
            currentView = (View) object;

            if (isShowAllImage) {
                return;
            }
            // Becomes true when the last index is primary and then stays true. With a single image
            // it is true at once.
            isShowAllImage = position == pageImages.size() - 1;
            currentImgIndex = position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a zoomable PhotoView loaded through GlideImageLoader, with the same
            // placeholder drawable passed for both the loading and the error image.
            String url = pageImages.get(position).getUrl();
            PhotoView imgView = new PhotoView(TranslationActivity.this);
            GlideImageLoader.with(TranslationActivity.this, url, R.drawable.default_place_holder, R.drawable.default_place_holder, imgView);
            container.addView(imgView);
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view made in instantiateItem is its own key, which isViewFromObject checks by
            // identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
