/*
 * Settings screen whose rows open other screens, check for a newer APK, clear the image cache,
 * start an SMS recommendation, change the password or log out. onCreate hides or shows the bind
 * row, logout button and change-password row according to getUserType() and the stored third-party
 * flag. Rows that need an account store which row was tapped in whichBtnClick and then launch
 * login or binding for a result. onActivityResult reads that field to continue to the user page or
 * the resume. The three inner AsyncTask classes each show a ProgressDialog, post through HttpCore
 * in the background, keep the parsed reply in a field and act on it in onPostExecute, where a
 * result of "1" means success.
 */
package com.dorraria.ykcs.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.GuideActivity;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.activity.jobs.BusinessResumeActivity;
import com.dorraria.ykcs.activity.user.UserActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.ui.setting.AboutActivity;
import com.dorraria.ykcs.ui.setting.BindActivity;
import com.dorraria.ykcs.ui.setting.ExplainWebViewActivity;
import com.dorraria.ykcs.http.apibean.ChangePwdOut;
import com.dorraria.ykcs.http.apibean.CheckApkOut;
import com.dorraria.ykcs.http.apibean.ShareOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.utils.AppManagerUtil;
import com.dorraria.ykcs.utils.LocationUitl;
import com.dorraria.ykcs.utils.UpdateUtils;
import com.dorraria.ykcs.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {

	private RelativeLayout vUserCenter;

	private RelativeLayout vResume;

	private RelativeLayout vAbout;

	private RelativeLayout vIntroduction;

	private RelativeLayout vUpdate;

	private RelativeLayout vClearCache;

	private RelativeLayout vShare;

	private RelativeLayout vChangPass;

	private ImageButton vBack;

	private RelativeLayout vTerms;
	// 绑定
	private RelativeLayout vBind;

	private Button mLogout;

	/**
	 * Kept so onDestroy can cancel a running share request and close its dialog.
	 */
	private ShareTask mShareTask;

	private final static int BTN_USERCENTER_CLICK = 1;

	private final static int BTN_RESUME_CLICK = 2;

	/**
	 * Stays 0 until the user-center or resume row is tapped. onActivityResult uses it to choose
	 * where to go after login or binding returns RESULT_OK.
	 */
	private int whichBtnClick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_view);
        new UserStat(this, Conf.ClassName.SETTING_MODEL).execute("");

        StatService.trackCustomEvent(SettingActivity.this, getString(R.string.mta_settingkey), getString(R.string.setting_title));

        // The SDK started here is stopped again by the logout branch of the click listener.
        ShareSDK.initSDK(this);

        vAbout = (RelativeLayout) findViewById(R.id.rl_setting_about);

        vIntroduction = (RelativeLayout) findViewById(R.id.rl_setting_introduction);

        vUpdate = (RelativeLayout) findViewById(R.id.rl_setting_update);

        vClearCache = (RelativeLayout) findViewById(R.id.rl_setting_clearCache);

        vShare = (RelativeLayout) findViewById(R.id.rl_setting_share);

        vChangPass = (RelativeLayout) findViewById(R.id.rl_setting_changepasword);

        vTerms = (RelativeLayout) findViewById(R.id.rl_setting_terms);

        vBack = (ImageButton) findViewById(R.id.ib_setting_back);

        vUserCenter = (RelativeLayout)findViewById(R.id.rl_usercenter_title);

        vResume = (RelativeLayout)findViewById(R.id.rl_setting_resume);

        vAbout.setOnClickListener(onClickListener);

        vIntroduction.setOnClickListener(onClickListener);

        vUpdate.setOnClickListener(onClickListener);

        vClearCache.setOnClickListener(onClickListener);

        vShare.setOnClickListener(onClickListener);

        vChangPass.setOnClickListener(onClickListener);

        vTerms.setOnClickListener(onClickListener); 

        vBack.setOnClickListener(onClickListener);   

        vUserCenter.setOnClickListener(onClickListener);

        vResume.setOnClickListener(onClickListener);

        mLogout = (Button) findViewById(R.id.st_logout);
        mLogout.setOnClickListener(onClickListener);

        vBind = (RelativeLayout) findViewById(R.id.rl_setting_bind);
        vBind.setOnClickListener(onClickListener);
        // CUSTOMER hides bind, logout and change password. TRANSLATOR hides only bind. Both
        // third-party types show bind and logout. A type matching no branch keeps the layout's
        // default visibility.
        UserType useType = getUserType();
        if (useType == UserType.CUSTOMER) {
            vBind.setVisibility(View.GONE);
            mLogout.setVisibility(View.GONE);
            vChangPass.setVisibility(View.GONE);
        } else if (useType == UserType.TRANSLATOR) {
            vBind.setVisibility(View.GONE);
            mLogout.setVisibility(View.VISIBLE);
        } else if (useType == UserType.UNBIND_3P) {
            vBind.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);
        } else if (useType == UserType.BIND_3P) {
            vBind.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);
        }
        // This check runs after the type branches, so a stored third-party login hides change
        // password whatever the user type is.
        if (SPManage.getIsthird(SettingActivity.this)) {
            vChangPass.setVisibility(View.GONE);
        }
    }

	@Override
	protected void onDestroy() {
		// With cancel(false) a running doInBackground may finish, but AsyncTask then calls
		// onCancelled instead of onPostExecute. onPostExecute is what normally dismisses the
		// dialog, so it is dismissed here instead.
		if (mShareTask != null) {
			mShareTask.cancel(false);
			if (mShareTask.progressDialog != null) {
				mShareTask.progressDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as the user backing out of login, leaves this screen as it
		// is.
		if (resultCode == RESULT_OK) {
			// 登录对话框
			if (requestCode == TO_LOGIN) {
				// Both request codes continue in the same way: the user-center row opens
				// UserActivity and closes settings, and the resume row opens the resume screen.
				if (whichBtnClick == BTN_USERCENTER_CLICK) {
					Intent it = new Intent();
					it.setClass(SettingActivity.this,UserActivity.class);
					it.putExtra("screen", "SettingActivity");
					startActivity(it);
					finish();
				} else if (whichBtnClick == BTN_RESUME_CLICK) {
					// onCreate hid the logout button for CUSTOMER users, so it is shown now that a
					// login has succeeded.
					mLogout.setVisibility(View.VISIBLE);
					startActivity(new Intent(SettingActivity.this,BusinessResumeActivity.class));
				}
			} else if (requestCode == 12) {
				if (whichBtnClick == BTN_USERCENTER_CLICK) {
					Intent it = new Intent();
					it.setClass(SettingActivity.this,UserActivity.class);
					it.putExtra("screen", "SettingActivity");
					startActivity(it);
					finish();
				} else if (whichBtnClick == BTN_RESUME_CLICK) {
					mLogout.setVisibility(View.VISIBLE);
					startActivity(new Intent(SettingActivity.this,BusinessResumeActivity.class));
				}
			}
		}
	}

    @Override
    public void onBackPressed() {
    	BackLogic();
    }
    
    /**
     * 返回
     */
    private void BackLogic() {
		// Both the hardware back key and the header button open MainActivity and finish, instead
		// of only popping this activity.
		startActivity(new Intent(SettingActivity.this,MainActivity.class));
		finish();
    }
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_setting_back:
				BackLogic();
				break;
			case R.id.rl_setting_about:
				startActivity(new Intent(SettingActivity.this, AboutActivity.class));
				break;
			case R.id.rl_setting_introduction:
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this,GuideActivity.class);
				intent.putExtra("fromSetting", true);
				startActivity(intent);
				break;
			case R.id.rl_setting_update:
				 // A new task is created on every tap because an AsyncTask instance can be
				 // executed only once.
				 new CheckApkTask().execute("");
				break;
			case R.id.rl_setting_clearCache:
				MyApplication myApplication = MyApplication.getInstance(); 
		        // A null cache path skips deletion, but the success toast below is still shown.
		        File cacheFile = myApplication.sdCardImageCachePath == null ? null : new File(myApplication.sdCardImageCachePath);
		        if (cacheFile != null && cacheFile.exists() && cacheFile.isDirectory()) {
		            // listFiles() returns null if the directory cannot be read; nothing is deleted then.
		            File[] items = cacheFile.listFiles();
		            if (items != null) {
		                for (File item : items) {
		                    // Only direct children are removed. File.delete fails on a non-empty
		                    // subdirectory, so nested folders stay.
		                    item.delete();
		                }
		            }
		        }
		        Toast.makeText(SettingActivity.this, R.string.setting_clearCache_success, Toast.LENGTH_SHORT).show();
				break;
			case R.id.rl_setting_share:
				 // An empty number is passed, so the smsto: URI built in onPostExecute carries no
				 // recipient.
				 mShareTask = new ShareTask("");
				 mShareTask.execute("");
				break;
			case R.id.rl_setting_changepasword:
				final Dialog dialog = new Dialog(SettingActivity.this);
			    dialog.setTitle(getString(R.string.setting_changepasword_title));
			    dialog.setCancelable(false);
				dialog.setContentView(R.layout.change_pass);
				final EditText oldpasword = (EditText)dialog.findViewById(R.id.setting_oldpasword);
				final EditText pass = (EditText)dialog.findViewById(R.id.setting_changPass);
				final EditText rePass = (EditText)dialog.findViewById(R.id.setting_re_changPass);
				Button yes = (Button)dialog.findViewById(R.id.setting_changpass_yes);
				Button cancel = (Button)dialog.findViewById(R.id.setting_changpass_cancel);
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String oldpassString = oldpasword.getText().toString().trim();
						String passString = pass.getText().toString().trim();
						String rePassString = rePass.getText().toString().trim();
						// Checks run in order and the first failure shows its toast while the
						// dialog stays open. For example, a new password "abc" passes the empty
						// checks and then fails the 6–16 length check. All three inputs are
						// trimmed first.
						if (TextUtils.isEmpty(oldpassString)) {
							Toast.makeText(SettingActivity.this,R.string.setting_oldpasword_msg, Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(passString)) {
							Toast.makeText(SettingActivity.this,R.string.setting_pasword_msg, Toast.LENGTH_SHORT).show();
						} else if (TextUtils.isEmpty(rePassString)) {
							Toast.makeText(SettingActivity.this,R.string.setting_re_pasword_msg, Toast.LENGTH_SHORT).show();
						} else if (passString.length() < 6
								|| passString.length() > 16) {
							Toast.makeText(SettingActivity.this,R.string.setting_pasword_length_error, Toast.LENGTH_SHORT).show();
						} else if (!passString.equals(rePassString)) {
							Toast.makeText(SettingActivity.this,R.string.setting_pasword_match_error, Toast.LENGTH_SHORT).show();
						} else {
							// The dialog closes only after every check passes. The old and new
							// passwords reach doInBackground as params[0] and params[1].
							dialog.dismiss();
							new UpdatePwdTask().execute(oldpassString,passString);
						}
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				dialog.show();
				break;
			case R.id.rl_usercenter_title://个人中心
				// This must be set before launching for a result, because onActivityResult
				// branches on it.
				whichBtnClick = BTN_USERCENTER_CLICK;
				UserType useType = getUserType();
				// CUSTOMER is sent to login, and UNBIND_3P is sent to binding with code 12.
				// TRANSLATOR and BIND_3P open UserActivity directly and close settings.
				if (useType == UserType.CUSTOMER) {
					startActivityForResult(new Intent(SettingActivity.this,LoginActivity.class),
							TO_LOGIN);
				} else if (useType == UserType.TRANSLATOR) {
					Intent it = new Intent();
					it.setClass(SettingActivity.this,UserActivity.class);
					it.putExtra("screen", "SettingActivity");
					startActivity(it);
					finish();
				} else if (useType == UserType.UNBIND_3P) {
					startActivityForResult(new Intent(SettingActivity.this,RegisterBindActivity.class),
							12);
				} else if (useType == UserType.BIND_3P) {
					Intent it = new Intent();
					it.setClass(SettingActivity.this,UserActivity.class);
					it.putExtra("screen", "SettingActivity");
					startActivity(it);
					finish();
				}
				break;
			case R.id.rl_setting_resume://我的简历
				whichBtnClick = BTN_RESUME_CLICK;
				// This reuses the useType local declared in the previous case, which is in scope
				// across the whole switch block. It is assigned here before use.
				useType = getUserType();
				if (useType == UserType.CUSTOMER) {
					startActivityForResult(new Intent(SettingActivity.this,LoginActivity.class),
							TO_LOGIN);
				} else if (useType == UserType.TRANSLATOR) {
					startActivity(new Intent(SettingActivity.this,
							BusinessResumeActivity.class));
				} else if (useType == UserType.UNBIND_3P) {
					startActivityForResult(new Intent(SettingActivity.this,LoginActivity.class),
							12);
				} else if (useType == UserType.BIND_3P) {
					startActivity(new Intent(SettingActivity.this,BusinessResumeActivity.class));
				}
				break;
			case R.id.rl_setting_terms:
				startActivity(new Intent(SettingActivity.this, ExplainWebViewActivity.class));
				break;
			// 绑定
			case R.id.rl_setting_bind:
				startActivity(new Intent(SettingActivity.this, BindActivity.class));
				break;
				// 退出登录
			case R.id.st_logout:
				// 退出三方
				ShareSDK.stopSDK(SettingActivity.this);
				// 停止定位
				LocationUitl.stopLocation(SettingActivity.this);
				// Logout clears the stored third-party flag, password, third-party name and user
				// id, and sets the auth value to "0". Cached QQ and Weibo accounts are removed
				// before push is stopped.
				SPManage.setIsthird(SettingActivity.this, false);
				SPManage.setPassWord(SettingActivity.this, "");
	    		SPManage.setThirdName(SettingActivity.this, "");
	    		SPManage.setUserAuth(SettingActivity.this, "0");
				SPManage.setUserid(SettingActivity.this, "");
	    		SPManage.setPassWord(SettingActivity.this, "");
	    		Utils.removeQQAccount(SettingActivity.this);
	    		Utils.removeWeiboAccount(SettingActivity.this);
				//注销极光
				JPushInterface.stopPush(getApplicationContext());
				// The fully qualified name is needed because a different imported class has the
				// same simple name MyApplication. The login type is reset to 3 and the key is
				// cleared.
				com.dorraria.ykcs.MyApplication.getInstance().loginType = 3;
				com.dorraria.ykcs.MyApplication.getInstance().key = "";
				application.userInfoBean = null;
				startActivity(new Intent(SettingActivity.this, MainActivity.class));
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 检查版本更新
	 */
	class CheckApkTask extends AsyncTask<String, String, String>{
		/**
		 * Written in doInBackground and read in onPostExecute, which runs after it on the UI
		 * thread.
		 */
		CheckApkOut  checkApkOut;
		
		ProgressDialog  progressDialog;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SettingActivity.this);
			progressDialog.setProgress(0);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			checkApkOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_CHECK_APK), "", CheckApkOut.class, SettingActivity.this);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// A null reply or a result other than "1" gives only an error toast.
			if (checkApkOut == null || !"1".equalsIgnoreCase(checkApkOut.result)) {
				Toast.makeText(SettingActivity.this, R.string.check_apk_error, Toast.LENGTH_SHORT).show();
			}else {
				int versionCode = AppManagerUtil.getVersionCode(SettingActivity.this);
				// With installed versionCode 5 and adapterVer 6, a non-cancelable dialog offers
				// only update and calls showDownloadDialog(1). With adapterVer 4 and curVer 6, the
				// dialog also has a cancel button and uses mode 0. Otherwise an already-latest
				// toast is shown.
				if (versionCode < checkApkOut.data.adapterVer) {//强制更新
			    	AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this)
			    	.setTitle(R.string.setting_new_version_title)
			    	.setCancelable(false)
			    	.setPositiveButton(R.string.setting_new_version_update, new DialogInterface.OnClickListener() {
			    				@Override
			    				public void onClick(DialogInterface dialog, int which) {
			    					// The download URL is a configured base plus the relative path
			    					// from the reply.
			    					String url = Conf.Url.partneturl + checkApkOut.data.url;
			    					new UpdateUtils(SettingActivity.this, url).showDownloadDialog(1);
			    				}
			    			}).create();
			    	alertDialog.show();
				}else if(versionCode < checkApkOut.data.curVer){//不强制更新
			    	AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this)
			    	.setTitle(R.string.setting_new_version_title)
			    	.setCancelable(false)
			    	.setPositiveButton(R.string.setting_new_version_update, new DialogInterface.OnClickListener() {
			    				@Override
			    				public void onClick(DialogInterface dialog, int which) {
			    					String url = Conf.Url.partneturl + checkApkOut.data.url;
			    					new UpdateUtils(SettingActivity.this,url).showDownloadDialog(0);
			    				}
			    			})
			    	.setNegativeButton(R.string.setting_new_version_cancel, new DialogInterface.OnClickListener() {
			    				@Override
			    				public void onClick(DialogInterface dialog, int which) {
			    					dialog.dismiss();
			    				}
			    			}).create();
			    	alertDialog.show();
				}else{
					Toast.makeText(SettingActivity.this, R.string.setting_apk_version_Latest, Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	/**
	 * Fetches recommendation text from the server and opens the SMS composer with it.
	 */
	class ShareTask extends AsyncTask<String, String, String>{

		ShareOut  shareOut;
		
		ProgressDialog  progressDialog;
		
		String mPhoneNo;
		
		public ShareTask(String phoneNo){
			mPhoneNo = phoneNo;
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SettingActivity.this);
			progressDialog.setProgress(0);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			shareOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_SHARE), "", ShareOut.class, SettingActivity.this);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// The composer is opened whether or not the request succeeded. Only the message body
			// differs.
			Uri uri = Uri.parse("smsto:" + mPhoneNo);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			if (shareOut != null && "1".equalsIgnoreCase(shareOut.result)) {
				it.putExtra("sms_body", shareOut.data); 
				startActivity(it);
			}else{
				
				// A null or failed reply falls back to the app's built-in recommendation text.
				it.putExtra("sms_body", getResources().getString(R.string.recommend_content)); 
				startActivity(it);
			}
		}
		
	}
	
	/**
	 * 修改密码
	 * 
	 */
	class UpdatePwdTask extends AsyncTask<String, String, String>{

		ChangePwdOut  pwdOut;
		
		ProgressDialog  progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SettingActivity.this);
			progressDialog.setProgress(0);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			// The request body is a JSON object with keys oldpassword and password.
			Map<String, String> map = new HashMap<String, String>();
			map.put("oldpassword", params[0]);
			map.put("password", params[1]);
			pwdOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_CHANGE_PWD), JSON.toJSONString(map) , ChangePwdOut.class, SettingActivity.this);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// A result of "1" means success and clears the stored password. errcode "11" and "12"
			// map to their own user_error strings. Anything else, including a null reply, is
			// reported as a network error.
			if (pwdOut != null && "1".equalsIgnoreCase(pwdOut.result)) {
				Toast.makeText(SettingActivity.this, R.string.setting_changepasword_success, Toast.LENGTH_SHORT).show();
				SPManage.setPassWord(SettingActivity.this, "");
			}else if (pwdOut != null && "11".equalsIgnoreCase(pwdOut.errcode)) {
				Toast.makeText(SettingActivity.this, R.string.user_error_11, Toast.LENGTH_SHORT).show();
			}else if (pwdOut != null && "12".equalsIgnoreCase(pwdOut.errcode)) {
				Toast.makeText(SettingActivity.this, R.string.user_error_12, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(SettingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
}
