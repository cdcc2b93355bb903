/*
 * Profile page for another user, whose id comes from the intent extra "userId". When the id is
 * non-empty, init builds two VideoInfoListFragment pages for that id under fixed tabs and wires
 * the follow button, which stays hidden at first. onResume reloads the profile each time. That
 * load fills the header, nickname, counts and level and sets isFollow, fansCount and followCount.
 * follow() reads isFollow to pick the follow or unfollow request. After a success it flips
 * isFollow, adjusts fansCount and the logged-in user's followCount, and redraws the counts.
 */
package com.dorraria.ykcs.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestFans;
import com.dorraria.ykcs.http.request.RequestOtherUserInfo;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.OtherUserInfoBean;
import com.dorraria.ykcs.ui.adapter.FragmentAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.fragment.VideoInfoListFragment;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserIndexActivity extends BaseActivity {


    @Override
    public int getContentViewId() {
        return R.layout.activity_user_index;
    }

    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.tv_lv)
    TextView tv_lv;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_fans)
    TextView tv_fans;

    /**
     * Hidden until the first successful profile load, so it can't be tapped before isFollow
     * reflects the server.
     */
    @BindView(R.id.btn_focus)
    Button btn_focus;

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    FragmentAdapter mFragmentAdapter;


    /**
     * Set from the server's integer flag (greater than zero means following) and flipped locally
     * after each successful toggle.
     */
    private boolean isFollow;
    /**
     * The viewed user's fans count. A toggle changes only this one of the two counts.
     */
    private int fansCount;
    /**
     * How many users the viewed user follows; follow() leaves it unchanged.
     */
    private int followCount;
    /**
     * Used by both fragments, the profile request and the follow requests.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setTitle("Ta的主页");
        userId = getIntent().getStringExtra("userId");
        // With an empty id no pages are built and no click listener is set, but onResume still
        // sends the profile request.
        if (!TextUtils.isEmpty(userId)) {
            VideoInfoListFragment fragmentLeft = new VideoInfoListFragment();
            Bundle leftBundle = new Bundle();
            // Each fragment gets the same userId and a different viewType, which selects the list
            // it shows.
            leftBundle.putInt("viewType", VideoInfoListFragment.VIEW_TYPE_OTHER_TRANSLATE);
            leftBundle.putString("userId", userId);
            fragmentLeft.setArguments(leftBundle);

            VideoInfoListFragment fragmentRight = new VideoInfoListFragment();
            Bundle rightBundle = new Bundle();
            rightBundle.putInt("viewType", VideoInfoListFragment.VIEW_TYPE_OTHER_VOICE);
            rightBundle.putString("userId", userId);
            fragmentRight.setArguments(rightBundle);

            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(fragmentLeft);
            fragmentList.add(fragmentRight);
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(mFragmentAdapter);
            tabs.setupWithViewPager(viewPager);

            // setupWithViewPager builds tabs from the adapter; they are replaced with two fixed
            // titles, which still pair with the fragments by position: the first tab is 字幕 and the
            // second is 配音.
            tabs.removeAllTabs();
            tabs.addTab(tabs.newTab().setText("字幕"));
            tabs.addTab(tabs.newTab().setText("配音"));

            // INVISIBLE keeps the button's layout space, so the header doesn't shift when it
            // appears.
            btn_focus.setVisibility(View.INVISIBLE);
            btn_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    follow();
                }
            });
        }

    }


    @Override
    protected void onResume() {
        // Reloading on every resume brings the follow state and counts up to date after returning
        // from another screen, such as login.
        super.onResume();
        getUserInfo();
    }

    private void getUserInfo() {
        ApiService.getInstance().getOtherUserTranslate(new RequestOtherUserInfo(userId, 1, 1))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<OtherUserInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(UserIndexActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<OtherUserInfoBean> response) {
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            // The image is set only when a URL is present; otherwise the view
                            // keeps whatever it already shows.
                            if (!TextUtils.isEmpty(response.data.headPhoto)) {
                                sdv_header.setImageURI(response.data.headPhoto);
                            }
                            tv_nickname.setText(response.data.nickName);
                            isFollow = response.data.isFollow > 0;
                            fansCount = response.data.fansCount;
                            followCount = response.data.followCount;
                            // For example, followCount 12 and fansCount 30 show "关注:12   |
                            // 粉丝:30".
                            tv_fans.setText("关注:" + followCount + "   |   粉丝:" + fansCount);
                            btn_focus.setVisibility(View.VISIBLE);
                            btn_focus.setText(isFollow ? "-取消关注" : "+关注");
                            // The level label comes from Config.getLvName for the user's grade.
                            tv_lv.setText(Config.getLvName(response.data.userGrade));
                        } else {
                            Toast.makeText(UserIndexActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void follow() {
        // Without a login, a toast is shown and the login screen opens; returning triggers
        // onResume and a fresh profile load.
        if (hasLogin()) {
            // Compared with the logged-in user's id held by the application, so a user can't
            // follow their own profile.
            if (userId.equals(MApplication.mApplication.mVideoUserBean.userId)) {
                Toast.makeText(UserIndexActivity.this, "不能关注自己", Toast.LENGTH_SHORT).show();
                return;
            }
            // Shown before the request and dismissed in both onNext and onError.
            DialogProgress.show(UserIndexActivity.this);
            (isFollow ? ApiService.getInstance().cancelFollowSomeone(new RequestFans(userId))
                    : ApiService.getInstance().followSomeone(new RequestFans(userId)))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogProgress.dismiss();
                            Toast.makeText(UserIndexActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            DialogProgress.dismiss();
                            if (response.result == BaseResponse.RESULT_SUCCEED) {
                                // The state flips only after the server succeeds. For example,
                                // isFollow false and fansCount 30 become true and 31, the button
                                // reads "-取消关注" and the logged-in user's followCount goes up by
                                // one.
                                isFollow = !isFollow;
                                if (isFollow) {
                                    fansCount++;
                                    btn_focus.setText("-取消关注");
                                    getLoginUser().followCount++;
                                } else {
                                    fansCount--;
                                    btn_focus.setText("+关注");
                                    // The guard keeps the logged-in user's local following count
                                    // from going below zero.
                                    if (getLoginUser().followCount > 0) {
                                        getLoginUser().followCount--;
                                    }
                                }
                                // Redrawn with the updated fansCount and the viewed user's
                                // unchanged followCount.
                                tv_fans.setText("关注:" + followCount + "   |   粉丝:" + fansCount);
                            } else {
                                Toast.makeText(UserIndexActivity.this, response.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(UserIndexActivity.this, R.string.not_login_notice, Toast.LENGTH_SHORT).show();
            gotoActivity(LoginActivity.class);
        }
    }

}
