/*
 * Lets the user edit the auto-reply texts cached in preferences and save only the changed ones to
 * the server. initData parses the cached JSON and seeds each bean's edit text from its saved
 * content, and initView hands that list to the multi-edit view and guards the title-bar back
 * image. checkData compares edit text with saved content; it drives both the unsaved-changes
 * warning and the save request, which posts the changed entries as one JSON array. initData must
 * run before initView, since initView passes on the list that initData fills.
 */
package com.dorraria.ykcs.business.setting.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.PreferenceHelper;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.view.CommonDialog;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.AutoReplyBean;
import com.dorraria.ykcs.common.bean.AutoReplyListBean;
import com.dorraria.ykcs.common.bean.UpdateAutoReplyBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.widget.MultEditScollView;
import com.dorraria.ykcs.session.TranslatorService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自动回复设置
 */
public class AutoReplyActivity extends RootActivity {
    @BindView(R.id.auto_reply_mescv_content)
    MultEditScollView mAutoReplyMescvContent;

    /**
     * Beans parsed from preferences, each holding saved content, a separate edit text and a
     * language id; initData always leaves this non-null.
     */
    private ArrayList<AutoReplyBean> mAutoReplyBeanArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_reply);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void createPresenter() {

    }

    /**
     * Reads the cached auto-reply list as JSON. An empty or missing preference makes fromJson
     * return null, and the screen then starts with an empty list.
     */
    public void initData() {
        String autoReplyStr = PreferenceHelper.readString(getApplicationContext(), "service_config", "auto_reply_data", "");
        Gson gson = new Gson();
        AutoReplyListBean autoReplyListBean = gson.fromJson(autoReplyStr, AutoReplyListBean.class);
        mAutoReplyBeanArrayList = autoReplyListBean != null ? autoReplyListBean.getList() : new ArrayList<AutoReplyBean>();
        for (AutoReplyBean autoReplyBean : mAutoReplyBeanArrayList) {
            // Starting the edit text equal to the saved content makes checkData report no changes
            // until the user actually edits something.
            autoReplyBean.setEidtContent(autoReplyBean.getContent());
        }
    }

    public void initView() {
        setTitle(R.string.auto_reply_setting_auto_reply);
        // Only the title-bar back image is intercepted here. With unsaved changes it asks first:
        // the left button finishes without saving, and the right button's handler does nothing.
        titleViews.left_container_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<UpdateAutoReplyBean> list = checkData();
                if (list.size() > 0) {
                    CommonDialog dialog = new CommonDialog(AutoReplyActivity.this);
                    dialog.setContent("", getString(R.string.auto_reply_exit_edit_tips),
                            getString(R.string.auto_reply_exit_edit_exit),
                            getString(R.string.cancel));
                    dialog.setDialogClickListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void clickLeft(Dialog dialog) {
                            AutoReplyActivity.this.finish();
                        }

                        @Override
                        public void clickRight(Dialog dialog) {

                        }
                    });
                    dialog.show();
                } else {
                    AutoReplyActivity.this.finish();
                }
            }
        });
        // checkData reads the edit text from these same bean objects, so an edit counts only once
        // it has reached them.
        mAutoReplyMescvContent.setData(mAutoReplyBeanArrayList);
    }

    @OnClick(R.id.auto_reply_bt_save)
    public void onClick(View view) {
        int id = view.getId();
        // The save button is the only view bound to this handler.
        if (id == R.id.auto_reply_bt_save) {
            updateAutoReplyData();
        }
    }

    /**
     * 校验数据：如果与原来不一样返回待保存list
     */
    private ArrayList<UpdateAutoReplyBean> checkData() {
        ArrayList<UpdateAutoReplyBean> list = new ArrayList<>();
        for (AutoReplyBean bean : mAutoReplyBeanArrayList) {
            // An entry is sent only when its edit text is non-empty and differs from the saved
            // content. For example, saved "Hi" edited to "Hi" gives nothing, while "Hello" adds
            // ("Hello", its language id). An edit to empty is skipped, so a reply cannot be
            // cleared from here.
            if (!TextUtils.isEmpty(bean.getEidtContent()) && !bean.getEidtContent().equals(bean.getContent())) {
                list.add(new UpdateAutoReplyBean(bean.getEidtContent(), bean.getLangId()));
            }
        }
        return list;
    }

    private void updateAutoReplyData() {
        ArrayList<UpdateAutoReplyBean> list = checkData();
        if (list.size() > 0) {
            Gson gson = new Gson();
            // Converting to an array makes Gson write a JSON array with one object per changed
            // entry, sent as the single form field autoReplyStr.
            UpdateAutoReplyBean[] updateAutoReplyBeans = list.toArray(new UpdateAutoReplyBean[list.size()]);
            updataAutoReply(gson.toJson(updateAutoReplyBeans));
        } else {
            // With nothing changed, no request is made and the user is only prompted to edit.
            ToastUtil.showMessage(R.string.auto_reply_please_edit_auto_reply);
        }
    }

    private void updataAutoReply(String autoReplyStr) {
        // The loading view stays up until a callback runs, and each of the three callbacks hides
        // it.
        showLoadingView();
        Map<String, String> map = new HashMap<>();
        map.put("autoReplyStr", autoReplyStr);
        RetrofitUtils.getInstance().getMeServceRetrofit().updateAutoReply(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoadingView();
                        ToastUtil.showMessage(R.string.auto_reply_update_success);
                        // The stored list, which this screen and the IM screens read, takes the
                        // saved greetings.
                        TranslatorService.loadAutoReply(getApplicationContext(), null);
                        // RESULT_OK tells the launching screen that the save went through before
                        // this one closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // The base handler runs first, then loading is hidden; the screen stays
                        // open so the user can try saving again.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, each bean loses its edit flag and edit text; the JSON cached in
        // preferences is not touched here.
        for (AutoReplyBean autoReplyBean : mAutoReplyBeanArrayList) {
            autoReplyBean.setEdit(false);
            autoReplyBean.setEidtContent("");
        }
    }
}
