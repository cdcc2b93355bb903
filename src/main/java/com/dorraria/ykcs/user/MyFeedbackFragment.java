/*
 * Collects a free-text suggestion and posts it to the feedback endpoint. onViewCreated binds the
 * views and ties the submit button's enabled state to whether the field holds any text. A tap goes
 * through onClick to submitFeedBack, which checks the text, adds userId and content to HttpCore's
 * default parameters and sends them as a JSON POST through JCall. On success the field is cleared
 * and a confirmation card fades in; a server-side failure shows the returned msg; a network error
 * shows a generic toast; each of these paths hides the progress dialog.
 */
package com.dorraria.ykcs.user;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorraria.ykcs.http.JCall;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.uitls.AnimUtils;
import com.dorraria.ykcs.widget.DialogProgress;

import java.util.Map;

//意见反馈
public class MyFeedbackFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = MyFeedbackFragment.class.getName();
    /**
     * View references are assigned in onViewCreated and stay null until the view exists; the
     * request callbacks read them again later.
     */
    public EditText et_content;
    public TextView btn_submit;
    public CardView cv_dialog;
    public TextView tv_dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_feedback_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_content = (EditText) view.findViewById(R.id.et_content);
        btn_submit = (TextView) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is tested here, so whitespace-only input still enables the
                // button; submitFeedBack then rejects it with its trimmed check.
                if (TextUtils.isEmpty(s)) {
                    btn_submit.setEnabled(false);
                } else {
                    btn_submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cv_dialog = (CardView) view.findViewById(R.id.cv_dialog);
        tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitFeedBack();
                break;
            default:
                break;
        }
    }

    //提交反馈
    private void submitFeedBack() {
        // Emptiness is judged on trimmed text but length on the raw text, so leading and trailing
        // spaces count: 195 letters plus 6 spaces makes 201 and is rejected, while exactly 200
        // characters pass.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            Toast.makeText(getActivity(), R.string.empty_feedback_input, Toast.LENGTH_SHORT).show();
        } else if (et_content.getText().toString().length() > 200) {
            Toast.makeText(getActivity(), R.string.suggestion_too_long, Toast.LENGTH_SHORT).show();
        } else {
            // The field and the button stay disabled while the request is in flight so a second
            // tap cannot post the same text twice; every response path below turns them back on
            // while the fragment is still attached.
            et_content.setEnabled(false);
            btn_submit.setEnabled(false);
            DialogProgress.show(getActivity());
            Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
            // Guests send an empty userId rather than leaving the key out, so the request carries
            // the same keys whether or not the user is signed in.
            paramMapLogin.put("userId", getUserStatus() ? MApplication.mApplication.mUserBean.userId : "");
            paramMapLogin.put("content", et_content.getText().toString());
            JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_SUBMIT_FEEDBACKS), JSON.toJSONString(paramMapLogin), BaseResult.class, new Response.Listener<BaseResult>() {
                @Override
                public void onResponse(BaseResult feedbackResult) {
                    // The progress dialog is dismissed before the attached check, so it closes
                    // even when the fragment has gone; the views are touched only while an
                    // activity exists.
                    DialogProgress.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    // Only a result of "1" (in any case) counts as success; a null result takes
                    // the failure branch because equalsIgnoreCase(null) returns false.
                    if ("1".equalsIgnoreCase(feedbackResult.result)) {
                        et_content.setEnabled(true);
                        btn_submit.setEnabled(true);
                        et_content.setText("");
                        // The second sentence is appended only for signed-in users, and the text
                        // is set before the card fades in so it appears already filled.
                        tv_dialog.setText((getString(R.string.feedback_submit_succeed1)) + (getUserStatus() ? getString(R.string.feedback_submit_succeed2) : ""));
                        AnimUtils.fadeInFadeOut(cv_dialog, 500, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 300);
                    } else {
                        et_content.setEnabled(true);
                        btn_submit.setEnabled(true);
                        Toast.makeText(getActivity(), feedbackResult.msg, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Only the toast depends on an attached activity; the field and the button are
                    // re-enabled and the dialog dismissed either way.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.net_error_try_again, Toast.LENGTH_SHORT).show();
                    }
                    et_content.setEnabled(true);
                    btn_submit.setEnabled(true);
                    DialogProgress.dismiss();
                }
            });
        }
    }
}
