/*
 * Shows the home header list of article titles, giving each of the first four rows its own
 * right-side image and bolding the titles of the first two. Binding happens in onBindViewHolder
 * after the base class has bound the row, since convert is left empty. Item clicks are handled by
 * one listener set in the constructor, which opens either the full-screen video player or the
 * article detail screen.
 */
package com.dorraria.ykcs.business.main.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.RepeatedClickUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.main.bean.HomePageChildrenBean;

import java.util.List;

public class HomeHeadAdapter extends BaseQuickAdapter<HomePageChildrenBean.ListBean,BaseViewHolder> {
    /**
     * The layout id and list go straight to the base adapter; the list is raw, so its elements are
     * taken to be ListBean when read back through getData.
     */
    public HomeHeadAdapter(int v, @Nullable List list) {
        super(v,list);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (RepeatedClickUtil.isFastClick()) {//防止多次重复点击
                    return;
                }
                // The item is looked up by the click position in getData(), so that position must
                // index the data list directly.
                HomePageChildrenBean.ListBean listBean = getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("articleId", listBean.getArticleId() + "");
                bundle.putInt("position", position);
                // Type 4 sends the video URL, file size and a bundle with articleId and position
                // to the player; other types open ArticleDetailActivity, which needs mContext to
                // be a RootActivity for the cast.
                if (listBean.getArticleType() == 4) {//视频
                    FullScreenPlayVideoActivity.enterVideoArticleDetail(mContext, listBean.getVideoUrl(), listBean.getFileSize(), bundle, true);
                } else {
                    ArticleDetailActivity.enterArticleDetail((RootActivity) mContext, "" + listBean.getArticleId(), position);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageChildrenBean.ListBean item) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base bind runs first, so the per-position image and bold settings below are applied
        // after it.
        super.onBindViewHolder(holder, position);
        // Positions 2 and 3 set fake bold to false explicitly because the TextPaint stays with the
        // TextView when a holder is reused; a holder that showed position 0 in bold would
        // otherwise stay bold at position 2.
        switch (position) {
            case 0:
                holder.setImageResource(R.id.head_right_iv,R.drawable.head_frist);
                TextView kaiti = holder.getView(R.id.head_text);
                TextPaint paint = kaiti.getPaint();
                paint.setFakeBoldText(true);
                break;
            case 1:
                holder.setImageResource(R.id.head_right_iv,R.drawable.head_two);
                TextView kaiti1 = holder.getView(R.id.head_text);
                TextPaint paint1 = kaiti1.getPaint();
                paint1.setFakeBoldText(true);
                break;
            case 2:
                holder.setImageResource(R.id.head_right_iv,R.drawable.head_three);
                TextView kaiti2 = holder.getView(R.id.head_text);
                TextPaint paint2 = kaiti2.getPaint();
                paint2.setFakeBoldText(false);
                break;
            case 3:
                holder.setImageResource(R.id.head_right_iv,R.drawable.head_four);
                TextView kaiti3 = holder.getView(R.id.head_text);
                TextPaint paint3 = kaiti3.getPaint();
                paint3.setFakeBoldText(false);
                break;
        }
        // Every row, including positions beyond 3, gets its title from the ListBean at the same
        // position.
        holder.setText(R.id.head_text,getData().get(position).getTitle());
    }
}
