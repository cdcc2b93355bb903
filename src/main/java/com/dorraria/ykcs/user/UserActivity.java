/*
 * Shows a user's profile. With no "userId" extra it renders the logged-in user held by
 * MApplication; otherwise, or when no user is held there, it posts a request with the id and
 * renders the returned UserBean. Both paths end in refreshData, which fills each profile view from
 * the userBean field and shows the edit button only when the displayed user is the logged-in one.
 * A RESULT_OK from UserEditActivity re-renders the page and passes RESULT_OK back to the screen
 * that opened this one.
 */
package com.dorraria.ykcs.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.UserBean;
import com.dorraria.ykcs.http.result.GetUserInfoResult;
import com.dorraria.ykcs.uitls.CommonUtil;

import java.util.Map;

public class UserActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = UserActivity.class.getName();
	private SimpleDraweeView sdv_head;
	/**
	 * Id from the launching intent; null or empty means the logged-in user is shown instead of one
	 * being fetched.
	 */
	private String mUserId;
	/**
	 * Profile being rendered; refreshData dereferences it, so it must be non-null before that
	 * method runs.
	 */
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity);
		ClassName = "UserActivity";
		PageName = "个人信息";

		userBean = null;
		mUserId = getIntent().getStringExtra("userId");
		if (TextUtils.isEmpty(mUserId)) {
			userBean = MApplication.mApplication.mUserBean;
		}

		initView();
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_edit).setOnClickListener(this);

		// Null here means either an id was passed or the application holds no logged-in user; both
		// go to the server fetch, the latter sending an empty or null id.
		if (userBean != null) {
			refreshData();
		} else {
			getUserInfo();
		}
	}

	private void getUserInfo() {
		// Starts from the shared default parameters, adds the id, and sends the whole map as a
		// JSON POST body; the reply is parsed into GetUserInfoResult.
		Map<String, Object> params = HttpCore.getDefaultParam(this);
		params.put("userId", mUserId);
		String strparam = JSON.toJSONString(params);

		JCall.JsonResultRequest(Request.Method.POST,
				Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GET_MY_PRAISE_LIST), strparam, GetUserInfoResult.class
				, new Response.Listener<GetUserInfoResult>() {
					@Override
					public void onResponse(GetUserInfoResult response) {
						// Only a result of "1" stores and renders the data; any other value shows
						// the server's msg and leaves the page unfilled.
						if ("1".equalsIgnoreCase(response.result)) {
							userBean = response.data;
							refreshData();
						} else {
							Toast.makeText(UserActivity.this, response.msg, Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(UserActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
					}
				});
	}

	private void refreshData() {
		// INVISIBLE rather than GONE keeps the button's space in the layout; it appears only for a
		// logged-in viewer whose userId equals the displayed profile's userId.
		findViewById(R.id.tv_edit).setVisibility((MApplication.mApplication.mUserBean != null &&
				MApplication.mApplication.mUserBean.userId.equals(userBean.userId)) ? View.VISIBLE : View.INVISIBLE);
		sdv_head = (SimpleDraweeView) findViewById(R.id.sdv_head);
		// Optional text fields are written only when non-empty, so an empty value leaves whatever
		// text the view already holds.
		if (!TextUtils.isEmpty(userBean.head_photo)) {
			sdv_head.setImageURI(Uri.parse(userBean.head_photo));
		}
		if (!TextUtils.isEmpty(userBean.nick_name)) {
			((TextView) findViewById(R.id.tv_nickName)).setText(userBean.nick_name);
		}
		if (!TextUtils.isEmpty(userBean.email)) {
			((TextView) findViewById(R.id.tv_email)).setText(userBean.email);
		}
		if (!TextUtils.isEmpty(userBean.true_name)) {
			((TextView) findViewById(R.id.tv_realName)).setText(userBean.true_name);
		}
		((TextView) findViewById(R.id.tv_sex)).setText(CommonUtil.getSexByValue(this, userBean.sex));
		if (!TextUtils.isEmpty(userBean.location)) {
			((TextView) findViewById(R.id.tv_city)).setText(userBean.location);
		}
		if (!TextUtils.isEmpty(userBean.birthday)) {
			((TextView) findViewById(R.id.tv_birthday)).setText(userBean.birthday);
		}
		if (!TextUtils.isEmpty(userBean.phone)) {
			((TextView) findViewById(R.id.tv_phone)).setText(userBean.phone);
		}
		// Unlike the other fields, the IM number is cleared when empty, so text from an earlier
		// render does not remain.
		if (!TextUtils.isEmpty(userBean.im_num)) {
			((TextView) findViewById(R.id.tv_im)).setText(userBean.im_num);
		}else {
			((TextView) findViewById(R.id.tv_im)).setText("");
		}
		if (!TextUtils.isEmpty(userBean.graduated_school)) {
			((TextView) findViewById(R.id.tv_school)).setText(userBean.graduated_school);
		}
		if (!TextUtils.isEmpty(userBean.specialty)) {
			((TextView) findViewById(R.id.tv_profession)).setText(userBean.specialty);
		}
		// Mother tongue is a numeric id; 0 or below counts as unset and leaves the view unchanged.
		if (userBean.mother_tongue > 0) {
			((TextView) findViewById(R.id.tv_mother_lan)).setText(CommonUtil.getLanguageNameById(this, userBean.mother_tongue));
		}

		TextView tv_first_lan = (TextView) findViewById(R.id.tv_first_lan);
		TextView tv_second_lan = (TextView) findViewById(R.id.tv_second_lan);

		// Visibility depends on the first_language and second_language strings, while the name and
		// flag below come from the numeric firstLanguage and secondLanguage ids.
		tv_first_lan.setVisibility(TextUtils.isEmpty(userBean.first_language) ? View.GONE : View.VISIBLE);
		tv_second_lan.setVisibility(TextUtils.isEmpty(userBean.second_language) ? View.GONE : View.VISIBLE);

		String[] proficiencyList = getResources().getStringArray(R.array.language_proficiency);
		if (!TextUtils.isEmpty(userBean.first_language)) {
			// Proficiency is a 1-based index into language_proficiency: with a 4-entry array, 2
			// picks element 1, while 0 or 5 fails the check and gives an empty suffix instead of
			// an out-of-bounds read.
			String proficiency = userBean.firstLanProficiency > 0 && proficiencyList.length >= userBean.firstLanProficiency ?
					proficiencyList[userBean.firstLanProficiency - 1] : "";
			tv_first_lan.setText(CommonUtil.getLanguageNameById(this, userBean.firstLanguage) + " " + proficiency);

			Drawable drawable = getResources().getDrawable(CommonUtil.getLanFlagResIdByLanId(userBean.firstLanguage));
			// setCompoundDrawables uses the bounds already on the drawable, so the flag is sized
			// to its minimum dimensions before being placed left of the text.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_first_lan.setCompoundDrawables(drawable, null, null, null);
		}
		if (!TextUtils.isEmpty(userBean.second_language)) {
			String proficiency = userBean.secondLanProficiency > 0 && proficiencyList.length >= userBean.secondLanProficiency ?
					proficiencyList[userBean.secondLanProficiency - 1] : "";
			tv_second_lan.setText(CommonUtil.getLanguageNameById(this, userBean.secondLanguage) + " " + proficiency);

			Drawable drawable = getResources().getDrawable(CommonUtil.getLanFlagResIdByLanId(userBean.secondLanguage));
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_second_lan.setCompoundDrawables(drawable, null, null, null);
		}

		((TextView) findViewById(R.id.tv_overseas_exp)).setText(TextUtils.isEmpty(userBean.overseas_exp) ?
				getString(R.string.none) : userBean.overseas_exp);
		((TextView) findViewById(R.id.tv_translation_type)).setText(CommonUtil.getFinterTypeTypeByValue(this, userBean.translation_type));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.tv_edit:
				// Opened for a result so onActivityResult can re-render after a successful edit.
				startActivityForResult(new Intent(this, UserEditActivity.class), Conf.REQUEST_CODE_EDITUSERINFO);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a refresh; a cancelled edit leaves the screen as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case Conf.REQUEST_CODE_EDITUSERINFO:
					// refreshData reads the userBean field again, and setResult tells the opening
					// activity that the profile changed.
					refreshData();
					setResult(RESULT_OK);
					break;
				default:
					break;
			}
		}
	}

}
