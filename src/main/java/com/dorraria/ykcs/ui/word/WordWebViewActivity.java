/*
 * Loads the words page in a web view. Both the first load and the reload after a successful login
 * or register-bind result take a URL, add the account parameters through WordUtils, and then pass
 * it through HttpCore.addHead. onResume and onPause send a matching pair of begin and end
 * statistics events. The back key walks the web history before closing. shareFunction is marked
 * for JavaScript access and starts a share whose outcome arrives at handler as a toast.
 */
package com.dorraria.ykcs.ui.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.stat.StatService;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.ui.BaseWebViewActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.LogUitl;
import com.dorraria.ykcs.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WordWebViewActivity extends BaseWebViewActivity {
	private String TAG = "WordWebViewActivity";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_webview);
        String detailUrl = HttpCore.addHead(WordUtils.getURLPath(Conf.Url.WORDS_URL, getUserType(), this), this);
        // 链接中含有账号密码，只记录基础地址
        LogUitl.d("WordWebViewActivity", Conf.Url.WORDS_URL);
		LoadUrl(detailUrl);
		
    }

	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面访问
		StatService.trackCustomEvent(this, getString(R.string.mta_wordkey), getString(R.string.menu_word));
		new BaseActivity.UserStat(this, Conf.ClassName.WORD_MODEL).execute("");
		// This begin event is closed by the end event in onPause, so both calls must keep the same
		// key and label.
		StatService.trackCustomBeginEvent(this, getString(R.string.mta_word_model_key), getString(R.string.menu_word));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackCustomEndEvent(this, getString(R.string.mta_word_model_key), getString(R.string.menu_word));
	}

	/**
	 * 捕获返回按键，使WebView不关闭窗口
	 */
	@Override
	public void onBackPressed() {
		if (contentWebView.canGoBack()) {
			contentWebView.goBack();
			// The close button becomes visible once the user has stepped back at least once.
			closeBtn.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@JavascriptInterface
	public void shareFunction(final String shareInfo, final String shareUrl) {
		LogUitl.d(TAG, "login");
		// JavaScript interface calls arrive off the main thread, so the share UI is started
		// through runOnUiThread.
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				Utils.showShare(WordWebViewActivity.this, true, null, shareInfo, shareUrl, handler, null);
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only login and register-bind results reload the page from loginReturnUrl with fresh
			// credentials, and the SSO callback is forwarded only for RESULT_OK.
			if (requestCode == TO_LOGIN || requestCode == TO_REGSTERBIND) {
				String detailUrl = HttpCore.addHead(WordUtils.getURLPath(loginReturnUrl, getUserType(), this), this);
				LoadUrl(detailUrl);
				LogUitl.d("WordWebViewActivity", loginReturnUrl);
			}
			if (application.mSsoHandler != null) {
				application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
	

	/**
	 * 自定义handler处理分享结果
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, before its type is checked.
			DialogUtils.dismiss();
			switch (msg.what) {
			case Utils.SHARE_COMPLETE:
				String response = msg.getData().getString("response");
				// A JSON response counts as success only when ret is 0. A missing response also
				// shows success, and unparsable JSON shows no toast.
				if (response != null) {
					try {
						JSONObject obj = new JSONObject(response);
						if (obj.getInt("ret") == 0) {
							showToastShort(R.string.share_completed);
						} else {
							showToastShort(R.string.share_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToastShort(R.string.share_completed);
				}
				break;
			case Utils.SHARE_ERROR:
				showToastShort(R.string.share_failed);
				break;
			case Utils.SHARE_CANCEL:
				showToastShort(R.string.share_canceled);
				break;
			}
		}
	};
}
