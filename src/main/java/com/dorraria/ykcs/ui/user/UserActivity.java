/*
 * Shows the signed-in user's profile and lets the user edit it. On create it builds a language
 * picker popup and starts LoadUserInfo. That task fetches the industry and document-type lists
 * when the application has none cached, then fetches the profile, fills every field and locks the
 * fields. The first press of the save button unlocks the fields and sets editUser. The next press
 * copies the text fields into editUserIn and starts SaveTask, which may upload a chosen photo,
 * posts editUserIn as JSON and reloads the profile. editUserIn is the shared working copy:
 * spinners, check dialogs, the date picker and the language popup write into it as the user edits,
 * and doBack compares it with the cached profile.
 */
package com.dorraria.ykcs.ui.user;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.ItemDialog;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.DocTypeOut;
import com.dorraria.ykcs.http.apibean.EditUserIn;
import com.dorraria.ykcs.http.apibean.EditUserOut;
import com.dorraria.ykcs.http.apibean.IndustryOut;
import com.dorraria.ykcs.http.apibean.LanguageBean;
import com.dorraria.ykcs.http.apibean.TypeBean;
import com.dorraria.ykcs.http.apibean.UpdateUserLogoOut;
import com.dorraria.ykcs.http.apibean.UserInfoBean;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.job.ResumeWebViewActivity;
import com.dorraria.ykcs.ui.setting.SettingActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.JBaseAdapter;
import com.dorraria.ykcs.utils.KVItem;
import com.dorraria.ykcs.utils.Utils;
import com.dorraria.ykcs.utils.ValidateUtils;
import com.dorraria.ykcs.utils.ViewHolders;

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
 * Profile screen that alternates between a locked view mode and an edit mode. The save button
 * toggles into edit mode, and a successful SaveTask returns to view mode. All field state outside
 * the views lives in editUserIn and the key, label and checked arrays, which LoadUserInfo fills
 * from the server response.
 */
@SuppressLint("SimpleDateFormat")
public class UserActivity extends BaseActivity {
    public static final String TAG = "EditProfileActivity";

    /**
     * Folder on external storage that receives both camera shots and the temporary file written
     * before a logo upload. PHOTO_DIR_STRING below names the same path as a string.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private static final String PHOTO_DIR_STRING = Environment.getExternalStorageDirectory() + "/DCIM/Camera";

    /**
     * Request code shared by the gallery pick and the crop step. Both return the cropped bitmap in
     * the "data" extra, so onActivityResult handles them in one branch.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;

    /**
     * Request code for the camera capture. Its result is not used directly; it is sent on to a
     * crop activity that answers with PHOTO_PICKED_WITH_DATA.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    private ImageView back, save, userLogo;
    private TextView ykid, birth, type, mTv_Sourcelan, mTv_Firstlan, mTv_Secondlan, industry, docType;
    private EditText name, phone, email, idCode, qq, profession, address;
    private EditText nickName;
    private Spinner sex, education, overseas, translatorType;
    /**
     * Output path handed to the camera in doTakePhoto and read back in the CAMERA_WITH_DATA
     * branch. Both must see the same file, so it is kept as a field between the two calls.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    /**
     * True while the fields are unlocked. The save button reads it to choose between entering edit
     * mode and submitting, and doBack reads it to decide whether to check for unsaved changes.
     */
    private boolean editUser = false;
    /**
     * Set after a successful save and cleared when edit mode is entered again. While it is true,
     * doBack skips the unsaved-change check.
     */
    private boolean alreadySaveUser = false;
    /**
     * Bitmap from the last gallery pick or crop. When it is non-null, the save button passes it to
     * SaveTask so the logo is uploaded before the profile.
     */
    private Bitmap photo;
    /**
     * Request body for the profile edit. It is seeded from the loaded profile and then updated
     * field by field as the user edits, and it is serialized whole by SaveTask.
     */
    private EditUserIn editUserIn = new EditUserIn();
    private PopupWindow mPopWindow;// PopupWindow
    /**
     * Parallel arrays per picker: key is the id sent to the server, value is the label shown. Each
     * checked array has the same length and holds the current ticks. All three sets are built in
     * LoadUserInfo.onPostExecute.
     */
    private String[] industryKey;
    private String[] industryValue;
    private String[] manuscriptKey;
    private String[] manuscriptValue;
    private String[] typeKey;
    private String[] typeValue;
    private boolean[] industryCheckedItems;
    private boolean[] manuscriptCheckedItems;
    private boolean[] typeCheckedItems;// 规格的勾选缓冲
    /**
     * Written by the click handler just before the language popup opens. The popup's item click
     * reads it to decide which of the three language pairs in editUserIn gets the chosen language.
     */
    private int mCurrentLan;// 当前选中语言
    private final int SOURCELAN = 0;// 标记点击的是母语；
    private final int FIRSTLAN = 1;// 标记点击的是第一语言；
    private final int SECONDLAN = 2;// 标记点击的是第二语言；

    /**
     * One entry per qualification in the profile, formed as title, three spaces, then value. It is
     * only filled when the list is non-empty.
     */
    private String[] tasks;
    /**
     * Authorization code from the profile, also stored in shared preferences on load.
     */
    private String authStr;
    private RelativeLayout rlDocType, rlType;
    /**
     * List and title inside the shared language popup. The click handler retitles the popup for
     * each of the three languages before showing it.
     */
    private ListView mLvPop;
    private TextView mTvPopTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and listeners attached before InitPopUp and LoadUserInfo run, because
        // both of those reach into the fields assigned here.
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed on entry even though the layout contains edit texts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.edit_user);
        back = (ImageButton) findViewById(R.id.user_edit_back);
        save = (ImageButton) findViewById(R.id.user_edit_save);
        userLogo = (ImageView) findViewById(R.id.user_edit_logo);
        ykid = (TextView) findViewById(R.id.user_edit_ykid);
        nickName = (EditText) findViewById(R.id.user_edit_nickName);
        name = (EditText) findViewById(R.id.user_edit_name);
        birth = (TextView) findViewById(R.id.user_edit_birth);
        sex = (Spinner) findViewById(R.id.user_edit_sex);
        phone = (EditText) findViewById(R.id.user_edit_phone);
        email = (EditText) findViewById(R.id.user_edit_email);
        idCode = (EditText) findViewById(R.id.user_edit_idCode);
        qq = (EditText) findViewById(R.id.user_edit_qq);
        education = (Spinner) findViewById(R.id.user_edit_education);
        profession = (EditText) findViewById(R.id.user_edit_specialty);
        translatorType = (Spinner) findViewById(R.id.user_edit_translator_type);
        docType = (TextView) findViewById(R.id.user_edit_docType);
        type = (TextView) findViewById(R.id.user_edit_type);
        mTv_Sourcelan = (TextView) findViewById(R.id.user_edit_sourcelanauage);// 母语
        mTv_Firstlan = (TextView) findViewById(R.id.user_edit_firstlanauage);// 第一语言
        mTv_Secondlan = (TextView) findViewById(R.id.user_edit_secondlanauage);// 第二语言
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

        mTv_Sourcelan.setOnClickListener(clickListener);
        mTv_Firstlan.setOnClickListener(clickListener);
        mTv_Secondlan.setOnClickListener(clickListener);
        industry.setOnClickListener(clickListener);

        // The popup adapter wraps application.languageList as it stands at this point.
        InitPopUp();
        // The string argument is not read by doInBackground.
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
     * 数据初始化
     */
    private void InitPopUp() {
        // One popup view holds a cancel button, a title and a list. Its cancel button uses the
        // same clickListener as the screen's own views.
        View mView = getLayoutInflater().inflate(R.layout.dialog_user_popwindow, null);
        // 取消键初始化
        mView.findViewById(R.id.iv_dialogpop_cancel).setOnClickListener(clickListener);
        mTvPopTitle = (TextView) mView.findViewById(R.id.tv_dialogpop_title);// Title
        // 显示数据的List
        mLvPop = (ListView) mView.findViewById(R.id.lv_dialogpop);
        mLvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes application.languageList directly, the same list the adapter
                // shows, so a row and its language always match. The language id and name are
                // copied into editUserIn and the name is shown in the matching text view.
                switch (mCurrentLan) {
                    case SOURCELAN:
                        // 点源语言
                        editUserIn.mother_tongue = application.languageList.get(position).langId;
                        editUserIn.mother_tongue_name = application.languageList.get(position).langName;
                        mTv_Sourcelan.setText(application.languageList.get(position).langName);
                        break;
                    case FIRSTLAN:
                        // 点第一语言
                        editUserIn.first_language = application.languageList.get(position).langId;
                        editUserIn.first_language_name = application.languageList.get(position).langName;
                        mTv_Firstlan.setText(application.languageList.get(position).langName);
                        break;
                    case SECONDLAN:
                        // 点第二语言
                        editUserIn.second_language = application.languageList.get(position).langId;
                        editUserIn.second_language_name = application.languageList.get(position).langName;
                        mTv_Secondlan.setText(application.languageList.get(position).langName);
                        break;
                }

                // Closes the popup after every choice, whichever language was being set.
                mPopWindow.dismiss();// 选择完关闭
            }
        });
        PopListAdapter nPopListAdapter = new PopListAdapter(application.languageList);// 适配器加载数据源
        mLvPop.setAdapter(nPopListAdapter);
        // 初始化弹出对话框
        mPopWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());// 点击outside可消失
        mPopWindow.setFocusable(true);// 设置pop可点击
    }

    /**
     * Fills a spinner from a "key_value" string array and preselects the first entry whose key
     * equals chooseKey, ignoring case. If nothing matches, including when chooseKey is null, the
     * spinner keeps its default first item. The list is returned so the caller's listener can map
     * a selected position back to a key.
     */
    private List<KVItem> initSpinner(int arrayId, Spinner spinner, String chooseKey) {
        List<KVItem> list = getSpinnerArray(arrayId);
        ArrayAdapter<KVItem> sexAdapter = new ArrayAdapter<KVItem>(
                UserActivity.this, android.R.layout.simple_spinner_item, list);
        // 设置下拉列表的风格
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 将adapter 添加到spinner中
        spinner.setAdapter(sexAdapter);

        // Linear scan that stops at the first match, so a duplicated key selects its earliest
        // position.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).key.equalsIgnoreCase(chooseKey)) {
                spinner.setSelection(i);
                break;
            }
        }
        return list;
    }

    /**
     * Turns each resource string into a KVItem by splitting on underscores: the part before the
     * first underscore is the key, the next part is the label, and any further parts are dropped.
     * For example "2_Label" gives key "2" and label "Label". An entry with no underscore makes
     * kv[1] throw.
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
     * logo 图片保存到服务器
     */
    public UpdateUserLogoOut updateLogo(UpdateUserLogoOut updateUserLogoOut) {
        try {
            // Names the file by time down to the second. Two saves within one second map to the
            // same name; createNewFile then returns false and the stream writes over the existing
            // file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            PHOTO_DIR.mkdirs();
            File f = new File(PHOTO_DIR_STRING, dateFormat.format(new Date()) + ".jpg");
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            // Quality 100 is the highest setting the compress call accepts.
            photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            updateUserLogoOut = HttpCore.uploadFile(Conf.GetUrLPath(Conf.Url.HTTPURL_UPLOAD_PHOTO), f,
                    UpdateUserLogoOut.class, this);
            return updateUserLogoOut;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a file exception. SaveTask treats a null reply the same way as a save
        // with no upload.
        return null;
    }

    /**
     * 选择操作
     */
    private void doPickPhotoAction() {
        // Extra buttons for the alert, paired by index with otherButtonListeners: picking from the
        // gallery, then cancel, whose listener entry is null.
        String[] otherBt = new String[]{getString(R.string.pick_photo), getString(R.string.cancel)};
        PSAlertView.OnAlertViewClickListener[] otherButtonListeners =
                new PSAlertView.OnAlertViewClickListener[]{new PSAlertView.OnAlertViewClickListener() {
                    @Override
                    public void OnAlertViewClick() {
                        doPickPhotoFromGallery();
                    }
                }, null};
        // The main button takes a photo, but only when external storage is mounted, because the
        // camera is told to write into PHOTO_DIR there.
        PSAlertView.showAlertView(this, getString(R.string.scan_dialog_tip),
                getString(R.string.attachToContact), getString(R.string.take_photo),
                new PSAlertView.OnAlertViewClickListener() {

                    @Override
                    public void OnAlertViewClick() {
                        // 检查sd card是否加载
                        String status = Environment.getExternalStorageState();
                        if (status.equals(Environment.MEDIA_MOUNTED)) {
                            doTakePhoto();
                        } else {
                            Toast.makeText(UserActivity.this, R.string.no_sdcard, Toast.LENGTH_LONG).show();
                        }
                    }
                }, otherBt, otherButtonListeners, true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so photo and the logo view keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA: {
                    // Both the gallery pick and the crop step asked for return-data, so the
                    // cropped bitmap arrives inline under "data". It is kept for SaveTask and
                    // shown at once.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    this.photo = bitmap;
                    userLogo.setImageBitmap(bitmap);
                    break;
                }
                // The camera only wrote the full image to mCurrentPhotoFile. That file is now sent
                // to a crop activity for a square 80 by 80 result, returned under
                // PHOTO_PICKED_WITH_DATA so the branch above stores it. A camera photo therefore
                // takes two trips through onActivityResult.
                case CAMERA_WITH_DATA: {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(Uri.fromFile(mCurrentPhotoFile), "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 80);
                    intent.putExtra("outputY", 80);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                }
            }
        }
    }

    /**
     * Leaves the screen. When the user is in edit mode and has not saved, any field that differs
     * from the cached profile triggers a short toast. The toast does not stop the navigation that
     * follows. TextUtils.equals counts two nulls as equal, so an unset field matching an absent
     * profile value is not a change.
     */
    private void doBack() {
        if (editUser && !alreadySaveUser) {
            MyApplication application = MyApplication.getInstance();
            // 检查是否有修改过用户信息
            if (!TextUtils.equals(application.userInfoBean.nickName, nickName.getText().toString())
                    || !TextUtils.equals(application.userInfoBean.userName, name.getText().toString())
                    || !TextUtils.equals(application.userInfoBean.userBirthday, birth.getText().toString())
                    || !TextUtils.equals(application.userInfoBean.userSex, editUserIn.userSex)
                    || !TextUtils.equals(application.userInfoBean.phone, phone.getText().toString())
                    || !TextUtils.equals(application.userInfoBean.email, email.getText().toString())
                    || !TextUtils.equals(application.userInfoBean.idCode, idCode.getText().toString())
                    || !TextUtils.equals(application.userInfoBean.qq, qq.getText().toString())
                    || !TextUtils.equals(application.userInfoBean.profession, profession.getText().toString())
                    || !TextUtils.equals(application.userInfoBean.isWrite, editUserIn.isWrite)
                    || !TextUtils.equals(application.userInfoBean.isTalk, editUserIn.isTalk)
                    || !TextUtils.equals(application.userInfoBean.docType, editUserIn.docType)
                    || !TextUtils.equals(application.userInfoBean.type, editUserIn.type)
                    || !TextUtils.equals(application.userInfoBean.language, editUserIn.language)
                    || !TextUtils.equals(application.userInfoBean.industry, editUserIn.industry)
                    || !TextUtils.equals(application.userInfoBean.isOverseas, editUserIn.isOverseas)
                    || !TextUtils.equals(application.userInfoBean.address, address.getText().toString())) {
                Toast.makeText(UserActivity.this, R.string.user_no_save, Toast.LENGTH_SHORT).show();
            }
        }

        // The "screen" extra names the caller. Two known callers get their screen started again
        // before this one finishes; any other value, or none, just finishes.
        String key = getIntent().getStringExtra("screen");
        if (key != null && key.equals("BusinessResumeActivity")) {
            startActivity(new Intent(UserActivity.this, ResumeWebViewActivity.class));
            finish();
        } else if (key != null && key.equals("SettingActivity")) {
            startActivity(new Intent(UserActivity.this, SettingActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same path as the on-screen back button, so both
        // give the unsaved-change toast and the caller-based return.
        doBack();
    }

    /**
     * Asks a content picker for an image, cropped to a square 80 by 80 and returned inline. The
     * result lands in the PHOTO_PICKED_WITH_DATA branch, the same as a camera photo after its
     * crop.
     */
    protected void doPickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    protected void doTakePhoto() {
        // mkdirs returns false when the folder already exists; the result is not checked.
        PHOTO_DIR.mkdirs();// 创建照片的存储目录
        // 用当前时间给取得的图片命名，会有重复
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
        // The quoted 'IMG' is a literal prefix, so names look like IMG followed by fourteen date
        // and time digits, then .jpg.
        mCurrentPhotoFile = new File(PHOTO_DIR, dateFormat.format(new Date()) + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        // EXTRA_OUTPUT makes the camera write the full-size image to this file, which the
        // CAMERA_WITH_DATA branch later reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    /**
     * One listener for every clickable view on the screen and in the popup, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_dialogpop_cancel:
                    // 点击pop取消
                    mPopWindow.dismiss();
                    break;
                // 点源语言
                case R.id.user_edit_sourcelanauage:
                    // mCurrentLan must be set before the popup opens, because the popup's item
                    // click reads it. The popup is centered, and mTv_Secondlan only supplies the
                    // window to attach to, whichever language was tapped.
                    mCurrentLan = SOURCELAN;
                    mTvPopTitle.setText(R.string.source_lanauage);
                    mPopWindow.showAtLocation(mTv_Secondlan, Gravity.CENTER, 0, 0);
                    break;
                // 点第一语言
                case R.id.user_edit_firstlanauage:
                    mCurrentLan = FIRSTLAN;
                    mTvPopTitle.setText(R.string.first_lanauage);
                    mPopWindow.showAtLocation(mTv_Secondlan, Gravity.CENTER, 0, 0);
                    break;
                // 点第二语言
                case R.id.user_edit_secondlanauage:
                    mCurrentLan = SECONDLAN;
                    mTvPopTitle.setText(R.string.second_lanauage);
                    mPopWindow.showAtLocation(mTv_Secondlan, Gravity.CENTER, 0, 0);
                    break;
                // 点行业分类
                case R.id.user_edit_industry:
                    // Opens a multi-check dialog over the industry labels, seeded with the current
                    // ticks. Ticks go straight into industryCheckedItems as they are made. The Yes
                    // handler then turns that buffer into the shown text and the keys in
                    // editUserIn.
                    new ItemDialog(UserActivity.this, R.string.industry).setItem(industryValue,
                            industryCheckedItems, new ItemDialog.CheckBoxListener() {
                                @Override
                                public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {
                                    // Applies the tick first and then counts all ticks. If the
                                    // total passes 10, the tick just made is undone. For example,
                                    // with 10 already ticked, an eleventh gives a sum of 11, so
                                    // that box is cleared and a toast is shown. Unticking can
                                    // never exceed the limit.
                                    industryCheckedItems[which] = isChecked;
                                    int sum = 0;
                                    for (Boolean ck : industryCheckedItems) {
                                        if (ck) {
                                            sum++;
                                        }
                                    }
                                    if (sum > 10) {
                                        buttonView.setChecked(false);
                                        industryCheckedItems[which] = false;
                                        showToastShort(R.string.check_industry_max);
                                    }
                                }
                            }).setYesClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Joins ticked entries in array order, with a trailing comma that is
                            // cut off below. For example, ticks at indexes 1 and 3 give
                            // "key1,key3" and "label1,label3". With nothing ticked both strings
                            // stay empty and are stored as "".
                            String industryKeyStr = "";
                            String industryValueStr = "";
                            for (int i = 0; i < industryCheckedItems.length; i++) {
                                if (industryCheckedItems[i]) {
                                    industryValueStr += industryValue[i] + ",";
                                    industryKeyStr += industryKey[i] + ",";
                                }
                            }
                            industry.setText("".equalsIgnoreCase(industryValueStr) ? "" : industryValueStr.substring(0,
                                    industryValueStr.length() - 1));
                            editUserIn.industry = "".equalsIgnoreCase(industryKeyStr) ? "" : industryKeyStr.substring(
                                    0, industryKeyStr.length() - 1);
                        }
                    }).show();
                    break;
                // 点击文档类型
                case R.id.user_edit_docType:
                    // Document-type picker, built the same way as the industry one, also with a
                    // limit of 10 ticks.
                    new ItemDialog(UserActivity.this, R.string.manuscript_type_title).setItem(manuscriptValue,
                            manuscriptCheckedItems, new ItemDialog.CheckBoxListener() {
                                @Override
                                public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {
                                    // Same apply, count and undo steps as the industry callback.
                                    // Exceeding 10 clears the newest tick.
                                    manuscriptCheckedItems[which] = isChecked;
                                    int sum = 0;
                                    for (Boolean ck : manuscriptCheckedItems) {
                                        if (ck) {
                                            sum++;
                                        }
                                    }
                                    if (sum > 10) {
                                        buttonView.setChecked(false);
                                        manuscriptCheckedItems[which] = false;
                                        showToastShort(R.string.check_manuscript_max);
                                    }
                                }
                            }).setYesClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ticked document types are joined in list order. editUserIn.docType
                            // gets the keys and the text view gets the labels, each without the
                            // trailing comma.
                            String docTypeKey = "";
                            String docTypeValue = "";
                            for (int i = 0; i < manuscriptCheckedItems.length; i++) {
                                if (manuscriptCheckedItems[i]) {
                                    docTypeValue += manuscriptValue[i] + ",";
                                    docTypeKey += manuscriptKey[i] + ",";
                                }
                            }
                            docType.setText("".equalsIgnoreCase(docTypeValue) ? "" : docTypeValue.substring(0,
                                    docTypeValue.length() - 1));
                            editUserIn.docType = "".equalsIgnoreCase(docTypeKey) ? "" : docTypeKey.substring(0,
                                    docTypeKey.length() - 1);
                        }
                    }).show();

                    break;
                // 点击翻译类型
                case R.id.user_edit_type:
                    // Translation-type picker, built from the local server_type array. It allows
                    // at most 2 ticks.
                    new ItemDialog(UserActivity.this, R.string.usercenter_systemtype).setItem(typeValue,
                            typeCheckedItems, new ItemDialog.CheckBoxListener() {
                                @Override
                                public void checkBox(CompoundButton buttonView, int which, boolean isChecked) {
                                    // With 2 already ticked, a third gives a sum of 3, so that box
                                    // is cleared again and a toast is shown.
                                    typeCheckedItems[which] = isChecked;
                                    int sum = 0;
                                    for (Boolean ck : typeCheckedItems) {
                                        if (ck) {
                                            sum++;
                                        }
                                    }
                                    if (sum > 2) {
                                        buttonView.setChecked(false);
                                        typeCheckedItems[which] = false;
                                        Toast.makeText(UserActivity.this, R.string.check_type_max, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            }).setYesClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same joining as the other pickers: comma-separated keys go to
                            // editUserIn.type and labels to the text view.
                            String typeKeyStr = "";
                            String typeValueStr = "";
                            for (int i = 0; i < typeCheckedItems.length; i++) {
                                if (typeCheckedItems[i]) {
                                    typeValueStr += typeValue[i] + ",";
                                    typeKeyStr += typeKey[i] + ",";
                                }
                            }
                            type.setText("".equalsIgnoreCase(typeValueStr) ? "" : typeValueStr.substring(0,
                                    typeValueStr.length() - 1));
                            editUserIn.type = "".equalsIgnoreCase(typeKeyStr) ? "" : typeKeyStr.substring(0,
                                    typeKeyStr.length() - 1);
                        }
                    }).show();

                    break;
                case R.id.user_edit_back:
                    doBack();
                    break;
                case R.id.user_edit_save:
                    // Second press, while already editing: submit. Nickname, name, birthday and
                    // phone are copied before the checks below, so they stay in editUserIn even
                    // when a check stops the save.
                    if (editUser) {
                        editUserIn.nickName = nickName.getText().toString();
                        editUserIn.userName = name.getText().toString();
                        editUserIn.userBirthday = birth.getText().toString();
                        editUserIn.phone = phone.getText().toString();

                        // An empty email is allowed; a non-empty one must pass
                        // ValidateUtils.isEmail. break ends the switch and leaves edit mode on, so
                        // the user can correct the field.
                        if (email.getText().toString().length() > 0 && !ValidateUtils.isEmail(email.getText().toString())) {
                            Toast.makeText(UserActivity.this, R.string.email_format_error, Toast.LENGTH_SHORT).show();
                            break;
                        }

                        // The mother tongue and the first language may not be the same. They are
                        // compared by shown name, ignoring case, and only when both are filled in.
                        if(!TextUtils.isEmpty(mTv_Sourcelan.getText().toString())   
                                    && !TextUtils.isEmpty(mTv_Firstlan.getText().toString())
                                    && mTv_Sourcelan.getText().toString().equalsIgnoreCase(mTv_Firstlan.getText().toString()) ){
                            showToastShort(R.string.dialogactivity_sourcefirsthint);
                            break;
                        }
                        editUserIn.email = email.getText().toString();
                        editUserIn.idCode = idCode.getText().toString();
                        editUserIn.qq = qq.getText().toString();
                        editUserIn.profession = profession.getText().toString();
                        editUserIn.address = address.getText().toString();

                        // With a picked photo, SaveTask uploads the logo before posting the
                        // profile; without one, it posts only the profile.
                        if (photo != null) {
                            new SaveTask(photo).execute("");
                        } else {
                            new SaveTask().execute("");
                        }
                    } else {
                        // First press: enter edit mode. The icon changes, text fields are enabled
                        // and picker rows become clickable. alreadySaveUser is cleared so doBack
                        // checks for changes again.
                        save.setBackgroundResource(R.drawable.conform);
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
                        education.setClickable(true);
                        overseas.setClickable(true);
                        industry.setClickable(true);
                        mTv_Sourcelan.setClickable(true);
                        mTv_Firstlan.setClickable(true);
                        mTv_Secondlan.setClickable(true);
                        type.setClickable(true);
                        docType.setClickable(true);
                        translatorType.setClickable(true);

                        editUser = true;
                    }
                    break;
                case R.id.user_edit_logo:
                    doPickPhotoAction();
                    break;

                case R.id.user_edit_birth:
                    // The picker starts from the stored birthday in year-month-day form, or from
                    // today's date when none is stored. Each part must parse as an integer, and at
                    // least three parts are needed.
                    String birthDay = editUserIn.userBirthday;
                    if (birthDay == null || "".equalsIgnoreCase(birthDay)) {
                        birthDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    }
                    String[] birs = birthDay.split("-");
                    int year = Integer.parseInt(birs[0]);
                    // DatePickerDialog counts months from 0, so the stored month is reduced by
                    // one. A stored month of 5 opens the picker on index 4.
                    int monthOfYear = Integer.parseInt(birs[1]) - 1;
                    int dayOfMonth = Integer.parseInt(birs[2]);
                    DatePickerDialog dpd = new DatePickerDialog(UserActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Builds the chosen date with the month index raised by one and no
                            // zero padding. For example, monthOfYear 2 and day 7 give "year-3-7".
                            String chooseDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            editUserIn.userBirthday = chooseDate;
                            birth.setText(chooseDate);
                        }
                    }, year, monthOfYear, dayOfMonth);
                    dpd.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the reference lists and the profile off the main thread, then fills and locks every
     * field on the main thread. A progress dialog is shown for the whole run.
     */
    class LoadUserInfo extends AsyncTask<String, Boolean, Boolean> {
        UserInfoOut userInfoOut;

        @Override
        protected void onPreExecute() {
            DialogUtils.create(UserActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The industry list is cached on the application and fetched only while it is null. A
            // failed fetch returns false before the profile request, so userInfoOut stays null.
            if (application.industryList == null) {
                IndustryOut industryOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_INDUSTRY), "",
                        IndustryOut.class, UserActivity.this);
                if (industryOut != null && industryOut.data != null) {
                    application.industryList = industryOut.data.list;
                } else {
                    return false;
                }
            }
            // Same caching rule for the document-type list. A failure also skips the profile
            // request.
            if (application.docTypeList == null) {
                DocTypeOut docTypeOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_DOCTYPE), "", DocTypeOut.class,
                        UserActivity.this);
                if (docTypeOut != null && docTypeOut.data != null) {
                    application.docTypeList = docTypeOut.data.list;
                } else {
                    return false;
                }
            }

            // The profile request body is a JSON object holding the stored user id.
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", SPManage.getUserid(getApplicationContext()));
            userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(param),
                    UserInfoOut.class, UserActivity.this);
            // Returns true even when the profile request produced nothing; onPostExecute checks
            // userInfoOut on its own.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            DialogUtils.dismiss();
            if (!result) {
                showToastShort(R.string.net_error);
            }
            // A result of "1" marks a successful profile reply. Any other result, or no reply,
            // ends in the network-error toast in the else branch.
            if (userInfoOut != null && "1".equalsIgnoreCase(userInfoOut.result)) {
                MyApplication application = MyApplication.getInstance();
                // Replaces the cached profile; doBack compares the form against this copy.
                application.userInfoBean = userInfoOut.data;

                userLogo.setEnabled(false);
                // The photo value is appended to the logo base URL. When it is empty, the logo
                // view keeps what the layout gave it.
                if (!TextUtils.isEmpty(application.userInfoBean.photo)) {
                    Utils.setAfinalBitmap(UserActivity.this, Conf.GetUrLPath(Conf.Url.USER_LOGO_IMAGE)
                            + application.userInfoBean.photo, UserActivity.this.userLogo, R.drawable.def_head,
                            ImageView.ScaleType.FIT_XY);
                }

                ykid.setText(application.userInfoBean.kkcCode);
                nickName.setEnabled(false);
                nickName.setText(application.userInfoBean.nickName);
                editUserIn.nickName = application.userInfoBean.nickName;
                name.setEnabled(false);
                name.setText(application.userInfoBean.userName);
                editUserIn.userName = application.userInfoBean.userName;
                birth.setEnabled(false);
                // Keeps only the part before the first space, dropping any time that follows. For
                // example, "A B" is shown and stored as "A". userBirthday must be non-null here.
                if (application.userInfoBean.userBirthday.length() > 0) {
                    String birthStr = application.userInfoBean.userBirthday.split(" ")[0];
                    birth.setText(birthStr);
                    editUserIn.userBirthday = birthStr;
                }

                sex.setClickable(false);
                // Sex spinner preselected by the profile key. The listener writes the selected key
                // into editUserIn, and the line after the listener also seeds it directly.
                final List<KVItem> sexList = initSpinner(R.array.spinner_sex, sex, application.userInfoBean.userSex);
                sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                        editUserIn.userSex = sexList.get(position).key;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                editUserIn.userSex = application.userInfoBean.userSex;
                phone.setEnabled(false);
                phone.setText(application.userInfoBean.phone);
                editUserIn.phone = application.userInfoBean.phone;
                email.setEnabled(false);

                // When the profile has no email, the email field falls back to the user name saved
                // in shared preferences.
                if (application.userInfoBean.email != null && application.userInfoBean.email.length() > 0) {
                    email.setText(application.userInfoBean.email);
                    editUserIn.email = application.userInfoBean.email;
                } else {
                    email.setText(SPManage.getUserName(UserActivity.this));
                    editUserIn.email = SPManage.getUserName(UserActivity.this);
                }

                idCode.setEnabled(false);
                idCode.setText(application.userInfoBean.idCode);
                editUserIn.idCode = application.userInfoBean.idCode;
                qq.setEnabled(false);
                qq.setText(application.userInfoBean.qq);
                editUserIn.qq = application.userInfoBean.qq;

                education.setClickable(false);
                final List<KVItem> educationList = initSpinner(R.array.spinner_education, education,
                        application.userInfoBean.education);
                education.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                        editUserIn.education = educationList.get(position).key;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                editUserIn.education = application.userInfoBean.education;
                profession.setEnabled(false);
                profession.setText(application.userInfoBean.profession);
                editUserIn.profession = application.userInfoBean.profession;

                translatorType.setClickable(false);
                // Built by hand instead of through initSpinner, because its selection comes from
                // two flags rather than from one key.
                List<KVItem> translatorTypeList = getSpinnerArray(R.array.spinner_translatorType);
                final List<KVItem> translatorTypeList1 = translatorTypeList;
                ArrayAdapter<KVItem> translatorTypeAdapter = new ArrayAdapter<KVItem>(UserActivity.this,
                        android.R.layout.simple_spinner_item, translatorTypeList);
                // 设置下拉列表的风格
                translatorTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // 将adapter 添加到spinner中
                translatorType.setAdapter(translatorTypeAdapter);

                // isWrite and isTalk choose both the spinner position and which picker rows show.
                // 1 and 0 select position 0 and show only document types. 0 and 1 select position
                // 1 and show only translation types. 1 and 1 select position 2 and show both. Any
                // other pair sets no position and hides both rows.
                if ("1".equalsIgnoreCase(userInfoOut.data.isWrite) && "0".equalsIgnoreCase(userInfoOut.data.isTalk)) {
                    translatorType.setSelection(0);
                    rlDocType.setVisibility(View.VISIBLE);
                    rlType.setVisibility(View.GONE);
                } else if ("0".equalsIgnoreCase(userInfoOut.data.isWrite)
                        && "1".equalsIgnoreCase(userInfoOut.data.isTalk)) {
                    translatorType.setSelection(1);
                    rlDocType.setVisibility(View.GONE);
                    rlType.setVisibility(View.VISIBLE);
                } else if ("1".equalsIgnoreCase(userInfoOut.data.isWrite)
                        && "1".equalsIgnoreCase(userInfoOut.data.isTalk)) {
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
                    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                        // Maps the chosen item's key back to the flag pair and row visibility: "1"
                        // means write only, "2" means talk only, "3" means both. Other keys leave
                        // the flags and rows unchanged.
                        if ("1".equalsIgnoreCase(translatorTypeList1.get(position).key)) {
                            editUserIn.isWrite = "1";
                            editUserIn.isTalk = "0";
                            rlDocType.setVisibility(View.VISIBLE);
                            rlType.setVisibility(View.GONE);
                        } else if ("2".equalsIgnoreCase(translatorTypeList1.get(position).key)) {
                            editUserIn.isWrite = "0";
                            editUserIn.isTalk = "1";
                            rlDocType.setVisibility(View.GONE);
                            rlType.setVisibility(View.VISIBLE);
                        } else if ("3".equalsIgnoreCase(translatorTypeList1.get(position).key)) {
                            editUserIn.isWrite = "1";
                            editUserIn.isTalk = "1";
                            rlDocType.setVisibility(View.VISIBLE);
                            rlType.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                // Builds the document-type arrays from the cached list and ticks each entry whose
                // id appears in the comma-split profile value. Labels are joined in list order,
                // not profile order: with ids 7 then 3 in the list and "3,7" in the profile, label
                // 7 comes first. The profile's docType must be non-null.
                docType.setClickable(false);
                String manuscriptTypeStr = "";
                ArrayList<TypeBean> docTypeList = application.docTypeList;
                manuscriptKey = new String[docTypeList.size()];
                manuscriptValue = new String[docTypeList.size()];
                manuscriptCheckedItems = new boolean[docTypeList.size()];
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
                docType.setText("".equalsIgnoreCase(manuscriptTypeStr) ? "" : manuscriptTypeStr.substring(0,
                        manuscriptTypeStr.length() - 1));
                // editUserIn keeps the raw profile string, not one rebuilt from the ticks, until
                // the user confirms the dialog.
                editUserIn.docType = application.userInfoBean.docType;

                type.setClickable(false);
                String typeStr = "";
                // Translation types come from the local "key_value" resource rather than the
                // server. They are split and ticked the same way as the document types.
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

                // Language labels are shown and both ids and names are copied into editUserIn, so
                // an unchanged language is sent back as it came.
                mTv_Sourcelan.setClickable(false);
                mTv_Sourcelan.setText(application.userInfoBean.mother_tongue_name);
                mTv_Firstlan.setClickable(false);
                mTv_Firstlan.setText(application.userInfoBean.first_language_name);
                mTv_Secondlan.setClickable(false);
                mTv_Secondlan.setText(application.userInfoBean.second_language_name);

                editUserIn.mother_tongue = application.userInfoBean.mother_tongue;
                editUserIn.mother_tongue_name = application.userInfoBean.mother_tongue_name;
                editUserIn.first_language = application.userInfoBean.first_language;
                editUserIn.first_language_name = application.userInfoBean.first_language_name;
                editUserIn.second_language = application.userInfoBean.second_language;
                editUserIn.second_language_name = application.userInfoBean.second_language_name;

                // Industry arrays follow the document-type pattern, using the cached industry list
                // and the profile's comma-separated industry ids.
                industry.setClickable(false);
                String industryStr = "";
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
                industry.setText("".equalsIgnoreCase(industryStr) ? "" : industryStr.substring(0,
                        industryStr.length() - 1));
                editUserIn.industry = application.userInfoBean.industry;

                overseas.setClickable(false);
                // Overseas experience spinner, preselected and synced into editUserIn the same way
                // as sex and education.
                final List<KVItem> overseasList = initSpinner(R.array.overseas_experience, overseas,
                        application.userInfoBean.isOverseas);
                overseas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                        editUserIn.isOverseas = overseasList.get(position).key;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                editUserIn.isOverseas = application.userInfoBean.isOverseas;

                if (userInfoOut.data.qualification != null && userInfoOut.data.qualification.size() > 0) {
                    tasks = new String[userInfoOut.data.qualification.size()];
                    int i = 0;
                    for (UserInfoBean.TaskQualiBean bean : userInfoOut.data.qualification) {
                        tasks[i] = bean.title + "   " + bean.value;
                        i++;
                    }
                }

                // The authorization code is kept on the activity and saved to shared preferences
                // for other screens.
                authStr = userInfoOut.data.auth;
                SPManage.setUserAuth(UserActivity.this, authStr);

                if ("0".equalsIgnoreCase(authStr)) {
                    getString(R.string.auth0);
                } else if ("1".equalsIgnoreCase(authStr)) {
                    getString(R.string.auth1);
                } else if ("2".equalsIgnoreCase(authStr)) {
                    getString(R.string.auth2);
                } else if ("3".equalsIgnoreCase(authStr)) {
                    getString(R.string.auth3);
                }

                address.setEnabled(false);
                address.setText(application.userInfoBean.address + "");
                editUserIn.address = application.userInfoBean.address;
            } else {
                showToastShort(R.string.net_error);
            }

        }
    }

    /**
     * Saves the profile: an optional logo upload, then the edit request, then a profile reload.
     * The outcome is reported and the fields are locked again only when the relevant requests
     * succeed.
     */
    class SaveTask extends AsyncTask<String, String, String> {
        Bitmap photo;
        UpdateUserLogoOut updateUserLogoOut;
        EditUserOut editUserOut;

        public SaveTask() {
            super();
        }

        public SaveTask(Bitmap photo) {
            super();
            this.photo = photo;
        }

        @Override
        protected void onPreExecute() {
            // Disables the save button for the whole run. Every branch of onPostExecute re-enables
            // it at the end.
            save.setClickable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            // The logo goes first, so its reply is known before the outcome check below.
            if (photo != null) {
                updateUserLogoOut = updateLogo(updateUserLogoOut);
            }
            // editUserIn is serialized whole, including fields the user never touched, which still
            // hold the loaded values.
            editUserOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_EDIT_USER), JSON.toJSONString(editUserIn),
                    EditUserOut.class, UserActivity.this);

            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", SPManage.getUserid(getApplicationContext()));
            // The cached profile is replaced only when the reload succeeds and the logo either was
            // not uploaded or returned "1". doBack then compares against the saved values.
            UserInfoOut userInfoOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(param),
                    UserInfoOut.class, UserActivity.this);
            if (userInfoOut != null && "1".equalsIgnoreCase(userInfoOut.result)
                    && ((updateUserLogoOut == null || "1".equalsIgnoreCase(updateUserLogoOut.result)))) {
                application.userInfoBean = userInfoOut.data;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Outcome order: no edit reply gives a network error. Edit "1" with the logo absent or
            // "1" is success and returns to view mode. Edit "0" reports an edit failure. Otherwise
            // a logo reply of "0" reports a logo failure, and anything else is a network error.
            if (editUserOut == null) {
                Toast.makeText(UserActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            } else if (("1".equalsIgnoreCase(editUserOut.result)) && ((updateUserLogoOut == null)
                    || "1".equalsIgnoreCase(updateUserLogoOut.result))) {
                // Mirrors the edit-mode switch in reverse. alreadySaveUser lets doBack skip its
                // check, and editUser makes the next save press reopen edit mode.
                alreadySaveUser = true;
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
                education.setClickable(false);
                overseas.setClickable(false);
                industry.setClickable(false);
                mTv_Sourcelan.setClickable(false);
                mTv_Firstlan.setClickable(false);
                mTv_Secondlan.setClickable(false);
                type.setClickable(false);
                docType.setClickable(false);
                translatorType.setClickable(false);
                Toast.makeText(UserActivity.this, R.string.edit_user_success, Toast.LENGTH_SHORT).show();
            } else if ("0".equalsIgnoreCase(editUserOut.result)) {
                Toast.makeText(UserActivity.this, R.string.edit_user_fail, Toast.LENGTH_SHORT).show();
            } else if (updateUserLogoOut != null && "0".equalsIgnoreCase(updateUserLogoOut.result)) {
                Toast.makeText(UserActivity.this, R.string.update_userlogo_fail, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UserActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            save.setClickable(true);
        }
    }

    /**
     * 语言类型视图适配器
     */
    public class PopListAdapter extends JBaseAdapter<LanguageBean> {
        /**
         * Shows the given language list in the popup, one name per row.
         */
        public PopListAdapter(List<LanguageBean> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list supplies one and inflates a new row only when
            // it is null.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.dialoglist_item, null);
            }
            LanguageBean bean = (LanguageBean) getItem(position);
            // Looks up the row's text view through ViewHolders and shows the language name in it.
            TextView item = ViewHolders.get(convertView, R.id.tv_dialoglistitem_item);
            item.setText(bean.langName);
            return convertView;
        }
    }
}
