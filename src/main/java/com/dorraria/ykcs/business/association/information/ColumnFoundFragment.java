/*
 * Shows a paged, pull-to-refresh list of column articles and sends taps on a row to an article
 * detail screen, a video player or an author profile. The presenter holds the row list. The
 * fragment builds the adapter over that list, connects refresh and load-more to the presenter, and
 * starts the first load. The presenter reports back through showArticleListSuc. An RxBus
 * subscription copies upvote and comment counts from ArticleBean events into the matching row, and
 * it is disposed when the view is destroyed.
 */
package com.dorraria.ykcs.business.association.information;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.core.RxBus;
import com.brarilin.framework.core.RxEventDecoConsumer;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.iol.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.bean.ArticleBean;
import com.dorraria.ykcs.business.association.bean.ColumnFoundBean;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The generic arguments tie this fragment to its presenter and its row bean. mPresenter is
 * assigned in createPresenter, and its list backs the adapter.
 */
public class ColumnFoundFragment extends BaseListFragment<ColumnFoundFragment, ColumnFoundPresenter, ColumnFoundBean> {
    private RecyclerView recyclerView;
    private ColumnFoundAdapter columnFoundAdapter;
    /**
     * Bus subscription that is assigned in onCreateViewLazy and disposed in onDestroyViewLazy. It
     * stays null until the lazy view has been created.
     */
    private Disposable subscribe;

    @Override
    protected void createPresenter() {
        mPresenter = new ColumnFoundPresenter();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // refresh_layout is an inherited field, so the base fragment can use the same refresh
        // layout that is set up here.
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Pulling down runs presenter.refresh, and pulling up runs loadArticleList, which calls
        // the presenter's loadData(false).
        refresh_layout.setOnRefreshLoadMoreListener(
                new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        mPresenter.loadArticleList();
                    }

                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                        mPresenter.refresh();
                    }
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given mPresenter.list, and both click listeners below index
        // mPresenter.list by adapter position. A position is therefore meaningful only while the
        // adapter is showing that list.
        columnFoundAdapter = new ColumnFoundAdapter(mPresenter.list);
        columnFoundAdapter.setOnItemClickListener(
                new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                        ColumnFoundBean o = mPresenter.list.get(position);
                        Bundle bundle = new Bundle();
                        // The article id is sent as a string built by concatenation, and the row
                        // position is sent as an int next to it.
                        bundle.putString("articleId", "" + mPresenter.list.get(position).getArticleId());
                        bundle.putInt("position", position);
                        // This branch tests the bean's article type, not the adapter view type.
                        // Type 4 opens the full-screen player with the video URL, file size, this
                        // bundle and true. Any other type opens the article detail screen with the
                        // id and position.
                        if (o.getArticleType() == 4) {
                            FullScreenPlayVideoActivity.enterVideoArticleDetail(
                                    getActivity(),
                                    o.getVideoUrl(),
                                    o.getFileSize(),
                                    bundle,
                                    true);
                        } else {
                            ArticleDetailActivity.enterArticleDetail(
                                    (RootActivity) getActivity(),
                                    "" + mPresenter.list.get(position).getArticleId(),
                                    position);
                        }
                    }
                });
        columnFoundAdapter.setOnItemChildClickListener(
                new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                        Bundle bundle;
                        // A child view reaches this handler only if convert registered it with
                        // addOnClickListener. The avatar and author name are registered on every
                        // row, and the image is registered only for view type 4.
                        switch (view.getId()) {
                            case R.id.column_head:
                                bundle = new Bundle();
                                bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                                goActivity(TranslatorInfoActivity.class, bundle, false);
                                break;
                            case R.id.item_column_iv_two:
                                //进入文章详情
                                bundle = new Bundle();
                                // Unlike a whole-row tap, this bundle holds only the article id
                                // with no position, and the player gets false as its last
                                // argument.
                                bundle.putString("articleId", "" + mPresenter.list.get(position).getArticleId());
                                FullScreenPlayVideoActivity.enterVideoArticleDetail(getActivity(),
                                        mPresenter.list.get(position).getVideoUrl(),
                                        mPresenter.list.get(position).getFileSize(), bundle, false);
                                break;
                            // The author name and the user-info area open the same profile screen
                            // as the avatar, keyed by the row's translator id.
                            case R.id.tv_column_name_two:
                                bundle = new Bundle();
                                bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                                goActivity(TranslatorInfoActivity.class, bundle, false);
                                break;
                            case R.id.ll_user_info:
                                bundle = new Bundle();
                                bundle.putString("search_user_info", mPresenter.list.get(position).getTranslatorId());
                                goActivity(TranslatorInfoActivity.class, bundle, false);
                                break;
                            default:
                                break;
                        }
                    }
                });
        recyclerView.setAdapter(columnFoundAdapter);
        // Events are observed on the Android main thread, so the handler's list edits and
        // notifyItemChanged run on the UI thread.
        subscribe = RxBus.getDefault().getDecoFlowable(ArticleBean.class).
                subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new RxEventDecoConsumer<ArticleBean>(5) {
                    @Override
                    public void onReceiveEvent(ArticleBean articleBean) {
                        super.onReceiveEvent(articleBean);
                        // Events whose position is outside the current list are ignored. If the
                        // list was refreshed meanwhile, an in-range position may still update the
                        // wrong row.
                        int pos = articleBean.getPosition();
                        if (pos < 0 || pos >= mPresenter.list.size()) {
                            return;
                        }
                        ColumnFoundBean columnFoundBean = mPresenter.list.get(pos);
                        columnFoundBean.setUpvoteCount(articleBean.getUpvoteCount());
                        columnFoundBean.setCommentCount(articleBean.getCommentCount());
                        // Rebinding just this row makes convert run again and format the new
                        // counts.
                        columnFoundAdapter.notifyItemChanged(pos);
                    }
                });
        // The first page is requested last, after the adapter and the bus subscription exist, so
        // the first result has an adapter to notify.
        mPresenter.loadArticleList();
    }

    /**
     * Called from the presenter's onPageLoadSuc. It redraws every row because it is not told which
     * rows changed.
     */
    public void showArticleListSuc() {
        removePreviewLayout();
        columnFoundAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // This relies on onCreateViewLazy having run, because subscribe is assigned only there.
        // Disposing stops bus events from reaching the adapter after its view is gone.
        if (!subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * All five view types map to the same item_column layout. convert shows, hides and sizes parts
     * of that layout according to the holder's view type.
     */
    public class ColumnFoundAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ColumnFoundBean,
            com.chad.library.adapter.base.BaseViewHolder> {
        public ColumnFoundAdapter(List<ColumnFoundBean> data) {
            super(data);
            addItemType(1, R.layout.item_column);
            addItemType(3, R.layout.item_column);
            addItemType(4, R.layout.item_column);
            addItemType(2, R.layout.item_column);
            addItemType(5, R.layout.item_column);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, ColumnFoundBean item) {
            // Fields shared by every type are bound first. The read, comment and upvote counts are
            // formatted through Utils.formatLongNum.
            holder.setText(R.id.tv_column_name_two, item.getAuthor());
            holder.setText(R.id.column_title_two, item.getTitle());
            holder.setText(R.id.tv_content, item.getText());
            holder.setText(R.id.tv_look, Utils.formatLongNum(item.getReadCount()));
            holder.setText(R.id.tv_comment, Utils.formatLongNum(item.getCommentCount()));
            holder.setText(R.id.tv_thumbs, Utils.formatLongNum(item.getUpvoteCount()));
            //点击
            holder.addOnClickListener(R.id.column_head);
            holder.addOnClickListener(R.id.tv_column_name_two);
            // video_icon_one is hidden here for every row, and only case 5 turns it back on.
            holder.getView(R.id.video_icon_one).setVisibility(View.GONE);
            GlideImageLoader.with(getActivity(), item.getAuthorImg(), R.drawable.default_header,
                    R.drawable.default_header, holder.getView(R.id.column_head));
            TextView tv_content = (TextView) holder.getView(R.id.tv_content);
            // Each case sets all three media views explicitly because a recycled holder keeps
            // whatever its previous bind left.
            switch (holder.getItemViewType()) {
                case 1:
                    GlideImageLoader.with(getActivity(), item.getImgUrl(),
                            R.drawable.shape_home_place, R.drawable.shape_home_place,
                            holder.getView(R.id.item_column_iv_two));
                    holder.getView(R.id.column_video_icon_two).setVisibility(View.GONE);
                    holder.getView(R.id.item_column_iv_two).setVisibility(View.VISIBLE);
                    holder.getView(R.id.video_icon_one).setVisibility(View.GONE);
                    // setHeight fixes both the minimum and maximum height to the dp_67 pixel size.
                    // The setMaxLines(3) call after it replaces the maximum, so the text is at
                    // least that tall and at most three lines. Swapping the two calls would cap
                    // the text at the fixed height instead.
                    tv_content.setHeight(getResources().getDimensionPixelSize(R.dimen.dp_67));
                    tv_content.setMaxLines(3);
                    break;
                // Text-only row with no image and no overlay icons.
                case 2:
                    holder.getView(R.id.column_video_icon_two).setVisibility(View.GONE);
                    holder.getView(R.id.item_column_iv_two).setVisibility(View.GONE);
                    holder.getView(R.id.video_icon_one).setVisibility(View.GONE);
                    // setHeight(0) leaves a minimum height of zero and setMaxLines(3) sets a
                    // three-line cap. The layout params then switch to wrap content, so the text
                    // takes only the height it needs.
                    tv_content.setHeight(0);
                    tv_content.setMaxLines(3);
                    // This cast requires tv_content's parent in item_column to be a
                    // ConstraintLayout, otherwise it throws ClassCastException.
                    android.support.constraint.ConstraintLayout.LayoutParams pa =
                            (android.support.constraint.ConstraintLayout.LayoutParams)
                                    tv_content.getLayoutParams();
                    pa.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tv_content.setLayoutParams(pa);
                    break;
                // Image row with an audio icon overlay loaded from a drawable resource rather than
                // a URL.
                case 3:
                    holder.getView(R.id.column_video_icon_two).setVisibility(View.VISIBLE);
                    holder.getView(R.id.item_column_iv_two).setVisibility(View.VISIBLE);
                    holder.getView(R.id.video_icon_one).setVisibility(View.GONE);

                    GlideImageLoader.with(mContext,
                            R.drawable.audio_icon,
                            R.drawable.default_place_holder, R.drawable.default_place_holder,
                            holder.getView(R.id.column_video_icon_two));
                    GlideImageLoader.with(getActivity(), item.getImgUrl(),
                            R.drawable.shape_home_place, R.drawable.shape_home_place,
                            holder.getView(R.id.item_column_iv_two));
                    tv_content.setHeight(getResources().getDimensionPixelSize(R.dimen.dp_67));
                    tv_content.setMaxLines(3);
                    break;
                case 4:
                    // Only type 4 registers the image as a clickable child, and that is what sends
                    // image taps to the video branch of onItemChildClick.
                    holder.addOnClickListener(R.id.item_column_iv_two);
                    holder.getView(R.id.item_column_iv_two).setVisibility(View.VISIBLE);
                    holder.getView(R.id.column_video_icon_two).setVisibility(View.VISIBLE);
                    holder.getView(R.id.video_icon_one).setVisibility(View.GONE);

                    // Type 4 shows the video cover URL instead of getImgUrl and overlays the
                    // home_video drawable.
                    GlideImageLoader.with(getActivity(), item.getVideoImgUrl(),
                            R.drawable.shape_home_place, R.drawable.shape_home_place,
                            holder.getView(R.id.item_column_iv_two));
                    GlideImageLoader.with(mContext,
                            R.drawable.home_video,
                            R.drawable.default_place_holder, R.drawable.default_place_holder,
                            holder.getView(R.id.column_video_icon_two));
                    tv_content.setHeight(getResources().getDimensionPixelSize(R.dimen.dp_67));
                    tv_content.setMaxLines(3);
                    break;

                // Same wrap-content text as case 2, but with video_icon_one shown instead of the
                // image area.
                case 5:
                    holder.getView(R.id.video_icon_one).setVisibility(View.VISIBLE);
                    holder.getView(R.id.column_video_icon_two).setVisibility(View.GONE);
                    holder.getView(R.id.item_column_iv_two).setVisibility(View.GONE);
                    tv_content.setHeight(0);
                    tv_content.setMaxLines(3);
                    android.support.constraint.ConstraintLayout.LayoutParams pa2 =
                            (android.support.constraint.ConstraintLayout.LayoutParams)
                                    tv_content.getLayoutParams();
                    pa2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tv_content.setLayoutParams(pa2);
                    break;
            }
        }

    }
}
