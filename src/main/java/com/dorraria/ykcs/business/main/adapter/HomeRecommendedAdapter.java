/*
 * Binds home recommendation items to list rows, showing a title and an image, and decides where a
 * tap leads from the item's activityType. For "web" it reads a "url" from the item's JSON data and
 * opens it in CommonWebActivity. For "artical" it parses the data into a RecommendBean and opens
 * either the video screen (articleType 4) or the article detail screen. Every other type is
 * wrapped in a SchamaBean and handed to JumpUtils. One Gson instance is created on the first
 * article tap and reused for later ones.
 */
package com.dorraria.ykcs.business.main.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.RepeatedClickUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.association.information.ArticleDetailActivity;
import com.dorraria.ykcs.business.association.information.FullScreenPlayVideoActivity;
import com.dorraria.ykcs.business.main.bean.HomePageChildrenBean;
import com.dorraria.ykcs.business.main.bean.RecommendBean;
import com.dorraria.ykcs.business.task.JumpUtils;
import com.dorraria.ykcs.business.task.bean.SchamaBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页推荐适配器
 */

public class HomeRecommendedAdapter extends BaseQuickAdapter<HomePageChildrenBean.ListBean, BaseViewHolder> {

    /**
     * Null until the first "artical" tap creates it; later article taps reuse the same instance.
     */
    private Gson gson;

    /**
     * The click listener is registered once here and shared by every row. The "artical" and
     * default branches cast mContext to RootActivity, so the adapter needs an activity of that
     * type as its context.
     */
    public HomeRecommendedAdapter(int layoutResId, @Nullable List<HomePageChildrenBean.ListBean> data) {
        super(layoutResId, data);
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // 快速点击
                if (RepeatedClickUtil.isFastClick()) {
                    // While RepeatedClickUtil.isFastClick() returns true, the tap is ignored and
                    // no branch below runs.
                    return;
                }
                // 从地址类型中寻找
                HomePageChildrenBean.ListBean listBean = (HomePageChildrenBean.ListBean) getData().get(position);

                // Case labels match exactly and are case-sensitive, so "Web" falls to default. A
                // null activityType throws NullPointerException in the string switch before any
                // case is tried.
                String activityType = listBean.getActivityType();
                switch (activityType) {
                    case "web":
                        // 去到webview
                        try {
                            // data must be a JSON object string with a "url" key. Malformed JSON
                            // or a missing key raises JSONException, which is only printed, so the
                            // tap then opens nothing.
                            JSONObject jsonObject = new JSONObject(listBean.getData());
                            String url = jsonObject.getString("url");
                            // buildUrl gets no extra parameter map (null) and true as its last
                            // flag; its result is the address CommonWebActivity opens.
                            CommonWebActivity.goWebActivity(AppHelper.buildUrl(mContext, url, null, true), mContext);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case "artical":
                        String recommendDataStr = listBean.getData();
                        if (gson == null)
                            gson = new Gson();
                        // Article taps map the same data string onto RecommendBean instead of
                        // reading single JSON keys.
                        RecommendBean recommendBean = gson.fromJson(recommendDataStr, RecommendBean.class);
                        Bundle bundle = new Bundle();
                        // Appending "" turns articleId into a string, e.g. 1024 becomes "1024".
                        // The bundle is handed only to the video screen; the article path passes
                        // id and position directly.
                        bundle.putString("articleId", recommendBean.getArticleId() + "");
                        bundle.putInt("position", position);
                        // 4 为视频文章
                        if (listBean.getArticleType() == 4) {
                            FullScreenPlayVideoActivity.enterVideoArticleDetail(mContext, recommendBean.getVideoUrl(),
                                    recommendBean.getFileSize(), bundle, true);
                        } else {
                            ArticleDetailActivity.enterArticleDetail((RootActivity) mContext, recommendBean.getArticleId() + "", position);
                        }

                        break;
                    default:
                        // Unrecognised types pass on unchanged as the raw type and data strings,
                        // and JumpUtils resolves them.
                        SchamaBean schamaBean = new SchamaBean();
                        schamaBean.setType(listBean.getActivityType());
                        schamaBean.setData(listBean.getData());
                        JumpUtils.jump((RootActivity) mContext, schamaBean);
                        break;
                }
            }
        });
    }

    /**
     * Runs for each bound row. It passes shape_home_place as both drawable arguments to
     * GlideImageLoader when loading activityImg into the icon.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomePageChildrenBean.ListBean item) {
        helper.setText(R.id.recom_bit_title, item.getTitle());
        GlideImageLoader.with(mContext, item.getActivityImg(), R.drawable.shape_home_place, R.drawable.shape_home_place, (ImageView) helper.getView(R.id.recom_bit_icon));
    }
}
