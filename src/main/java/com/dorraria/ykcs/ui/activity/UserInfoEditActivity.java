/*
 * Shows the logged-in user's profile and lets each row be edited, with every edit ending in one
 * call to updateUser. updateUser posts a single field to the server and, only on success, writes
 * the value into MApplication.mApplication.mVideoUserBean and the matching view. Nickname, phone
 * and email use a shared text dialog, gender and languages use their own dialogs, and the head
 * photo runs a longer chain. That chain is permission request, image selector, crop, upload token,
 * cloud upload and finally updateUser with the uploaded file's address. A progress dialog shown in
 * UploadHeadPhoto stays up across that chain until a failure or updateUser's callbacks dismiss it.
 */
package com.dorraria.ykcs.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dorraria.ykcs.Config;
import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.http.request.RequestBase;
import com.dorraria.ykcs.http.response.BaseResponse;
import com.dorraria.ykcs.http.upload.UploadHelper;
import com.dorraria.ykcs.model.LanguageBean;
import com.dorraria.ykcs.model.QiniuTokenBean;
import com.dorraria.ykcs.model.UserBean;
import com.dorraria.ykcs.ui.adapter.DialogSetLanguageAdapter;
import com.dorraria.ykcs.ui.base.BaseActivity;
import com.dorraria.ykcs.utils.DeviceUtil;
import com.dorraria.ykcs.utils.SelectThePictureUtil;
import com.dorraria.ykcs.utils.StringUtils;
import com.dorraria.ykcs.utils.VaildateUtils;
import com.dorraria.ykcs.widgets.DialogProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserInfoEditActivity extends BaseActivity {

    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_language)
    TextView tv_language;
    @BindView(R.id.tv_nickname)
    TextView tv_nickName;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    public int getContentViewId() {
        return R.layout.activity_userinfo_edit;
    }

    /**
     * Request code for the image selector's result in onActivityResult; the crop step returns
     * SelectThePictureUtil.PHOTO_PICKED_WITH_DATA instead, so the two stages are told apart there.
     */
    private static final int REQUEST_IMAGE = 0x1002;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setTitle("个人信息");
        // Views are filled once from getLoginUser(); after that only updateUser's success path
        // refreshes them, one field at a time.
        sdv_header.setImageURI(getLoginUser().headPhoto);
        tv_nickName.setText(getLoginUser().nickName);
        // Any sex value other than UserBean.SEX_BOY shows the female label.
        tv_gender.setText(getLoginUser().sex == UserBean.SEX_BOY ? "男" : "女");
        tv_phone.setText(getLoginUser().phone);
        tv_email.setText(getLoginUser().email);
        tv_language.setText(getLoginUser().skilledLang);
    }

    /**
     * Set by the first tap and cleared when the delayed action runs. While it is set, further taps
     * on any row are ignored, so a double tap opens only one dialog.
     */
    private boolean clickFlag;
    @OnClick({R.id.rv_header, R.id.rv_nickname, R.id.rv_gender, R.id.rv_phone, R.id.rv_email, R.id.rv_language})
    void viewClick(View view) {
        if (!clickFlag) {
            clickFlag = true;
            final int viewId = view.getId();
            // The chosen action runs 300 ms after the tap rather than at once. For example, taps
            // at 0 ms and 100 ms give one action at 300 ms, and the second tap is dropped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickFlag = false;
                    switch (viewId) {
                        case R.id.rv_header:
                            doselectorPic();
                            break;
                        case R.id.rv_nickname:
                        case R.id.rv_phone:
                        case R.id.rv_email:
                            showEditDialog(viewId);
                            break;
                        case R.id.rv_language:
                            chooseLanguage();
                            break;
                        case R.id.rv_gender:
                            chooseSex();
                            break;
                    }
                }
            }, 300);
        }
    }

    /**
     * Builds one reusable text dialog for the nickname, phone or email row; type is the clicked
     * row id and selects title, hint, input type and the prefilled current value.
     */
    private void showEditDialog(final int type) {
        final AlertDialog dialog = new AlertDialog.Builder(UserInfoEditActivity.this).setView(R.layout.dialog_edit_user_info).show();
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Server field name later sent by updateUser; it stays empty only if type is none of the
        // three handled row ids.
        String param = "";
        switch (type) {
            case R.id.rv_nickname:
                param = "nick_name";
                ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.edit_nickName);
                ((EditText) dialog.findViewById(R.id.edit)).setHint(R.string.input_nickName);
                ((EditText) dialog.findViewById(R.id.edit)).setInputType(InputType.TYPE_CLASS_TEXT);
                ((EditText) dialog.findViewById(R.id.edit)).setText(MApplication.mApplication.mVideoUserBean.nickName);
                break;
            case R.id.rv_phone:
                param = "phone";
                ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.edit_phoneNum);
                ((EditText) dialog.findViewById(R.id.edit)).setHint(R.string.input_phoneNum);
                ((EditText) dialog.findViewById(R.id.edit)).setInputType(InputType.TYPE_CLASS_PHONE);
                ((EditText) dialog.findViewById(R.id.edit)).setText(MApplication.mApplication.mVideoUserBean.phone);
                break;
            case R.id.rv_email:
                param = "email";
                ((TextView) dialog.findViewById(R.id.tv_title)).setText(R.string.edit_email);
                ((EditText) dialog.findViewById(R.id.edit)).setHint(R.string.input_email);
                ((EditText) dialog.findViewById(R.id.edit)).setInputType(InputType.TYPE_CLASS_TEXT);
                ((EditText) dialog.findViewById(R.id.edit)).setText(MApplication.mApplication.mVideoUserBean.email);
                break;
        }
        ((EditText) dialog.findViewById(R.id.edit)).requestFocus();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DeviceUtil.showKeyboard((EditText) dialog.findViewById(R.id.edit));
            }
        }, 200);
        // Final copy, because param is reassigned in the switch and the click listener below must
        // capture it.
        final String fParam = param;
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace-only text counts as empty in the checks below.
                String paramVaule = ((EditText) dialog.findViewById(R.id.edit)).getText().toString().trim();

                // An empty nickname is refused, while empty phone or email pass the checks below
                // and are sent, which clears those fields.
                if (type == R.id.rv_nickname && TextUtils.isEmpty(paramVaule)) {
                    Toast.makeText(UserInfoEditActivity.this, R.string.nickName_empty_notice, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    return;
                }
                // An unchanged nickname closes the dialog without a request; phone and email are
                // sent even when unchanged.
                if (type == R.id.rv_nickname && paramVaule.equals(MApplication.mApplication.mVideoUserBean.nickName)) {
                    dialog.dismiss();
                    return;
                }


                // Each rejected value closes the dialog after the toast, so the user must reopen
                // the row to try again.
                if (type == R.id.rv_phone && !TextUtils.isEmpty(paramVaule) && !VaildateUtils.isMobileNO(paramVaule)) {
                    Toast.makeText(UserInfoEditActivity.this, R.string.not_valid_phone_num, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    return;
                }

                if (type == R.id.rv_email && !TextUtils.isEmpty(paramVaule) && !VaildateUtils.isEmail(paramVaule)) {
                    Toast.makeText(UserInfoEditActivity.this, R.string.not_valid_email, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    return;
                }

                updateUser(fParam, paramVaule);
                dialog.dismiss();
            }
        });
    }

    // 选择性别
    private void chooseSex() {
        // Each option sends sex as a decimal string ("1" or "0"), which updateUser parses back
        // with Integer.parseInt on success.
        final AlertDialog dialog = new AlertDialog.Builder(UserInfoEditActivity.this).setView(R.layout.dialog_choose_sex).show();
        dialog.findViewById(R.id.rv_boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUser("sex", "1");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.rv_girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUser("sex", "0");
                dialog.dismiss();
            }
        });
    }


    // 选择语言
    private void chooseLanguage() {
        final AlertDialog dialog = new AlertDialog.Builder(UserInfoEditActivity.this).setView(R.layout.dialog_choose_language).show();
        ArrayList<LanguageBean> lans = Config.getAllLanguage();
        for (LanguageBean lan : lans){
            // The match is a substring test on the whole skilledLang string, so a language is
            // pre-checked if its text appears anywhere in it. An empty or null skilledLang leaves
            // all languages unchecked.
            if(!TextUtils.isEmpty(getLoginUser().skilledLang) && getLoginUser().skilledLang.contains(lan.language))
                lan.selected = true;
        }
        final DialogSetLanguageAdapter adapter = new DialogSetLanguageAdapter(this, lans);
        RecyclerView rcv = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(layoutManager);
        rcv.setAdapter(adapter);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's combined selection is sent as-is and, on success, shown verbatim
                // in tv_language.
                String selectedLans = adapter.getSelectedLanguage();
                updateUser("skilledLang", selectedLans);
                dialog.dismiss();
            }
        });

    }


    /**
     * 修改用户信息
     */
    private void updateUser(final String key, final String value) {
        // Starts from the API's default POST values and adds the one edited field, so each call
        // updates exactly one key.
        HashMap<String, Object> maps = ApiService.getDefaultPostValues();
        maps.put(key, value);
        ApiService.getInstance().modifyUserInfo(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(UserInfoEditActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        DialogProgress.dismiss();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Dismissed on every response, which ends the head-photo progress dialog;
                        // for text edits the dialog was not shown by this class.
                        DialogProgress.dismiss();
                        // Only after the server reports success are the shared user bean and the
                        // view changed; a failure leaves both at their old values and shows the
                        // server message.
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            if (key.equals("phone")) {
                                MApplication.mApplication.mVideoUserBean.phone = value;
                                tv_phone.setText(value);
                            }
                            if (key.equals("nick_name")) {
                                MApplication.mApplication.mVideoUserBean.nickName = value;
                                tv_nickName.setText(value);
                            }
                            if (key.equals("email")) {
                                MApplication.mApplication.mVideoUserBean.email = value;
                                tv_email.setText(value);
                            }
                            if (key.equals("head_photo")) {
                                MApplication.mApplication.mVideoUserBean.headPhoto = value;
                                sdv_header.setImageURI(value);
                            }
                            if (key.equals("sex")) {
                                // Parses the "1"/"0" sent by chooseSex; the label then follows the
                                // same SEX_BOY rule as init.
                                MApplication.mApplication.mVideoUserBean.sex = Integer.parseInt(value);
                                tv_gender.setText(MApplication.mApplication.mVideoUserBean.sex == UserBean.SEX_BOY ? "男" : "女");
                            }
                            if (key.equals("skilledLang")) {
                                MApplication.mApplication.mVideoUserBean.skilledLang = value;
                                tv_language.setText(value);
                            }
                        } else {
                            Toast.makeText(UserInfoEditActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void doselectorPic() {
        // Both camera and storage access are requested together; granted is true only when every
        // requested permission is granted.
        RxPermissions.getInstance(UserInfoEditActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(UserInfoEditActivity.this, MultiImageSelectorActivity.class);
                            // 是否显示调用相机拍照
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                            // 选择模式
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                            // Single-select mode with camera enabled; the result returns to
                            // onActivityResult under REQUEST_IMAGE.
                            startActivityForResult(intent, REQUEST_IMAGE);
                        } else {
                            Toast.makeText(UserInfoEditActivity.this, R.string.permission_failed_record, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Runs after cropping: fetches an upload token and download base address from the API, then
     * hands both to qnUpLoadManager.
     */
    private void UploadHeadPhoto() {
        // The progress dialog is shown as non-cancellable and is dismissed only by a failed token
        // call, a failed upload or updateUser's callbacks.
        DialogProgress.show(UserInfoEditActivity.this);
        DialogProgress.showCanNotCancel(UserInfoEditActivity.this);
        RequestBase requestBase = new RequestBase();
        ApiService.getInstance().getQiniuToken(requestBase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<QiniuTokenBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(UserInfoEditActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        DialogProgress.dismiss();
                    }

                    @Override
                    public void onNext(BaseResponse<QiniuTokenBean> response) {
                        if (response.result == BaseResponse.RESULT_SUCCEED) {
                            // The token response supplies both the upload token and the base
                            // address later joined with the file name.
                            qnUpLoadManager(response.data.token, response.data.downloadurl);
                        } else {
                            DialogProgress.dismiss();
                            Toast.makeText(UserInfoEditActivity.this, response.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void qnUpLoadManager(String token, final String url) {
        if (hasLogin()) {
            // Unique object name built from user id and current time, e.g. user 42 at time string
            // T gives "42_T.jpg".
            final String fileName = MApplication.mApplication.mVideoUserBean.userId + "_" + StringUtils.getCurrentTimeStr() + ".jpg";
            // Uploads the cropped image stored at SelectThePictureUtil.PictureFilePath; the
            // completion handler reports both success and failure.
            UploadHelper.UploadManagerInit().put(SelectThePictureUtil.PictureFilePath, fileName, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        // The public address is plain concatenation, so downloadurl must already
                        // end where the file name begins.
                        String fileUrl = url + fileName;
                        // The local user and image are updated by updateUser once the server
                        // confirms.
                        updateUser("head_photo", fileUrl);
                    } else {
                        DialogProgress.dismiss();
                    }
                }
            }, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop returns without any action, leaving the current photo
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE:
                // 获取返回的图片列表
                List<String> mPhotoSelectList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                // Single-select mode means the first entry is the chosen image; it is passed on to
                // the crop step.
                SelectThePictureUtil.doPickPhotoFromGalleryWithCrop(UserInfoEditActivity.this, mPhotoSelectList.get(0));
                break;
            // cropped picture is ready for upload
            case SelectThePictureUtil.PHOTO_PICKED_WITH_DATA:
                // The crop result signals that the cropped file is in place, so the upload chain
                // starts here.
                UploadHeadPhoto();
                break;
            default:
                break;
        }
    }

}
