/*
 * Shows the user's collected articles in a refreshable, pageable list and lets them open or
 * uncollect each one. onCreate sets up the views and asks MyCollectPresenter for the first page.
 * The presenter calls back into showData after each load. Its first call builds MyCollectAdapter
 * over the presenter's own list and wires every listener, and later calls only redraw. A long
 * press leads through a confirm dialog to cancelCollection. A tap opens either the video player or
 * the article page, depending on the article type. The adapter picks a row layout per article type
 * and fills it in convert.
 */
package com.dorraria.ykcs.business.mine.mycollection.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.bean.SelectBean;
import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.view.CommonSelectDialog;
import com.brarilin.framework.widget.VRecyclerView;
import com.brarilin.iol.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;
import com.dorraria.ykcs.business.mine.mycollection.bean.MyCollectbean;
import com.dorraria.ykcs.business.mine.mycollection.presenter.MyCollectPresenter;

import java.util.List;

public class MyCollectionActivity extends BaseListActivity<MyCollectionActivity, MyCollectPresenter, MyCollectbean> {

    public MyCollectAdapter mMyCollectAdapter;
    @BindView(R.id.my_collect_vrv)
    VRecyclerView mMyCollectVrv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and ButterKnife.bind, because both look up
        // my_collect_srl and my_collect_vrv inside it.
        setContentView(R.layout.activity_my_collection);
        titleViews.center_container_title_text.setText("我的收藏");
        // refresh_layout has to be assigned here, since showData attaches the refresh and
        // load-more listener to it.
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.my_collect_srl);
        ButterKnife.bind(this);
        // true marks the initial load. Later pages come from onLoadMore with false, and a
        // pull-down calls refresh(). mPresenter must already be set by createPresenter at this
        // point.
        mPresenter.loadData(true);
    }

    @Override
    protected void createPresenter() {
        // This supplies the instance that onCreate and showData reach through mPresenter.
        mPresenter = new MyCollectPresenter();
    }

    /**
     * The first call builds the adapter over mPresenter.list itself, so later loads and removals
     * in the presenter appear through notify calls without copying. That same call also wires the
     * refresh, long-click, click and child-click listeners exactly once. Every later call only
     * redraws all rows.
     */
    public void showData() {
        if (mMyCollectAdapter == null) {
            mMyCollectAdapter = new MyCollectAdapter(mPresenter.list);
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
            mMyCollectVrv.setAdapter(mMyCollectAdapter);
            mMyCollectVrv.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.gray_e)));
            mMyCollectAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                    CommonSelectDialog commonSelectDialog = new CommonSelectDialog(MyCollectionActivity.this);
                    commonSelectDialog.setData(new String[]{"确认删除", "取消"});
                    commonSelectDialog.setOnClickListener(new CommonSelectDialog.OnClickListener() {
                        @Override
                        public void onClickItem(View view, int position2, SelectBean selectBean) {
                            // Index 0 is the first string passed to setData above.
                            if(position2==0){//删除
                                mPresenter.cancelCollection(position);
                            }
                        }
                    });
                    commonSelectDialog.show();
                    // Returning true consumes the long press, so the row click does not also fire.
                    return true;
                }
            });
            mMyCollectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Type 4 is the video layout registered in the adapter. Those rows open the
                    // full-screen player with the video URL, the file size, a Bundle holding
                    // articleId and position, and true. Every other type opens the article detail
                    // page with the raw articleId and the position.
                    MyCollectbean mMyCollectbean = mPresenter.list.get(position);
                    Bundle params = new Bundle();
                    // Appending an empty string turns articleId into text, whatever its declared
                    // type.
                    params.putString("articleId", mPresenter.list.get(position).getArticleId() + "");
                    params.putInt("position", position);
                    if(mMyCollectbean.getArticleType() == 4) {
                        FullScreenPlayVideoActivity.enterVideoArticleDetail(MyCollectionActivity.this,mMyCollectbean.getVideoUrl(),mMyCollectbean.getFileSize(), params, true);
                    }else {
                        ArticleDetailActivity.enterArticleDetail(MyCollectionActivity.this, mPresenter.list.get(position).getArticleId(), position);
                    }
                }
            });
            //点击转写查看视频
            mMyCollectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only type 4 rows register iv_article_convert_con in convert, so this branch
                    // fires only from video rows. Unlike a row tap, it passes false and puts no
                    // position in the Bundle.
                    if (view.getId() == R.id.iv_article_convert_con) {
                        Bundle params = new Bundle();
                        params.putString("articleId", mPresenter.list.get(position).getArticleId() + "");
                        FullScreenPlayVideoActivity.enterVideoArticleDetail(MyCollectionActivity.this, mPresenter.list.get(position).getVideoUrl(), mPresenter.list.get(position).getFileSize(), params,false);
                    }
                }
            });
        } else {
            mMyCollectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps article types to row layouts. Types 1 and 3 share item_collection, type 4 uses the
     * video layout, and types 2 and 5 share the image-less top layout. Each number stays its own
     * view type, so rows of types 1 and 3 are recycled separately even though they use the same
     * layout.
     */
    public class MyCollectAdapter extends BaseMultiItemQuickAdapter<MyCollectbean, BaseViewHolder> {

        public MyCollectAdapter(@Nullable List<MyCollectbean> data) {
            super(data);
            addItemType(1, R.layout.item_collection);
            addItemType(3, R.layout.item_collection);
            //转写视频
            addItemType(4,
                    R.layout.item_collection_video);
            addItemType(2, R.layout.item_top_without_img);
            addItemType(5, R.layout.item_top_without_img);
        }

        @Override
        protected void convert(BaseViewHolder holder, final MyCollectbean decorEntity) {
            // The view type is the number registered in the constructor, so each case fills only
            // ids that exist in that type's layout.
            switch (holder.getItemViewType()) {
                case 2:
                    //设置标题
                    TextView tv_top_title = holder.getView(R.id.tv_top_title);
                    tv_top_title.setText(Utils.formatLongNum(decorEntity.getReadCount()));
                    tv_top_title.setTextColor(getResources().getColor(R.color.gray_c));
                    // setCompoundDrawables draws a drawable only within its bounds, so the bounds
                    // are first set to its intrinsic size.
                    Drawable drawableLeft = MyCollectionActivity.this.getResources().getDrawable(R.drawable.icon_view_count);
                    drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                    // setTextSize(float) takes scaled pixels, so this is 12sp.
                    tv_top_title.setTextSize(12);
                    tv_top_title.setCompoundDrawablePadding((int) MyCollectionActivity.this.getResources().getDimension(R.dimen.dp_5));
                    tv_top_title.setCompoundDrawables(drawableLeft, null, null, null);
                    holder.setText(R.id.tv_top_des, decorEntity.getTitle());
                    // Author and release time are joined by a middle dot; for author A and
                    // formatted time T the text is "A·T".
                    holder.setText(R.id.tv_top_author_time, decorEntity.getAuthor() + "·" + DateUtil.getTimeStr(decorEntity.getReleaseTime()));
                    break;
                // Same as case 2, plus the tv_audio_mike marker.
                case 5:
                    //设置标题
                    TextView tv_top_title2 = holder.getView(R.id.tv_top_title);
                    tv_top_title2.setText(Utils.formatLongNum(decorEntity.getReadCount()));
                    tv_top_title2.setTextColor(getResources().getColor(R.color.gray_c));
                    Drawable drawableLeft2 = MyCollectionActivity.this.getResources().getDrawable(R.drawable.icon_view_count);
                    drawableLeft2.setBounds(0, 0, drawableLeft2.getIntrinsicWidth(), drawableLeft2.getIntrinsicHeight());
                    tv_top_title2.setTextSize(12);
                    tv_top_title2.setCompoundDrawablePadding((int) MyCollectionActivity.this.getResources().getDimension(R.dimen.dp_5));
                    tv_top_title2.setCompoundDrawables(drawableLeft2, null, null, null);
                    holder.setText(R.id.tv_top_des, decorEntity.getTitle());
                    holder.setText(R.id.tv_top_author_time, decorEntity.getAuthor() + "·" + DateUtil.getTimeStr(decorEntity.getReleaseTime()));
                    holder.setVisible(R.id.tv_audio_mike, true);
                    break;
                case 4:
                    holder.setText(R.id.tv_unit_des, decorEntity.getTitle());
                    holder.setVisible(R.id.tv_view_count, true);
                    holder.setText(R.id.tv_view_count, Utils.formatLongNum(decorEntity.getReadCount()));
                    holder.setText(R.id.tv_unit_time, decorEntity.getAuthor() + "·" + DateUtil.getTimeStr(decorEntity.getReleaseTime()));
                    // Video rows load the cover from getVideoImgUrl, not getImgUrl, and show the
                    // placeholder while loading and on error.
                    GlideImageLoader.with(MyCollectionActivity.this, decorEntity.getVideoImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) holder.getView(R.id.iv_unit_convert));
                    // Registering this child view is what lets onItemChildClick in showData
                    // receive taps on it.
                    holder.addOnClickListener(R.id.iv_article_convert_con);//转写查看
                    // getDuration is text and must hold a plain integer. Anything else makes
                    // Integer.parseInt throw NumberFormatException while the row is bound.
                    holder.setText(R.id.tv_video_duration, Utils.formatSecond(Integer.parseInt(decorEntity.getDuration())));
                    break;
                // Same as case 1, plus the tv_audio_mike marker.
                case 3:
                    holder.setText(R.id.tv_unit_des, decorEntity.getTitle());
                    holder.setVisible(R.id.tv_view_count, true);
                    holder.setText(R.id.tv_view_count, Utils.formatLongNum(decorEntity.getReadCount()));
                    holder.setText(R.id.tv_unit_time, decorEntity.getAuthor() + "·" + DateUtil.getTimeStr(decorEntity.getReleaseTime()));
                    holder.setVisible(R.id.tv_audio_mike, true);
                    GlideImageLoader.with(MyCollectionActivity.this, decorEntity.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) holder.getView(R.id.iv_unit_convert));
                    break;
                case 1:
                    holder.setText(R.id.tv_unit_des, decorEntity.getTitle());
                    holder.setVisible(R.id.tv_view_count, true);
                    holder.setText(R.id.tv_view_count, Utils.formatLongNum(decorEntity.getReadCount()));
                    holder.setText(R.id.tv_unit_time, decorEntity.getAuthor() + "·" + DateUtil.getTimeStr(decorEntity.getReleaseTime()));
                    GlideImageLoader.with(MyCollectionActivity.this, decorEntity.getImgUrl(), R.drawable.default_place_holder, R.drawable.default_place_holder, (ImageView) holder.getView(R.id.iv_unit_convert));
                    break;
                default:
                    break;
            }
        }

    }
}
