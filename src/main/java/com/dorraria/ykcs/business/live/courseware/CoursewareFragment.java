/*
 * Shows courseware pages as a horizontal, snapping list of images, each loaded from a URL into a
 * zoomable PhotoView. onCreateViewLazy sets the layout, binds the views, fills the URL list and
 * then builds the RecyclerView. The inner adapter reads from that same list, so the list must be
 * filled before initRecyclerView runs. onDestroyViewLazy releases the binding made at creation.
 */
package com.dorraria.ykcs.business.live.courseware;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.brarilin.framework.core.RootFragment;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.LogUtils;
import com.dorraria.ykcs.R;

import java.util.ArrayList;
import java.util.List;

public class CoursewareFragment extends RootFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Set by ButterKnife.bind in onCreateViewLazy and released in onDestroyViewLazy, so the
     * destroy step relies on creation having run first.
     */
    Unbinder unbinder;

    /**
     * One URL per page; the adapter keeps this same list reference rather than its own list.
     */
    private ArrayList<String> sourceImageList;

    public static CoursewareFragment newInstance() {
        return new CoursewareFragment();
    }

    @Override protected void createPresenter() {

    }

    /**
     * 开始生命周期调用
     */
    @Override protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.courseware_fragment);
        // Binding must come after setContentView so contentView exists; recyclerView stays null
        // until this call.
        unbinder = ButterKnife.bind(this, contentView);
        removePreviewLayout();

        // Filled before initRecyclerView because the adapter is built from this list and shows its
        // size as the item count.
        sourceImageList = new ArrayList<>();
        sourceImageList.add("http://img0.imgtn.bdimg.com/it/u=426595056,3152484396&fm=27&gp=0.jpg");
        sourceImageList.add(
                "http://imgsrc.baidu.com/imgad/pic/item/34fae6cd7b899e51fab3e9c048a7d933c8950d21.jpg");
        sourceImageList.add("http://pic.qiantucdn.com/58pic/25/99/75/58aa857a493da_1024.jpg");
        sourceImageList.add(
                "http://pic27.photophoto.cn/20130402/0034034401816783_b.jpg");
        sourceImageList.add(
                "http://pic.58pic.com/58pic/13/87/16/97658PICyUN_1024.jpg");
        sourceImageList.add("http://imgsrc.baidu.com/imgad/pic/item/21a4462309f79052df1c9eea06f3d7ca7acbd5e7.jpg");

        initRecyclerView();
    }

    /**
     * 初始化课件图片列表
     */
    private void initRecyclerView() {
        // LinearSnapHelper settles each scroll or fling so one page lands centered instead of
        // stopping between pages.
        SnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        CoursewareAdapter adapter = new CoursewareAdapter(sourceImageList);
        recyclerView.setAdapter(adapter);
    }

    @Override protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        unbinder.unbind();
    }

    /**
     * T is generic, but onBindViewHolder casts every item to String, so only String lists can be
     * shown.
     */
    public class CoursewareAdapter<T> extends RecyclerView.Adapter {
        private final List<T> mDataList;

        public CoursewareAdapter(List<T> mDataList) {
            this.mDataList = mDataList;
        }

        /**
         * Holds the PhotoView looked up once per inflated row, so rebinding a recycled row skips
         * findViewById.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            private PhotoView mIvImageLook;

            private MyViewHolder(View itemView) {
                super(itemView);
                mIvImageLook = itemView.findViewById(R.id.iv_image_courseware);
            }
        }

        @NonNull @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_courseware, parent, false);
            RecyclerView.ViewHolder holder = new CoursewareAdapter.MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A non-String item here throws ClassCastException.
            String image = (String) mDataList.get(position);
            MyViewHolder coursewareAdapter = ((CoursewareAdapter.MyViewHolder) holder);
            // The gray color resource is passed twice, next to the URL and the target PhotoView.
            GlideImageLoader.with(CoursewareFragment.this.getActivity(), image, R.color.gray_9, R.color.gray_9, coursewareAdapter.mIvImageLook);
            LogUtils.d("CoursewareAdapter", image);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero items instead of a NullPointerException.
            return mDataList == null ? 0 : mDataList.size();
        }
    }
}
