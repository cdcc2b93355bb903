/*
 * Hosts two pager tabs, the egg draw and GetTelMoneyFragment, under a header that shows the stored
 * coin balance. Init puts both fragments into mList, which MyPagerAdapter serves by position with
 * each fragment's mTitle as the tab label, and registers UpDataGoldReceiver for UPDATAGOLD.
 * LotteryFragment saves a new balance and then sends that broadcast, and the receiver re-reads the
 * balance from SPManage into the header. onDestroy unregisters the receiver and clears the static
 * pager reference.
 */
package com.dorraria.ykcs.ui.treasure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TreasureActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Broadcast action sent by LotteryFragment after a successful draw; UpDataGoldReceiver matches
	 * it without regard to case.
	 */
	public static String UPDATAGOLD="com.dorraria.ykcs.updatagold";
	private PagerSlidingTabStrip mTabs;
	private List<BaseFragment> mList;
	/**
	 * Static field: it holds this activity's ViewPager until the activity is destroyed, when
	 * onDestroy clears it.
	 */
	public static ViewPager mViewpager;
	private TextView myTreasure;
	private UpDataGoldReceiver mUpDataGoldReceiver = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treasureactivity);

		Init();

	}

	private void Init() {

		findViewById(R.id.ib_treasureactivity_back).setOnClickListener(this);
		findViewById(R.id.tv_treasureactivity_record)
				.setOnClickListener(this);
		this.myTreasure=(TextView)findViewById(R.id.tv_treasureactivity_mytreasure);
		
		myTreasure.setText(SPManage.getUserTreasure(this));
		
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_treasureactivity);
		mViewpager = (ViewPager) findViewById(R.id.vp_treasureactivity);
		mList = new ArrayList<BaseFragment>();


		LotteryFragment nLotteryFragment = LotteryFragment
				.newInstance(getResources().getString(R.string.lottery));
		
		GetTelMoneyFragment getTelMoneyFragment = GetTelMoneyFragment
				.newInstance(getResources().getString(
						R.string.get_tel_money_title));
		
		mList.add(nLotteryFragment);
		mList.add(getTelMoneyFragment);

		MyPagerAdapter mAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewpager.setAdapter(mAdapter);
		// A limit of 3 is more than the two pages, so neither fragment is destroyed when it is off
		// screen.
		mViewpager.setOffscreenPageLimit(3);

		// Converts 18sp to pixels using the font scale: a scaled density of 2 gives 36 px.
		int textSizePx = (int) TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_SP, 18, getResources()
				.getDisplayMetrics());
				
		mTabs.setTextSize(textSizePx);
		mTabs.setViewPager(mViewpager);
		
	
		IntentFilter myIntentFilter = new IntentFilter(); 
		   myIntentFilter.addAction(UPDATAGOLD); 
		   mUpDataGoldReceiver = new UpDataGoldReceiver();
		   // Paired with unregisterReceiver in onDestroy, so the receiver does not outlive this
		   // activity.
		   this.registerReceiver(mUpDataGoldReceiver, myIntentFilter); 
	
	}
	
	class UpDataGoldReceiver extends BroadcastReceiver {  
         
        @Override  
        public void onReceive(Context arg0, Intent arg1) {  
        	
            if (arg1.getAction().equalsIgnoreCase(UPDATAGOLD)){ 
                myTreasure.setText(SPManage.getUserTreasure(TreasureActivity.this));
            }  
       }  
 	}  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mUpDataGoldReceiver!=null){
		this.unregisterReceiver(mUpDataGoldReceiver); 
		}
		// The static field is cleared only when it still holds this activity's pager, so a pager
		// set by a newer TreasureActivity instance is kept.
		if (mViewpager != null && mViewpager == findViewById(R.id.vp_treasureactivity)) {
			mViewpager = null;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_treasureactivity_back:
			finish();
			break;
		case R.id.tv_treasureactivity_record:
			startActivity(new Intent(this,GainGoldCoinRecordActivity.class));
			break;

		default:
			break;
		}

	}

	
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Positions follow mList order: 0 is the lottery tab and 1 is GetTelMoneyFragment.
			return mList.get(arg0);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mList.get(position).mTitle;
		}
	}

	
}
