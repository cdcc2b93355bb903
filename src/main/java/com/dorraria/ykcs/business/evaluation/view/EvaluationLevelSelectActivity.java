/*
 * Lets the user pick one entry from a fixed list of three subjects, then opens the next screen
 * according to the "test_dirct" value in the launching intent's "bundle" extra. onCreate reads
 * that bundle and fills the list before the RecyclerView and button are set up. Each item click
 * marks one entry as selected and refreshes the button, which is enabled only while some entry has
 * status 1. On press, the selected entry's type is written into the same bundle as "busType" and
 * forwarded: direction 1 shows a dialog and then asks for RECORD_AUDIO, direction 2 shows a
 * dialog, and direction 3 navigates at once.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.rxpermissions.RxPermissions;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.widget.VDividerItemDecoration;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.evaluation.bean.EvaluationSubjectBean;
import com.dorraria.ykcs.business.evaluation.view.adapter.EvaluationSubjectSelectAdapter;
import com.dorraria.ykcs.common.ui.CommonPeDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class EvaluationLevelSelectActivity extends RootActivity {

    @BindView(R.id.eval_level_select_bt)
    Button mEvalLevelSelectBt;
    @BindView(R.id.eval_level_select_crv)
    RecyclerView mEvalLevelSelectCrv;
    private EvaluationSubjectSelectAdapter<EvaluationSubjectBean> mEvaluationSubjectSelectAdapter;
    /**
     * The same list instance is given to the adapter. Item clicks change statuses in it and then
     * call notifyDataSetChanged.
     */
    private ArrayList<EvaluationSubjectBean> mEvaluationSubjectBeans =new ArrayList<>();
    private CommonPeDialog mCommonMeDialog;
    /**
     * Chooses the branch in onViewClicked. Only 1, 2 and 3 do anything; any other value makes the
     * button press a no-op.
     */
    private int mTestDirct;
    /**
     * The intent must carry a "bundle" extra, because getBundleExtra returns null when it is
     * absent and the next line would then throw. This bundle is also reused as the extras for the
     * next screen, with "busType" added.
     */
    private Bundle mBundleExtra;


    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_level_select);
        ButterKnife.bind(this);
        // initData must run before initView, because the adapter and changeBtState both read the
        // list it fills. Both run after ButterKnife.bind, so the bound views exist.
        initData();
        initView();
        initDataToView();
    }

    public void initData() {
        mBundleExtra = getIntent().getBundleExtra("bundle");
        mTestDirct =mBundleExtra.getInt("test_dirct");


        // The second argument is the initial status. Entries start at 0 (unselected) or -1, and
        // none start at 1, so the button begins disabled.
        mEvaluationSubjectBeans.add(new EvaluationSubjectBean("1",0));
        mEvaluationSubjectBeans.add(new EvaluationSubjectBean("2",-1));
        mEvaluationSubjectBeans.add(new EvaluationSubjectBean("3",0));

    }


    public void initView() {
        setTitle(R.string.eval_level_select_title);
        initRecycleview();
        changeBtState();
    }

    public void initDataToView() {

    }

    /**
     * Switches the button between an enabled "next" state and a disabled hint state, using
     * hasSelect as the test.
     */
    private void changeBtState() {
        if(hasSelect()!=null){
            mEvalLevelSelectBt.setEnabled(true);
            mEvalLevelSelectBt.setText(R.string.next);
            mEvalLevelSelectBt.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.default_color));
        }else{
            mEvalLevelSelectBt.setEnabled(false);
            mEvalLevelSelectBt.setText(R.string.evaluation_select_subject_next_tips);
            mEvalLevelSelectBt.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.gray_9));
        }
    }

    /**
     * Returns the first entry whose status is 1, or null when none is. After any click exactly one
     * entry has status 1.
     */
    private EvaluationSubjectBean hasSelect() {
        for (EvaluationSubjectBean languageBean : mEvaluationSubjectBeans) {
            if(languageBean.getStatus()==1){
                return languageBean;
            }
        }
        return null;
    }

    private void initRecycleview() {
        mEvaluationSubjectSelectAdapter = new EvaluationSubjectSelectAdapter<>(getApplicationContext(), mEvaluationSubjectBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mEvalLevelSelectCrv.setLayoutManager(linearLayoutManager);
        mEvalLevelSelectCrv.setAdapter(mEvaluationSubjectSelectAdapter);
        mEvalLevelSelectCrv.addItemDecoration(new VDividerItemDecoration(SystemUtil.dip2qx(getApplicationContext(), 10)));
        mEvaluationSubjectSelectAdapter.setOnItemClickListener(new EvaluationSubjectSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
               // Resets every entry whose status is not -1 to 0, then marks the tapped one. For
               // example, statuses [0,-1,0] become [1,-1,0] after tapping position 0, then
               // [0,-1,1] after tapping position 2. An entry at -1 becomes 1 when tapped, and is
               // reset to 0 by a later tap elsewhere.
               for (EvaluationSubjectBean bean :mEvaluationSubjectBeans){
                   if(bean.getStatus()!=-1){
                       bean.setStatus(0);
                   }
               }
               mEvaluationSubjectBeans.get(position).setStatus(1);
                // The button state is refreshed from the new statuses before the list is redrawn.
                changeBtState();
                mEvaluationSubjectSelectAdapter.notifyDataSetChanged();
            }
        });

    }

    @OnClick({R.id.eval_level_select_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.eval_level_select_bt:
                // The button is enabled only after changeBtState finds a selection, so this is
                // expected to be non-null when the press arrives.
                final EvaluationSubjectBean evaluationSubjectBean = hasSelect();
                switch (mTestDirct) {
                    case 1:
                        mCommonMeDialog =new CommonPeDialog.Builder(this)
                                .setTopIcon(R.drawable.icon_dialog_pronunciation_test)
                                .setTitle(R.string.pronunciation_test)
                                .setContent(R.string.pronunciation_test_start_notice_1)
                                .setRight(R.string.start)
                                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                                    @Override
                                    public void clickRight(Dialog dialog) {
                                        RxPermissions rxPermissions = new RxPermissions(EvaluationLevelSelectActivity.this);
                                        // The accept callback runs whether or not RECORD_AUDIO was
                                        // granted. The screen is left only when it was
                                        // granted.
                                        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                //申请录音权限（跳转录音页面）
                                                if (aBoolean) {
                                                    // Runs only after the dialog's right button is
                                                    // pressed and the permission result comes back, so
                                                    // the bundle is changed only on this path.
                                                    mBundleExtra.putString("busType", evaluationSubjectBean.getType());
                                                    goActivity(PronunciationTestActivity.class,mBundleExtra,true);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void clickLeft(Dialog dialog) {

                                    }
                                }).build();
                        // The second content line is set on the built dialog rather than through
                        // the builder.
                        mCommonMeDialog.setContent2("5分钟");
                        mCommonMeDialog.show();
                        break;
                    case 2:
                       mCommonMeDialog =new CommonPeDialog.Builder(this)
                                .setTopIcon(R.drawable.icon_dialog_grammar_test)
                                .setTitle(R.string.grammar_test)
                                .setContent(R.string.grammar_test_start_notice_1)
                                .setRight(R.string.start)
                                .setDialogClickListener(new CommonPeDialog.DialogClickListener() {
                                    @Override
                                    public void clickRight(Dialog dialog) {
                                        // Unlike direction 1, no permission is requested before
                                        // the grammar screen opens.
                                        mBundleExtra.putString("busType", evaluationSubjectBean.getType());
                                        goActivity(GrammarTestActivity.class,mBundleExtra,true);
                                    }

                                    @Override
                                    public void clickLeft(Dialog dialog) {

                                    }
                                }).build();
                        mCommonMeDialog.setContent2("15分钟");
                        mCommonMeDialog.show();
                        break;
                    case 3:
                        //直接进入预约时间页面，并传evaluationSubjectBean中的type的值
                        mBundleExtra.putString("busType", evaluationSubjectBean.getType());
                        goActivity(AppointmentSpeakingTimeActivity.class, mBundleExtra,true);

                        break;
                }
                break;
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving this activity's
        // window.
        if(mCommonMeDialog!=null&&mCommonMeDialog.isShowing()){
            mCommonMeDialog.dismiss();
        }
    }
}
