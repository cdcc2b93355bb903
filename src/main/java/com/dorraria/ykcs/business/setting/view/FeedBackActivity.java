/*
 * Collects a feedback form: a type picked from four buttons, contact info prefilled from the
 * current translator's phone or email, text, and up to five images. mDatas holds the image paths
 * plus an empty-string slot for the add button, kept last and dropped once five images fill the
 * list. On commit the fields are checked, then putImage uploads every image not yet in
 * mHasUpdateMap, and commitFeedBack posts the form with the uploaded URLs. A failed or partial
 * upload keeps earlier URLs in the map, so a retry uploads only the rest.
 */
package com.dorraria.ykcs.business.setting.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.core.RootSelectPictureActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.widget.HRecyclerView;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.view.adapter.CommonImageAdapter;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.session.UploadHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends RootSelectPictureActivity {
    @BindView(R.id.feedback_bt_commit)
    Button mFeedbackBtCommit;
    @BindView(R.id.feedback_et_contact)
    EditText mFeedbackEtContact;
    @BindView(R.id.feedback_ll_type)
    LinearLayout mFeedbackLlType;
    @BindView(R.id.feedback_et_content)
    EditText mFeedbackEtContent;
    @BindView(R.id.feedback_hrv)
    HRecyclerView mFeedbackHrv;

    /**
     * Caps the number of images; mDatas keeps its add slot only while it holds fewer than this
     * many entries.
     */
    private static final int MAX_IMAGE_NUM = 5;
    /**
     * Index into both mTypes and the type row's children; it starts at 0, so the first type is
     * preselected.
     */
    private int mCurrentType = 0;
    private String[] mTypes = new String[]{"bug", "产品建议", "吐槽", "其他"};
    /**
     * Image paths shown by the adapter, with "" serving as the add-button slot.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private String mContactWay;
    private String mFeedbackContent;
    /**
     * Maps local path to uploaded URL from earlier uploads, so a retry skips files already
     * uploaded. Any new selection resets it to null.
     */
    private Map<String, String> mHasUpdateMap;
    private CommonImageAdapter<String> mCommonImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        findViewById(R.id.activity_base_container).setBackgroundColor(0xffffffff);
        ButterKnife.bind(this);
        initView();
        // Seeds the list with only the add slot, after the adapter has been created in initView.
        mDatas.add("");
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    public void matchStatusBarColor() {
        // The light status bar flag, which turns status bar icons dark so they show on white,
        // needs API 23, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏颜色
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void selectPictureFilePath(String filePath, String content) {

    }

    @Override
    public void selectPictureFilePath(List<String> filePaths, String content) {
        for (int i = 0; i < filePaths.size(); i++) {
            // Any file over 5 MB (5,242,880 bytes) rejects the whole pick; the toast gives the
            // 1-based index of the first such file, and nothing is added.
            if (FileUtil.getFileSize(filePaths.get(i)) > 1024 * 1024 * 5) {//5M
                ToastUtil.showMessage(String.format("第%s张图片大小不能超过5M请重新上传", (i + 1) + ""));
                return;
            }
        }
        // A new pick discards all earlier upload results, so the next commit uploads every image
        // again.
        mHasUpdateMap = null;
        // The slot is removed before appending and re-added at the end only while there is room.
        // For example, [a, b, slot] plus a pick of c and d becomes [a, b, c, d, slot]; picking
        // three instead leaves five images and no slot.
        mDatas.remove("");
        mDatas.addAll(filePaths);
        if (mDatas.size() < MAX_IMAGE_NUM) {
            mDatas.add("");
        }
        mCommonImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancleSelectPicture(String s) {

    }

    private void initView() {
        setTitle(R.string.feedback_title);
        mCommonImageAdapter = new CommonImageAdapter<>(getApplication(), mDatas);
        mCommonImageAdapter.setImageSizeAndType(80, ImageView.ScaleType.CENTER);
        mFeedbackHrv.setAdapter(mCommonImageAdapter);
        mCommonImageAdapter.setItemClickListener(new CommonImageAdapter.ItemClickListener() {
            @Override
            public void onAdd(int position) {
                // Allowed picks = 1 + (5 - entries), with the slot counted as an entry. For [a,
                // slot] that gives 1 + 3 = 4 more, which reaches five; at five or more entries it
                // stays 1.
                int maxSelectedImages = 1;
                if (mDatas.size() < 5) {
                    maxSelectedImages = 1 + (MAX_IMAGE_NUM - mDatas.size());// 计算可选择图片数
                }
                selectPictureFromMatisseHasCamera(maxSelectedImages);
            }

            @Override
            public void onDelete(int position) {
                // The slot is dropped first; since it is last, the positions of real images do not
                // shift.
                if (mDatas.contains("")) {
                    mDatas.remove("");
                }
                // Dropping its upload result keeps a deleted image's URL out of the submitted
                // imgUrl.
                String removed = mDatas.remove(position);
                if (mHasUpdateMap != null) {
                    mHasUpdateMap.remove(removed);
                }
                // After a delete at most four images remain, so the slot always comes back.
                mDatas.add("");
                mCommonImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClick(int position) {
                ArrayList<PicturePathBean> imagesPath = new ArrayList<>();
                // The gallery gets only real paths, without the slot, and position is passed
                // through unchanged.
                for (String url : mDatas) {
                    if (!TextUtils.isEmpty(url)) {
                        imagesPath.add(new PicturePathBean(url, ""));
                    }
                }
                ViewUtils.goGalleryActivity(FeedBackActivity.this, imagesPath, position);
            }
        });
        TranslatorBean dataBean = MeApplication.instance.getCurrentTranslator();
        // Phone takes priority over email for the prefilled contact; with neither, the field keeps
        // its layout contents.
        if (TextUtils.isEmpty(dataBean.phone)) {
            if (!TextUtils.isEmpty(dataBean.email)) {
                mFeedbackEtContact.setText(dataBean.email);
            }
        } else {
            mFeedbackEtContact.setText(dataBean.phone);
        }
    }

    private void changType() {
        // Every child of the type row is cast to TextView; the child at mCurrentType gets the
        // selected look and all others the default.
        for (int i = 0; i < mFeedbackLlType.getChildCount(); i++) {
            TextView child = (TextView) mFeedbackLlType.getChildAt(i);
            if (i == mCurrentType) {
                child.setBackgroundResource(R.drawable.shape_corn_bg_default_5);
                child.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            } else {
                child.setBackgroundResource(R.drawable.shape_corn_bg_white_5);
                child.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_3));
            }
        }
    }

    @OnClick({R.id.feedback_bt_commit, R.id.feedback_tv_type1, R.id.feedback_tv_type2, R.id.feedback_tv_type3, R.id.feedback_tv_type4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_bt_commit: {
                // Both fields are trimmed, so whitespace-only input counts as empty; contact is
                // checked before content, and only the first missing field is reported.
                mContactWay = mFeedbackEtContact.getText().toString().trim();
                mFeedbackContent = mFeedbackEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(mContactWay)) {
                    ToastUtil.showMessage("请填写联系方式");
                } else if (TextUtils.isEmpty(mFeedbackContent)) {
                    ToastUtil.showMessage("请填写反馈内容");
                } else {
                    // putImage shows the loading view and goes straight to commitFeedBack when
                    // nothing needs uploading.
                    putImage();
                }
                break;
            }
            case R.id.feedback_tv_type1:
                mCurrentType = 0;
                changType();
                break;
            case R.id.feedback_tv_type2:
                mCurrentType = 1;
                changType();
                break;
            case R.id.feedback_tv_type3:
                mCurrentType = 2;
                changType();
                break;
            case R.id.feedback_tv_type4:
                mCurrentType = 3;
                changType();
                break;
        }
    }

    private void commitFeedBack() {
        Map<String, String> map = new HashMap<>();
        // The server receives the type's label string, not its index.
        map.put("typeName", mTypes[mCurrentType]);
        map.put("content", mFeedbackContent);
        map.put("phone", mContactWay);
        // imgUrl is omitted entirely when no image URL is known.
        if (mHasUpdateMap != null && mHasUpdateMap.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (Map.Entry<String, String> entry : mHasUpdateMap.entrySet()) {
                buffer.append(entry.getValue() + ",");
            }
            // Values are joined with commas and the trailing comma is cut, so {p1→u1, p2→u2} gives
            // "u1,u2". Order follows HashMap iteration, not the order the images were picked.
            map.put("imgUrl", buffer.substring(0, buffer.length() - 1));
        }
        RetrofitUtils.getInstance().getMeServceRetrofit().feedback(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    // Success finishes the screen; the error callbacks hide loading and keep the
                    // form open for another try.
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.showMessage("感谢您的反馈，我们会持续改进");
                        finish();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        super.onFailed(baseResponse);
                        hideLoadingView();
                    }
                });
    }

    private void putImage() {
        showLoadingView();
        final ArrayList<String> images = new ArrayList<>();
        for (String url : mDatas) {
            if (!TextUtils.isEmpty(url)) {//排除空值
                if (mHasUpdateMap != null && mHasUpdateMap.containsKey(url)) {//上传失败重新上传只上传本地的
                    continue;
                }
                images.add(url);
            }
        }
        // If every listed image already has a URL, or none was picked, the form is posted at once
        // with whatever the map holds.
        if (images.size() > 0) {
            UploadHelper.getInstance().uploadFiles(images, new Observer<HashMap<String, String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(HashMap<String, String> stringStringMap) {
                    // This merges into the map, so URLs from an earlier partial upload are kept
                    // and not uploaded again on the next try.
                    if (mHasUpdateMap == null) {
                        mHasUpdateMap = new HashMap<>();
                    }
                    mHasUpdateMap.putAll(stringStringMap);
                    // Success is judged by count: the form is posted only when the result has one
                    // entry per requested file. With fewer, the user is asked to submit again, and
                    // that retry skips the paths already in the map.
                    if (images.size() == stringStringMap.size()) {
                        commitFeedBack();
                    } else {
                        ToastUtil.showMessage("图片上传失败，请重新提交");
                        hideLoadingView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // This handler merges nothing into the map, so the next submit retries the
                    // same files.
                    ToastUtil.showMessage("图片上传失败，请重新提交");
                    hideLoadingView();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            commitFeedBack();
        }
    }
}
