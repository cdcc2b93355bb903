/*
 * Binds rows of a list of past live classes from the home page, using one of two layouts chosen by
 * the item type each bean reports (0 or 1). Both layouts show the same fields: author avatar and
 * name, title, abstract, cover image and audience count. Type 0 loads the large cover from
 * getLiveImg, and type 1 loads the small one from getLiveImgMin. Tapping a row opens the live
 * detail web page in CommonWebActivity and then logs an $AppClick event to Sensors Analytics.
 * Tapping the avatar or the author name goes through goUser to TranslatorInfoActivity. Every click
 * path first returns early when RepeatedClickUtil.isFastClick reports a fast click.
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
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.RepeatedClickUtil;
import com.brarilin.framework.utils.SystemUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.main.bean.HomePageChildrenBean;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能模块：首页微课 往期回放列表 适配器
 */
public class HomeLivePalybackListAdapter extends BaseMultiItemQuickAdapter<HomePageChildrenBean.ListBean, BaseViewHolder> {

    public HomeLivePalybackListAdapter(@Nullable List<HomePageChildrenBean.ListBean> data) {
        super(data);
        // 绑定 layout 到对应的 type
        addItemType(0, R.layout.home_item_past_class_frist);
        addItemType(1, R.layout.home_item_past_class_two);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomePageChildrenBean.ListBean item) {
        // The view type is the one registered in the constructor, so the view ids read in each
        // case must exist in that type's layout.
        switch (helper.getItemViewType()) {
            case 0: {
                // default_header is passed for both drawable arguments, so a missing or failed
                // avatar shows the same default image.
                GlideImageLoader.withExtendsImageView(mContext, item.getAuthorImg(), R.drawable.default_header,
                        R.drawable.default_header, (ImageView) helper.getView(R.id.class_head));
                helper.setText(R.id.tv_author, item.getAuthor());//作者
                helper.setText(R.id.class_title, item.getSubject());//课程名称
                helper.setText(R.id.class_introduce, item.getLiveAbstract());//直播课程描述
                GlideImageLoader.with(mContext, item.getLiveImg(), R.drawable.shape_home_place,
                        R.drawable.shape_home_place, (ImageView) helper.getView(R.id.item_class_iv));//直播课程封面
                // The count is joined to the live_number string with no separator, e.g. 120
                // followed by that string's text.
                helper.setText(R.id.tv_number, item.getNumber() + mContext.getString(R.string.live_number));//多少人收听
                final LinearLayout textView = helper.getView(R.id.qmui_palyback_layout_frist);
                // New LayoutParams are built on every bind and replace the ones from the XML: full
                // width, height wrapping the content.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the last item gets a bottom margin of 20; for 5 items, position 4 gets 20
                // and positions 0 to 3 get 0. The else branch is needed because row views are
                // recycled, and a view that once held the last item would otherwise keep the 20
                // bottom margin.
                if (helper.getLayoutPosition() == getData().size() - 1) {//最后一条
                    params.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext,
                            10), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 20));
                    textView.setLayoutParams(params);
                } else {
                    params.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext,
                            10), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 0));
                    textView.setLayoutParams(params);
                }
                // The listener is replaced on every bind and captures this bind's item, so a
                // recycled row never opens the item it showed before.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RepeatedClickUtil.isFastClick()) return;
                        HashMap<String, String> requestMap = new HashMap<>();
                        // The live id is appended to the detail route, and buildUrl is given an
                        // empty parameter map and true. The result travels as "web_url" in a
                        // Bundle stored under RootFragment.BUNDLE.
                        String protocol = AppHelper.buildUrl(mContext, "static/#/wikiLive?type=detail&id=" + item.getLiveId(), requestMap, true);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", protocol);
                        Intent intent = new Intent(mContext, CommonWebActivity.class);
                        intent.putExtra(RootFragment.BUNDLE, bundle);
                        mContext.startActivity(intent);

                        // Tracking runs after startActivity, and a JSONException is only printed,
                        // so a failure while building the event never stops the navigation.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Concatenating with "" turns the id into a string before parseInt,
                            // whatever type getLiveId returns.
                            jsonObject.put("liveId", Integer.parseInt(item.getLiveId() + ""));
                            jsonObject.put("$element_id", "iv_micro_class_history_live");
                            SensorsDataAPI.sharedInstance().track("$AppClick", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Avatar and author name both lead to the same goUser call for this row's item.
                helper.getView(R.id.class_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUser(item);
                    }
                });
                helper.getView(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUser(item);
                    }
                });

                break; }
            // Type 1 mirrors type 0 but uses its own view ids, the small cover with place_icon as
            // both drawable arguments, and a top margin of 0 instead of 10.
            case 1:
                GlideImageLoader.withExtendsImageView(mContext, item.getAuthorImg(), R.drawable.default_header,
                        R.drawable.default_header, (ImageView) helper.getView(R.id.class_two_head));
                helper.setText(R.id.tv_name_two, item.getAuthor());//作者
                helper.setText(R.id.class_two_title, item.getSubject());//课程名称
                helper.setText(R.id.class_two_introduce, item.getLiveAbstract());//直播课程描述
                GlideImageLoader.with(mContext, item.getLiveImgMin(), R.drawable.place_icon,
                        R.drawable.place_icon, (ImageView) helper.getView(R.id.class_iv_two));//直播课程封面
                helper.setText(R.id.tv_live_number_two, item.getNumber() + mContext.getString(R.string.live_number));//多少人收听
                final LinearLayout textView = helper.getView(R.id.qmui_palyback_layout_two);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Same last-row rule as type 0: bottom margin 20 on the final item, 0 on all
                // others, reset on every bind.
                if (helper.getLayoutPosition() == getData().size() - 1) {//最后一条
                    params.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext,
                            0), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 20));
                    textView.setLayoutParams(params);
                } else {
                    params.setMargins(SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext,
                            0), SystemUtil.dip2qx(mContext, 10), SystemUtil.dip2qx(mContext, 0));
                    textView.setLayoutParams(params);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RepeatedClickUtil.isFastClick()) return;
                        HashMap<String, String> requestMap = new HashMap<>();
                        String protocol = AppHelper.buildUrl(mContext, "static/#/wikiLive?type=detail&id=" + item.getLiveId(), requestMap, true);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", protocol);
                        Intent intent = new Intent(mContext, CommonWebActivity.class);
                        intent.putExtra(RootFragment.BUNDLE, bundle);
                        mContext.startActivity(intent);

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("liveId", Integer.parseInt(item.getLiveId() + ""));
                            jsonObject.put("$element_id", "iv_micro_class_history_live");
                            SensorsDataAPI.sharedInstance().track("$AppClick", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                helper.getView(R.id.class_two_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUser(item);
                    }
                });
                helper.getView(R.id.tv_name_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goUser(item);
                    }
                });
                break;

            default:
                break;
        }

    }

    //进入用户主页
    private void goUser(HomePageChildrenBean.ListBean listBean) {
        // goUser runs its own fast-click check, separate from the row click handler's check.
        if (RepeatedClickUtil.isFastClick()) {
            return;
        }
        // The translator id is sent under "search_user_info" inside a Bundle that is stored under
        // the literal key "bundle", which TranslatorInfoActivity has to read with those same keys.
        String user_id = listBean.getTranslatorId();
        Bundle bundle = new Bundle();
        bundle.putString("search_user_info", user_id);

        Intent intent = new Intent(mContext, TranslatorInfoActivity.class);

        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }
}
