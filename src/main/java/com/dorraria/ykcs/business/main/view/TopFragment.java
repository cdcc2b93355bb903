/*
 * Shows a pull-to-refresh list of recommended articles, with an optional pinned article drawn as a
 * list header. The list view is built lazily, its refresh and load-more gestures are wired to the
 * presenter, and the adapter is given the presenter's own list, which the click handlers also
 * index by position. The pinned article lives in the presenter's recommendTopBean. showHeadData
 * either removes the header when that is null or fills it through initHeadView. Taps on type 4
 * items open full-screen video playback, and taps on any other type open the article detail
 * screen.
 */
package com.dorraria.ykcs.business.main.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.iol.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.main.bean.RecommendBean;
import com.dorraria.ykcs.business.main.presenter.TopPresenter;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;

import java.util.List;

public class TopFragment extends BaseListFragment<TopFragment, TopPresenter, RecommendBean> {
    private RecyclerView recyclerView;

    /**
     * Inflated once and reused while non-null. It is set back to null when the view is destroyed,
     * so the next view inflates a fresh header.
     */
    private View viewHead;
    private ImageView iv_top_article_img;
    private TextView tv_top_title;
    private TextView tv_top_des;
    private TextView tv_author_name_time;
    private TextView tv_view_count;
    private TextView tv_zan_count;
    private RecommendAdapter recommendAdapter;
    private ImageView iv_play_video;

    @Override
    protected void createPresenter() {
        mPresenter = new TopPresenter();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // A pull-down calls refresh on the presenter. A pull-up calls loadData(false), the same
        // call used for the first load at the end of this method.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                mPresenter.loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                mPresenter.refresh();
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Draws a light gray divider 1 dp thick between rows, converted to pixels through dip2qx.
        recyclerView.addItemDecoration(new LinearItemDecoration(Color.parseColor("#EEEEEE"), SystemUtil.dip2qx(getActivity(), 1)));
        // The adapter is built on mPresenter.list. The handlers below read items from that same
        // list by the clicked position.
        recommendAdapter = new RecommendAdapter(mPresenter.list);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendBean item = mPresenter.list.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("articleId", mPresenter.list.get(position).getArticleId() + "");
                bundle.putInt("position", position);
                // Type 4 items are videos. They open playback with the flag true and a bundle
                // holding both articleId and position. Every other type opens the detail screen
                // with the same id and position.
                if (item.getArticleType() == 4) {
                    FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(), item.getVideoUrl(), item.getFileSize(), bundle, true);
                } else {
                    ArticleDetailActivity.enterArticleDetail((RootActivity) getActivity(), mPresenter.list.get(position).getArticleId() + "", position);
                }
            }
        });
        // Only the video cover button is handled here. It is registered for type 4 rows in
        // convert, and it opens playback with the flag false and a bundle that has no position.
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_article_convert_con:
                        Bundle bundle = new Bundle();
                        bundle.putString("articleId", mPresenter.list.get(position).getArticleId() + "");
                        FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(), mPresenter.list.get(position).getVideoUrl(), mPresenter.list.get(position).getFileSize(), bundle, false);
                        break;
                }

            }
        });

        recyclerView.setAdapter(recommendAdapter);
        // The pinned item and the first page are requested only after the adapter is attached,
        // because the results are drawn into it.
        mPresenter.loadTop();
        mPresenter.loadData(false);
    }

    /**
     * Calls the inherited removePreviewLayout, then redraws every row from the shared list.
     */
    public void showRecommendList() {
        removePreviewLayout();
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The header stays in the old adapter's header layout; the next view builds its own.
        viewHead = null;
    }

    /**
     * Requires mPresenter.recommendTopBean to be non-null, which showHeadData checks before
     * calling. Child views are looked up only when the header is attached, but the listeners,
     * icon, image and texts are set on every call, so a reload updates the pinned content in
     * place.
     */
    private void initHeadView() {
        // 头部作为header添加，已添加过时不再重复添加和查找控件
        if (viewHead == null) {
            viewHead = View.inflate(getActivity(), R.layout.recy_head_top, null);
        }
        if (viewHead.getParent() == null) {
            recommendAdapter.addHeaderView(viewHead);
            iv_top_article_img = viewHead.findViewById(R.id.iv_top_article_img);
            tv_top_title = viewHead.findViewById(R.id.tv_top_title);
            tv_top_des = viewHead.findViewById(R.id.tv_top_des);
            tv_author_name_time = viewHead.findViewById(R.id.tv_author_name_time);
            tv_view_count = viewHead.findViewById(R.id.tv_view_count);
            tv_zan_count = viewHead.findViewById(R.id.tv_zan_count);
            iv_play_video = viewHead.findViewById(R.id.iv_play_video);
        }

        // The listener reads recommendTopBean when it is clicked, so it follows whichever pinned
        // item was loaded last. Type 3 and all other non-video types take the same path: the
        // detail screen with only the articleId.
        viewHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("articleId", mPresenter.recommendTopBean.getArticleId() + "");
                if (mPresenter.recommendTopBean.getArticleType() == 4) {
                    FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(), mPresenter.recommendTopBean.getVideoUrl(), mPresenter.recommendTopBean.getFileSize(), bundle, true);
                } else if (mPresenter.recommendTopBean.getArticleType() == 3) {
                    goActivity(ArticleDetailActivity.class, bundle, false);
                } else {
                    goActivity(ArticleDetailActivity.class, bundle, false);
                }
            }
        });
        // The title icon defaults to the plain pinned icon; only type 3 swaps in the audio variant
        // below.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_top_top);
        // Video items show the play button, which opens playback with the flag false, and load the
        // video cover image. All other types hide the button and load imgUrl instead.
        if (mPresenter.recommendTopBean.getArticleType() == 4) {
            iv_play_video.setVisibility(View.VISIBLE);
            iv_play_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("articleId", mPresenter.recommendTopBean.getArticleId() + "");
                    FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(), mPresenter.recommendTopBean.getVideoUrl(), mPresenter.recommendTopBean.getFileSize(), bundle, false);
                }
            });
            GlideImageLoader.with(getActivity(), mPresenter.recommendTopBean.getVideoImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, iv_top_article_img);
        } else if (mPresenter.recommendTopBean.getArticleType() == 3) {
            iv_play_video.setVisibility(View.GONE);
            drawable = getResources().getDrawable(R.drawable.icon_top_top_audio);
            GlideImageLoader.with(getActivity(), mPresenter.recommendTopBean.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, iv_top_article_img);
        } else {
            iv_play_video.setVisibility(View.GONE);
            GlideImageLoader.with(getActivity(), mPresenter.recommendTopBean.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, iv_top_article_img);
        }


        tv_top_title.setText(mPresenter.recommendTopBean.getTitle());
        // setCompoundDrawables draws nothing unless the drawable has bounds, so it is sized to its
        // intrinsic width and height first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_top_title.setCompoundDrawables(drawable, null, null, null);
        tv_top_des.setText(mPresenter.recommendTopBean.getText());
        // Author and formatted release time are joined with a middle dot; for example, author A
        // and time T show as "A · T".
        tv_author_name_time.setText(mPresenter.recommendTopBean.getAuthor() + " · " + DateUtil.getTimeStr(mPresenter.recommendTopBean.getReleaseTime()));
        // View and upvote counts are long values shown through formatLongNum rather than as raw
        // numbers.
        tv_view_count.setText(Utils.formatLongNum(mPresenter.recommendTopBean.getReadCount()));
        tv_zan_count.setText(Utils.formatLongNum(mPresenter.recommendTopBean.getUpvoteCount()));
    }


    /**
     * Maps each RecommendBean's item type to a row layout. Types 1 and 3 share item_unit, 2 and 5
     * share item_top_without_img, and 4 uses item_unit_video.
     */
    class RecommendAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<RecommendBean, com.chad.library.adapter.base.BaseViewHolder> {

        public RecommendAdapter(List<RecommendBean> data) {
            super(data);
            addItemType(1, R.layout.item_unit);
            addItemType(4, R.layout.item_unit_video);
            addItemType(3, R.layout.item_unit);
            addItemType(5, R.layout.item_top_without_img);
            addItemType(2, R.layout.item_top_without_img);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, RecommendBean item) {
            // Branches on the holder's view type, which is the item type registered in the
            // constructor.
            switch (helper.getItemViewType()) {
                case 2:
                case 5:
                    helper.setText(R.id.tv_top_title, item.getClassName());
                    helper.setText(R.id.tv_top_des, item.getTitle());
                    helper.setText(R.id.tv_top_author_time, item.getAuthor() + " · " +
                            DateUtil.getTimeStrTop(item.getReleaseTime()));
                    // Type 5 shares the text-only layout with type 2 and differs only by showing
                    // the microphone marker.
                    if (helper.getItemViewType() == 5) {
                        helper.setVisible(R.id.tv_audio_mike, true);
                    }
                    break;
                case 4:
                    helper.setText(R.id.tv_unit_title, item.getClassName());
                    helper.setText(R.id.tv_unit_des, item.getTitle());
                    TextView textView = (TextView) helper.getView(R.id.tv_unit_time);
                    textView.setText(item.getAuthor() + " · " + DateUtil.getTimeStrTop(item.getReleaseTime()));
                    // Clears any compound drawables from the time view so only the text shows.
                    textView.setCompoundDrawables(null, null, null, null);
                    // Registers the cover button so the fragment's child-click listener receives
                    // its taps.
                    helper.addOnClickListener(R.id.iv_article_convert_con);
                    // The duration is a string of seconds, parsed to an int and formatted by
                    // formatSecond. A null or non-numeric value makes Integer.parseInt throw
                    // NumberFormatException.
                    helper.setText(R.id.tv_video_duration, Utils.formatSecond(Integer.parseInt(item.getDuration())));
                    GlideImageLoader.with(getActivity(), item.getVideoImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) helper.getView(R.id.iv_unit_convert));
                    break;
                case 1:
                case 3:
                    helper.setText(R.id.tv_unit_title, item.getClassName());
                    helper.setText(R.id.tv_unit_des, item.getTitle());
                    TextView tv_unit_time = (TextView) helper.getView(R.id.tv_unit_time);
                    tv_unit_time.setText(item.getAuthor() + " · " + DateUtil.getTimeStrTop(item.getReleaseTime()));
                    tv_unit_time.setCompoundDrawables(null, null, null, null);
                    GlideImageLoader.with(getActivity(), item.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) helper.getView(R.id.iv_unit_convert));
                    // Type 3 shares the item_unit layout with type 1 and adds only the microphone
                    // marker.
                    if (helper.getItemViewType() == 3) {
                        helper.setVisible(R.id.tv_audio_mike, true);
                    }
                    break;
            }
        }
    }


    /**
     * Call after the presenter has loaded its pinned item. A null recommendTopBean removes the
     * header if it is attached; otherwise initHeadView attaches and fills it.
     */
    public void showHeadData() {
        //===============初始化置顶数据=============
        if (mPresenter.recommendTopBean == null) {
            if (viewHead != null && viewHead.getParent() != null) {
                recommendAdapter.removeHeaderView(viewHead);
            }
            return;
        }
        initHeadView();
    }


}
