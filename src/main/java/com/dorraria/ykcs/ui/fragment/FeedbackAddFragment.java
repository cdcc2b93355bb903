/*
 * Lets a logged-in user type feedback and send it to the server, with a progress dialog shown
 * while the request runs. A tap on the submit button checks three things in order: a user who is
 * not logged in is sent to the login screen, blank or whitespace-only text is refused, and only
 * then is the request started. The request runs on the IO scheduler and its answer arrives on the
 * main thread, where the dialog is closed and then either the field is cleared or the server's
 * message is shown. The pending request is kept so that tearing down the view can drop it.
 */
package com.dorraria.ykcs.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.ui.activity.LoginActivity;
import com.dorraria.ykcs.ui.base.BaseFragment;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackAddFragment extends BaseFragment {
    public static String Tag = "FeedbackAddFragment";
    @BindView(R.id.et_content)
    public EditText et_content;
    @BindView(R.id.btn_submit)
    public TextView btn_submit;

    /**
     * Holds the latest submit request. Each accepted tap overwrites it, and onDestroyView
     * unsubscribes it if it is still running.
     */
    private Subscription submitSubscription;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_feedback_add;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view is torn down keeps onNext and onError from touching
        // et_content afterwards. The dialog is dismissed here because those callbacks, which
        // normally close it, will no longer run.
        if (submitSubscription != null && !submitSubscription.isUnsubscribed()) {
            submitSubscription.unsubscribe();
            DialogProgress.dismiss();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.btn_submit)
    void viewClick(View view) {
        if (!hasLogin()) {
            gotoActivity(LoginActivity.class);
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimming only decides whether the text counts as empty. The untrimmed text is what gets
        // sent, so "  hi " is posted as "  hi ".
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            Toast.makeText(getContext(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogProgress.show(getContext());
        // A fresh map of default post values is fetched for each submit, and the text is added to
        // it under "contentFeedback".
        Map<String, Object> maps = ApiService.getDefaultPostValues();
        maps.put("contentFeedback", et_content.getText().toString());
        submitSubscription = ApiService.getInstance().submitFeedback(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        Toast.makeText(getContext(), "提交失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        DialogProgress.dismiss();
                        // A reply the server marks as failed still arrives through onNext. Its msg
                        // is shown and the typed text is kept, while network failures go to
                        // onError instead.
                        if (baseResponse.result == BaseResponse.RESULT_SUCCEED) {
                            et_content.setText("");
                            Toast.makeText(getContext(), R.string.feedback_submit_succeed, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), baseResponse.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
