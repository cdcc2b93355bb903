/*
 * Lets a signed-in translator view and edit their profile: avatar, contact details, name, sex,
 * work years, city, three language slots, and lists edited on other screens. On create it reads
 * the cached TranslatorInfoBean and fills the form from it. Wheel and location dialogs write their
 * picks straight into the TextViews. The publish button compares each field with the cached bean
 * and sends only the changed ones to setTranslatorInfo. Sub-screens launched with EDIT_INFO,
 * avatar uploads and work-experience deletes each go through a server round trip, then reload the
 * profile and redraw the form.
 */
package com.dorraria.ykcs.business.userinfo.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.bean.SelectBean;
import com.brarilin.framework.core.RootSelectPictureActivity;
import com.brarilin.framework.http.GlideImageLoader;
import com.brarilin.framework.http.HttpResponseSubscriber;
import com.brarilin.framework.utils.CommonUtils;
import com.brarilin.framework.utils.SystemUtil;
import com.brarilin.framework.utils.ToastUtil;
import com.brarilin.framework.view.CommonSelectDialog;
import com.brarilin.framework.widget.CircleImageView;
import com.brarilin.framework.widget.VRecyclerView;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.session.ByteLimitTextWatcher;
import com.dorraria.ykcs.session.TranslatorService;
import com.dorraria.ykcs.session.UploadHelper;
import com.dorraria.ykcs.business.account.bean.IndustryTagBean;
import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;
import com.dorraria.ykcs.business.account.view.AddWorkExperienceActivity;
import com.dorraria.ykcs.business.account.view.EditIndustryTagsActivity;
import com.dorraria.ykcs.business.account.view.EditTranslatorBaseInfoActivity;
import com.dorraria.ykcs.business.account.view.SelectLocalDialog;
import com.dorraria.ykcs.business.account.view.adapter.MyWorkExperienceAdapter;
import com.dorraria.ykcs.common.bean.LanguageBean;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.bean.WorkExperienceBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.common.inter.OnGetTranslatorInfoListener;
import com.dorraria.ykcs.common.ui.WheelSelectDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 个人资料
 */
public class EditInfoActivity extends RootSelectPictureActivity {

    /**
     * Request code shared by every sub-screen started from here; onActivityResult reloads the
     * profile when any of them returns RESULT_OK.
     */
    private static final int EDIT_INFO = 102;
    @BindView(R.id.edit_info_civ_image)
    CircleImageView mEditInfoCivImage;
    @BindView(R.id.edit_info_et_email)
    EditText mEditInfoEtEmail;
    @BindView(R.id.edit_info_tv_phone_num)
    TextView mEditInfoTvPhoneNum;
    @BindView(R.id.edit_info_et_nickname)
    EditText mEditInfoEtNickname;
    @BindView(R.id.edit_info_et_name)
    EditText mEditInfoEtName;
    @BindView(R.id.edit_info_tv_work_years)
    TextView mEditInfoTvWorkYears;
    @BindView(R.id.edit_info_et_wechat_num)
    EditText mEditInfoEtWechatNum;
    @BindView(R.id.edit_info_et_qq_num)
    EditText mEditInfoEtQqNum;
    @BindView(R.id.edit_info_tv_city)
    TextView mEditInfoTvCity;
    @BindView(R.id.edit_info_tv_sex)
    TextView mEditInfoTvSex;
    @BindView(R.id.edit_info_bt_add_work_experience)
    Button mEditInfoBtAddWorkExperience;
    @BindView(R.id.edit_info_crv_work_experience)
    VRecyclerView mEditInfoCrvWorkExperience;
    @BindView(R.id.edit_info_tv_mother_language)
    TextView mEditInfoTvMotherLanguage;
    @BindView(R.id.edit_info_tv_second_language)
    TextView mEditInfoTvSecondLanguage;
    @BindView(R.id.edit_info_tv_third_language)
    TextView mEditInfoTvThirdLanguage;
    @BindView(R.id.edit_info_tv_translate_level)
    TextView mEditInfoTvTranslateLevel;
    @BindView(R.id.edit_info_tv_areas_of_expertise)
    TextView mEditInfoTvAreasOfExpertise;
    @BindView(R.id.edit_info_tv_introduce)
    TextView mEditInfoTvIntroduce;
    /**
     * Wheel entries "1年" to "10年" plus "10年以上", 11 in all; updateInfo turns a choice into its
     * index + 1, so "3年" is sent as 3 and "10年以上" as 11.
     */
    private ArrayList<String> mWorkYears;
    /**
     * "男" then "女"; index + 1 gives 1 and 2, the same codes setDataToUi reads from the sex field.
     */
    private ArrayList<String> mSexdatas;
    // 选择本地地址的dialog
    private SelectLocalDialog mSelectLocalDialog;
    /**
     * Profile that the form is compared against when saving; replaced by each successful reload in
     * getTranlatorInfo.
     */
    private TranslatorInfoBean mTranslatorInfoBean;
    private MyWorkExperienceAdapter mMyWorkExperienceAdapter;
    /**
     * Uploaded avatar URL, set inside the upload flatMap and read in its onSuccess to update both
     * cached beans and the image view.
     */
    private String mHeadPortrait;
    /**
     * Filled asynchronously by initData's loaders and handed to the location dialog; it stays null
     * until the loader calls back.
     */
    private HashMap<String, ArrayList<String>> mChineProvinceData;
    private HashMap<String, ArrayList<String>> mForeignProvinceData;

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before initView touches any bound view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        View viewRoot = findViewById(R.id.activity_base_container);
        viewRoot.setBackgroundColor(Color.WHITE);
        ButterKnife.bind(this);
        mTranslatorInfoBean = MeApplication.instance.getTranslatorInfo();
        // Without a cached profile the form has nothing to show, so a fresh load is started with
        // no listener and the screen closes.
        if (mTranslatorInfoBean == null) {
            ToastUtil.showMessage("初始化数据出错，请稍后再试");
            TranslatorService.loadTranslatorInfo(null);
            finish();
            return;
        }
        // initData must run before initView, since the work-years and sex lists it builds are
        // needed by the dialogs and by updateInfo.
        initData();
        initView();
    }

    @Override
    public void finish() {
        // Every exit, including the early one in onCreate, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void matchStatusBarColor() {
        // Light status-bar icons on a white bar need API 23, so older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = this.getWindow();
            // This flag must be set for the following flag to work
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.white));
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        // Both city loaders report through callbacks, so the maps may still be null when the user
        // first opens the location dialog.
        AppHelper.loadProvinceCities(getApplicationContext(), new Consumer<HashMap<String,
                ArrayList<String>>>() {
            @Override
            public void accept(HashMap<String, ArrayList<String>> stringArrayListHashMap)
                    throws Exception {
                mChineProvinceData = stringArrayListHashMap;
            }
        });
        AppHelper.loadForeignCities(getApplicationContext(), new Consumer<HashMap<String,
                ArrayList<String>>>() {
            @Override
            public void accept(HashMap<String, ArrayList<String>> stringArrayListHashMap)
                    throws Exception {
                mForeignProvinceData = stringArrayListHashMap;
            }
        });
        mWorkYears = new ArrayList<String>();
        // Builds "1年" through "10年"; the catch-all "10年以上" is added after the loop as the eleventh
        // entry.
        for (int i = 1; i <= 10; i++) {
            mWorkYears.add(i + "年");
        }
        mWorkYears.add("10年以上");
        mSexdatas = new ArrayList<>();
        mSexdatas.add("男");
        mSexdatas.add("女");
    }

    @Override
    public void cancleSelectPicture(String filePath) {

    }

    @Override
    public void selectPictureFilePath(String filePath, String originPath) {

    }

    @Override
    public void selectPictureFilePath(List<String> filePath, String originPath) {
        // The loading view stays up until the chain ends in one of the three callbacks below, each
        // of which hides it.
        showLoadingView();
        // Upload first, then chain the profile update on the upload result, so setTranslatorInfo
        // only runs after the files are stored.
        UploadHelper.getInstance().uploadFilesObservable(filePath).flatMap(new Function<HashMap<String, String>, Observable<BaseResponse<String>>>() {
            @Override
            public Observable<BaseResponse<String>> apply
                    (HashMap<String, String> stringStringHashMap)
                    throws Exception {
                HashMap<String, String> params = new HashMap<>();
                Set<Map.Entry<String, String>> entries =
                        stringStringHashMap
                                .entrySet();
                // Each entry overwrites the same "headPortrait" key and mHeadPortrait, so when the
                // map holds several entries the last one iterated is the one sent.
                for (Map.Entry<String, String> entry : entries) {
                    params.put("headPortrait", entry.getValue());
                    mHeadPortrait = entry.getValue();
                }
                return RetrofitUtils.getInstance().getMeServceRetrofit().setTranslatorInfo(params);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread())
                .subscribe(new
                        HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoadingView();
                        // Both cached copies get the new URL so other screens reading either bean
                        // see the new avatar without a reload.
                        MeApplication.instance.getTranslatorInfo().headPortrait = mHeadPortrait;
                        MeApplication.instance.getCurrentTranslator().headPortrait = mHeadPortrait;
                        GlideImageLoader.with(EditInfoActivity.this, mHeadPortrait, R
                                .drawable.default_header, R.drawable.default_header, mEditInfoCivImage);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();
                    }
                });
    }

    private void initView() {
        setTitle(R.string.edit_info_title);
        // The right-hand title text serves as the publish button; onViewClicked routes its click
        // to updateInfo.
        titleViews.right_container_title_text.setText(R.string.edit_info_publish);
        mEditInfoBtAddWorkExperience.setText(Html.fromHtml(getString(R.string
                .edit_info_add_work_experience)));
        // Passing true fills every field, including the editable ones; later reloads pass false so
        // unsaved edits in those fields are kept.
        setDataToUi(true);
        // Caps the nickname at 24 bytes rather than 24 characters, so multi-byte characters use up
        // the limit faster.
        mEditInfoEtNickname.addTextChangedListener(new ByteLimitTextWatcher(mEditInfoEtNickname,
                null, 24));
    }

    private void setDataToUi(boolean isFromRemote) {
        // Phone and email come from the current-translator bean, while the rest of the form comes
        // from mTranslatorInfoBean.
        TranslatorBean translatorBean = MeApplication.instance.getCurrentTranslator();
        // Only the first fill touches the editable fields; a reload after a sub-screen or a delete
        // leaves what the user has typed alone.
        if (isFromRemote) {
            mEditInfoTvPhoneNum.setText(AppHelper.maskString(translatorBean.phone));
            if (!TextUtils.isEmpty(translatorBean.email)) {
                mEditInfoEtEmail.setText(translatorBean.email);
                // Puts the cursor after the prefilled email so typing appends to it.
                mEditInfoEtEmail.setSelection(translatorBean.email.length());
            }
            GlideImageLoader.withExtendsImageView(EditInfoActivity.this, mTranslatorInfoBean.headPortrait, R
                    .drawable.default_header, R.drawable.default_header, mEditInfoCivImage);
            mEditInfoEtNickname.setText(mTranslatorInfoBean.nickname);
            mEditInfoEtName.setText(mTranslatorInfoBean.trueName);
            // A workYears of 0 shows blank, anything above 10 shows "10年以上", and otherwise it
            // shows the number with "年", so 4 becomes "4年".
            mEditInfoTvWorkYears.setText(mTranslatorInfoBean.workYears == 0 ? "" :
                    mTranslatorInfoBean.workYears > 10 ? "10年以上" : mTranslatorInfoBean.workYears + "年");
            mEditInfoEtWechatNum.setText(mTranslatorInfoBean.weixin);
            mEditInfoEtQqNum.setText(mTranslatorInfoBean.qq);
            mEditInfoTvCity.setText(mTranslatorInfoBean.city);
            // Sex code 1 shows "男", 2 shows "女", and any other value leaves the field blank.
            mEditInfoTvSex.setText(mTranslatorInfoBean.sex == 1 ? "男" : mTranslatorInfoBean.sex == 2 ? "女" : "");
            // The three slots hold language ids; getLanguageName turns each into the name that the
            // language wheel lists.
            mEditInfoTvMotherLanguage.setText(AppHelper.getLanguageName(getApplicationContext(), mTranslatorInfoBean.motherTongue));
            mEditInfoTvSecondLanguage.setText(AppHelper.getLanguageName(getApplicationContext(), mTranslatorInfoBean.firstLanguage));
            mEditInfoTvThirdLanguage.setText(AppHelper.getLanguageName(getApplicationContext(), mTranslatorInfoBean.secondLanguage));
        }
        // The introduction, tags, certificate and work experiences below are refreshed on every
        // call, since the sub-screens edit them.
        mEditInfoTvIntroduce.setText(mTranslatorInfoBean.selfIntroduction);
        final List<IndustryTagBean> industryTags = mTranslatorInfoBean.industryTags;
        if (industryTags != null && industryTags.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the tag names with commas and no trailing comma, so tags A, B, C show as
            // "A,B,C"; with a null or empty list the view keeps its old text.
            for (int i = 0; i < industryTags.size(); i++) {
                if (i == industryTags.size() - 1) {
                    stringBuilder.append(industryTags.get(i).tagName);
                } else {
                    stringBuilder.append(industryTags.get(i).tagName + ",");
                }
            }
            mEditInfoTvAreasOfExpertise.setText(stringBuilder.toString());
        }
        mEditInfoTvTranslateLevel.setText(mTranslatorInfoBean.certificate);
        final List<WorkExperienceBean> wrokExpList = mTranslatorInfoBean.workExperiences;
        if (wrokExpList != null && wrokExpList.size() > 0) {
            mMyWorkExperienceAdapter = new MyWorkExperienceAdapter(R.layout
                    .item_work_experience, wrokExpList);
            // The list gets a fixed height of 80dp per row, converted to pixels, so three entries
            // take 240dp.
            ViewGroup.LayoutParams layoutParams = mEditInfoCrvWorkExperience.getLayoutParams();
            layoutParams.height = SystemUtil.dip2qx(getApplicationContext(), 80) *
                    wrokExpList.size();
            mEditInfoCrvWorkExperience.setLayoutParams(layoutParams);
            mEditInfoCrvWorkExperience.setAdapter(mMyWorkExperienceAdapter);
            mMyWorkExperienceAdapter.setOnItemClickListener(new
                    BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void
                        onItemClick(
                                BaseQuickAdapter adapter, View view,
                                int
                                        position) {
                            // Reads from the list captured at bind time, which matches the
                            // adapter's data because a new adapter is built on each refresh.
                            WorkExperienceBean workExperienceBean =
                                    wrokExpList.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("modify_work", workExperienceBean);
                            // Opens the edit screen with the tapped entry under "modify_work"; on
                            // RESULT_OK the profile is reloaded and the list redrawn.
                            goActivity(AddWorkExperienceActivity.class, bundle, false, EDIT_INFO);
                        }
                    });
            mMyWorkExperienceAdapter.setOnItemLongClickListener(new
                    BaseQuickAdapter
                            .OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(
                                BaseQuickAdapter adapter, View view, final int position) {
                            CommonSelectDialog commonSelectDialog = new CommonSelectDialog
                                    (EditInfoActivity.this);
                            commonSelectDialog.setData(new String[]{"删除工作经历", "取消"});
                            commonSelectDialog.setOnClickListener(new CommonSelectDialog.OnClickListener() {
                                @Override
                                public void onClickItem(View view, int dialogPosition, SelectBean data) {
                                    // 第一项为删除，删除的是长按的那条工作经历
                                    if (dialogPosition == 0) {
                                        // Deletes by the entry's id; the list is redrawn only
                                        // after the server confirms and the profile reloads.
                                        deletWorkExceprience(wrokExpList.get(position).id);
                                    }
                                }
                            });
                            commonSelectDialog.show();
                            // Returning true consumes the long press, so the row click does not
                            // also fire.
                            return true;
                        }
                    });
        } else {
            // With no entries the adapter is dropped so no stale rows remain after the last entry
            // is deleted.
            mMyWorkExperienceAdapter = null;
            mEditInfoCrvWorkExperience.setAdapter(null);
        }
    }

    @OnClick({R.id.edit_info_ll_image, R.id.edit_info_ll_sex, R.id.edit_info_ll_work_years,
            R.id.edit_info_ll_mother_language, R.id.edit_info_ll_second_language, R.id
            .edit_info_ll_third_language, R.id.edit_info_ll_translate_level, R.id
            .right_container_title_text, R.id.edit_info_ll_introduce, R.id
            .edit_info_ll_city, R.id.edit_info_bt_add_work_experience, R.id
            .edit_info_ll_areas_of_expertise})
    public void onViewClicked(View view) {
        // Only the certificate and introduction cases fill this bundle, each with an "edit_type"
        // that tells the shared edit screen which field to edit.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.edit_info_ll_image:
                // Allows one picture, with camera capture; the result comes back through the list
                // form of selectPictureFilePath, which uploads it.
                selectPictureFromMatisseHasCamera(1);
                break;
            case R.id.edit_info_ll_sex:
                selectSexDialog();
                break;
            case R.id.edit_info_ll_work_years:
                showSelectWorkYearsDialog();
                break;
            case R.id.edit_info_ll_mother_language:
                showSelectLanguageDialog("mother");
                break;
            case R.id.edit_info_ll_second_language:
                showSelectLanguageDialog("secondLanguage");
                break;
            case R.id.edit_info_ll_third_language:
                showSelectLanguageDialog("thirdLanguage");
                break;
            //所在地
            case R.id.edit_info_ll_city:
                showLocalSelectDiaog();
                break;
            case R.id.edit_info_bt_add_work_experience:
                goActivity(AddWorkExperienceActivity.class, false, EDIT_INFO);
                break;
            case R.id.edit_info_ll_areas_of_expertise:
                goActivity(EditIndustryTagsActivity.class, false, EDIT_INFO);
                break;
            case R.id.edit_info_ll_translate_level:
                bundle.putString("edit_type", "certificate");
                goActivity(EditTranslatorBaseInfoActivity.class, bundle, false, EDIT_INFO);
                break;
            case R.id.right_container_title_text:
                // A null map makes updateInfo build the request from the current form contents.
                updateInfo(null);
                break;
            case R.id.edit_info_ll_introduce:
                bundle.putString("edit_type", "self_introduce");
                goActivity(EditTranslatorBaseInfoActivity.class, bundle, false, EDIT_INFO);
                break;
        }
    }

    /**
     * 显示省市区的dialog
     */
    public void showLocalSelectDiaog() {
        // A new dialog is built on each open and gets whatever city data has loaded so far.
        mSelectLocalDialog = new SelectLocalDialog(this);
        mSelectLocalDialog.setProvinceData(mChineProvinceData, mForeignProvinceData);
        mSelectLocalDialog.setOnSelecLocalListener(new SelectLocalDialog.OnSelecLocalListener() {
            @Override
            public void onSelecLocal(String locale) {
                // Only the text view changes here; the city reaches the server when publish is
                // pressed.
                mEditInfoTvCity.setText(locale);
                mSelectLocalDialog = null;
            }
        });
        mSelectLocalDialog.show();
    }

    public void showSelectLanguageDialog(final String source) {
        final WheelSelectDialog wheelSelectDialog = new WheelSelectDialog(this);
        ArrayList<String> languages = new ArrayList();
        List<LanguageBean> languageList = MeApplication.instance.getLanguageList();
        // Starts from the full app-wide language list, using each entry's name as the wheel item.
        for (LanguageBean languageBean : languageList) {
            languages.add(languageBean.getLangName());
        }
        String motherStr = mEditInfoTvMotherLanguage.getText().toString().trim();
        String secondStr = mEditInfoTvSecondLanguage.getText().toString().trim();
        String thirdStr = mEditInfoTvThirdLanguage.getText().toString().trim();
        // Names already chosen in the other two slots are removed, so one language cannot fill two
        // slots; for example, if the second slot shows X, X is not offered for the mother tongue.
        // remove(Object) drops only the first match.
        if ("mother".equalsIgnoreCase(source)) {
            if (!TextUtils.isEmpty(secondStr)) {
                languages.remove(secondStr);
            }
            if (!TextUtils.isEmpty(thirdStr)) {
                languages.remove(thirdStr);
            }
            // "无" is appended as a way to clear a slot; updateInfo sends it as id "0".
            languages.add("无");
        } else if ("secondLanguage".equalsIgnoreCase(source)) {
            if (!TextUtils.isEmpty(motherStr)) {
                languages.remove(motherStr);
            }
            if (!TextUtils.isEmpty(thirdStr)) {
                languages.remove(thirdStr);
            }
            languages.add("无");
        } else if ("thirdLanguage".equalsIgnoreCase(source)) {
            if (!TextUtils.isEmpty(motherStr)) {
                languages.remove(motherStr);
            }
            if (!TextUtils.isEmpty(secondStr)) {
                languages.remove(secondStr);
            }
            languages.add("无");
        }
        wheelSelectDialog.setDatas(languages);
        wheelSelectDialog.setOnSelectListener(new WheelSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                // source is matched again here so the pick goes back to the slot that opened the
                // dialog.
                if ("mother".equalsIgnoreCase(source)) {
                    mEditInfoTvMotherLanguage.setText(text);
                } else if ("secondLanguage".equalsIgnoreCase(source)) {
                    mEditInfoTvSecondLanguage.setText(text);
                } else if ("thirdLanguage".equalsIgnoreCase(source)) {
                    mEditInfoTvThirdLanguage.setText(text);
                }
            }
        });
        wheelSelectDialog.show();
    }

    public void selectSexDialog() {
        final WheelSelectDialog wheelSelectDialog = new WheelSelectDialog(this);
        wheelSelectDialog.setDatas(mSexdatas);
        // Non-cyclic, so the short male/female list does not wrap around.
        wheelSelectDialog.setCyclic(false);
        wheelSelectDialog.setOnSelectListener(new WheelSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                mEditInfoTvSex.setText(text);
            }
        });
        wheelSelectDialog.show();
    }

    public void showSelectWorkYearsDialog() {
        final WheelSelectDialog wheelSelectDialog = new WheelSelectDialog(this);
        wheelSelectDialog.setDatas(mWorkYears);
        // Non-cyclic, so the wheel stops at "1年" and "10年以上" instead of looping between them.
        wheelSelectDialog.setCyclic(false);
        wheelSelectDialog.setOnSelectListener(new WheelSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                mEditInfoTvWorkYears.setText(text);
            }
        });
        wheelSelectDialog.show();
    }

    private void updateInfo(HashMap<String, String> map) {
        String areasOfExpertiseStr;
        String translateLevelStr;
        List<WorkExperienceBean> workExperiencesList;
        // Each field below is added only when it is non-empty and differs from the stored value,
        // so an empty field is never sent and cannot be cleared through this path.
        if (map == null) {
            map = new HashMap<>();
            //email
            String email = mEditInfoEtEmail.getText().toString().trim();
            // Email is compared with the current-translator bean, the same source setDataToUi
            // filled it from; an invalid address stops the whole save before anything is sent.
            if (!TextUtils.isEmpty(email) && !email.equals(MeApplication.instance
                    .getCurrentTranslator().email)) {
                if (CommonUtils.isEmail(email)) {
                    map.put("email", email);
                } else {
                    ToastUtil.showMessage("邮箱格式错误，请输入正确邮箱号");
                    return;
                }
            }
            //昵称
            String nickname = mEditInfoEtNickname.getText().toString().trim();
            if (!TextUtils.isEmpty(nickname) && !nickname.equals(mTranslatorInfoBean.nickname)) {
                map.put("nickname", nickname);
            }
            //姓名
            String translatorNameStr = mEditInfoEtName.getText().toString().trim();
            if (!TextUtils.isEmpty(translatorNameStr) && !translatorNameStr.equals
                    (mTranslatorInfoBean.trueName)) {
                map.put("trueName", translatorNameStr);
            }
            //工作年限
            String workYearsStr = mEditInfoTvWorkYears.getText().toString().trim();
            // Work years are compared by code: "10年以上" gives 11, and a blank or unchanged choice
            // is left out.
            if (!TextUtils.isEmpty(workYearsStr)
                    && (mWorkYears.indexOf(workYearsStr) + 1) != mTranslatorInfoBean.workYears) {
                map.put("workYears", (mWorkYears.indexOf(workYearsStr) + 1) + "");
            }
            //微信
            String weixinStr = mEditInfoEtWechatNum.getText().toString().trim();
            if (!TextUtils.isEmpty(weixinStr) && !weixinStr.equals(mTranslatorInfoBean.weixin)) {
                map.put("weixin", weixinStr);
            }
            //qq
            String qqStr = mEditInfoEtQqNum.getText().toString().trim();
            if (!TextUtils.isEmpty(qqStr) && !qqStr.equals(mTranslatorInfoBean.qq)) {
                map.put("qq", qqStr);
            }
            //所在地
            String cityStr = mEditInfoTvCity.getText().toString().trim();
            if (!TextUtils.isEmpty(cityStr) && !cityStr.equals(mTranslatorInfoBean.city)) {
                map.put("city", cityStr);
            }
            //性别
            String sexStr = mEditInfoTvSex.getText().toString().trim();
            // Sex is compared by code, 1 for "男" and 2 for "女", against the stored sex field.
            if (!TextUtils.isEmpty(sexStr) && (mSexdatas.indexOf(sexStr) + 1) != mTranslatorInfoBean.sex) {
                map.put("sex", (mSexdatas.indexOf(sexStr) + 1) + "");
            }
            //母语
            String motherLanguageStr = mEditInfoTvMotherLanguage.getText().toString().trim();
            // The shown name is turned back into a language id before comparing, and "无" is sent
            // as "0" rather than looked up.
            if (!TextUtils.isEmpty(motherLanguageStr) && !AppHelper.getLanguageId(getApplicationContext(), motherLanguageStr).equals(mTranslatorInfoBean.motherTongue)) {
                if (motherLanguageStr.equals("无")) {
                    map.put("motherTongue", "0");
                } else {
                    map.put("motherTongue", AppHelper.getLanguageId(getApplicationContext(), motherLanguageStr));
                }
            }
            //一外
            String secondLanguageStr = mEditInfoTvSecondLanguage.getText().toString().trim();
            // The second language slot maps to the server's firstLanguage field.
            if (!TextUtils.isEmpty(secondLanguageStr) && !AppHelper.getLanguageId(getApplicationContext(), secondLanguageStr).equals(mTranslatorInfoBean.firstLanguage)) {
                if (secondLanguageStr.equals("无")) {
                    map.put("firstLanguage", "0");
                } else {
                    map.put("firstLanguage", AppHelper.getLanguageId(getApplicationContext(), secondLanguageStr));
                }
            }
            //二外
            String thirdLanguageStr = mEditInfoTvThirdLanguage.getText().toString().trim();
            // The third language slot maps to the server's secondLanguage field.
            if (!TextUtils.isEmpty(thirdLanguageStr) && !AppHelper.getLanguageId(getApplicationContext(), thirdLanguageStr).equals(mTranslatorInfoBean.secondLanguage)) {
                if (thirdLanguageStr.equals("无")) {
                    map.put("secondLanguage", "0");
                } else {
                    map.put("secondLanguage", AppHelper.getLanguageId(getApplicationContext(), thirdLanguageStr));
                }
            }
            //自我介绍
            String introdceStr = mEditInfoTvIntroduce.getText().toString().trim();
            if (!TextUtils.isEmpty(introdceStr) && !introdceStr.equals(mTranslatorInfoBean.selfIntroduction)) {
                map.put("selfIntroduction", introdceStr);
            }
        }
        //擅长领域
        areasOfExpertiseStr = mEditInfoTvAreasOfExpertise.getText().toString().trim();
        translateLevelStr = mEditInfoTvTranslateLevel.getText().toString().trim();
        workExperiencesList = mTranslatorInfoBean.workExperiences;
        //只修改行业标签，翻译影响，工作经历
        if (map.size() == 0) {
            if (TextUtils.isEmpty(areasOfExpertiseStr) && TextUtils.isEmpty(translateLevelStr) &&
                    (workExperiencesList == null || workExperiencesList.size() <= 0)) {
                ToastUtil.showMessage("请编辑个人资料");
                return;
            } else {
                ToastUtil.showMessage("保存成功");
                finish();
                return;
            }
        }
        // The loading view is not hidden on success; getTranlatorInfo hides it once the reload
        // ends.
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().setTranslatorInfo(map).subscribeOn
                (io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtil.showMessage("保存成功");
                        // Reloads the profile and then closes the screen, so the cached profile
                        // holds the saved values before the caller sees RESULT_OK.
                        getTranlatorInfo(true);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();
                    }
                });
    }

    private void deletWorkExceprience(String workExpId) {
        showLoadingView();
        RetrofitUtils.getInstance().getMeServceRetrofit().deletetWorkExceptience(workExpId).subscribeOn
                (io.reactivex.schedulers.Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread())
                .subscribe(new HttpResponseSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoadingView();
                        // Reload without finishing, so setDataToUi(false) rebuilds the
                        // work-experience list without the deleted entry.
                        getTranlatorInfo(false);
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        hideLoadingView();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        super.onFailed(response);
                        hideLoadingView();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen triggers no reload.
        if (requestCode == EDIT_INFO && resultCode == RESULT_OK) {
            getTranlatorInfo(false);
        }
    }

    private void getTranlatorInfo(final boolean isFinish) {
        TranslatorService.loadTranslatorInfo(new OnGetTranslatorInfoListener() {
            @Override
            public void onSuccess(TranslatorInfoBean translatorInfoBean) {
                // Later saves compare against this freshly loaded bean, so fields just saved count
                // as unchanged.
                mTranslatorInfoBean = translatorInfoBean;
                // The Mine tab shows the sign-in copy's nickname, so it follows the edit as the avatar does.
                MeApplication.instance.getCurrentTranslator().nickname = translatorInfoBean.nickname;
                hideLoadingView();
                // true comes only from a successful publish, which closes the screen; other
                // reloads just redraw the lists and text that sub-screens edit.
                if (isFinish) {
                    ToastUtil.showMessage("保存成功");
                    finish();
                } else {
                    setDataToUi(false);
                }

            }

            @Override
            public void onFail() {
                // On failure the form keeps its current contents and mTranslatorInfoBean stays as
                // it was.
                hideLoadingView();
            }
        });
    }
}
