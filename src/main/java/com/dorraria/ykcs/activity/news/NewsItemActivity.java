/*
 * Shows one news item: on creation it reads the item id, share text and share link from the
 * launching Intent, then a background task posts the id to the news-detail endpoint, puts the
 * returned title in the title bar and loads the item's detail page into the WebView. A progress
 * dialog opened before the request is dismissed when the reply arrives and again when the page
 * finishes loading. The share button passes the stored share text and link, plus this activity's
 * handler, to the share helper; the handler turns the result messages into toasts. SSO results
 * arriving through onActivityResult are passed on to the application's handler.
 */
package com.dorraria.ykcs.activity.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.IndustryItemOut;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItemActivity extends BaseActivity{	
	private ImageButton btnBack;
	private TextView tvTitle;
	private WebView wvContent;
	private ImageButton nIbShare;
	
	/**
	 * Item id from the Intent extra "id"; it is the only request parameter the load task sends,
	 * and it is null if the extra is absent.
	 */
	private String id;
	/**
	 * Share text and link are kept as received and only read when the share button is clicked.
	 */
	private String shareInfo;
	private String shareUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newsitem);
		btnBack=(ImageButton) findViewById(R.id.titlebar_left_btn);
		tvTitle=(TextView) findViewById(R.id.titlebar_title_tv);
		wvContent=(WebView) findViewById(R.id.newsitem_webView);
		
		id=getIntent().getStringExtra("id");
		shareInfo = getIntent().getStringExtra("shareInfo");
		shareUrl = getIntent().getStringExtra("shareUrl");
		
		btnBack.setOnClickListener(clickListener);
		
		nIbShare = (ImageButton)this.findViewById(R.id.newsitem_share);
		nIbShare.setOnClickListener(clickListener);
		
		// The load starts on every creation, so a recreated activity fetches the item again.
		new LoadNewsItemTask().execute(id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// forward the result to the SSO login handler
		if(application.mSsoHandler != null){
			application.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * One listener serves both buttons, dispatched by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.titlebar_left_btn:
				finish();
				break;
			case R.id.newsitem_share:
				// The handler receives the share outcome later as a message whose what code
				// selects the toast.
				Utils.showShare(NewsItemActivity.this, true, null, shareInfo, shareUrl, handler);
				break;
			}
		}
	};
	
	// share results: 3001 canceled, 4001 failed, 5001 completed
	public Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
			switch (msg.what)
            {
            case Utils.SHARE_CANCEL:
            {
                showToastShort(R.string.share_canceled);
                break;
            }
            case Utils.SHARE_ERROR:
            {
                showToastShort(R.string.share_failed);
                break;
            }
            case Utils.SHARE_COMPLETE:
            {
            	// A "response" JSON whose ret is 0 counts as success and any other ret as failure;
            	// an unparseable response or no response at all still shows the completed toast.
            	Bundle bundle = msg.getData();
	    		String response  = bundle.getString("response"); 
	    		
	    		if (response != null){  
	    			try {  
	    				JSONObject jsonObject  = new JSONObject(response);  
	    				int ret = (Integer) jsonObject.getInt("ret");
	    				if(ret == 0){
	    					showToastShort(R.string.share_completed);
	    				}else{
	    					showToastShort(R.string.share_failed);
	    				}
	    			} catch (JSONException e) {  
	    				e.printStackTrace();  
	    				showToastShort(R.string.share_completed);
	    			}  
	    		}else{  
	    			showToastShort(R.string.share_completed);
	    		}
            	break;
            }
            }
        }
    };
	
	/**
	 * Fetches the item off the main thread; the parsed reply is kept in a field so that
	 * onPostExecute, which runs on the main thread, can update the views.
	 */
	class LoadNewsItemTask extends AsyncTask<String, String, Boolean> {
		private IndustryItemOut industryItemOut;
		
		@Override
		protected void onPreExecute() {
			DialogUtils.create(NewsItemActivity.this);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Map<String,String> param=new HashMap<String,String>();
			param.put("id", params[0]);
			industryItemOut=HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_NEWSDETAIL),
					JSON.toJSONString(param),IndustryItemOut.class,NewsItemActivity.this);
			// The return value is not consulted; success is judged in onPostExecute from the reply
			// itself.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			DialogUtils.dismiss();
			
			// Only a non-null reply whose result equals "1", ignoring case, is shown; anything
			// else gives a network-error toast.
			if(industryItemOut!=null&&"1".equalsIgnoreCase(industryItemOut.result)){
				tvTitle.setText(industryItemOut.data.getTitle());
				
				// The page address is the detail-by-id base path with the item id appended
				// directly, so base path P and id 42 give P42 with no separator added.
				String newsUrl=new StringBuilder()
						.append(Conf.GetUrLPath(Conf.Url.HTTPURL_NEWSDETAILBYID))
						.append(industryItemOut.data.getId()).toString();
				
				WebSettings webSettings=wvContent.getSettings();  
	            webSettings.setJavaScriptEnabled(true);  
	            webSettings.setBuiltInZoomControls(true);  
	    
	            // The client is set before loadUrl so that onPageFinished dismisses the dialog
	            // once the page has loaded.
	            wvContent.setWebViewClient(new WebViewClient(){  
	            	@Override
	            	public void onPageFinished(WebView view, String url) {
	            		super.onPageFinished(view, url);
	            		DialogUtils.dismiss();
	            	}
	            });  
	            
	            wvContent.loadUrl(newsUrl);
			}else
				showToastShort(R.string.net_error);
		}
	}
}
