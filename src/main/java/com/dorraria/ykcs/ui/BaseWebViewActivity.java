/*
 * Shows a web page in a WebView under a title bar with back, close and share buttons. It also
 * exposes the activity to page scripts as "adf", so a page can reload itself or ask the user to
 * log in. Subclasses must call setContentView with a layout holding the expected view ids before
 * LoadUrl, because the views and the WebView clients are set up there. A completed share, reported
 * through shareHander or a Receiver_ShareSucces broadcast, posts mShareParms to the server in a
 * background task. A login or bind result reloads the page at loginReturnUrl.
 */
package com.dorraria.ykcs.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.custom.widget.PSAlertView;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.ShareSuccesOut;
import com.dorraria.ykcs.ui.word.WordUtils;
import com.dorraria.ykcs.utils.ErrorToast;
import com.dorraria.ykcs.utils.LogUitl;
import com.dorraria.ykcs.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public  abstract class BaseWebViewActivity extends BaseActivity {
	public   WebView  contentWebView;
	public   Button closeBtn;
	public   ImageView shareBtn;
	public   String   url;
	public   boolean customertitle=false;
	public   RelativeLayout mRelyLoad;
	public   TextView tvTitle;
	public String mShareParms;
	/**
	 * Holds the start timestamp between onPageStarted and onPageFinished, then is overwritten with
	 * the elapsed milliseconds; e.g. a start of 1000 and a finish of 1350 leaves 350.
	 */
	public long currentTime;
	/**
	 * Set on any load error and never cleared here, so after an error the back button finishes the
	 * activity instead of stepping back in history.
	 */
	private boolean isError;
	private ShareSuccesReceiver mShareSuccesReceiver = null;
	/**
	 * Broadcasting this action triggers the same server report as an in-app share completion.
	 */
	public static String Receiver_ShareSucces="com.dorraria.ykcs.ShareSucces";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window for the keyboard so page inputs stay visible, and keeps the keyboard
		// hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Receiver_ShareSucces);
		mShareSuccesReceiver   =  new ShareSuccesReceiver();
		// Paired with the unregister in onDestroy, so share broadcasts are handled only while this
		// activity exists.
		registerReceiver(mShareSuccesReceiver,myIntentFilter);  
	}
	
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		 if (mShareSuccesReceiver  != null) {
			 unregisterReceiver(mShareSuccesReceiver);  
		 }
	}

	 
	 
	 /**
	  * The flag stops onReceivedTitle from replacing this title with the page's own; tvTitle is
	  * bound in setContentView, so call this afterwards.
	  */
	 public void setCustomerTitle(int titleId){
    	customertitle=true;
 	    tvTitle.setText(titleId);
    }
    /**
     * Stores the home address that reflush reloads and that link routing compares hosts against.
     */
    public void LoadUrl(String  baseUrl){
    	url=baseUrl;
    	contentWebView.loadUrl(baseUrl);
    }
	@SuppressLint("SetJavaScriptEnabled") @Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID); 
		closeBtn = (Button) findViewById(R.id.titlebar_close_btn);
		shareBtn = (ImageView) findViewById(R.id.titlebar_right_btn);
		shareBtn.setImageResource(R.drawable.share_top);
		contentWebView=(WebView)findViewById(R.id.common_webView); 
		mRelyLoad=(RelativeLayout)findViewById(R.id.rrly_load);
		tvTitle=(TextView)findViewById(R.id.titlebar_title_tv);
        closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});
        findViewById(R.id.titlebar_left_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // After going back, the close button lets the user leave without stepping through
				 // the rest of the history.
				 if (contentWebView.canGoBack() && !isError) {
					 contentWebView.goBack(); 
					 closeBtn.setVisibility(View.VISIBLE);
				 }else {
					 finish(); 
				 }
			} 
		});
        
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach reflush and loginFunction through a global object named "adf"; only
        // methods annotated with JavascriptInterface are callable.
        contentWebView.addJavascriptInterface(this, "adf");
        contentWebView.setWebViewClient(new WebViewClient() { 
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link to another site than the page's opens in the browser, away from the bridge.
				String host = Uri.parse(url).getHost();
				// Hosts are compared case-insensitively, so a link differing only in letter case
				// stays in the WebView; if either host is null, the WebView loads the link itself.
				if (host != null && BaseWebViewActivity.this.url != null
						&& !host.equalsIgnoreCase(Uri.parse(BaseWebViewActivity.this.url).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					// Returning true tells the WebView the load is handled, so it stays on the
					// current page.
					return true;
				}
				return false;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);  
				mRelyLoad.setVisibility(View.GONE);
				currentTime = System.currentTimeMillis() - currentTime;
				LogUitl.d(BaseWebViewActivity.this.getClass().getSimpleName(), "onPageFinished 花费时间->"+currentTime);
			} 
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				currentTime = System.currentTimeMillis();
				LogUitl.d(BaseWebViewActivity.this.getClass().getSimpleName(), "onPageStarted 请求发送->"+currentTime);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl); 
				// Swaps the failed page for a bundled error page; isError then disables history
				// navigation.
				view.loadUrl("file:///android_asset/pageerror.html");
				isError = true;
			} 
		});
        contentWebView.setWebChromeClient(new WebChromeClient(){
        	@Override
        	public void onReceivedTitle(WebView view, String title) {
        		super.onReceivedTitle(view, title);
        		if (!customertitle) {
        			tvTitle.setText(title);
				}
        		
        	}
        }); 
	}
    /**
     * Shows the share button and builds the handler to which Utils.showShare reports the result.
     */
    public void openShareFunction(final Activity context,final String shareInfo,final String shareUrl,final String pirurl){
    	shareBtn.setVisibility(View.VISIBLE);
    	shareBtn.setOnClickListener(new View.OnClickListener() {
    		
            @Override
            public void onClick(View v) {  
            	Utils.showShare(context,true, null,shareInfo,shareUrl,shareHander,pirurl); 
            } 
        });
    	 	// Assigned after the listener is set, but the click code reads the field only when
    	 	// tapped, so it passes this handler.
    	 	shareHander = new Handler() { 
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case Utils.SHARE_CANCEL:
					showToastShort(R.string.share_canceled);
					break;
				// A response whose "ret" is 0 counts as success and any other value as failure. No
				// response at all counts as success. JSON that fails to parse, or lacks "ret",
				// shows no toast. ShareSuccesAction runs in every one of these cases.
				case Utils.SHARE_COMPLETE:
					String response = msg.getData().getString("response");
		    		if(response != null){
		    			try {
		    				JSONObject obj = new JSONObject(response);
		    				int ret =  obj.getInt("ret");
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
	    			ShareSuccesAction();
					break;
				case Utils.SHARE_ERROR:
					showToastShort(R.string.share_failed);
					break;		
				default:
					break;
				} 
			}
		};
    }
    public  Handler shareHander=null;
	class ShareSuccesReceiver   extends BroadcastReceiver {  
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	            if (intent.getAction().equalsIgnoreCase(Receiver_ShareSucces)) {  
	            	 ShareSuccesAction();
	            }   
	        }  
	}
    /**
     * Adds shareType to the stored parameters and posts them; does nothing when mShareParms is
     * null or only whitespace. E.g. {"id":5} is sent as {"id":5,"shareType":…}.
     */
    private void  ShareSuccesAction(){
	   	 if (mShareParms!=null&&mShareParms.trim().length()>0) {
	   		 com.alibaba.fastjson.JSONObject nJS=com.alibaba.fastjson.JSONObject.parseObject(mShareParms);
	   		 nJS.put("shareType", Utils.SHARETYPE);
			 new ShareSuccesTask().execute(nJS.toJSONString());
		  }
	}
	/**
	 * Runs the share report off the main thread and shows its outcome in onPostExecute.
	 */
	class ShareSuccesTask extends AsyncTask<String,String,Boolean>{
		
		private  ShareSuccesOut mShareSuccesOut;
		@Override
		protected void onPreExecute() { 
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			mShareSuccesOut = HttpCore.post(  Conf.GetUrLPath(Conf.Url.HTTPURL_SHARESUCCCES), params[0], ShareSuccesOut.class,BaseWebViewActivity.this);
			
			// A null reply is reported as a network error in onPostExecute.
			if(mShareSuccesOut == null) return  false;
				
			return true;
		} 
		
		@Override
		protected void onPostExecute(Boolean result) { 
			if(result) { 
				// A result of "1" means the server accepted the share. The reward dialog appears
				// only for translator or bound third-party users with a positive amount; e.g. 5
				// gives sharesucces_1 + "5" + sharesucces_2.
				if ("1".equalsIgnoreCase(mShareSuccesOut.result)) {
					int nAddtreasuer=Integer.parseInt(mShareSuccesOut.data.addtreasuer);
					if ((getUserType() == UserType.TRANSLATOR||getUserType() == UserType.BIND_3P)
                            &&(nAddtreasuer>0)) {
						String msg=getString(R.string.sharesucces_1)+nAddtreasuer+getString(R.string.sharesucces_2); 
						android.app.Dialog alert =PSAlertView.showAlertView(BaseWebViewActivity.this, getString(R.string.scan_dialog_tip), msg, getString(R.string.titlebar_close), null, null, null, true);
			            alert.show();
					} 			
				}else {
					// Any other result shows the server's error code.
					ErrorToast.showMsg(BaseWebViewActivity.this, mShareSuccesOut.errcode); 
				} 
			}else {
				showToastShort(R.string.net_error);
			} 
		}
	}
	// 登录或绑定返回后重新加载页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Rebuilds the address that loginFunction stored, using the user type as it is after
			// login, so the page reflects the new session.
			if (requestCode == TO_LOGIN||requestCode == TO_REGSTERBIND) {
				String detailUrl = HttpCore.addHead(WordUtils.getURLPath(loginReturnUrl, getUserType(),BaseWebViewActivity.this),BaseWebViewActivity.this);
				contentWebView.loadUrl(detailUrl);
			}
			// 这里是为了分享到新浪微博的回调
			if(application.mSsoHandler != null){
				this.application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	    	}  
		} 
	}
	
	@JavascriptInterface
	public void reflush(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				contentWebView.loadUrl(url);
			}
		});
	}
	public String loginReturnUrl;
	@JavascriptInterface
	public void loginFunction(String url){
		// Stored for onActivityResult, which reloads this address once login or binding succeeds.
		loginReturnUrl = url;
		loginFunction(url, this); 
	} 
	public void loginFunction(final String url,final Activity activity){ 
		   runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserType useType = getUserType();
				// Customers go to login and unbound third-party users go to binding; any other
				// user type gets no screen.
				if (useType == UserType.CUSTOMER) {
					Intent intent = new Intent(activity, LoginActivity.class);
	    			startActivityForResult(intent, TO_LOGIN);
				}else if(useType == UserType.UNBIND_3P){
					Intent intent = new Intent(activity, RegisterBindActivity.class);
	    			startActivityForResult(intent, TO_REGSTERBIND);
				}
			}
		});
	}  
}
