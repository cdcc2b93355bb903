/*
 * Runs a screen where a user types a note and attaches images, then packs them into a zip and
 * posts it to the server. Up to three image paths feed a send: two handed in by the launching
 * intent and one taken with the camera or picked from the gallery, which is shown as a preview.
 * Sending first routes by user type, sometimes through a login or bind screen whose OK result
 * resumes the upload. A worker thread then rotates and shrinks each file, zips them and posts a
 * multipart request. The worker leaves the response in the shared result field and signals the
 * handler, which on success closes the record screens and opens the next one.
 */
package com.dorraria.ykcs.activity.mystory;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.http.impl.LoginHttpImpl;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.activity.RegisterBindActivity;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.utils.CopyFile;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.FormFile;
import com.dorraria.ykcs.utils.ValidateUtils;
import com.dorraria.ykcs.utils.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the extras position, intent, metting_path0, metting_path1, title, hail, rostrum and
 * istype; a missing one leaves its field null, or 0 and false for the int and boolean.
 */
public class WriteTranRecordActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton mback;
	private ImageButton mgetpictrue;
	private TextView location;
	private ImageView mpictrue;
	/**
	 * Preview of the third image; it is recycled before a new one replaces it and when the delete
	 * button clears it.
	 */
	Bitmap bitmap;
	private EditText maduience;
	/**
	 * imagepath0, imagepath1, title0 and title1 come from the launching intent; imagepath2 is the
	 * picked or captured image, and title2 is the text typed on this screen.
	 */
	String imagepath1;
	String imagepath0;
	String title0;
	String title1;
	String imagepath2;// 图片
	String title2;
	private ImageButton mconnect;
	SharedPreferences.Editor editor;
	SharedPreferences mSharedPreferences;
	String userid;
	DialogUtils mDialogUtils;
	TextView mTvTitle;

	/**
	 * Written again on each send under a fixed name, so a new send replaces the previous archive;
	 * the server also receives this name as the file part's name.
	 */
	private File imagefile = new File(
			Environment.getExternalStorageDirectory() + "/ASoohue/CameraCache/"
					+ "metting_image" + "01" + ".zip");
	/**
	 * Sent as the type value in the upload info.
	 */
	private String metting = "01";
	private String notetype = "1";
	private final String USERID = "userid";
	private final String LOGIN = "login";
	String TAG = "AduienceActivity";
	ZipUtils mZipUtils;
	/**
	 * Rebuilt on every send in onClick, then read by the worker thread and by
	 * createInfo_JSONObject.
	 */
	ArrayList<String> mlist = new ArrayList<String>();
	ArrayList<File> filelist = new ArrayList<File>();
	/**
	 * Written by uploadZip2 on the worker thread and read by the handler after the worker posts;
	 * null stands for any failure.
	 */
	String result, address;
	String FileName;
	/**
	 * Dialog id from the launching intent; null or empty selects a new-record upload, otherwise an
	 * add to that dialog.
	 */
	String addposition;
	ImageButton del;
	private final String KEY_ADDRESS = "address_key";
	private  Context mContext;
	/**
	 * Read from the "intent" extra and passed on as "position" to ItemRecordActivity after a
	 * successful send.
	 */
	int index ;
	boolean isintent = false;
	/**
	 * 拍照
	 */
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * 照片
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Holds the camera output and the copy of a gallery pick; doTakePhoto creates it when it is
	 * missing.
	 */
	private static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory()
			+ "/ASoohue/CameraCache");
	private File mCurrentPhotoFile;
	 String title;

	/**
	 * Built in a field initializer, so it is bound to the looper of the thread that constructs the
	 * activity, the main thread; the worker posts an empty message here so that dismissing the
	 * dialog and touching views run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.dismiss();
			mconnect.setEnabled(true);
			// A null result covers a failed zip, a non-200 status and a network exception alike.
			if (result == null) {
				Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject object = new JSONObject(result);
				String errcode = object.optString("result");
				// On result "1" the activity adds itself to the shared list before the loop, so
				// the loop finishes this screen along with every other record screen in the list.
				if (errcode.equals("1")) {
					intentrecord();
					for(int i=0;i<ValidateUtils.RecordactivityList.size();i++){
						if(ValidateUtils.RecordactivityList.get(i)!=null){
							ValidateUtils.RecordactivityList.get(i).finish();
						}
					}
					MyApplication application =MyApplication.getInstance();
					// A follow-up screen opens only when isToNote is set: RecordListActivity if
					// isRecord is set, otherwise ItemRecordActivity with the dialog id, the index
					// and the title.
					if(application.isToNote){
						Intent intent =new Intent();
						if(application.isRecord){
							intent.setClass(mContext, RecordListActivity.class);
						} else{
							intent.putExtra("id", addposition);
							intent.putExtra("position", index);
							intent.putExtra("title", title);
							intent.setClass(mContext, ItemRecordActivity.class);
						}
						// If an instance of the target is already in the task, CLEAR_TOP brings it
						// to the top and closes the screens above it instead of stacking a second
						// copy.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					// Any other value, including the empty string optString gives for a missing
					// key, only shows a parse error; the screen stays open with the send button
					// enabled again.
					errcode = object.optString("errcode");
					Toast.makeText(WriteTranRecordActivity.this,
							R.string.parse_error, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aduienceactivity);
		mContext = this;
		mSharedPreferences = mContext.getSharedPreferences(LOGIN,Context.MODE_PRIVATE);// 创建对象
		editor = mSharedPreferences.edit();
		userid = mSharedPreferences.getString(USERID, "");
		location = (TextView) findViewById(R.id.location);
		// The label shows ValidateUtils.locaddress, which is also the address sent in the upload
		// info; the address read from preferences just below is a separate value.
		location.setText(ValidateUtils.locaddress);
		address = mSharedPreferences.getString(KEY_ADDRESS, "");
		mZipUtils = new ZipUtils();
		mTvTitle = (TextView) findViewById(R.id.title_three);
		mTvTitle.setText(R.string.record_newmsg);
		mgetpictrue = (ImageButton) findViewById(R.id.getpictrue);
		mback = (ImageButton) findViewById(R.id.back);
		mpictrue = (ImageView) findViewById(R.id.pictrue);
		mgetpictrue.setOnClickListener(this);
		mback.setOnClickListener(this);
		mpictrue.setOnClickListener(this);
		maduience = (EditText) findViewById(R.id.aduience);
		mconnect = (ImageButton) findViewById(R.id.more);
		mconnect.setOnClickListener(this);
		del=(ImageButton)findViewById(R.id.del);
		del.setOnClickListener(this);
		
		Intent ntent = getIntent();
		addposition = ntent.getStringExtra("position");
		index = getIntent().getIntExtra("intent", 0);
		imagepath0 = ntent.getStringExtra("metting_path0");
		imagepath1 = ntent.getStringExtra("metting_path1");
		title = ntent.getStringExtra("title");
		title0 = ntent.getStringExtra("hail");
		title1 = ntent.getStringExtra("rostrum");

		mDialogUtils = new DialogUtils(mContext);

		maduience.setText(R.string.hint_tran);
		Log.d("tag", TAG+"-----------------" + addposition);

		// The string is placed in the box as content, not as a hint, and onClick reads the box on
		// every click, so an untouched box sends this text as content3.
		boolean nistype = getIntent().getBooleanExtra("istype", false);
		if (nistype) {
			maduience.setText(R.string.hint_tran);
		} else {
			maduience.setText(R.string.hint_aduience);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	 
	public void intentrecord(){
		ValidateUtils.RecordactivityList.add(this);
		
	}

	@Override
	public void onClick(View v) {
		// Refreshed before the switch on every click, whichever button was pressed, so the worker
		// sees the text as of the last click.
		title2 = maduience.getText().toString();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.more:
			// Texts over 400 characters stop here with a toast; the button has not been disabled
			// yet, so the user can edit and retry.
			if (title2.length() > 400) {
				Toast.makeText(mContext, R.string.title_long, Toast.LENGTH_SHORT).show();
				return;
			}
			// Disabling blocks a second send while one is pending; the handler, or a cancelled
			// login or bind result, turns it back on.
			mconnect.setEnabled(false);
			mlist.clear();
			filelist.clear();
			// Paths keep the order first intent image, second intent image, picked image, skipping
			// nulls; with only imagepath1 and imagepath2 set, filelist holds those two files in
			// that order.
			if (imagepath0 != null) {
				mlist.add(imagepath0);
			}
			if (imagepath1 != null) {
				mlist.add(imagepath1);
			}
			if (imagepath2 != null) {
				mlist.add(imagepath2);
			}
			for (int i = 0; i < mlist.size(); i++) {
				File f = new File(mlist.get(i));
				filelist.add(f);
			}
			// Customers log in first and unbound third-party users bind first; both return through
			// onActivityResult, which starts saveThread on RESULT_OK. Translators and bound
			// third-party users upload at once.
			UserType useType = getUserType();
			if(useType == UserType.CUSTOMER) {
				Intent loginintent = new Intent(this, LoginActivity.class);
        		startActivityForResult(loginintent, TO_LOGIN);
			} else if(useType == UserType.TRANSLATOR) {
				saveThread();
			} else if(useType == UserType.UNBIND_3P) {
				Intent loginintent = new Intent(this, RegisterBindActivity.class);
				startActivityForResult(loginintent, TO_REGSTERBIND);
			} else if(useType == UserType.BIND_3P) {
				saveThread();
			}
			break;
		case R.id.pictrue:
			doPickPhotoAction();
			break;
		case R.id.del:
			// Delete acts only while a preview exists; clearing imagepath2 drops the third image
			// from the next send, and the copied file stays on disk.
			if(bitmap!=null){
				bitmap.recycle();
				bitmap=null;
				imagepath2=null;
				mpictrue.setImageBitmap(null);
				mpictrue.setVisibility(View.GONE);
				mgetpictrue.setVisibility(View.VISIBLE);
				del.setVisibility(View.GONE);
			}
			break;
		case R.id.getpictrue:
			doPickPhotoAction();
			break;
		}
	}

	
	public void saveThread() {
		// The progress dialog shown here is dismissed by the handler when the worker reports back.
		DialogUtils.create(WriteTranRecordActivity.this);
		new Thread() {
			public void run() {
				System.out.println("filelist = " + filelist.size());
				for (int i = 0; i < filelist.size(); i++) {
					// Each file has its own try, so a failed read, decode or write leaves that
					// file as far as it got and moves on to the next; the file is still zipped.
					try {
						int angleInt = 0;
						angle = 0;
						ExifInterface exifInterface = new ExifInterface(filelist
								.get(i).getAbsolutePath());
						angleInt = exifInterface.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_UNDEFINED);
						System.out.println("angleInt = " + angleInt);
						switch (angleInt) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							angle = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							angle = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							angle = 270;
							break;
						default:
							break;
						}
						// ORIENTATION_UNDEFINED is 0, so any other tag value, including normal,
						// goes through rotation. Values without a case leave the shared angle
						// field at 0, as it is reset for each file.
						if (angleInt != 0) {
							System.out.println(String.valueOf(angle));
							Bitmap b = getRotateBitmap(BitmapFactory
									.decodeFile(filelist.get(i)
											.getAbsolutePath()), angle);
							// The rotated image overwrites the same file as a quality 30 JPEG, so
							// later steps see the turned size: a 4000 by 3000 photo tagged
							// ROTATE_90 becomes 3000 by 4000.
							saveBitmap2file(b, filelist.get(i));
						}
						// 图片太大
						if ((new File(filelist.get(i).getAbsolutePath()))
								.length() > 100 * 1024) {
							Bitmap bb = BitmapFactory.decodeFile(filelist
									.get(i).getAbsolutePath());
							bb = comp(bb);
							saveBitmap2file(bb, filelist.get(i));
						}
					} catch (Exception e) {

					}
				}
				try {
					// Every file in the list goes into the one zip; if zipping fails, the handler
					// gets a null result and shows the network error.
					ZipUtils.zipFiles(filelist, imagefile);
				} catch (IOException e) {
					e.printStackTrace();
					result = null;
					handler.sendEmptyMessage(0);
					return;
				}
				// No dialog id sends a new record, with its title, to the upload URL; a dialog id
				// adds to an existing record at the add URL, with dialogId in the info.
				if (addposition == null || addposition.length() <= 0) {
					Log.d("tag", TAG+"----------------------UP----");
						uploadZip2(
								true,
								imagefile,
								Conf.GetUrLPath(Conf.Url.HTTPURL_UPLOADFILE));
				} else {
					try {
						uploadZip2(
								false,
								imagefile,
								Conf.GetUrLPath(Conf.Url.HTTPURL_UPLOADADDFILE));
						Log.d("tag", TAG+"----------------------ADD----");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Reached after either upload; the handler reads the outcome from result, not from
				// the return value.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Written only by saveThread's worker; onActivityResult and getRotateBitmap use their own
	 * local angle.
	 */
	int angle = 0;
	/**
	 * Rotates about the origin with filtering; createBitmap sizes the output to hold the turned
	 * image, so 90 and 270 swap width and height. The input bitmap is not recycled here.
	 */
	private Bitmap getRotateBitmap(Bitmap bitmap, int angle) {
		Matrix m = new Matrix();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		m.setRotate(angle);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
		return bitmap;
	}
	/**
	 * 保存在本地
	 */
	public static String saveBitmap2file(Bitmap bmp, File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The given File is the target itself: its contents are replaced by bmp encoded as JPEG,
		// and its path is returned.
		String HeadPortaitPath = dir.getAbsolutePath();
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		// Every rotation or shrink in saveThread passes through here, so each pass recompresses
		// the image at this quality.
		int quality = 30;
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(HeadPortaitPath);
			bmp.compress(format, quality, stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The path is returned in both cases; a failed open is only printed.
		return HeadPortaitPath;
	}

	
	/**
	 * 创建选择图片的对话框
	 */
	private void doPickPhotoAction() {
		// Item 0 is the camera and item 1 the gallery; tapping either one closes the dialog before
		// acting.
		Context dialogContext = new ContextThemeWrapper(mContext,
				android.R.style.Theme_Light);
		String cancel = getResources().getString(R.string.cancel);
		String[] choices;
		choices = new String[2];
		choices[0] = getString(R.string.take_photo); // 拍照
		choices[1] = getString(R.string.pick_photo); // 从相册中选择
		final ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);

		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle(R.string.attachToContact);
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0: {
							String status = Environment
									.getExternalStorageState();
							// The camera writes its output to external storage, so without mounted
							// storage only a toast is shown.
							if (status.equals(Environment.MEDIA_MOUNTED)) {
								doTakePhoto();
							} else {
								Toast.makeText(mContext,
										R.string.no_sdcard, Toast.LENGTH_LONG)
										.show();
							}
							break;
						}
						case 1: {
							doPickPhotoFromGallery();
							break;
						}
						}
					}
				});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	protected void doTakePhoto() {
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
		}
		// Every shot uses the fixed name 03.jpg, the same file a gallery pick is copied to, so the
		// newest image replaces the previous one.
		FileName = "03.jpg";

		mCurrentPhotoFile = new File(PHOTO_DIR,
				FileName);

		// With EXTRA_OUTPUT the camera app saves the full image to this file instead of returning
		// a small thumbnail in the result.
		final Intent intent = getTakePickIntent(mCurrentPhotoFile);
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	protected void doPickPhotoFromGallery() {
		try {
			final Intent intent = getPhotoPickIntent();
			// A device with no app for image content throws ActivityNotFoundException, which is
			// swallowed, so the tap does nothing.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {

		}
	}

	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results act; a cancelled camera or gallery leaves the current preview as it is.
		if (resultCode == RESULT_OK) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 3000 by 4000 preview
			// takes about 24 MB instead of 48 MB.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			
			switch (requestCode) {
			// After login or binding, saveThread uploads the filelist that onClick built before
			// leaving; it is not rebuilt here.
			case TO_LOGIN:{
				saveThread();
				break;
			}
				
			case TO_REGSTERBIND:
			{
				saveThread();
				break;
			}
			
			case PHOTO_PICKED_WITH_DATA: {
				// The gallery URI is turned into a file path; content with no DATA path ends the
				// case with no preview.
				Uri uri = data.getData();
				String pickedPath = getPath(uri);
				if (pickedPath == null) {
					break;
				}
				File fromFile = new File(pickedPath);
				// The pick is copied into the app folder as 03.jpg, so the later rotate and shrink
				// steps rewrite the copy, not the gallery original.
				File toFile = new File(PHOTO_DIR.getAbsolutePath() + "/" + "03"
						+ ".jpg");
				CopyFile mCopyFile = new CopyFile();
				try {
					mCopyFile.copyfile(fromFile, toFile, true);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
				if (toFile.getAbsolutePath() != null
						&& !toFile.getAbsolutePath().equals("")) {
					imagepath2 = toFile.getAbsolutePath();
					bitmap = BitmapFactory.decodeFile(toFile.getAbsolutePath(),
							options);
					 bitmap=comp(bitmap);
					
					del.setVisibility(View.VISIBLE);
					mgetpictrue.setVisibility(View.GONE);
					mpictrue.setVisibility(View.VISIBLE);
					mpictrue.setImageBitmap(bitmap);
					
				}
				break;
			}
			case CAMERA_WITH_DATA: {
				// Rebuilds the file from the FileName set in doTakePhoto; the preview updates only
				// if the camera wrote that file.
				File f = new File(PHOTO_DIR, FileName);
				imagepath2 = f.getPath();
				if (f.exists()) {
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					int angleInt = 0;
					try {
						ExifInterface exifInterface = new ExifInterface(
								f.getAbsolutePath());
						angleInt = exifInterface.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_UNDEFINED);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					System.out.println("angleInt = " + angleInt);
					int angle = 0;
					switch (angleInt) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						angle = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						angle = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						angle = 270;
						break;
					default:
						break;
					}
					// 倾斜旋转
					if (angleInt != 0) {
						// This branch decodes without the RGB_565 options, so it uses the default
						// config; the file on disk is rotated later, by saveThread.
						bitmap = getRotateBitmap(
								BitmapFactory.decodeFile(f.getAbsolutePath()),
								angle);
					} else {
						bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
								options);
					}

					bitmap=comp(bitmap);
					
					
					del.setVisibility(View.VISIBLE);
					mgetpictrue.setVisibility(View.GONE);
					mpictrue.setVisibility(View.VISIBLE);
					mpictrue.setImageBitmap(bitmap);
				}
				break;
			}
			}
		} else if (requestCode == TO_LOGIN || requestCode == TO_REGSTERBIND) {
			mconnect.setEnabled(true);
		}
	}

	/**
	 * Returns the DATA column of the first row from the content URI query, or null if it is
	 * not available.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// managedQuery hands the cursor to the activity, which manages its life cycle, so it is
		// not closed here.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}
	
	private Bitmap comp(Bitmap image) {  
	    
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
	    // Integer division: 1,048,576 bytes gives 1024 and stays at quality 100, while 1,049,600
	    // bytes gives 1025 and is encoded again at quality 50.
	    if( baos.toByteArray().length / 1024>1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
	        baos.reset();//重置baos即清空baos  
	        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中  

	    }  
	    // Decoding the JPEG bytes yields a new bitmap of the same width and height, so comp lowers
	    // quality, not pixel count; the input bitmap is left as it is.
	    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
	    BitmapFactory.Options newOpts = new BitmapFactory.Options();  
	    Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);  

	    return bitmap;  
	}  
	 
	public void addfile(final File zipFile, final String url) throws Exception {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userid);
		params.put("type", metting);
		params.put("address", address);
		params.put("dialogId", addposition);
		params.put("content1", title0);
		params.put("content2", title1);
		params.put("content3", title2);
		params.put("fileName", zipFile.getName());

		Log.e("tag", TAG+"msg---111-----------------Adu=========" + title0 + "================"
				+ title1 + title2);
		final FormFile formFile = new FormFile(zipFile.getName(), zipFile,
				"file", "application/octet-stream");

	}

	/**
	 * Sends one multipart POST with three parts: "head" from LoginHttpImpl, "info" from
	 * createInfo_JSONObject, and "file" holding the zip. The result field is cleared first and set
	 * only on HTTP 200; on any other status or an exception it stays null, which the handler then
	 * reads.
	 */
	public String uploadZip2(final boolean isUpload, final File file,
							 final String url) {
		// Clearing first keeps the response from an earlier send from being read as this one's
		// result.
		result = null;
		HttpClient client = new DefaultHttpClient();
		try {
			// 创建HttpPost对象
			HttpPost httppost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("head", new StringBody(LoginHttpImpl.createHead_JSONObject(WriteTranRecordActivity.this),
					Charset.forName("UTF-8")));
			entity.addPart("info", new StringBody(createInfo_JSONObject(isUpload),
					Charset.forName("UTF-8")));
				// The zip goes in as a file part carrying its own name, metting_image01.zip.
				entity.addPart("file", new FileBody(file));

			httppost.setEntity(entity);
			HttpResponse response = client.execute(httppost);
			int responseCode = response.getStatusLine().getStatusCode();
			// Only status 200 reads the body; any other status leaves result null, so the handler
			// shows the network error.
			if (responseCode == HttpStatus.SC_OK) {
				// 取出应答字符串
				result = EntityUtils.toString(response.getEntity());
				Log.e("WriteTranRecoidActivity", result);
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
			System.out.println("IllegalStateException");
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("IOException");
		} finally {
			// Shutting down this call's client in finally releases its connection whether the post
			// succeeded or not.
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	

	/**
	 * Builds the info part: type and notetype always, title only for a new record, dialogId only
	 * when adding, each content text only if it is non-empty, plus the location and one size entry
	 * per image that decodes.
	 */
	public String createInfo_JSONObject(boolean isUpload) {
		JSONObject info_data = new JSONObject();
		try {
			info_data.put("type", metting);
			info_data.put("notetype", ValidateUtils.NOTETYPE);
			if(isUpload) {
				if (!TextUtils.isEmpty(title)) {
					info_data.put("title", title);
				}
			}
			if (!TextUtils.isEmpty(title0)) {
				info_data.put("content1", title0);
			}
			if (!TextUtils.isEmpty(title1)) {
				info_data.put("content2", title1);
			}
			if (!TextUtils.isEmpty(title2)) {
				info_data.put("content3", title2);
			}
			info_data.put("address", ValidateUtils.locaddress);
			if(!isUpload) {
				if (!TextUtils.isEmpty(addposition)) {
					info_data.put("dialogId", addposition);
				}
			}

			for (int i = 0; i < filelist.size(); i++) {
				File file = filelist.get(i);
				String path = file.getAbsolutePath().trim();
				// Each file is fully decoded only to read its size; saveThread has already
				// rewritten it by now, so sizes reflect any rotation. Files that fail to decode
				// get no entry.
				Bitmap map = BitmapFactory.decodeFile(path);
				if (map == null) {
					continue;
				}
				int width = map.getWidth();
				int height = map.getHeight();

				// The key uses the character after the last 0 in the path: for
				// .../CameraCache/03.jpg this is 3, giving file3_size = "3000*4000" for a 3000 by
				// 4000 image. A path with no 0 makes lastIndexOf return -1, so its first character
				// is used.
				String index = path.substring(
						path.lastIndexOf("0") + 1,
						path.lastIndexOf("0") + 2);
				info_data
						.put("file" + index + "_size", width + "*" + height);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("\ufffd\u03f4\ufffd\u037c\u01ac\ufffd\ufffd\ufffd\ufffd", info_data.toString());
		return info_data.toString();
	}
	

	// 传入流，在这里转成字符串
	public static String streamToString(InputStream instream) throws IOException {
		System.out.println("streamToString s");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 4];
		int len = 0;
		String ret = null;
		System.out.println("buffer s");
		// Reads the whole stream in 4 KB chunks until it ends; the caller keeps the stream, which
		// is not closed here.
		while ((len = instream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		System.out.println("buffer e");
		// The bytes become text with the platform default charset.
		ret = new String(bos.toByteArray());
		System.out.println("ret = " + ret);
		// A body containing "403 Forbidden" is returned as null; an empty stream returns an empty
		// string.
		if(!TextUtils.isEmpty(ret)) {
			if (ret.contains("403 Forbidden")) {
				ret = null;
			}
		}
		bos.close();
		return ret;
	}
	
	
	public void uploadFile(final File zipFile, final String url) {

		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userid);
			params.put("type", metting);
			params.put("address", address);
			params.put("title", title);
			params.put("content1", title0);
			params.put("content2", title1);
			params.put("content3", title2);
			params.put("fileName", zipFile.getName());
			final FormFile formFile = new FormFile(zipFile.getName(), zipFile,
					"file", "application/octet-stream");
			Log.e("tag", TAG+"msg------------22--------Adu=========" + title0 + "================"
					+ title1 + title2);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
