/*
 * Edits one text field of the translator's info, chosen by the bundle's "edit_type".
 * "self_introduce" edits selfIntroduction with a 20-character limit, "certificate" edits
 * certificate with a 30-character limit, and any other value shows a toast and finishes. The
 * current value is prefilled when present. The Completed title button, wired through the generated
 * binding, sends the trimmed text under a single key only if it is non-empty and differs from the
 * stored value. A successful save finishes with RESULT_OK.
 */
package com.dorraria.ykcs.business.account.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.ToastUtil;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 编辑个人简介或翻译/语言等级
 */
public class EditTranslatorBaseInfoActivity extends RootActivity {

    @BindView(R.id.edit_info_et_content)
    EditText mEditInfoEtContent;

    /**
     * May be null; every read below checks it first.
     */
    private TranslatorInfoBean mTranslatorInfoBean;

    /**
     * Read once in onCreate and used again by updateInfo to pick the messages and the parameter
     * key.
     */
    private String mEditType;

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_translator_base_info);
        ButterKnife.bind(this);

        titleViews.right_container_title_text.setText(R.string.completed);

        mTranslatorInfoBean = MeApplication.instance.getTranslatorInfo();

        mEditType = getBundle().getString("edit_type");

        if ("self_introduce".equals(mEditType)) {
            setTitle("编辑个人简介");

            mEditInfoEtContent.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(20)
            });
            mEditInfoEtContent.setHint("请输入个人简介");

            if(mTranslatorInfoBean != null && (!TextUtils.isEmpty(mTranslatorInfoBean.selfIntroduction))){
                mEditInfoEtContent.setText(mTranslatorInfoBean.selfIntroduction);
                // Places the cursor after the prefilled text.
                mEditInfoEtContent.setSelection(mEditInfoEtContent.length());
            }
        } else if("certificate".equals(mEditType)) {
            setTitle("编辑翻译/语言等级");
            mEditInfoEtContent.setHint("请输入翻译/语言等级");
            mEditInfoEtContent.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(30)
            });

            if(mTranslatorInfoBean != null && (!TextUtils.isEmpty(mTranslatorInfoBean.certificate))){
                mEditInfoEtContent.setText(mTranslatorInfoBean.certificate);
                mEditInfoEtContent.setSelection(mEditInfoEtContent.length());
            }
        } else {
            ToastUtil.showMessage("数据异常");
            finish();
        }
    }

    @OnClick(R.id.right_container_title_text)
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.right_container_title_text:
                updateInfo();
                break;
        }
    }

    private void updateInfo() {
        // Trimmed first, so text of only spaces counts as empty and trailing spaces do not count
        // as a change: stored "abc" and typed "abc " compare equal and show the please-modify
        // toast.
        String updateStr = mEditInfoEtContent.getText().toString().trim();

        if(TextUtils.isEmpty(updateStr)) {
            if("self_introduce".equals(mEditType)) {
                ToastUtil.showMessage("请输入个人简介");
            } else if("certificate".equals(mEditType)) {
                ToastUtil.showMessage("请输入翻译/语言等级");
            }
            return;
        }

        //判断是否修改

        if ("self_introduce".equals(mEditType) && mTranslatorInfoBean != null && updateStr.equals(mTranslatorInfoBean.selfIntroduction)) {
            ToastUtil.showMessage("请修改个人简介");
            return;
        }

        if("certificate".equals(mEditType) && mTranslatorInfoBean != null && updateStr.equals(mTranslatorInfoBean.certificate)) {
            ToastUtil.showMessage("请修改翻译/语言等级");
            return;
        }

        // Exactly one key is sent, named after the field being edited.
        HashMap<String, String> params = new HashMap<>();

        if ("self_introduce".equals(mEditType)) {
            params.put("selfIntroduction", updateStr);
        } else if("certificate".equals(mEditType)) {
            params.put("certificate", updateStr);
        }

        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().setTranslatorInfo(params).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseSubscriber<String>() {

            @Override
            public void onSuccess(String result) {
                hideLoadingView();

                ToastUtil.showMessage("保存成功");

                setResult(RESULT_OK);

                finish();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // On error or failure the screen stays open with the typed text, so the save can
                // be retried.
                hideLoadingView();
            }

            @Override
            public void onFailed(BaseResponse response) {
                super.onFailed(response);
                hideLoadingView();
            }
        });
    }
}
