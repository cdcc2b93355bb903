/*
 * Lists the courseware files of one live session with an icon per file type, and opens a tapped
 * file in WatchWareListActivity while recording the tap as an analytics event. newInstance stores
 * the liveId in the arguments, and createPresenter reads it back to build CoursewareListPresenter.
 * onCreateViewLazy sets up the views and starts the first load. The presenter calls showList,
 * which creates CopursewareAdapter over the presenter's list once and afterwards only requests a
 * redraw.
 */
package com.dorraria.ykcs.business.association.micrclass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.core.BaseListFragment;
import com.brarilin.framework.utils.SystemUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.main.widget.LinearItemDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursewareListFragment extends BaseListFragment<CoursewareListFragment, CoursewareListPresenter, CopursewareBean> {

    private RecyclerView recyclerView;
    /**
     * Null until showList first runs; whether it is set decides if showList builds the adapter or
     * only redraws it.
     */
    private CopursewareAdapter copursewareAdapter;

    @Override
    protected void createPresenter() {
        // Requires the arguments set by newInstance; a fragment created any other way has no
        // arguments to read the liveId from.
        String liveId = getArguments().getString("liveId");
        mPresenter = new CoursewareListPresenter(liveId);
    }

    /**
     * Stores liveId, possibly null, in a fresh arguments Bundle under the same key that
     * createPresenter reads.
     */
    public static CoursewareListFragment newInstance(String liveId){
        CoursewareListFragment fragment= new CoursewareListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("liveId",liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_unit);
        ((ViewGroup) findViewById(R.id.view_driver).getParent()).setBackgroundColor(Color.WHITE);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // The end-of-list gesture is switched off, so only pull-down refresh applies here even
        // though onLoadMore below is still registered.
        refresh_layout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LinearItemDecoration(Color.parseColor("#EEEEEE"), SystemUtil.dip2qx(getActivity(), 1)));
        // The first load runs after the listener and RecyclerView are configured, so the call back
        // into showList has views to fill.
        mPresenter.loadData(true);
    }

    public void showList() {
        // removePreviewLayout runs before every display, both when the adapter is first built and
        // on each redraw.
        removePreviewLayout();
        if (copursewareAdapter == null) {
            copursewareAdapter = new CopursewareAdapter(R.layout.item_copurseware, mPresenter.list);
            copursewareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The activity is started before tracking, so a JSONException in the block
                    // below cannot stop the navigation.
                    Intent intent=new Intent(getActivity(), WatchWareListActivity.class);
                    intent.putExtra("url",mPresenter.list.get(position).getWordUrl());
                    intent.putExtra("ext",mPresenter.list.get(position).getFileType());
                    startActivity(intent);
                    try {
                        // The payload pairs the file URL with the fixed element id
                        // item_course_ware_list and goes to SensorsDataAPI as an $AppClick event;
                        // a JSON error is only printed.
                        JSONObject mJson = new JSONObject();
                        mJson.put("URL", mPresenter.list.get(position).getWordUrl());
                        mJson.put("$element_id", "item_course_ware_list");
                        SensorsDataAPI.sharedInstance().track("$AppClick", mJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerView.setAdapter(copursewareAdapter);
        } else {
            copursewareAdapter.notifyDataSetChanged();
        }
    }

    private class CopursewareAdapter extends BaseQuickAdapter<CopursewareBean, BaseViewHolder> {
        public CopursewareAdapter(int layoutResId, @Nullable List<CopursewareBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CopursewareBean item) {
            helper.setText(R.id.tv_ware_name, item.getWordName());
            ImageView imageView = helper.getView(R.id.iv_ware_icon);
            // Matching is exact and case-sensitive: "pdf" gets the PDF icon, while "PDF" or "png"
            // falls to the default branch. ppt/pptx, doc/docx and xls/xlsx each share one icon.
            switch (item.getFileType()) {
                case "pptx":
                    helper.setImageDrawable(R.id.iv_ware_icon,getResources().getDrawable(R.drawable.new_ppt_icon));
                    break;
                case "ppt":
                    helper.setImageDrawable(R.id.iv_ware_icon,getResources().getDrawable(R.drawable.new_ppt_icon));
                    break;
                case "doc":
                    helper.setImageDrawable(R.id.iv_ware_icon,getResources().getDrawable(R.drawable.new_word_icon));
                    break;
                case "docx":
                    helper.setImageDrawable(R.id.iv_ware_icon,getResources().getDrawable(R.drawable.new_word_icon));
                    break;
                case "xls":
                    helper.setImageDrawable(R.id.iv_ware_icon,getResources().getDrawable(R.drawable.xls_icon));
                    break;
                case "xlsx":
                    helper.setImageDrawable(R.id.iv_ware_icon,getResources().getDrawable(R.drawable.xls_icon));
                    break;
                case "pdf":
                    helper.setImageDrawable(R.id.iv_ware_icon,getResources().getDrawable(R.drawable.new_pdf_icon));
                    break;
                default:
                    // View holders are recycled, so without clearing the drawable an unknown type
                    // would keep the icon of the row that last used this view.
                    imageView.setImageDrawable(null);
                    break;
            }
        }
    }
}
