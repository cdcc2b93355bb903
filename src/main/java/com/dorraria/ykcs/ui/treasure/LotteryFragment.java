/*
 * Runs a pick-an-egg draw: the user taps one of four eggs, the server decides the prize, and the
 * eggs animate to reveal it. An egg tap checks the stored coin balance against the draw cost,
 * locks the eggs and the change button, stores the tapped egg in mCurrentEgge and starts
 * ApplyLotteryTask. On a successful reply the task saves the new balance, broadcasts
 * TreasureActivity.UPDATAGOLD and passes the prize to LotteryCommit. LotteryCommit scales the
 * tapped egg in, then LastLotteryCommit flips each remaining egg through applyRotation to show the
 * prizes it did not get. Tapping the change button unlocks the eggs and cycles their artwork
 * through four arrangements.
 */
package com.dorraria.ykcs.ui.treasure;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.animation.Rotate3dAnimation;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.HitGoldEggOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseFragment;
import com.dorraria.ykcs.utils.ErrorToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LotteryFragment extends BaseFragment {

	
	public static final String TAG_TITLE = "com.dorraria.ykcs.ui.treasure.LotteryFragment.tag_title";

	/**
	 * Counts change-button taps; it starts at -1 so the first tap makes it 0 and shows the first
	 * arrangement.
	 */
	private int index = -1;
	private ImageView imageEgg1;
	private ImageView imageEgg2;
	private ImageView imageEgg3;
	private ImageView imageEgg4;
	private RelativeLayout lotterChange;
	/**
	 * Position in mEggeList of the egg tapped for the current draw, 0 to 3; onPostExecute reads it
	 * to pick the egg that shows the won prize.
	 */
	private int mCurrentEgge;
	/**
	 * Draw cost read from SPManage when the view is created; it is shown in the title and compared
	 * with the balance on each egg tap, so it must parse as an integer.
	 */
	private String mLuckGold;
	
	/**
	 * These four values are indices into mEggeList and match the order in which egg1 to egg4 are
	 * added in onCreateView.
	 */
	private final int EGGE1=0;
	private final int EGGE2=1;
	private final int EGGE3=2;
	private final int EGGE4=3;
	
	// 奖励列表
	private  int[] mPrizelist = new int[] {R.drawable.egge_prize1,
			R.drawable.egge_prize2, R.drawable.egge_prize3,
			R.drawable.egge_prize4, R.drawable.egge_prize5,
			R.drawable.egge_prize6, R.drawable.egge_prize7,
			R.drawable.egge_prize8,R.drawable.egge_prize9 };
	
	/**
	 * Drawables shown on the eggs that were not picked; index i here and in mPrizelist both stand
	 * for server prize type i+1, so both arrays cover types 1 to 9.
	 */
	private  int[] mPrizelist_miss = new int[] {R.drawable.egge_prize1_miss,
		R.drawable.egge_prize2_miss, R.drawable.egge_prize3_miss,
		R.drawable.egge_prize4_miss, R.drawable.egge_prize5_miss,
		R.drawable.egge_prize6_miss, R.drawable.egge_prize7_miss,
		R.drawable.egge_prize8_miss,R.drawable.egge_prize9_miss };
	
	// 彩蛋列表
	private   ArrayList<ImageView> mEggeList=new ArrayList<ImageView>();
	
	
	/**
	 * Sets the tab title that TreasureActivity's pager adapter returns from getPageTitle.
	 */
	public static final LotteryFragment newInstance(String title){
		LotteryFragment lf= new LotteryFragment();
		lf.mTitle=title;
		return lf;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.lottertfragment, null);
		
		mLuckGold=SPManage.getLuckyGold(mActivity);
		
		TextView nTvTitle = (TextView) view.findViewById(R.id.tv_lotteryfragment_title);
		nTvTitle.setText(getResources().getString(R.string.lottery_title_q)+mLuckGold+getResources().getString(R.string.lottery_title_h));
		
		imageEgg1 = (ImageView) view.findViewById(R.id.egg1);
		imageEgg1.setOnClickListener(listener);
		imageEgg2 = (ImageView) view.findViewById(R.id.egg2);
		imageEgg2.setOnClickListener(listener);
		imageEgg3 = (ImageView) view.findViewById(R.id.egg3);
		imageEgg3.setOnClickListener(listener);
		imageEgg4 = (ImageView) view.findViewById(R.id.egg4);
		imageEgg4.setOnClickListener(listener);
		
		// The list is cleared first so a recreated view does not keep old eggs, and the egg1..egg4
		// order is what the EGGE indices and LastLotteryCommit rely on.
		mEggeList.clear();
		mEggeList.add(imageEgg1);
		mEggeList.add(imageEgg2);
		mEggeList.add(imageEgg3);
		mEggeList.add(imageEgg4);
		
		lotterChange = (RelativeLayout) view.findViewById(R.id.rrly_lotterfragment_change);
		lotterChange.setOnClickListener(changeListener);
		
		
		return view;
	}
	
	private View.OnClickListener changeListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Unlocks all four eggs, which an earlier draw left unclickable.
			for(int i=0;i<mEggeList.size();i++){
				mEggeList.get(i).setClickable(true);
			}
			
			index++;
			// index % 4 cycles through four layouts: taps 1, 2, 3, 4 and 5 give index 0, 1, 2, 3
			// and 0.
			if (index % 4 == 0) {
				// 设置对应动作的彩蛋
				imageEgg1.setBackgroundResource(R.drawable.egg5);
				imageEgg2.setBackgroundResource(R.drawable.egg6);
				imageEgg3.setBackgroundResource(R.drawable.egg7);
				imageEgg4.setBackgroundResource(R.drawable.egg8);
				
				
			} else if (index % 4 == 1) {
				imageEgg1.setBackgroundResource(R.drawable.egg1);
				imageEgg2.setBackgroundResource(R.drawable.egg3);
				imageEgg3.setBackgroundResource(R.drawable.egg4);
				imageEgg4.setBackgroundResource(R.drawable.egg2);
				
				
			} else if (index % 4 == 2) {
				imageEgg1.setBackgroundResource(R.drawable.egg8);
				imageEgg2.setBackgroundResource(R.drawable.egg7);
				imageEgg3.setBackgroundResource(R.drawable.egg5);
				imageEgg4.setBackgroundResource(R.drawable.egg6);
		
			} else if (index % 4 == 3) {
				imageEgg1.setBackgroundResource(R.drawable.egg2);
				imageEgg2.setBackgroundResource(R.drawable.egg4);
				imageEgg3.setBackgroundResource(R.drawable.egg3);
				imageEgg4.setBackgroundResource(R.drawable.egg1);
				
			}
			
		}
	};
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A draw goes ahead only when both stored strings parse as integers and the balance is
			// both at least the cost and above zero: balance 50 with cost 20 passes, while balance
			// 0 is refused even at cost 0.
			if(Integer.valueOf(SPManage.getUserTreasure(mActivity))>=Integer.parseInt(mLuckGold)&&Integer.valueOf(SPManage.getUserTreasure(mActivity))>0){
			if (mActivity != null) {
				// Every egg and the change button are locked before the request starts, so a
				// second draw cannot begin. The change button is unlocked again after a reveal
				// animation ends, or when the draw fails. An error or network failure leaves the eggs locked
				// until the change button is tapped.
				lotterChange.setClickable(false);
				for(int i=0;i<mEggeList.size();i++){
					mEggeList.get(i).setClickable(false);
				}
				// An id other than the four eggs leaves mCurrentEgge at its previous value.
				switch (v.getId()) {
				case R.id.egg1:
										
					mCurrentEgge=EGGE1;			
					break;
				case R.id.egg2:
					mCurrentEgge=EGGE2;
					break;
				case R.id.egg3:
					mCurrentEgge=EGGE3;
					break;
				case R.id.egg4:
					mCurrentEgge=EGGE4;
					break;
				default:
					break;
				}
				
				new ApplyLotteryTask().execute("");
			}
		}else{
			// Not enough coins: a dialog is shown and nothing is locked.
			PSAlertView.showAlertView(mActivity, getString(R.string.scan_dialog_tip), getString(R.string.lottery_gold_lack), getString(R.string.dialog_yes), null, null, null, true).show();
		}
		}

	};
	
	/**
	 * Shows the won prize on the tapped egg; awardtype is already zero-based, and list holds the
	 * server's 1-based prize types for the other eggs.
	 */
	private void LotteryCommit(final ImageView egge,final int awardtype,final ArrayList<String> list){
		
		egge.setBackgroundResource(mPrizelist[awardtype]);
		// Shrinks the egg from 1.5 times to normal size around its centre over one second.
		Animation animation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
								
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The other eggs flip only after the tapped egg has settled, so the two reveals
				// run one after the other.
				LastLotteryCommit(egge,list);
				
			}
		});
		
		egge.startAnimation(animation);
	}
	
	/**
	 * Pairs list entries with the remaining eggs in mEggeList order, skipping the tapped one; list
	 * may hold at most three entries or get(i) runs past the end. With egg2 tapped and list
	 * ["3","5","9"], egg1 shows prize3_miss, egg3 prize5_miss and egg4 prize9_miss.
	 */
	private void LastLotteryCommit(final ImageView egge,ArrayList<String> list){
		
		// 使剩余的彩蛋逐个执行转彩动作
				ArrayList<ImageView> nEggeList = new ArrayList<ImageView>();
				nEggeList.addAll(mEggeList);
				nEggeList.remove(egge);
				for (int i = 0; i < list.size(); i++) {
					// Server types are 1-based, so subtracting 1 gives the index into
					// mPrizelist_miss.
					int awardtype=Integer.parseInt(list.get(i))-1;
					ImageView nEgge = nEggeList.get(i);
					applyRotation(0, 90, nEgge,awardtype);
				}

	}
	
	//三维旋转动画   
    private void applyRotation(float start, float end, final ImageView view,final int index)  
    {        
        // 计算中心点  
        float centerX = view.getWidth() / 2.0f;  
        // Turns the egg edge-on, swaps in the miss drawable while it is at 90 degrees, then turns
        // it back to face front; the index parameter here selects from mPrizelist_miss and is not
        // the change-button counter.
        final float centerY = view.getHeight() / 2.0f;    
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);  
        rotation.setDuration(500);  
        // Holds the view at 90 degrees after the first half ends, so the old image does not show
        // again before the drawable swap.
        rotation.setFillAfter(true);  
        rotation.setInterpolator(new AccelerateInterpolator());  
        rotation.setAnimationListener(new Animation.AnimationListener() {  
              
            @Override  
            public void onAnimationStart(Animation animation)  
            {  
            }  
              
            @Override  
            public void onAnimationRepeat(Animation animation)  
            {  
            }  
              
            @Override  
            public void onAnimationEnd(Animation animation)  
            {
            	view.setBackgroundResource(mPrizelist_miss[index]);
            	// Posted so the second half starts after this end callback returns; the view size
            	// is read again inside the runnable.
            	view.post(new Runnable() { 
	                @Override  
	                public void run()  
	                {    
	                	// 计算中心点  
				        float centerX = view.getWidth() / 2.0f;  
				        float centerY = view.getHeight() / 2.0f;    
	            	 	view.requestFocus();  
	            	 	Rotate3dAnimation rotation = new Rotate3dAnimation(90,0, centerX, centerY, 310.0f, false);  
	                 	rotation.setDuration(500);  
	                 	rotation.setFillAfter(true);  
	                 	rotation.setInterpolator(new AccelerateDecelerateInterpolator());  
	                 	rotation.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation arg0) {
								
							}
							
							@Override
							public void onAnimationRepeat(Animation arg0) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation arg0) {
								// Each flipped egg re-enables the change button when it finishes,
								// while the eggs stay locked until that button is tapped.
								lotterChange.setClickable(true);
								
							}
						});
	                 	view.startAnimation(rotation);  
	                }  
                });  
                  
            }  
        });  
          
        view.startAnimation(rotation);  
	}  
	
	/**
	 * Sends the draw request off the UI thread and handles the reply on it; doInBackground reports
	 * only whether a response object came back.
	 */
	class ApplyLotteryTask extends AsyncTask<String, String, Boolean> {
		HitGoldEggOut applyLotteryOut;
		String awardtype;
		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected Boolean doInBackground(String... args) {

			Map<String, String> param = new HashMap<String, String>();
			// The body is an empty JSON object, so the request carries no choice and the server
			// picks the prize.
			applyLotteryOut = HttpCore.post(
					Conf.GetUrLPath(Conf.Url.HTTPURL_HITGOLDEGG_URL),
					JSON.toJSONString(param), HitGoldEggOut.class,mActivity);
			if (applyLotteryOut == null) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				// Only result "1", compared without case, leads to a reveal; any other value shows
				// the server's errcode and unlocks only the change button.
				if("1".equalsIgnoreCase(applyLotteryOut.result)){
					
					// The balance is saved before the broadcast so TreasureActivity's receiver
					// reads the new value.
					SPManage.setUserTreasure(mActivity, applyLotteryOut.data.usertreasure);
					
					Intent mIntent=new Intent(TreasureActivity.UPDATAGOLD);
					mActivity.sendBroadcast(mIntent);
					
					awardtype=applyLotteryOut.data.awardtype;
					
					ArrayList<String> list= applyLotteryOut.data.virtualType;
					
					// Converts the 1-based type to an mPrizelist index: awardtype "4" gives 3,
					// which shows egge_prize4.
					int nAwardType=(Integer.parseInt(awardtype)-1);
					
					LotteryCommit(mEggeList.get(mCurrentEgge),nAwardType,list);
				
				}else{  
					
					ErrorToast.showMsg(mActivity, applyLotteryOut.errcode);
					lotterChange.setClickable(true);
				}
			}else{
				// No response object came back: a network error is shown and only the change
				// button is unlocked.
				showToastShort(R.string.net_error);
				lotterChange.setClickable(true);
			}
		}
	}
}
