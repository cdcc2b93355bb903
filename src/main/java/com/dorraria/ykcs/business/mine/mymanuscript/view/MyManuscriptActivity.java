/*
 * Shows the manuscript list. createPresenter builds a plain presenter, and onCreate sets the
 * layout and binds the recycler and refresh views; onCreate itself requests no page. Each call to
 * showMyManuscriptList from the presenter checks the adapter. The first call builds it over the
 * presenter's list and wires pull-to-refresh and load-more; later calls only notify it.
 */
package com.dorraria.ykcs.business.mine.mymanuscript.view;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarilin.framework.core.BaseListActivity;
import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.mymanuscript.bean.MyManuscriptBean;
import com.dorraria.ykcs.business.mine.mymanuscript.presenter.MyManuscriptPresenter;

public class MyManuscriptActivity extends BaseListActivity<MyManuscriptActivity, MyManuscriptPresenter, MyManuscriptBean> {

    @BindView(R.id.my_manuscript_vrv)
    VRecyclerView mMyManuscriptVrv;

    @BindView(R.id.my_manuscript_srl)
    SmartRefreshLayout mMyManuscriptSrl;

    /**
     * Null until the first list display; that null check chooses between full setup and a plain
     * notify.
     */
    private MyManuscriptAdapter mMyManuscriptAdapter;

    @Override
    protected void createPresenter() {
        mPresenter = new MyManuscriptPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_manuscript);
        // Binds both annotated views; this must follow setContentView and precede
        // showMyManuscriptList, which uses both.
        ButterKnife.bind(this);
    }

    public void showMyManuscriptList() {
        if (mMyManuscriptAdapter == null) {
            // Wraps the presenter's list itself, so pages it adds show after a notify.
            mMyManuscriptAdapter = new MyManuscriptAdapter(R.layout.item_personal_my_apprise, mPresenter.list);
            // Attached only on the first display, so it is registered once. Load-more asks for the
            // next page, and refresh restarts the list.
            mMyManuscriptSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    mPresenter.loadData(false);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    mPresenter.refresh();
                }
            });
            mMyManuscriptVrv.setAdapter(mMyManuscriptAdapter);
        } else {
            // Later loads only redraw, because the adapter already holds the same list.
            mMyManuscriptAdapter.notifyDataSetChanged();
        }
    }
}
