/*
 * Shows one translation task passed in as JSON under the "data" extra and drives it through claim,
 * submit or give-up. Each of these is a POST whose JSON body is HttpCore's default parameters plus
 * taskId and userId. Tapping the receive view claims the task; on success the input area replaces
 * that view and hasReceived turns true. The submit button checks for non-blank text, asks for
 * confirmation and posts the content, finishing with RESULT_OK on success. Once a task is claimed,
 * back asks whether to give up, which posts the give-up and closes at once; gotoTestDialog starts
 * TestActivity, whose RESULT_OK sets hasPassedTest.
 */
package com.dorraria.ykcs.translation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.TranslationBean;
import com.dorraria.ykcs.http.result.SimpleBooleanResult;
import com.dorraria.ykcs.loginregistration.LoginActivity;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.RippleView;

import java.util.Map;

public class TranslationDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llInput;
    private TextView tv_receive;
    private ImageView btnSubmit;
    private EditText etInput;
    private RippleView rv_joinRule;
    /**
     * Null when the extra is missing or parses to nothing; in that case initView wires no views
     * and creates no dialogs.
     */
    TranslationBean mTranslationBean;//传过来的的翻译数据

    /**
     * Turns true only after the server accepts the claim, and from then on back shows the give-up
     * dialog.
     */
    private boolean hasReceived = false;
    private AlertDialog submitDialog;
    private AlertDialog giveupDialog;
    private AlertDialog gotoTestDialog;
    /**
     * Request code for TestActivity, matched again in onActivityResult.
     */
    private final int REQUEST_CODE_DO_TEST = 1;

    /**
     * Read in onBackPressed together with hasReceived; while it is false, a claimed task keeps
     * back on the give-up dialog.
     */
    private boolean hasFinished;//是否完成
    /**
     * Set only by onActivityResult when TestActivity returns RESULT_OK; a cancelled or abandoned
     * test leaves it unchanged.
     */
    boolean hasPassedTest = false;//是否通过测试

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translationdetail_activity);
        String data = getIntent().getStringExtra("data");
        // Binds the extra's fields into TranslationBean; the fields read later are content,
        // source_language_name, gold, source and task_id.
        mTranslationBean = JSON.parseObject(data, TranslationBean.class);
        ClassName = "TranslationDetailActivity";
        restoreActionBar(R.string.translation);
        initView();
    }

    private void initView() {
        // Every view lookup, listener and dialog below needs a parsed task, so with no task the
        // screen stays unwired.
        if (mTranslationBean != null) {
            //加入翻译小白规则
            findViewById(R.id.rv_joinRule).setOnClickListener(this);
            ((TextView) findViewById(R.id.tv_translationdetail_content))
                    .setText(mTranslationBean.content);
            ((TextView) findViewById(R.id.tv_translationdetail_sourcelanguage))
                    .setText(mTranslationBean.source_language_name);
            ((TextView) findViewById(R.id.tv_translationdetail_gold))
                    .setText("" + mTranslationBean.gold);
            ((TextView) findViewById(R.id.tv_translationdetail_sourcefrom))
                    .setText(mTranslationBean.source);
            tv_receive = (TextView) findViewById(R.id.tv_receive);
            tv_receive.setOnClickListener(this);

            llInput = (LinearLayout) findViewById(R.id.ll_input);

            btnSubmit = (ImageView) findViewById(R.id.btn_submit);
            btnSubmit.setOnClickListener(this);
            etInput = (EditText) findViewById(R.id.et_input);
            // The dialogs are built once here and reused for every show; without a parsed task
            // they stay null.
            createDialog();
        }

    }

    /**
     * In all three dialogs the negative button carries the action (submit, give up, go to test)
     * and the positive button only dismisses, so swapping the two setters would move the action
     * onto the returnto_translation or do_it_later button.
     */
    private void createDialog() {
        //提交确认框
        submitDialog = new AlertDialog.Builder(this).setTitle(R.string.sureto_submit)
                .setNegativeButton(R.string.submit_translation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitTranslation();
                    }
                }).setPositiveButton(R.string.returnto_translation, null).create();
        //弃置确认框
        giveupDialog = new AlertDialog.Builder(this).setTitle(R.string.sureto_giveup_translation)
                .setPositiveButton(R.string.returnto_translation, null)
                .setNegativeButton(R.string.sureto_giveup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // giveUpTask only queues the request; finish() runs right away without
                        // waiting for the reply, whose toast may appear after the screen has
                        // closed.
                        giveUpTask();
                        finish();
                    }
                }).create();
        //领取翻译前要求完成考试确认框
        gotoTestDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.before_translation_you_needto_past_the_test)
                .setPositiveButton(R.string.do_it_later, null)
                .setNegativeButton(R.string.goto_test, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The test's outcome comes back through onActivityResult under
                        // REQUEST_CODE_DO_TEST.
                        startActivityForResult(new Intent(TranslationDetailActivity.this, TestActivity.class), REQUEST_CODE_DO_TEST);
                    }
                }).create();
    }

    /**
     * 领取翻译
     */
    private void receiveTranslation() {
        // When getUserStatus() is false the user is sent to LoginActivity and no claim request is
        // made; tapping receive again afterwards runs this check once more.
        if (!getUserStatus()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            DialogProgress.show(this);
            // HttpCore's default parameters come first, then taskId and userId are added, and the
            // whole map is sent as a JSON string body.
            Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(this);
            paramMapLogin.put("taskId", mTranslationBean.task_id);
            paramMapLogin.put("userId", MApplication.mApplication.mUserBean.userId);
            String strparam = JSON.toJSONString(paramMapLogin);
            JCall.JsonResultRequest(Request.Method.POST,
                    Conf.Url.GetUrLPath(Conf.Url.HTTPURL_RECEIVETRANSLATION), strparam,
                    SimpleBooleanResult.class,
                    new Response.Listener<SimpleBooleanResult>() {
                        @Override
                        public void onResponse(SimpleBooleanResult response) {
                            // The progress dialog is dismissed for any reply, and only a reply with
                            // result "1" is acted on further.
                            DialogProgress.dismiss();
                            if ("1".equalsIgnoreCase(response.result)) {
                                // With result "1", data true means the claim took, so the receive
                                // view is hidden and the input area shown; data false shows a
                                // toast and finishes with RESULT_OK; any other result only
                                // dismisses the dialog and leaves the screen as it was.
                                if (response.data) {
                                    hasReceived = true;
                                    llInput.setVisibility(View.VISIBLE);
                                    tv_receive.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(TranslationDetailActivity.this
                                            , R.string.take_task_failed, Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            DialogProgress.dismiss();
                            // The Snackbar is anchored to etInput, which initView assigns before
                            // any request can start.
                            Snackbar.make(etInput, R.string.http_error, Snackbar.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 提交翻译
     */
    private void submitTranslation() {
        DialogProgress.show(this);
        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(this);
        paramMapLogin.put("taskId", mTranslationBean.task_id);
        paramMapLogin.put("userId", MApplication.mApplication.mUserBean.userId);
        // The text is sent untrimmed; the trim in onClick is only used for the emptiness check.
        paramMapLogin.put("content", etInput.getText());
        String strparam = JSON.toJSONString(paramMapLogin);
        JCall.JsonResultRequest(Request.Method.POST,
                Conf.Url.GetUrLPath(Conf.Url.HTTPURL_SUBMITTRANSLATION), strparam,
                SimpleBooleanResult.class,
                new Response.Listener<SimpleBooleanResult>() {
                    @Override
                    public void onResponse(SimpleBooleanResult response) {
                        // Only result "1" with data true counts as success; every other path
                        // dismisses the progress dialog, and of those only data false shows a
                        // message.
                        if ("1".equalsIgnoreCase(response.result)) {
                            if (response.data) {
                                Toast.makeText(TranslationDetailActivity.this,
                                        "翻译完成，获得"
                                                + mTranslationBean.gold
                                                + "个金币", Toast.LENGTH_SHORT).show();
                                // setResult comes before finish so the caller receives RESULT_OK;
                                // the visibility changes after finish() still run, because finish
                                // only schedules the close.
                                setResult(RESULT_OK);
                                DialogProgress.dismiss();
                                //关闭当前页面
                                TranslationDetailActivity.this.finish();
                                llInput.setVisibility(View.GONE);
                                tv_receive.setVisibility(View.GONE);
                            } else {
                                //提交失败
                                DialogProgress.dismiss();
                                Snackbar.make(etInput, "提交失败", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            DialogProgress.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        DialogProgress.dismiss();
                        Snackbar.make(etInput, R.string.http_error, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 放弃任务
     */
    private void giveUpTask() {
        // Unlike claim and submit, this shows no progress dialog, and its error listener does
        // nothing, so a failed give-up is silent.
        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(this);
        paramMapLogin.put("taskId", mTranslationBean.task_id);
        paramMapLogin.put("userId", MApplication.mApplication.mUserBean.userId);
        String strparam = JSON.toJSONString(paramMapLogin);
        JCall.JsonResultRequest(Request.Method.POST,
                Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GIVEUPTRANSLATION), strparam,
                SimpleBooleanResult.class,
                new Response.Listener<SimpleBooleanResult>() {
                    @Override
                    public void onResponse(SimpleBooleanResult response) {
                        if ("1".equalsIgnoreCase(response.result)) {
                            if (response.data) {
                                Toast.makeText(TranslationDetailActivity.this
                                        , R.string.giveup_task_succeed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receive:
                //领取翻译
                receiveTranslation();
                break;
            case R.id.btn_submit:
                //提交得交确认
                if (TextUtils.isEmpty(etInput.getText().toString().trim())){
                    Toast.makeText(this, R.string.cannot_submit_emptycontent, Toast.LENGTH_SHORT).show();
                }else {
                    submitDialog.show();
                }
                break;
            case R.id.rv_joinRule:
                //加入翻译小白规则
                //点击动画
                Handler handler = new Handler();
                // Waits 300 ms before opening JoinRuleActivity; the Handler is bound to the main
                // thread because onClick runs there, and each tap queues its own start.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startActivity(new Intent(TranslationDetailActivity.this, JoinRuleActivity.class));
                    }
                }, 300);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a task claimed and not finished, back opens the give-up dialog instead of leaving
        // the screen.
        if (hasReceived && !hasFinished) {
            giveupDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_DO_TEST is handled and super is not called; results other than
        // RESULT_OK, such as TestActivity's RESULT_CANCELED or RESULT_FIRST_USER, change nothing.
        switch (requestCode) {
            case REQUEST_CODE_DO_TEST:
                if (resultCode == RESULT_OK) {
                    hasPassedTest = true;
                }
                break;
        }
    }
}
