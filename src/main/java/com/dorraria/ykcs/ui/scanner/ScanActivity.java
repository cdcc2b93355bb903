/*
 * Scans QR codes with a Scandit barcode picker and uses the scanned text as a session id for a
 * two-step login. On a scan, didScanBarcode stops the camera, stores the barcode in
 * application.sessionId and runs ScanerTask. ScanerTask gets a token for the stored user name,
 * then sends the user name, token and session id. If that reports success, a dialog asks the user
 * to confirm, and confirming runs WebLoginTask. WebLoginTask sends the DES-encoded stored password
 * with the same token and session id, and on success offers to close the screen. A failed check,
 * or cancelling either dialog, restarts scanning.
 */
package com.dorraria.ykcs.ui.scanner;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirasense.scanditsdk.ScanditSDKBarcodePicker;
import com.mirasense.scanditsdk.interfaces.ScanditSDKListener;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.BaseScanInfoOut;
import com.dorraria.ykcs.http.apibean.LoginScanInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DES;
import com.dorraria.ykcs.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScanActivity extends BaseActivity implements ScanditSDKListener
{
	//Enter your Scandit SDK App key here.
    public static final String sScanditSdkAppKey = "YOUR_SCANDIT_APP_KEY";
    /**
     * Created in initializeAndStartBarcodeScanning; the back, pause, resume and dialog handlers
     * stop and restart the camera through it.
     */
    private ScanditSDKBarcodePicker mBarcodePicker;
    /**
     * Used as the DES key when WebLoginTask encodes the stored password.
     */
    public static final String key = "CHANGEME";
    /**
     * Set by ScanerTask from the token reply and read again by WebLoginTask, so WebLoginTask
     * depends on a ScanerTask having succeeded first.
     */
    public String token;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan);
		((TextView)findViewById(R.id.titlebar_title_tv)).setText(R.string.scan_title);
		// The title-bar back button stops the camera before closing the screen.
		findViewById(R.id.titlebar_left_btn).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (mBarcodePicker != null) 
				{
                    mBarcodePicker.stopScanning();
                }
				ScanActivity.this.finish();
			}
		});
		initializeAndStartBarcodeScanning();
	}
    
    @Override
    public void onBackPressed()
    {
    	// Back stops the camera first and then finishes the activity.
    	if (mBarcodePicker != null) 
		{
            mBarcodePicker.stopScanning();
        }
    	finish();
    }
    
    @Override
    protected void onPause()
    {
    	// Stops scanning while the activity is paused; onResume starts it again.
    	if (mBarcodePicker != null) 
        {
            mBarcodePicker.stopScanning();
        }
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	if (mBarcodePicker != null) 
        {
            mBarcodePicker.startScanning();
        }
        super.onResume();
    }
    
    /**
     * Initialize and start the barcode recognition.
     */
    public void initializeAndStartBarcodeScanning() 
    {
    	mBarcodePicker = new ScanditSDKBarcodePicker(this, sScanditSdkAppKey, 0);
    	    	
    	// Register for scan events.
    	mBarcodePicker.getOverlayView().addListener(this);
    	
    	// Only QR codes are recognized.
        mBarcodePicker.setEan13AndUpc12Enabled(false);
        mBarcodePicker.setEan8Enabled(false);
        mBarcodePicker.setUpceEnabled(false);
        mBarcodePicker.setCode39Enabled(false);
        mBarcodePicker.setCode128Enabled(false);
        mBarcodePicker.setItfEnabled(false);
        mBarcodePicker.setMsiPlesseyEnabled(false);
        mBarcodePicker.setQrEnabled(true);

    	// Viewfinder size relative to the preview.
    	mBarcodePicker.getOverlayView().setViewfinderDimension(0.7f, 0.3f);
    	
    	// The picker fills the scan_rootView layout and is centred vertically in it.
    	RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	rParams.addRule(RelativeLayout.CENTER_VERTICAL);
   		RelativeLayout scanRootView = (RelativeLayout)findViewById(R.id.scan_rootView);
		scanRootView.addView(mBarcodePicker, rParams);
    	
     	mBarcodePicker.startScanning();
    }
    
    /**
     * Stops scanning and checks the scanned session id with the server.
     */
	public void didScanBarcode(String barcode, String symbology) 
	{
		// Stops the camera so no further scans fire while the server check runs.
		if (mBarcodePicker != null) {
            mBarcodePicker.stopScanning();
        }
		// The barcode text becomes the session id that both tasks send.
		application.sessionId = barcode;
		new ScanerTask().execute("");
	}

	/**
	 * Left empty: manual-entry and cancel events from the overlay do nothing on this screen.
	 */
	public void didManualSearch(String entry) {
	}
	
	public void didCancel() {
	}
	
	class ScanerTask extends AsyncTask<String, String, Boolean>
	{
		BaseScanInfoOut loginScanInfoOut;
		
		@Override
		protected void onPreExecute()
		{
			DialogUtils.create(ScanActivity.this);
		}
		
		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				// The user name is URL-encoded once and used in both requests.
				String anEncode = URLEncoder.encode(SPManage.getUserName(ScanActivity.this), "UTF-8");
				String aUrl = Conf.Url.HTTPURL_MOBILELOGIN_URL+"?loginName="+anEncode;
				LoginScanInfoOut tokenOut = HttpCore.get(aUrl, LoginScanInfoOut.class);
				// Step one fails when there is no token reply or its result is not "success" (case
				// ignored). The task then returns false and loginScanInfoOut stays null.
				if(tokenOut==null||!"success".equalsIgnoreCase(tokenOut.result))
				{
					return false;
				}
				token = tokenOut.token;
				
				aUrl = Conf.Url.HTTPURL_SCANER_URL + "?loginName=" + anEncode +
						"&token=" + URLEncoder.encode(token, "UTF-8") +
						"&sessionId=" + URLEncoder.encode(application.sessionId, "UTF-8");
				// The reply is checked only in onPostExecute. A null reply here still returns
				// true.
				loginScanInfoOut = HttpCore.get(aUrl, LoginScanInfoOut.class);												 	
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			DialogUtils.dismiss();
			if(!result)
			{
				showToastShort(R.string.net_error);
			}
			// A successful check opens the confirm dialog. Anything else restarts scanning,
			// including a failed token step, which also shows the net_error toast above.
			if(loginScanInfoOut!=null&&"success".equalsIgnoreCase(loginScanInfoOut.result))
			{
				final Dialog dialog = new Dialog(ScanActivity.this, R.style.myDialogTheme);  
                // The dialog cannot be cancelled, so the user must press one of its two buttons.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.scan_success_dialog);
                Button loginIS = (Button)dialog.findViewById(R.id.scan_login_is);
                Button cancel = (Button)dialog.findViewById(R.id.scan_cancel);
                cancel.setOnClickListener(new View.OnClickListener()
                {
					
					@Override
					public void onClick(View v)
					{
						if (mBarcodePicker != null)
						{
		                    mBarcodePicker.startScanning();
		                }                        
						dialog.dismiss();  
					}
				});
                loginIS.setOnClickListener(new View.OnClickListener()
				{							
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							new WebLoginTask().execute("");
				        	mBarcodePicker.stopScanning();	
						}
				});
                dialog.show();
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // The dialog is made 80% as wide as the display after it is shown; for example, a
                // 1080-pixel-wide display gives 864.
                lp.width = (int)(display.getWidth() * 0.8);
                dialog.getWindow().setAttributes(lp);							
			}
			else
			{
				mBarcodePicker.startScanning();
			}
		}
		
	}
	
	class WebLoginTask extends AsyncTask<String, String, Boolean>
	{
		BaseScanInfoOut loginScanInfoOut;
		
		@Override
		protected void onPreExecute()
		{
			DialogUtils.create(ScanActivity.this);
		}
		
		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				// The stored password is DES-encoded with key, and the result is URL-encoded again
				// when it is put in the query string.
				String anEncode = DES.encryptDES(SPManage.getPassWord(ScanActivity.this), key);
				String anEncode2 = URLEncoder.encode(SPManage.getUserName(ScanActivity.this), "UTF-8");
				String anEncode3 = URLEncoder.encode(application.sessionId, "UTF-8");
				String aUrl = Conf.Url.HTTPURL_WEBLOGIN_URL + "?loginName=" + anEncode2 +
						 "&pwd=" + URLEncoder.encode(anEncode, "UTF-8") +
						 "&token=" + URLEncoder.encode(token, "UTF-8") +
						 "&sessionId=" + anEncode3;
                loginScanInfoOut = HttpCore.get(aUrl, LoginScanInfoOut.class);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Always returns true. An exception leaves loginScanInfoOut null, so onPostExecute
			// restarts scanning and shows no toast.
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			DialogUtils.dismiss();
			// On success, the user can either close the scan screen or cancel and scan again. Any
			// other reply restarts scanning.
			if(loginScanInfoOut!=null&&"success".equalsIgnoreCase(loginScanInfoOut.result))
			{
				final Dialog dialog = new Dialog(ScanActivity.this, R.style.myDialogTheme);  
		        dialog.setCancelable(false);
		        dialog.setContentView(R.layout.scan_login_dialog);
		        Button goHome = (Button)dialog.findViewById(R.id.scan_go_home);
		        Button cancel = (Button)dialog.findViewById(R.id.scan_login_cancel);              
		        cancel.setOnClickListener(new View.OnClickListener()
		        {
					
					@Override
					public void onClick(View v) 
					{
						if (mBarcodePicker != null)
						{
		                    mBarcodePicker.startScanning();
		                }
						dialog.dismiss();					
					}
				});
		        goHome.setOnClickListener(new View.OnClickListener()
				{
						
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							finish();
						}
				});
		        dialog.show();
		        WindowManager windowManager = getWindowManager();
		        Display display = windowManager.getDefaultDisplay();
		        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		        lp.width = (int)(display.getWidth() * 0.8);
		        dialog.getWindow().setAttributes(lp);            		        
			}
			else
			{
				mBarcodePicker.startScanning();
			}
		}
		
	}
}
