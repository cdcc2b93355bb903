/*
 * Runs the message screen: a tab strip over a ViewPager of message-list fragments, plus a
 * private-letter summary row. Two modes exist: simple mode pages one all-messages fragment, and
 * classification mode adds four typed ones. The header icons switch mode by toggling which
 * controls are visible, setting mCurrentMode and calling changeMessageType, which rebuilds the tab
 * beans before the fragment list and adapter, because both lists feed one adapter and must line up
 * by index. Each resume re-queries the private-letter count and refreshes the row on the main
 * thread. The mark-all-read icon sends one request and, on success, updates the all-messages
 * fragment.
 */
package com.dorraria.ykcs.business.mine.mymessage.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.iol.utils.Utils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.privateLetter.PriLetterUserListActivity;
import com.dorraria.ykcs.business.mine.privateLetter.bean.PriLetterInfoBean;
import com.dorraria.ykcs.common.bean.BaseXTabBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.ui.BaseListFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends RootActivity {

    // 1：简洁模式（只有全部），2：分类模式
    private int mCurrentMode = 1;
    @BindView(R.id.message_xtl)
    XTabLayout mMessageXtl;
    @BindView(R.id.message_iv_all_read)
    ImageView mMessageIvAllRead;
    @BindView(R.id.message_iv_classifivation)
    ImageView mMessageIvClassifivation;
    @BindView(R.id.meessage_iv_close_classifivation)
    ImageView mMeessageIvCloseClassifivation;
    @BindView(R.id.message_vp)
    ViewPager mMessageVp;
    @BindView(R.id.message_tv_message_list)
    TextView mMessageTvMessageList;
    @BindView(R.id.cir_user_header)
    CircleImageView cirUserHeader;
    @BindView(R.id.tv_pri_letter_count)
    TextView tvPriLetterCount;
    @BindView(R.id.tv_user_nick_and_content)
    TextView tvUserNickAndContent;
    @BindView(R.id.rl_pri_letter_container)
    RelativeLayout rl_pri_letter_container;
    /**
     * Assigned only when the count request succeeds, and initPriLetterView reads it, so the view
     * update must come after that assignment.
     */
    private PriLetterInfoBean priLetterInfoBean;
    /**
     * Tab entries rebuilt by initMessageTypeData; entry i labels fragment i in
     * mMyMessageFragments.
     */
    private List<BaseXTabBean> mMyMessageTypeBeans = new ArrayList<>();
    private BaseListFragmentAdapter<BaseXTabBean, MyMessageFragment> mBaseListFragmentAdapter;

    /**
     * Fragments currently paged, always starting with the all-messages fragment, with four more in
     * classification mode.
     */
    private List<MyMessageFragment> mMyMessageFragments = new ArrayList<>();

    /**
     * All five fragments are created once and reused across mode switches, which is why a switch
     * resets them instead of creating new ones.
     */
    private MyMessageFragment mALLMyMessageFragment = new MyMessageFragment();
    private MyMessageFragment mArticalMyMessageFragment = new MyMessageFragment();
    private MyMessageFragment mCommentMyMessageFragment = new MyMessageFragment();
    private MyMessageFragment mAttentionMyMessageFragment = new MyMessageFragment();
    private MyMessageFragment mSystemMyMessageFragment = new MyMessageFragment();

    /**
     * Left empty: the activity creates no presenter of its own.
     */
    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // Binding must happen before changeMessageType, which uses the tab strip and pager fields.
        ButterKnife.bind(this);
        changeMessageType();
        setTitle(R.string.my_message_title);
    }

    /**
     * 处理下私信的信息
     */
    private void initPriLetterData(){
        // Called on every resume; each call replaces the previous listener on the row.
        rl_pri_letter_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(PriLetterUserListActivity.class, false);
            }
        });
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // onSuccess can touch views directly; only success is handled here.
        RetrofitUtils.getInstance().getMeServceRetrofit()
                .queryPriLetterCount()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<PriLetterInfoBean>() {
                    @Override
                    public void onSuccess(PriLetterInfoBean response) {
                        priLetterInfoBean = response;
                        initPriLetterView();
                    }
                });
    }

    private void initPriLetterView(){
        // A count of 0 hides the badge; any other count shows it with the text from
        // Utils.formatMsgNum.
        if (priLetterInfoBean.getCount() == 0){
            tvPriLetterCount.setVisibility(View.GONE);
        } else {
            tvPriLetterCount.setVisibility(View.VISIBLE);
            tvPriLetterCount.setText(Utils.formatMsgNum(priLetterInfoBean.getCount()));
        }
        // An empty nickname shows the placeholder text; otherwise nickname and message join with a
        // colon, e.g. nickname x and message hi give "x: hi".
        if (TextUtils.isEmpty(priLetterInfoBean.getNickName())){
            tvUserNickAndContent.setText("还没有用户私信");
        } else {
            tvUserNickAndContent.setText(priLetterInfoBean.getNickName() + ": " + priLetterInfoBean.getMsg());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate re-reads the count each time the screen comes
        // back, such as after the private-letter list closes.
        initPriLetterData();
    }

    /**
     * 根据当前模式重建消息标签和页面
     */
    private void changeMessageType() {
        // Data first: the view step reads mMyMessageTypeBeans both to add tabs and to build the
        // adapter.
        initMessageTypeData();
        initMessageTypView();
    }

    /**
     * 初始化标签记录内容
     */
    private void initMessageTypeData(){
        // Cleared first so repeated mode switches don't keep old entries. Mode 1 gets one entry;
        // any other value gets five, in the same order as the fragments added in
        // initMessageTypView.
        mMyMessageTypeBeans.clear();
        if (mCurrentMode == 1) {
            mMyMessageTypeBeans.add(new BaseXTabBean("", "全部"));
        } else {
            mMyMessageTypeBeans.add(new BaseXTabBean("", "全部"));
            mMyMessageTypeBeans.add(new BaseXTabBean("Artical", "文章"));
            mMyMessageTypeBeans.add(new BaseXTabBean("Comment", "评论"));
            mMyMessageTypeBeans.add(new BaseXTabBean("Attention", "关注"));
            mMyMessageTypeBeans.add(new BaseXTabBean("System", "系统"));
        }
    }

    private void initMessageTypView() {
        mMyMessageFragments.clear();
        mMyMessageFragments.add(mALLMyMessageFragment);
        // The order here must match the five beans added for classification mode, since the
        // adapter pairs them by index.
        if (mCurrentMode == 2) {
            mMyMessageFragments.add(mArticalMyMessageFragment);
            mMyMessageFragments.add(mCommentMyMessageFragment);
            mMyMessageFragments.add(mAttentionMyMessageFragment);
            mMyMessageFragments.add(mSystemMyMessageFragment);
        }
        // Each kept fragment is reset, because the same instances survive mode switches.
        for (MyMessageFragment myMessageFragment : mMyMessageFragments){
            myMessageFragment.resetData();
        }
        // One tab per bean, labelled with its typeName.
        for (BaseXTabBean baseXTabBean : mMyMessageTypeBeans) {
            mMessageXtl.addTab(mMessageXtl.newTab().setText(baseXTabBean.typeName));
        }
        // A new adapter is built on every rebuild over the current bean and fragment lists, and
        // the pager gets it before the tab strip is linked to the pager.
        mBaseListFragmentAdapter = new BaseListFragmentAdapter<>(getSupportFragmentManager(), mMyMessageTypeBeans, mMyMessageFragments);
        mMessageVp.setAdapter(mBaseListFragmentAdapter);
        // Guarded because getTabAt returns null when there is no tab at index 0.
        if (mMessageXtl.getTabAt(0) != null) {
            mMessageXtl.getTabAt(0).select();
        }
        mMessageXtl.setupWithViewPager(mMessageVp);
        // Keeps the pager in step with taps: the tab position is the page index, so tapping tab 2
        // shows fragment 2.
        mMessageXtl.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mMessageVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        //设置模式为fix，即使标签内容很少，也能平分item
        mMessageXtl.setTabMode(1);
    }

    /**
     * Handles the three header icons; the two mode icons swap visibility, so only the control for
     * the other mode is shown at a time.
     */
    @OnClick({R.id.meessage_iv_close_classifivation, R.id.message_iv_all_read, R.id.message_iv_classifivation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back to simple mode: the tab strip hides, and the list label plus the mark-all-read
            // and classify icons show again before the rebuild.
            case R.id.meessage_iv_close_classifivation:
                mMessageIvAllRead.setVisibility(View.VISIBLE);
                mMessageIvClassifivation.setVisibility(View.VISIBLE);
                mMeessageIvCloseClassifivation.setVisibility(View.GONE);
                mMessageTvMessageList.setVisibility(View.VISIBLE);
                mMessageXtl.setVisibility(View.GONE);
                mCurrentMode = 1;
                changeMessageType();
                break;
            case R.id.message_iv_all_read:
                allMessageRead();
                break;
            // Into classification mode: mark-all-read is hidden, so it can only be tapped in
            // simple mode.
            case R.id.message_iv_classifivation:
                mMessageIvAllRead.setVisibility(View.GONE);
                mMessageIvClassifivation.setVisibility(View.GONE);
                mMeessageIvCloseClassifivation.setVisibility(View.VISIBLE);
                mMessageTvMessageList.setVisibility(View.GONE);
                mMessageXtl.setVisibility(View.VISIBLE);
                mCurrentMode = 2;
                changeMessageType();
                break;
        }
    }

    /**
     * 标记所有消息已读
     */
    private void allMessageRead() {
        // The loading view stays up until a callback hides it, which is why success, error and
        // failure each call hideLoadingView.
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit()
                .setReadMessage(true, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String response) {
                        hideLoadingView();
                        // On success the all-messages fragment is told to mark its messages read.
                        mALLMyMessageFragment.setAllMessageRead();
                    }

                    @Override
                    public void onError(String e) {
                        // The base handling runs first, then the loading view is hidden.
                        super.onError(e);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse errorResponse) {
                        super.onFailed(errorResponse);
                        hideLoadingView();
                    }
                });
    }
}
