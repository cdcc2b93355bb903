/*
 * Drives the appeal screen: it reads the reason and image paths from the attached activity,
 * uploads the images through AppealModel and submits the appeal once every upload has succeeded.
 * mDataList and mPutSuccessHashMap are shared with the upload callbacks and reset at the start of
 * each submission. Every ending hides the loading view, and success also asks the activity to
 * close and update.
 */
package com.dorraria.ykcs.business.mine.myorder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootPresenter;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.myorder.bean.AppriseBean;
import com.dorraria.ykcs.business.mine.myorder.model.AppealModel;
import com.dorraria.ykcs.business.mine.myorder.view.AppealActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppealPresenter extends RootPresenter<AppealActivity> {

    private ArrayList<String> mDataList;
    private Context mContext;
    private AppealModel mAppealModel;
    /**
     * Maps each local path to its uploaded URL; its size reaching mDataList's size signals that
     * all uploads are done.
     */
    private HashMap<String, String> mPutSuccessHashMap;
    private AppriseBean mAppriseBean;

    public AppealPresenter(Context context, AppealActivity appealActivity) {
        this.mPutSuccessHashMap = new HashMap<>();
        this.mDataList = new ArrayList<>();
        mContext = context;
        attachView(appealActivity);
        mAppealModel = new AppealModel();
    }


    public void initData() {
    }


    public void commitAppeal() {
        mAppriseBean = getView().getAppriseBean();
        final String content = getView().getContent();
        // Empty reason text stops here with a toast, before the loading view shows or anything
        // uploads.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showMessage(R.string.appeal_content_empty);
            return;
        }
        getView().showLoadingView();
        // The list and the success map are rebuilt on each call so a retry starts from the view's current images.
        mDataList.clear();
        mPutSuccessHashMap.clear();
        mDataList.addAll(getView().getDataList());
        // An empty entry is removed so it is neither uploaded nor counted among the expected
        // uploads.
        if (mDataList.contains("")) {
            mDataList.remove("");
        }

        if (mDataList.size() > 0) {
            mAppealModel.putImage(mContext, mDataList, new AppealModel.PutFileListener() {
                @Override
                public void onSuccess(String filePath, String url) {
                    mPutSuccessHashMap.put(filePath, url);
                    // Uploads report one by one, so only the callback that fills the map sends the
                    // appeal; with three images, the third success triggers it.
                    if (mPutSuccessHashMap.size() == mDataList.size()) {
                        mAppealModel.commitAppeal(mContext, mAppriseBean.getId(), content, dealImgeData(), mHttpResponseSubscriber);
                    }
                }

                @Override
                public void onFail() {
                    // After a failed upload the map never reaches full size, so the appeal is not
                    // sent.
                    ToastUtil.showMessage(R.string.appeal_put_fail);
                    getView().hideLoadingView();
                }
            });
        } else {
            mAppealModel.commitAppeal(mContext, mAppriseBean.getId(), content, "", mHttpResponseSubscriber);
        }

    }

    /**
     * Puts a comma after each URL, so URLs a and b give "a,b,"; the order follows the HashMap's
     * iteration, not the order the images were picked.
     */
    private String dealImgeData() {
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> set = mPutSuccessHashMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            stringBuilder.append(entry.getValue() + ",");
        }
        return stringBuilder.toString();
    }

    private HttpResponseSubscriber mHttpResponseSubscriber = new HttpResponseSubscriber<Object>() {
        @Override
        public void onSuccess(Object o) {
            ToastUtil.showMessage(R.string.appeal_success);
            getView().hideLoadingView();
            getView().closeUIUpdateData();
        }

        @Override
        public void onError(String error) {
            ToastUtil.showMessage(R.string.common_net_busy);
            getView().hideLoadingView();
        }

        @Override
        public void onFailed(BaseResponse baseResponse) {
            ToastUtil.showMessage(baseResponse.errorMsg);
            getView().hideLoadingView();
        }
    };
}
