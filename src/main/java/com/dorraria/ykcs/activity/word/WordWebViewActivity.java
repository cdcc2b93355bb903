/*
 * Shows the hot-word web pages in a WebView. It loads the words start URL with the user's name,
 * password, a login flag and the platform appended as query parameters. Links on the words host
 * stay in the view, and other links go to an external app. Page scripts can call loginFunction and
 * shareFunction: login opens the login or account-binding screen, and on success onActivityResult
 * reloads the saved return URL with fresh parameters. Share reports its outcome through handler.
 * The back button walks the page history and, once it is empty, returns to MainActivity.
 */
package com.dorraria.ykcs.activity.word;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.LogUitl;
import com.dorraria.ykcs.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微热词webview显示
 */
public class WordWebViewActivity extends BaseActivity {

	private ImageButton back;
	private TextView titleBar;
	private Button close;

	/**
	 * Set by loginFunction from page script and read in onActivityResult after login or binding
	 * returns.
	 */
	private String loginReturnUrl;//登录返回页面
	private String TAG = "WordWebViewActivity";
	private WebView contentWebView = null;

	View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.titlebar_left_btn:
					// Going back shows the close button so the user can leave the web section in
					// one tap. With no history, MainActivity is opened and this screen finishes.
					if (contentWebView.canGoBack()) {
						contentWebView.goBack();
						close.setVisibility(View.VISIBLE);
					} else {
						Intent intent = new Intent(WordWebViewActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					}

					break;
				case R.id.titlebar_close_btn:
					Intent intent = new Intent(WordWebViewActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
					break;

			}

		}
	};
	/**
	 * Receives share results from Utils.showShare. Every message first calls DialogUtils.dismiss,
	 * whatever its kind.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			switch (msg.what) {
				case Utils.SHARE_CANCEL:
					showToastShort(R.string.share_canceled);
					break;
				case Utils.SHARE_ERROR:
					showToastShort(R.string.share_failed);
					break;
				case Utils.SHARE_COMPLETE:
					// A response with ret 0 counts as shared, and any other ret as failed. A
					// missing response counts as shared. A response that is not valid JSON or has
					// no ret shows no toast.
					String response = msg.getData().getString("response");
					if(response!= null){
						try {
							JSONObject json = new JSONObject(response);
							int ret = json.getInt("ret");
							if(ret == 0){
								showToastShort(R.string.share_completed);
							}else{
								showToastShort(R.string.share_failed);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						showToastShort(R.string.share_completed);
					}
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_webview);
		contentWebView = (WebView) findViewById(R.id.word_webview_content);
		//mta统计，微热词模块
		StatService.trackCustomEvent(this,getString(R.string.mta_wordkey), getString(R.string.menu_word));
		new UserStat(WordWebViewActivity.this, Conf.ClassName.WORD_MODEL).execute("");

		back = (ImageButton) findViewById(R.id.titlebar_left_btn);
		titleBar = (TextView) findViewById(R.id.titlebar_title_tv);
		back.setOnClickListener(btnClickListener);
		close = (Button) findViewById(R.id.titlebar_close_btn);
		close.setOnClickListener(btnClickListener);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.loadUrl(Conf.Url.WORDS_URL + "?" + this.getParam(this));
		// Page scripts can call this activity's @JavascriptInterface methods under the name adf.
		contentWebView.addJavascriptInterface(this, "adf");
		contentWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
	            // Returning false lets the WebView load words-host pages itself. Any other URL
	            // goes to a viewer app, and true stops the WebView from loading it even when no
	            // app could open it.
	            if (isWordsHostUrl(url)) {
	                return false;
	            } else {
	                try {
	                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	                } catch (ActivityNotFoundException e) {
	                    e.printStackTrace();
	                }
	            }
	            return true;
			}
	    });

		contentWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleBar.setText(title);
			}
		});
	}

	/**
	 * Builds the query string, for example "username=a%40b&password=...&islogin=1&system=android"
	 * for a translator. The name and password are URL-encoded as UTF-8.
	 */
	public String getParam(Context ctx)
	{
		String param = "";
		try
		{
			param += "username=" + URLEncoder.encode(SPManage.getUserName(ctx), "UTF-8");
			param += "&password=" + URLEncoder.encode(SPManage.getPassWord(ctx), "UTF-8");
			UserType useType = getUserType();
			// Customers and unbound third-party users get islogin=0, and translators and bound
			// third-party users get islogin=1. Any other user type gets no islogin parameter.
			if(useType == UserType.CUSTOMER){
				param += "&islogin=0";
			}else if (useType == UserType.TRANSLATOR){
				param += "&islogin=1";
			}else if (useType == UserType.UNBIND_3P){
				param += "&islogin=0";
			}else if (useType == UserType.BIND_3P)
			{
				param += "&islogin=1";
			}
			param += "&system=android";
		}
		catch (UnsupportedEncodingException e)
		{
			// If encoding fails, the parameters built so far are returned.
			e.printStackTrace();
		}
		return param;
	}

	public void onBackPressed() {
		if (contentWebView.canGoBack()) {
			contentWebView.goBack();
			close.setVisibility(View.VISIBLE);
		} else {
			Intent intent = new Intent(WordWebViewActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@JavascriptInterface
    public void loginFunction(String url) {
		LogUitl.d(TAG, "login");
		loginReturnUrl = url;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserType useType = getUserType();
				if(useType == UserType.CUSTOMER){
											startActivityForResult(new Intent(WordWebViewActivity.this,LoginActivity.class),TO_LOGIN);
				}else if (useType == UserType.UNBIND_3P){
											startActivityForResult(new Intent(WordWebViewActivity.this,RegisterBindActivity.class),TO_REGSTERBIND);

				}
			}
		});
    }

    @JavascriptInterface
    public void shareFunction(final String shareInfo,final String shareUrl){
    	LogUitl.d(TAG, "login");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.showShare(WordWebViewActivity.this, true, null, shareInfo, shareUrl, handler);
			}
		});
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. The return URL saved by loginFunction is reloaded
		// only for login or binding requests, and only if it is on the words host.
		if(resultCode == RESULT_OK){
			// 11: login, 13: third-party account binding
			if((requestCode == TO_LOGIN || requestCode == TO_REGSTERBIND) && isWordsHostUrl(loginReturnUrl)) {
				String url = loginReturnUrl + (loginReturnUrl.contains("?") ? "&" : "?") + this.getParam(this);
				contentWebView.loadUrl(url);
				LogUitl.d("WordWebViewActivity", loginReturnUrl);
			}
			// Every successful result, whatever its request code, is also passed to the shared SSO
			// handler when one is set.
			if(application.mSsoHandler != null){
				/**登录成功后回调登录*/
				application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Accepts only http or https URLs whose host equals the host of Conf.Url.WORDS_URL, ignoring
	 * case. Subdomains do not match, and null gives false. A WORDS_URL without a host makes every
	 * check false.
	 */
	private boolean isWordsHostUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String baseHost = Uri.parse(Conf.Url.WORDS_URL).getHost();
		String scheme = target.getScheme();
		return baseHost != null && baseHost.equalsIgnoreCase(target.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}
}
