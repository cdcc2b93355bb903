/*
 * Lets the signed-in user edit their profile and save it to the server. onCreate takes the shared
 * UserBean from MApplication, and initView fills every field, spinner and checkbox from it. Saving
 * runs updateUser, which validates the form, puts only the values that differ from the bean into
 * the default parameter map, posts it, and on success writes the values back into the
 * application's bean. Tapping the head photo opens an image selector; onActivityResult,
 * UploadHeadPhoto and qnUpLoadManager then fetch an upload token, upload the cropped file and keep
 * its URL in newHead for the next save. The birthday and overseas dialogs write only to their
 * TextViews, which updateUser reads back later.
 */
package com.dorraria.ykcs.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorraria.ykcs.http.JCall;
import com.jsoft.jfk.utils.JToastUtils;
import com.jsoft.jfk.utils.JTokenUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.bean.LanBean;
import com.dorraria.ykcs.http.bean.UserBean;
import com.dorraria.ykcs.http.result.BaseResult;
import com.dorraria.ykcs.http.result.GetHeadTokenResult;
import com.dorraria.ykcs.loginregistration.LoginLogic;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.utils.SelectThePictureUtil;
import com.dorraria.ykcs.widget.DialogProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

/**
 * A single onClick handles the back, save, head photo, birthday and overseas-experience taps,
 * since initView registers this activity as the listener for each of them.
 */
public class UserEditActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "com.dorraria.ykcs.user.UserEditActivity";
    /**
     * Taken from MApplication in onCreate. initView fills the form from it, and updateUser
     * compares every form value against it to decide which parameters to send.
     */
    private UserBean userBean;

    private EditText et_nickName;
    private EditText et_email;
    private EditText et_realName;
    private EditText et_contact;
    private EditText et_school;
    private EditText et_profession;
    private EditText et_qq;
    private EditText et_facebook;
    private EditText et_twitter;
    private AppCompatRadioButton radiobtn_man;
    private AppCompatRadioButton radiobtn_woman;
    private TextView tv_birthday;
    private EditText et_city;
    /**
     * These three checkboxes act as one exclusive choice of messaging account. Their listeners
     * uncheck the other two and enable only the matching EditText, so updateUser reads the number
     * from the box that is left checked.
     */
    private CheckBox cb_online_qq;
    private CheckBox cb_online_facebook;
    private CheckBox cb_online_twitter;

    /**
     * Positions 0, 1 and 2 map to translation_type 1, 2 and 3, both when the spinner is filled
     * from the bean and when the value is saved.
     */
    private AppCompatSpinner spinner_finterType_type;
    private AppCompatSpinner spinner_mother_language;
    /**
     * Both good-at spinners and the mother-language spinner share languageList, where position 0
     * is the "choose language" prompt and position i+1 is Conf.LanguageList entry i.
     */
    private AppCompatSpinner spinner_good_at_language1;
    private AppCompatSpinner spinner_good_at_language2;
    /**
     * The proficiency spinners are hidden while their language spinner is on the prompt. Their
     * position plus one is saved as the level after the colon in "id:level".
     */
    private AppCompatSpinner spinner_good_at_lan1_how_much;
    private AppCompatSpinner spinner_good_at_lan2_how_much;

    private TextView tv_overseas_exp;
    /**
     * Built once in createChooseOverSeaDialog and shown again on every tap, so the adapter's check
     * state carries over between openings.
     */
    private AlertDialog mAlertDialog;
    private Dialog chooseCountryDialog;
    /**
     * Holds the checked state of each overseas area. The two dialog buttons read it and reset it.
     */
    ChooseOverSeaAdapter overseaAdapter;

    private SimpleDraweeView sdv_head;

    /**
     * The whole form depends on the application's user bean. If it is null, initView never runs,
     * so no view is looked up and no click listener is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit_activity);
        ClassName = "UserEditActivity";
        PageName = "个人编辑";
        userBean = MApplication.mApplication.mUserBean;
        if (userBean != null) {
            initView();
        }
    }

    private void initView() {
        findViewById(R.id.rv_save).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        sdv_head = (SimpleDraweeView) findViewById(R.id.sdv_head);
        // The head image is loaded only when the bean has a photo URL. Otherwise the drawee keeps
        // whatever its layout gives it.
        if (!TextUtils.isEmpty(userBean.head_photo))
            sdv_head.setImageURI(Uri.parse(userBean.head_photo));
        sdv_head.setOnClickListener(this);

        et_nickName = (EditText) findViewById(R.id.et_nickName);
        // Null or empty bean values become "" so that setText never receives null.
        et_nickName.setText(TextUtils.isEmpty(userBean.nick_name) ? "" : userBean.nick_name);
        et_email = (EditText) findViewById(R.id.et_email);
        et_email.setText(TextUtils.isEmpty(userBean.email) ? "" : userBean.email);
        et_realName = (EditText) findViewById(R.id.et_realName);
        et_realName.setText(TextUtils.isEmpty(userBean.true_name) ? "" : userBean.true_name);
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_contact.setText(TextUtils.isEmpty(userBean.phone) ? "" : userBean.phone);
        et_school = (EditText) findViewById(R.id.et_school);
        et_school.setText(TextUtils.isEmpty(userBean.graduated_school) ? "" : userBean.graduated_school);
        et_profession = (EditText) findViewById(R.id.et_profession);
        et_profession.setText(TextUtils.isEmpty(userBean.specialty) ? "" : userBean.specialty);
        et_qq = (EditText) findViewById(R.id.et_qq);
        et_facebook = (EditText) findViewById(R.id.et_facebook);
        et_twitter = (EditText) findViewById(R.id.et_twitter);
        radiobtn_man = (AppCompatRadioButton) findViewById(R.id.radiobtn_man);
        radiobtn_woman = (AppCompatRadioButton) findViewById(R.id.radiobtn_woman);
        // Any sex value other than SEX_WOMAN, including an unset default, checks the man button.
        if (userBean.sex == UserBean.SEX_WOMAN)
            radiobtn_woman.setChecked(true);
        else radiobtn_man.setChecked(true);

        et_city = (EditText) findViewById(R.id.et_city);
        et_city.setText(TextUtils.isEmpty(userBean.location) ? "" : userBean.location);
        cb_online_qq = (CheckBox) findViewById(R.id.cb_online_qq);
        cb_online_facebook = (CheckBox) findViewById(R.id.cb_online_facebook);
        cb_online_twitter = (CheckBox) findViewById(R.id.cb_online_twitter);

        // Checking a box here unchecks the other two. Their listeners then fire with false and do
        // nothing. A user can still uncheck the current box directly, which leaves none checked,
        // and updateUser then sends an empty im_type.
        cb_online_qq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_online_facebook.setChecked(false);
                    cb_online_twitter.setChecked(false);
                    et_qq.setEnabled(true);
                    et_qq.setFocusable(true);
                    et_qq.setFocusableInTouchMode(true);
                    et_qq.requestFocus();

                    et_facebook.setEnabled(false);
                    et_twitter.setEnabled(false);
                }
            }
        });

        cb_online_facebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_online_qq.setChecked(false);
                    cb_online_twitter.setChecked(false);
                    et_facebook.setEnabled(true);
                    et_facebook.setFocusable(true);
                    et_facebook.setFocusableInTouchMode(true);
                    et_facebook.requestFocus();

                    et_qq.setEnabled(false);
                    et_twitter.setEnabled(false);
                }
            }
        });

        cb_online_twitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_online_facebook.setChecked(false);
                    cb_online_qq.setChecked(false);
                    et_twitter.setEnabled(true);
                    et_twitter.setFocusable(true);
                    et_twitter.setFocusableInTouchMode(true);
                    et_twitter.requestFocus();

                    et_qq.setEnabled(false);
                    et_facebook.setEnabled(false);
                }
            }
        });
        // The listeners are attached before this switch so that the initial setChecked also
        // enables the matching EditText. An unknown im_type checks QQ and leaves its field empty.
        switch (userBean.im_type) {
            case UserBean.IM_TYPE_QQ:
                cb_online_qq.setChecked(true);
                et_qq.setText(userBean.im_num);
                break;
            case UserBean.IM_TYPE_FACEBOOK:
                cb_online_facebook.setChecked(true);
                et_facebook.setText(userBean.im_num);
                break;
            case UserBean.IM_TYPE_TWITTER:
                cb_online_twitter.setChecked(true);
                et_twitter.setText(userBean.im_num);
                break;
            default:
                cb_online_qq.setChecked(true);
                break;
        }

        // The order of the three entries matters, because updateUser sends the position plus one
        // as translation_type.
        spinner_finterType_type = (AppCompatSpinner) findViewById(R.id.spinner_finterType_type);
        ArrayList<String> mTypeList = new ArrayList<>();
        mTypeList.add(getString(R.string.finterType_speak));
        mTypeList.add(getString(R.string.finterType_write));
        mTypeList.add(getString(R.string.finterType_both));
        // Each adapter overrides getDropDownView to inflate a separate row layout for the open
        // list. The closed spinner keeps using spinner_textview.
        ArrayAdapter<String> Type_Adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_textview, mTypeList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.spinner_textview_adapter, parent, false);
                }
                TextView label = (TextView) convertView.findViewById(R.id.tv_spinnertextviewadapter_lable);
                label.setText(getItem(position));
                return convertView;
            }
        };
        spinner_finterType_type.setAdapter(Type_Adapter);
        // For example, translation_type 3 selects position 2. A value of 0 or less leaves the
        // spinner on position 0.
        if (userBean.translation_type > 0)
            spinner_finterType_type.setSelection(userBean.translation_type - 1);
        spinner_mother_language = (AppCompatSpinner) findViewById(R.id.spinner_mother_language);
        spinner_good_at_language1 = (AppCompatSpinner) findViewById(R.id.spinner_good_at_language1);
        spinner_good_at_language2 = (AppCompatSpinner) findViewById(R.id.spinner_good_at_language2);
        spinner_good_at_lan1_how_much = (AppCompatSpinner) findViewById(R.id.spinner_good_at_lan1_how_much);
        spinner_good_at_lan2_how_much = (AppCompatSpinner) findViewById(R.id.spinner_good_at_lan2_how_much);
        // A default of 0 points at the prompt entry when the bean's language id matches no listed
        // language.
        int mother_lan_index = 0;
        int good_at_lan1_index = 0;
        int good_at_lan2_index = 0;
        ArrayList<String> languageList = new ArrayList<>();
        // Inserting the prompt first shifts every language down by one. Conf.LanguageList index 4,
        // for example, appears at spinner position 5, which is why the loop below records i + 1.
        languageList.add(0, getString(R.string.choose_language));
        for (int i = 0; i < Conf.LanguageList.size(); i++) {
            LanBean lanBean = Conf.LanguageList.get(i);
            // The ids are matched in the same pass that builds the name list. If an id occurs more
            // than once, the last match wins.
            if (lanBean.langId == userBean.mother_tongue)
                mother_lan_index = i + 1;
            if (lanBean.langId == userBean.firstLanguage)
                good_at_lan1_index = i + 1;
            if (lanBean.langId == userBean.secondLanguage)
                good_at_lan2_index = i + 1;
            languageList.add(lanBean.langName);
        }
        ArrayAdapter<String> motherLanAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_textview, languageList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.spinner_textview_adapter, parent, false);
                }
                TextView label = (TextView) convertView.findViewById(R.id.tv_spinnertextviewadapter_lable);
                label.setText(getItem(position));
                return convertView;
            }
        };
        spinner_mother_language.setAdapter(motherLanAdapter);

        ArrayAdapter<String> goodAtAdapter1 = new ArrayAdapter<String>(this,
                R.layout.spinner_textview, languageList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.spinner_textview_adapter, parent, false);
                }
                TextView label = (TextView) convertView.findViewById(R.id.tv_spinnertextviewadapter_lable);
                label.setText(getItem(position));
                return convertView;
            }
        };
        spinner_good_at_language1.setAdapter(goodAtAdapter1);
        // Choosing a real language shows its proficiency spinner, and returning to the prompt at
        // position 0 hides it again.
        spinner_good_at_language1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_good_at_lan1_how_much.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> goodAtAdapter2 = new ArrayAdapter<String>(this,
                R.layout.spinner_textview, languageList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.spinner_textview_adapter, parent, false);
                }
                TextView label = (TextView) convertView.findViewById(R.id.tv_spinnertextviewadapter_lable);
                label.setText(getItem(position));
                return convertView;
            }
        };
        spinner_good_at_language2.setAdapter(goodAtAdapter2);
        spinner_good_at_language2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner_good_at_lan2_how_much.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // One adapter is shared by both proficiency spinners. This works because neither spinner
        // changes its items.
        String[] proficiencyList = getResources().getStringArray(R.array.language_proficiency);
        ArrayAdapter<String> proficiencyAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_textview, proficiencyList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.spinner_textview_adapter, parent, false);
                }
                TextView label = (TextView) convertView.findViewById(R.id.tv_spinnertextviewadapter_lable);
                label.setText(getItem(position));
                return convertView;
            }
        };
        spinner_good_at_lan1_how_much.setAdapter(proficiencyAdapter);
        spinner_good_at_lan2_how_much.setAdapter(proficiencyAdapter);
        // The selections are applied after the adapters and listeners are in place, so the
        // item-selected listeners run for the initial values and hide a proficiency spinner whose
        // language is still the prompt.
        spinner_mother_language.setSelection(mother_lan_index);
        spinner_good_at_language1.setSelection(good_at_lan1_index);
        spinner_good_at_language2.setSelection(good_at_lan2_index);
        // Stored proficiencies are 1-based. A stored 2, for example, selects position 1, and 0
        // leaves position 0.
        if (userBean.firstLanProficiency > 0)
            spinner_good_at_lan1_how_much.setSelection(userBean.firstLanProficiency - 1);
        if (userBean.secondLanProficiency > 0)
            spinner_good_at_lan2_how_much.setSelection(userBean.secondLanProficiency - 1);

        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        // The not_setting text doubles as an "empty" marker. updateUser treats that exact text as
        // no birthday.
        tv_birthday.setText(TextUtils.isEmpty(userBean.birthday) ? getString(R.string.not_setting) : userBean.birthday);
        tv_birthday.setOnClickListener(this);

        tv_overseas_exp = (TextView) findViewById(R.id.tv_overseas_exp);
        // The same applies to the none text, which updateUser and the cancel button both treat as
        // an empty overseas list.
        tv_overseas_exp.setText(TextUtils.isEmpty(userBean.overseas_exp) ? getString(R.string.none) : userBean.overseas_exp);
        tv_overseas_exp.setOnClickListener(this);
        // Must come after tv_overseas_exp is set, because the dialog's buttons read and write that
        // view.
        createChooseOverSeaDialog();
    }

    /**
     * Created lazily on the first date dialog and kept afterwards. It keeps the last picked date
     * only when the bean has no birthday, because a non-empty bean birthday is parsed into it
     * again on every opening.
     */
    private Calendar mCalendar;

    /**
     * Builds the reusable overseas-experience dialog. The rows come from the comma-separated
     * oversea_area_list resource, and each area is pre-checked when it appears in the bean's
     * overseas_exp.
     */
    private void createChooseOverSeaDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.user_edit_choose_oversea_dialog, null);
        // Confirm is wired to the negative button and cancel to the positive one. On cancel, the
        // checkbox state in mList is reset from the areas currently shown.
        mAlertDialog = new AlertDialog.Builder(this).setTitle(R.string.choose_oversea_exp).setView(view).
                setNegativeButton(R.string.queding, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the checked area names with commas. With areas A and C checked,
                        // for example, the text becomes "A,C", and with none checked it becomes
                        // the none text.
                        String oversea = "";
                        for (LanBean bean : overseaAdapter.mList) {
                            if (bean.isChecked) {
                                oversea += bean.langName;
                                oversea += ",";
                            }
                        }
                        // Each name adds a trailing comma, so only the last one has to be trimmed
                        // off.
                        if (oversea.endsWith(","))
                            oversea = oversea.substring(0, oversea.length() - 1);
                        if (oversea.equals(""))
                            oversea = getString(R.string.none);
                        tv_overseas_exp.setText(oversea);
                    }
                }).setPositiveButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The none text is mapped back to "" first, so no area can match it.
                        String shown = tv_overseas_exp.getText().toString();
                        if (shown.equals(getString(R.string.none)))
                            shown = "";
                        // Wrapping the text in commas makes each test a whole-name match, so an
                        // area name never matches inside a longer name such as one that ends with
                        // it.
                        shown = "," + shown + ",";
                        for (LanBean bean : overseaAdapter.mList) {
                            bean.isChecked = shown.contains("," + bean.langName + ",");
                        }
                        // The adapter is told to redraw so that the visible checkboxes show the
                        // restored state.
                        overseaAdapter.notifyDataSetChanged();
                    }
                }).create();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);

        // Only langName and isChecked of LanBean are used here. The class serves as a plain
        // name-plus-checkbox record.
        String[] overseaList = getString(R.string.oversea_area_list).split(",");
        String myOversea;
        ArrayList<LanBean> list = new ArrayList<>();
        // A null overseas_exp gives "", so no area is pre-checked. A non-empty value is wrapped in
        // commas for the same whole-name test that the cancel button uses.
        if (userBean.overseas_exp == null)
            myOversea = "";
        else
            myOversea = "," + userBean.overseas_exp + ",";
        for (String area : overseaList) {
            LanBean lanBean = new LanBean();
            lanBean.langName = area;
            lanBean.isChecked = myOversea.contains("," + area + ",");
            list.add(lanBean);
        }
        // The context argument is not stored by the adapter. Only the list is kept.
        overseaAdapter = new ChooseOverSeaAdapter(list, this);
        recyclerView.setAdapter(overseaAdapter);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Opens a date picker that starts at the bean's birthday when it can be parsed, and at today
     * or the last pick otherwise. Only the custom positive button writes a result.
     */
    private void showDatePickerDialog() {
        if (userBean != null) {
            if (mCalendar == null)
                mCalendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(userBean.birthday)) {
                // Only the first whitespace-separated token counts, so "1990-05-07 00:00:00"
                // becomes "1990-05-07". The code tries "/" as the separator first and falls back
                // to "-".
                String datePart = userBean.birthday.trim().split("\\s+")[0];
                String[] birthday = datePart.split("/");
                if (birthday.length < 3)
                    birthday = datePart.split("-");
                // With fewer than three parts the calendar keeps its current date. The month is
                // reduced by one because Calendar months are zero-based. Any non-numeric part
                // makes Integer.parseInt throw.
                if (birthday.length >= 3)
                    mCalendar.set(Integer.parseInt(birthday[0]), Integer.parseInt(birthday[1]) - 1, Integer.parseInt(birthday[2]));
            }

            // theme 3 is the holo light dialog theme
            final DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The date is read straight from the picker when the button is pressed,
                    // because the OnDateSetListener passed above has an empty body.
                    int year = datePickerDialog.getDatePicker().getYear();
                    int month = datePickerDialog.getDatePicker().getMonth();
                    int day = datePickerDialog.getDatePicker().getDayOfMonth();
                    mCalendar.set(year, month, day);
                    // The text is written without zero padding, so 7 May 1990 shows as "1990-5-7".
                    // updateUser later sends it as shown, cut to at most 10 characters.
                    tv_birthday.setText(year + "-" + (month + 1) + "-" + day);
                }
            });
            // Replacing the negative button makes it just dismiss the dialog, leaving both
            // mCalendar and the shown text unchanged.
            datePickerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    datePickerDialog.dismiss();
                }
            });
            Calendar today = Calendar.getInstance();
            // Limits the picker to today, so no birthday in the future can be chosen.
            datePickerDialog.getDatePicker().setMaxDate(today.getTimeInMillis());
            datePickerDialog.setTitle(R.string.choose_your_birthday);
            datePickerDialog.show();
        }
    }

    /**
     * Lays out the overseas areas two per row, with both checkboxes writing straight into the
     * shared mList entries.
     */
    public class ChooseOverSeaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * This is the same list the dialog buttons iterate over, so a toggle here is what confirm
         * reads and what cancel overwrites.
         */
        private ArrayList<LanBean> mList;

        public ChooseOverSeaAdapter(ArrayList<LanBean> list, Context context) {
            this.mList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_edit_choose_oversea_adapter, parent, false);
            ChooseAreaViewHolder viewHolder = new ChooseAreaViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChooseAreaViewHolder viewHolder = (ChooseAreaViewHolder) holder;
            // each row shows two areas side by side
            final int item1 = position * 2;
            // Row position 2, for example, covers list indices 4 and 5.
            final int item2 = position * 2 + 1;
            // The old listener is cleared before setChecked because holders are recycled.
            // Otherwise the previous row's listener would write the new value into a different
            // list entry.
            viewHolder.cb_item1.setOnCheckedChangeListener(null);
            viewHolder.cb_item1.setChecked(mList.get(item1).isChecked);
            viewHolder.cb_item1.setText(mList.get(item1).langName);
            viewHolder.cb_item1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mList.get(item1).isChecked = isChecked;
                }
            });

            // The second cell is made invisible on every bind and shown only when its index
            // exists, so a recycled holder never keeps an item from an earlier row. With 5 areas,
            // the third row shows only index 4.
            viewHolder.fl_item2.setVisibility(View.INVISIBLE);
            if (item2 < mList.size()) {
                viewHolder.fl_item2.setVisibility(View.VISIBLE);
                viewHolder.cb_item2.setOnCheckedChangeListener(null);
                viewHolder.cb_item2.setChecked(mList.get(item2).isChecked);
                viewHolder.cb_item2.setText(mList.get(item2).langName);
                viewHolder.cb_item2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mList.get(item2).isChecked = isChecked;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Rounds up so that an odd count still gets a final half row. For example, 5 areas
            // give 3 rows and 0 areas give 0 rows.
            return (int) Math.ceil(mList.size() / 2.0f);
        }

        public class ChooseAreaViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout fl_item1;
            public FrameLayout fl_item2;
            public CheckBox cb_item1;
            public CheckBox cb_item2;

            public ChooseAreaViewHolder(View itemView) {
                super(itemView);
                fl_item1 = (FrameLayout) itemView.findViewById(R.id.fl_item1);
                fl_item2 = (FrameLayout) itemView.findViewById(R.id.fl_item2);
                cb_item1 = (CheckBox) itemView.findViewById(R.id.cb_item1);
                cb_item2 = (CheckBox) itemView.findViewById(R.id.cb_item2);
            }
        }
    }

    /**
     * Validates the form, builds a parameter map holding only the fields that differ from the
     * bean, and posts it. On success it copies every form value into the application's bean and
     * finishes. Any validation failure shows a toast and returns without a request.
     */
    private void updateUser() {
        if (checkInput()) {
            // The placeholder text becomes "", so a never-set birthday is sent as empty.
            String birthday = "";
            if (!tv_birthday.getText().toString().equals(getString(R.string.not_setting)))
                birthday = tv_birthday.getText().toString();

            // Caps the value at 10 characters. A date shown as "1990-05-07 00:00:00" is sent as
            // "1990-05-07".
            if (birthday.length() > 10) {
                birthday = birthday.substring(0, 10);
            }

            final String sex;
            // Sex is sent as "1" for the man button and "0" otherwise.
            if (radiobtn_man.isChecked())
                sex = "1";
            else sex = "0";
            // The spinner shows names, so the id is looked up again by name through CommonUtil.
            final String mother_tongue = "" + CommonUtil.getLanguageIdByName(this, (String) spinner_mother_language.getSelectedItem());
            String first_language = "";
            int first_lan_id = 0;
            int second_lan_id = 0;
            // Builds "id:level". Language id 5 with proficiency position 1, for example, gives
            // "5:2". If the spinner is on the prompt the string stays "" and the id stays 0.
            if (spinner_good_at_language1.getSelectedItemPosition() > 0) {
                first_lan_id = CommonUtil.getLanguageIdByName(this, spinner_good_at_language1.getSelectedItem().toString());
                first_language += first_lan_id;
                first_language += ":";
                first_language += (spinner_good_at_lan1_how_much.getSelectedItemPosition() + 1);
            }
            String second_language = "";
            if (spinner_good_at_language2.getSelectedItemPosition() > 0) {
                second_lan_id = CommonUtil.getLanguageIdByName(this, spinner_good_at_language2.getSelectedItem().toString());
                second_language += second_lan_id;
                second_language += ":";
                second_language += (spinner_good_at_lan2_how_much.getSelectedItemPosition() + 1);
            }
            // Unselected good-at slots keep id 0 in this comparison. Any match aborts the save
            // with a toast.
            if (mother_tongue.equals("" + first_lan_id) || mother_tongue.equals("" + second_lan_id)) {
                Toast.makeText(this, getString(R.string.good_at_lan_can_not_be_mother_tongue__notice), Toast.LENGTH_SHORT).show();
                return;
            }
            // The > 0 guard keeps two unselected slots, both 0, from counting as the same
            // language.
            if (first_lan_id > 0 && first_lan_id == second_lan_id) {
                Toast.makeText(this, getString(R.string.good_at_lan_can_not_be_same__notice), Toast.LENGTH_SHORT).show();
                return;
            }
            // As with the birthday, the none text is sent as an empty string.
            String overseas_exp = "";
            if (!tv_overseas_exp.getText().toString().equals(getString(R.string.none)))
                overseas_exp = tv_overseas_exp.getText().toString();
            final String location = et_city.getText().toString();
            final String head_photo;
            // newHead is non-empty only after an upload in this activity has finished. Otherwise
            // the bean's current photo URL is kept.
            if (newHead.equals(""))
                head_photo = userBean.head_photo;
            else head_photo = newHead;
            final String graduated_school = et_school.getText().toString();
            String im_type = "";
            String im_num = "";
            // The listeners keep at most one box checked, so at most one branch applies. With none
            // checked, im_type and im_num both stay "".
            if (cb_online_qq.isChecked()) {
                im_type = "1";
                im_num = et_qq.getText().toString();
            }
            if (cb_online_facebook.isChecked()) {
                im_type = "2";
                im_num = et_facebook.getText().toString();
            }
            if (cb_online_twitter.isChecked()) {
                im_type = "3";
                im_num = et_twitter.getText().toString();
            }
            // Spinner position plus one, matching the offset used when the spinner was filled.
            final String translation_type = "" + (spinner_finterType_type.getSelectedItemPosition() + 1);
            final String nick_name = et_nickName.getText().toString();
            final String email = et_email.getText().toString();
            final String true_name = et_realName.getText().toString();
            final String userId = userBean.userId;
            final String specialty = et_profession.getText().toString();
            Map<String, Object> paramMap = HttpCore.getDefaultParam(this);
            // The default parameters are counted so that the size test further down can tell
            // whether any field was added.
            int baseMapSize = paramMap.size();

            // only changed fields are sent
            if (TextUtils.isEmpty(userBean.birthday) || !userBean.birthday.equals(birthday)) {
                // An empty bean value always counts as a change. A bean without a birthday whose
                // form is also empty, for example, still sends "birthday":"". The text fields
                // below follow the same rule.
                paramMap.put("birthday", birthday);
            }
            // Numeric bean fields are turned into strings so they can be compared with the form
            // values.
            if (!(userBean.sex + "").equals(sex)) {
                paramMap.put("sex", sex);
            }
            if (!(userBean.mother_tongue + "").equals(mother_tongue)) {
                paramMap.put("mother_tongue", mother_tongue);
            }
            if (TextUtils.isEmpty(userBean.overseas_exp) || !userBean.overseas_exp.equals(overseas_exp)) {
                paramMap.put("overseas_exp", overseas_exp);
            }
            if (TextUtils.isEmpty(userBean.location) || !userBean.location.equals(location)) {
                paramMap.put("location", location);
            }
            if (TextUtils.isEmpty(userBean.head_photo) || !userBean.head_photo.equals(head_photo)) {
                paramMap.put("head_photo", head_photo);
            }
            if (TextUtils.isEmpty(userBean.graduated_school) || !userBean.graduated_school.equals(graduated_school)) {
                paramMap.put("graduated_school", graduated_school);
            }
            if (!(userBean.translation_type + "").equals(translation_type)) {
                paramMap.put("translation_type", translation_type);
            }
            if (TextUtils.isEmpty(userBean.nick_name) || !userBean.nick_name.equals(nick_name)) {
                paramMap.put("nick_name", nick_name);
            }
            if (TextUtils.isEmpty(userBean.first_language) || !userBean.first_language.equals(first_language)) {
                paramMap.put("first_language", first_language);
            }
            if (TextUtils.isEmpty(userBean.second_language) || !userBean.second_language.equals(second_language)) {
                paramMap.put("second_language", second_language);
            }
            if (TextUtils.isEmpty(userBean.email) || !userBean.email.equals(email)) {
                paramMap.put("email", email);
            }
            if (TextUtils.isEmpty(userBean.true_name) || !userBean.true_name.equals(true_name)) {
                paramMap.put("true_name", true_name);
            }
            paramMap.put("userId", userId);
            // Runs when either the type or the number changed. With no box checked, both fields
            // are cleared on the server. With a type chosen but the number empty, the save is
            // aborted.
            if (!(userBean.im_type + "").equals(im_type) || !userBean.im_num.equals(im_num)) {
                if (TextUtils.isEmpty(im_type)) {
                    paramMap.put("im_type", "");
                    paramMap.put("im_num", "");
                } else {
                    if (TextUtils.isEmpty(im_num)) {
                        Toast.makeText(this, getString(R.string.im_num_empty_notice), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    paramMap.put("im_type", im_type);
                    paramMap.put("im_num", im_num);
                }
            }
            if (TextUtils.isEmpty(userBean.specialty) || !userBean.specialty.equals(specialty)) {
                paramMap.put("specialty", specialty);
            }
            // Logs the whole request map as JSON.
            Log.d("UserInfo:", JSON.toJSONString(paramMap));
            // If the map did not grow, nothing is posted. The success toast is shown and the page
            // closes as if the save had worked.
            if (paramMap.size() == baseMapSize) {
                Toast.makeText(this, R.string.modify_succeed, Toast.LENGTH_SHORT).show();
                this.finish();
                return;
            }
            // Final copies are made so the anonymous response listener can read the values that
            // were built up in non-final locals.
            final String finalBirthday = birthday;
            final String finalOverseas_exp = overseas_exp;
            final String finalIm_num = im_num;
            final String finalIm_type = im_type;
            final String finalFirst_language = first_language;
            final String finalSecond_language = second_language;
            JCall.JsonResultRequest(Request.Method.POST,
                    Conf.Url.GetUrLPath(Conf.Url.HTTPURL_UPDATEUSER),
                    JSON.toJSONString(paramMap), BaseResult.class,
                    new Response.Listener<BaseResult>() {
                        @Override
                        public void onResponse(BaseResult response) {
                            // The progress dialog is dismissed on both the success and the failure
                            // path.
                            DialogProgress.dismiss();
                            // A result of "1" means success. Every form value is then copied into
                            // the application's bean, not only the fields that were sent, and
                            // RESULT_OK tells the caller the profile changed.
                            if ("1".equalsIgnoreCase(response.result)) {
                                setResult(RESULT_OK);
                                MApplication.mApplication.mUserBean.birthday = finalBirthday;
                                MApplication.mApplication.mUserBean.sex = Integer.parseInt(sex);
                                MApplication.mApplication.mUserBean.mother_tongue = Integer.parseInt(mother_tongue);
                                MApplication.mApplication.mUserBean.overseas_exp = finalOverseas_exp;
                                MApplication.mApplication.mUserBean.location = location;
                                MApplication.mApplication.mUserBean.head_photo = head_photo;
                                MApplication.mApplication.mUserBean.graduated_school = graduated_school;
                                MApplication.mApplication.mUserBean.im_num = finalIm_num;
                                MApplication.mApplication.mUserBean.translation_type = Integer.parseInt(translation_type);
                                MApplication.mApplication.mUserBean.nick_name = nick_name;
                                MApplication.mApplication.mUserBean.first_language = finalFirst_language;
                                MApplication.mApplication.mUserBean.second_language = finalSecond_language;
                                MApplication.mApplication.mUserBean.email = email;
                                MApplication.mApplication.mUserBean.true_name = true_name;
                                // im_type is kept when the new type is empty. Clearing the account
                                // therefore empties im_num but leaves the old type in the bean.
                                if (!TextUtils.isEmpty(finalIm_type))
                                    MApplication.mApplication.mUserBean.im_type = Integer.parseInt(finalIm_type);
                                MApplication.mApplication.mUserBean.specialty = specialty;
                                // Runs after the bean's language fields have been updated, so it
                                // sees the new values.
                                LoginLogic.setUserLanguageInfo();
                                Toast.makeText(UserEditActivity.this, R.string.modify_succeed, Toast.LENGTH_SHORT).show();
                                UserEditActivity.this.finish();
                            } else {
                                // The server's message is shown, and the page stays open so the
                                // user can change the form and save again.
                                Toast.makeText(UserEditActivity.this, response.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            DialogProgress.dismiss();
                        }
                    });
        }
    }

    /**
     * Accepts a nickname of 1 to 16 characters as counted by String.length. Whitespace-only names
     * pass this check.
     */
    private boolean checkInput() {
        if (et_nickName.getText().toString().equals("")) {
            Toast.makeText(this, getString(R.string.nickName_empty_notice), Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_nickName.getText().toString().length() > 16) {
            Toast.makeText(this, getString(R.string.nickName_too_long_notice), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The ids match the views that initView registered with this listener.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rv_save:
                updateUser();
                break;
            case R.id.sdv_head:
                doselectorPic();
                break;
            case R.id.tv_birthday:
                showDatePickerDialog();
                break;
            case R.id.tv_overseas_exp:
                // The same dialog instance is shown each time, so unsaved checks survive until
                // cancel restores them from the shown text.
                mAlertDialog.show();
                break;
        }
    }

    /**
     * Two-step head photo flow: the picker result starts the crop utility, and the later request
     * code starts the upload. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Only the first path in the selector's "select_result" list is used.
                    SelectThePictureUtil.doPickPhotoFromGalleryWithCrop(this, data.getStringArrayListExtra("select_result").get(0));
                    break;
                case 3023://裁剪图片
                    UploadHeadPhoto();
                    break;
            }
        }
    }

    /**
     * The request code shared by doselectorPic and onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;

    /**
     * Starts MultiImageSelectorActivity with the extras it reads. The result arrives in
     * onActivityResult under REQUEST_IMAGE.
     */
    private void doselectorPic() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Stays "" until qnUpLoadManager completes an upload. updateUser uses that to choose between
     * the new URL and the bean's photo.
     */
    private String newHead = "";

    /**
     * Shows the progress dialog, then asks the server for an upload token. Either the error
     * branches here or the completion handler in qnUpLoadManager dismisses the dialog.
     */
    private void UploadHeadPhoto() {
        DialogProgress.show(this);
        Map<String, Object> paramMapLogin = HttpCore.getDefaultParam(this);
        JCall.JsonResultRequest(Request.Method.POST,
                Conf.Url.GetUrLPath(Conf.Url.HTTPURL_GETQNTOKEN),
                JSON.toJSONString(paramMapLogin), GetHeadTokenResult.class,
                new Response.Listener<GetHeadTokenResult>() {
                    @Override
                    public void onResponse(GetHeadTokenResult response) {
                        if ("1".equalsIgnoreCase(response.result)) {
                            // Passes the token together with the base download URL that the
                            // uploaded file's key is appended to.
                            qnUpLoadManager(response.data.token, response.data.downloadurl);
                        } else {
                            DialogProgress.dismiss();
                            JToastUtils.showShort(UserEditActivity.this, response.msg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogProgress.dismiss();
                    }
                });
    }

    private void qnUpLoadManager(String token, final String url) {
        // The object key is the user id, then the value from JTokenUtils.getToken, then ".png".
        final String filename = MApplication.mApplication.mUserBean.userId + JTokenUtils.getToken() + ".png";
        // Uses the Qiniu UploadManager to put the file at SelectThePictureUtil.PictureFilePath
        // under that key. The last argument, the upload options, is null.
        HttpCore.mUploadManager.put(SelectThePictureUtil.PictureFilePath, filename, token,
                new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject jsonResponse) {
                        if (info.isOK()) {
                            if (!TextUtils.isEmpty(SelectThePictureUtil.PictureFilePath)) {
                                DialogProgress.dismiss();
                                // The URL is the base URL followed by the key. A base "base/" and
                                // a key "42abc.png", for example, give "base/42abc.png". Only the
                                // preview and newHead change here, and the profile keeps its old
                                // photo until the user saves.
                                newHead = url + filename;
                                sdv_head.setImageURI(Uri.parse(newHead));
                            }
                        } else {
                            DialogProgress.dismiss();
                        }
                    }
                }, null);
    }

    /**
     * Posts a smaller update with different parameter names. An empty string or -1 leaves a field
     * out. On success, only the nickname and the head photo are copied into the bean, and the
     * drawee shows the local picture file.
     */
    private void updateUser(final String logo, final String nickname, final int isOversea, final int translationType) {
        DialogProgress.show(this);
        Map<String, Object> paramMap = HttpCore.getDefaultParam(this);
        if (!TextUtils.isEmpty(logo))
            paramMap.put("headPhoto", logo);
        if (!TextUtils.isEmpty(nickname))
            paramMap.put("nickName", nickname);
        if (isOversea != -1)
            paramMap.put("isOversea", isOversea);
        if (translationType != -1)
            paramMap.put("translationType", translationType);
        JCall.JsonResultRequest(Request.Method.POST,
                Conf.Url.GetUrLPath(Conf.Url.HTTPURL_UPDATEUSER),
                JSON.toJSONString(paramMap), BaseResult.class,
                new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult response) {
                        DialogProgress.dismiss();
                        if ("1".equalsIgnoreCase(response.result)) {
                            if (!TextUtils.isEmpty(nickname))
                                MApplication.mApplication.mUserBean.nick_name = nickname;
                            if (!TextUtils.isEmpty(logo) && !TextUtils.isEmpty(SelectThePictureUtil.PictureFilePath)) {
                                sdv_head.setImageURI(Uri.fromFile(new File(SelectThePictureUtil.PictureFilePath)));
                                MApplication.mApplication.mUserBean.head_photo = logo;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DialogProgress.dismiss();
                    }
                });
    }

    /**
     * Dismissing in onStop keeps the progress dialog from staying up after the activity leaves the
     * screen while a request or upload is still running.
     */
    @Override
    protected void onStop() {
        DialogProgress.dismiss();
        super.onStop();
    }
}
