/*
 * Runs a chat screen on top of BaseIMActivity: LightImPresenter does the sending, resending and
 * history loading, while this activity renders messages through an ImAdapter over the shared
 * mIMMessages list. The launching intent supplies a bundle with two values: the UI mode, which
 * sets the top bar layout and exit animation, and the user mode, which decides whether sending is
 * enabled. The presenter calls back into the public add, notify and closeRefresh methods to insert
 * messages and scroll. Taps on messages open an image gallery or a full text view depending on
 * message type, and voice sending and the tips bar are switched off.
 */
package com.dorraria.ykcs.business.takingtask.lightorder;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.view.CommonDialog;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.im.base.view.BaseIMActivity;
import com.dorraria.ykcs.business.im.bean.ImageMessageBean;
import com.dorraria.ykcs.business.im.view.TextWatchActivity;
import com.dorraria.ykcs.business.im.view.adapter.ImAdapter;
import com.dorraria.ykcs.common.dao.entity.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class LightImActivity extends BaseIMActivity implements View.OnClickListener {

    @BindView(R.id.activity_base_container)
    RelativeLayout mActivityBaseContainer;
    @BindView(R.id.content_container)
    FrameLayout mContentContainer;
    private View mIncludeLightImTop;
    ImageView mLightImIvTitleLeft;
    TextView mLightImTvTitleTitle;
    ImageView mLightImIvTitleRight;

    private LightImPresenter mLightImPresenter;

    private CommonDialog mResendMessageDialog;

    /**
     * This is only a default until initData runs, and getInt returns 0 when the bundle lacks the
     * key, so a missing "light_im_mode" leaves the mode at 0, not 2.
     */
    private int mUIMode = 2;
    /**
     * A value of 0 enables sending in initView, and any other value disables it.
     */
    private int mUserMode = 0;

    private ImAdapter mImMessageImAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createPresenter() {
        mLightImPresenter = new LightImPresenter(getApplicationContext(), this);
        // The same presenter is also stored in the base class's mPresenter, so base class code and
        // this activity talk to one instance.
        this.mPresenter = mLightImPresenter;
    }

    @Override
    public void initData() {
        super.initData();

        Bundle intentExtras = getIntent().getBundleExtra("bundle");
        // The bundle under "bundle" must be present, and both modes are read from it before the
        // presenter receives the same bundle.
        mUIMode = intentExtras.getInt("light_im_mode");
        mUserMode = intentExtras.getInt("light_user_mode");

        mLightImPresenter.initData(intentExtras);
    }


    @Override
    public void initView() {
        super.initView();

        // Both containers are made transparent so the base layout does not paint its own
        // background behind the chat panel.
        mActivityBaseContainer.setBackgroundResource(R.color.transparent);
        mContentContainer.setBackgroundResource(R.color.transparent);

        setSendVoiceEnable(false);
        // initTopView must run before setIMUIMode, which reads mIncludeLightImTop's layout
        // parameters and would fail on a null view.
        initTopView();
        initTipsView();

        setIMUIMode();

        // Only user mode 0 may send messages.
        setSendMessageEnable(mUserMode == 0);

    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void matchStatusBarColor() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            //设置白底黑字
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initTopView() {
        // Passing mBaseImRlTop as root without attaching gives the inflated view layout parameters
        // from that parent, and setIMUIMode later casts these to RelativeLayout.LayoutParams.
        mIncludeLightImTop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.include_light_im_top, mBaseImRlTop, false);
        addTopView(mIncludeLightImTop);

        mLightImIvTitleLeft = (ImageView) mIncludeLightImTop.findViewById(R.id.light_im_iv_title_left);
        mLightImIvTitleLeft.setOnClickListener(this);

        mLightImTvTitleTitle = (TextView) mIncludeLightImTop.findViewById(R.id.light_im_tv_title_title);
        mLightImTvTitleTitle.setText("客户");

        mLightImIvTitleRight = (ImageView) mIncludeLightImTop.findViewById(R.id.light_im_iv_title_right);
        mLightImIvTitleRight.setOnClickListener(this);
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
        // Pulling down asks the presenter for older messages, and closeRefresh ends the spinner.
        mImSrvImContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mLightImPresenter.getHistoryMessageList();
            }
        });
        mImMessageImAdapter = new ImAdapter(getApplication(), mIMMessages);
        // The adapter's from image is the current translator's head portrait, and its to image is
        // empty.
        mImMessageImAdapter.setFromImage(AppHelper.getApp(getApplicationContext()).getCurrentTranslator().getHeadPortrait());
        mImMessageImAdapter.setToImage("");

        mImVrvImContent.setAdapter(mImMessageImAdapter);
        // Adds 13 dp of spacing between messages, converted to pixels for the device.
        mImVrvImContent.addItemDecoration(new VDividerItemDecoration(SystemUtil.dip2qx(getApplicationContext(), 13)));
        mImMessageImAdapter.setOnItemClickListener(mOnItemClickListener);
        mImMessageImAdapter.setOrderType(mOrderType);
    }


    public void showResendDialog(final int position) {
        mResendMessageDialog = new CommonDialog(this);
        mResendMessageDialog.setContent("", getString(R.string.im_resend_tips_content), getString(R.string.no), getString(R.string.yes));
        mResendMessageDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void clickLeft(Dialog dialog) {
            }

            @Override
            public void clickRight(Dialog dialog) {
                // Passes the presenter both the tapped position and the message at that index in
                // mIMMessages.
                mLightImPresenter.resendMessage(position, mIMMessages.get(position));
            }
        });
        mResendMessageDialog.show();
    }

    public void setIMUIMode() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIncludeLightImTop.getLayoutParams();

        // Only mode 2 changes the bar: it hides the left icon, shows the right icon, and adds a 50
        // dp top margin and a rounded background. Other modes keep the inflated layout as it is.
        switch (mUIMode) {
            case 2:
                mLightImIvTitleLeft.setVisibility(View.GONE);
                mLightImIvTitleRight.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, SystemUtil.dip2qx(getApplicationContext(), 50), 0, 0);
                mIncludeLightImTop.setLayoutParams(layoutParams);
                mIncludeLightImTop.setBackgroundResource(R.drawable.shape_top_grayf2_10);

                break;
            default:
                break;
        }
    }


    @Override
    public void sendText(String mMessageContent, boolean needTrans) {
        // Empty or null text shows a toast and is not sent, and needTrans is not used here.
        if (TextUtils.isEmpty(mMessageContent)) {
            ToastUtil.showMessage(R.string.im_send_content_unable_empty);
        } else {
            mLightImPresenter.sendTextMessage(mMessageContent);
        }
    }

    @Override
    public void sendPicture(String pictureFilePath, String pictureFromType) {
        // pictureFromType is not used, so every picture goes to the presenter by file path alone.
        mLightImPresenter.sendImageMessage(pictureFilePath);
    }

    public ArrayList<IMMessage> getMessages() {
        return mIMMessages;
    }

    public int addTopImMessage(IMMessage message) {
        int position = mImMessageImAdapter.addTopItem(message);
        // Scrolls to the new row only when no smooth scroll is running and the list can scroll
        // vertically.
        if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling()
                && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
            mImVrvImContent.linearLayoutManager.scrollToPosition(position);
        }
        return 0;
    }

    public int addImMessage(IMMessage message) {
        int position = mImMessageImAdapter.addItem(message);
        if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling()
                && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
            mImVrvImContent.linearLayoutManager.scrollToPosition(position);
        }
        return position;
    }

    public int addImMessages(List<IMMessage> messages) {
        if (messages != null && messages.size() > 0) {
            // Older messages go to the top, and scrolling to messages.size() - 1 brings the last
            // inserted one into view: for 20 history messages that is index 19, just above the
            // previous first message.
            int position = mImMessageImAdapter.addTopItems(messages);
            if (!mImVrvImContent.linearLayoutManager.isSmoothScrolling()
                    && mImVrvImContent.linearLayoutManager.canScrollVertically()) {
                mImVrvImContent.linearLayoutManager.scrollToPosition(messages.size() - 1);
            }
            return position;
        }
        // When nothing is added, this returns the index of the last existing message, or -1 when
        // the list is empty.
        return mIMMessages.size() - 1;
    }

    public void notifyMessage(int position) {
        mImMessageImAdapter.updataItem(position);
        // Only an update to the last message triggers a smooth scroll to the bottom, and only when
        // the list is not empty and not already scrolling.
        if (position == mIMMessages.size() - 1 && !mImVrvImContent.linearLayoutManager.isSmoothScrolling()
                && mImVrvImContent.linearLayoutManager.canScrollVertically() && mIMMessages.size() > 0) {
            mImVrvImContent.linearLayoutManager.smoothScrollToPosition(mImVrvImContent, new RecyclerView.State(),
                    mIMMessages.size() - 1);
        }
    }

    public void goTextWatch(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("im_text_content", content);
        goActivity(TextWatchActivity.class, bundle, false);
    }

    public void goImageWatch(String content) {
        // The message content is parsed from JSON into an ImageMessageBean, and the gallery gets
        // one entry with its local and server URLs and opens at index 0.
        ImageMessageBean imageMessageBean = mGson.fromJson(content, ImageMessageBean.class);
        ArrayList<PicturePathBean> picturePathBeans = new ArrayList<>();
        picturePathBeans.add(new PicturePathBean(imageMessageBean.getLocalImageUrl(), imageMessageBean.getServiceImageUrl()));
        ViewUtils.goGalleryActivity(this, picturePathBeans, 0);
    }

    public void closeRefresh() {
        mImSrvImContent.finishRefresh();
    }

    public int getUseMode() {
        return mUserMode;
    }

    @Override
    public void keyStateChange(boolean isShow) {
        super.keyStateChange(isShow);
        // When the keyboard appears, jumps to the last message if there is one.
        if (isShow && !mImVrvImContent.linearLayoutManager.isSmoothScrolling()
                && mImVrvImContent.linearLayoutManager.canScrollVertically() && mIMMessages.size() > 0) {
            mImVrvImContent.linearLayoutManager.scrollToPosition(mIMMessages.size() - 1);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Mode 2 applies its own exit animation right after finish, and other modes keep the
        // default transition.
        if (mUIMode == 2) {
            overridePendingTransition(0, R.anim.vertical_activity_out2);
        }
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Both title icons simply close the screen, and other ids are left to the base class call
        // above.
        switch (v.getId()) {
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

    private ImAdapter.OnItemClickListener mOnItemClickListener = new ImAdapter.OnItemClickListener() {
        // Reused across callbacks, this holds only the message picked by the latest gesture.
        private IMMessage mIMMessage;

        @Override
        public void onClick(int position) {
            mIMMessage = mIMMessages.get(position);
            int messageType = mIMMessage.getMessageType();
            // A single tap opens types 2 and 5 as images, and other types do nothing on a single
            // tap.
            if (messageType == 2 || messageType == 5) {
                goImageWatch(mIMMessage.getMessageContent());
            }
        }

        @Override
        public void onDoubleClick(int position) {
            mIMMessage = mIMMessages.get(position);
            int messageType = mIMMessage.getMessageType();
            // A double tap opens types 1 and 4 in the full text view, and other types do nothing
            // on a double tap.
            if (messageType == 1 || messageType == 4) {
                goTextWatch(mIMMessage.getMessageContent());
            }
        }

        @Override
        public void onLongPress(int position) {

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
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter's listener after the base class has torn down.
        this.mLightImPresenter.unRegisterListener();
    }
}
