/*
 * Hosts the app's main screen as a sliding-menu activity. On creation it builds the menu and
 * content fragments, checks the application-wide update result for a newer build, and registers a
 * receiver for the system close-dialogs broadcast, which onDestroy unregisters. The content
 * fragment is seeded from the launching intent's TabIndex and extras values. Back is a two-press
 * exit: the first press sets a flag that a timer clears after two seconds, and a second press
 * inside that window ends the open timed statistics events and stops the process.
 */
package com.dorraria.ykcs.ui.main;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.apibean.CheckApkOut;
import com.dorraria.ykcs.receiver.InnerRecevier;
import com.dorraria.ykcs.utils.AppManagerUtil;
import com.dorraria.ykcs.utils.UpdateUtils;
import com.dorraria.ykcs.widget.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 侧滑切换Content
 * 
 */
public class SlidingMainActivity extends SlidingFragmentActivity {

	/**
	 * Created and registered in onCreate; the null check in onDestroy ties unregistering to that
	 * registration.
	 */
	private InnerRecevier mInnerRecevier = null;
	/**
	 * True only during the two seconds after a first back press; the timer thread writes it back
	 * to false.
	 */
	private boolean isQuit = false;
	/**
	 * One timer shared by all back presses; each first press schedules one reset task on it.
	 */
	Timer timer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliding_main);
		initSlidingMenu();
		// Reads the check result the application already holds; when that result is null, no
		// dialog is shown.
		showCheckUpdate();

		//接收系统广播
		mInnerRecevier = new InnerRecevier();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		//注册广播
		registerReceiver(mInnerRecevier, myIntentFilter);
	}

	private void initSlidingMenu() {
		// Setup runs only when the content layout does not already contain the menu frame;
		// otherwise the whole block is skipped, including the content fragment.
		if (findViewById(R.id.sliding_menu_frame) == null) {

			setBehindContentView(R.layout.sliding_menu_frame);// 设置SlidingMenu的左侧内容（即左侧菜单）

			getSlidingMenu().setSlidingEnabled(true);// 开启手势滑动
			getSlidingMenu().setTouchModeAbove(1);// 侧边栏打开的手势选择

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.sliding_menu_frame, new MenuFragment())
					.commit();// 替换SlidingMenu的左侧内容视图Fragment

			// Defaults to tab 0 when the intent has no TabIndex; extras may be null and is passed
			// to the fragment as it is.
			int nTagIndex = getIntent().getIntExtra("TabIndex", 0);
			String nStrExtras = getIntent().getStringExtra("extras");

			ContentFragment nContentFragment = ContentFragment.newInstance(nTagIndex,
					nStrExtras);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.sliding_content_frame, nContentFragment)
					.commit();// 替换SlidingMenu的右侧内容视图Fragment

			getSlidingMenu()
					.setBehindOffsetRes(R.dimen.slidingmenu_offset); // 设置滑动菜单最终停留的宽度
			getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
			getSlidingMenu().setShadowDrawable(R.drawable.sides_shadow);
			// The menu scrolls at a quarter of the content's speed while sliding.
			getSlidingMenu().setBehindScrollScale(0.25F);
			getSlidingMenu().setFadeDegree(0.25F);// 设置SlidingMenu内容Activity淡入淡出的颜色.0.0F-1.0F(不透明～全透明)
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInnerRecevier != null) {
			unregisterReceiver(mInnerRecevier);
		}
	}
	
	@Override
	public void onBackPressed() {
			// Example: presses at 0 ms and 1500 ms exit the app, while presses at 0 ms and 2500 ms
			// only show the hint twice, because the timer task has already cleared the flag.
			if (!isQuit) {
				isQuit = true;
				Toast.makeText(SlidingMainActivity.this,
						R.string.quit_app, Toast.LENGTH_SHORT).show();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				}, 2000);
			} else {
				//结束打点
				endTrack();
				finish();
				// Kills the whole process rather than only closing this activity.
				System.exit(0);
			}
		}

	//结束打点，停止时长统计
	private void endTrack(){
		// The loading event is always ended; after it, at most one tab event is ended, chosen by
		// ContentFragment.lastFragment.
		StatService.trackCustomEndEvent(SlidingMainActivity.this, getString(R.string.mta_loading_model_key), getString(R.string.mta_load));
		switch (ContentFragment.lastFragment){
			case 1:
				StatService.trackCustomEndEvent(SlidingMainActivity.this, getString(R.string.mta_news_model_key), getString(R.string.main_tab_news));
				break;
			case 2:
				StatService.trackCustomEndEvent(SlidingMainActivity.this, getString(R.string.mta_task_model_key), getString(R.string.main_tab_task));
				break;
			case 4:
				StatService.trackCustomEndEvent(SlidingMainActivity.this, getString(R.string.mta_jobs_model_key), getString(R.string.main_tab_job));
				break;
			case 5:
				StatService.trackCustomEndEvent(SlidingMainActivity.this, getString(R.string.mta_planning_model_key), getString(R.string.main_tab_planning));
				break;
			// Any value other than 1, 2, 4 or 5 ends no tab event.
			default:
				break;
		}
	}

	/**
	 * 监听activity的返回值
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to the application's single-sign-on handler, when one exists, so its
		// authorization callback receives the result.
		MyApplication application = MyApplication.getInstance();
		if(application.mSsoHandler != null){
			application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	private void showCheckUpdate(){
		MyApplication application = MyApplication.getInstance();
		final CheckApkOut nCheckApkOut = application.checkApkOut;
		// A dialog is considered only when the result is "1" (case-insensitive), a data block is
		// present and the update text is non-null.
		if(nCheckApkOut != null && "1".equalsIgnoreCase(nCheckApkOut.result) && 
				nCheckApkOut.data != null){
			if(nCheckApkOut.data.updateStr != null){
				int nIntcurVersionCode = AppManagerUtil.getVersionCode(this);
				String nStrUpdateStr = nCheckApkOut.data.updateStr;
				// Pipe characters become line breaks, so "Fix A|Fix B" shows as two lines.
				if(nStrUpdateStr.contains("|")){
					nStrUpdateStr = nStrUpdateStr.replace("|", "\n");
				}
				// Example: installed 5 and adapterVer 6 show the dialog with only an update
				// button; installed 6, adapterVer 6 and curVer 7 show the dialog with an extra
				// cancel button; installed 7 or higher shows nothing.
				if (nIntcurVersionCode < nCheckApkOut.data.adapterVer){
					PSAlertView.showAlertView(this,
							getString(R.string.setting_new_version_title),
							nStrUpdateStr,
							getString(R.string.setting_new_version_update),
							new PSAlertView.OnAlertViewClickListener() {
								
								@Override
								public void OnAlertViewClick() {
									// Appends the relative path from the check result to the
									// configured parent URL; UpdateUtils then shows its own
									// download dialog.
									String url = Conf.Url.parenturl + nCheckApkOut.data.url;
									UpdateUtils update = new UpdateUtils(SlidingMainActivity.this, url);
									update.showDownloadDialog(SlidingMainActivity.this);
								}
							}, null, null, false).show();
				}else{
					if (nIntcurVersionCode < nCheckApkOut.data.curVer){
						final String[] otherBtn = {
								getString(R.string.setting_new_version_cancel)
						};
						PSAlertView.showAlertView(this,
								getString(R.string.setting_new_version_title),
								nStrUpdateStr,
								getString(R.string.setting_new_version_update),
								new PSAlertView.OnAlertViewClickListener() {
									
									@SuppressLint("NewApi")
									@Override
									public void OnAlertViewClick() {
										// This branch hands the same URL to the system
										// DownloadManager instead of UpdateUtils, so the download
										// runs outside this activity.
										String url = Conf.Url.parenturl + nCheckApkOut.data.url;
										DownloadManager downManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

										DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)); //从网络下载
										request.setMimeType("application/vnd.android.package-archive");
										// Refuses to download while roaming.
										request.setAllowedOverRoaming(false);

										//在通知栏里显示
										request.setShowRunningNotification(true);
										request.setVisibleInDownloadsUi(true);
										//下载中和下载完成都通知
										request.setNotificationVisibility(1);

										//设置下载文件的保存路径和文件名
										request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MyEcho.apk");
										//设置下载通知的标题
										request.setTitle(getString(R.string.app_name));
										//交给系统下载管理器下载
										downManager.enqueue(request);
									}
								}, otherBtn, null, false).show();
					}
				}
			}
		}
	}
}
