/*
 * Shows task-hall rows with a formatted release time, work name, requirement text and image.
 * Tapping a row opens that task's detail web page. The click puts the item's taskId under jobId
 * and a fixed type=detail into a map. AppHelper.buildUrl turns the map and the path
 * static/#/workDetail into an address. The address goes into a Bundle under "web_url", and the
 * Bundle goes into the intent extra "bundle" before CommonWebActivity starts.
 */
package com.dorraria.ykcs.business.main.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.RepeatedClickUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.bean.HomePageChildrenBean;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务大厅适配器
 */

public class HomeWorkListAdapter extends BaseQuickAdapter<HomePageChildrenBean.ListBean, BaseViewHolder> {
    /**
     * The listener is registered once and shared by all rows. mContext both builds the Intent and
     * starts the activity.
     */
    public HomeWorkListAdapter(int layoutResId, @Nullable List<HomePageChildrenBean.ListBean> data) {
        super(layoutResId, data);
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (RepeatedClickUtil.isFastClick()) {
                    // A tap rejected by isFastClick returns before any map, bundle or intent is
                    // built.
                    return;
                }
                //去web
                Bundle bundle = new Bundle();
                HashMap<String, String> map = new HashMap<>();
                HomePageChildrenBean.ListBean dataBean = (HomePageChildrenBean.ListBean) getData().get(position);
                // For taskId "12" the map holds jobId=12 and type=detail; buildUrl combines these
                // with the relative path.
                map.put("jobId", dataBean.getTaskId());
                map.put("type", "detail");
                String authUrl = AppHelper.buildUrl(mContext, "static/#/workDetail", map, true);
                // The address is nested two levels deep: key "web_url" inside a Bundle stored
                // under extra "bundle", so a reader must unwrap both keys.
                bundle.putString("web_url", authUrl);
                Intent intent = new Intent(mContext, CommonWebActivity.class);
                intent.putExtra("bundle", bundle);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageChildrenBean.ListBean item) {
        // releaseTime is passed through DateUtil.formLocalTimeToMMdd rather than shown as
        // received.
        helper.setText(R.id.tv_releaseTim, DateUtil.formLocalTimeToMMdd(item.getReleaseTime()));
        helper.setText(R.id.work_name, item.getWorkName());
        helper.setText(R.id.tv_workRequire, item.getWorkRequire());
        GlideImageLoader.with(mContext, item.getWorkImg(), R.drawable.shape_home_place, R.drawable.shape_home_place, (ImageView) helper.getView(R.id.work_iv));
        LinearLayout work_qmui_layout = (LinearLayout) helper.getView(R.id.work_qmui_layout);
    }
}
