/*
 * Shows the signed-in user's business resume: profile fields from the shared application bean,
 * plus two lists loaded from the server, with ways to edit, delete, add and send entries. Init
 * binds the views and renders the profile through InitMyIfon. It then sends two requests whose
 * replies come back to handler, tagged by request code: 0 fills the work list, 1 fills the
 * experience list, 2 confirms a delete and 3 re-renders the profile from a server reply. Child
 * screens are opened for result, and onActivityResult reloads one list or re-renders the profile
 * depending on the result code. The parsers and the click handlers share the list fields and the
 * raw experience JSON.
 */
package com.dorraria.ykcs.activity.jobs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.adapter.ExpericeListAdapter;
import com.android.adapter.WorkExperienceListAdapter;
import com.android.data.ExpericeData;
import com.android.data.WorkExperienceData;
import com.android.http.impl.LoginHttpImpl;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.activity.mystory.AddExpericeActivity;
import com.dorraria.ykcs.activity.mystory.ItemRecordActivity;
import com.dorraria.ykcs.activity.user.UserActivity;
import com.dorraria.ykcs.custom.widget.MyListView;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.KVItem;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the five bottom-bar buttons itself; list clicks and the context menu are
 * wired separately in Init.
 */
public class BusinessResumeActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Row index in mAlWork whose delete request is in flight; -1 means none, and ParseDelWork
	 * removes a row only when this is not -1.
	 */
	private int mintDelWork = -1;
	private ImageView mIvavatar;
	private TextView mTvName;
	private ImageView mIvSex;
	private TextView mTvAge;
	private TextView mTvEmail;
	private TextView mTvPhone;
	private TextView mTvType;
	private TextView mTvLanauage;
	private TextView mTvIndustry;
	private TextView mTvYYType;
	private TextView mTvGJType;
	private ImageView nIvTemplate;
	private MyListView mLvWork;
	private WorkExperienceListAdapter mAdapterWork;
	/**
	 * Null until the first successful work-list reply; ParseWorklist replaces both this list and
	 * its adapter on every reload.
	 */
	private ArrayList<WorkExperienceData> mAlWork;

	private ExpericeListAdapter mAdapterExperice;
	private MyListView mLvExperice;
	/**
	 * Holds only entries whose isUse is "1"; it starts empty, so pressing send before any load
	 * passes an empty id string.
	 */
	private ArrayList<ExpericeData> mAlExperice = new ArrayList<ExpericeData>();
	/**
	 * Raw JSON array text of the last experience reply, taken before the isUse filter and handed
	 * to AddExpericeActivity; empty until the first load.
	 */
	private String mStrExpericeList = "";

	private RelativeLayout mRrlyexperice;
	private RelativeLayout mRrlyWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businessresumeactivity_main);
		Init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void Init() {

		mRrlyexperice = (RelativeLayout) findViewById(R.id.rrly_businessresume_experice);
		mRrlyWork = (RelativeLayout) findViewById(R.id.rrly_businessresume_work);

		ImageView nIvBack = (ImageView) findViewById(R.id.iv_bottom_back);
		ImageView nIvModify = (ImageView) findViewById(R.id.iv_bottom_modify);
		ImageView nIvMessage = (ImageView) findViewById(R.id.iv_bottom_message);
		nIvTemplate = (ImageView) findViewById(R.id.iv_bottom_template);
		ImageView nIvEamil = (ImageView) findViewById(R.id.iv_bottom_email);

		nIvBack.setOnClickListener(this);
		nIvModify.setOnClickListener(this);
		nIvMessage.setOnClickListener(this);
		nIvTemplate.setOnClickListener(this);
		nIvEamil.setOnClickListener(this);

		mIvavatar = (ImageView) findViewById(R.id.iv_businessresume_avatar);
		mTvName = (TextView) findViewById(R.id.tv_businessresume_name);
		mIvSex = (ImageView) findViewById(R.id.iv_businessresume_sexy);
		mTvAge = (TextView) findViewById(R.id.tv_businessresume_age);
		mTvEmail = (TextView) findViewById(R.id.tv_businessresume_emailstr);
		mTvPhone = (TextView) findViewById(R.id.tv_businessresume_number);
		mTvType = (TextView) findViewById(R.id.tv_businessresume_systype);
		mTvLanauage = (TextView) findViewById(R.id.tv_businessresume_lanstr);
		mTvIndustry = (TextView) findViewById(R.id.tv_businessresume_indstr);
		mTvYYType = (TextView) findViewById(R.id.tv_businessresume_yytype);
		mTvGJType = (TextView) findViewById(R.id.tv_businessresume_gjtype);

		// Reads only application state, so the profile shows before any network reply arrives.
		InitMyIfon();

		mLvWork = (MyListView) findViewById(R.id.lv_businessresume_worklist);
		// Only the work list gets the edit/delete context menu; the experience list uses item
		// clicks instead.
		registerForContextMenu(mLvWork);

		mLvExperice = (MyListView) findViewById(R.id.lv_businessresume_expericelist);
		mLvExperice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("title", mAlExperice.get(position).getTitle());
				intent.putExtra("id", mAlExperice.get(position).getId());
				intent.putExtra("position", -100);
				intent.setClass(BusinessResumeActivity.this,
						ItemRecordActivity.class);
				// Request code 0; onActivityResult ignores request codes and reacts only to the
				// result code.
				BusinessResumeActivity.this.startActivityForResult(intent, 0);
			}
		});
		// Both requests below share this one parameter list, with start 0 and end 100.
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_start, "0"));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_end, "100"));
		// Request code 0 routes the HTTPURL_EXPS reply to handler case 0, which parses it as the
		// work list.
		LoginHttpImpl.doNet(0, Conf.GetUrLPath(Conf.Url.HTTPURL_EXPS),
				LoginHttpImpl.createInfo_JSONObject(parmslist),
				BusinessResumeActivity.this, handler, true);
		// Request code 1 routes the HTTPURL_MYWORKNOTE reply to handler case 1, which parses it as
		// the experience list.
		LoginHttpImpl.doNet(1, Conf.GetUrLPath(Conf.Url.HTTPURL_MYWORKNOTE),
				LoginHttpImpl.createInfo_JSONObject(parmslist),
				BusinessResumeActivity.this, handler, false);
	}

	/**
	 * Renders every profile field from application.userInfoBean and the application's
	 * dictionaries. It runs at start and again when a child screen returns a result code other
	 * than 100 or 200. Each multi-value field is a comma-separated id list, matched
	 * case-insensitively against a dictionary.
	 */
	private void InitMyIfon() {

		MyApplication application = MyApplication.getInstance();
		if (application.userInfoBean == null) { // the profile the sign-in (activity.LoginActivity) loaded
			// Falls back to the bean held by the other MyApplication singleton; the code below
			// dereferences the bean with no further null check.
			application.userInfoBean = com.dorraria.ykcs.MyApplication.getInstance().userInfoBean;
		}

		if (!TextUtils.isEmpty(application.userInfoBean.photo)) {
			Utils.setAfinalBitmap(
					this,
					Conf.GetUrLPath(Conf.Url.USER_LOGO_IMAGE)
							+ application.userInfoBean.photo, mIvavatar,
					R.drawable.morenavactry, ImageView.ScaleType.FIT_XY);
		}

		mTvName.setText(application.userInfoBean.userName);

		// Any value other than "1", including an empty one, shows the female icon; a null userSex
		// throws here.
		if (application.userInfoBean.userSex.equals("1")) {
			mIvSex.setBackgroundResource(R.drawable.male);
		} else {
			mIvSex.setBackgroundResource(R.drawable.female);
		}

		mTvEmail.setText(application.userInfoBean.email);
		mTvPhone.setText(application.userInfoBean.phone);

		if (application.userInfoBean.userBirthday != null
				&& application.userInfoBean.userBirthday.length() > 0) {
			// Keeps the text before the first space and takes its first four characters as the
			// birth year. The age is the current calendar year minus that year, so month and day
			// are ignored. If those four characters are not digits, this throws
			// NumberFormatException. A null or empty birthday leaves mTvAge unchanged.
			String myBir = application.userInfoBean.userBirthday.split(" ")[0];
			Calendar c = Calendar.getInstance();
			int nCYear = c.get(Calendar.YEAR);
			int nMyYear = Integer.parseInt(myBir.substring(0, 4));
			mTvAge.setText(String.valueOf(nCYear - nMyYear)
					+ getString(R.string.sui));
		}

		int i;
		String manuscriptTypeStr = "";
		ArrayList<TypeBean> docTypeList = application.docTypeList;
		String[] manuscriptKey = new String[docTypeList.size()];
		String[] manuscriptValue = new String[docTypeList.size()];
		String[] chooseDocTypes = application.userInfoBean.docType.split(",");
		// Walks the dictionary, not the user's list, so each name appears once, in dictionary
		// order, followed by a space. For example, docType "3,1" against ids 1, 2, 3 named A, B, C
		// gives "A C ". Ids that are not in the dictionary are dropped.
		for (i = 0; i < docTypeList.size(); i++) {
			manuscriptKey[i] = docTypeList.get(i).id;
			manuscriptValue[i] = docTypeList.get(i).dicTtemName;
			for (String ct : chooseDocTypes) {
				if (manuscriptKey[i].equalsIgnoreCase(ct)) {
					manuscriptTypeStr += manuscriptValue[i] + " ";
					break;
				}
			}
		}
		mTvGJType.setText(manuscriptTypeStr);

		String typeStr = "";
		// Each server_type entry must look like "key_value": an entry with no underscore throws
		// ArrayIndexOutOfBoundsException, and only the first two underscore-separated parts are
		// used.
		String typeArray[] = getResources().getStringArray(R.array.server_type);
		String typeKey[] = new String[typeArray.length];
		String typeValue[] = new String[typeArray.length];
		String[] chooseType = application.userInfoBean.type.split(",");
		for (i = 0; i < typeArray.length; i++) {
			String[] kv = typeArray[i].split("_");
			typeKey[i] = kv[0];
			typeValue[i] = kv[1];
			for (String ct : chooseType) {
				if (kv[0].equalsIgnoreCase(ct)) {
					typeStr += typeValue[i] + " ";
					break;
				}
			}
		}
		mTvType.setText(typeStr);

		// The translator-type array needs at least three entries: index 0 for write only, 1 for
		// talk only and 2 for both.
		List<KVItem> translatorTypeList = getSpinnerArray(R.array.spinner_translatorType);
		LinearLayout llyt_gj = (LinearLayout) findViewById(R.id.llyt_businessresume_gjtype);
		LinearLayout llyt_fw = (LinearLayout) findViewById(R.id.llyt_businessresume_systype);
		// isWrite and isTalk choose the label and which sections show: the gjtype section goes
		// with writing and the systype section goes with talking.
		if ("1".equalsIgnoreCase(application.userInfoBean.isWrite)
				&& "0".equalsIgnoreCase(application.userInfoBean.isTalk)) {
			mTvYYType.setText(translatorTypeList.get(0).value);
			llyt_gj.setVisibility(View.VISIBLE);
			llyt_fw.setVisibility(View.GONE);
		} else if ("0".equalsIgnoreCase(application.userInfoBean.isWrite)
				&& "1".equalsIgnoreCase(application.userInfoBean.isTalk)) {
			mTvYYType.setText(translatorTypeList.get(1).value);
			llyt_gj.setVisibility(View.GONE);
			llyt_fw.setVisibility(View.VISIBLE);
		} else if ("1".equalsIgnoreCase(application.userInfoBean.isWrite)
				&& "1".equalsIgnoreCase(application.userInfoBean.isTalk)) {
			mTvYYType.setText(translatorTypeList.get(2).value);
			llyt_gj.setVisibility(View.VISIBLE);
			llyt_fw.setVisibility(View.VISIBLE);
		} else {
			// Any other pair of flags, such as both "0" or null, hides both sections and leaves
			// mTvYYType unchanged.
			llyt_gj.setVisibility(View.GONE);
			llyt_fw.setVisibility(View.GONE);
		}

		String lanauageStr = "";
		ArrayList<TypeBean> lagList = application.languageList;
		String[] lanauageKey = new String[lagList.size()];
		String[] lanauageValue = new String[lagList.size()];
		String[] chooseLanauage = application.userInfoBean.language.split(",");
		// Same dictionary walk as for the document types, matching on id.
		for (i = 0; i < lagList.size(); i++) {
			lanauageKey[i] = lagList.get(i).id;
			lanauageValue[i] = lagList.get(i).dicTtemName;
			for (String ct : chooseLanauage) {
				if (lanauageKey[i].equalsIgnoreCase(ct)) {
					lanauageStr += lanauageValue[i] + " ";
					break;
				}
			}
		}
		mTvLanauage.setText(lanauageStr);

		String industryStr = "";
		ArrayList<TypeBean> industryList = application.industryList;
		String[] industryKey = new String[industryList.size()];
		String[] industryValue = new String[industryList.size()];
		String[] chooseIndustry = application.userInfoBean.industry.split(",");
		for (i = 0; i < industryList.size(); i++) {
			industryKey[i] = industryList.get(i).id;
			industryValue[i] = industryList.get(i).dicTtemName;
			for (String ct : chooseIndustry) {
				if (industryKey[i].equalsIgnoreCase(ct)) {
					industryStr += industryValue[i] + " ";
					break;
				}
			}
		}
		mTvIndustry.setText(industryStr);
	}

	/**
	 * Reveals the experience section once a list has loaded successfully; nothing else is redrawn
	 * here.
	 */
	private void RefreshExpericeList() {
		mRrlyexperice.setVisibility(View.VISIBLE);
	}

	private void RefreshWorkList() {
		mRrlyWork.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the menu for long presses on the work list; item id 1 is edit and 2 is delete,
	 * matching the switch in onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(getString(R.string.title_experience));
		menu.add(0, 1, 0, getString(R.string.title_edit));
		menu.add(0, 2, 0, getString(R.string.title_delete));
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo infor = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The adapter's item id is used as the index into mAlWork, so it must equal the row's
		// position.
		int position = (int) infor.id;
		switch (item.getItemId()) {
		case 1: {// 修改
			// Opens the editor filled in from this row; a result code of 100 then reloads the work
			// list.
			WorkExperienceData data = mAlWork.get(position);
			Intent workintent = new Intent();
			workintent.putExtra("isEdit", true);
			workintent.putExtra("title", data.getTitle());
			workintent.putExtra("time", data.getWorkdate());
			workintent.putExtra("content", data.getContent());
			workintent.putExtra("id", data.getId());
			workintent.setClass(BusinessResumeActivity.this,
					EditWorkExperienceActivity.class);
			startActivityForResult(workintent, 0);
		}
			break;
		case 2: {// 删除
			// Remembered so that a successful reply can remove this row locally instead of
			// reloading the list.
			mintDelWork = position;
			ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
			parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_id,
					mAlWork.get(position).getId()));
			// Request code 2 routes the reply to ParseDelWork.
			LoginHttpImpl.doNet(2, Conf.GetUrLPath(Conf.Url.HTTPURL_DELEXP),
					LoginHttpImpl.createInfo_JSONObject(parmslist),
					BusinessResumeActivity.this, handler, true);
		}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bottom_back: {
			finish();
		}
			break;
		case R.id.iv_bottom_modify: {
			Intent intent = new Intent();
			intent.setClass(BusinessResumeActivity.this, UserActivity.class);
			// Tells UserActivity which screen launched it; this screen then finishes, so it is
			// rebuilt from scratch rather than refreshed by onActivityResult.
			intent.putExtra("screen", "BusinessResumeActivity");
			startActivity(intent);
			finish();
		}
			break;
		case R.id.iv_bottom_message: {
			Intent workintent = new Intent();
			// isEdit false opens the editor to add a new entry, with no fields filled in.
			workintent.putExtra("isEdit", false);
			workintent.setClass(BusinessResumeActivity.this,
					EditWorkExperienceActivity.class);
			startActivityForResult(workintent, 0);
		}
			break;
		case R.id.iv_bottom_template: {
			Intent AddExperice = new Intent(BusinessResumeActivity.this,
					AddExpericeActivity.class);
			// Passes the raw JSON of every experience in the last reply, including entries whose
			// isUse is not "1".
			AddExperice.putExtra("experice", mStrExpericeList);
			startActivityForResult(AddExperice, 1);
		}
			break;
		case R.id.iv_bottom_email: {
			Intent SendResume = new Intent(BusinessResumeActivity.this,
					SendResumeActivity.class);
			StringBuffer nStrNoteids = new StringBuffer();
			// Joins the ids of entries whose isUse is "1" with commas, then drops the trailing
			// comma: ids 5 and 9 give "5,9," and then "5,9". With no such entries, an empty string
			// is sent.
			for (int i = 0; i < mAlExperice.size(); i++) {
				ExpericeData data = mAlExperice.get(i);
				if (data.getIsUse().equals("1")) {
					nStrNoteids.append(data.getId() + ",");
				}
			}
			if (nStrNoteids.length() > 0) {
				nStrNoteids.deleteCharAt(nStrNoteids.length() - 1);
				SendResume.putExtra("ids", nStrNoteids.toString());
			} else {
				SendResume.putExtra("ids", "");
			}
			startActivity(SendResume);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Reacts only to the result code. 100 reloads the work list (request 0) and 200 reloads the
	 * experience list (request 1). Anything else, including a cancel, re-renders the profile from
	 * application state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<HashMap<String, Object>> parmslist = new ArrayList<HashMap<String, Object>>();
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_start, "0"));
		parmslist.add(LoginHttpImpl.createParm(ValidateUtils.Http_end, "100"));
		if (resultCode == 100) {
			LoginHttpImpl.doNet(0, Conf.GetUrLPath(Conf.Url.HTTPURL_EXPS),
					LoginHttpImpl.createInfo_JSONObject(parmslist),
					BusinessResumeActivity.this, handler, true);
		} else if (resultCode == 200) {
			LoginHttpImpl.doNet(1, Conf.GetUrLPath(Conf.Url.HTTPURL_MYWORKNOTE),
					LoginHttpImpl.createInfo_JSONObject(parmslist),
					BusinessResumeActivity.this, handler, false);
		} else {
			InitMyIfon();
		}
	}

	/**
	 * Expects a reply with result and data.list. On result "1" it replaces mAlWork and builds a
	 * new adapter; otherwise it shows a parse-error toast. Malformed JSON is only logged, and the
	 * list stays as it was.
	 */
	private void ParseWorklist(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String strresult = object.optString("result");
			if (strresult.equals("1")) {
				mAlWork = (ArrayList<WorkExperienceData>) JSON.parseArray(object
						.getJSONObject("data").getJSONArray("list").toString(),
						WorkExperienceData.class);
				mAdapterWork = new WorkExperienceListAdapter(this, mAlWork);
				mLvWork.setAdapter(mAdapterWork);
				RefreshWorkList();
			} else {
				object.optString("errcode");
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On result "1" it removes the remembered row and refreshes the adapter. It relies on mAlWork
	 * and mAdapterWork having been set by an earlier work-list load.
	 */
	private void ParseDelWork(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String strresult = object.optString("result");
			if (strresult.equals("1")) {
				Toast.makeText(this, R.string.hintdeletecomplete,
						Toast.LENGTH_SHORT).show();
				if (mintDelWork != -1) {
					mAlWork.remove(mintDelWork);
					mAdapterWork.notifyDataSetChanged();
				}
				RefreshWorkList();
			} else {
				Toast.makeText(this, R.string.delerror, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the raw array text for AddExpericeActivity, then builds mAlExperice from only the
	 * entries whose isUse is "1". The item-click and send handlers index this filtered list.
	 */
	private void ParseExpericelist(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String strresult = object.optString("result");
			if (strresult.equals("1")) {
				mStrExpericeList = object.getJSONObject("data")
						.getJSONArray("list").toString();
				ArrayList<ExpericeData> nAllist = (ArrayList<ExpericeData>) JSON
						.parseArray(mStrExpericeList, ExpericeData.class);
				mAlExperice = new ArrayList<ExpericeData>();
				for (int i = 0; i < nAllist.size(); i++) {
					ExpericeData tempdata = nAllist.get(i);
					if (tempdata.getIsUse().equals("1")) {
						mAlExperice.add(tempdata);
					}
				}
				mAdapterExperice = new ExpericeListAdapter(this, mAlExperice);
				mLvExperice.setAdapter(mAdapterExperice);
				RefreshExpericeList();
			} else {
				object.optString("errcode");
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the profile views from a server reply instead of the application bean. Unlike
	 * InitMyIfon, it matches languages and industry on dicItemCode, takes industry as a single
	 * value and shows the server's age string directly. getString throws JSONException for a
	 * missing key, which skips all the fields after it.
	 */
	private void ParseMyInfo(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String strresult = object.optString("result");
			if (strresult.equals("1")) {
				JSONObject data = object.getJSONObject("data");
				mTvName.setText(data.getString("userName"));
				String sex = data.getString("userSex");
				if (sex.equals("1")) {
					mIvSex.setBackgroundResource(R.drawable.male);
				} else {
					mIvSex.setBackgroundResource(R.drawable.female);
				}
				mTvAge.setText(data.getString("age"));
				mTvEmail.setText(data.getString("email"));
				mTvPhone.setText(data.getString("phone"));
				String type = data.getString("type");
				if (type != null && type.length() > 0) {
					String[] types = type.split(",");
					String systemtypeStr = "";
					String typeArray[] = getResources().getStringArray(
							R.array.server_type);
					Map<String, String> typeMap = new HashMap<String, String>();
					for (String tp : typeArray) {
						// Maps each "key_value" entry's key to its name; each type id then looks
						// up its name, in the user's order.
						typeMap.put(tp.split("_")[0], tp.split("_")[1]);
					}
					for (String t : types) {
						systemtypeStr += typeMap.get(t) + " ";
					}
					mTvType.setText(systemtypeStr);
				}
				String language = data.getString("language");
				if (language != null && language.length() > 0) {
					String[] languages = language.split(",");
					ArrayList<TypeBean> lagList = application.languageList;
					String languagetext = "";
					// There is no break here, so a code repeated in the user's list adds its name
					// twice.
					for (int i = 0; i < lagList.size(); i++) {
						for (String la : languages) {
							if (lagList.get(i).dicItemCode.equalsIgnoreCase(la)) {
								languagetext += lagList.get(i).dicTtemName
										+ " ";
							}
						}
					}
					mTvLanauage.setText(languagetext);
				}
				String industry = data.getString("industry");
				ArrayList<TypeBean> industryList = application.industryList;
				// Shows the first dictionary entry whose code equals the whole industry string; if
				// none matches, mTvIndustry keeps its earlier text.
				for (int i = 0; i < industryList.size(); i++) {
					if (industryList.get(i).dicItemCode
							.equalsIgnoreCase(industry)) {
						mTvIndustry.setText(industryList.get(i).dicTtemName);
						break;
					}
				}
				String icon = data.getString("photo");
				if (icon != null && icon.length() > 0) {
					Utils.setAfinalBitmap(this, Conf
							.GetUrLPath(Conf.Url.USER_LOGO_IMAGE)
							+ icon, mIvavatar, R.drawable.def_head,
							ImageView.ScaleType.FIT_XY);
				}
			} else {
				object.optString("errcode");
				Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created during activity construction, so it is bound to that thread's looper, and the
	 * parsers run there. Every message first dismisses the DialogUtils dialog, errors included;
	 * msg.what then picks the parser, and obj must be the reply String.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			switch (msg.what) {
			case LoginHttpImpl.NET_ERROR: {
				Toast.makeText(BusinessResumeActivity.this,
						R.string.net_error, Toast.LENGTH_SHORT).show();
			}
				break;
			case 0: {
				String result = (String) msg.obj;
				ParseWorklist(result);
			}
				break;
			case 1: {
				String result = (String) msg.obj;
				ParseExpericelist(result);
			}
				break;
			case 2: {
				String result = (String) msg.obj;
				ParseDelWork(result);
			}
				break;
			case 3: {
				String result = (String) msg.obj;
				ParseMyInfo(result);
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Turns a string array of "key_value" entries into KVItems in array order; each entry must
	 * contain an underscore.
	 */
	public List<KVItem> getSpinnerArray(int id) {
		List<KVItem> sexList = new ArrayList<KVItem>();
		String sexArray[] = getResources().getStringArray(id);
		for (String s : sexArray) {
			KVItem item = new KVItem();
			String[] kv = s.split("_");
			item.setItem(kv[0], kv[1]);
			sexList.add(item);
		}
		return sexList;
	}

}
