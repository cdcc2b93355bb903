/*
 * Drives the navigation drawer menu: it binds the drawer's rows, shows either the signed-in user's
 * profile or a login row, and sends three kinds of POST requests through JCall. onViewCreated
 * fills the profile with loadUserInfo, starts the welcome-page request and draws any cached
 * activity tiles. When the welcome-page reply carries activities, they are written to JSPUtils
 * under "activitylist", and loadSix redraws from that store. Other welcome-page data goes to the
 * host activity through NavigationDrawerCallbacks, which onAttach requires and onDetach clears.
 * The host must call setUp before the drawer toggle exists, and row clicks run only after a short
 * delay.
 */
package com.dorraria.ykcs.me;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JSPUtils;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.ActivityBean;
import com.dorraria.ykcs.http.bean.LanBean;
import com.dorraria.ykcs.http.bean.ReadTitleBean;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.http.result.StartandOtherResult;
import com.dorraria.ykcs.http.result.UnfinishedTaskResult;
import com.dorraria.ykcs.loginregistration.LoginActivity;
import com.dorraria.ykcs.pushnotif.JPushConf;
import com.dorraria.ykcs.setting.SettingActivity;
import com.dorraria.ykcs.timely.EMConf;
import com.dorraria.ykcs.uitls.ShareUtils;
import com.dorraria.ykcs.user.ActivityInfoActivity;
import com.dorraria.ykcs.user.FeedBackSuggestionActivity;
import com.dorraria.ykcs.user.MyDynamicsActivity;
import com.dorraria.ykcs.user.UserActivity;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.RippleView;
import com.dorraria.ykcs.widget.SwitchButton.CheckSwitchButton;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 菜单界面fragment
 * 
 */
public class MenuFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Host activity, set in onAttach and nulled in onDetach. The welcome-page handler checks it
	 * for null, so a reply that arrives after detach is dropped.
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Set only by setUp and null before that, which is why isDrawerOpen, toggleDraw and selectItem
	 * test it.
	 */
	private DrawerLayout mDrawerLayout;

	/**
	 * Created in setUp. onConfigurationChanged uses it without a check, so setUp must run before
	 * any configuration change reaches this fragment.
	 */
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * The fragment's container in the activity, looked up from the id passed to setUp. It is the
	 * drawer argument for the open-state check and for closeDrawer.
	 */
	private View mFragmentContainerView;

	/**
	 * loadUserInfo shows this login row only when the user is logged out, the inverse of the user
	 * and dynamics rows below.
	 */
	private RippleView mRivp_login;

	private RippleView mRivp_User;

	private RippleView mRivp_MyDynamics;

	private SimpleDraweeView mSDV_UserHeadPhoto;

	private TextView mTvNickName;

	private TextView mTvFole;

	private TextView mTvCollectionnum;

	private TextView mTvtranslationnum;

	private TextView mTvRankingnum;

	private TextView mTvPayTask;

	private TextView mTvWe;

	/**
	 * Push switch. It is disabled while logged out, and a user toggle sends the new state through
	 * setPayTaskSwitch.
	 */
	CheckSwitchButton mCbPayTask;

	/**
	 * True only while code reverts mCbPayTask after a failed switch request, so the change
	 * listener does not send the reverted value back to the server.
	 */
	private boolean mRevertingSwitch;

	private RelativeLayout rl_helpTrans;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Every row registered with this fragment as its listener goes to onClick, which maps the
		// view id to a selectItem position.
		mRivp_login = (RippleView) view.findViewById(R.id.ripv_menufragmen_login);
		mRivp_login.setOnClickListener(this);

		mRivp_User = (RippleView) view.findViewById(R.id.ripv_menufragmen_user);
		mRivp_User.setOnClickListener(this);

		mRivp_MyDynamics = (RippleView) view.findViewById(R.id.ripv_menufragmen_mydynamics);
		mRivp_MyDynamics.setOnClickListener(this);

		view.findViewById(R.id.ripv_menufragment_feedback)
				.setOnClickListener(this);
		view.findViewById(R.id.ripv_menufragment_share).setOnClickListener(
				this);
		view.findViewById(R.id.ripv_menufragment_settings).setOnClickListener(
				this);

		mSDV_UserHeadPhoto = (SimpleDraweeView) view.findViewById(R.id.sdv_menufragmen_head);
		mTvNickName = (TextView) view.findViewById(R.id.tv_menufragmen_nickname);
		mTvCollectionnum= (TextView) view.findViewById(R.id.tv_menufragmen_collectionnum);
		mTvtranslationnum= (TextView) view.findViewById(R.id.tv_menufragmen_translationnum);
		mTvRankingnum= (TextView) view.findViewById(R.id.tv_menufragmen_rankingnum);
		mTvFole = (TextView) view.findViewById(R.id.tv_menufragmen_role);
		mTvPayTask= (TextView) view.findViewById(R.id.tv_menufragmen_paytask);
		mTvWe= (TextView) view.findViewById(R.id.tv_menufragmen_we);
		mCbPayTask= (CheckSwitchButton) view.findViewById(R.id.cb_menufragment_paytask);
		rl_helpTrans= (RelativeLayout) view.findViewById(R.id.rl_helpTrans);

		rl_helpTrans.setOnClickListener(this);
		mCbPayTask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!mRevertingSwitch) {
					setPayTaskSwitch(isChecked);
				}
			}
		});
		// Order matters here. loadUserInfo needs the profile views bound above. loadSix draws
		// whatever activity list an earlier welcome-page reply cached, and startloadInfo redraws
		// the tiles if its asynchronous reply brings new activities.
		loadUserInfo("");
		startloadInfo(view);
		loadSix(view);

	}

	//设置推送开关
	private void setPayTaskSwitch(final boolean isSwitch){
		// The progress dialog is dismissed in both response paths.
		DialogProgress.show(getActivity());
		Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
		// The server reads the switch as "turnon": "1" for on and "0" for off.
		if (isSwitch){
			paramMapLogin.put("turnon","1");
		} else {
			paramMapLogin.put("turnon","0");
		}
		JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_PUSHSWITCH),
				JSON.toJSONString(paramMapLogin), BaseResult.class,
				new Response.Listener<BaseResult>() {
					@Override
					public void onResponse( BaseResult result) {
						DialogProgress.dismiss();
						// A result of "0" means the server refused, so the switch goes back to its
						// old value and the server's msg is shown. Any other result keeps the new
						// state.
						if("0".equalsIgnoreCase(result.result)) {
							// The flag keeps the checked-change listener from sending a request
							// for the reverted value.
							mRevertingSwitch = true;
							mCbPayTask.setChecked(!isSwitch);
							mRevertingSwitch = false;
							Snackbar.make(mCbPayTask, result.msg, Snackbar.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse( VolleyError volleyError) {
						// On a network failure the same revert happens, with a generic network
						// error message instead of a server one.
						DialogProgress.dismiss();
						mRevertingSwitch = true;
						mCbPayTask.setChecked(!isSwitch);
						mRevertingSwitch = false;
						Snackbar.make(mCbPayTask, R.string.neterror, Snackbar.LENGTH_LONG).show();

					}
				});
	}
	/**
	 * Fetches welcome-page data and dispatches each non-empty part. The ad icon URL, read titles
	 * and language list go to the host callbacks, and activities go to the local store. Failures
	 * are ignored, so the tiles already drawn stay as they are.
	 */
	private void startloadInfo(final View view){
		Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
		JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_WELCOMEPAGE),
				JSON.toJSONString(paramMapLogin), StartandOtherResult.class,
				new Response.Listener<StartandOtherResult>() {
					@Override
					public void onResponse( StartandOtherResult result) {
						// The reply may arrive after the fragment has detached. In that case there
						// is no host to call and getActivity() is null.
						if (mCallbacks == null || getActivity() == null) {
							return;
						}
						// Only a result of "1" counts as success. Each field of data is checked on
						// its own, so a partial reply updates only what it carries.
						if("1".equalsIgnoreCase(result.result)) {
							if(!TextUtils.isEmpty(result.data.app_ico)){
								mCallbacks.onLoadADUrl(result.data.app_ico);
							}
							if(result.data.titles != null && result.data.titles.size()>0){
								mCallbacks.onLoadReadTitle(result.data.titles);
							}
							if(result.data.activity != null && result.data.activity.size()>0){
								// Saved under "activitylist", the key loadSix reads, so the redraw
								// just below and later view creations use this list.
								JSPUtils.put(getActivity(),"activitylist",JSON.toJSON(result.data.activity));
								loadSix(view);
							}
							if(result.data.langList != null && result.data.langList.size()>0){
								mCallbacks.onLoadLanguageList(result.data.langList);
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse( VolleyError volleyError) {
					}
				});
	}
	/**
	 * Fills the six activity tiles from the cached list. Nothing happens if the cache is empty or
	 * holds fewer than six entries, and entries past the sixth are ignored. For example, a list of
	 * 8 fills tiles 1–6 from indices 0–5, while a list of 5 leaves every tile unchanged.
	 */
	private void loadSix(View view){
		String json = (String) JSPUtils.get(getActivity(),"activitylist","");
		if(!TextUtils.isEmpty(json)){
			ArrayList<ActivityBean> list = (ArrayList<ActivityBean>) JSON.parseArray(json, ActivityBean.class);
			if (list == null || list.size() < 6) {
				return;
			}
			TextView title1 = (TextView) view.findViewById(R.id.tv_menufragmen_six_1);
			TextView title2 = (TextView) view.findViewById(R.id.tv_menufragmen_six_2);
			TextView title3 = (TextView) view.findViewById(R.id.tv_menufragmen_six_3);
			TextView title4 = (TextView) view.findViewById(R.id.tv_menufragmen_six_4);
			TextView title5 = (TextView) view.findViewById(R.id.tv_menufragmen_six_5);
			TextView title6 = (TextView) view.findViewById(R.id.tv_menufragmen_six_6);
			title1.setText(list.get(0).title);
			title2.setText(list.get(1).title);
			title3.setText(list.get(2).title);
			title4.setText(list.get(3).title);
			title5.setText(list.get(4).title);
			title6.setText(list.get(5).title);
			SimpleDraweeView nSdv_1 = (SimpleDraweeView) view.findViewById(R.id.sdv_menufragmen_six_1);
			SimpleDraweeView nSdv_2 = (SimpleDraweeView) view.findViewById(R.id.sdv_menufragmen_six_2);
			SimpleDraweeView nSdv_3 = (SimpleDraweeView) view.findViewById(R.id.sdv_menufragmen_six_3);
			SimpleDraweeView nSdv_4 = (SimpleDraweeView) view.findViewById(R.id.sdv_menufragmen_six_4);
			SimpleDraweeView nSdv_5 = (SimpleDraweeView) view.findViewById(R.id.sdv_menufragmen_six_5);
			SimpleDraweeView nSdv_6 = (SimpleDraweeView) view.findViewById(R.id.sdv_menufragmen_six_6);
			nSdv_1.setImageURI(Uri.parse(list.get(0).picUrl));
			nSdv_2.setImageURI(Uri.parse(list.get(1).picUrl));
			nSdv_3.setImageURI(Uri.parse(list.get(2).picUrl));
			nSdv_4.setImageURI(Uri.parse(list.get(3).picUrl));
			nSdv_5.setImageURI(Uri.parse(list.get(4).picUrl));
			nSdv_6.setImageURI(Uri.parse(list.get(5).picUrl));

			// Each tile opens the detail page for the entry at the same index. The listener reads
			// this call's list, so a later loadSix replaces both the text and the target.
			view.findViewById(R.id.ripv_menufragmen_six_1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(0).detailUrl,list.get(0).title);

				}
			});
			view.findViewById(R.id.ripv_menufragmen_six_2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(1).detailUrl,list.get(1).title);

					}
			});
			view.findViewById(R.id.ripv_menufragmen_six_3).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(2).detailUrl,list.get(2).title);
				}
			});
			view.findViewById(R.id.ripv_menufragmen_six_4).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(3).detailUrl,list.get(3).title);

				}
			});
			view.findViewById(R.id.ripv_menufragmen_six_5).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(4).detailUrl,list.get(4).title);

				}
			});
			view.findViewById(R.id.ripv_menufragmen_six_6).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(5).detailUrl,list.get(5).title);

				}
			});
		}

	}
	/**
	 * Refreshes the profile area from MApplication's user bean. It runs when the view is created,
	 * after UserActivity returns, and on the main thread for any EventBus post tagged
	 * "loaduserinfo". The data argument is never read.
	 */
	@Subscriber( tag = "loaduserinfo",mode = ThreadMode.MAIN)
	public  void loadUserInfo(String data){
		if(getUserStatus()){
			mRivp_User.setVisibility(View.VISIBLE);
			mRivp_MyDynamics.setVisibility(View.VISIBLE);
			mRivp_login.setVisibility(View.GONE);
			mSDV_UserHeadPhoto.setImageURI(Uri.parse(MApplication.mApplication.mUserBean.head_photo));
			mTvNickName.setText(MApplication.mApplication.mUserBean.nick_name);
			mCbPayTask.setEnabled(true);
			//获取用户收藏和翻译数据
			mTvCollectionnum.setText(MApplication.mApplication.mUserBean.myCollectionNum);
			mTvtranslationnum.setText(MApplication.mApplication.mUserBean.myTranslationNum);

			// A logged-in user's id also becomes the push alias and the EMConf login, and then the
			// unfinished-task check follows.
			JPushConf.getInstance().setAlias(MApplication.mApplication.mUserBean.userId);
			EMConf.login(MApplication.mApplication.mUserBean.userId,"YOUR_EM_PASSWORD");
			//检查是否有未完成任务
			getUnfinishedTask();
		} else {
			// Logged out: only the login row is shown, and the switch is turned off and disabled
			// so it cannot be toggled.
			mRivp_User.setVisibility(View.GONE);
			mRivp_MyDynamics.setVisibility(View.GONE);
			mRivp_login.setVisibility(View.VISIBLE);
			mCbPayTask.setChecked(false);
			mCbPayTask.setEnabled(false);
		}
	}

	/**
	 * Returns false until setUp has supplied the drawer layout.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout != null
				&& mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Only ever closes the drawer, whatever its state. Before setUp it does nothing.
	 */
	public void toggleDraw() {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	/**
	 * The host calls this after attachment, because it looks up fragmentId through getActivity().
	 * It wires the toolbar's drawer toggle and installs it as the drawer listener.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		// set a custom shadow that overlays the main content when the drawer
		// opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		mDrawerToggle = new ActionBarDrawerToggle(
				getActivity(), /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				toolbar,
				R.string.navigation_drawer_open, /*
												 * "open drawer" description for
												 * accessibility
												 */
				R.string.navigation_drawer_close /*
												 * "close drawer" description for
												 * accessibility
												 */
		) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				if (!isAdded()) {
					return;
				}

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}
			}
		};

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Closes the drawer, then opens the screen for a menu position. Only position 0 expects a
	 * result, with request code 1001, which onActivityResult handles. A position outside 0–5 only
	 * closes the drawer.
	 */
	private void selectItem(int position) {
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		switch (position) {
			case 0:
				startActivityForResult(new Intent(getActivity(), UserActivity.class), 1001);
				break;
			case 1:
				startActivity(new Intent(getActivity(), MyDynamicsActivity.class));
				break;
			case 2:
				startActivity(new Intent(getActivity(), LoginActivity.class));

				break;
			case 3:
				startActivity(new Intent(getActivity(),
						FeedBackSuggestionActivity.class));
				break;
			case 4:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case 5:
				// Position 5 opens the share panel instead of starting an activity.
				ShareUtils.showShare(getActivity(), "译客传说", "http://www.baidu.com","content", "imageUrl", true, null);
				break;

		}
	}
	/**
	 * Opens the activity detail screen 400 ms later, passing the URL and title as the
	 * "activityurl" and "title" extras. The getActivity() check skips the launch if the fragment
	 * detached during the delay.
	 */
	private void toActivityInfo(final String url, final String title){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), ActivityInfoActivity.class);
				intent.putExtra("activityurl",url);
				intent.putExtra("title",title);
				startActivity(intent);
			}
		},400);

	}

	/**
	 * The host must implement NavigationDrawerCallbacks. Otherwise attaching fails with a
	 * ClassCastException that names the interface.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Routes row clicks to selectItem after 300 ms, and an unlisted id does nothing. The help
	 * row's id is excluded before the delay, so its click has no effect in this method. For
	 * example, the settings row becomes position 4, which starts SettingActivity.
	 */
	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		if (id != R.id.rl_helpTrans) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null) {
						return;
					}
					switch (id) {
						case R.id.ripv_menufragmen_login:
							selectItem(2);
							break;
						case R.id.ripv_menufragmen_user:
							selectItem(0);
							break;
						case R.id.ripv_menufragmen_mydynamics:
							selectItem(1);
							break;
						case R.id.ripv_menufragment_feedback:
							selectItem(3);
							break;
						case R.id.ripv_menufragment_share:
							selectItem(5);
							break;
						case R.id.ripv_menufragment_settings:
							selectItem(4);
							break;
						default:
							break;
					}
				}
			}, 300);
		}


	}

	/**
	 * Implemented by the host to receive parts of the welcome-page reply. Each method is called
	 * only when that part of a successful reply is non-empty.
	 */
	public interface NavigationDrawerCallbacks {
		void onLoadADUrl(String adUrl);
		void onLoadReadTitle(ArrayList<ReadTitleBean> titles);
		void onLoadLanguageList(ArrayList<LanBean> langList);

	}
	//检查用户是否有未完成任务
	private void getUnfinishedTask(){
		// The request body carries the default parameters plus the current user's userId.
		Map<String, Object> params = HttpCore.getDefaultParam(getActivity());
		params.put("userId",MApplication.mApplication.mUserBean.userId);
		String strparam =JSON.toJSONString(params);
		JCall.JsonResultRequest(Request.Method.POST, Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GET_UNFINISHED_TASK), strparam,
				UnfinishedTaskResult.class, new Response.Listener<UnfinishedTaskResult>() {
					@Override
					public void onResponse( UnfinishedTaskResult response) {
						// On success, each unfinished item is posted on EventBus as a JSON string.
						// A micro task goes under "helpOrder" only when it has an id and a
						// positive countdown, for example countdown 0 posts nothing. A
						// conversation goes under "fightOrder" when it has an id. Both can come
						// from one reply, and errors are ignored.
						if("1".equalsIgnoreCase(response.result)){
							if(!TextUtils.isEmpty(response.data.unfinish_microtask.task_id)
									&&response.data.unfinish_microtask.countdown>0) {
								EventBus.getDefault().post(JSON.toJSONString(response.data.unfinish_microtask), "helpOrder");
							}
							if(!TextUtils.isEmpty(response.data.unfinish_conversation.conversation_id)){
								EventBus.getDefault().post(JSON.toJSONString( response.data.unfinish_conversation ), "fightOrder");
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse( VolleyError volleyError) {
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the request code selectItem uses for UserActivity. The profile is reloaded
		// whatever resultCode that screen returned.
		if(requestCode == 1001){
			loadUserInfo("");
		}
	}
}
