/*
 * Drives the wallet home screen. onCreate binds views, sets up the title bar, and starts one
 * background request for the wallet summary, whose price text is written into the withdraw field
 * on the main thread. Clicks on the title-bar action and on the withdraw row both show the same
 * tips dialog. The income row opens IncomeDetailActivity, and the questions button opens a web
 * page in CommonWebActivity.
 */
package com.dorraria.ykcs.business.mine.wallet.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.business.mine.wallet.bean.MyWalletInfoBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.common.ui.CommonWebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WalletActivity extends RootActivity {

    @BindView(R.id.wallet_tv_withdraw)
    TextView mWalletTvWithdraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Binding must run before getMyWalletInfo, because that callback writes to
        // mWalletTvWithdraw.
        ButterKnife.bind(this);
        initView();

        getMyWalletInfo();
    }

    private void initView() {
        setTitle(R.string.wallet_title);
        // The right title-bar text is labelled as withdraw records, but its clicks go to the same
        // tips dialog as the withdraw row.
        titleViews.right_container_title_text.setText(R.string.wallet_withdraw_records);
        titleViews.right_container_title_text.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.default_color));
    }

    @OnClick({R.id.right_container_title_text, R.id.wallet_rl_withdraw, R.id.wallet_rl_income_detail, R.id.wallet_bt_common_requestion})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Falls through to the withdraw case, so both ids show the tips dialog.
            case R.id.right_container_title_text:
            case R.id.wallet_rl_withdraw:                // 显示提现提示
                showWithdrawTipsDialog();
                break;
            case R.id.wallet_rl_income_detail:          // 收益明细
                // The false flag is the same one used for every navigation in these screens.
                goActivity(IncomeDetailActivity.class, false);
                break;
            case R.id.wallet_bt_common_requestion:      // 常见问题
                // Built with no params map.
                String url = AppHelper.buildUrl(getApplicationContext(), "static/#/questions", null, true);
                Bundle mBundle = new Bundle();
                // Uses the same web_url key that IncomeDetailActivity uses when opening
                // CommonWebActivity.
                mBundle.putString("web_url", url);
                goActivity(CommonWebActivity.class, mBundle, false);
                break;
        }
    }


    private void showWithdrawTipsDialog() {
          // Only the right button is configured and both click callbacks are empty, so the dialog
          // only shows information and runs no action.
          new CommonPeDialog.Builder(this)
                  .setTopIcon(R.drawable.appointment_timeout_icon)
                  .setTitle(R.string.tips)
                  .setContent ("攻城狮正在加急开发中，尽情期待！\nPS:现阶段提现由工作人员线下发放…")
                  .setRight(R.string.sure)
                  .setDialogClickListener(
                          new CommonPeDialog.DialogClickListener() {
                              @Override
                              public void clickLeft(Dialog dialog) {
                              }

                              @Override
                              public void clickRight(Dialog dialog) {
                              }
                          })
                  .build().show();
    }

    /**
     * 获取钱包首页信息
     */
    private void getMyWalletInfo() {
        // The request runs on an IO thread and delivers its result on the main thread, so the
        // callback can update the view.
        RetrofitUtils.getInstance().getMeServceRetrofit().getMyWalletInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<MyWalletInfoBean>() {
                    @Override
                    public void onSuccess(MyWalletInfoBean data) {
                        // A null payload leaves the withdraw text as it was.
                        if (data != null) {
                            mWalletTvWithdraw.setText(data.getPrice());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onFailed(BaseResponse subBean) {
                        super.onFailed(subBean);
                    }
                });
    }

    /**
     * No presenter is created. The request is made directly from the activity.
     */
    @Override
    protected void createPresenter() {
    }
}
