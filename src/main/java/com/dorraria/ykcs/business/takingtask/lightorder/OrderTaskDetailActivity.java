/*
 * Shows the detail of one light-order task and lets the user grab it. The presenter is built in
 * createPresenter from the light_task_id extra and loads the task, then calls showOrderTaskDetail.
 * That call fills the header views, sets the grab button and the title's feedback link by status,
 * and puts either a horizontal image strip or text fetched from the first attachment into one
 * shared container. Grabbing goes through the presenter's tackOrder, and the returned code reaches
 * showTackOrderSuc, which picks a result dialog. While the page is open it also listens for newly
 * accepted light orders and shows a notification that closes itself after five seconds; onDestroy
 * releases the listener and the pending timers.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.iol.bean.LightOrderBean;
import com.brarilin.iol.core.IolManager;
import com.brarilin.iol.inter.OnAcceptLightOrderListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.mine.myorder.view.ImageLightOrderDetailActivity;
import com.dorraria.ykcs.business.mine.myorder.view.TextLightOrderDetailActivity;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Describe：接任务详情
 */
public class OrderTaskDetailActivity extends RootActivity<OrderTaskDetailPresenter.OrderTaskDetailView, OrderTaskDetailPresenter> implements OrderTaskDetailPresenter.OrderTaskDetailView {

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until that call, so it must run
     * before anything touches them.
     */
    @BindView(R.id.tv_from_country)
    TextView tv_from_country;
    @BindView(R.id.tv_to_country)
    TextView tv_to_country;
    @BindView(R.id.iv_from_lang)
    ImageView iv_from_lang;
    @BindView(R.id.tv_word_count)
    TextView tv_word_count;
    @BindView(R.id.iv_to_lang)
    ImageView iv_to_lang;
    @BindView(R.id.tv_money_in)
    TextView tv_money_in;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_note_content)
    TextView tv_note_content;
    /**
     * Text view inside the text content layout; it is assigned only when initTextContentView
     * inflates that layout, and replaced each time it does.
     */
    private TextView tv_trans_content;
    @BindView(R.id.fl_translate_content_container)
    FrameLayout fl_translate_content_container;
    /**
     * Grab button; initView disables it, and setOrderTaskBtnState enables it only for status 1.
     */
    @BindView(R.id.btn_order_state)
    Button btn_order_state;

    /**
     * Horizontal list inside the image content layout, reassigned each time initImageContentView
     * inflates that layout.
     */
    private RecyclerView recycler_view;

    /**
     * Last result dialog built by showTackOrderSuc; each call overwrites it with a new dialog.
     */
    private CommonPeDialog commonPromptDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks the annotated views up in it, and
        // initView uses btn_order_state, so binding must also come before initView.
        setContentView(R.layout.activity_order_task_detail);
        ButterKnife.bind(this);
        initView();

        // The listener is kept in a field so onDestroy can unregister the same instance; each
        // accepted light order shows an in-page notification for its flow id.
        onAcceptLightOrderListener = new OnAcceptLightOrderListener() {
            @Override
            public void acceptLightOrder(LightOrderBean lightOrderBean) {
                showOrderTaskNotification(lightOrderBean.getFlowId());
            }
        };
        IolManager.getInstance().addOnAcceptLightOrderListener(onAcceptLightOrderListener);
    }

    /**
     * 设置语言图片
     */
    public void setLanguageIcon(ImageView iv_imgview, int size) {
        // Picks an icon by index in the Language_array resource: with five entries, a code of 3
        // uses the fourth icon, while a code of 5 or more falls back to language_1, as does an
        // entry with no resource id. The TypedArray is recycled once read.
        TypedArray sum = getResources().obtainTypedArray(R.array.Language_array);
        if (size < sum.length()) {
            iv_imgview.setImageResource(sum.getResourceId(size, R.drawable.language_1));
        } else {
            iv_imgview.setImageResource(R.drawable.language_1);
        }
        sum.recycle();
    }

    /**
     * Puts the page in its loading state: the feedback text sits in the title's right container,
     * and both that entry and the grab button stay inactive until task data arrives.
     */
    public void initView() {
        setTitle("任务详情");
        titleViews.right_container_title_text.setText("订单有问题？");
        titleViews.right_container_title_text.setTextSize(14f);

        // Opens the order feedback web page for this task's serviceId, passed as bussId; it starts
        // with GO_FEEDBACK so that onActivityResult can reload the task when the page returns
        // RESULT_OK.
        titleViews.right_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                HashMap<String, String> map = new HashMap<>();
                map.put("bussId", mPresenter.getData().getServiceId());
                bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), "static/#/orderFeedback", map, true));
                goActivity(CommonWebActivity.class, bundle, false, GO_FEEDBACK);
            }
        });

        btn_order_state.setEnabled(false);
        // INVISIBLE hides the feedback entry but keeps its space in the title;
        // setOrderTaskBtnState shows it only for status 1.
        titleViews.right_container.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showOrderTaskDetail(TaskDetailBean taskDetailBean) {
        // Header fields and button state come first. The content area then follows the
        // sub-category: 1 builds the image strip from every attachment, 2 asks the presenter for
        // the text at the first attachment's URL, which arrives later in showTranslationTxt, and
        // any other value leaves the container as it was.
        setDataToView(taskDetailBean);
        switch (taskDetailBean.getTwoClassifId()) {
            case 1:
                initImageContentView(taskDetailBean.getAnnexList());
                break;
            case 2:
                // Needs at least one attachment; an empty list makes get(0) throw
                // IndexOutOfBoundsException.
                mPresenter.getTranslationTxt(taskDetailBean.getAnnexList().get(0).getUrl());
                break;
        }
    }

    @Override
    public void showOrderTaskDetailFail() {
    }

    /**
     * Called by the presenter once the text behind the first attachment URL has been fetched.
     */
    @Override
    public void showTranslationTxt(String content) {
        initTextContentView(content);
    }

    @Override
    public void showTackOrderSuc(int status) {
        // Status 1 is success. Each listed code gets its own failure message under the same fail
        // icon and title, and any other code shows a generic error message. Only the right button
        // is given a label.
        if (status == 1) {
            commonPromptDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.rob_task_success)
                    .setTitle(R.string.order_detail_rob_order_success)
                    .setContent("任务信息可在我的-我的订单里查看，请注意截稿时间。")
                    .setRight("查看订单").build();
        } else if (status == 910003) {
            commonPromptDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.rob_task_fail)
                    .setTitle(R.string.order_detail_rob_order_fail)
                    .setContent("慢了一步，任务已结束！去看看其他任务吧")
                    .setRight("好的").build();
        } else if (status == 910004) {
            commonPromptDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.rob_task_fail)
                    .setTitle(R.string.order_detail_rob_order_fail)
                    .setContent("慢了一步，已经被抢啦！去看看其他任务吧")
                    .setRight("好的").build();
        } else if (status == 910007) {
            commonPromptDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.rob_task_fail)
                    .setTitle(R.string.order_detail_rob_order_fail)
                    .setContent("存在未完成的微订单！赶快去完成订单吧")
                    .setRight("好的").build();
        } else if (status == 910010) {
            commonPromptDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.rob_task_fail)
                    .setTitle(R.string.order_detail_rob_order_fail)
                    .setContent("很抱歉！该订单已被反馈，暂已失效")
                    .setRight("好的").build();
        } else if (status == 910011) {
            commonPromptDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.rob_task_fail)
                    .setTitle(R.string.order_detail_rob_order_fail)
                    .setContent("很抱歉！该订单已被领取，请领取新的订单")
                    .setRight("好的").build();
        } else {
            commonPromptDialog = new CommonPeDialog.Builder(this)
                    .setTopIcon(R.drawable.rob_task_fail)
                    .setTitle(R.string.order_detail_rob_order_fail)
                    .setContent("订单异常")
                    .setRight("好的").build();
        }
        // The right button either moves on to the grabbed order or closes this page; the left
        // callback does nothing.
        commonPromptDialog.setDialogClickListener(new CommonPeDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog dialog) {

            }

            @Override
            public void clickRight(Dialog dialog) {
                // On success the order detail page for the sub-category opens, with the task's
                // serviceId as light_task_id; for a sub-category other than 1 or 2 no page opens.
                if (status == 1) {
                    TaskDetailBean taskDetailBean = mPresenter.getData();
                    Bundle bundle = new Bundle();
                    bundle.putString("light_task_id", taskDetailBean.getServiceId());
                    switch (taskDetailBean.getTwoClassifId()) {
                        case 1:
                            goActivity(ImageLightOrderDetailActivity.class, bundle, true);
                            break;
                        case 2:
                            goActivity(TextLightOrderDetailActivity.class, bundle, true);
                            break;
                    }
                } else {
                    // Every code other than 1 closes this detail page.
                    finish();
                }
            }
        });
        commonPromptDialog.show();
    }

    private void setDataToView(TaskDetailBean taskDetailBean) {
        // Status sets the button text, the enabled flag and the feedback entry before the other
        // fields are filled.
        setOrderTaskBtnState(taskDetailBean.getStatus());//状态
        tv_from_country.setText(taskDetailBean.getSrcName());//原语言国家
        tv_to_country.setText(taskDetailBean.getTarName());//翻译语言国家
        // src and tar are numeric strings used as icon indices; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        setLanguageIcon(iv_from_lang, Integer.parseInt(taskDetailBean.getSrc()));//原语言图标
        setLanguageIcon(iv_to_lang, Integer.parseInt(taskDetailBean.getTar()));//翻译语言图标
        // Word count and price are formatted into string resources with placeholders; the deadline
        // is a count of minutes with the unit appended.
        tv_word_count.setText(getString(R.string.order_trans_word_count, taskDetailBean.getWordNumber()));//字数
        tv_money_in.setText(getString(R.string.order_money_in, taskDetailBean.getOrderPrice()));//收入
        tv_end_time.setText(taskDetailBean.getTimeCount() + "分钟");//截稿时间
        tv_note_content.setText(taskDetailBean.getRemarks());//备注
    }

    /**
     * Only status 1 makes the task grabbable and shows the feedback entry. Status 3 reads as
     * expired, and every other status, such as 0 or 2, reads as already taken.
     */
    private void setOrderTaskBtnState(int state) {
        switch (state) {
            case 1:
                btn_order_state.setText("立即抢单");
                btn_order_state.setEnabled(true);
                titleViews.right_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                btn_order_state.setText("任务已失效");
                btn_order_state.setEnabled(false);
                titleViews.right_container.setVisibility(View.INVISIBLE);
                break;
            default:
                btn_order_state.setText("订单已被领取");
                btn_order_state.setEnabled(false);
                titleViews.right_container.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void initImageContentView(List<TaskDetailBean.AnnexListBean> imgUrls) {
        View view = View.inflate(this, R.layout.layout_order_task_detail_img, null);
        recycler_view = view.findViewById(R.id.recycler_view);
        // Images scroll in one horizontal row; the decoration below both reserves and paints the
        // gaps between them.
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_view.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Gaps follow adapter position. With three images, item 0 gets 15dp on its left, item
            // 1 gets 10dp, and item 2 gets 10dp on the left plus 15dp on the right, so the row has
            // 15dp at both ends. With a single image, position 0 matches first, so it gets only
            // the left 15dp. getDimension returns pixels and the int cast drops any fraction.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 0;
                outRect.top = 0;
                outRect.right = 0;
                int x = parent.getAdapter().getItemCount();
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = (int) getResources().getDimension(R.dimen.dp_15);
                } else if (position == x - 1) {
                        outRect.left = (int) getResources().getDimension(R.dimen.dp_10);
                        outRect.right = (int) getResources().getDimension(R.dimen.dp_15);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.dp_10);
                }
            }

            // Paints each reserved gap white for the children currently laid out, using the same
            // widths as getItemOffsets so the painted strips cover exactly the offsets. The last
            // item also gets a strip past its right edge.
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

                int childCount = parent.getChildCount();

                final int top = 0;
                final int bottom = parent.getHeight();

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);

                int x = parent.getAdapter().getItemCount();

                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    // Adapter position decides the gap, not the child index, because after
                    // scrolling the first visible child can be any item.
                    int id = parent.getChildAdapterPosition(child);

                    int left = child.getLeft();
                    int right = child.getRight();

                    if (id == 0) {
                        int viewDimension = (int) getResources().getDimension(R.dimen.dp_15);
                        // The gap lies left of the child's left edge in layout, so this rectangle
                        // ends at left and extends outward by the gap width.
                        c.drawRect(left - viewDimension, top, left, bottom, paint);
                    } else if (id == x - 1) {
                        int viewDimension = (int) getResources().getDimension(R.dimen.dp_10);
                        c.drawRect(left - viewDimension, top, left, bottom, paint);

                        viewDimension = (int) getResources().getDimension(R.dimen.dp_15);
                        c.drawRect(right, top, right + viewDimension, bottom, paint);
                    } else {
                        int viewDimension = (int) getResources().getDimension(R.dimen.dp_10);
                        c.drawRect(left - viewDimension, top, left, bottom, paint);
                    }
                }
            }
        });
        // The adapter keeps the given list as passed, and its size is the item count.
        TranslateImgAdapter imgAdapter = new TranslateImgAdapter(imgUrls);
        recycler_view.setAdapter(imgAdapter);
        // Content views replace any earlier content in the container.
        fl_translate_content_container.removeAllViews();
        fl_translate_content_container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Binds each attachment URL to a fixed-size image; tapping any image opens the gallery with
     * all attachments, starting at the tapped one.
     */
    private class TranslateImgAdapter extends RecyclerView.Adapter<TransImgHolder> {
        private List<TaskDetailBean.AnnexListBean> pageImages;

        public TranslateImgAdapter(List<TaskDetailBean.AnnexListBean> pageImages) {
            this.pageImages = pageImages;
        }

        @Override
        public TransImgHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each item is a bare ImageView made in code, sized from two dimension resources and
            // cropped to fill; TransImgHolder relies on the root being an ImageView.
            ImageView imageView = new ImageView(OrderTaskDetailActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new RecyclerView.LayoutParams((int) getResources().getDimension(R.dimen.dp_130), (int) getResources().getDimension(R.dimen.dp_150)));
            return new TransImgHolder(imageView);
        }

        @Override
        public void onBindViewHolder(TransImgHolder holder, int position) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery list is rebuilt from pageImages on each tap, so tapping the
                    // second of four images opens a four-image gallery at index 1.
                    ArrayList<PicturePathBean> list = new ArrayList<>();
                    for (TaskDetailBean.AnnexListBean annexListBean : pageImages) {
                        list.add(new PicturePathBean("", annexListBean.getUrl()));
                    }
                    ViewUtils.goGalleryActivity(OrderTaskDetailActivity.this, list, position);
                }
            });
            // Loads the attachment URL for this position into the recycled image view.
            GlideImageLoader.with(OrderTaskDetailActivity.this, pageImages.get(position).getUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, holder.imageView);
        }

        @Override
        public int getItemCount() {
            return pageImages.size();
        }
    }

    /**
     * Casts its root to ImageView, which holds only for views made by onCreateViewHolder.
     */
    static class TransImgHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public TransImgHolder(View rootView) {
            super(rootView);
            this.imageView = (ImageView) rootView;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Inflates the text layout, shows the fetched content and swaps it into the same container the
     * image strip uses.
     */
    private void initTextContentView(String content) {
        View view = View.inflate(this, R.layout.layout_order_task_detail_txt, null);
        tv_trans_content = view.findViewById(R.id.tv_trans_content);
        tv_trans_content.setText(content);
        // Like the image view, this replaces earlier content in the container.
        fl_translate_content_container.removeAllViews();
        fl_translate_content_container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the feedback page asks the presenter to load the task
        // again, as createPresenter does at start.
        if (requestCode == GO_FEEDBACK && resultCode == RESULT_OK) {
            mPresenter.initData(null);
        }
    }

    /**
     * Registered with IolManager in onCreate and unregistered in onDestroy.
     */
    private OnAcceptLightOrderListener onAcceptLightOrderListener;

    /**
     * Shows a notification for a newly accepted order, and tapping it opens another detail page
     * for that order id. Each call makes its own one-shot timer, held in a per-call
     * CompositeDisposable that joins mDisposables.
     */
    public void showOrderTaskNotification(String lightTaskId) {
        NotificationDialog notificationDialog = new NotificationDialog(this, "您有一个新订单，点击立即查看！");
        notificationDialog.show();
        notificationDialog.setOnNotificationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("light_task_id", lightTaskId);
                goActivity(OrderTaskDetailActivity.class, bundle, true);
            }
        });
        io.reactivex.disposables.CompositeDisposable timerDisposable = new io.reactivex.disposables.CompositeDisposable();
        // CompositeDisposable.remove also disposes what it removes, so when the dialog is
        // dismissed before the timer fires, by a tap or any other way, its pending timer is
        // cancelled.
        notificationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDisposables != null) {
                    mDisposables.remove(timerDisposable);
                }
            }
        });

        //5秒后自动关闭通知
        Consumer<Long> consumer = new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // The check skips a dialog the user already closed; dismiss then runs the listener
                // above, which drops this timer from mDisposables.
                if (notificationDialog.isShowing()) {
                    notificationDialog.dismiss();
                }
            }
        };
        // The holder is created once and keeps every pending timer reachable from onDestroy;
        // each dismiss listener removes only its own timer.
        if (mDisposables == null) {
            mDisposables = new io.reactivex.disposables.CompositeDisposable();
        }

        // Fires once after 5000 ms; the tick is delivered on the main thread because the dialog
        // may only be touched there.
        Observable<Long> timer = Observable.timer(5 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
        // Subscribing starts the timer; the holder then joins mDisposables so that onDestroy can
        // dispose it if it is still pending.
        timerDisposable.add(timer.subscribe(consumer));
        mDisposables.add(timerDisposable);
    }

    /**
     * Created by the first notification and null until then, which is why both the dismiss
     * listener and onDestroy check it.
     */
    private io.reactivex.disposables.CompositeDisposable mDisposables;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every pending auto-dismiss timer; the order listener is then removed so
        // no new notification is raised for this destroyed page.
        if (mDisposables != null) {
            mDisposables.clear();
        }

        IolManager.getInstance().removeOnAcceptLightOrderListener(onAcceptLightOrderListener);
    }

    @Override
    protected void createPresenter() {
        // The task id sits in a Bundle stored under the extra key bundle; an intent without that
        // extra gives null here, and the next line then throws NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String lightTaskId = bundle.getString("light_task_id");
        mPresenter = new OrderTaskDetailPresenter(getApplicationContext(), lightTaskId, this);
        // Starts the first load as soon as the presenter exists; the result comes back through the
        // view callbacks above.
        mPresenter.initData(null);
    }

    /**
     * Request code shared by the feedback launch and onActivityResult.
     */
    private static final int GO_FEEDBACK = 0x12;
    /**
     * The grab button asks the presenter to take the task, and the result code later reaches
     * showTackOrderSuc; the title's back image closes the page.
     */
    @OnClick({R.id.btn_order_state, R.id.left_container_left_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_order_state:
                mPresenter.tackOrder();
                break;
            case R.id.left_container_left_image:
                finish();
                break;
        }
    }
}
