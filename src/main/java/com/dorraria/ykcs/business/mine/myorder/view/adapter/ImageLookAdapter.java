/*
 * Displays annex images for viewing only. Each element is read as a
 * LightOrderTaskDetailBean.AnnexListBean, and its URL is loaded into a single ImageView per cell.
 * A tap on the image reports the cell position to an optional ItemClickListener.
 */
package com.dorraria.ykcs.business.mine.myorder.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarilin.framework.http.GlideImageLoader;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.takingtask.lightorder.LightOrderTaskDetailBean;

import java.util.List;

public class ImageLookAdapter<T> extends RecyclerView.Adapter {
    private Context mContext;
    private List<T> mDataList;
    private ItemClickListener mItemClickListener;//点击监听
    private boolean isShowDelete = true;//显示删除

    public ItemClickListener getItemClickListener() {
        return mItemClickListener;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public ImageLookAdapter(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_look, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Whatever T is declared as, every element must be an AnnexListBean or this cast fails.
        final LightOrderTaskDetailBean.AnnexListBean mAnnexListBean = ((LightOrderTaskDetailBean.AnnexListBean) mDataList.get(position));
        final MyViewHolder mViewHolder = (MyViewHolder) holder;

        // The same gray color resource is passed for both drawable arguments of the loader.
        GlideImageLoader.with(mContext, mAnnexListBean.getUrl(), R.color.gray_9,  R.color.gray_9,mViewHolder.mIvImageLook);

            // The reported position is captured when the cell is bound, and nothing fires when no
            // listener has been set.
            mViewHolder.mIvImageLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null)
                        mItemClickListener.onClick(position);
                }
            });
    }


    @Override
    public int getItemCount() {

        // A null list yields zero items.
        return null == mDataList ? 0 : mDataList.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {


        private ImageView mIvImageLook;

        private MyViewHolder(View view) {
            super(view);
            mIvImageLook = view.findViewById(R.id.iv_image_look);
        }
    }


    /**
     * Only a plain tap is reported; this adapter has no add or delete actions.
     */
    public interface ItemClickListener {

        void onClick(int position);
    }
}
