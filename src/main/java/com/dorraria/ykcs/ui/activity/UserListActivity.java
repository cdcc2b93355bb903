/*
 * Shows a paged list of either the user's fans or the accounts the user follows, chosen by the
 * "viewType" intent extra. ListController owns paging and pull-to-refresh and calls onLoadData
 * with a Pager; the response page is handed back through onRefreshUI. The list reloads on every
 * onResume, and tapping a row opens that user's profile page.
 */
package com.dorraria.ykcs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestCommonList;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.FansUserBean;
import com.dorraria.ykcs.ui.adapter.UserListAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.ui.base.BaseRecyclerViewAdapter;
import com.dorraria.ykcs.utils.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.utils.SPUtils;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserListActivity extends BaseActivity implements ListController.Callback {
    @BindView(R.id.swipyRefresh)
    SwipyRefreshLayout swipyRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    UserListAdapter mAdapter;
    /**
     * Drives the refresh layout and adapter and asks this activity for each page through the
     * Callback interface.
     */
    ListController<FansUserBean> listController;
    /**
     * One of the VIEW_TYPE constants; any other value, including the default 0, makes onLoadData
     * send no request.
     */
    private int viewType;
    private Subscription mSubscription;

    public static final int VIEW_TYPE_MY_FANS = 1;
    public static final int VIEW_TYPE_MY_FOLLOW = 2;

    @Override
    public int getContentViewId() {
        return R.layout.v3_common_list_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        viewType = getIntent().getIntExtra("viewType", 0);
        setTitle(getIntent().getStringExtra("title"));
        mAdapter = new UserListAdapter(this, new ArrayList<FansUserBean>());

        listController = new ListController<>(this, swipyRefresh, recyclerView, mAdapter);
        listController.setCallback(this);

        // Shown before the first load; onLoadData's callbacks dismiss it.
        DialogProgress.show(this);

        mAdapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                FansUserBean fansUserBean = mAdapter.getItem(position);
                // Passes the row's userId so the profile page can load that user.
                startActivity(new Intent(UserListActivity.this, UserIndexActivity.class).putExtra("userId", fansUserBean.userId));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the list on first display and whenever the user returns
        // from a profile page.
        listController.initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still in flight so its callbacks do not touch the views after
        // destruction.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadData(Pager pager) {
        Observable<BaseResponse<ArrayList<FansUserBean>>> observable = null;
        switch (viewType) {
            case VIEW_TYPE_MY_FANS:// 我的粉丝
                observable = ApiService.getInstance().getMyFans(new RequestCommonList(pager.pageNumber, pager.pageSize));
                break;
            case VIEW_TYPE_MY_FOLLOW:
                observable = ApiService.getInstance().getMyFollows(new RequestCommonList(pager.pageNumber, pager.pageSize));
                break;
        }

        if (observable != null) {
            // Only the latest request is kept; an older page still loading is unsubscribed, so its
            // response is never applied.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            mSubscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResponse<ArrayList<FansUserBean>>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogProgress.dismiss();
                            swipyRefresh.setRefreshing(false);
                            Toast.makeText(UserListActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BaseResponse<ArrayList<FansUserBean>> response) {
                            DialogProgress.dismiss();
                            swipyRefresh.setRefreshing(false);
                            if (response.result == BaseResponse.RESULT_SUCCEED) {
                                listController.onRefreshUI(response.data);
                                // Opening the fans list successfully clears the per-user
                                // "gotNewFans" flag kept in shared preferences.
                                if (viewType == VIEW_TYPE_MY_FANS) {
                                    // 去除new标记
                                    SPUtils.remove(UserListActivity.this, "gotNewFans" + getLoginUser().userId);
                                }
                            } else {
                                Toast.makeText(UserListActivity.this, response.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }
}
