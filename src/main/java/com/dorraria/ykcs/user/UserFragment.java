/*
 * Drives the side menu: it swaps login and profile entries by login state, keeps a pay-task push
 * switch in step with the server, and fills six activity tiles. The tiles are drawn from a JSON
 * list cached in preferences under "activitylist", and a welcome-page request may replace that
 * cache and redraw them. The mIgnorePayTaskChange flag is shared between the switch listener and
 * setPayTaskSwitch, so reverting the switch in code sends no new request. Menu clicks are
 * dispatched after a short Handler delay, each run first checking that the fragment is still
 * attached.
 */
package com.dorraria.ykcs.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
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
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.http.result.StartandOtherResult;
import com.dorraria.ykcs.loginregistration.LoginActivity;
import com.dorraria.ykcs.pushnotif.JPushConf;
import com.dorraria.ykcs.setting.SettingActivity;
import com.dorraria.ykcs.timely.EMConf;
import com.dorraria.ykcs.uitls.ShareUtils;
import com.dorraria.ykcs.widget.DialogProgress;
import com.dorraria.ykcs.widget.RippleView;
import com.dorraria.ykcs.widget.SwitchButton.CheckSwitchButton;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 侧滑菜单栏界面
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = UserFragment.class.getName();

	/**
	 * Pay-task switch; disabled while logged out and reverted by setPayTaskSwitch when the server
	 * refuses or the request fails.
	 */
	CheckSwitchButton mCbPayTask;
	private RippleView mRivp_login;
	private RippleView mRivp_User;
	private RippleView mRivp_MyDynamics;
	private TextView mTvNickName;
	private TextView mTvCollectionnum, mTvtranslationnum, mTvRankingnum;
	private TextView mTvFole, mTvWe, mTvPayTask;
	private SimpleDraweeView mSDV_UserHeadPhoto;
	private RelativeLayout rl_helpTrans;
	/**
	 * Raised only around setChecked calls made by code, so the change listener skips them; it must
	 * be lowered right after, or user toggles would stop reaching the server.
	 */
	private boolean mIgnorePayTaskChange;

	/**
	 * Title comes from BaseFragment and is set on the new instance before it is returned; no
	 * arguments bundle is used.
	 */
	public static final UserFragment newInstance() {
		UserFragment userFragment = new UserFragment();
		userFragment.Title = "阅读";
		return userFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.menu_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// All view lookups happen here, after inflation, so the view fields are valid only once
		// onViewCreated has run.
		initView(view);
	}

	/**
	 * 初始化
	 *
	 * @param view
	 */
	private void initView(View view) {
		mRivp_login = (RippleView) view.findViewById(R.id.ripv_menufragmen_login);
		mRivp_login.setOnClickListener(this);
		mRivp_User = (RippleView) view.findViewById(R.id.ripv_menufragmen_user);
		mRivp_User.setOnClickListener(this);
		mRivp_MyDynamics = (RippleView) view.findViewById(R.id.ripv_menufragmen_mydynamics);
		mRivp_MyDynamics.setOnClickListener(this);
		view.findViewById(R.id.ripv_menufragment_feedback).setOnClickListener(this);
		view.findViewById(R.id.ripv_menufragment_share).setOnClickListener(this);
		view.findViewById(R.id.ripv_menufragment_settings).setOnClickListener(this);
		mSDV_UserHeadPhoto = (SimpleDraweeView) view.findViewById(R.id.sdv_menufragmen_head);
		mTvNickName = (TextView) view.findViewById(R.id.tv_menufragmen_nickname);
		mTvCollectionnum = (TextView) view.findViewById(R.id.tv_menufragmen_collectionnum);
		mTvtranslationnum = (TextView) view.findViewById(R.id.tv_menufragmen_translationnum);
		mTvRankingnum = (TextView) view.findViewById(R.id.tv_menufragmen_rankingnum);
		mTvFole = (TextView) view.findViewById(R.id.tv_menufragmen_role);
		mTvPayTask = (TextView) view.findViewById(R.id.tv_menufragmen_paytask);
		mTvWe = (TextView) view.findViewById(R.id.tv_menufragmen_we);
		mCbPayTask = (CheckSwitchButton) view.findViewById(R.id.cb_menufragment_paytask);

		rl_helpTrans = (RelativeLayout) view.findViewById(R.id.rl_helpTrans);
		rl_helpTrans.setOnClickListener(this);

		// Each user toggle sends the new state to the server unless the guard flag marks the
		// change as coming from code.
		mCbPayTask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!mIgnorePayTaskChange) {
					setPayTaskSwitch(isChecked);
				}
			}
		});

		// Applies the current login state at once; the same method runs later when a
		// "loaduserinfo" event is posted. It must follow the lookups above because it touches the
		// entry views and the switch.
		loadUserInfo("");

		// The network refresh is started first; if it succeeds it redraws the tiles through
		// loadSix with fresh data, while the call below draws them from the existing cache.
		startloadInfo(view);
		loadSix(view);
	}

	/**
	 * Shows a progress dialog, posts turnon "1" or "0" with the default parameters, and dismisses
	 * the dialog on either outcome.
	 */
	private void setPayTaskSwitch(final boolean isSwitch) {
		DialogProgress.show(getActivity());
		Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
		if (isSwitch) {
			paramMapLogin.put("turnon", "1");
		} else {
			paramMapLogin.put("turnon", "0");
		}
		JCall.JsonResultRequest(Request.Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_PUSHSWITCH), JSON.toJSONString(paramMapLogin), BaseResult.class
				, new Response.Listener<BaseResult>() {
					@Override
					public void onResponse(BaseResult result) {
						DialogProgress.dismiss();
						// A result of "0" means the server rejected the change, so the switch is
						// put back to the opposite of isSwitch with the guard raised and the
						// server's msg is shown; any other result keeps the user's choice.
						if ("0".equalsIgnoreCase(result.result)) {
							mIgnorePayTaskChange = true;
							mCbPayTask.setChecked(!isSwitch);
							mIgnorePayTaskChange = false;
							Snackbar.make(mCbPayTask, result.msg, Snackbar.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						DialogProgress.dismiss();
						// A network failure is handled like a rejection: the switch is reverted
						// under the guard and a generic network message is shown.
						mIgnorePayTaskChange = true;
						mCbPayTask.setChecked(!isSwitch);
						mIgnorePayTaskChange = false;
						Snackbar.make(mCbPayTask, R.string.neterror, Snackbar.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Fetches welcome-page data to refresh the cached activity list; on error nothing happens and
	 * the earlier cache keeps driving the tiles.
	 */
	private void startloadInfo(final View view) {
		Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(getActivity());
		JCall.JsonResultRequest(Request.Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_WELCOMEPAGE), JSON.toJSONString(paramMapLogin), StartandOtherResult.class
				, new Response.Listener<StartandOtherResult>() {
					@Override
					public void onResponse(StartandOtherResult result) {
						// The response can arrive after the fragment is detached, when
						// getActivity() is null and preferences cannot be reached.
						if (getActivity() == null) {
							return;
						}
						if ("1".equalsIgnoreCase(result.result)) {
							// The cache is replaced only when the result is "1" and the icon,
							// titles and activity list are all present and non-empty, so a partial
							// response does not overwrite the cache.
							if (!TextUtils.isEmpty(result.data.app_ico) && result.data.titles != null && result.data.titles.size() > 0
									&& result.data.activity != null && result.data.activity.size() > 0) {
								JSPUtils.put(getActivity(), "activitylist", JSON.toJSON(result.data.activity));
								loadSix(view);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
	}

	/**
	 * Rebuilds the six tiles from the cached JSON; tile i (1 to 6) takes element i-1 for its
	 * title, image and click target.
	 */
	private void loadSix(View view) {
		String activityJson = (String) JSPUtils.get(getActivity(), "activitylist", "");
		if (!TextUtils.isEmpty(activityJson)) {
			// list is final so the click listeners below can capture it; each keeps the list from
			// this call even if the cache later changes.
			final ArrayList<ActivityBean> list = (ArrayList<ActivityBean>) JSON.parseArray(activityJson, ActivityBean.class);
			// Fewer than six cached entries leave the tiles untouched, and entries past the sixth
			// are ignored: a cached list of 8 fills the tiles from indices 0 to 5 only.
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

			view.findViewById(R.id.ripv_menufragmen_six_1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(0).detailUrl, list.get(0).title);
				}
			});
			view.findViewById(R.id.ripv_menufragmen_six_2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(1).detailUrl, list.get(1).title);
				}
			});
			view.findViewById(R.id.ripv_menufragmen_six_3).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(2).detailUrl, list.get(2).title);
				}
			});
			view.findViewById(R.id.ripv_menufragmen_six_4).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(3).detailUrl, list.get(3).title);
				}
			});
			view.findViewById(R.id.ripv_menufragmen_six_5).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(4).detailUrl, list.get(4).title);
				}
			});
			view.findViewById(R.id.ripv_menufragmen_six_6).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivityInfo(list.get(5).detailUrl, list.get(5).title);
				}
			});
		}

	}

	/**
	 * Runs on the main thread for posts tagged "loaduserinfo", and once from initView.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "loaduserinfo")
	public void loadUserInfo(String data) {
		// Logged in: shows the profile and dynamics entries, loads the avatar, enables the switch
		// and registers the user's id with the push and messaging services; this expects
		// MApplication's user bean to be non-null whenever getUserStatus() returns true.
		if (getUserStatus()) {
			mRivp_User.setVisibility(View.VISIBLE);
			mRivp_MyDynamics.setVisibility(View.VISIBLE);
			mRivp_login.setVisibility(View.GONE);
			mSDV_UserHeadPhoto.setImageURI(Uri.parse(MApplication.mApplication.mUserBean.head_photo));
			mCbPayTask.setEnabled(true);
			JPushConf.getInstance().setAlias(MApplication.mApplication.mUserBean.userId);
			EMConf.login(MApplication.mApplication.mUserBean.userId, "123456");
		} else {
			mRivp_User.setVisibility(View.GONE);
			mRivp_MyDynamics.setVisibility(View.GONE);
			mRivp_login.setVisibility(View.VISIBLE);
			// Logged out: the switch is unchecked and disabled so it cannot be toggled without a
			// user.
			mCbPayTask.setChecked(false);
			mCbPayTask.setEnabled(false);
		}
	}

	/**
	 * 延迟跳转到活动详情界面
	 *
	 * @param url
	 * @param title
	 */
	private void toActivityInfo(final String url, final String title) {
		// The new Handler posts to the current thread's looper, the main one here, and the launch
		// runs 400 ms later; the null check skips it if the fragment was detached meanwhile.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), ActivityInfoActivity.class);
				intent.putExtra("activityurl", url);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		}, 400);
	}

	/**
	 * 侧滑菜单栏选择项
	 *
	 * @param position 0:user 1:mydynamics 2:login 3:feedback 4:settings 5:share
	 */
	private void selectItem(int position) {
		switch (position) {
			case 0:
				// Only the profile screen is started for a result, with its own request code; the
				// other entries are plain launches.
				startActivityForResult(new Intent(getActivity(), UserActivity.class), 0x3E9);
				break;
			case 1:
				startActivity(new Intent(getActivity(), MyDynamicsActivity.class));
				break;
			case 2:
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			case 3:
				startActivity(new Intent(getActivity(), FeedBackSuggestionActivity.class));
				break;
			case 4:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case 5:
				ShareUtils.showShare(getActivity(), "译客传说", "http://www.baidu.com", "content", "imageUrl", true,null);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The id is copied to a final local so the delayed Runnable can use it after this method
		// returns.
		final int id = v.getId();
		switch (id) {
			// The help-translate row is clickable but consumes the click without any action.
			case R.id.rl_helpTrans:
				break;
			default:
				// Other rows wait 300 ms before their view id is mapped to a selectItem position;
				// ids not listed fall through and do nothing.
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
				break;
		}
	}


}
