/*
 * Shows the tips screen before an online test and routes the confirm tap. onCreate sets the
 * layout, binds views with ButterKnife, makes both containers transparent and reads the test data
 * from the intent. initData has to run before any click, because the click handler reads the bean
 * it loads. A tap on the confirm view sends a logged-out user to login; otherwise the bean's type
 * picks the next screen.
 */
package com.dorraria.ykcs.business.evaluation.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.main.bean.OnlineTestTimeBean;
import com.dorraria.ykcs.business.test.view.InterpretationTestChoiceActivity;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;

import java.util.HashMap;

public class OnlineTestTipsActivity extends RootActivity {

  @BindView(R.id.activity_base_container)
  RelativeLayout mActivityBaseContainer;

  @BindView(R.id.content_container)
  FrameLayout mContentContainer;

  /**
   * 评测数据实体类
   */
  private OnlineTestTimeBean mOnlineTestTimeBean;

  @Override
  protected void createPresenter() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_online_test_tips);
    // Binding must follow setContentView, since the bound views come from that layout.
    ButterKnife.bind(this);
    hideTitleBar();
    //解决布局背景色
    mActivityBaseContainer.setBackgroundResource(R.color.transparent);
    mContentContainer.setBackgroundResource(R.color.transparent);
    initData();
  }

  public void initData() {
    // Expects the data as a parcelable under online_test_data inside a bundle extra named bundle,
    // so the starting screen must supply both keys.
    Bundle bundle = getIntent().getBundleExtra("bundle");
    mOnlineTestTimeBean = bundle.getParcelable("online_test_data");
  }

  @OnClick({ R.id.online_test_tv_sure })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.online_test_tv_sure:
        if (AppHelper.isLoggedIn(getApplicationContext())) {
          // Type 0 opens the answering screen and type 1 opens a web page; any other type leaves
          // the tap without effect.
          if (mOnlineTestTimeBean.type == 0) {
            //跳转到在线评测答题界面
            goActivity(InterpretationTestChoiceActivity.class, true);
          } else if (mOnlineTestTimeBean.type == 1) {
            //跳转到评测h5页面
            Bundle bundle = new Bundle();
            HashMap<String, String> params = new HashMap<>();
            // The bean's serverId becomes the bussId parameter passed to the page address builder.
            params.put("bussId", mOnlineTestTimeBean.serverId);
            bundle.putString("web_url", AppHelper.buildUrl(getApplicationContext(), "static/#/orderDetEva", params, true));
            goActivity(CommonWebActivity.class, bundle, true);
          }
        } else {
          goActivity(LoginActivity.class, true);
        }
        break;
    }
  }
}
