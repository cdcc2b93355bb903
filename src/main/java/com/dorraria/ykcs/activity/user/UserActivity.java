/*
 * Shows the signed-in user's profile and lets the user edit it. On create, it loads lookup
 * dictionaries and the user record in the background. It then fills the fields, disables the
 * editable ones, and mirrors each value into the shared editUserIn request object. The save button
 * has two roles: the first press unlocks fields for editing, and the next press copies text fields
 * into editUserIn and posts it through SaveTask. Multi-select rows use parallel key, label and
 * checked arrays that LoadUserInfo builds and ItemDialog callbacks update. Avatar changes go
 * through camera or gallery, a square crop, and the UpdateUserLogoTask upload; all three tasks
 * replace MyApplication.userInfoBean after a successful profile fetch, and doBack compares edits
 * against that bean.
 */
package com.dorraria.ykcs.activity.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.activity.jobs.BusinessResumeActivity;
import com.dorraria.ykcs.activity.setting.SettingActivity;
import com.dorraria.ykcs.custom.widget.ItemDialog;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.EditUserIn;
import com.dorraria.ykcs.http.apibean.EditUserOut;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.http.apibean.UpdateUserLogoOut;
import com.dorraria.ykcs.http.apibean.UserInfoBean;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.utils.KVItem;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ValidateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The click listener, the three AsyncTasks and doBack coordinate through three pieces of state:
 * the mode flags editUser and alreadySaveUser, and the editUserIn object. That state lives only in
 * this instance, so it is not carried across recreation.
 */
public class UserActivity extends BaseActivity {
	public static final String TAG = "EditProfileActivity";
	private ImageView back;
	private ImageView save;
	/************** 基础信息 *****************/
	// 用户头像
	private ImageView userLogo;
	// ykid
	private TextView ykid;
	// 昵称
	private EditText nickName;
	// 姓名
	private EditText name;
	// 出生日期
	private TextView birth;
	// 性别
	private Spinner sex;
	// 手机
	private EditText phone;
	// 邮箱
	private EditText email;
	// 身份证
	private EditText idCode;
	// QQ
	private EditText qq;

	/************** 技能信息 *******************/
	// 专业资质
	private EditText profession;

	// 译者类型 1 笔译 2 口译 3 笔译&口译
	private Spinner translatorType;
	// 稿件类型
	private TextView docType;
	// 服务类型
	private TextView type;
	// 语言
	private TextView lanauage;
	// 资质
	private TextView task;
	/**
	 * Holds the qualification lines shown by the task dialog, each formatted as title, three
	 * spaces, then value. It is assigned only when the loaded record has a non-empty qualification
	 * list, so otherwise it stays null.
	 */
	private String[] tasks;
	// 行业资质
	private TextView industry;
	// 海外经历
	private Spinner overseas;

	/***************** 其他 ****************/
	// 所在城市-地址
	private EditText address;

	// 认证
	private TextView auth;
	/**
	 * Holds the raw auth code from the loaded record. When it equals "1", entering edit mode
	 * unlocks only the logo, nickname, phone, email and QQ fields. Other codes unlock everything.
	 */
	private String authStr;
	/**************************************/
	private boolean editUser = false;
	/**
	 * Set by a successful SaveTask and cleared again whenever edit mode is entered. While true,
	 * doBack skips the unsaved-change comparison.
	 */
	private boolean alreadySaveUser = false;

	/**
	 * The request codes are matched in onActivityResult. Gallery picks and the crop step share
	 * PHOTO_PICKED_WITH_DATA because both hand back the image as the inline "data" bitmap extra.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Directory on external storage used for camera shots and for the file written before upload.
	 * It is created with mkdirs before each write.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	/**
	 * Target file of the latest camera request. onActivityResult passes it to the crop step, so
	 * doTakePhoto must set it before the CAMERA_WITH_DATA result arrives.
	 */
	private File mCurrentPhotoFile;

	// 选择框- 稿件类型
	private boolean[] manuscriptCheckedItems;
	/**
	 * The manuscript arrays are indexed alike: key i is what goes to the server, value i is the
	 * label shown, and the checked flag i is toggled by the dialog. All three stay null until
	 * LoadUserInfo succeeds, which is why the docType click handler checks for null first.
	 */
	private String[] manuscriptKey;
	private String[] manuscriptValue;
	// 选择框- 服务类型
	private boolean[] typeCheckedItems;
	/**
	 * Uses the same parallel layout as the manuscript arrays, but is filled from the
	 * R.array.server_type resource rather than a downloaded dictionary.
	 */
	private String[] typeKey;
	private String[] typeValue;

	// 选择框- 语言服务
	private boolean[] lanauageCheckedItems;
	/**
	 * Language arrays are filled from application.languageList. The checkbox callback keeps at
	 * most two entries checked.
	 */
	private String[] lanauageKey;
	private String[] lanauageValue;

	// 选择框- 行业资质
	private boolean[] industryCheckedItems;
	/**
	 * Industry arrays are filled from application.industryList. Unlike languages and service
	 * types, the number of selections is not capped.
	 */
	private String[] industryKey;
	private String[] industryValue;

	/**
	 * These rows follow the translator type: the doc-type row is visible when isWrite is "1", and
	 * the service-type row when isTalk is "1".
	 */
	private RelativeLayout rlDocType;
	private RelativeLayout rlType;

	/**
	 * Request body for the edit call, serialized whole with fastjson. Spinners, the date picker
	 * and the selection dialogs write into it as soon as they change, while text fields are copied
	 * in only when save is pressed.
	 */
	private EditUserIn editUserIn = new EditUserIn();

	/**
	 * One listener serves every clickable view, dispatching on view id. Spinners are not routed
	 * here; they get item-selected listeners once loading finishes.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_edit_back:
				doBack();
				break;
			case R.id.user_edit_save:
				// In edit mode this press submits by copying the text fields into editUserIn and
				// starting SaveTask. Otherwise the press switches the screen into edit mode.
				if (editUser) {
					editUserIn.nickName = nickName.getText().toString();
					editUserIn.userName = name.getText().toString();
					editUserIn.userBirthday = birth.getText().toString();
					editUserIn.phone = phone.getText().toString();

					// An empty email passes unchecked. A non-empty email that fails
					// ValidateUtils.isEmail shows a toast and breaks out before any request,
					// leaving edit mode on. The fields copied just above remain written into
					// editUserIn.
					if (email.getText().toString().length() > 0 && !ValidateUtils.isEmail(email.getText().toString())) {
						Toast.makeText(UserActivity.this, R.string.email_format_error, Toast.LENGTH_SHORT).show();
						break;
					} else {
						editUserIn.email = email.getText().toString();
					}
					editUserIn.idCode = idCode.getText().toString();
					editUserIn.qq = qq.getText().toString();
					editUserIn.profession = profession.getText().toString();
					editUserIn.address = address.getText().toString();
					// Sex, translator type, overseas, birthday and the multi-selects are not read
					// here, because their listeners already stored them in editUserIn.
					new SaveTask().execute("");
				} else {
					// Switches the button image to the confirm drawable. SaveTask restores the
					// edit drawable only after a successful save.
					save.setBackgroundResource(R.drawable.conform);
					// With auth code "1", only the logo, nickname, phone, email and QQ fields are
					// unlocked. Name, birthday, ID code, profession, address and every selection
					// row stay locked.
					if (authStr != null && "1".equalsIgnoreCase(authStr)) {
						alreadySaveUser = false;
						userLogo.setEnabled(true);
						nickName.setEnabled(true);
						phone.setEnabled(true);
						email.setEnabled(true);
						qq.setEnabled(true);
					} else {
						// Any other auth code, including null, unlocks every text field and makes
						// all spinners and selection rows clickable.
						alreadySaveUser = false;
						userLogo.setEnabled(true);
						nickName.setEnabled(true);
						name.setEnabled(true);
						birth.setEnabled(true);
						phone.setEnabled(true);
						email.setEnabled(true);
						idCode.setEnabled(true);
						qq.setEnabled(true);
						profession.setEnabled(true);
						address.setEnabled(true);
						sex.setClickable(true);
						overseas.setClickable(true);
						industry.setClickable(true);
						lanauage.setClickable(true);
						type.setClickable(true);
						docType.setClickable(true);
						translatorType.setClickable(true);
					}

					editUser = true;
				}
				break;
			case R.id.user_edit_logo:
				doPickPhotoAction();
				break;
			case R.id.user_edit_birth:
				// Seeds the picker with the current value, or with today when none is set. The
				// value must be year, month and day separated by hyphens. For example,
				// "1990-05-07" gives year 1990, month 4 (DatePickerDialog months start at 0) and
				// day 7.
				String birthDay = editUserIn.userBirthday;
				if (birthDay == null || "".equalsIgnoreCase(birthDay)) {
					SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
					birthDay = time.format(new Date());
				}
				String[] birs = birthDay.split("-");
				int year = Integer.parseInt(birs[0]);
				int monthOfYear = Integer.parseInt(birs[1]) - 1;
				int dayOfMonth = Integer.parseInt(birs[2]);

				new DatePickerDialog(UserActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// 显示选择的日期
						String chooseDate = new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth).toString();
						// The chosen date is rebuilt with a 1-based month and no zero padding, so
						// picking 7 May 1990 stores and shows "1990-5-7".
						editUserIn.userBirthday = chooseDate;
						birth.setText(chooseDate);
					}
				}, year, monthOfYear, dayOfMonth).show();
				break;
			case R.id.user_edit_docType:
				// Does nothing until LoadUserInfo has built the manuscript arrays.
				if (manuscriptCheckedItems == null) {
					break;
				}
				// Checkbox changes are written straight into manuscriptCheckedItems. The label and
				// editUserIn.docType change only in the yes handler.
				new ItemDialog(UserActivity.this, R.string.manuscript_type_title).setItem(manuscriptValue, manuscriptCheckedItems, new ItemDialog.CheckBoxListener() {

					@Override
					public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {

						manuscriptCheckedItems[which] = isChecked;
					}
				}).setYesClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String docTypeStr = "", docTypeKeyStr = "";
						// Builds comma lists of checked labels and keys, then drops the trailing
						// comma. For example, flags true, false, true over keys a, b, c give
						// "a,c". With nothing checked, both the label and the key string become
						// empty.
						for (int i = 0; i < manuscriptCheckedItems.length; i++) {
							if (manuscriptCheckedItems[i]) {
								docTypeStr += manuscriptValue[i] + ",";
								docTypeKeyStr += manuscriptKey[i] + ",";
							}
						}
						docType.setText("".equalsIgnoreCase(docTypeStr) ? "" : docTypeStr.substring(0, docTypeStr.length() - 1));
						editUserIn.docType = "".equalsIgnoreCase(docTypeKeyStr) ? "" : docTypeKeyStr.substring(0, docTypeKeyStr.length() - 1);
					}
				}).show();
				break;
			case R.id.user_edit_lanauage:
				if (lanauageCheckedItems == null) {
					break;
				}
				new ItemDialog(UserActivity.this, R.string.language_type_title).setItem(lanauageValue, lanauageCheckedItems, new ItemDialog.CheckBoxListener() {

					@Override
					public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {

						// Records the toggle, then counts the checked entries. A third check is
						// undone on both the button and the array, with a toast, so at most two
						// languages stay selected; unchecking never hits the cap.
						lanauageCheckedItems[which] = isChecked;
						int sum = 0;
						for (Boolean ck : lanauageCheckedItems) {
							if (ck.booleanValue()) {
								sum += 1;
							}
						}
						if (sum > 2) {
							buttonView.setChecked(false);
							lanauageCheckedItems[which] = false;
							Toast.makeText(UserActivity.this, R.string.check_language_max, Toast.LENGTH_SHORT).show();
						}
					}
				}).setYesClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String lanauageStr = "", lanauageKeyStr = "";
						for (int i = 0; i < lanauageCheckedItems.length; i++) {
							if (lanauageCheckedItems[i]) {
								lanauageStr += lanauageValue[i] + ",";
								lanauageKeyStr += lanauageKey[i] + ",";
							}
						}
						lanauage.setText("".equalsIgnoreCase(lanauageStr) ? "" : lanauageStr.substring(0, lanauageStr.length() - 1));
						editUserIn.language = "".equalsIgnoreCase(lanauageKeyStr) ? "" : lanauageKeyStr.substring(0, lanauageKeyStr.length() - 1);
					}
				}).show();
				break;
			case R.id.user_edit_type:
				if (typeCheckedItems == null) {
					break;
				}
				new ItemDialog(UserActivity.this, R.string.usercenter_systemtype).setItem(typeValue, typeCheckedItems, new ItemDialog.CheckBoxListener() {

					@Override
					public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {

						// Applies the same two-item cap as languages, here to service types.
						typeCheckedItems[which] = isChecked;
						int sum = 0;
						for (Boolean ck : typeCheckedItems) {
							if (ck) {
								sum += 1;
							}
						}
						if (sum > 2) {
							buttonView.setChecked(false);
							typeCheckedItems[which] = false;
							Toast.makeText(UserActivity.this, R.string.check_type_max, Toast.LENGTH_SHORT).show();
						}
					}
				}).setYesClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String typeStr = "", typeKeyStr = "";
						for (int i = 0; i < typeCheckedItems.length; i++) {
							if (typeCheckedItems[i]) {
								typeStr += typeValue[i] + ",";
								typeKeyStr += typeKey[i] + ",";
							}
						}
						type.setText("".equalsIgnoreCase(typeStr) ? "" : typeStr.substring(0, typeStr.length() - 1));
						editUserIn.type = "".equalsIgnoreCase(typeKeyStr) ? "" : typeKeyStr.substring(0, typeKeyStr.length() - 1);
					}
				}).show();
				break;
			case R.id.user_edit_task:
				// Shows a read-only list of qualifications. There is no item listener, so tapping
				// an entry does nothing, and OK only closes the dialog.
				new android.app.AlertDialog.Builder(UserActivity.this).setTitle(R.string.user_task_title).setCancelable(true).setItems(tasks, null)
						.setNegativeButton(R.string.ok, null).create().show();
				break;
			case R.id.user_edit_industry:
				// Industry selection follows the same checkbox-then-yes flow as documents, with no
				// limit on how many are checked.
				if (industryCheckedItems == null) {
					break;
				}
				new ItemDialog(UserActivity.this, R.string.industry).setItem(industryValue, industryCheckedItems, new ItemDialog.CheckBoxListener() {

					@Override
					public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {

						industryCheckedItems[which] = isChecked;
					}
				}).setYesClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String industryStr = "", industryKeyStr = "";
						for (int i = 0; i < industryCheckedItems.length; i++) {
							if (industryCheckedItems[i]) {
								industryStr += industryValue[i] + ",";
								industryKeyStr += industryKey[i] + ",";
							}
						}
						industry.setText("".equalsIgnoreCase(industryStr) ? "" : industryStr.substring(0, industryStr.length() - 1));
						editUserIn.industry = "".equalsIgnoreCase(industryKeyStr) ? "" : industryKeyStr.substring(0, industryKeyStr.length() - 1);
					}
				}).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, while all fields are still
		// read-only.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.edit_user);
		// Both buttons are cast to ImageButton, so the layout must declare them as ImageButton
		// even though the fields are typed ImageView.
		back = (ImageButton) findViewById(R.id.user_edit_back);
		save = (ImageButton) findViewById(R.id.user_edit_save);

		userLogo = (ImageView) findViewById(R.id.user_edit_logo);
		ykid = (TextView) findViewById(R.id.user_edit_ykid);
		auth = (TextView) findViewById(R.id.user_edit_auth);
		task = (TextView) findViewById(R.id.user_edit_task);
		nickName = (EditText) findViewById(R.id.user_edit_nickName);
		name = (EditText) findViewById(R.id.user_edit_name);
		birth = (TextView) findViewById(R.id.user_edit_birth);
		sex = (Spinner) findViewById(R.id.user_edit_sex);
		phone = (EditText) findViewById(R.id.user_edit_phone);
		email = (EditText) findViewById(R.id.user_edit_email);

		idCode = (EditText) findViewById(R.id.user_edit_idCode);
		qq = (EditText) findViewById(R.id.user_edit_qq);
		profession = (EditText) findViewById(R.id.user_edit_specialty);
		translatorType = (Spinner) findViewById(R.id.user_edit_translator_type);
		docType = (TextView) findViewById(R.id.user_edit_docType);
		type = (TextView) findViewById(R.id.user_edit_type);
		lanauage = (TextView) findViewById(R.id.user_edit_lanauage);
		industry = (TextView) findViewById(R.id.user_edit_industry);
		overseas = (Spinner) findViewById(R.id.user_edit_overseas_experience);
		address = (EditText) findViewById(R.id.user_edit_city);

		rlDocType = (RelativeLayout) findViewById(R.id.rl_user_edit_manuscript_type);
		rlType = (RelativeLayout) findViewById(R.id.rl_user_edit_type);
		back.setOnClickListener(clickListener);
		save.setOnClickListener(clickListener);
		userLogo.setOnClickListener(clickListener);
		birth.setOnClickListener(clickListener);
		docType.setOnClickListener(clickListener);
		type.setOnClickListener(clickListener);
		lanauage.setOnClickListener(clickListener);
		industry.setOnClickListener(clickListener);
		task.setOnClickListener(clickListener);
		// Every field's content and every selection array comes from this task; until it finishes,
		// the selection rows ignore clicks.
		new LoadUserInfo().execute("");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Fills the spinner from a key_value string array and preselects the first entry whose key
	 * matches chooseKey, ignoring case. With no match or a null chooseKey, the spinner stays at
	 * its default position. The list is returned so the caller's listener can map positions back
	 * to keys.
	 */
	private List<KVItem> initSpinner(int arrayId, Spinner spinner, String chooseKey) {
		List<KVItem> list = getSpinnerArray(arrayId);
		ArrayAdapter<KVItem> sexAdapter = new ArrayAdapter<KVItem>(UserActivity.this, android.R.layout.simple_spinner_item, list); // 创建一个数组适配器
		sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// 为适配器设置下拉列表下拉时的菜单样式。
		spinner.setAdapter(sexAdapter);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).key.equalsIgnoreCase(chooseKey)) {
				spinner.setSelection(i);
				break;
			}
		}
		return list;
	}

	/**
	 * Every resource entry must contain an underscore: "2_X" yields key "2" and label "X". With
	 * extra underscores, only the first two parts are used, so "1_a_b" yields label "a".
	 */
	public List<KVItem> getSpinnerArray(int id) {
		List<KVItem> sexList = new ArrayList<KVItem>();
		String[] sexArray = getResources().getStringArray(id);
		for (String s : sexArray) {
			KVItem item = new KVItem();
			String[] kv = s.split("_");
			item.setItem(kv[0], kv[1]);
			sexList.add(item);
		}
		return sexList;
	}

	/**
	 * <p>
	 * Discription:[上传图片弹出框]
	 */
	private void doPickPhotoAction() {
		AlertDialog.Builder builder = new AlertDialog.Builder(UserActivity.this);
		builder.setTitle(R.string.attachToContact);
		// Index 0 takes a photo and index 1 picks from the gallery; -1 means nothing is
		// preselected. Taking a photo requires mounted external storage because the shot is
		// written to PHOTO_DIR.
		builder.setSingleChoiceItems(new String[] { getString(R.string.take_photo), getString(R.string.pick_photo) }, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					final String status = Environment.getExternalStorageState();
					if (status.equals(Environment.MEDIA_MOUNTED)) {
						doTakePhoto();
					} else {
						Toast.makeText(UserActivity.this, R.string.no_sdcard, Toast.LENGTH_LONG).show();
					}
					break;
				case 1:
					doPickPhotoFromGallery();
					break;
				default:
					break;
				}

			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return here without changing any state or starting an
		// upload.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:
			// Both the crop screen and the gallery request ask for return-data, so the image
			// arrives as the "data" bitmap extra and is passed to the upload task.
			final Bitmap photo = data.getParcelableExtra("data");
			new UpdateUserLogoTask(photo).execute("");
			break;
		case CAMERA_WITH_DATA:
			// The camera wrote its full image to mCurrentPhotoFile. That file is sent to the crop
			// action for a square 80 by 80 result, which returns through the
			// PHOTO_PICKED_WITH_DATA branch above.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(mCurrentPhotoFile), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 80);
			intent.putExtra("outputY", 80);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			break;
		default:
			break;
		}
	}

	/**
	 * In edit mode without a save, this compares on-screen text or editUserIn values field by
	 * field with the cached userInfoBean. It shows one "not saved" toast for the first difference
	 * but does not stop leaving. It then opens the screen named by the "screen" extra, or
	 * MainActivity by default, and finishes.
	 */
	private void doBack() {
		if (editUser && !alreadySaveUser) {

			MyApplication application = MyApplication.getInstance();
			if (!TextUtils.equals(application.userInfoBean.nickName, nickName.getText().toString())) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.userName, name.getText().toString())) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!application.userInfoBean.userBirthday.split(" ")[0].equals(birth.getText().toString())) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.userSex, editUserIn.userSex)) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.phone, phone.getText().toString())) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.email, email.getText().toString())) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.idCode, idCode.getText().toString())) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.qq, qq.getText().toString())) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.profession, profession.getText().toString())) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.isWrite, editUserIn.isWrite)) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.isTalk, editUserIn.isTalk)) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.docType, editUserIn.docType)) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.type, editUserIn.type)) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.language, editUserIn.language)) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.industry, editUserIn.industry)) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.isOverseas, editUserIn.isOverseas)) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			} else if (!TextUtils.equals(application.userInfoBean.address, address.getText().toString())) {
				Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
			}
		}
		String key = getIntent().getStringExtra("screen");
		// The return target is matched exactly and case-sensitively against the "screen" extra; a
		// missing or unknown value falls through to MainActivity.
		if (key != null && key.equals("BusinessResumeActivity")) {
			startActivity(new Intent(this, BusinessResumeActivity.class));
			finish();
		} else if (key != null && key.equals("SettingActivity")) {
			startActivity(new Intent(this, SettingActivity.class));
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// System back is routed through doBack, so it gets the same unsaved-change check and
		// explicit navigation. super is not called, so doBack's finish is what closes the screen.
		doBack();
	}

	/**
	 * 
	 * <p>
	 * Discription:[从相册选择照片]
	 */
	protected void doPickPhotoFromGallery() {
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		// The extras ask for a square 80 by 80 crop returned inline, which is the form the
		// PHOTO_PICKED_WITH_DATA branch reads.
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * 
	 * <p>
	 * Discription:[拍照]
	 */
	protected void doTakePhoto() {
		PHOTO_DIR.mkdirs();
		// The file name is "IMG" followed by a yyyyMMddHHmmss timestamp and ".jpg", so two shots
		// in the same second target the same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
		mCurrentPhotoFile = new File(PHOTO_DIR, dateFormat.format(new Date()) + ".jpg");
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/**
	 * Fetches dictionaries and the user record off the main thread. onPostExecute then fills and
	 * locks the fields and builds the selection arrays that the click handlers depend on.
	 */
	class LoadUserInfo extends AsyncTask<String, Boolean, Boolean> {

		ProgressDialog progressDialog;
		UserInfoOut userInfoOut;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(UserActivity.this);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// If the dictionaries fail to load, the user request is skipped and userInfoOut stays
			// null.
			if (!application.loadDictionaries(UserActivity.this)) {
				return false;
			}

			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", SPManage.getUserid(getApplicationContext()));
			userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(param), UserInfoOut.class, UserActivity.this);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// A dictionary failure shows the network toast here and again at the end, because
			// userInfoOut is null and the fill block is skipped.
			if (!result) {
				showToastShort(R.string.net_error);
			}
			if (userInfoOut != null && "1".equalsIgnoreCase(userInfoOut.result)) {

				// 用户
				MyApplication application = MyApplication.getInstance();
				// The fetched bean becomes the baseline doBack compares edits against, and the
				// source for every field below.
				application.userInfoBean = userInfoOut.data;

				// Each editable field is disabled or made unclickable as it is filled, so the
				// screen opens read-only until the save button enables editing.
				userLogo.setEnabled(false);
				// LogoUrl
				if (!TextUtils.isEmpty(application.userInfoBean.photo)) {
					Utils.setAfinalBitmap(UserActivity.this, new StringBuilder().append(Conf.GetUrLPath(Conf.Url.USER_LOGO_IMAGE))
							.append(application.userInfoBean.photo).toString(), userLogo, R.drawable.def_head, ImageView.ScaleType.FIT_XY);
				}
				// kkcCode
				ykid.setText(application.userInfoBean.kkcCode);
				nickName.setEnabled(false);
				// 昵称 nickName
				nickName.setText(application.userInfoBean.nickName);
				editUserIn.nickName = application.userInfoBean.nickName;

				name.setEnabled(false);
				// 姓名 userName
				name.setText(application.userInfoBean.userName);
				editUserIn.userName = application.userInfoBean.userName;

				birth.setEnabled(false);
				// 生日 userBirthday
				if (application.userInfoBean.userBirthday.length() > 0) {
					String birthStr = application.userInfoBean.userBirthday.split(" ")[0];
					birth.setText(birthStr);
					editUserIn.userBirthday = birthStr;
				}

				sex.setClickable(false);
				// 性别 userSex
				final List<KVItem> sexList = initSpinner(R.array.spinner_sex, sex, application.userInfoBean.userSex);

				// Selecting a row stores its key, not its label, in editUserIn.userSex.
				sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapter, View v, int position, long arg3) {
						editUserIn.userSex = sexList.get(position).key;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
				editUserIn.userSex = application.userInfoBean.userSex;

				// 手机 phone
				phone.setEnabled(false);
				phone.setText(application.userInfoBean.phone);
				editUserIn.phone = application.userInfoBean.phone;

				// 邮箱 email
				email.setEnabled(false);
				if (application.userInfoBean.email != null && application.userInfoBean.email.length() > 0) {
					email.setText(application.userInfoBean.email);
					editUserIn.email = application.userInfoBean.email;
				} else {
					// When the record has no email, the saved login name from SPManage is shown
					// and placed in editUserIn instead.
					email.setText(SPManage.getUserName(UserActivity.this));
					editUserIn.email = SPManage.getUserName(UserActivity.this);
				}

				// 身份证 idCode
				idCode.setEnabled(false);
				idCode.setText(application.userInfoBean.idCode);
				editUserIn.idCode = application.userInfoBean.idCode;

				// qq qq
				qq.setEnabled(false);
				qq.setText(application.userInfoBean.qq);
				editUserIn.qq = application.userInfoBean.qq;

				/***************** 技能信息 *****************/

				// 专业资质 profession
				profession.setEnabled(false);
				profession.setText(application.userInfoBean.profession);
				editUserIn.profession = application.userInfoBean.profession;

				translatorType.setClickable(false);
				final List<KVItem> translatorTypeList = getSpinnerArray(R.array.spinner_translatorType);
				ArrayAdapter<KVItem> translatorTypeAdapter = new ArrayAdapter<KVItem>(UserActivity.this, android.R.layout.simple_spinner_item, translatorTypeList);
				translatorTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				translatorType.setAdapter(translatorTypeAdapter);

				// The isWrite and isTalk pairs "1" and "0", "0" and "1", and "1" and "1" select
				// positions 0, 1 and 2 and show the matching rows. Any other pair hides both rows
				// and leaves the default position. These positions line up with the keys 1, 2, 3
				// that the listener below reads.
				if ("1".equalsIgnoreCase(userInfoOut.data.isWrite) && "0".equalsIgnoreCase(userInfoOut.data.isTalk)) {
					translatorType.setSelection(0);
					rlDocType.setVisibility(View.VISIBLE);
					rlType.setVisibility(View.GONE);
				} else if ("0".equalsIgnoreCase(userInfoOut.data.isWrite) && "1".equalsIgnoreCase(userInfoOut.data.isTalk)) {
					translatorType.setSelection(1);
					rlDocType.setVisibility(View.GONE);
					rlType.setVisibility(View.VISIBLE);
				} else if ("1".equalsIgnoreCase(userInfoOut.data.isWrite) && "1".equalsIgnoreCase(userInfoOut.data.isTalk)) {
					translatorType.setSelection(2);
					rlDocType.setVisibility(View.VISIBLE);
					rlType.setVisibility(View.VISIBLE);
				} else {
					rlDocType.setVisibility(View.GONE);
					rlType.setVisibility(View.GONE);
				}
				editUserIn.isWrite = application.userInfoBean.isWrite;
				editUserIn.isTalk = application.userInfoBean.isTalk;
				translatorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapter, View v, int position, long arg3) {
						// Maps the selected key back to the isWrite and isTalk pair: "1" gives 1
						// and 0, "2" gives 0 and 1, "3" gives 1 and 1. Any other key changes
						// neither editUserIn nor the rows.
						if ("1".equalsIgnoreCase(translatorTypeList.get(position).key)) {
							editUserIn.isWrite = "1";
							editUserIn.isTalk = "0";
							rlDocType.setVisibility(View.VISIBLE);
							rlType.setVisibility(View.GONE);
						} else if ("2".equalsIgnoreCase(translatorTypeList.get(position).key)) {
							editUserIn.isWrite = "0";
							editUserIn.isTalk = "1";
							rlDocType.setVisibility(View.GONE);
							rlType.setVisibility(View.VISIBLE);
						} else if ("3".equalsIgnoreCase(translatorTypeList.get(position).key)) {
							editUserIn.isWrite = "1";
							editUserIn.isTalk = "1";
							rlDocType.setVisibility(View.VISIBLE);
							rlType.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

				// 稿件类型
				docType.setClickable(false);
				String manuscriptTypeStr = "";
				ArrayList<TypeBean> docTypeList = application.docTypeList;
				manuscriptKey = new String[docTypeList.size()];
				manuscriptValue = new String[docTypeList.size()];
				manuscriptCheckedItems = new boolean[docTypeList.size()];
				// The stored docType is a comma list of dictionary ids. An entry is checked if its
				// id matches any of them, ignoring case, and the label lists matching names in
				// dictionary order. Ids missing from the dictionary are not shown, but editUserIn
				// keeps the raw stored string.
				String[] chooseDocTypes = userInfoOut.data.docType.split(",");
				for (int i = 0; i < docTypeList.size(); i++) {

					manuscriptKey[i] = docTypeList.get(i).id;
					manuscriptValue[i] = docTypeList.get(i).dicTtemName;
					boolean ck = false;
					for (String ct : chooseDocTypes) {
						if (manuscriptKey[i].equalsIgnoreCase(ct)) {
							manuscriptTypeStr += manuscriptValue[i] + ",";
							ck = true;
							break;
						}
					}
					if (ck) {
						manuscriptCheckedItems[i] = true;
					} else {
						manuscriptCheckedItems[i] = false;
					}
				}
				docType.setText("".equalsIgnoreCase(manuscriptTypeStr) ? "" : manuscriptTypeStr.substring(0, manuscriptTypeStr.length() - 1));
				editUserIn.docType = application.userInfoBean.docType;

				// 服务类型
				type.setClickable(false);
				String typeStr = "";
				// Service types come from a key_value string resource, split on the underscore the
				// same way as the spinner arrays.
				String[] typeArray = getResources().getStringArray(R.array.server_type);
				typeKey = new String[typeArray.length];
				typeValue = new String[typeArray.length];
				typeCheckedItems = new boolean[typeArray.length];
				String[] chooseType = application.userInfoBean.type.split(",");

				for (int i = 0; i < typeArray.length; i++) {

					String[] kv = typeArray[i].split("_");
					typeKey[i] = kv[0];
					typeValue[i] = kv[1];
					boolean ck = false;
					for (String ct : chooseType) {
						if (kv[0].equalsIgnoreCase(ct)) {
							typeStr += typeValue[i] + ",";
							ck = true;
							break;
						}
					}
					if (ck) {
						typeCheckedItems[i] = true;
					} else {
						typeCheckedItems[i] = false;
					}
				}
				type.setText("".equalsIgnoreCase(typeStr) ? "" : typeStr.substring(0, typeStr.length() - 1));
				editUserIn.type = application.userInfoBean.type;

				// 语言
				lanauage.setClickable(false);
				String lanauageStr = "";
				// Languages use the same id-matching fill as document types, with labels taken
				// from dicTtemName.
				ArrayList<TypeBean> lagList = application.languageList;
				lanauageKey = new String[lagList.size()];
				lanauageValue = new String[lagList.size()];
				lanauageCheckedItems = new boolean[lagList.size()];
				String[] chooseLanauage = application.userInfoBean.language.split(",");

				for (int i = 0; i < lagList.size(); i++) {
					lanauageKey[i] = lagList.get(i).id;
					lanauageValue[i] = lagList.get(i).dicTtemName;
					boolean ck = false;
					for (String ct : chooseLanauage) {
						if (lanauageKey[i].equalsIgnoreCase(ct)) {
							lanauageStr += lanauageValue[i] + ",";
							ck = true;
							break;
						}
					}
					if (ck) {
						lanauageCheckedItems[i] = true;
					} else {
						lanauageCheckedItems[i] = false;
					}
				}
				lanauage.setText("".equalsIgnoreCase(lanauageStr) ? "" : lanauageStr.substring(0, lanauageStr.length() - 1));
				editUserIn.language = application.userInfoBean.language;

				// 行业资质

				industry.setClickable(false);
				String industryStr = "";
				// Industries use the same id-matching fill, against application.industryList.
				ArrayList<TypeBean> industryList = application.industryList;
				industryKey = new String[industryList.size()];
				industryValue = new String[industryList.size()];
				industryCheckedItems = new boolean[industryList.size()];
				String[] chooseIndustry = application.userInfoBean.industry.split(",");

				for (int i = 0; i < industryList.size(); i++) {
					industryKey[i] = industryList.get(i).id;
					industryValue[i] = industryList.get(i).dicTtemName;
					boolean ck = false;
					for (String ct : chooseIndustry) {
						if (industryKey[i].equalsIgnoreCase(ct)) {
							industryStr += industryValue[i] + ",";
							ck = true;
							break;
						}
					}
					if (ck) {
						industryCheckedItems[i] = true;
					} else {
						industryCheckedItems[i] = false;
					}
				}
				industry.setText("".equalsIgnoreCase(industryStr) ? "" : industryStr.substring(0, industryStr.length() - 1));
				editUserIn.industry = application.userInfoBean.industry;

				// 海外经历
				overseas.setClickable(false);
				final List<KVItem> overseasList = initSpinner(R.array.overseas_experience, overseas, application.userInfoBean.isOverseas);
				overseas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
						editUserIn.isOverseas = overseasList.get(position).key;
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
				editUserIn.isOverseas = application.userInfoBean.isOverseas;

				// 资质
				if (userInfoOut.data.qualification != null && userInfoOut.data.qualification.size() > 0) {
					tasks = new String[userInfoOut.data.qualification.size()];
					int i = 0;
					for (UserInfoBean.TaskQualiBean bean : userInfoOut.data.qualification) {
						tasks[i] = new StringBuilder().append(bean.title).append("   ").append(bean.value).toString();
						i = i + 1;
					}
				}

				// 认证 auth
				authStr = userInfoOut.data.auth;
				String suthStatus = "";
				// Auth codes "0" through "3" each map to their own string resource; any other
				// value leaves the label empty.
				if ("0".equalsIgnoreCase(authStr)) {
					suthStatus = getString(R.string.auth0);
				} else if ("1".equalsIgnoreCase(authStr)) {
					suthStatus = getString(R.string.auth1);
				} else if ("2".equalsIgnoreCase(authStr)) {
					suthStatus = getString(R.string.auth2);
				} else if ("3".equalsIgnoreCase(authStr)) {
					suthStatus = getString(R.string.auth3);
				}
				auth.setText(suthStatus);

				/*** 其他信息 ****/
				// 所在城市 address
				address.setEnabled(false);
				address.setText(new StringBuilder().append(application.userInfoBean.address).toString());
				editUserIn.address = application.userInfoBean.address;
				// Returning here skips the trailing error toast, which is reached only when the
				// fetch failed or the result code was not "1".
				return;
			}
			showToastShort(R.string.net_error);
		}
	}

	/**
	 * Posts editUserIn, then refetches the profile so the cached bean matches the server. The save
	 * button stays unclickable while the task runs.
	 */
	class SaveTask extends AsyncTask<String, String, String> {
		EditUserOut editUserOut;

		@Override
		protected void onPreExecute() {
			save.setClickable(false);
		}

		@Override
		protected String doInBackground(String... params) {

			editUserOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_EDIT_USER), JSON.toJSONString(editUserIn), EditUserOut.class, UserActivity.this);

			// 用户信息
			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", SPManage.getUserid(getApplicationContext()));
			// The refetch runs even if the edit call failed or returned null. On success it
			// replaces the baseline doBack compares against.
			UserInfoOut userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(param), UserInfoOut.class, UserActivity.this);
			if (userInfoOut != null && "1".equalsIgnoreCase(userInfoOut.result)) {

				// 用户
				MyApplication application = MyApplication.getInstance();
				application.userInfoBean = userInfoOut.data;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null response shows a network toast. Code "1" leaves edit mode and locks every
			// field. Code "0" shows a failure toast and stays in edit mode. Any other code shows
			// nothing.
			if (editUserOut == null) {
				Toast.makeText(UserActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			} else if ("1".equalsIgnoreCase(editUserOut.result)) {
				alreadySaveUser = true;

				// 不可编辑
				editUser = false;
				save.setBackgroundResource(R.drawable.edit_selector);

				userLogo.setEnabled(false);
				nickName.setEnabled(false);
				name.setEnabled(false);
				birth.setEnabled(false);
				phone.setEnabled(false);
				email.setEnabled(false);
				idCode.setEnabled(false);
				qq.setEnabled(false);
				profession.setEnabled(false);
				address.setEnabled(false);
				sex.setClickable(false);
				overseas.setClickable(false);
				industry.setClickable(false);
				lanauage.setClickable(false);
				type.setClickable(false);
				docType.setClickable(false);
				translatorType.setClickable(false);

				Toast.makeText(UserActivity.this, R.string.edit_user_success, Toast.LENGTH_SHORT).show();
			} else if ("0".equalsIgnoreCase(editUserOut.result)) {
				Toast.makeText(UserActivity.this, R.string.edit_user_fail, Toast.LENGTH_SHORT).show();
			}

			// Re-enabled on every outcome, so a failed save can be retried.
			save.setClickable(true);
		}

	}

	/**
	 * Writes the returned bitmap to a file, uploads it, then refetches the profile. The progress
	 * dialog stays up until the task ends.
	 */
	class UpdateUserLogoTask extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		UpdateUserLogoOut updateUserLogoOut;
		Bitmap photo;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(UserActivity.this);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		public UpdateUserLogoTask(Bitmap photo) {
			this.photo = photo;
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				PHOTO_DIR.mkdirs();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				File file = new File(PHOTO_DIR, dateFormat.format(new Date()) + ".jpg");
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
				updateUserLogoOut = HttpCore.uploadFile(Conf.GetUrLPath(Conf.Url.HTTPURL_UPLOAD_PHOTO), file, UpdateUserLogoOut.class, UserActivity.this);

				// 用户信息
				Map<String, String> param = new HashMap<String, String>();
				param.put("userId", SPManage.getUserid(getApplicationContext()));
				UserInfoOut userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(param), UserInfoOut.class, UserActivity.this);
				if (userInfoOut != null && "1".equalsIgnoreCase(userInfoOut.result)) {

					// 用户
					MyApplication application = MyApplication.getInstance();
					application.userInfoBean = userInfoOut.data;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// A null response or code "0" counts as failure. Any other code shows the bitmap that
			// was uploaded, without reloading the image from the server.
			if (updateUserLogoOut == null || "0".equalsIgnoreCase(updateUserLogoOut.result)) {
				Toast.makeText(UserActivity.this, getString(R.string.update_userlogo_fail), Toast.LENGTH_SHORT).show();
			} else {
				userLogo.setImageBitmap(photo);
			}
		}

	}
}
