/*
 * Shows the articles of one home module as rows in two layouts, a large card for type 0 and a
 * compact row for type 1, and routes taps to the article, video or author screens. convert fills
 * the row from the ListBean, shows an audio or video badge from the article type, sets margins by
 * whether the row is last, and attaches click listeners that capture the bound item and holder.
 * Taps on the row open ArticleDetailActivity, or FullScreenPlayVideoActivity when the article type
 * is 4, and taps on the avatar or author name go through goUser to TranslatorInfoActivity.
 */
package com.dorraria.ykcs.business.main.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.RepeatedClickUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.main.bean.HomePageChildrenBean;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;

import java.util.List;

public class HomeArticleListAdapter extends BaseMultiItemQuickAdapter<HomePageChildrenBean.ListBean, BaseViewHolder> {



    /**
     * Both item types are registered against their layouts here; convert binds a row only when its
     * type is 0 or 1.
     */
    public HomeArticleListAdapter(@Nullable List<HomePageChildrenBean.ListBean> data) {
        super(data);
        addItemType(0, R.layout.item_articles_list_frist);
        addItemType(1, R.layout.item_articles_list_two);
    }


    /**
     * Which of the two layouts a ListBean gets is decided by the item's multi-type value in
     * BaseMultiItemQuickAdapter, not by anything in this adapter.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final HomePageChildrenBean.ListBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                GlideImageLoader.withExtendsImageView(mContext, item.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, (ImageView) helper.getView(R.id.articles_head));
                helper.setText(R.id.tv_articles_name, item.getAuthor());
                helper.setText(R.id.tv_articles_time, DateUtil.formLocalTimeToMMdd(item.getReleaseTime()));
                helper.setText(R.id.articles_title, item.getTitle());
                helper.setText(R.id.articles_introduce, item.getText());
                // The large card loads the image from getImgUrl, while the compact row in case 1
                // loads getImgUrlMin.
                GlideImageLoader.with(mContext, item.getImgUrl(), R.drawable.shape_home_place, R.drawable.shape_home_place, (ImageView) helper.getView(R.id.item_articles_iv));

                LinearLayout idQmuiLayout = helper.getView(R.id.qmui_layout);
                // Fresh layout params are built on every bind and set in both branches below, so a
                // recycled row that was last before does not keep its extra bottom margin.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Types 3 and 4 show a badge in video_icon_frist using audio_icon or home_video;
                // every other type hides it, which clears a badge left on a recycled row.
                switch (item.getArticleType()){
                    case 3://音频
                        helper.getView(R.id.video_icon_frist).setVisibility(View.VISIBLE);
                        GlideImageLoader.with(mContext,R.drawable.audio_icon,R.drawable.default_place_holder,R.drawable.default_place_holder,(ImageView) helper.getView(R.id.video_icon_frist));
                        break;
                    case 4://视频
                        helper.getView(R.id.video_icon_frist).setVisibility(View.VISIBLE);
                        GlideImageLoader.with(mContext,R.drawable.home_video,R.drawable.default_place_holder,R.drawable.default_place_holder,(ImageView) helper.getView(R.id.video_icon_frist));
                        break;
                        default:
                            helper.getView(R.id.video_icon_frist).setVisibility(View.GONE);
                            break;
                }
                // The last row is found by comparing layout position with getData().size(); with
                // five articles, position 4 gets a bottom margin of 20 and positions 0 to 3 get 0,
                // each passed through SystemUtil.dip2qx.
                if (helper.getLayoutPosition() == getData().size() - 1) {//表明是最后一条数据
                    lp.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 20));
                    idQmuiLayout.setLayoutParams(lp);
                } else {
                    lp.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 0));
                    idQmuiLayout.setLayoutParams(lp);
                }
                // The listener captures item and helper and reads helper.getAdapterPosition at tap
                // time, so the position sent is where the row sits when tapped rather than when it
                // was bound.
                idQmuiLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RepeatedClickUtil.isFastClick()) {//防止多次重复点击
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("articleId", "" + item.getArticleId());
                        bundle.putInt("position", helper.getAdapterPosition());
                        // Type 4 opens the full-screen player with the video URL, file size and a
                        // bundle holding articleId as a string plus the position; any other type
                        // opens the article detail screen.
                        if (item.getArticleType() == 4) {
                            FullScreenPlayVideoActivity.enterVideoArticleDetail(mContext, item.getVideoUrl(), item.getFileSize(), bundle, true);
                        } else {
                            // mContext is cast to RootActivity, so this adapter must be created
                            // with a RootActivity context or the tap throws ClassCastException.
                            ArticleDetailActivity.enterArticleDetail((RootActivity) mContext, "" + item.getArticleId(), helper.getAdapterPosition());
                        }
                    }
                });
                // Avatar and author name both call goUser, which applies its own fast-click check.
                helper.getView(R.id.articles_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUser(item);
                    }
                });
                helper.getView(R.id.tv_articles_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUser(item);
                    }
                });

                break;
            case 1:
                GlideImageLoader.withExtendsImageView(mContext, item.getAuthorImg(), R.drawable.default_header, R.drawable.default_header, (ImageView) helper.getView(R.id.articles_two_head));
                helper.setText(R.id.tv_articles_name_two, item.getAuthor());
                helper.setText(R.id.tv_articles_time_two, DateUtil.formLocalTimeToMMdd(item.getReleaseTime()));
                GlideImageLoader.with(mContext, item.getImgUrlMin(), R.drawable.shape_home_place, R.drawable.shape_home_place, (ImageView) helper.getView(R.id.item_articles_iv_two));
                helper.setText(R.id.articles_title_two, item.getTitle());
                LinearLayout idQmuiArticlesLayoutTwo = helper.getView(R.id.qmui_articles_layout_two);
                // Same badge rule as the large card, applied to video_icon_two.
                switch (item.getArticleType()){
                    case 3://音频
                        helper.getView(R.id.video_icon_two).setVisibility(View.VISIBLE);
                        GlideImageLoader.with(mContext,R.drawable.audio_icon,R.drawable.default_place_holder,R.drawable.default_place_holder,(ImageView) helper.getView(R.id.video_icon_two));
                        break;
                    case 4://视频
                        helper.getView(R.id.video_icon_two).setVisibility(View.VISIBLE);
                        GlideImageLoader.with(mContext,R.drawable.home_video,R.drawable.default_place_holder,R.drawable.default_place_holder,(ImageView) helper.getView(R.id.video_icon_two));
                        break;
                    default:
                        helper.getView(R.id.video_icon_two).setVisibility(View.GONE);
                        break;
                }
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Unlike the large card, the compact row has no top margin; only the last row gets
                // the bottom margin of 20.
                if (helper.getLayoutPosition() == getData().size() - 1) {//表明是最后一条数据
                    lp2.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 0), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 20));
                    idQmuiArticlesLayoutTwo.setLayoutParams(lp2);
                } else {
                    lp2.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 0), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 0));
                    idQmuiArticlesLayoutTwo.setLayoutParams(lp2);
                }
                // Tap handling matches the large card: type 4 goes to the player, any other type
                // to ArticleDetailActivity, with the position read at tap time.
                idQmuiArticlesLayoutTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RepeatedClickUtil.isFastClick()) {//防止多次重复点击
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("articleId", "" + item.getArticleId());
                        bundle.putInt("position", helper.getAdapterPosition());
                        if (item.getArticleType() == 4) {
                            FullScreenPlayVideoActivity.enterVideoArticleDetail(mContext, item.getVideoUrl(), item.getFileSize(), bundle, true);
                        } else {
                            ArticleDetailActivity.enterArticleDetail((RootActivity) mContext, "" + item.getArticleId(), helper.getAdapterPosition());
                        }
                    }
                });
                helper.getView(R.id.articles_two_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUser(item);
                    }
                });
                helper.getView(R.id.tv_articles_name_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUser(item);
                    }
                });
                break;
        }
    }

    /**
     * Opens the author's profile; when RepeatedClickUtil.isFastClick reports true the tap is
     * dropped.
     */
    private void goUser(HomePageChildrenBean.ListBean item) {
        if (RepeatedClickUtil.isFastClick()) {
            return;
        }
        String userId = item.getTranslatorId();
        Bundle bundle = new Bundle();
        // The translator id is nested in a Bundle under "search_user_info" and that Bundle is put
        // as the "bundle" extra, so the id is reached through the "bundle" extra first and then
        // that key.
        bundle.putString("search_user_info", userId);
        Intent intent = new Intent(mContext, TranslatorInfoActivity.class);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

}
