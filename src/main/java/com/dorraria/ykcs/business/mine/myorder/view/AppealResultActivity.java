/*
 * Shows the result of a complaint about an order. onCreate binds the views, sets up a horizontal
 * image strip and reads the order item from the intent. It then requests the complaint by its
 * complainId through RetrofitUtils. The reply arrives on the main thread and goes to
 * updateAppealUi, which picks the status icon, texts and panels from the status string and fills
 * the image list. Tapping an image opens a gallery of the non-empty image paths.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.bean.AppealBean;
import com.dorraria.ykcs.business.mine.myorder.bean.AppriseBean;
import com.dorraria.ykcs.business.mine.myorder.view.adapter.CommonImageAdapter;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申述结果
 */

public class AppealResultActivity extends RootActivity {

    @BindView(R.id.appeal_result_iv_appeal_status)
    ImageView mAppealResultIvAppealStatus;
    @BindView(R.id.appeal_result_tv_appeal_status)
    TextView mAppealResultTvAppealStatus;
    @BindView(R.id.appeal_result_tv_reject_reason)
    TextView mAppealResultTvRejectReason;
    @BindView(R.id.appeal_result_ll_reject_reason) //拒绝原因容器
            LinearLayout mAppealResultLlRejectReason;
    @BindView(R.id.appeal_result_tv_order_time)
    TextView mAppealResultTvOrderTime;
    @BindView(R.id.appeal_result_tv_appeal_reason)
    TextView mAppealResultTvAppealReason;
    @BindView(R.id.appeal_result_rcv_appeal_images)
    RecyclerView mAppealResultRcvAppealImages;
    @BindView(R.id.appeal_result_ll_appeal_images) //申述图片容器
            LinearLayout mAppealResultLlAppealImages;
    @BindView(R.id.appeal_result_tv_success_tips) //申述成功
            TextView mAppealResultTvSuccessTips;

    /**
     * Rebuilt on each updateAppealUi call and read later by the image click listener, so a click
     * always works on the list from the latest response.
     */
    private ArrayList<String> mImageList; //图片列表
    /**
     * The order item passed in by the caller; it supplies the complainId for the request and the
     * creation time shown on screen.
     */
    private AppriseBean mAppriseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_result);

        // Must run before initView and updateAppealUi, since both use the @BindView fields that
        // this call fills in.
        ButterKnife.bind(this);
        initView();
        // initData must come before initDataToView, because getAppealData reads mAppriseBean,
        // which stays null until initData sets it.
        initData();
        initDataToView();
    }

    /**
     * Overrides the RootActivity hook with an empty body, so this screen keeps no presenter and
     * calls the service itself in getAppealData.
     */
    @Override
    protected void createPresenter() {

    }

    public void initData() {
        Intent intent = getIntent();
        // The starting intent must carry a Bundle under "bundle" that holds a parcelable under
        // "appeal_result_data"; both keys must match the caller's.
        Bundle bundle = intent.getBundleExtra("bundle");
        mAppriseBean = bundle.getParcelable("appeal_result_data");
    }

    public void initView() {
        setTitle(R.string.appeal_result_title);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext());
        // Horizontal, so the complaint images scroll sideways in a single row.
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAppealResultRcvAppealImages.setLayoutManager(layoutmanager);
    }

    public void initDataToView() {
        getAppealData();
    }

    /**
     * Sends only complainId as the request parameter; the screen is filled only when onSuccess is
     * delivered.
     */
    private void getAppealData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("complainId", mAppriseBean.getComplainId());
        RetrofitUtils.getInstance()
                .getMeServceRetrofit()
                .getAppealData(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<AppealBean>() {
                    @Override
                    public void onSuccess(AppealBean appealBean) {
                        updateAppealUi(appealBean);
                    }
                });
    }

    /**
     * Only the three status strings UNTREATED, ADOPT and REJECT change the icon and status text;
     * any other value leaves them as the layout sets them.
     */
    private void updateAppealUi(AppealBean appealBean) {
        if ("UNTREATED".equals(appealBean.getComplainStatus())) { //申述状态 未处理
            mAppealResultIvAppealStatus.setImageResource(R.drawable.appeal_result_dealing); //申述状态-待处理

            mAppealResultTvAppealStatus.setText(getString(R.string.appeal_result_dealing));
            mAppealResultLlRejectReason.setVisibility(View.GONE); //拒绝原因区域隐藏
        } else if ("ADOPT".equals(appealBean.getComplainStatus())) { //申述已通过 UI处理
            mAppealResultIvAppealStatus.setImageResource(R.drawable.appeal_result_dealed);

            mAppealResultTvAppealStatus.setText(getString(R.string.appeal_result_dealed_success));
            // The success tips are shown only in the ADOPT branch; the other branches never change
            // their visibility.
            mAppealResultTvSuccessTips.setVisibility(View.VISIBLE); //申述成功提示
            mAppealResultTvSuccessTips.setText(getString(R.string.appeal_result_dealed));
            mAppealResultLlRejectReason.setVisibility(View.GONE); //拒绝原因区域隐藏
        } else if ("REJECT".equals(appealBean.getComplainStatus())) { //申述已拒绝 UI处理
            mAppealResultIvAppealStatus.setImageResource(R.drawable.order_appeal_reject_reason);  //申述状态-申述被拒绝

            mAppealResultTvAppealStatus.setText(getString(R.string.appeal_result_rejected));
            // Only REJECT shows the reject-reason panel and fills it with the feedback text;
            // UNTREATED and ADOPT hide it.
            mAppealResultLlRejectReason.setVisibility(View.VISIBLE); //拒绝原因区域
            mAppealResultTvRejectReason.setText(appealBean.getFeedback()); //拒绝原因
        }

        // The time comes from the order item passed in the intent, not from the complaint reply.
        mAppealResultTvOrderTime.setText(DateUtil.formLocalTime(mAppriseBean.getCreateTime())); //创建时间格式化
        mAppealResultTvAppealReason.setText(appealBean.getReason()); //申述原因

        //申述图片
        String[] imgs = appealBean.getImageList();
        // With no images, only the container is hidden; an empty list and adapter are still set
        // below, so the click listener always has a non-null mImageList.
        if (imgs == null || imgs.length == 0) {
            mAppealResultLlAppealImages.setVisibility(View.GONE); //申述图片区域隐藏
        }

        mImageList = new ArrayList<>();
        if (imgs != null) {
            for (String img : imgs) {
                mImageList.add(img);
            }
        }

        // A new adapter is built on each call; paths are kept as they arrive, so empty entries
        // still take a slot in the strip.
        CommonImageAdapter imgAdapter = new CommonImageAdapter<String>(this.getApplication(), mImageList);
        imgAdapter.setShowDelete(false);
        mAppealResultRcvAppealImages.setAdapter(imgAdapter);
        imgAdapter.setItemClickListener(new CommonImageAdapter.ItemClickListener() {
            @Override
            public void onDelete(int index) {
            }

            @Override
            public void onAdd(int index) {
            }

            @Override
            public void onClick(int index) {
                //进入图片-轮播图
                ArrayList<PicturePathBean> gallerys = new ArrayList<>();
                // For example, with the list ["a", "", "b"] and a click on index 2, only i = 0
                // counts, so galleryIndex is 1 and the gallery [a, b] opens on "b". A click on the
                // empty entry at index 1 also gives 1, so it opens on the next non-empty path.
                int galleryIndex = 0;
                for (int i = 0; i < mImageList.size(); i++) {
                    String path = mImageList.get(i);
                    // Empty paths are left out of the gallery. The clicked index is shifted
                    // to match the filtered list.
                    if (!TextUtils.isEmpty(path)) {
                        if (i < index) {
                            galleryIndex++;
                        }
                        gallerys.add(new PicturePathBean("", path));
                    }
                }
                // Keeps the index inside the gallery. If every path is empty, the size is 0 and
                // min gives -1, which max raises to 0. A click after the last non-empty path lands
                // on that path.
                galleryIndex = Math.max(0, Math.min(galleryIndex, gallerys.size() - 1));

                ViewUtils.goGalleryActivity(AppealResultActivity.this, gallerys, galleryIndex);
            }
        });
    }

}
