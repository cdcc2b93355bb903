/*
 * Shows one task's details from a TaskDetailBean passed in the launching Intent, and lets the user
 * apply for a trial or take the task. onCreate uses the "ok" extra and the task's numeric
 * publicStatus to choose which of the two buttons is visible, greyed or relabelled, then fills the
 * text fields. A tap disables its button and either shows the task's alert text or runs ApplyTask.
 * ApplyTask posts the id and a request type and, on success, broadcasts
 * TaskListActivity.UPDATETASKLIST so the list refreshes. Confirming a dialog closes the page;
 * failures show a toast and re-enable the tapped button.
 */
package com.dorraria.ykcs.ui.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.GetTaskOut;
import com.dorraria.ykcs.http.apibean.TaskDetailBean;
import com.dorraria.ykcs.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class TaskDetalActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtnApplyTask, mBtnGetTask;
    private TextView mTaskName, mSrctar, mdocType, mtype, mPrice, mTaskIndusty,
            mprojectType, // 工种
            mTaskSize, mBeginTime, mEndTime,// 时间
            mNote, mtextViewRemind;
    private LinearLayout mflagType, mflagdoctype, mtasksizelinearlayout;
    /**
     * The task id is sent as "id" in every ApplyTask request; the "ok" extra, whose value is "1",
     * "0", "-1", "-2" or something else, selects the button layout in onCreate.
     */
    private String id, ok;
    private TaskDetailBean taskDetail;
    /**
     * Numeric form of taskDetail.publicStatus; it drives both the button layout in onCreate and
     * the action the apply button performs in onClick.
     */
    private int publicState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskdetail);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        ok = intent.getStringExtra("ok");
        taskDetail = (TaskDetailBean) intent.getSerializableExtra("taskDetail");
        ImageButton button = (ImageButton) findViewById(R.id.titlebar_left_btn);
        button.setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(R.string.detailtask);
        mTaskName = (TextView) findViewById(R.id.taskdetail_name);
        mSrctar = (TextView) findViewById(R.id.taskdetail_srctar);
        mdocType = (TextView) findViewById(R.id.taskdetail_doctype);
        mtype = (TextView) findViewById(R.id.taskdetail_type);
        mPrice = (TextView) findViewById(R.id.taskdetail_price);
        mTaskIndusty = (TextView) findViewById(R.id.taskdetail_industy);
        mprojectType = (TextView) findViewById(R.id.taskdetail_projectType);
        mTaskSize = (TextView) findViewById(R.id.taskdetail_size);
        mtasksizelinearlayout = (LinearLayout) findViewById(R.id.tasksize_linearlayout);
        mBeginTime = (TextView) findViewById(R.id.taskdetail_begintime);
        mEndTime = (TextView) findViewById(R.id.taskdetail_endtime);
        mNote = (TextView) findViewById(R.id.taskdetail_note);
        mflagType = (LinearLayout) findViewById(R.id.flag_detail_type);
        mflagdoctype = (LinearLayout) findViewById(R.id.flag_detail_doctype);
        mBtnApplyTask = (Button) findViewById(R.id.taskdetail_applyTask);
        mBtnApplyTask.setOnClickListener(this);
        mBtnGetTask = (Button) findViewById(R.id.taskdetail_getTask);
        mBtnGetTask.setOnClickListener(this);
        mtextViewRemind = (TextView) findViewById(R.id.applyRemind);
        // Without a bean, or with a blank publicStatus, the method returns here, so no button
        // state or field text is set and the layout's defaults stay. A non-numeric publicStatus
        // makes Integer.valueOf throw a NumberFormatException.
        if (null != taskDetail) {
            if (null != taskDetail.publicStatus && !"".equalsIgnoreCase(taskDetail.publicStatus.trim())) {
                publicState = Integer.valueOf(taskDetail.publicStatus.trim());
            } else {
                return;
            }
        } else {
            return;
        }
        // When ok is "1" the layout depends on publicState. For example, publicState 5 shows the
        // apply button greyed and unclickable, hides the get button, and shows the reminder as the
        // task_deatil_tip text followed by showMsg; states 3 and 4 show only the apply button.
        if (ok.equalsIgnoreCase("1")) {
            switch (publicState) {
                case 3:
                case 4:
                    mBtnGetTask.setVisibility(View.GONE);
                    mBtnApplyTask.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 5:
                case 6:
                    mBtnApplyTask.setVisibility(View.VISIBLE);
                    mBtnApplyTask.setBackgroundResource(R.drawable.disable);
                    mBtnApplyTask.setClickable(false);
                    mBtnGetTask.setVisibility(View.GONE);
                    mtextViewRemind.setVisibility(View.VISIBLE);
                    mtextViewRemind.setText(getString(R.string.task_deatil_tip) + taskDetail.showMsg);
                    break;
                // Same as states 2, 5 and 6, except that the apply button also gets the
                // task_job_Re_kssq text.
                case 10:
                case 11:
                    mBtnApplyTask.setVisibility(View.VISIBLE);
                    mBtnApplyTask.setText(R.string.task_job_Re_kssq);
                    mBtnApplyTask.setBackgroundResource(R.drawable.disable);
                    mBtnApplyTask.setClickable(false);
                    mBtnGetTask.setVisibility(View.GONE);
                    mtextViewRemind.setVisibility(View.VISIBLE);
                    mtextViewRemind.setText(getString(R.string.task_deatil_tip) + taskDetail.showMsg);
                    break;
                case 7:
                case 8:
                case 9:
                    // 申请试译按钮显示为重新申请
                    mBtnApplyTask.setVisibility(View.VISIBLE);
                    mBtnApplyTask.setText(R.string.task_job_Re_kssq);
                    mBtnGetTask.setVisibility(View.GONE);
                    break;
                // Only the get button is shown, greyed and unclickable, with the reminder text
                // below it.
                case 12:
                    mBtnGetTask.setVisibility(View.VISIBLE);
                    mBtnGetTask.setClickable(false);
                    mBtnGetTask.setBackgroundResource(R.drawable.disable);
                    mtextViewRemind.setVisibility(View.VISIBLE);
                    mtextViewRemind.setText(getString(R.string.task_deatil_tip) + taskDetail.showMsg);
                    mBtnApplyTask.setVisibility(View.GONE);
                    break;
                default:
                    // 隐藏掉多余的按钮
                    mBtnApplyTask.setVisibility(View.GONE);
                    mBtnGetTask.setVisibility(View.GONE);
                    break;

            }
        } else if (ok.equalsIgnoreCase("0")) {
            mBtnApplyTask.setVisibility(View.GONE);
            mBtnGetTask.setVisibility(View.VISIBLE);
        } else if (ok.equalsIgnoreCase("-1")) {
            mBtnApplyTask.setVisibility(View.GONE);
            mBtnGetTask.setVisibility(View.GONE);
        } else if (ok.equalsIgnoreCase("-2")) {
            mBtnApplyTask.setVisibility(View.GONE);
            switch (publicState) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    break;
                // The button is greyed and not clickable.
                case 2:
                    mBtnGetTask.setVisibility(View.VISIBLE);
                    mBtnGetTask.setClickable(false);
                    mBtnGetTask.setBackgroundResource(R.drawable.disable);
                    mtextViewRemind.setVisibility(View.VISIBLE);
                    mtextViewRemind.setText(getString(R.string.task_deatil_tip) + taskDetail.showMsg);
                    break;
                case 12:
                    mBtnApplyTask.setVisibility(View.GONE);
                    mBtnGetTask.setVisibility(View.VISIBLE);
                    break;
                default:
                    mBtnApplyTask.setVisibility(View.GONE);
                    mBtnGetTask.setVisibility(View.GONE);
                    break;
            }

        } else {
            mBtnApplyTask.setVisibility(View.GONE);
            mBtnGetTask.setVisibility(View.GONE);
        }
        // projectType is compared with two string resources. The speak type fills the
        // interpretation type row and hides the document type and word count rows. The write type
        // fills the document type and word count and hides the interpretation type row. Any other
        // value leaves all three rows visible and empty.
        if (taskDetail.projectType != null) {
            if (taskDetail.projectType.equals(getString(R.string.task_type_speak))) {
                mtype.setText(taskDetail.type);
                mflagdoctype.setVisibility(View.GONE);// 隐藏文档和字数
                mtasksizelinearlayout.setVisibility(View.GONE);
            } else if (taskDetail.projectType.equals(getString(R.string.task_type_write))) {
                mdocType.setText(taskDetail.type);
                mTaskSize.setText(taskDetail.wordCount);
                mflagType.setVisibility(View.GONE);// 隐藏口译类型
            }
        }
        mTaskName.setText(taskDetail.name);
        // Languages are shown as the source and target names joined by "--".
        mSrctar.setText(taskDetail.srcLanName + "--" + taskDetail.targetLanName);
        mPrice.setText(taskDetail.price);
        mTaskIndusty.setText(taskDetail.industryName);
        mprojectType.setText(taskDetail.projectType);
        mBeginTime.setText(taskDetail.startDate);
        mEndTime.setText(taskDetail.endDate);
        if (taskDetail.descr != null) {//注意有可能这是空的
            mNote.setText(taskDetail.descr);
        }
    }

    /**
     * 创建对话框，确认后关闭页面
     *
     * @param content 提示内容
     */
    public void createDialog(String content) {
        // The dialog has one OK button. Its callback re-enables whichever button is visible and
        // then finishes the activity, so confirming any dialog shown here ends the page.
        android.app.Dialog mPSAlertView = PSAlertView.showAlertView(TaskDetalActivity.this,
                getString(R.string.scan_dialog_tip),
                content,
                getString(R.string.ok),
                new PSAlertView.OnAlertViewClickListener() {
                    @Override
                    public void OnAlertViewClick() {
                        if (mBtnGetTask.getVisibility() == View.VISIBLE) {
                            mBtnGetTask.setClickable(true);
                        } else {
                            mBtnApplyTask.setClickable(true);
                        }

                        finish();
                    }
                }, null, null,
                false);
        mPSAlertView.show();
    }

    @Override
    public void onBackPressed() {
        BackLogic();
    }

    /**
     * Shared by the hardware back key and the title bar's back button; both just close the page.
     */
    public void BackLogic() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                BackLogic();
                break;
            case R.id.taskdetail_applyTask: //申请试译按钮点击以后直接不可点击
                // The button is disabled first to block repeated taps while a request or dialog is
                // pending; the dialog callback or a failed request re-enables it.
                mBtnApplyTask.setClickable(false);

                // States 2 and 7 only show taskDetail.alertMsg, with no request; states 8 and 9
                // send requestType "1", and states 3 and 4 send "0". In any other state no branch
                // runs and the button stays unclickable.
                switch (publicState) {
                    default:
                        break;

                    case 2:
                    case 7:
                        createDialog(taskDetail.alertMsg);
                        break;

                    case 8:
                    case 9:
                        new ApplyTask().execute(id, "1");
                        break;
                    case 3:
                    case 4:
                        new ApplyTask().execute(id, "0");
                        break;
                }
                break;
            case R.id.taskdetail_getTask:
                // The get button always sends requestType "2", regardless of publicState.
                mBtnGetTask.setClickable(false);
                new ApplyTask().execute(id, "2");
                break;
        }
    }

    /**
     * Runs the take or apply request off the UI thread. execute takes two strings: the task id and
     * the requestType ("0", "1" or "2").
     */
    class ApplyTask extends AsyncTask<String, String, Boolean> {
        GetTaskOut out;
        /**
         * Kept from the request so that onPostExecute and reEnableButton know which button to act
         * on.
         */
        String requestType;

        @Override
        protected Boolean doInBackground(String... params) {
            // The body is a JSON object with the keys "id" and "requestType", for example
            // {"id":"42","requestType":"2"}; the key order follows the HashMap.
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", params[0]);
            requestType = params[1];
            map.put("requestType", requestType);
            String json = JSON.toJSONString(map);
            out = HttpCore.post(
                    Conf.GetUrLPath(Conf.Url.HTTPURL_WANTTASK),
                    json, GetTaskOut.class, TaskDetalActivity.this);
            // Always true; a failed request is detected instead through out being null in
            // onPostExecute.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // A null response is reported as a network error, and the tapped button is made
                // clickable again so the user can retry.
                if (out == null) {
                    showToastShort(R.string.network_error);
                    reEnableButton();
                    return;
                }
                // 成功携带成功的信息，不成功携带错误信息
                if ("1".equalsIgnoreCase(out.result)) {
                    Intent mIntent = new Intent(TaskListActivity.UPDATETASKLIST);
                    sendBroadcast(mIntent);
                    // Apply requests show the task's own alertMsg; a get request shows the text
                    // returned in out.data.errorMsg and hides the get button.
                    if ("0".equalsIgnoreCase(requestType) || "1".equalsIgnoreCase(requestType)) {
                        createDialog(taskDetail.alertMsg);
                    } else if ("2".equalsIgnoreCase(requestType)) {// 携带的错误信息在这里进行提示
                        createDialog(out.data.errorMsg);
                        mBtnGetTask.setVisibility(View.GONE);
                    }
                } else if ("0".equalsIgnoreCase(out.result)) {
                    if (out.errorMsg != null) {
                        Intent mIntent = new Intent(TaskListActivity.UPDATETASKLIST);
                        sendBroadcast(mIntent);
                        createDialog(out.errorMsg);
                    } else {
                        showToastShort(R.string.sysytemerror);
                        reEnableButton();
                    }
                } else {
                    showToastShort(R.string.net_error);
                    reEnableButton();
                }
            }
        }

        /**
         * Re-enables the button that started this request: requestType "2" means the get button,
         * and any other value means the apply button.
         */
        private void reEnableButton() {
            if ("2".equalsIgnoreCase(requestType)) {
                mBtnGetTask.setClickable(true);
            } else {
                mBtnApplyTask.setClickable(true);
            }
        }
    }
}
