/*
 * Hosts a three-tab task screen where radio buttons swap a child fragment into frly_taskcontent,
 * and mCurrentPosition records which one is shown so a repeat click on the same tab does nothing.
 * The right tab depends on the user type: customers and unbound third-party users are sent to a
 * login or binding screen with request code 11, and onActivityResult either opens the tab or
 * re-checks the previous button. Two receivers registered in onCreateView and unregistered in
 * onDestroyView let broadcasts leave the right tab and toggle a red badge. A background request
 * fills the static mTaskSeachOut, which onDestroy clears so a later view fetches it again.
 */
package com.dorraria.ykcs.ui.task;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.TaskSeachBean;
import com.dorraria.ykcs.http.apibean.TaskSeachOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.BaseFragment;

public class TaskFragment extends BaseFragment implements View.OnClickListener {

	public static final String OUTMYTASK = "com.dorraria.ykcs.ui.task.outmytask";

	/**
	 * Holds TASK, COMTASK or MYTASK; it starts at 0, which matches TASK because onCreateView shows
	 * the gold task fragment first.
	 */
	private int mCurrentPosition;// 当前page位置
	private final int TASK = 0;
	private final int COMTASK = 1;
	private final int MYTASK = 2;// page
	private RadioButton mRb_Left;
	private RadioButton mRb_Center;
	private RadioButton mRb_Right;
	private GoldTaskFragemnt mGoldTaskFragemnt;
	private CompleteGoldTaskFragment mCompleteGoldTaskFragment;
	private CompleteGoldTaskFragment mMyCompleteGoldTaskFragment;
	private OutMyTaskReceiver mOutMyTaskReceiver = null;
	private NewCommentReceiver mNewCommentReceiver = null;
	private ImageView mDot_Red;
	public static TaskSeachOut	mTaskSeachOut;

	@SuppressLint("Recycle")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.task_fragment, null);
		mRb_Left = (RadioButton) view.findViewById(R.id.rb_taskfragemnt_left);
		mRb_Left.setOnClickListener(this);
		mRb_Center = (RadioButton) view.findViewById(R.id.rb_taskfragemnt_centre);
		mRb_Center.setOnClickListener(this);
		mRb_Right = (RadioButton) view.findViewById(R.id.rb_taskfragemnt_right);
		mRb_Right.setOnClickListener(this);

		mGoldTaskFragemnt = new GoldTaskFragemnt();
		// The same CompleteGoldTaskFragment class backs both the centre and right tabs, told apart
		// only by the argument passed to newInstance.
		mCompleteGoldTaskFragment = CompleteGoldTaskFragment.newInstance("1");
		mMyCompleteGoldTaskFragment = CompleteGoldTaskFragment
				.newInstance("2");

		// 设置显示界面
		getFragmentManager().beginTransaction()
				.replace(R.id.frly_taskcontent, mGoldTaskFragemnt)
				.commitAllowingStateLoss();

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(OUTMYTASK);
		mOutMyTaskReceiver = new OutMyTaskReceiver();
		// Registered on the host activity rather than the fragment, so onDestroyView has to
		// unregister it; each onCreateView registers a new pair.
		mActivity.registerReceiver(mOutMyTaskReceiver, myIntentFilter);
		
		mDot_Red = (ImageView) view.findViewById(R.id.view_task_badgeview);
		// The badge's starting state comes from the stored comment count; after that,
		// NewCommentReceiver is the code here that changes it.
		if(SPManage.getNewCommentCount(mActivity) > 0){
			mDot_Red.setVisibility(View.VISIBLE);
		}else{
			mDot_Red.setVisibility(View.INVISIBLE);
		}
		IntentFilter nNewCommentIF = new IntentFilter();
		nNewCommentIF.addAction("com.dorraria.ykcs.ui.task.newcomment");
		mNewCommentReceiver = new NewCommentReceiver();
		mActivity.registerReceiver(mNewCommentReceiver, nNewCommentIF);
		
		// The list is static and shared, so it is fetched only while no earlier view has loaded
		// it.
		if (null == mTaskSeachOut) {
			TaskSeachListTask mTaskSeachListTask = new TaskSeachListTask();
			mTaskSeachListTask.execute("");
		}
		return view;
	}
	
	
	/**
	 * Fetches the task search list in the background and, on success, prepends an entry with an
	 * empty screenid labelled with the task_seachall string.
	 */
	class TaskSeachListTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on a worker thread and writes the shared static field only for a reply that
			// carries the list, so onPostExecute reads the same object.
			TaskSeachOut nTaskSeachOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_GETLANGUAGELIST),
					"", TaskSeachOut.class, mActivity);
			// A null reply, data or infoList counts as failure and leaves mTaskSeachOut as it was.
			if (null == nTaskSeachOut || null == nTaskSeachOut.data
					|| null == nTaskSeachOut.data.infoList) {
				return false;
			} else {
				mTaskSeachOut = nTaskSeachOut;
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result && null != mTaskSeachOut) {
				TaskSeachBean bean = new TaskSeachBean();
				bean.screenid = "";
				bean.screen = mActivity.getResources().getString(R.string.task_seachall);
				// Inserting at index 0 pushes the server entries down by one, so a three-entry
				// list becomes four with this entry first.
				mTaskSeachOut.data.infoList.add(0, bean);
			}
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mTaskSeachOut = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each receiver is unregistered only if it was created, so a view whose onCreateView did
		// not reach the registration does not unregister a missing receiver.
		if (mOutMyTaskReceiver != null) {
			mActivity.unregisterReceiver(mOutMyTaskReceiver);
		}
		if (mNewCommentReceiver != null) {
			mActivity.unregisterReceiver(mNewCommentReceiver);
		}
	}

	/**
	 * 我的接单判断是否登录
	 */
	private void MyTaskisLoginAction() {
		// Request code 11 ties both redirects to onActivityResult; mCurrentPosition is left
		// unchanged here so the earlier tab can be restored if the user returns still
		// unauthorised.
		BaseActivity.UserType useType = getUserType();
		if (useType == BaseActivity.UserType.CUSTOMER) {
			Intent loginintent = new Intent(mActivity, LoginActivity.class);
			startActivityForResult(loginintent, 11);
		} else if (useType == BaseActivity.UserType.UNBIND_3P) {
			Intent loginintent = new Intent(mActivity,
					RegisterBindActivity.class);
			startActivityForResult(loginintent, 11);
		} else if (useType == BaseActivity.UserType.TRANSLATOR
				|| useType == BaseActivity.UserType.BIND_3P) {
			// Only translators and bound third-party users reach the right tab; any other user
			// type leaves the screen as it was.
			if (mCurrentPosition != MYTASK) {
				getFragmentManager().beginTransaction()
						.replace(R.id.frly_taskcontent, mMyCompleteGoldTaskFragment)
						.commitAllowingStateLoss();
				mCurrentPosition = MYTASK;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			BaseActivity.UserType useType = getUserType();
			if (useType == BaseActivity.UserType.TRANSLATOR || useType == BaseActivity.UserType.BIND_3P) {
				getFragmentManager().beginTransaction()
						.replace(R.id.frly_taskcontent, mMyCompleteGoldTaskFragment)
						.commitAllowingStateLoss();
				mCurrentPosition = MYTASK;
			} else {
				// The click already checked the right radio button, so the previous one is checked
				// again; any position other than TASK is treated as the centre tab.
				if (mCurrentPosition == TASK) {
					mRb_Left.setChecked(true);
				} else {
					mRb_Center.setChecked(true);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_taskfragemnt_left:
			if (mCurrentPosition != TASK) {
				getFragmentManager().beginTransaction()
						.replace(R.id.frly_taskcontent, mGoldTaskFragemnt)
						.commitAllowingStateLoss();
				mCurrentPosition = TASK;
			}
			break;
		case R.id.rb_taskfragemnt_centre:
			if (mCurrentPosition != COMTASK) {
				getFragmentManager().beginTransaction()
						.replace(R.id.frly_taskcontent, mCompleteGoldTaskFragment)
						.commitAllowingStateLoss();
				mCurrentPosition = COMTASK;
			}
			break;
		case R.id.rb_taskfragemnt_right:
			// Switching to the right tab is handed to MyTaskisLoginAction because it depends on
			// the user type.
			MyTaskisLoginAction();
			break;
		default:
			break;
		}
	}

	/**
	 * 外部进入到任务界面
	 */
	class OutMyTaskReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// For an ordered broadcast this stops it from reaching lower-priority receivers.
			abortBroadcast();
			if (intent.getAction().equalsIgnoreCase(OUTMYTASK)) {
				// Acts only while the right tab is selected; performClick runs onClick, which
				// swaps in the gold task fragment and sets mCurrentPosition to TASK.
				if (mRb_Right.isChecked()) {
					mRb_Left.performClick();
				}
			}
		}
	}
	
	class NewCommentReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("com.dorraria.ykcs.ui.task.newcomment")){
				// A missing isShow extra defaults to false and hides the badge.
				boolean isShow = intent.getBooleanExtra("isShow", false);
				if(isShow){
					mDot_Red.setVisibility(View.VISIBLE);
				}else{
					mDot_Red.setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}
}
