/*
 * Shows a grid or list of image paths in RecyclerView cells. Each cell is either an "add" slot or
 * a loaded image. An empty or null path draws the add placeholder and reports taps as onAdd. Any
 * other path loads through GlideImageLoader and reports taps on the image as onClick and on the
 * delete icon as onDelete. Optional size and scale settings are applied on every bind, so they
 * affect cells bound after they are set.
 */
package com.dorraria.ykcs.business.mine.myorder.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;

import java.util.ArrayList;

/**
 * des:通用图片的Adapter
 */
public class CommonImageAdapter<T> extends RecyclerView.Adapter {
    /**
     * Used both for image loading and for the size conversion in onBindViewHolder.
     */
    private Context mContext;
    private ArrayList<T> mDataList;
    private ItemClickListener mItemClickListener;//点击监听

    /**
     * Only consulted for non-empty paths; add slots always hide the delete icon.
     */
    private boolean isShowDelete = true;//显示删除

    /**
     * Zero, the default, keeps the layout's own cell size. Positive values are converted with
     * SystemUtil.dip2qx on each bind.
     */
    private int mImageSize;
    /**
     * Null keeps the scale type from the item layout.
     */
    private ImageView.ScaleType mScaleType;

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public ItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public ArrayList<T> getDataList() {
        return mDataList;
    }

    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must
     * refresh the adapter.
     */
    public void setDataList(ArrayList<T> dataList) {
        mDataList = dataList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public CommonImageAdapter(Context context, ArrayList<T> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appeal_image, parent, false);
        return new MyViewHolder(view);
    }

    //设置默认的图片宽高和缩放类型
    public void setImageSizeAndType(int mImageSize, ImageView.ScaleType mScaleType) {
        this.mImageSize = mImageSize;
        this.mScaleType = mScaleType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every element must be a String whatever T is; any other type fails this cast.
        final String mPath = (String) mDataList.get(position);
        MyViewHolder mViewHolder = (MyViewHolder) holder;


        // The same converted value goes to width and height, so a size of 80 gives a square cell
        // of dip2qx(80) on each side.
        if (mImageSize > 0) {
            ViewGroup.LayoutParams mLayoutParams = mViewHolder.mCommonImageLlPutImage.getLayoutParams();
            mLayoutParams.width = SystemUtil.dip2qx(mContext, mImageSize);
            mLayoutParams.height = SystemUtil.dip2qx(mContext, mImageSize);
            mViewHolder.mCommonImageLlPutImage.setLayoutParams(mLayoutParams);
        }
        if (mScaleType != null) {
            mViewHolder.mCommonImageIvPutImage.setScaleType(mScaleType);
        }

        // TextUtils.isEmpty is true for both null and "", so either value becomes an add slot with
        // no delete icon.
        if (TextUtils.isEmpty(mPath)) {
            mViewHolder.mCommonImageIvPutImage.setImageResource(R.drawable.appeal_put_image_icon);
            mViewHolder.mCommonImageIvDeleteImage.setVisibility(View.GONE);
            mViewHolder.mCommonImageIvPutImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored. The position reported is the one
                    // captured at bind time.
                    if (mItemClickListener != null)
                        mItemClickListener.onAdd(position);
                }
            });
        } else {

            GlideImageLoader.with(mContext, mPath, mViewHolder.mCommonImageIvPutImage);
            mViewHolder.mCommonImageIvDeleteImage.setVisibility(View.VISIBLE);
            // This flag decides the final visibility of the delete icon for image cells.
            if (isShowDelete) {
                mViewHolder.mCommonImageIvDeleteImage.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mCommonImageIvDeleteImage.setVisibility(View.GONE);
            }

            mViewHolder.mCommonImageIvPutImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null)
                        mItemClickListener.onClick(position);
                }
            });

            mViewHolder.mCommonImageIvDeleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null)
                        mItemClickListener.onDelete(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {

        // A null list is shown as zero items instead of failing.
        return null == mDataList ? 0 : mDataList.size();
    }

    /**
     * Caches the image, the delete icon and the sized container so each bind skips repeated
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView mCommonImageIvPutImage;
        ImageView mCommonImageIvDeleteImage;
        RelativeLayout mCommonImageLlPutImage;

        public MyViewHolder(View view) {
            super(view);

            mCommonImageIvPutImage = view.findViewById(R.id.common_image_iv_put_image);
            mCommonImageIvDeleteImage = view.findViewById(R.id.common_image_iv_delete_image);
            mCommonImageLlPutImage = view.findViewById(R.id.common_image_ll_put_image);
        }
    }


    /**
     * onAdd fires only for empty-path cells. onClick and onDelete fire only for cells that show an
     * image.
     */
    public interface ItemClickListener {
        void onAdd(int position);

        void onClick(int position);

        void onDelete(int position);
    }
}
