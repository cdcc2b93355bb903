/*
 * Shows and submits a translator qualification form that is prefilled from the profile held on the
 * application object. On creation the activity wires its views and starts BeforeInfoTask. That
 * task fetches the language, industry and document type lists when they are not cached, fills the
 * fields, and builds parallel key, label and checked arrays for four multi-select groups.
 * ItemDialog toggles write into those arrays, with a cap per group, while the confirm button
 * validates fields in a fixed order, joins the checked keys into comma-separated strings and runs
 * CheckFormTask. On a result of "1" the submitted profile replaces the application copy and the
 * user auth value is saved as "2"; an intent extra "isEdit" of false turns the form read-only.
 */
package com.dorraria.ykcs.ui.task;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.ItemDialog;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.CheckFormOut;
import com.dorraria.ykcs.http.apibean.DocTypeOut;
import com.dorraria.ykcs.http.apibean.IndustryOut;
import com.dorraria.ykcs.http.apibean.LanguageOut;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.http.apibean.UserInfoBean;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.InterUtils;
import com.dorraria.ykcs.utils.KVItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance serves as the click listener for the buttons and as the item-selected listener for
 * three spinners, and tells the sources apart by view id.
 */
public class CheckActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * Both values are copied from the email and phone fields at the start of every onClick, so a
	 * submission uses the text exactly as it stood when confirm was tapped.
	 */
	private String emailstr, phonenumberstr;
	/**
	 * These "1"/"0" flags are set only by the translator type listener installed in
	 * BeforeInfoTask, and they stay empty until that listener fires.
	 */
	private String IsTalk = "", IsWrite = "";
	/**
	 * onItemSelected writes "1" for the first spinner position and "2" for any other. inter starts
	 * empty and is only read back to restore the interpreter spinner.
	 */
	private String sex = "1", sea = "1", inter = "";
	private String citystr = "", majorstr = "";
	/**
	 * The next four strings are rebuilt on each confirm click as comma-joined keys of the checked
	 * items, so keys "3" and "7" give "3,7". They are then copied into editUserIn.
	 */
	private String docType = "";
	private String lanauagestr = "";
	private String Systype = "";
	private String industryStr = "";
	private Spinner sexy;
	private Spinner check_seaspinner;
	private Spinner interpreter;
	private Spinner translatorType;

	private Button lanauage;
	private Button industry;
	private EditText name, nickname;
	private EditText qq;
	private EditText email;
	private EditText idCode;
	private EditText phonenumber;
	private EditText city, major;
	private TextView birthday;
	private RelativeLayout mage, rlType;

	private RelativeLayout rlDocType;
	private TextView manuscriptType, type;

	/**
	 * These are parallel arrays: index i in a CheckedItems, Key and Value array all describe the
	 * same option. They are allocated in BeforeInfoTask.onPostExecute and stay null until it has
	 * run.
	 */
	private boolean[] lanauageCheckedItems, manuscriptCheckedItems, typeCheckedItems, industryCheckedItems;
	private String[] lanauageKey, manuscriptKey, typeKey, industryKey;
	private String[] lanauageValue, manuscriptValue, typeValue, industryValue;

	/**
	 * The same object is reused across submissions. CheckFormTask fills it and, on success,
	 * installs this exact object as application.userInfoBean.
	 */
	private UserInfoBean editUserIn = new UserInfoBean();

	private TextView title;
	private ImageButton mback;
	private ImageView msure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the form first appears, even though its first fields
		// are editable text.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.check);
		mback = (ImageButton) findViewById(R.id.titlebar_left_btn);
		mback.setOnClickListener(this);
		msure = (ImageView) findViewById(R.id.titlebar_right_btn);
		// The right title bar image acts as the confirm button, so it is made visible and given
		// its icon here.
		msure.setVisibility(View.VISIBLE);
		msure.setBackgroundResource(R.drawable.conform);
		msure.setOnClickListener(this);
		title = (TextView) findViewById(R.id.titlebar_title_tv);

		title.setText(R.string.check_title);

		nickname = (EditText) findViewById(R.id.check_nickname);
		name = (EditText) findViewById(R.id.check_name);
		sexy = (Spinner) findViewById(R.id.check_sexyspinner);
		phonenumber = (EditText) findViewById(R.id.check_phonenumber_my);
		qq = (EditText) findViewById(R.id.check_qq);
		email = (EditText) findViewById(R.id.check_email);
		idCode = (EditText) findViewById(R.id.check_idCode);
		lanauage = (Button) findViewById(R.id.check_lanauage);
		industry = (Button) findViewById(R.id.check_industry);
		city = (EditText) findViewById(R.id.check_city);
		lanauage.setOnClickListener(this);
		industry.setOnClickListener(this);
		// The sex, sea and interpreter spinners all report to onItemSelected. translatorType gets
		// its own listener later, in BeforeInfoTask.
		sexy.setOnItemSelectedListener(this);
		interpreter = (Spinner) findViewById(R.id.check_interpreter_spinner);
		interpreter.setOnItemSelectedListener(this);
		check_seaspinner = (Spinner) findViewById(R.id.check_seaspinner);
		check_seaspinner.setOnItemSelectedListener(this);
		mage = (RelativeLayout) findViewById(R.id.check_relativeage);
		mage.setOnClickListener(this);
		birthday = (TextView) findViewById(R.id.check_birthday);
		major = (EditText) findViewById(R.id.check_major);

		rlDocType = (RelativeLayout) findViewById(R.id.rl_user_edit_manuscript_type);
		manuscriptType = (TextView) findViewById(R.id.user_edit_manuscript_type);
		manuscriptType.setOnClickListener(this);

		type = (TextView) findViewById(R.id.user_edit_type);
		rlType = (RelativeLayout) findViewById(R.id.rl_user_edit_type);
		type.setOnClickListener(this);

		translatorType = (Spinner) findViewById(R.id.user_edit_translator_type);

		ArrayAdapter<CharSequence> adaptersexy = ArrayAdapter
				.createFromResource(this, R.array.spinnerxsexy,
						android.R.layout.simple_spinner_item);
		adaptersexy
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sexy.setAdapter(adaptersexy);
		ArrayAdapter<CharSequence> adaptersea = ArrayAdapter
				.createFromResource(this, R.array.spinnerxsea,
						android.R.layout.simple_spinner_item);
		adaptersea
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		check_seaspinner.setAdapter(adaptersea);
		// The interpreter spinner shares the sea adapter, so both show the entries of spinnerxsea.
		adaptersea
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		interpreter.setAdapter(adaptersea);

		// Loading starts before the read-only switch below, and the task fills values and installs
		// the translatorType listener in either mode.
		new BeforeInfoTask().execute("");
		// The extra defaults to editable when absent. A value of false disables the text fields,
		// makes the pickers unclickable and hides confirm, so no submission can start.
		boolean isEdit = getIntent().getBooleanExtra("isEdit", true);
		if(!isEdit){
			title.setText(R.string.task_title);
			msure.setVisibility(View.INVISIBLE);
			name.setEnabled(false);
			nickname.setEnabled(false);
			phonenumber.setEnabled(false);
			qq.setEnabled(false);
			email.setEnabled(false);
			idCode.setEnabled(false);
			lanauage.setClickable(false);
			industry.setClickable(false);
			city.setEnabled(false);
			sexy.setClickable(false);;
			interpreter.setClickable(false);
			check_seaspinner.setClickable(false);
			mage.setClickable(false);
			birthday.setClickable(false);
			major.setEnabled(false);
			rlDocType.setClickable(false);
			manuscriptType.setClickable(false);
			type.setClickable(false);
			rlType.setClickable(false);
			translatorType.setClickable(false);
		}

	}

	/**
	 * Each resource entry is read as "key_label" and split on the underscore: "1_Foo" gives key
	 * "1" and label "Foo". An entry with no underscore throws at kv[1].
	 */
	public List<KVItem> getSpinnerArray(int res) {
		List<KVItem> sexList = new ArrayList<KVItem>();
		String[] sexArray = getResources().getStringArray(res);
		for (String str : sexArray) {
			KVItem item = new KVItem();
			String[] kv = str.split("_");
			item.setItem(kv[0], kv[1]);
			sexList.add(item);
		}
		return sexList;
	}
	@Override
	public void onBackPressed() {
		// The back key takes the same path as the title bar back button.
		BackLogic();
	}
	/**
	 * Both branches simply finish the activity, and no result is set on this path.
	 */
	public void BackLogic() {
		boolean fromMainActivity = this.getIntent().getBooleanExtra(
				"MainActivity", false);
		if (fromMainActivity) {
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// These reads run on every click, including dialog and back clicks, so the confirm branch
		// below always sees the current text.
		emailstr = email.getText().toString();
		phonenumberstr = phonenumber.getText().toString();

		switch (v.getId()) {
		
		case R.id.check_relativeage:
			// The picker opens at the stored profile birthday when there is one, otherwise at
			// today. Only the part before the first space is split on '-', and the month is
			// reduced by one because Calendar months start at zero, so "1990-05-20 00:00:00" gives
			// 1990, 4, 20. The field text is not used as the starting date.
			Calendar c = Calendar.getInstance();
			String d = application.userInfoBean.userBirthday;
			if (!TextUtils.isEmpty(d)) {
				String s = d.split(" ")[0];
				String[] day = s.split("-");
				c.set(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1,
						Integer.parseInt(day[2]));
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// DatePicker months are zero-based, hence the +1. Parts are not zero-padded,
					// so May 3 becomes "1990-5-3".
					birthday.setText(year + "-" + (month + 1) + "-"
							+ dayOfMonth);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
					.get(Calendar.DATE)).show();
			break;
		case R.id.user_edit_manuscript_type:// 选择稿件类别
			// Each toggle writes straight into manuscriptCheckedItems as it happens, not only when
			// the dialog is confirmed. Checking an eleventh box is undone at once: the box is
			// unchecked, the array entry is reset and a toast explains the cap of ten.
			new ItemDialog(this, R.string.manuscript_type_title).setItem(manuscriptValue, manuscriptCheckedItems, new ItemDialog.CheckBoxListener() {
				@Override
				public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {
					manuscriptCheckedItems[which] = isChecked;
					
					int sum = 0;
					for (Boolean ck : manuscriptCheckedItems)
						if (ck)
							sum++;
					if (sum > 10) {
						buttonView.setChecked(false);
						manuscriptCheckedItems[which] = false;
						showToastShort(R.string.check_manuscript_max);
					}
				}
			}).setYesClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming rebuilds the displayed label from the checked values and drops
					// the trailing comma, so values "A" and "C" give "A,C". With nothing checked
					// the label is empty; keys are only gathered at submission.
					String docTypeValue = "";
					for(int i =0 ; i < manuscriptCheckedItems.length; i++){
						if(manuscriptCheckedItems[i])
							docTypeValue += manuscriptValue[i] + ",";
					}
					manuscriptType.setText("".equalsIgnoreCase(docTypeValue)?"":docTypeValue.substring(0, docTypeValue.length() -1));
					
				}
			}).show();
			break;
		case R.id.user_edit_type:// 选择翻译技能类别
			// Service types use the same toggle rule as document types, but the cap is two.
			new ItemDialog(this, R.string.usercenter_systemtype).setItem(typeValue, typeCheckedItems, new ItemDialog.CheckBoxListener() {
				@Override
				public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {
					typeCheckedItems[which] = isChecked;
					
					int sum = 0;
					for (Boolean ck : typeCheckedItems)
						if (ck)
							sum++;
					if (sum > 2) {
						buttonView.setChecked(false);
						typeCheckedItems[which] = false;
						Toast.makeText(CheckActivity.this, R.string.check_type_max, Toast.LENGTH_SHORT).show();
					}
				}
			}).setYesClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String typeValueStr = "";
					for(int i =0 ; i < typeCheckedItems.length; i++){
						if(typeCheckedItems[i])
							typeValueStr += typeValue[i] + ",";
					}
					type.setText("".equalsIgnoreCase(typeValueStr)?"":typeValueStr.substring(0, typeValueStr.length() -1));
					
				}
			}).show();
			break;
		case R.id.check_lanauage:
			// Languages are capped at two; a third check is reverted with a toast.
			new ItemDialog(this, R.string.language_type_title).setItem(lanauageValue, lanauageCheckedItems, new ItemDialog.CheckBoxListener() {
				@Override
				public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {
					lanauageCheckedItems[which] = isChecked;
					int sum = 0;
					for (Boolean ck : lanauageCheckedItems)
						if (ck)
							sum++;
					if (sum > 2) {
						buttonView.setChecked(false);
						lanauageCheckedItems[which] = false;
						showToastShort(R.string.check_language_max);
					}
				}
			}).setYesClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String languageValueStr = "";
					for(int i =0 ; i < lanauageCheckedItems.length; i++){
						if(lanauageCheckedItems[i])
							languageValueStr += lanauageValue[i] + ",";
					}
					lanauage.setText("".equalsIgnoreCase(languageValueStr)?"":languageValueStr.substring(0, languageValueStr.length() -1));
					
				}
			}).show();
			break;
		case R.id.check_industry:
			// Industries are capped at ten, as document types are.
			new ItemDialog(this, R.string.industry).setItem(industryValue, industryCheckedItems, new ItemDialog.CheckBoxListener() {
				@Override
				public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {
					industryCheckedItems[which] = isChecked;
					int sum = 0;
					for (Boolean ck : industryCheckedItems)
						if (ck)
							sum++;
					if (sum > 10) {
						buttonView.setChecked(false);
						industryCheckedItems[which] = false;
						showToastShort(R.string.check_industry_max);
					}
				}
			}).setYesClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String industryValueStr = "";
					for(int i =0 ; i < industryCheckedItems.length; i++){
						if(industryCheckedItems[i])
							industryValueStr += industryValue[i] + ",";
					}
					// Like the other Yes handlers, this one only updates the visible label. The
					// industry keys sent to the server are built in the confirm branch.
					industry.setText("".equalsIgnoreCase(industryValueStr)?"":industryValueStr.substring(0, industryValueStr.length() -1));
					
				}
			}).show();
			break;
		case R.id.titlebar_left_btn:
			BackLogic();
			break;

		// Each failed check shows one toast and returns, so only the first missing item in this
		// order is reported.
		case R.id.titlebar_right_btn:
			if(TextUtils.isEmpty(nickname.getText())){
				showToastShort(R.string.ck_input_nickname);
				return;
			}
			if (TextUtils.isEmpty(name.getText().toString())) {
				showToastShort(R.string.ck_input_name);
				return;
			}
			if (TextUtils.isEmpty(birthday.getText().toString())) {
				showToastShort(R.string.ck_input_bir);
				return;
			}
			// sex and sea hold either a spinner code or the loaded profile value, so these checks
			// fail only when that value is empty.
			if (TextUtils.isEmpty(sex)) {
				showToastShort(R.string.ck_input_sex);
				return;
			}
			if (TextUtils.isEmpty(phonenumberstr)) {
				showToastShort(R.string.ck_input_phone);
				return;
			}
			if (TextUtils.isEmpty(emailstr)) {
				showToastShort(R.string.ck_input_email);
				return;
			} else if (!InterUtils.isEmail(emailstr)) {
				showToastShort(R.string.ck_input_email);
				return;
			}
			if (TextUtils.isEmpty(major.getText())) {
				showToastShort(R.string.ck_input_major);
				return;
			}
			
			// The dialog already caps service types at two, so this recount is a second guard on
			// the same limit.
			int sum = 0;
			for (boolean ck : typeCheckedItems)
				if (ck)
					sum++;
			if (sum > 2) {
				showToastShort(R.string.check_type_max);
				return;
			}
			// The string is built from typeKey, not typeValue, so the server receives ids while
			// the screen shows labels.
			Systype = "";
			for(int i =0 ; i < typeCheckedItems.length; i++){
				if(typeCheckedItems[i])
					Systype += typeKey[i]+",";
			}
			Systype = "".equalsIgnoreCase(Systype)?"":Systype.substring(0, Systype.length() -1);
			// Service types are required only while their row is visible, which happens when
			// interpretation is among the translator types.
			if(rlType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(Systype)){
				showToastShort(R.string.ck_input_type_s);
				return;
			}
			
			// Document types are required only while their row is visible. Unlike service types
			// and languages, they get no count check here.
			docType = "";
			for(int i =0 ; i < manuscriptCheckedItems.length; i++){
				if(manuscriptCheckedItems[i])
					docType += manuscriptKey[i]+",";
			}
			docType = "".equalsIgnoreCase(docType)?"":docType.substring(0, docType.length() -1);
			if(rlDocType.getVisibility() == View.VISIBLE && TextUtils.isEmpty(docType)){
				showToastShort(R.string.ck_input_doctype);
				return;
			}
			
			
			// This recount repeats the dialog's cap of two languages.
			int sumlangue = 0;
			for (boolean ck : lanauageCheckedItems)
				if (ck)
					sumlangue++;
			if (sumlangue > 2) {
				Toast.makeText(this, R.string.check_language_max, Toast.LENGTH_SHORT).show();
				return;
			}
			lanauagestr = "";
			for(int i =0 ; i < lanauageCheckedItems.length; i++){
				if(lanauageCheckedItems[i])
					lanauagestr += lanauageKey[i]+",";
			}
			lanauagestr = "".equalsIgnoreCase(lanauagestr)?"":lanauagestr.substring(0, lanauagestr.length() -1);
			// Language and industry are required whatever translator type is chosen.
			if(TextUtils.isEmpty(lanauagestr)){
				showToastShort(R.string.ck_input_lan_s);
				return;
			}
			
			industryStr = "";
			for(int i =0 ; i < industryCheckedItems.length; i++){
				if(industryCheckedItems[i])
					industryStr += industryKey[i]+",";
			}
			industryStr = "".equalsIgnoreCase(industryStr)?"":industryStr.substring(0, industryStr.length() -1);
			if(TextUtils.isEmpty(industryStr)){
				showToastShort(R.string.ck_input_hy_s);
				return;
			}
			
			if (TextUtils.isEmpty(sea)) {
				showToastShort(R.string.ck_input_sea);
				return;
			}
			if (TextUtils.isEmpty(city.getText())) {
				showToastShort(R.string.ck_input_hy_c);
				return;
			}
			// Passing true shows the progress dialog while the form is posted.
			new CheckFormTask(true).execute("");

			break;

		default:
			break;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// For each of the three spinners, position 0 maps to "1" and any other position to "2".
		switch (parent.getId()) {
		case R.id.check_sexyspinner:
			if (position == 0) {
				sex = "1";
			} else {
				sex = "2";
			}
			break;
		case R.id.check_seaspinner:
			if (position == 0) {
				sea = "1";
			} else {
				sea = "2";
			}
			break;
		case R.id.check_interpreter_spinner:
			if (position == 0) {
				inter = "1";
			} else {
				inter = "2";
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * The task posts the form and handles the reply. showDialog decides whether a progress dialog
	 * surrounds the request.
	 */
	class CheckFormTask extends AsyncTask<String, String, Boolean> {
		private CheckFormOut out;
		private boolean showDialog = true;
		public CheckFormTask(boolean showDialog){
			this.showDialog = showDialog;
		}
		@Override
		protected void onPreExecute() {
			if(showDialog)
				DialogUtils.create(CheckActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Field text and the strings built in onClick are copied into editUserIn, which is
			// then posted as JSON to the auth URL. This method always returns true, so a failed
			// request shows up only as a null out.
			editUserIn.userName = name.getText().toString();
			editUserIn.nickName = nickname.getText().toString();
			editUserIn.userBirthday = birthday.getText().toString();
			editUserIn.userSex = sex;
			editUserIn.phone = phonenumberstr;
			editUserIn.qq = qq.getText().toString();
			editUserIn.email = emailstr;
			editUserIn.idCode = idCode.getText().toString();
			editUserIn.type = Systype;
			editUserIn.isTalk = IsTalk;
			editUserIn.isWrite = IsWrite;
			editUserIn.language = lanauagestr;
			editUserIn.industry = industryStr;
			editUserIn.address = city.getText().toString();
			editUserIn.isOverseas = sea;
			editUserIn.profession = major.getText().toString();
			editUserIn.docType = docType;
			out = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_AUTH),
					JSON.toJSONString(editUserIn), CheckFormOut.class,
					CheckActivity.this);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(showDialog)
				DialogUtils.dismiss();

			// Success requires the response result to equal "1", ignoring case. A null response or
			// any other result gives the network error toast and leaves the activity open.
			if (result) {
				if (out != null) {
					if ("1".equalsIgnoreCase(out.result)) {
						// The in-memory profile becomes the submitted object, so a later prefill
						// shows exactly what was sent.
						application.userInfoBean = editUserIn;

						PSAlertView
								.showAlertView(
										CheckActivity.this,
										getString(R.string.scan_dialog_tip),
										getString(R.string.task_has_check),
										getString(R.string.ok),
										new PSAlertView.OnAlertViewClickListener() {
											@Override
											public void OnAlertViewClick() {
												// When the activity was launched with "MainActivity"
												// true, RESULT_OK goes back to the caller before
												// finishing; otherwise it finishes with no result.
												if (getIntent()
														.getBooleanExtra(
																"MainActivity",
																false)) {
													setResult(RESULT_OK);
													finish();
												} else {
													finish();
												}

											}
										}, null, null, true)
								.show();
						// The auth value "2" is saved right after the alert is shown, before the
						// user taps OK.
						SPManage
								.setUserAuth(CheckActivity.this,
										"2");
					} else {
						showToastShort(R.string.net_error);
					}

				} else {
					showToastShort(R.string.net_error);
				}
			} else {
				showToastShort(R.string.net_error);
			}
		}
	}

	/**
	 * The task loads the lookup lists the form needs, then prefills every field from
	 * application.userInfoBean.
	 */
	class BeforeInfoTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			DialogUtils.create(CheckActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Each list is fetched only when the application has not cached it, in the order
			// language, industry, doc type. The first failure returns false and leaves the later
			// lists unfetched. onPostExecute does not check the result, and a list that is still
			// null is treated as empty below.
			if (application.typeLanguageList == null) {
				LanguageOut languageOut = HttpCore.post(
						Conf.GetUrLPath(Conf.Url.HTTPURL_LANGUAGE), "",
						LanguageOut.class, CheckActivity.this);
				if (languageOut != null && languageOut.data != null) {
					application.typeLanguageList = languageOut.data.list;
				} else {
					return false;
				}
			}
			if (application.industryList == null) {
				IndustryOut industryOut = HttpCore.post(
						Conf.GetUrLPath(Conf.Url.HTTPURL_INDUSTRY), "",
						IndustryOut.class, CheckActivity.this);
				if (industryOut != null && industryOut.data != null) {
					application.industryList = industryOut.data.list;
				} else {
					return false;
				}
			}
			if (application.docTypeList == null) {
				DocTypeOut docTypeOut = HttpCore.post(
						Conf.GetUrLPath(Conf.Url.HTTPURL_DOCTYPE), "",
						DocTypeOut.class, CheckActivity.this);
				if (docTypeOut != null && docTypeOut.data != null) {
					application.docTypeList = docTypeOut.data.list;
				} else {
					return false;
				}
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			// The prefill reads application.userInfoBean directly. Its userSex, userBirthday,
			// docType, type, language, industry and isOverseas must be non-null, since equals,
			// length and split are called on them.
			nickname.setText(application.userInfoBean.nickName);
			name.setText(application.userInfoBean.userName);
			sex = application.userInfoBean.userSex;
			// Any sex value other than "1" selects the second entry.
			if (sex.equals("1")) {
				sexy.setSelection(0);
			} else {
				sexy.setSelection(1);
			}
			// Only the date part before the first space is kept, so "1990-05-20 00:00:00" shows as
			// "1990-05-20".
			if (application.userInfoBean.userBirthday.length() > 0) {
				birthday.setText(application.userInfoBean.userBirthday.split(" ")[0]);
			}
			idCode.setText(application.userInfoBean.idCode);
			phonenumber.setText(application.userInfoBean.phone);
			email.setText(application.userInfoBean.email);
			qq.setText(application.userInfoBean.qq);

			majorstr = application.userInfoBean.profession;
			major.setText(majorstr);
			// The list is final so the listener below can map a selected position to its key.
			final List<KVItem> translatorTypeList = getSpinnerArray(R.array.spinner_translatorType);
			ArrayAdapter<KVItem> translatorTypeAdapter = new ArrayAdapter<KVItem>(CheckActivity.this, android.R.layout.simple_spinner_item, translatorTypeList);
			translatorTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			translatorType.setAdapter(translatorTypeAdapter);
			// The initial selection and row visibility come from isWrite and isTalk. Write only
			// selects position 0 with the doc type row; talk only selects 1 with the service type
			// row; both select 2 with both rows; anything else hides both rows and sets no
			// selection. These are indexes into spinner_translatorType, while the listener maps by
			// key, so the two agree only if that resource lists keys 1, 2, 3 in order.
			if("1".equalsIgnoreCase(application.userInfoBean.isWrite) && "0".equalsIgnoreCase(application.userInfoBean.isTalk)){
				translatorType.setSelection(0);
				rlDocType.setVisibility(View.VISIBLE);
				rlType.setVisibility(View.GONE);
			}else if("0".equalsIgnoreCase(application.userInfoBean.isWrite) && "1".equalsIgnoreCase(application.userInfoBean.isTalk)){
				translatorType.setSelection(1);
				rlDocType.setVisibility(View.GONE);
				rlType.setVisibility(View.VISIBLE);
			}else if("1".equalsIgnoreCase(application.userInfoBean.isWrite) && "1".equalsIgnoreCase(application.userInfoBean.isTalk)){
				translatorType.setSelection(2);
				rlDocType.setVisibility(View.VISIBLE);
				rlType.setVisibility(View.VISIBLE);
			}else{
				rlDocType.setVisibility(View.GONE);
				rlType.setVisibility(View.GONE);
			}
			//稿件类别
			String manuscriptTypeStr = "";
			// For option i, the id becomes the key and dicTtemName the label. The option is
			// checked when its id equals, ignoring case, any comma-separated entry of the profile
			// docType. With profile "2,5" and ids 1, 2, 5, the checked flags are false, true,
			// true.
			ArrayList<TypeBean> docTypeList = application.docTypeList != null ? application.docTypeList : new ArrayList<TypeBean>();
			manuscriptKey = new String[docTypeList.size()];
			manuscriptValue = new String[docTypeList.size()];
			manuscriptCheckedItems = new boolean[docTypeList.size()];
			String[] chooseDocTypes = application.userInfoBean.docType.split(",");
			for(int i =0 ;i < docTypeList.size(); i++){
				manuscriptKey[i] = docTypeList.get(i).id;
				manuscriptValue[i] = docTypeList.get(i).dicTtemName;
				boolean ck = false;
				for(String ct : chooseDocTypes)
					if(manuscriptKey[i].equalsIgnoreCase(ct)){
						manuscriptTypeStr += manuscriptValue[i] + ",";
						ck = true;
						break;
					}
				if(ck)
					manuscriptCheckedItems[i] = true;
				else
					manuscriptCheckedItems[i] = false;
			}
			manuscriptType.setText("".equalsIgnoreCase(manuscriptTypeStr)?"":manuscriptTypeStr.substring(0, manuscriptTypeStr.length() -1));
			
			//服务类型
			String typeStr = "";
			// Service types come from a resource of "key_label" entries, split the same way as in
			// getSpinnerArray and matched against the profile's comma-separated type.
			String[] typeArray = getResources().getStringArray(R.array.server_type);
			typeKey = new String[typeArray.length];
			typeValue = new String[typeArray.length];
			typeCheckedItems = new boolean[typeArray.length];
			String[] chooseType = application.userInfoBean.type.split(",");
			for(int i =0 ;i < typeArray.length; i++){
				String[] kv = typeArray[i].split("_");
				typeKey[i] = kv[0];
				typeValue[i] = kv[1];
				
				
				boolean ck = false;
				for(String ct : chooseType)
					if(kv[0].equalsIgnoreCase(ct)){
						typeStr+= typeValue[i] + ",";
						ck = true;
						break;
					}
				if(ck)
					typeCheckedItems[i] = true;
				else
					typeCheckedItems[i] = false;
			}
			type.setText("".equalsIgnoreCase(typeStr)?"":typeStr.substring(0, typeStr.length() -1));
			
			
			//语言
			String lanauageStr = "";
			// Languages are matched the same way as document types, using the cached language list
			// and the profile's language string.
			ArrayList<TypeBean> lagList = application.typeLanguageList != null ? application.typeLanguageList : new ArrayList<TypeBean>();
			lanauageKey = new String[lagList.size()];
			lanauageValue = new String[lagList.size()];
			lanauageCheckedItems = new boolean[lagList.size()];
			String[] chooseLanauage = application.userInfoBean.language.split(",");
			for(int i =0 ;i < lagList.size(); i++){
				lanauageKey[i] = lagList.get(i).id;
				lanauageValue[i] = lagList.get(i).dicTtemName;
				boolean ck = false;
				for(String ct : chooseLanauage)
					if(lanauageKey[i].equalsIgnoreCase(ct)){
						lanauageStr += lanauageValue[i] + ",";
						ck = true;
						break;
					}
				if(ck)
					lanauageCheckedItems[i] = true;
				else
					lanauageCheckedItems[i] = false;
			}
			lanauage.setText("".equalsIgnoreCase(lanauageStr)?"":lanauageStr.substring(0, lanauageStr.length() -1));
			
			//行业
			String industryStr = "";
			// Industries follow the same id-to-profile matching as the groups above.
			ArrayList<TypeBean> industryList = application.industryList != null ? application.industryList : new ArrayList<TypeBean>();
			industryKey = new String[industryList.size()];
			industryValue = new String[industryList.size()];
			industryCheckedItems = new boolean[industryList.size()];
			String[] chooseIndustry = application.userInfoBean.industry.split(",");
			for(int i =0 ;i < industryList.size(); i++){
				industryKey[i] = industryList.get(i).id;
				industryValue[i] = industryList.get(i).dicTtemName;
				boolean ck = false;
				for(String ct : chooseIndustry)
					if(industryKey[i].equalsIgnoreCase(ct)){
						industryStr+= industryValue[i] + ",";
						ck = true;
						break;
					}
				if(ck)
					industryCheckedItems[i] = true;
				else
					industryCheckedItems[i] = false;
			}
			industry.setText("".equalsIgnoreCase(industryStr)?"":industryStr.substring(0, industryStr.length() -1));
			
			
			sea = application.userInfoBean.isOverseas;
			// An isOverseas value of "1" selects the first entry, and anything else selects the
			// second.
			if (sea.equals("1")) {
				check_seaspinner.setSelection(0);
			} else {
				check_seaspinner.setSelection(1);
			}
			citystr = application.userInfoBean.address;
			city.setText(citystr);

			// The interpreter spinner is restored only when inter already holds a code. inter is
			// not loaded from the profile.
			if (!inter.equals("")) {
				if (inter.equals("1")) {
					interpreter.setSelection(0);
				} else {
					interpreter.setSelection(1);
				}
			}
			
			// The listener is installed only after the prefill. Key "1" means write, "2" talk and
			// "3" both; each sets IsWrite and IsTalk and shows the matching rows, which decides
			// which groups are required at submission. Any other key leaves the flags and rows as
			// they were.
			translatorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
					if("1".equalsIgnoreCase(translatorTypeList.get(position).key)){//笔译
						IsWrite = "1";
						IsTalk = "0";
						rlDocType.setVisibility(View.VISIBLE);
						rlType.setVisibility(View.GONE);
					}else if("2".equalsIgnoreCase(translatorTypeList.get(position).key)){//口译
						IsWrite = "0";
						IsTalk = "1";
						rlDocType.setVisibility(View.GONE);
						rlType.setVisibility(View.VISIBLE);
					}else if("3".equalsIgnoreCase(translatorTypeList.get(position).key)){//笔译+口译
						IsWrite = "1";
						IsTalk = "1";
						rlDocType.setVisibility(View.VISIBLE);
						rlType.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});

		}
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// The pattern takes exactly 11 digits. They start with "13" plus any digit, "15" plus any
		// digit except 4, or "18" plus 0 or 2-9, followed by eight more digits.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,2-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean isEmail(String email) {
		Pattern pattern = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher mc = pattern.matcher(email);
		return mc.matches();
	}
}
