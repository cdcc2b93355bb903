/*
 * Hosts one test as a fragment, chosen by the "type" string in the launching intent's "bundle"
 * extra, and sets a matching title. onCreate runs initData, which creates and adds the fragment,
 * then initView, then registers a call-state listener. onDestroy releases media playback and
 * unregisters that listener. Back presses from the system or the title bar's left button go only
 * to the callback set through setOnBackListen.
 */
package com.dorraria.ykcs.business.test.view

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.brarilin.framework.core.RootActivity
import com.dorraria.ykcs.R
import com.dorraria.ykcs.business.test.bean.TestSubjectBean
import com.dorraria.ykcs.business.test.presenter.TestPresenter
import com.dorraria.ykcs.common.expand.MediaPlayManager

class TestActivity : RootActivity<TestActivity, TestPresenter>() {

    override fun createPresenter() {

    }

    /**
     * Holds the subject data passed to whichever fragment is created; if it is null, no fragment
     * is created.
     */
    private var parcelable = null as TestSubjectBean?

    private lateinit var mBackListen: () -> Unit

    private lateinit var mCallListen: () -> Unit

    private lateinit var mMyPhoneStateListener: MyPhoneStateListener

    private lateinit var mTelephonyManager: TelephonyManager
    private var mLanguageId = ""

    var mType = ""
    private var currentCheckedFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        initData()
        initView()
        initTelephoneListener()
    }


    private fun initTelephoneListener() {
        mTelephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        mMyPhoneStateListener = MyPhoneStateListener()
        mTelephonyManager.listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)

    }

    /**
     * Receives call-state changes while registered; the override here only passes them on to the
     * base class.
     */
    private inner class MyPhoneStateListener : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
        }


    }

    private fun initData() {
        val bundle = intent.getBundleExtra("bundle")
        mType = bundle.getString("type")
        mLanguageId = bundle.getString("languageId")
        parcelable = bundle.getParcelable<TestSubjectBean>("TestSubjectBean")
        // LIFE and BUSSINESS share one fragment class and tell it apart by the type passed in,
        // while LISTEN gets no type. Any other type leaves currentCheckedFragment null, so
        // showFragment commits an empty transaction and the container stays empty.
        when (mType) {
            "LIFE" -> {
                setTitle(getString(R.string.life_title))
                parcelable?.let {
                    currentCheckedFragment = LifeAndBusinessFragment.newInstance(it, mType, mLanguageId)
                }
            }
            "BUSSINESS" -> {
                setTitle(getString(R.string.bussiness_title))
                parcelable?.let {
                    currentCheckedFragment = LifeAndBusinessFragment.newInstance(it, mType, mLanguageId)
                }
            }
            "LISTEN" -> {
                setTitle(getString(R.string.listen_title))
                parcelable?.let {
                    currentCheckedFragment = ListenTestFragment.newInstance(it, mLanguageId)
                }
            }
            "WARMUP" -> {
                setTitle(getString(R.string.warmup_title))
                parcelable?.let {
                    currentCheckedFragment = WarmTestFragment.newInstance(it, mType, mLanguageId)
                }
            }
        }
        showFragment()
    }

    private fun initView() {
        titleViews.left_container.setOnClickListener {
            onBackPressed()
        }
    }

    private fun hideFragment() {
        supportFragmentManager.beginTransaction().commit()
    }

    private fun showFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        currentCheckedFragment?.let {
            // A fragment already added is only shown again, so repeat calls do not add a second
            // copy. A new fragment is added under its simple class name as tag.
            if (it.isAdded) {
                transaction.show(it)
            } else {
                transaction.add(R.id.test_fragment_container, it, it.javaClass.simpleName)
            }
        }
        transaction.commit()
    }

    /**
     * The hosted fragment registers here what a back press should do.
     */
    fun setOnBackListen(back: () -> Unit) {

        mBackListen = back
    }

    /**
     * Does not call super, so the activity closes only if the callback finishes it. mBackListen is
     * lateinit and must be set before the first back press.
     */
    override fun onBackPressed() {

        mBackListen.invoke()
    }

    fun setCallListen(call: () -> Unit) {
        mCallListen = call
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player so playback started by a fragment does not outlive the
        // screen.
        MediaPlayManager.releasePlay()
        // LISTEN_NONE on the same listener instance registered in initTelephoneListener ends its
        // call-state updates.
        mTelephonyManager.listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

}
