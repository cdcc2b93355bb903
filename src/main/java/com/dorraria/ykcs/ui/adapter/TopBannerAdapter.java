/*
 * Supplies one page of a banner carousel. createView inflates the page and keeps its ImageView and
 * context. UpdateUI then loads a BannerBean's image into that view and sets its tap handler, so
 * createView must run first. A tap logs the banner through StatisticsUtils, then by banner type
 * opens a web page or a video source or detail page. For the video pages it passes the video
 * fields as JSON under "data".
 */
package com.dorraria.ykcs.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.model.BannerBean;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.ui.activity.VideoDetailActivity;
import com.dorraria.ykcs.ui.activity.VideoSourceDetailActivity;
import com.dorraria.ykcs.ui.activity.WebActivity;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.StatisticsUtils;
import com.dorraria.ykcs.widgets.convenientbanner.holder.Holder;

/**
 * 顶部广告
 */

public class TopBannerAdapter implements Holder<BannerBean> {

    /**
     * Set by createView and reused by every UpdateUI call on this instance.
     */
    ImageView imageView;

    Context mContext;
    @Override
    public View createView(Context context) {
        mContext=context;
        // Inflated without a parent, so layout params on the root of adapter_top_banner are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_top_banner,null);
        imageView= (ImageView) view.findViewById(R.id.img_banner);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, final BannerBean bannerBean) {
        Picasso.with(context).load(bannerBean.imgUrl).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.bannerClick(bannerBean);
                Intent intent =new Intent();
                VideoBean videoBean = new VideoBean();
                // Types other than these three do nothing beyond the statistics call. The Intent
                // and VideoBean are built on every tap, but only the video cases use them.
                switch (bannerBean.type){
                    case BannerBean.TYPE_WEB:
                        WebActivity.launch(mContext,bannerBean.webUrl);
                        break;
                    case BannerBean.TYPE_VIDEO_SOURCE:

                        videoBean.videoId=bannerBean.videoId;
                        videoBean.transLang =bannerBean.transLang;
                        videoBean.transUserId = bannerBean.transUserId;


                        // The source page gets only the video id, language and translator; audioId
                        // stays unset.
                        intent.putExtra("data", JsonUtils.toJson(videoBean));
                        mContext.startActivity(intent.setClass(mContext,VideoSourceDetailActivity.class));
                        break;
                    case BannerBean.TYPE_VIDEO_DETAIL:

                        // Unlike the source page, the detail page also receives the dubbing id, as
                        // audioId.
                        videoBean.audioId = bannerBean.dubbingId;
                        videoBean.videoId = bannerBean.videoId;
                        videoBean.transLang = bannerBean.transLang;
                        videoBean.transUserId = bannerBean.transUserId;



                        intent.putExtra("data", JsonUtils.toJson(videoBean));
                        mContext.startActivity(intent.setClass(mContext,VideoDetailActivity.class));
                        break;

                }

            }
        });

    }
}
