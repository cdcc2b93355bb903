/*
 * Shows a ranked list of hot articles in a pull-to-refresh RecyclerView, and the article's item
 * type picks each row's layout. The presenter owns the list. The adapter is built over
 * mPresenter.list, and both click handlers index that same list by position, so
 * loadHotArticleListSuc must be called after the list changes for the rows to redraw. Tapping a
 * row opens the full-screen player for type 4 and the article detail screen otherwise. Tapping the
 * cover inside a video row opens the player with the final flag false.
 */
package com.dorraria.ykcs.business.main.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.iol.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.main.bean.HotBean;
import com.dorraria.ykcs.business.main.presenter.HotPresenter;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;

import java.util.List;

public class HotFragment extends BaseListFragment<HotFragment, HotPresenter, HotBean> {

    private HotArticleAdapter hotArticleAdapter;
    private RecyclerView       recyclerView;

    @Override
    protected void createPresenter() {
        // onCreateViewLazy reads mPresenter.list and calls mPresenter methods, so the presenter
        // has to exist before the view is built.
        mPresenter = new HotPresenter();
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Load-more is switched off, so only pull-to-refresh fires, which is why onLoadMore is
        // left empty.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_e)));
        // The adapter is handed the presenter's list itself, so a position from any click listener
        // indexes the same data the row was drawn from.
        hotArticleAdapter = new HotArticleAdapter(mPresenter.list);

        hotArticleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The id is turned into a String by concatenation. This bundle goes only to the
                // video path, and the detail path gets the id and position as plain arguments.
                bundle.putString("articleId", "" + mPresenter.list.get(position).getArticleId());
                bundle.putInt("position", position);
                HotBean bean = mPresenter.list.get(position);
                if (bean.getArticleType() == 4) {
                    FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(), bean.getVideoUrl(), bean.getFileSize(), bundle, true);
                } else {
                    // The cast needs the host activity to be a RootActivity, or a
                    // ClassCastException is thrown here.
                    ArticleDetailActivity.enterArticleDetail((RootActivity) getActivity(), "" + mPresenter.list.get(position).getArticleId(), position);
                }
            }
        });
        hotArticleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only iv_article_convert_con is registered as a child click, in convert for type
                // 4 rows, so it is the one id handled. Its bundle carries no position, unlike the
                // row click.
                switch (view.getId()) {
                    case R.id.iv_article_convert_con:
                        Bundle bundle = new Bundle();
                        bundle.putString("articleId", "" + mPresenter.list.get(position).getArticleId());
                        FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(), mPresenter.list.get(position).getVideoUrl(), mPresenter.list.get(position).getFileSize(), bundle, false);
                        break;
                }
            }
        });
        recyclerView.setAdapter(hotArticleAdapter);
        // The first load starts only after the adapter is attached, so the result has somewhere to
        // show.
        mPresenter.loadHotArticleList();
    }

    /**
     * This hides the preview placeholder and redraws every row. It must run after the presenter's
     * list is filled.
     */
    public void loadHotArticleListSuc() {
        removePreviewLayout();
        hotArticleAdapter.notifyDataSetChanged();
    }


    /**
     * Maps article types to layouts: 1 and 3 share item_hot, 2 and 5 share item_hot_without_img,
     * and 4 uses item_hot_video. The type comes from each HotBean.
     */
    public class HotArticleAdapter extends BaseMultiItemQuickAdapter<HotBean, BaseViewHolder> {

        public HotArticleAdapter(@Nullable List<HotBean> data) {
            super(data);
            addItemType(1, R.layout.item_hot);
            addItemType(3, R.layout.item_hot);
            addItemType(4, R.layout.item_hot_video);
            addItemType(2, R.layout.item_hot_without_img);
            addItemType(5, R.layout.item_hot_without_img);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotBean item) {
            helper.setText(R.id.tv_title_des, item.getTitle());
            helper.setText(R.id.tv_author_name_time, item.getAuthor() + " · " + DateUtil.getTimeStrTop(item.getReleaseTime()));
            helper.setText(R.id.tv_view_count, Utils.formatLongNum(item.getReadCount()));
            // The rank comes from the adapter position, not from a stored field. For example,
            // position 4 shows the text "5".
            int position = helper.getAdapterPosition();
            // the first three ranks show an icon, the rest show their number
            helper.setGone(R.id.tv_hot_rank, position >= 3);
            helper.setGone(R.id.iv_hot_rank, position < 3);
            if (position < 3) {
                switch (position) {
                    case 0:
                        helper.setImageResource(R.id.iv_hot_rank, R.drawable.icon_rank_one);
                        break;
                    case 1:
                        helper.setImageResource(R.id.iv_hot_rank, R.drawable.icon_rank_two);
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_hot_rank, R.drawable.icon_rank_three);
                        break;
                }
            } else {
                helper.setText(R.id.tv_hot_rank, "" + (position + 1));
            }
            // Types 1 and 3 load the cover image, and 3 and 5 also show the microphone marker.
            // Type 2 only gets the shared text and rank.
            if (helper.getItemViewType() == 1) {
                GlideImageLoader.with(getActivity(), item.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) helper.getView(R.id.iv_article_convert));
            } else if (helper.getItemViewType() == 3) {
                GlideImageLoader.with(getActivity(), item.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) helper.getView(R.id.iv_article_convert));
                helper.setVisible(R.id.tv_audio_mike, true);
            } else if (helper.getItemViewType() == 5) {
                helper.setVisible(R.id.tv_audio_mike, true);
            } else if (helper.getItemViewType() == 4) {
                // This registration is what makes onItemChildClick receive taps on the video
                // cover.
                helper.addOnClickListener(R.id.iv_article_convert_con);
                GlideImageLoader.with(getActivity(), item.getVideoImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) helper.getView(R.id.iv_article_convert));
                // The duration string is parsed as whole seconds. A null or non-numeric duration
                // throws NumberFormatException during binding.
                helper.setText(R.id.tv_video_duration, Utils.formatSecond(Integer.parseInt(item.getDuration())));
            }
        }
    }
}
