/*
 * Profile tab that shows the signed-in user's avatar, nickname, fan and follow counts, points and
 * level, and opens other screens from its rows. On view creation it hides the login-only widgets
 * and, half a second later, starts a chain of one-time help tips whose progress is kept under the
 * "myTips" preference (0 shows the fans tip, 1 the task-center tip, 2 shows none). Each resume,
 * and each time the fragment is shown again, calls refreshUserInfo. That method first paints the
 * cached user fields, then fetches fresh counts from the server, writes them back into getUser()
 * and repaints. Taps are debounced through clickFlag and handled after a 300 ms delay.
 */
package com.dorraria.ykcs.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.UserRefreshBean;
import com.dorraria.ykcs.ui.activity.LoginActivity;
import com.dorraria.ykcs.ui.activity.MessageActivity;
import com.dorraria.ykcs.ui.activity.MyJoinActivity;
import com.dorraria.ykcs.ui.activity.SystemSettingsActivity;
import com.dorraria.ykcs.ui.activity.TaskCenterActivity;
import com.dorraria.ykcs.ui.activity.UserInfoEditActivity;
import com.dorraria.ykcs.ui.activity.UserListActivity;
import com.dorraria.ykcs.ui.activity.VideoInfoListActivity;
import com.dorraria.ykcs.ui.activity.WebActivity;
import com.dorraria.ykcs.ui.activity.userInfo.UserFullInfoEditActivity;
import com.dorraria.ykcs.ui.base.BaseFragment;
import com.dorraria.ykcs.utils.DeviceUtil;
import com.dorraria.ykcs.utils.LogUtils;
import com.dorraria.ykcs.utils.SPUtils;
import com.dorraria.ykcs.utils.ShareUtils;
import com.dorraria.ykcs.widgets.DialogAlert;
import com.dorraria.ykcs.widgets.RippleView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFragment extends BaseFragment {
    public static String Tag = UserFragment.class.getSimpleName();
    @BindView(R.id.red_dot_msg)
    View red_dot_msg;
    @BindView(R.id.red_dot_fans)
    View red_dot_fans;
    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_focus)
    TextView tv_focus;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_lv)
    TextView tv_lv;
    @BindView(R.id.img_lv_icon)
    ImageView img_lv_icon;
    @BindView(R.id.img_edit)
    ImageView img_edit;
    @BindView(R.id.red_dot_info)
    View red_dot_info;
    @BindView(R.id.rv_taskCenter)
    RippleView rv_taskCenter;
    /**
     * True from an accepted tap until its delayed handler runs. Taps that arrive inside that 300
     * ms window are dropped, so a double tap opens only one screen.
     */
    private boolean clickFlag;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_user;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets start in the logged-out state. refreshUserInfo, called from onResume, makes them
        // visible once a user is signed in.
        img_lv_icon.setVisibility(View.INVISIBLE);
        red_dot_fans.setVisibility(View.INVISIBLE);
        red_dot_msg.setVisibility(View.INVISIBLE);
        img_edit.setVisibility(View.GONE);
        red_dot_info.setVisibility(View.GONE);
        // Posting through a view delays the tip by 500 ms, which gives layout time to run. Both
        // tip methods skip the dialog unless the position they read is above 0.
        rv_taskCenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTipDialog();
            }
        }, 500);
    }

    @OnClick({R.id.tv_fans, R.id.rv_message, R.id.rv_gift, R.id.tv_focus, R.id.rv_share, R.id.rv_published, R.id.rv_publish_not, R.id.rv_my_collection,
            R.id.rv_header, R.id.rv_taskCenter,
            R.id.img_system_setting, R.id.tv_score, R.id.img_edit})
    void viewClick(View view) {
        // Only the first tap of a 300 ms window gets past this check; the others return at once.
        if (!clickFlag) {
            clickFlag = true;
            // Captured as final because the Runnable reads it after this method has returned.
            final int viewId = view.getId();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reset before dispatch, so the next tap is accepted whichever branch runs
                    // below.
                    clickFlag = false;
                    // Shared by the fans, follow and collection branches. The two publish branches
                    // build their own Intent.
                    Intent intent = new Intent();
                    switch (viewId) {
                        case R.id.rv_header:
                            // Logged in opens the profile editor; logged out opens login. Most
                            // rows below follow the same rule of sending a logged-out user to
                            // LoginActivity.
                            gotoActivity(hasLogin() ? UserInfoEditActivity.class : LoginActivity.class);
                            break;
                        case R.id.img_system_setting: //系统设置
                            gotoActivity(SystemSettingsActivity.class);
                            break;
                        case R.id.tv_fans:  //我的粉丝
                            if (!hasLogin()) {
                                gotoActivity(LoginActivity.class);
                            } else {
                                // Fans and follow open the same UserListActivity and differ only
                                // in the title and viewType extras.
                                intent.putExtra("title", "我的粉丝");
                                intent.putExtra("viewType", UserListActivity.VIEW_TYPE_MY_FANS);
                                intent.setClass(getContext(), UserListActivity.class);
                                getContext().startActivity(intent);
                            }
                            break;
                        case R.id.tv_focus: //我的关注
                            if (!hasLogin()) {
                                gotoActivity(LoginActivity.class);
                            } else {
                                intent.putExtra("title", "我的关注");
                                intent.putExtra("viewType", UserListActivity.VIEW_TYPE_MY_FOLLOW);
                                intent.setClass(getContext(), UserListActivity.class);
                                getContext().startActivity(intent);
                            }

                            break;
                        case R.id.rv_published://我的发布
                            if (!hasLogin()) {
                                gotoActivity(LoginActivity.class);
                            } else {
                                Intent intentPublished = new Intent();
                                intentPublished.setClass(getContext(), MyJoinActivity.class);
                                // rv_publish_not opens the same MyJoinActivity with this flag set
                                // to false instead of true.
                                intentPublished.putExtra("published", true);
                                startActivity(intentPublished);
                            }
                            break;
                        case R.id.rv_publish_not:
                            if (!hasLogin()) {
                                gotoActivity(LoginActivity.class);
                            } else {
                                Intent intentWaitForPub = new Intent();
                                intentWaitForPub.setClass(getContext(), MyJoinActivity.class);
                                intentWaitForPub.putExtra("published", false);
                                startActivity(intentWaitForPub);
                            }
                            break;
                        case R.id.rv_my_collection: //我的收藏
                            if (!hasLogin()) {
                                gotoActivity(LoginActivity.class);
                            } else {
                                intent.putExtra("title", "收藏");
                                // The viewType constant comes from VideoInfoListFragment even
                                // though VideoInfoListActivity is the screen launched.
                                intent.putExtra("viewType", VideoInfoListFragment.VIEW_TYPE_MY_COLLECTION);
                                intent.setClass(getContext(), VideoInfoListActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case R.id.rv_message: //我的消息
                            gotoActivity(hasLogin() ? MessageActivity.class : LoginActivity.class);
                            break;
                        case R.id.rv_share: //我要分享
                            // Share, gift and score-description rows have no login check.
                            ShareUtils.showShare(getContext(), "【推荐】MyEcho译客传说", "http://share.app.example/d.html", "优秀的多语短视频翻译配音大咖聚集地丨50M丨47万人下载丨4.9/5星", "http://cdn.app.example/108.png", false, null, null);
                            break;
                        case R.id.rv_gift: //积分兑换
                            WebActivity.launch(getContext(), ApiService.Url_WISH_WALL, "金币兑换");
                            break;
                        case R.id.tv_score: //积分介绍
                            WebActivity.launch(getContext(), ApiService.URL_LV_DESCRIPTION, "");
                            break;
                        case R.id.rv_taskCenter:
                            if (!hasLogin()) {
                                gotoActivity(LoginActivity.class);
                            } else {
                                gotoActivity(TaskCenterActivity.class);
                            }
                            break;
                        // No login check here; img_edit is only made visible in refreshUserInfo's
                        // logged-in branch and is GONE otherwise.
                        case R.id.img_edit:
                            gotoActivity(UserFullInfoEditActivity.class);
                            break;
                        default:
                            break;
                    }
                }
            }, 300);
        }
    }

    private void showTipDialog() {
        // Reads the stored tip stage, defaulting to 0 when none has been saved yet.
        int tip = (int) SPUtils.get(getContext(), "myTips", 0); //第一个提示,显示过就不再显示
        // Stage 0 shows the fans tip, whose dismissal chains to the task-center tip. Stage 1 shows
        // only the task-center tip. Any other value, such as 2 after both tips were dismissed,
        // shows nothing.
        switch (tip) {
            case 0:  //我的关注,粉丝提示
                showTipsDialogFans();
                break;
            case 1://任务中心提示
                showTipsDialogTaskCenter();
                break;
        }
    }

    private void showTipsDialogFans() {
        int xy[] = new int[]{0, 0};
        // Fills the array with the label's window coordinates.
        tv_fans.getLocationInWindow(xy);
        int posY = xy[0];
        // The dialog appears only for a positive coordinate. Otherwise the stage stays 0 and the
        // tip is tried again the next time the view is created.
        if (posY > 0) {
            DialogAlert.showDialogAt(getContext(), R.layout.dialog_help_tip_mine_fans, 0, DeviceUtil.dp2px(getContext(), 160), DeviceUtil.dp2px(getContext(), 360), DeviceUtil.dp2px(getContext(), 122), Gravity.TOP | Gravity.CENTER_HORIZONTAL, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The stage is saved as 1 before the chain continues. If the task-center tip
                    // cannot show now, it will be offered on a later visit instead of the fans
                    // tip.
                    SPUtils.put(getContext(), "myTips", 1);
                    showTipsDialogTaskCenter();
                }
            });
        }
    }

    private void showTipsDialogTaskCenter() {
        // getY is the row's top relative to its parent. The offset passed below is that value
        // minus 129 dp. For example, with y = 600 px and dp2px(129) = 387 px at density 3, the
        // offset is 213.
        int posY = (int) rv_taskCenter.getY();
        if (posY > 0) {
            DialogAlert.showDialogAt(getContext(), R.layout.dialog_help_tip_mine_task, 0, posY - DeviceUtil.dp2px(getContext(), 129), DeviceUtil.getScreenWidth(getContext()), DeviceUtil.dp2px(getContext(), 177), Gravity.TOP | Gravity.LEFT, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Stage 2 stops showTipDialog from offering any further tips.
                    SPUtils.put(getContext(), "myTips", 2);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so counts changed on other screens appear on return.
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions do not call onResume, so showing the tab again must refresh
        // here as well.
        if (!hidden) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        if (hasLogin()) {
            // The cached user values are painted at once; the network response below overwrites
            // them if it succeeds.
            sdv_header.setImageURI(getUser().headPhoto);
            tv_nickname.setText(getUser().nickName);
            tv_fans.setText("粉丝:" + getUser().fansCount);
            tv_focus.setText("关注:" + getUser().followCount);
            // The red-dot counters are stored per user, keyed by the prefix plus userId. Any
            // stored value above 0 shows the dot.
            red_dot_fans.setVisibility((int) SPUtils.get(getContext(), "gotNewFans" + getUser().userId, 0) > 0 ? View.VISIBLE : View.INVISIBLE);
            red_dot_msg.setVisibility((int) SPUtils.get(getContext(), "gotNewMessage" + getUser().userId, 0) > 0 ? View.VISIBLE : View.INVISIBLE);
            img_lv_icon.setVisibility(View.VISIBLE);
            img_edit.setVisibility(View.VISIBLE);
            tv_score.setText("积分 " + getUser().bonusPoints);
            tv_lv.setText(Config.getLvName(getUser().userGrade));
            // The request runs on the IO scheduler and the callback on the main thread, because
            // onNext touches views.
            ApiService.getInstance().refreshUserInfo(ApiService.getDefaultPostValues()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<UserRefreshBean>>() {
                @Override
                public void onCompleted() {

                }

                // Errors are ignored, and the cached values painted above stay on screen.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseResponse<UserRefreshBean> userRefreshBeanBaseResponse) {
                    LogUtils.d("refreshUserInfo");
                    // Only a successful result with non-null data updates the user and the views.
                    // A failed result shows the server message instead.
                    if (userRefreshBeanBaseResponse.result == BaseResponse.RESULT_SUCCEED) {
                        if (userRefreshBeanBaseResponse.data != null) {
                            // Written back into the shared user object, so the first paint of the
                            // next refresh already shows these values.
                            getUser().followCount = userRefreshBeanBaseResponse.data.followCount;
                            getUser().fansCount = userRefreshBeanBaseResponse.data.fansCount;
                            getUser().bonusPoints = userRefreshBeanBaseResponse.data.bonusPoints;
                            getUser().userGrade = userRefreshBeanBaseResponse.data.userGrade;
                            tv_fans.setText("粉丝:" + getUser().fansCount);
                            tv_focus.setText("关注:" + getUser().followCount);
                            tv_score.setText("积分 " + getUser().bonusPoints);
                            tv_lv.setText(Config.getLvName(getUser().userGrade));
                            // Server flags can only turn the dots on; hiding them is left to the
                            // stored per-user counters on the next refresh.
                            if (userRefreshBeanBaseResponse.data.hasNewFans > 0) {
                                red_dot_fans.setVisibility(View.VISIBLE);
                            }
                            if (userRefreshBeanBaseResponse.data.hasNewMsg > 0) {
                                red_dot_msg.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Shown as a long toast carrying the server's msg text.
                        Toast.makeText(getContext(), userRefreshBeanBaseResponse.msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            // The logged-out state resets every field, including the dots and edit icon, so no
            // previous user's data stays on screen after logout.
            sdv_header.setImageResource(R.mipmap.default_header);
            tv_nickname.setText("登录");
            tv_fans.setText("粉丝:0");
            tv_focus.setText("关注:0");
            red_dot_fans.setVisibility(View.INVISIBLE);
            red_dot_msg.setVisibility(View.INVISIBLE);
            img_lv_icon.setVisibility(View.INVISIBLE);
            tv_score.setText("积分 0");
            tv_lv.setText("");
            img_edit.setVisibility(View.GONE);
            red_dot_info.setVisibility(View.GONE);
        }
    }
}
