/*
 * Shows one page of exam orders, either in-progress or completed. The "Type" argument from
 * newInstance decides the status filter sent to the presenter and whether tapping a row opens the
 * rating screen. SmartRefreshLayout's refresh and load-more callbacks start presenter loads. Every
 * lazy resume also triggers a refresh. When a page arrives, the presenter calls loadListSuc, which
 * redraws MyTestOrderAdapter, whose data is mPresenter.list. onCreate reads mType before calling
 * super.onCreate, so the value is set before any later step uses it.
 */
package com.dorraria.ykcs.business.mine.myorder.view

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarilin.framework.core.BaseListFragment
import com.brarilin.framework.utils.LogUtils
import com.brarilin.framework.widget.VRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.evaluation.view.NewSpeakingTestRateActivity
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean
import com.dorraria.ykcs.business.mine.myorder.presenter.MytestOrderFragmentPresenter
import com.dorraria.ykcs.business.mine.myorder.view.adapter.MyTestOrderAdapter

class MytestOrderFragment : BaseListFragment<MytestOrderFragment, MytestOrderFragmentPresenter, MyOrderBean>() {
    private var mType = 0
    private lateinit var myOrderVrv: VRecyclerView
    private lateinit var myTestOrderAdapter: MyTestOrderAdapter

    override fun createPresenter() {
        // The presenter receives mType, which stays 0 when no arguments were supplied.
        mPresenter = MytestOrderFragmentPresenter(mType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            // Bundle.getInt returns 0 when "Type" is absent.
            mType = it.getInt("Type")
        }
        super.onCreate(savedInstanceState)
    }
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        setContentView(R.layout.my_test_order_fb)
        initView()
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
        // Every lazy resume triggers a refresh through refresh_layout.autoRefresh(), so the list reloads
        // each time the page is shown.
        refresh_layout.autoRefresh()
    }

    private fun initView() {
        // refresh_layout must be assigned here before initRecycleView attaches its listener and
        // onResumeLazy calls autoRefresh on it.
        refresh_layout = findViewById(R.id.my_order_srl) as SmartRefreshLayout
        myOrderVrv = findViewById(R.id.my_order_vrv) as VRecyclerView
        when(mType){
           1-> {
               // Type 1 filters by status "2". The status is set before the adapter exists and
               // before the first autoRefresh, so the first request already carries it.
               mPresenter.setStatus("2")
               myTestOrderAdapter = MyTestOrderAdapter(R.layout.item_my_testorder, mPresenter.list,mType)
               myTestOrderAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                   override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                       val myOrderBean = myTestOrderAdapter.data[position]
                       val bundle = Bundle()
                       // The rating screen receives the order's paperId under "serverId" and its
                       // serverId under "taskId".
                       bundle.putString("serverId",myOrderBean.paperId)
                       bundle.putString("taskId",myOrderBean.serverId)
                       goActivity(NewSpeakingTestRateActivity::class.java,bundle,false)

                   }

               }
           }
           // Type 2 filters by status "3" and sets no item click listener, so completed rows open
           // nothing.
           2->{mPresenter.setStatus("3")
               myTestOrderAdapter = MyTestOrderAdapter(R.layout.item_my_testorder, mPresenter.list,mType)}
            else ->{}
        }

        initRecycleView()
    }


    private fun initRecycleView() {
        // Both gestures go through the presenter. Pull-up calls loadData(false) and pull-down
        // calls refresh(). Results come back through onPageLoadSuc, which calls loadListSuc.
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadData(false)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.refresh()
            }
        })
        // myTestOrderAdapter is set only in the type 1 and 2 branches above, so this line needs
        // one of those types.
        myOrderVrv.adapter = myTestOrderAdapter
    }


    fun loadListSuc() {
        // This runs for each successful page load, reached from the presenter's onPageLoadSuc.
        removePreviewLayout()
        myTestOrderAdapter.notifyDataSetChanged()
    }


    override fun refresh() {
        super.refresh()
        // After the base refresh, the presenter reload is called as well, the same call that the
        // pull-down gesture makes.
        mPresenter.refresh()
        LogUtils.d("refresh", "refresh")

    }

    companion object {


        /**
         * The type is stored in the fragment's arguments under "Type", the key that onCreate
         * reads. This keeps the value available when the system re-creates the fragment.
         */
        fun newInstance(type:Int): MytestOrderFragment {
            val fragment = MytestOrderFragment()
            val bundle = Bundle()
            bundle.putInt("Type", type)
            fragment.arguments = bundle
            return fragment
        }
    }


}
