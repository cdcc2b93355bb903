/*
 * Fetches the list of phone-credit recharge options, shows each as a coloured button and posts a
 * recharge for the chosen option and the entered phone number. GetTelMoneyTask fills
 * mGetTelMoneyOut and then setRechargeList builds the buttons, so button positions match data.list
 * positions. onSwitchBG records the tapped button in mCurrent_Index. onClick and RechargMoneyTask
 * use that same index to read the option's goldNum, id and money. On success, the stored gold
 * total is updated, a confirmation alert is shown and a broadcast tells TreasureActivity to
 * refresh its gold.
 */
package com.dorraria.ykcs.ui.treasure;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.ClearEditText;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.custom.widget.RechargButton;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.GetTelMoneyOut;
import com.dorraria.ykcs.http.apibean.RechargMoneyOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.ErrorToast;
import com.dorraria.ykcs.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: GetTelMoneyFragment
 * @Description:话费充值
 *
 */
public class GetTelMoneyFragment extends BaseFragment implements View.OnClickListener{

	public static final String TAG_TITLE			= "com.dorraria.ykcs.ui.treasure.GetTelMoneyFragment.tag_title";
	
	private ClearEditText			mEt_Phone;			//手机号码
	private LinearLayout			mLLyt_Rechare;		//充值列表
	
	/**
	 * Last successful list response; onClick, onSwitchBG's callers and RechargMoneyTask all index
	 * data.list with mCurrent_Index, so it must be the list the current buttons were built from.
	 */
	private GetTelMoneyOut			mGetTelMoneyOut;
	
	/**
	 * Index of the selected button, or -1 when none is selected; it is used both for
	 * mListRechargBt and for data.list.
	 */
	private int						mCurrent_Index = -1;
	private List<RechargButton>		mListRechargBt;

	public static final GetTelMoneyFragment newInstance(String title) {
		GetTelMoneyFragment gtmf = new GetTelMoneyFragment();
        // mTitle is not declared here, so it is a field inherited from BaseFragment.
        gtmf.mTitle = title;
        return gtmf;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.get_tel_money_fragment, null);
		
		mEt_Phone = (ClearEditText) view.findViewById(R.id.ed_telmoneyfragment_phone);
		view.findViewById(R.id.rrly_telmoneyfragment_recharge).setOnClickListener(this);
		mLLyt_Rechare = (LinearLayout) view.findViewById(R.id.llyt_telmoneyfragment_recharge);
		
		// Filled by setRechargeList so that position i holds the button whose mIndex is i, which
		// lets onSwitchBG find the old selection by index.
		mListRechargBt = new ArrayList<RechargButton>();
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to the screen fetches the list again and
		// setRechargeList rebuilds the buttons from it.
		new GetTelMoneyTask().execute("");
	}
	
	/**
	 * 设置选中状态
	 * @Function: com.dorraria.ykcs.ui.treasure.GetTelMoneyFragment.onSwitchBG
	 *
	 * @param Rbtn
	 */
	private void onSwitchBG(RechargButton Rbtn) {
		// Tapping the button that is already selected changes nothing; there is no way to
		// deselect.
		if (Rbtn.mIndex != mCurrent_Index) {
			// 获得一个金币图标
            Drawable nDrawable_Gold = getResources().getDrawable(R.drawable.telmoney_gold);
            // 获得一个小三角的图标
            Drawable nDrawable_Select = getResources().getDrawable(R.drawable.telmoney_select);
            /// 这一步必须要做,否则不会显示.
            nDrawable_Gold.setBounds(0, 0, nDrawable_Gold.getMinimumWidth(), nDrawable_Gold.getMinimumHeight());
            nDrawable_Select.setBounds(0, 0, nDrawable_Select.getMinimumWidth(), nDrawable_Select.getMinimumHeight());
            
            // The pressed colour cycles by mIndex % 4 in the same order setRechargeList uses for
            // normal colours; for example, index 6 gives 6 % 4 = 2, a yellow pressed background.
            if ((Rbtn.mIndex % 4) == 0) {
				Rbtn.mTvText.setBackgroundResource(R.drawable.telmoney_green_prs);
			} else if ((Rbtn.mIndex % 4) == 1) {
				Rbtn.mTvText.setBackgroundResource(R.drawable.telmoney_blue_prs);
			} else if ((Rbtn.mIndex % 4) == 2) {
				Rbtn.mTvText.setBackgroundResource(R.drawable.telmoney_yellow_prs);
			} else if ((Rbtn.mIndex % 4) == 3) {
				Rbtn.mTvText.setBackgroundResource(R.drawable.telmoney_red_prs);
			}
            Rbtn.mTvText.setTextColor(Color.WHITE);
            
            // 设置图标
            Rbtn.mTvGold.setCompoundDrawables(nDrawable_Gold, null, nDrawable_Select, null);
            
            // Skipped on the first selection; otherwise the previous button gets back its normal
            // colour for its own index, and its triangle icon is dropped while the gold icon
            // stays.
            if (mCurrent_Index != -1) {
            	RechargButton LostRbtn = mListRechargBt.get(mCurrent_Index);
            	
            	if ((LostRbtn.mIndex % 4) == 0) {
    				LostRbtn.mTvText.setBackgroundResource(R.drawable.telmoney_green_nor);
    				LostRbtn.mTvText.setTextColor(getResources().getColor(R.color.telmoney_green));
    			} else if ((LostRbtn.mIndex % 4) == 1) {
    				LostRbtn.mTvText.setBackgroundResource(R.drawable.telmoney_blue_nor);
    				LostRbtn.mTvText.setTextColor(getResources().getColor(R.color.telmoney_blue));
    			} else if ((LostRbtn.mIndex % 4) == 2) {
    				LostRbtn.mTvText.setBackgroundResource(R.drawable.telmoney_yellow_nor);
    				LostRbtn.mTvText.setTextColor(getResources().getColor(R.color.telmoney_yellow));
    			} else if ((LostRbtn.mIndex % 4) == 3) {
    				LostRbtn.mTvText.setBackgroundResource(R.drawable.telmoney_red_nor);
    				LostRbtn.mTvText.setTextColor(getResources().getColor(R.color.telmoney_red));
    			}
				
				LostRbtn.mTvGold.setCompoundDrawables(nDrawable_Gold, null, null, null);
			}
            
    		mCurrent_Index = Rbtn.mIndex;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rrly_telmoneyfragment_recharge: //立即充值
				String nPhone = mEt_Phone.getText().toString().trim();
				// Checks run in this order: selection, empty number, number format, balance. The
				// first one that fails shows its toast and stops the request.
				if (mCurrent_Index == -1) {
					showToastShort(R.string.telmonye_recharge_selecthint);
					return;
				}
				
				if (nPhone == null || nPhone.length() <= 0) {
					showToastShort(R.string.telmonye_recharge_toast_emit);
					return;
				}
				
				if (!Utils.isMobileNO(nPhone)) {
					showToastShort(R.string.telmonye_recharge_toast_erry);
					return;
				}
				
				// Integer.valueOf throws NumberFormatException if the stored treasure or the
				// option's goldNum is not an integer string. For example, a treasure of "50"
				// against a goldNum of "100" gives 50 < 100, and the gold hint is shown.
				int userTreasure = Integer.valueOf(SPManage.getUserTreasure(mActivity));
				int rechargeMonty = Integer.valueOf(mGetTelMoneyOut.data.list.get(mCurrent_Index).goldNum);
				if (userTreasure < rechargeMonty) {
					showToastShort(R.string.telmonye_recharge_goldhint); //金币不足
					return;
				}
				
				// The recharge reads the phone field and mCurrent_Index again inside the task,
				// rather than taking the values checked here.
				new RechargMoneyTask().execute("");
				break;
			default:
				break;
		}
	}
	
	/**
	 * 设置充值列表
	 * @Function: com.dorraria.ykcs.ui.treasure.GetTelMoneyFragment.setRechargeList
	 *
	 */
	private void setRechargeList() {
		// Suffix appended after each option's money value on the button label.
		String recharge = getResources().getString(R.string.telmonye_recharge_msg);
		// Old buttons and the old selection are dropped so that indexes restart at 0 and no stale
		// mCurrent_Index points into the new list.
		mLLyt_Rechare.removeAllViews();
		mListRechargBt.clear();
		mCurrent_Index = -1;
		
		for (int i = 0; i < mGetTelMoneyOut.data.list.size(); i++) {
			final RechargButton nRechargBtn = new RechargButton(mActivity);
			nRechargBtn.mIndex = i;
			nRechargBtn.mTvText.setText(new StringBuilder()
							.append(mGetTelMoneyOut.data.list.get(i).money)
							.append(recharge).toString());
			// goldNum is shown as text here and is also parsed as an integer in onClick.
			nRechargBtn.mTvGold.setText(mGetTelMoneyOut.data.list.get(i).goldNum);
			
			// i % 4 picks the colour set, in the same green, blue, yellow, red order as
			// onSwitchBG.
			if ((i % 4) == 0) {
				nRechargBtn.mTvText.setBackgroundResource(R.drawable.telmoney_green_nor);
				nRechargBtn.mTvText.setTextColor(getResources().getColor(R.color.telmoney_green));
				nRechargBtn.mTvGold.setBackgroundResource(R.drawable.telmoney_green_gold);
			} else if ((i % 4) == 1) {
				nRechargBtn.mTvText.setBackgroundResource(R.drawable.telmoney_blue_nor);
				nRechargBtn.mTvText.setTextColor(getResources().getColor(R.color.telmoney_blue));
				nRechargBtn.mTvGold.setBackgroundResource(R.drawable.telmoney_blue_gold);
			} else if ((i % 4) == 2) {
				nRechargBtn.mTvText.setBackgroundResource(R.drawable.telmoney_yellow_nor);
				nRechargBtn.mTvText.setTextColor(getResources().getColor(R.color.telmoney_yellow));
				nRechargBtn.mTvGold.setBackgroundResource(R.drawable.telmoney_yellow_gold);
			} else if ((i % 4) == 3) {
				nRechargBtn.mTvText.setBackgroundResource(R.drawable.telmoney_red_nor);
				nRechargBtn.mTvText.setTextColor(getResources().getColor(R.color.telmoney_red));
				nRechargBtn.mTvGold.setBackgroundResource(R.drawable.telmoney_red_gold);
			}
			
			// The listener captures the final button, so onSwitchBG receives that button's mIndex.
			nRechargBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onSwitchBG(nRechargBtn);
				}
			});
			mLLyt_Rechare.addView(nRechargBtn);
			mListRechargBt.add(nRechargBtn);
		}
	}
	
	/**
	 * 获取话费充值列表后台任务
	 * 
	 * @ClassName: GetTelMoneyTask
	 */
	class GetTelMoneyTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// Posts an empty body on the background thread and assigns the shared field directly.
			// A null result is reported as a network error.
			mGetTelMoneyOut = HttpCore
					.post(Conf.GetUrLPath(Conf.Url.HTTPURL_RECHARGELIST_URL),
							"", GetTelMoneyOut.class, mActivity);
			return (mGetTelMoneyOut == null) ? false : true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// A result of "1" means success; any other result has its errcode shown by
				// ErrorToast.
				if ("1".equalsIgnoreCase(mGetTelMoneyOut.result)) {
					setRechargeList();
				} else {
					ErrorToast.showMsg(mActivity, mGetTelMoneyOut.errcode);
				}
			} else {
				showToastShort(R.string.net_error);
			}
		}
	}
	
	/**
	 * 充值话费后台任务
	 * 
	 * @ClassName: RechargMoneyTask
	 */
	class RechargMoneyTask extends AsyncTask<String, String, Boolean> {
		
		/**
		 * Kept on the task so that onPostExecute can read the response doInBackground stored.
		 */
		RechargMoneyOut mRechargMoneyOut;
		
		@Override
		protected void onPreExecute() {
			// Loading dialog shown before the request; onPostExecute dismisses it whatever the
			// outcome.
			DialogUtils.create(mActivity);
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			Map<String, String> param = new HashMap<String, String>();
			// Sends the trimmed text, matching what onClick validated.
			param.put("chargephone", mEt_Phone.getText().toString().trim());
			// chargetype is the server id of the option selected by mCurrent_Index.
			param.put("chargetype", mGetTelMoneyOut.data.list.get(mCurrent_Index).id);
			mRechargMoneyOut = HttpCore
						.post(Conf.GetUrLPath(Conf.Url.HTTPURL_RECHARGEMONEY_URL),
								JSON.toJSONString(param), RechargMoneyOut.class, mActivity);
			return (mRechargMoneyOut == null) ? false : true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			if (result) {
				if ("1".equalsIgnoreCase(mRechargMoneyOut.result)) {
					SPManage.setUserTreasure(mActivity, mRechargMoneyOut.data.usertreasure); //更新当前所有金币
					
					// Message is the completion text, then the option's money, then the closing
					// text.
					final String msg = new StringBuilder()
									.append(getResources()
									.getString(R.string.telmonye_recharge_completehint))
									.append(mGetTelMoneyOut.data.list.get(mCurrent_Index).money)
									.append(getResources()
									.getString(R.string.telmonye_recharge_hzcompletehint))
									.toString();
					PSAlertView.showAlertView(mActivity,
							getString(R.string.scan_dialog_tip),
							msg,
							getString(R.string.titlebar_close),
							null, null, null, true).show();

					// 发送广播修改当前金币
					Intent mIntent = new Intent(TreasureActivity.UPDATAGOLD);
					// Sent only after a successful recharge, once the new total has been stored.
					mActivity.sendBroadcast(mIntent);
				} else {  
					ErrorToast.showMsg(mActivity, mRechargMoneyOut.errcode);
				}
			} else {
				showToastShort(R.string.net_error);
			}
		}
	}

}
