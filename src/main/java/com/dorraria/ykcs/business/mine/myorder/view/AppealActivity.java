/*
 * Lets the user appeal an order: it shows the order's creation time, takes a written reason and
 * collects up to five pictures in a horizontal list. The picture list mixes real paths with one
 * empty-string entry that the adapter shows as an add slot. Picking, deleting and capping pictures
 * all keep that slot last, and present only while fewer than MAX_IMAGE_NUM pictures are held. The
 * commit button asks for confirmation before calling the presenter. The getters and
 * closeUIUpdateData expose the entered state and close the screen with RESULT_OK.
 */
package com.dorraria.ykcs.business.mine.myorder.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.PicturePathBean;
import com.brarilin.framework.bean.SelectBean;
import com.brarilin.framework.core.RootSelectPictureActivity;
import com.brarilin.framework.utils.DateUtil;
import com.brarilin.framework.utils.ViewUtils;
import com.brarilin.framework.view.CommonDialog;
import com.brarilin.framework.view.CommonSelectDialog;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.bean.AppriseBean;
import com.dorraria.ykcs.business.mine.myorder.presenter.AppealPresenter;
import com.dorraria.ykcs.business.mine.myorder.view.adapter.CommonImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 申诉页面
 */
public class AppealActivity extends RootSelectPictureActivity {

    @BindView(R.id.appeal_tv_order_time)
    TextView mAppealTvOrderTime;
    @BindView(R.id.appeal_et_appeal_reason)
    EditText mAppealEtAppealReason;
    @BindView(R.id.appeal_rcv_picture)
    RecyclerView mAppealRcvPicture;

    @BindView(R.id.appeal_bt_commit_appeal)
    Button mAppealBtCommitAppeal;
    /**
     * Picture paths in display order, plus an empty string for the add slot. This list is handed
     * by reference to the adapter and returned as-is by getDataList.
     */
    private ArrayList<String> mDatas = new ArrayList();
    private CommonImageAdapter<String> mAppealImageAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private AppriseBean mAppriseBean;
    private AppealPresenter mAppealPresenter;
    private static final int MAX_IMAGE_NUM = 5;

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal);
        ButterKnife.bind(this);
        // initData must run first: initDataToView reads the bean it loads, and the adapter built
        // in initView starts from the add slot it inserts.
        initData();
        initView();
        initDataToView();
    }

    /**
     * 状态栏设为白色并使用深色图标
     */
    @Override
    public void matchStatusBarColor() {
        // The light status bar flag exists only from API 23, so older versions keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 图片选择回调
     */
    @Override
    public void selectPictureFilePath(String picturePath, String saveFileName) {
        // Drop the slot, append the path, then restore the slot if there is room. For ["a",""]
        // plus "b" this gives ["a","b",""]; with four pictures the fifth fills the list and no
        // slot is re-added.
        mDatas.remove("");
        mDatas.add(picturePath);
        if (mDatas.size() < MAX_IMAGE_NUM) {
            mDatas.add("");
        }
        mAppealImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectPictureFilePath(List<String> picturePathList, String saveFileName) {
        // Same slot handling as the single-path case, but for several paths at once. The count
        // offered to the picker in onAdd bounds how many arrive.
        mDatas.remove("");
        for(String path:picturePathList){
            mDatas.add(path);
        }
        if (mDatas.size() < MAX_IMAGE_NUM) {
            mDatas.add("");
        }
        mAppealImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancleSelectPicture(String canceFrom) {

    }

    public void initData() {
        mAppealPresenter = new AppealPresenter(getApplicationContext(), this);
        // The launching intent must carry a bundle extra "bundle" holding a parcelable
        // "appeal_data".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mAppriseBean = bundle.getParcelable("appeal_data");
        mDatas.add("");
    }

    public void initView() {
        setTitle(R.string.appeal_title);
        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAppealRcvPicture.setLayoutManager(mLinearLayoutManager);
        mAppealImageAdapter = new CommonImageAdapter<>(getApplication(), mDatas);
        mAppealRcvPicture.setAdapter(mAppealImageAdapter);

        mAppealImageAdapter.setItemClickListener(new CommonImageAdapter.ItemClickListener() {
            @Override
            public void onAdd(int position) {
                // Because mDatas counts the add slot, this equals the number of free places: with
                // two pictures plus the slot, size 3 gives 1 + (5 - 3) = 3.
                int maxNum = 1;
                if (mDatas.size() < MAX_IMAGE_NUM) {
                    maxNum += (MAX_IMAGE_NUM - mDatas.size());
                }
                putImage(maxNum);
            }

            @Override
            public void onDelete(int position) {
                // The slot is always last, so removing it first leaves the index of the tapped
                // picture unchanged. A slot is re-added afterwards because a delete always leaves
                // room.
                if (mDatas.contains("")) {
                    mDatas.remove("");
                }
                mDatas.remove(position);
                mDatas.add("");
                mAppealImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClick(int position) {
                // The gallery gets only real paths. Since the slot is last, the tapped position
                // still lines up with the filtered list.
                ArrayList<PicturePathBean> picturePathList = new ArrayList<>();
                for (String data : mDatas) {
                    if (!TextUtils.isEmpty(data)) {
                        picturePathList.add(new PicturePathBean(data, ""));
                    }
                }
                ViewUtils.goGalleryActivity(AppealActivity.this, picturePathList, position);
            }
        });
    }


    /**
     * 放置照片
     */
    public void putImage(int maxNum) {
        CommonSelectDialog mCommonDialog = new CommonSelectDialog(this);
        String[] list = new String[]{
                getString(R.string.album),
                getString(R.string.camera)};
        mCommonDialog.setData(list);
        mCommonDialog.setOnClickListener(new CommonSelectDialog.OnClickListener() {
            @Override
            public void onClickItem(View view, int index, SelectBean selectBean) {
                // Index 0 opens the album limited to maxNum pictures; index 1 takes a single photo
                // with the camera.
                switch (index) {
                    case 0:
                        selectPictureFromMatisseNoCamera(maxNum);

                        break;
                    case 1:
                        selectPictureFromCamera();
                        break;
                }
            }
        });
        mCommonDialog.show();
    }

    public String getContent() {
        // Leading and trailing whitespace is removed, so a reason of only spaces comes back empty.
        return mAppealEtAppealReason.getText().toString().trim();
    }

    public ArrayList<String> getDataList() {
        return mDatas;
    }

    public AppriseBean getAppriseBean() {
        return mAppriseBean;
    }

    public void closeUIUpdateData() {
        // Tells the caller the appeal went through before closing this screen.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void initDataToView() {
        mAppealTvOrderTime.setText(DateUtil.formLocalTime(mAppriseBean.getCreateTime()));
    }

    @OnClick({R.id.appeal_bt_commit_appeal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appeal_bt_commit_appeal:
                CommonDialog mAppealDialog = new CommonDialog(this);
                // The left button only closes the dialog; the right one submits.
                mAppealDialog.setContent("", getString(R.string.appeal_appeal_dialog_content), getString(R.string.appeal_appeal_dialog_cancle), getString(R.string.appeal_appeal_dialog_commit));
                mAppealDialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        mAppealPresenter.commitAppeal();
                    }
                });
                mAppealDialog.show();
                break;
        }
    }
}
