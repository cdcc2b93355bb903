/*
 * Hosts the test order screen. It has two MytestOrderFragment pages, type 1 for in-progress orders
 * and type 2 for completed ones, held in a ViewPager with an XTabLayout above them. onCreate must
 * call initData before initView, because the pager adapter, the tab titles and the offscreen limit
 * all come from the lists that initData fills. The tab listener and setupWithViewPager keep the
 * selected tab and the visible page in step.
 */
package com.dorraria.ykcs.business.mine.myorder.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.brarilin.framework.core.RootActivity
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.evaluation.view.adapter.BaseFragmentPagerAdapter
import com.dorraria.ykcs.business.mine.myorder.presenter.MytestOrderPresenter

class MytestOrderActivity : RootActivity<MytestOrderActivity, MytestOrderPresenter>() {

    private val mFragmentList: MutableList<Fragment> = ArrayList()
    private val mTabTitles = ArrayList<String>()

    override fun createPresenter() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_order)
        initData()
        initView()
    }

    private fun initData() {
        // List order sets the page index: type 1 is page 0 and type 2 is page 1, matching the
        // title order below.
        val mFragmentInProgress = MytestOrderFragment.newInstance(1)
        val mFragmentManySpecification= MytestOrderFragment.newInstance(2)
        mFragmentList.add(mFragmentInProgress)
        mFragmentList.add(mFragmentManySpecification)
        mTabTitles.add(getString(R.string.order_test_in_progress))
        mTabTitles.add(getString(R.string.order_test_complete))
    }

    private fun initView() {
        setTitle(R.string.order_test_title)
        val vpExam: ViewPager = findViewById(R.id.my_testorder_vp)
        // The limit equals the page count, 2 here, so the pager keeps both fragments alive instead
        // of destroying the one off screen.
        vpExam.offscreenPageLimit = mFragmentList.size
        val adapter: BaseFragmentPagerAdapter = BaseFragmentPagerAdapter(this, supportFragmentManager, mFragmentList)
        adapter.setTitleList(mTabTitles)
        vpExam.adapter = adapter
        // 添加tab
        for (tabContent in mTabTitles) {
            findViewById<XTabLayout>(R.id.my_testorder_xtab).addTab(findViewById<XTabLayout>(R.id.my_testorder_xtab).newTab().setTag(tabContent))
        }
        // getTabAt(0) is null only when no tabs were added, which happens when mTabTitles is
        // empty.
        if (findViewById<XTabLayout>(R.id.my_testorder_xtab).getTabAt(0) != null) {
            val tab = findViewById<XTabLayout>(R.id.my_testorder_xtab).getTabAt(0)
            tab!!.select()
        }
        // 关联viewPager和tab
        findViewById<XTabLayout>(R.id.my_testorder_xtab).setupWithViewPager(findViewById(R.id.my_testorder_vp))

        // tab.position is used directly as the page index, so tapping the second tab shows page 1,
        // the completed-orders fragment.
        findViewById<XTabLayout>(R.id.my_testorder_xtab).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                findViewById<ViewPager>(R.id.my_testorder_vp).currentItem = tab.position
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {}
        })
    }


}
