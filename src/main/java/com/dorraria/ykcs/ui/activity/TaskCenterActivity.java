/*
 * Task hall screen that loads the task list once when it is created and shows it in a vertical
 * RecyclerView. init attaches an adapter with an empty list, shows a progress dialog and starts
 * the request on the io scheduler. On the main thread a successful response refreshes the adapter,
 * and any other result or a failure shows a toast. Both outcomes dismiss the dialog.
 */
package com.dorraria.ykcs.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestBase;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.model.TaskSourceBean;
import com.dorraria.ykcs.ui.adapter.TaskCenterAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 任务大厅
 */
public class TaskCenterActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created with an empty list in init and filled only by the successful response in onNext.
     */
    TaskCenterAdapter mAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_task_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setTitle("任务大厅");
        // Starting with an empty list lets the RecyclerView have its adapter and layout manager
        // before any data arrives.
        mAdapter = new TaskCenterAdapter(this, new ArrayList<TaskSourceBean>());
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // Stays up until onNext or onError dismisses it.
        DialogProgress.show(this);
        getTaskList();
    }

    private void getTaskList() {
        // A new RequestBase is sent; the network call runs on io and the callbacks run on the main
        // thread.
        ApiService.getInstance().getTaskList(new RequestBase()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ArrayList<TaskSourceBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogProgress.dismiss();
                        // Shows the throwable's own message.
                        Toast.makeText(TaskCenterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<TaskSourceBean>> response) {
                        DialogProgress.dismiss();
                        // Any result other than RESULT_SUCCEED shows the server's msg, and the
                        // list stays as it was.
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            mAdapter.refresh(response.data);
                        } else {
                            Toast.makeText(TaskCenterActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

}
