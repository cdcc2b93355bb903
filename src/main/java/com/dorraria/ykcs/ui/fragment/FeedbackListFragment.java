/*
 * Shows a paged list of feedback entries with swipe refresh, leaving the paging itself to
 * ListController. On view creation it builds an empty adapter, hands it and the views to a
 * ListController with this fragment as callback, shows the progress dialog and calls initData.
 * onLoadData, the callback method, receives a Pager and sends its page number and size to the
 * server. The answer arrives on the main thread, where the dialog and refresh spinner are closed
 * and the entries go to onRefreshUI, or an error message is shown. The latest request is kept so
 * that onDestroyView can drop it.
 */
package com.dorraria.ykcs.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.FeedbackBean;
import com.dorraria.ykcs.ui.adapter.FeedbackAdapter;
import com.dorraria.ykcs.ui.base.BaseFragment;
import com.dorraria.ykcs.utils.ListController;
import com.dorraria.ykcs.utils.Pager;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackListFragment extends BaseFragment implements ListController.Callback {
    public static String Tag = "FeedbackListFragment";
    ListController<FeedbackBean> listController;
    FeedbackAdapter mAdapter;
    @BindView(R.id.swipyRefresh)
    SwipyRefreshLayout swipyRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Only the most recent load is kept. A new onLoadData call overwrites this field without
     * cancelling an earlier request.
     */
    Subscription subscription;

    @Override
    public int getContentViewId() {
        return R.layout.common_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new FeedbackAdapter(getContext(), new ArrayList<FeedbackBean>());
        listController = new ListController<FeedbackBean>(getActivity(), swipyRefresh, recyclerView, mAdapter);
        listController.setCallback(this);
        // This dialog is closed only in the callbacks of the request that onLoadData starts.
        DialogProgress.show(getContext());
        listController.initData();
    }

    @Override
    public void onLoadData(Pager pager) {
        // The spinner is turned on for every load, and both the success and the error callback
        // turn it off again.
        swipyRefresh.setRefreshing(true);
        Map<String, Object> maps = ApiService.getDefaultPostValues();
        // The Pager's values go to the server unchanged as "pageNum" and "pageSize".
        maps.put("pageNum", pager.pageNumber);
        maps.put("pageSize", pager.pageSize);
        subscription = ApiService.getInstance().getFeedbackList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<FeedbackBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        swipyRefresh.setRefreshing(false);
                        Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<FeedbackBean>> baseResponse) {
                        DialogProgress.dismiss();
                        swipyRefresh.setRefreshing(false);
                        // A reply the server marks as failed shows its msg and leaves the list as
                        // it was, without calling onRefreshUI.
                        if (baseResponse.result == BaseResponse.RESULT_SUCCEED) {
                            listController.onRefreshUI(baseResponse.data);
                        } else {
                            Toast.makeText(getContext(), baseResponse.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late answer from reaching swipyRefresh and the adapter once the
        // views are unbound.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
