/*
 * Shows one private-letter conversation on top of BaseIMActivity's message list, input bar and
 * pull-to-refresh layout, with a PriLetterConversationPresenter that loads history and sends
 * letters. The presenter calls back into addImMessage, addImMessages, notifyMessage and
 * closeRefresh, and all of them edit or scroll the shared mIMMessages list that ImAdapter renders.
 * Letters with send state -1 are written out on every pause, and resumeSendFailedMsg merges them
 * back into the list by create time whenever messages are added at the top. Deleting a letter
 * either drops it locally or first asks the server, and then tidies the type 0 time rows around
 * it.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.view.CommonDialog;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.brarilin.iol.utils.DeviceInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.im.base.view.BaseIMActivity;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.im.view.TextWatchActivity;
import com.dorraria.ykcs.business.im.view.adapter.ImAdapter;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class PriLetterConversationActivity extends BaseIMActivity implements View.OnClickListener {
    /**
     * Read from the intent bundle in initData and shown as the title by initTopView, so the title
     * only carries it when initData has run first.
     */
    private String nick_name;
    /**
     * Built in initRecycleView over mIMMessages; every add and update below goes through it, so it
     * must exist before the presenter delivers messages.
     */
    public ImAdapter mImMessageImAdapter;
    private PriLetterConversationPresenter mPriLetterConversationPresenter;
    private CommonDialog mResendMessageDialog;
    private View mIncludeLightImTop;
    ImageView mLightImIvTitleLeft;
    ImageView mLightImIvTitleRight;
    TextView mLightImTvTitleTitle;

    @BindView(R.id.activity_base_container)
    RelativeLayout mActivityBaseContainer;
    @BindView(R.id.content_container)
    FrameLayout mContentContainer;

    /**
     * Tap handler for adapter rows: types 2 and 5 hold JSON image data, types 1 and 4 hold plain
     * text that can be copied.
     */
    private ImAdapter.OnItemClickListener mOnItemClickListener = new ImAdapter.OnItemClickListener() {
        // Shared by onClick and onDoubleClick and overwritten on each tap; onLongPress uses its
        // own local instead.
        private IMMessage mIMMessage;

        @Override
        public void onClick(final int position) {
            mIMMessage = mIMMessages.get(position);
            int messageType = mIMMessage.getMessageType();
            switch (messageType) {
                case 2:
                case 5:
                    goImageWatch(mIMMessage.getMessageContent());
                    break;
            }
        }

        @Override
        public void onDoubleClick(int position) {
            mIMMessage = mIMMessages.get(position);
            int messageType = mIMMessage.getMessageType();
            switch (messageType) {
                case 1:
                case 4:
                    goTextWatch(mIMMessage.getMessageContent());
                    break;
            }
        }

        // Builds a popup with delete, plus copy for text types, and places it below the row when
        // there is room, above it when there is not, and centred when neither side fits.
        @Override
        public void onLongPress(final int position) {
            IMMessage message = mIMMessages.get(position);
            int messageType = message.getMessageType();
            switch (messageType) {
                case 1:
                case 4:
                case 2:
                case 5:
                    int heigh;
                    final PopupWindow popupWindow = new PopupWindow((int) getResources().getDimension(R.dimen.dp_100), ViewGroup.LayoutParams.WRAP_CONTENT);
                    final View view1 = View.inflate(PriLetterConversationActivity.this, R.layout.popu_pri_letter_item_long_press, null);
                    view1.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {// 绑定点击事件
                        @Override
                        public void onClick(View view) {
                            delPriLetter(position);
                            popupWindow.dismiss();// 关闭窗口
                        }
                    });

                    // Text rows show copy, a divider and delete, so the 85dp height is used; image
                    // rows show delete only, at 40dp.
                    if (messageType == 1 || messageType == 4) {
                        heigh = (int) getResources().getDimension(R.dimen.dp_85);
                        view1.findViewById(R.id.tv_copy).setVisibility(View.VISIBLE);
                        view1.findViewById(R.id.driver).setVisibility(View.VISIBLE);
                    } else {
                        heigh = (int) getResources().getDimension(R.dimen.dp_40);
                        view1.findViewById(R.id.tv_copy).setVisibility(View.GONE);
                        view1.findViewById(R.id.driver).setVisibility(View.GONE);
                    }

                    view1.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {// 绑定点击事件
                        @Override
                        public void onClick(View view) {
                            SystemUtil.copyTextToClip(PriLetterConversationActivity.this, mIMMessages.get(position).getMessageContent());
                            popupWindow.dismiss();// 关闭窗口
                        }
                    });
                    popupWindow.setContentView(view1);// 设置内容
                    // A background drawable is set so a touch outside the popup can dismiss it.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                    View view = mImVrvImContent.linearLayoutManager.findViewByPosition(position);
                    int viewBottom = view.getBottom();
                    int totalHeigh = mImVrvImContent.getHeight();
                    // Space left below the pressed row. Example: list height 1000, row bottom 950,
                    // height 85 gives 50, which is too small, so if the row top is at least 85 the
                    // popup is dropped with y offset -rowHeight-85, placing it just above the row.
                    int abHigh = totalHeigh - viewBottom;
                    if (abHigh < heigh) {
                        if (view.getTop() < heigh) {
                            popupWindow.showAtLocation(mImVrvImContent, Gravity.CENTER, 0, 0);
                        } else {
                            // The x offset of a third of the real screen width is used in both
                            // drop-down cases.
                            popupWindow.showAsDropDown(view, DeviceInfo.getRealScreenSize(PriLetterConversationActivity.this)[0] / 3, -view.getHeight() - heigh);
                        }
                    } else {
                        popupWindow.showAsDropDown(view, DeviceInfo.getRealScreenSize(PriLetterConversationActivity.this)[0] / 3, 0);
                    }
                    break;
            }
        }

        @Override
        public void onResend(int position) {
            showResendDialog(position);
        }

        @Override
        public void onTranslateClick(int position, int type) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createPresenter() {
        // The same presenter is kept twice: typed here for this class's calls, and in mPresenter
        // for the base class.
        mPriLetterConversationPresenter = new PriLetterConversationPresenter(getApplicationContext(), this);
        mPresenter = mPriLetterConversationPresenter;
    }

    @Override
    public void initData() {
        super.initData();
        // The intent must carry a Bundle under "bundle"; the whole bundle is passed on to the
        // presenter after the nick name is taken.
        Bundle args = getIntent().getBundleExtra("bundle");
        nick_name = args.getString("nick_name");
        mPriLetterConversationPresenter.initData(args);
    }

    @Override
    public void initView() {
        super.initView();
        // Voice sending is turned off, so only text and pictures reach sendText and sendPicture.
        setSendVoiceEnable(false);
        initTopView();
        initTipsView();
    }

    @Override
    public void matchStatusBarColor() {
        // Only on API 23 and above does the status bar turn white with dark icons; lower levels
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    private void initTopView() {
        // Inflated against the base top container without attaching, and then added through
        // addTopView.
        mIncludeLightImTop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_light_im_top, mBaseImRlTop, false);
        addTopView(mIncludeLightImTop);
        mLightImIvTitleLeft = (ImageView) mIncludeLightImTop.findViewById(R.id.light_im_iv_title_left);
        mLightImIvTitleLeft.setOnClickListener(this);
        mLightImTvTitleTitle = (TextView) mIncludeLightImTop.findViewById(R.id.light_im_tv_title_title);
        mLightImTvTitleTitle.setText(nick_name);
        mLightImIvTitleRight = (ImageView) mIncludeLightImTop.findViewById(R.id.light_im_iv_title_right);
        mLightImIvTitleRight.setOnClickListener(this);
        // Caps typed text at 1000 characters; quick-send text is hidden for letters.
        mImEtBottomSendText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        mImIvBottomQuickSendText.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is raised only when the more-options panel is hidden, after a 300 ms delay;
        // the null check inside the runnable covers the input being gone by then.
        if (mImRlBottomSelectMore.getVisibility() != View.VISIBLE) {
            mImEtBottomSendText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mImEtBottomSendText == null) {
                        return;
                    }
                    mImEtBottomSendText.setFocusable(true);
                    mImEtBottomSendText.setFocusableInTouchMode(true);
                    mImEtBottomSendText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mImEtBottomSendText, InputMethodManager.SHOW_FORCED);
                }
            }, 300);
        }
    }

    private void initTipsView() {
        mImBaseRlTips.setVisibility(View.GONE);
    }

    @Override
    public void initDataToView() {
        super.initDataToView();
    }

    @Override
    public void initRecycleView() {


        // Pull-to-refresh asks the presenter for older history, which comes back through
        // addImMessages and ends with closeRefresh.
        mImSrvImContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPriLetterConversationPresenter.getHistoryMessageList();
            }
        });

        mImMessageImAdapter = new ImAdapter(getApplication(), mIMMessages);
        // The sender avatar is the current translator's portrait and the receiver avatar is the
        // presenter's userHeader, so the presenter must hold its data before this runs.
        mImMessageImAdapter.setFromImage(AppHelper.getApp(getApplicationContext()).getCurrentTranslator().getHeadPortrait());
        mImMessageImAdapter.setToImage(mPriLetterConversationPresenter.userHeader);
        mImMessageImAdapter.setModeType(1);
        mImVrvImContent.setAdapter(mImMessageImAdapter);
        mImVrvImContent.addItemDecoration(new VDividerItemDecoration(SystemUtil.dip2qx(getApplicationContext(), 13f)));
        mImMessageImAdapter.setOnItemClickListener(mOnItemClickListener);
        mImMessageImAdapter.setOrderType(mOrderType);
    }

    /**
     * Answering yes resends the letter at that position through the presenter; the soft keyboard
     * is hidden so it does not cover the dialog.
     */
    public void showResendDialog(final int position) {
        mResendMessageDialog = new CommonDialog(this);
        mResendMessageDialog.setContent("", getString(R.string.im_resend_tips_content),
                getString(R.string.no), getString(R.string.yes));
        mResendMessageDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void clickRight(Dialog dialog) {
                mPriLetterConversationPresenter.resendMessage(position, mIMMessages.get(position));
            }

            @Override
            public void clickLeft(Dialog dialog) {
            }
        });
        mResendMessageDialog.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mActivityBaseContainer.getWindowToken(), 0);
    }

    @Override
    public void sendText(String text, boolean checked) {
        // Empty text is refused with a toast; the checked flag is not used.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showMessage(R.string.im_send_content_unable_empty);
            return;
        }
        mPriLetterConversationPresenter.sendTextMessage(text);
    }

    @Override
    public void sendPicture(String path, String pictureFromType) {
        // Only the path is sent; pictureFromType is not used.
        mPriLetterConversationPresenter.sendImageMessage(path);
    }

    public ArrayList<IMMessage> getMessages() {
        return mIMMessages;
    }


    /**
     * Adds one message at the top, then merges saved letters, and scrolls past the rows they
     * added; the caller gets 0 whatever position the adapter reports.
     */
    public int addTopImMessage(IMMessage imMessage) {
        int position = mImMessageImAdapter.addTopItem(imMessage);
        int skip = resumeSendFailedMsg();
        if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
            mImVrvImContent.linearLayoutManager.scrollToPosition(position + skip);
        }
        return 0;
    }

    public int addImMessage(IMMessage imMessage) {
        int position = mImMessageImAdapter.addItem(imMessage);
        if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
            mImVrvImContent.linearLayoutManager.scrollToPosition(position);
        }
        return position;
    }

    /**
     * Adds a history page at the top, then merges saved letters. Example: a page of 20 with 2
     * merged letters scrolls to 19 + 2 = 21, near where the old first row now sits. An empty page
     * still merges and scrolls to the merged count.
     */
    public int addImMessages(List<IMMessage> imMessages) {
        if (imMessages != null && imMessages.size() > 0) {
            int position = mImMessageImAdapter.addTopItems(imMessages);
            int skip = resumeSendFailedMsg();
            if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
                mImVrvImContent.linearLayoutManager.scrollToPosition(imMessages.size() - 1 + skip);
            }
            return position;
        } else {
            int skip = resumeSendFailedMsg();
            if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
                mImVrvImContent.linearLayoutManager.scrollToPosition(0 + skip);
            }
            return mIMMessages.size() - 1;
        }
    }

    public void notifyMessage(int position) {
        mImMessageImAdapter.updataItem(position);
        // Only an update to the last row scrolls smoothly to the bottom; updates higher up leave
        // the scroll position alone.
        if (position == mIMMessages.size() - 1 && !mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically() && mIMMessages.size() > 0) {
            mImVrvImContent.linearLayoutManager.smoothScrollToPosition(mImVrvImContent, new RecyclerView.State(), mIMMessages.size() - 1);
        }
    }

    public void goTextWatch(String text) {
        Bundle args = new Bundle();
        args.putString("im_text_content", text);
        goActivity(TextWatchActivity.class, args, false);
    }

    public void goImageWatch(String path) {
        // The image message content is JSON, parsed into local and service URLs, and the gallery
        // opens at index 0 with that single picture.
        ImageMessageBean bean = mGson.fromJson(path, ImageMessageBean.class);
        ArrayList<PicturePathBean> imgBeans = new ArrayList<>();
        imgBeans.add(new PicturePathBean(bean.getLocalImageUrl(), bean
                .getServiceImageUrl()));
        ViewUtils.goGalleryActivity(PriLetterConversationActivity.this, imgBeans, 0);
    }

    public void closeRefresh() {
        mImSrvImContent.finishRefresh();
    }

    @Override
    public void keyStateChange(boolean show) {
        super.keyStateChange(show);
        // When the keyboard appears the list jumps to the last message so it is not hidden.
        if (show && !mImVrvImContent.linearLayoutManager.isSmoothScrolling() && mImVrvImContent.linearLayoutManager.canScrollVertically() && mIMMessages.size() > 0) {
            mImVrvImContent.linearLayoutManager.scrollToPosition(mIMMessages.size() - 1);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both title icons close the screen; the base class sees the click first.
        switch (view.getId()) {
            case R.id.light_im_iv_title_left:
                finish();
                break;
            case R.id.light_im_iv_title_right:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Optional plus or minus sign followed by zero or more digits. Example: "-42" matches, "a1"
     * does not.
     */
    public boolean isInteger(String value) {
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(value).matches();
    }

    public void delPriLetter(final int position) {

        final IMMessage imMessage = mIMMessages.get(position);
        // An ID longer than 10 characters that is not all digits is removed locally with no server
        // call. Example: "abc12345678" is dropped at once, while "1234" goes to the server.
        if (imMessage.getMessageID().length() > 10 && !isInteger(imMessage.getMessageID())) {//离线
            delComplete(position);
            return;
        }
        // Deletes on the server with the presenter's userId and the message ID; the row is removed
        // only in onSuccess, so it stays in the list if the request fails.
        RetrofitUtils.getInstance().getMeServceRetrofit().delPriLetter(mPriLetterConversationPresenter.userId,  imMessage.getMessageID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<Object>(

        ) {


            @Override
            public void onSuccess(Object data) {
                delComplete(position);

            }
        });
    }

    /**
     * Removes the row and repairs time rows (type 0) around it. Example: [T0, A, T1, B, C]
     * deleting B moves T1 to C's time, giving [T0, A, T1, C]; [T0, A, T1, B] deleting B leaves T1
     * last, so it is removed too, giving [T0, A].
     */
    private void delComplete(int position) {
        // The row before the deleted one is read first; when it is a time row and a message
        // follows, it takes that message's time so it still heads the next group.
        if (mIMMessages.get(position - 1).getMessageType() == 0) {
            if (position < mIMMessages.size() - 1) {
                mIMMessages.get(position - 1).setMessageContent(ImUtil.getTimePoint(mIMMessages.get(position + 1).getCreatTime()));
                mIMMessages.get(position - 1).setCreatTime(mIMMessages.get(position + 1).getCreatTime());
            }
        }
        mIMMessages.remove(position);
        if(mIMMessages.size()>0) {
            int timePosition = -1;


            // At most one time row is removed per call: a trailing one, or else the first of two
            // adjacent time rows.
            if (mIMMessages.get(mIMMessages.size() - 1).getMessageType() != 0) {
                for (int i = 0; i < mIMMessages.size() - 1; i++) {
                    if (mIMMessages.get(i).getMessageType() == 0 && mIMMessages.get(i + 1).getMessageType() == 0) {
                        timePosition = i;
                        break;
                    }
                }
            } else {
                timePosition = mIMMessages.size() - 1;
            }
            if (timePosition != -1) {
                mIMMessages.remove(timePosition);
            }
        }
        // A full refresh is used because one or two rows may be gone and every later position
        // shifts.
        mImMessageImAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // The keyboard is closed before the window goes, since the input view is still attached
        // here.
        SystemUtil.closeKey(PriLetterConversationActivity.this, mImEtBottomSendText);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so letters with send state -1 are written out each time the screen
        // leaves the foreground.
        saveSendFailedMsg();
    }

    /**
     * Letters whose send state is -1 are written out on an io thread when the screen pauses, so
     * resumeSendFailedMsg can put them back next time. The loop reads a copy of mIMMessages taken
     * on the main thread.
     */
    private void saveSendFailedMsg() {
        final List<IMMessage> messages = new ArrayList<IMMessage>(mIMMessages);
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                for (IMMessage imMessage : messages) {
                    if (imMessage.getSendState() == -1) {
                        PriLetterUtils.writePriLetter(imMessage);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            // The empty error consumer keeps a failed write from reaching RxJava's global error
            // handler; nothing is ever emitted to the first consumer.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });

    }
    /**
     * Returns the presenter's isLoadAll flag; resumeSendFailedMsg uses it to decide whether to
     * fall back to letters saved under time 0.
     */
    public boolean isLoadAllMsg(){
        return mPriLetterConversationPresenter.isLoadAll;
    }
    /**
     * Fetches saved letters keyed by the current first row's create time (0 when the list is
     * empty), inserts each in time order, and returns how many rows were added, counting any new
     * time row.
     */
    public int resumeSendFailedMsg() {
        IMMessage oldImMessage;

        if (mIMMessages.size() == 0) {
            oldImMessage = new IMMessage();
            oldImMessage.setCreatTime(0L);
        } else {
            oldImMessage = mIMMessages.get(0);
        }
        Set<IMMessage> priLetterSet = PriLetterUtils.getPriLetterSetTimeOf(oldImMessage.getCreatTime());
        int size = 0;
        if (priLetterSet == null || priLetterSet.size() == 0) {
            // With no letters for that key, nothing is merged unless the presenter reports
            // isLoadAll; then the lookup is retried with time 0, and that key is the one removed
            // later.
            if (!isLoadAllMsg())
                return 0;
            else {
                oldImMessage = new IMMessage();
                oldImMessage.setCreatTime(0L);
                priLetterSet = PriLetterUtils.getPriLetterSetTimeOf(oldImMessage.getCreatTime());
                if (priLetterSet == null || priLetterSet.size() == 0) {
                    return 0;
                } else {
                    IMMessage fistPriLetter = PriLetterUtils.getFistPriLetter();
                    // The new time row is dated 1000 ms before the first saved letter so it sorts
                    // ahead of it. Example: a first letter at 5000 gets a row at 4000.
                    mIMMessages.add(0, mPriLetterConversationPresenter.addSystemMessage(ImUtil.getTimePoint(Long.valueOf(fistPriLetter.getCreatTime() - 1000)), fistPriLetter.getCreatTime() - 1000));
                    size++;
                }
            }


        } else {
            // A first lookup that finds letters while the list is empty also gets a leading time
            // row, so merged letters are never shown without one.
            if (mIMMessages.size() == 0) {
                IMMessage fistPriLetter = PriLetterUtils.getFistPriLetter();
                mIMMessages.add(0, mPriLetterConversationPresenter.addSystemMessage(ImUtil.getTimePoint(Long.valueOf(fistPriLetter.getCreatTime() - 1000)), fistPriLetter.getCreatTime() - 1000));
                size++;
            }

        }
        int mode = 0;
        // The saved set for the key is cleared before merging so the same letters are not added
        // again on a later call; the set already fetched is still used below.
        PriLetterUtils.removePriLetterSetTimeOf(oldImMessage.getCreatTime());
        // Each letter goes after the first pair of neighbours whose times enclose it, after the
        // last row when it is not earlier than that row, and at 0 otherwise. Example: times [100,
        // 200, 300] place 250 at 2, 400 at 3 and 50 at 0.
        for (IMMessage imMessage : priLetterSet) {
            mode = 0;
            for (int i = 0; i < mIMMessages.size(); i++) {
                if (i < mIMMessages.size() - 1) {
                    if (imMessage.getCreatTime() >= mIMMessages.get(i).getCreatTime() && imMessage.getCreatTime() <= mIMMessages.get(i + 1).getCreatTime()) {
                        mode = i + 1;
                        break;
                    }
                } else {
                    if (imMessage.getCreatTime() >= mIMMessages.get(mIMMessages.size() - 1).getCreatTime()) {
                        mode = mIMMessages.size();
                    }
                }
            }
            // Counts every inserted letter, so callers can shift their scroll target by the number
            // of rows added.
            size++;
            mIMMessages.add(mode, imMessage);
        }
        return size;
    }
}
