/*
 * Builds the order-taking home screen: a two-column grid of four fixed task-type cards under a
 * header view. Tapping a card opens the matching order list or, for two of the types, only shows a
 * message. The lazy create hook binds the views, fills mTakingTaskTypeBeans in initData and then
 * hands that list to TakingTaskAdapter in initView. The adapter draws each card through
 * TakingTaskViewHolder, whose fields are filled by its generated binding. The destroy hook
 * releases the fragment's own view binding.
 */
package com.dorraria.ykcs.business.takingtask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.widget.VRecyclerView;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.takingtask.interpretingorder.view.TaskActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单的fragment
 */
public class TakingTaskFragment extends RootFragment {

    @BindView(R.id.taking_order_vrv)
    VRecyclerView mTakingOrderVrv;

    /**
     * Backing list for the grid; its order (interpreting, translation, man-machine, manuscript
     * review) is the card order and the index the click handler reads.
     */
    private ArrayList<TakingTaskTypeBean> mTakingTaskTypeBeans = new ArrayList<>();

    Unbinder unbinder;

    @Override
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before binding, since ButterKnife resolves mTakingOrderVrv inside
        // contentView.
        setContentView(R.layout.fragment_taking_task);
        unbinder = ButterKnife.bind(this, contentView);
        removePreviewLayout();
        setStatusBarRect();
        // initData runs first because initView passes the filled list straight to the adapter.
        initData();
        initView();
    }

    private void initData() {
        // Each card pairs a type code with a background drawable, then gets a foreground image and
        // two title strings read from resources.
        TakingTaskTypeBean takingOneTaskTypeBean = new TakingTaskTypeBean(TakingTaskTypeBean.INTERPRETING_TASK, R.drawable.task_order_frist);
        takingOneTaskTypeBean.setManimageResource(R.drawable.task_order_man_one);
        takingOneTaskTypeBean.setTitleOne(getString(R.string.interpreting_zh));
        takingOneTaskTypeBean.setTitleTwo(getString(R.string.interpreting_en));
        mTakingTaskTypeBeans.add(takingOneTaskTypeBean);

        TakingTaskTypeBean takingTwoTaskTypeBean = new TakingTaskTypeBean(TakingTaskTypeBean.TRANSLATION_TASK, R.drawable.task_order_two);
        takingTwoTaskTypeBean.setManimageResource(R.drawable.task_order_man_two);
        takingTwoTaskTypeBean.setTitleOne(getString(R.string.translation_zh));
        takingTwoTaskTypeBean.setTitleTwo(getString(R.string.translation_en));
        mTakingTaskTypeBeans.add(takingTwoTaskTypeBean);

        TakingTaskTypeBean takingThreeTaskTypeBean = new TakingTaskTypeBean(TakingTaskTypeBean.MAN_MACHINE_TASK, R.drawable.task_order_three);
        takingThreeTaskTypeBean.setManimageResource(R.drawable.task_order_man_three);
        takingThreeTaskTypeBean.setTitleOne(getString(R.string.man_machine_translation_zh));
        takingThreeTaskTypeBean.setTitleTwo(getString(R.string.man_machine_translation_en));
        mTakingTaskTypeBeans.add(takingThreeTaskTypeBean);

        TakingTaskTypeBean takingFourTaskTypeBean = new TakingTaskTypeBean(TakingTaskTypeBean.MANUSCRIPT_REVIEW_TASK, R.drawable.task_order_four);
        takingFourTaskTypeBean.setManimageResource(R.drawable.task_order_man_four);
        takingFourTaskTypeBean.setTitleOne(getString(R.string.manuscript_review_zh));
        takingFourTaskTypeBean.setTitleTwo(getString(R.string.manuscript_review_en));
        mTakingTaskTypeBeans.add(takingFourTaskTypeBean);
    }

    private void initView() {
        TakingTaskAdapter takingTaskAdapter = new TakingTaskAdapter(R.layout.item_taking_task, mTakingTaskTypeBeans);
        // Two columns, so the four cards fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mTakingOrderVrv.setLayoutManager(layoutManager);
        mTakingOrderVrv.setAdapter(takingTaskAdapter);
        // Inflated with no parent, so the header is attached only through addHeaderView.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.include_taking_task_top, null, false);
        takingTaskAdapter.addHeaderView(headView);
        takingTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TakingTaskTypeBean takingTaskTypeBean = mTakingTaskTypeBeans.get(position);
                // Dispatch uses the bean's type code, not the position, so reordering initData
                // keeps each card's destination.
                switch (takingTaskTypeBean.type) {
                    case TakingTaskTypeBean.INTERPRETING_TASK://待领取口译订单列表
                        // Logged-out users go to LoginActivity instead of the list, and the login
                        // check runs at click time.
                        goActivity(AppHelper.isLoggedIn(getContext()) ? TaskActivity.class : LoginActivity.class, false);
                        break;
                    case TakingTaskTypeBean.TRANSLATION_TASK://待领取笔译订单列表
                        goActivity(AppHelper.isLoggedIn(getContext()) ? WriteTaskActivity.class : LoginActivity.class, false);
                        break;
                    case TakingTaskTypeBean.MAN_MACHINE_TASK:
                    // Types 3 and 4 share one branch that only shows a message; no screen opens.
                    case TakingTaskTypeBean.MANUSCRIPT_REVIEW_TASK:
                        ToastUtil.showMessage(R.string.delevoping_model);
                        break;
                }
            }
        });
    }


    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Clears the bound recycler view field through TakingTaskFragment_ViewBinding; a second
        // unbind of the same binding would throw.
        unbinder.unbind();
    }

    /**
     * The adapter is typed with TakingTaskViewHolder, so convert receives holders whose view
     * fields are already bound.
     */
    public static final class TakingTaskAdapter extends BaseQuickAdapter<TakingTaskTypeBean, TakingTaskViewHolder> {


        public TakingTaskAdapter(int layoutResId, @Nullable List<TakingTaskTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(TakingTaskViewHolder helper, TakingTaskTypeBean item) {
            // The foreground image is loaded from its resource id as a bitmap through Glide, using
            // the shared request options from GlideImageLoader.
            Glide.with(mContext).asBitmap().apply(GlideImageLoader.getCommonRequestOptions()).load(Integer.valueOf(item.getManimageResource())).into(helper.mTaskIbt);
            helper.mTaskRe.setBackground(mContext.getResources().getDrawable(item.imageResource));
            helper.mTitleOne.setText(item.getTitleOne());
            helper.mTitleTwo.setText(item.getTitleTwo());
            // layout position 1 is the first item after the header
            if (helper.getLayoutPosition() == 1) {
                helper.mTaskRe.setPadding(0, 0, 0, SystemUtil.dip2qx(mContext, 2f));
            } else {
                // Holders are recycled and one may have held position 1 before, so every other
                // position resets the bottom padding to zero.
                helper.mTaskRe.setPadding(0, 0, 0, 0);
            }
        }
    }
    /**
     * Row holder whose constructor binds its four views through the generated
     * TakingTaskFragment$TakingTaskViewHolder_ViewBinding.
     */
    public static final class TakingTaskViewHolder extends BaseViewHolder {

        @BindView(R.id.task_ibt)
        ImageView mTaskIbt;

        @BindView(R.id.task_re)
        RelativeLayout mTaskRe;

        @BindView(R.id.title_one)
        TextView mTitleOne;

        @BindView(R.id.title_two)
        TextView mTitleTwo;

        public TakingTaskViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
