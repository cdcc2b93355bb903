/*
 * Runs a settings screen whose rows cover about, update check, cache clearing, password change,
 * terms, account binding and logout, showing or hiding rows by the user type from BaseActivity and
 * the stored third-party flag. One click listener handles every row by its view id. The update
 * check and password change run as AsyncTasks: each shows a progress dialog, posts to the server
 * on a background thread and reports through dialogs or toasts on the UI thread. Logout clears
 * stored credentials and in-memory session fields, stops push and chat sessions, sends two
 * broadcasts and closes the screen.
 */
package com.dorraria.ykcs.ui.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.ClearEditText;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.ChangePwdOut;
import com.dorraria.ykcs.http.apibean.CheckApkOut;
import com.dorraria.ykcs.http.apibean.ShareOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.job.ResumeWebViewActivity;
import com.dorraria.ykcs.ui.user.UserActivity;
import com.dorraria.ykcs.utils.AppManagerUtil;
import com.dorraria.ykcs.utils.UpdateUtils;
import com.dorraria.ykcs.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {
	
	/**
	 * Row containers; onCreate decides whether vBind and vChangPass are shown for the current user
	 * type.
	 */
	private RelativeLayout vAbout,vUpdate,vClearCache,vChangPass,vTerms,vBind;
	private ImageButton vBack;
	private Button mLogout;
	
	/**
	 * Compared with the two constants below in onActivityResult; while it holds its initial 0,
	 * neither follow-up branch there runs.
	 */
	private int whichBtnClick = 0;
	private static final int BTN_USERCENTER_CLICK = 1;
	private static final int BTN_RESUME_CLICK = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_view);
		// ShareSDK is started here so that logout can stop it with ShareSDK.stopSDK on this same
		// activity.
		ShareSDK.initSDK(this);
		
		vAbout = (RelativeLayout)findViewById(R.id.rl_setting_about);
		vUpdate = (RelativeLayout)findViewById(R.id.rl_setting_update);
		vClearCache = (RelativeLayout)findViewById(R.id.rl_setting_clearCache);
		vChangPass = (RelativeLayout)findViewById(R.id.rl_setting_changepasword);
		vTerms = (RelativeLayout)findViewById(R.id.rl_setting_terms);
		vBack = (ImageButton)findViewById(R.id.ib_setting_back);
		
		vAbout.setOnClickListener(onClickListener);
		vUpdate.setOnClickListener(onClickListener);
		vClearCache.setOnClickListener(onClickListener);
		vChangPass.setOnClickListener(onClickListener);
		vTerms.setOnClickListener(onClickListener);
		vBack.setOnClickListener(onClickListener);
		mLogout = (Button)findViewById(R.id.st_logout);
		mLogout.setOnClickListener(onClickListener);
		
		vBind = (RelativeLayout)findViewById(R.id.rl_setting_bind);
		vBind.setOnClickListener(onClickListener);
		
		// Customers lose the bind, logout and password rows; translators keep logout but not bind;
		// both third-party types show bind and logout. Any other type keeps the layout's default
		// visibility.
		BaseActivity.UserType useType = getUserType();
		if(useType == UserType.CUSTOMER){
			vBind.setVisibility(View.GONE);
			mLogout.setVisibility(View.GONE);
			vChangPass.setVisibility(View.GONE);
		}else if(useType == UserType.TRANSLATOR){
			vBind.setVisibility(View.GONE);
			mLogout.setVisibility(View.VISIBLE);
		}else if(useType == UserType.UNBIND_3P){
			vBind.setVisibility(View.VISIBLE);
			mLogout.setVisibility(View.VISIBLE);
		}else if(useType == UserType.BIND_3P){
			vBind.setVisibility(View.VISIBLE);
			mLogout.setVisibility(View.VISIBLE);
		}
		// Runs after the user-type branch, so a stored third-party login hides the password row
		// even for types that left it visible.
		if(SPManage.getIsthird(SettingActivity.this)){
			vChangPass.setVisibility(View.GONE);
		}
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and request codes 11 and 12 take identical paths.
		if(resultCode == RESULT_OK){
			if (requestCode == 11) {
				if(whichBtnClick == BTN_USERCENTER_CLICK){
					Intent it = new Intent();
					it.setClass(this, UserActivity.class);
					// Passes this screen's name to UserActivity under the "screen" key.
					it.putExtra("screen", "SettingActivity");
					startActivity(it);
					// Finishing here removes settings from the back stack once the user center
					// opens.
					finish();
				}else if(whichBtnClick == BTN_RESUME_CLICK){
					mLogout.setVisibility(View.VISIBLE);
					startActivity(new Intent(this, ResumeWebViewActivity.class));
				}
				
			} else if (requestCode == 12) {
				if(whichBtnClick == BTN_USERCENTER_CLICK){
					Intent it = new Intent();
					it.setClass(this, UserActivity.class);
					it.putExtra("screen", "SettingActivity");
					startActivity(it);
					finish();
				}else if(whichBtnClick == BTN_RESUME_CLICK){
					mLogout.setVisibility(View.VISIBLE);
					startActivity(new Intent(this, ResumeWebViewActivity.class));
				}
				
			}}
		}
	
	/**
	 * Shared by all rows and the back button; each case is picked by the clicked view's id.
	 */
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
			case R.id.rl_setting_update:
				// The string argument is ignored, because doInBackground posts an empty body.
				new CheckApkTask().execute("");
				break;
			case R.id.rl_setting_clearCache:
				MyApplication myApplication = MyApplication.getInstance();
				// A null cache path skips deletion, but the success toast below is still shown.
				File cacheFile = myApplication.sdCardImageCachePath == null ? null : new File(myApplication.sdCardImageCachePath);
				if(cacheFile != null && cacheFile.exists() && cacheFile.isDirectory()){
					File[] items = cacheFile.listFiles();
					if(items != null){
						// Only direct children are deleted; File.delete returns false for a
						// non-empty subdirectory, and the results are not checked.
						for(File item:items){
							item.delete();
						}
					}
				}
				Toast.makeText(SettingActivity.this, R.string.setting_clearCache_success, Toast.LENGTH_SHORT).show();
				break;
			case R.id.rl_setting_changepasword:
				// Not cancelable, so the back key does not close it; only the cancel button or a
				// valid submit does.
				final Dialog dialog = new Dialog(SettingActivity.this, R.style.alertView);
				dialog.setTitle(getString(R.string.setting_changepasword_title));
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.change_pass);
				final ClearEditText oldpasword = (ClearEditText)dialog.findViewById(R.id.setting_oldpasword);
				final ClearEditText pass = (ClearEditText)dialog.findViewById(R.id.setting_changPass);
				final ClearEditText rePass = (ClearEditText)dialog.findViewById(R.id.setting_re_changPass);
				Button yes = (Button)dialog.findViewById(R.id.setting_changpass_yes);
				Button cancel = (Button)dialog.findViewById(R.id.setting_changpass_cancel);
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String oldpassString = oldpasword.getText().toString().trim();
						String passString = pass.getText().toString().trim();
						String rePassString = rePass.getText().toString().trim();
						// Checks run in order: the three empty checks, then a 6 to 16 length check
						// on the new password only, then the match check. For example, "abc12"
						// gives the length error even if the re-entry matches; the old password
						// gets no length check.
						if(TextUtils.isEmpty(oldpassString)){
							Toast.makeText(SettingActivity.this, R.string.setting_oldpasword_msg, Toast.LENGTH_SHORT).show();
						}else if(TextUtils.isEmpty(passString)){
							Toast.makeText(SettingActivity.this, R.string.setting_pasword_msg, Toast.LENGTH_SHORT).show();
						}else if(TextUtils.isEmpty(rePassString)){
							Toast.makeText(SettingActivity.this, R.string.setting_re_pasword_msg, Toast.LENGTH_SHORT).show();
						}else if(passString.length()<6 || passString.length()>16){
							Toast.makeText(SettingActivity.this, R.string.setting_pasword_length_error, Toast.LENGTH_SHORT).show();
						}else if(!passString.equals(rePassString)){
							Toast.makeText(SettingActivity.this, R.string.setting_pasword_match_error, Toast.LENGTH_SHORT).show();
						}else{
							// The dialog is dismissed before the task starts, so the task's
							// progress dialog takes its place. Arguments go old then new, matching
							// params[0] and params[1].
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
			case R.id.rl_setting_terms:
				startActivity(new Intent(SettingActivity.this, ExplainWebViewActivity.class));
				break;
			case R.id.rl_setting_bind:
				startActivity(new Intent(SettingActivity.this, BindActivity.class));
				break;
			case R.id.st_logout:
				// The cancel label is the only extra button; confirm is the main button that runs
				// the logout listener.
				String [] otherBt = {
						getString(R.string.dialog_cancel)};
				PSAlertView.showAlertView(SettingActivity.this, getString(R.string.scan_dialog_tip),
						getString(R.string.setting_loginout_hint),
						getString(R.string.dialog_confirm),new PSAlertView.OnAlertViewClickListener() {
					
					@Override
					public void OnAlertViewClick() {
						//退出环信
						if(application.misIMLogin){
							EMChatManager.getInstance().logout();
						}
						application.isOrderHistoryNet = false;
						ShareSDK.stopSDK(SettingActivity.this);
						// Resets the stored third-party flag and name, sets auth to "0", empties
						// user id and password, and resets the comment count and comment text.
						SPManage.setIsthird(SettingActivity.this,false);
						SPManage.setThirdName(SettingActivity.this,"");
						SPManage.setUserAuth(SettingActivity.this,"0");
						SPManage.setUserid(SettingActivity.this,"");
						SPManage.setPassWord(SettingActivity.this,"");
						SPManage.setNewCommentCount(SettingActivity.this,0);
						SPManage.setNewComment(SettingActivity.this,"");
						//清空头像数据
						if(application.userInfoBean != null && application.userInfoBean.photo != null){
							application.userInfoBean.photo = "";
						}
						// Also clears userInfoBean on the MyApplication singleton from the
						// activity.application package, which is a different class from the
						// imported MyApplication.
						com.dorraria.ykcs.activity.application.MyApplication.getInstance().userInfoBean = null;
						application.key = "";
						MyApplication.application.userCode = "";
						Utils.removeQQAccount(application);
						Utils.removeWeiboAccount(application);
						//极光推送取消
						JPushInterface.stopPush(getApplicationContext());
						application.loginType = 3;//3、退出登录
						Intent  mIntent = new Intent("com.dorraria.ykcs.ui.task.outmytask");
						sendBroadcast(mIntent);//通知我的任务刷新界面 ，清除数据，退出登录
						
						// A second broadcast with the timely status action, sent before the screen
						// closes.
						Intent  mOutTimely = new Intent("com.dorraria.ykcs.ui.timely. statusAction");
						sendBroadcast(mOutTimely);
						// Finishes only after both broadcasts have been sent.
						finish();
					}
				}, otherBt, null, true).show();;
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The response is kept in a field because doInBackground returns null; onPostExecute reads
	 * checkApkOut after the background post has finished.
	 */
	class CheckApkTask extends AsyncTask<String, String, String>{
		ProgressDialog progressDialog;
		CheckApkOut checkApkOut;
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
			// Only result "1" goes on to the version compare; a null response or any other result
			// shows check_apk_error.
			if(checkApkOut != null && "1".equalsIgnoreCase(checkApkOut.result)){
				int versionCode = AppManagerUtil.getVersionCode(SettingActivity.this);
				//更新内容格式如下："bug3|bug2|bug1" 替换"|" 为"\n"
				String updateStr = checkApkOut.data.updateStr;
				if(updateStr.contains("|")){
					updateStr = updateStr.replace("|", "\n");
				}
				// Worked case with installed versionCode 5: adapterVer 6 gives the forced dialog,
				// which has no other buttons and is not cancelable; adapterVer 4 with curVer 6
				// gives the optional dialog; curVer 5 or less shows the already-latest toast.
				if(versionCode < checkApkOut.data.adapterVer){
					//需要强制更新
					PSAlertView.showAlertView(SettingActivity.this,
							getString(R.string.setting_new_version_title),updateStr,
							getString(R.string.setting_new_version_update),
							new PSAlertView.OnAlertViewClickListener() {
						
						@Override
						public void OnAlertViewClick() {
							// The download URL is Conf.Url.parenturl followed by the path returned
							// by the server.
							String url = new StringBuilder(String.valueOf(Conf.Url.parenturl)).append(checkApkOut.data.url).toString();
							UpdateUtils utils = new UpdateUtils(SettingActivity.this, url);
							// The forced path downloads through UpdateUtils' dialog, not through
							// DownloadManager.
							utils.showDownloadDialog(SettingActivity.this);
						}
					}, null, null, false).show();
				}else if(versionCode < checkApkOut.data.curVer){
					//可更新
					String [] otherBtn = {
							getString(R.string.setting_new_version_cancel)};
					PSAlertView.showAlertView(SettingActivity.this,
							getString(R.string.setting_new_version_title),updateStr,
							getString(R.string.setting_new_version_update),
							new PSAlertView.OnAlertViewClickListener() {
						
						@SuppressLint("NewApi")
						@Override
						public void OnAlertViewClick() {
							String url = new StringBuilder(String.valueOf(Conf.Url.parenturl)).append(checkApkOut.data.url).toString();
							// The optional path queues the file with the system DownloadManager
							// instead of a dialog, so the user can keep using the app while it
							// downloads.
							DownloadManager downloadManager = (DownloadManager) SettingActivity.this.getSystemService(SettingActivity.this.DOWNLOAD_SERVICE);
							DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)); 
							request.setMimeType("application/vnd.android.package-archive");
							// Roaming is disallowed, and a notification stays visible during the
							// download and after it completes.
							request.setAllowedOverRoaming(false);
							request.setShowRunningNotification(true);
							request.setVisibleInDownloadsUi(true); 
							request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
							// Saved to the public Downloads folder under one fixed file name, with
							// the app name as the download title.
							request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MyEcho.apk");
							request.setTitle(getString(R.string.app_name)); 
							downloadManager.enqueue(request); 
						}
					}, otherBtn, null, true).show();;
				}else{
					Toast.makeText(SettingActivity.this, R.string.setting_apk_version_Latest, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(SettingActivity.this, R.string.check_apk_error, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Fetches share text from the server and then opens the SMS composer to the phone number given
	 * to the constructor.
	 */
	class ShareTask extends AsyncTask<String, String, String>{
		ProgressDialog progressDialog;
		ShareOut shareOut;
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
			//打开短信
			Uri uri = Uri.parse("smsto:"+mPhoneNo);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			if(shareOut != null && "1".equalsIgnoreCase(shareOut.result)){
				it.putExtra("sms_body", shareOut.data);
				startActivity(it);
			}else{
				// When the request fails or the result is not "1", the local recommend_content
				// string is used as the body.
				it.putExtra("sms_body", getResources().getString(R.string.recommend_content));
				startActivity(it);
				
			}
		}
	}
	
	/**
	 * Expects execute(old, new); both values are sent to the change-password endpoint as one JSON
	 * body.
	 */
	class UpdatePwdTask extends AsyncTask<String, String, String>{
		ProgressDialog progressDialog;
		ChangePwdOut pwdOut;
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SettingActivity.this);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();
			// The keys "oldpassword" and "password" become the JSON body through fastjson.
			map.put("oldpassword", params[0]);
			map.put("password", params[1]);
			pwdOut = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_CHANGE_PWD), 
					JSON.toJSONString(map), ChangePwdOut.class, SettingActivity.this);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if(pwdOut != null && "1".equalsIgnoreCase(pwdOut.result)){
				Toast.makeText(SettingActivity.this, R.string.setting_changepasword_success, Toast.LENGTH_SHORT).show();
				// On success the stored password is cleared.
				SPManage.setPassWord(SettingActivity.this,"");
			}else if(pwdOut != null && "11".equalsIgnoreCase(pwdOut.errcode)){
				Toast.makeText(SettingActivity.this, R.string.user_error_11, Toast.LENGTH_SHORT).show();
			}else if(pwdOut != null && "12".equalsIgnoreCase(pwdOut.errcode)){
				Toast.makeText(SettingActivity.this, R.string.user_error_12, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(SettingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The system back key takes the same path as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		BackLogic();
	}
	
	/**
	 * Both back paths call this method, so a change here affects both.
	 */
	private void BackLogic() {
		finish();
	}
}
