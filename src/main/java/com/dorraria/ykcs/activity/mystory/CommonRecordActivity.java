/*
 * Lets the user write a text note with up to four photos and upload it. Each photo comes from the
 * camera or the gallery and is stored in a cache folder as 01.jpg to 04.jpg. The file list
 * mArrayList and the bitmap list mlist stay index-aligned, and slot i of the four thumbnails shows
 * entry i. Before opening the photo dialog, a click sets picindex (0 adds a photo, 1 to 4 replaces
 * one), which onActivityResult reads with index and fileName when the photo returns. On upload, a
 * worker thread rotates, shrinks, zips and posts the files and stores the response in result; the
 * main-thread handler then parses it, navigates and empties the cache folder.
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
import java.util.List;

import org.apache.http.HttpResponse;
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
 * The activity itself is the click listener for every button and thumbnail, and onClick dispatches
 * on the view id.
 */
public class CommonRecordActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * mgetpictrue is the add-picture button and is hidden while four pictures are shown; each
	 * mdel_picN removes the picture in slot N.
	 */
	private ImageButton mgetpictrue, mback, mconnect, mdel_pic0, mdel_pic1,
			mdel_pic2, mdel_pic3;
	private ImageView mpictrue0, mpictrue1, mpictrue2, mpictrue3;

	/**
	 * Bitmaps shown in the four thumbnails, in the same order as mArrayList. Replacing or deleting
	 * an entry recycles its bitmap, so an entry must not be reused after it is removed.
	 */
	List<Bitmap> mlist = new ArrayList<Bitmap>();

	private TextView location;
	private Context mContext;
	/**
	 * Request codes handled by onActivityResult next to TO_LOGIN and TO_REGSTERBIND, so all four
	 * must stay distinct.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Output file handed to the camera; onActivityResult only logs it and rebuilds the path from
	 * PHOTO_DIR and fileName.
	 */
	private File mCurrentPhotoFile;

	/**
	 * Working folder for the numbered photos and the zip; the back button, onBackPressed and a
	 * successful upload delete the files in it.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/ASoohue/CameraCache");

	private EditText mcommon;
	String address;
	String addposition;
	String title;
	String title1;
	String userid;
	private ZipUtils mZipUtils;
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor editor;
	DialogUtils mDialogUtils;
	Bitmap bitmap;

    /**
     * Name of the file the camera is asked to write. It is a field because the photo arrives in a
     * later onActivityResult call.
     */
    private String fileName;

	/**
	 * Photo files in slot order. After a delete, the renames in onClick keep entry i pointing at
	 * 0(i+1).jpg. Every entry is zipped on upload and reported with its size in the info JSON.
	 */
	ArrayList<File> mArrayList = new ArrayList<File>();
	/**
	 * Zip output. It sits inside PHOTO_DIR, so clearing the cache folder removes it as well.
	 */
	private File imagefile = new File(

	Environment.getExternalStorageDirectory()

	+ "/ASoohue/CameraCache/image.zip");

	/**
	 * Sent as the "type" field of the info JSON.
	 */
	private final String freestyle = "00";
	private String notetype = "1";
	private final String LOGIN = "login";
	private final String USERID = "userid";
	private final String KEY_ADDRESS = "address_key";
    private String TAG = CommonRecordActivity.class.getSimpleName();
	/**
	 * Response body written by uploadZip2 on the worker thread and read by the handler on the main
	 * thread; null means the zip or the request failed.
	 */
	String result;
	String key;
	/**
	 * Number used for the file name of a newly added photo when picindex is 0. It starts at 1, so
	 * the first photo is 01.jpg. It goes up on each add and back down on a cancel, a failed decode
	 * or a delete. Example: after two adds the files are 01.jpg and 02.jpg and index is 3.
	 */
	int index=1;
	boolean isintent=false;
	/**
	 * 0 means add a new photo; 1 to 4 means replace the photo in slot picindex - 1, whose file is
	 * 0(picindex).jpg.
	 */
	int picindex=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.commonrecordactivity_main);
        mContext = this;

        mgetpictrue = (ImageButton) findViewById(R.id.getpictrue);
        mgetpictrue.setOnClickListener(this);

        mback = (ImageButton) findViewById(R.id.back);
        mback.setOnClickListener(this);

        location = (TextView) findViewById(R.id.location);
        mcommon = (EditText) findViewById(R.id.common);
        mconnect = (ImageButton) findViewById(R.id.more);
        mconnect.setOnClickListener(this);

        mpictrue0 = (ImageView) findViewById(R.id.pictrue0);
        mpictrue1 = (ImageView) findViewById(R.id.pictrue1);
        mpictrue2 = (ImageView) findViewById(R.id.pictrue2);
        mpictrue3 = (ImageView) findViewById(R.id.pictrue3);
        mpictrue0.setOnClickListener(this);
        mpictrue1.setOnClickListener(this);
        mpictrue2.setOnClickListener(this);
        mpictrue3.setOnClickListener(this);

        mdel_pic0 = (ImageButton) findViewById(R.id.del_pictrue0);
        mdel_pic1 = (ImageButton) findViewById(R.id.del_pictrue1);
        mdel_pic2 = (ImageButton) findViewById(R.id.del_pictrue2);
        mdel_pic3 = (ImageButton) findViewById(R.id.del_pictrue3);
        mdel_pic0.setOnClickListener(this);
        mdel_pic1.setOnClickListener(this);
        mdel_pic2.setOnClickListener(this);
        mdel_pic3.setOnClickListener(this);

        // Login state is read from the "login" preferences; userid and the saved address are
        // loaded from it.
        mSharedPreferences = mContext.getSharedPreferences(LOGIN,
                Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        // title is sent only on the plain upload path (isUpload true) in createInfo_JSONObject.
        title = getIntent().getStringExtra("title");
        mZipUtils = new ZipUtils();
        mDialogUtils = new DialogUtils(mContext);
        userid = mSharedPreferences.getString(USERID, "");

        location.setText(ValidateUtils.locaddress);
        address = mSharedPreferences.getString(KEY_ADDRESS, "");
        // A non-empty position makes saveThread use the add-file URL and send it as dialogId
        // instead of the title.
        addposition = getIntent().getStringExtra("position");
        key = getIntent().getStringExtra("common");
	}

	@Override
	protected void onResume() {
		super.onResume();
            Log.d(TAG,"onResume>>>>>>>>>>fileName:" + fileName);
            // More than three files means all four slots are full, so the add button stays hidden
            // when the activity resumes.
            if (mArrayList.size() > 3) {
                mgetpictrue.setVisibility(View.GONE);
            }
	}

	/***
	 * 保存Bitmap到文件
	 */
	public static String saveBitmap2file(Bitmap bmp, File file) {
		// Writes bmp over the given file as a JPEG at quality 30. The path is returned even when
		// writing fails, because the exception is only printed.
		if (!file.exists()) {
			file.mkdirs();
		}
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 30;
		String imagePath = file.getAbsolutePath();
		try {
			OutputStream stream = new FileOutputStream(imagePath);
			bmp.compress(format, quality, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imagePath;
	}

	/**
	 * Shows the progress dialog, then prepares and uploads the photos off the main thread. The
	 * handler closes the dialog and re-enables the upload button.
	 */
	public void saveThread() {
		DialogUtils.create(this);
		new Thread() {
			@Override
			public void run() {
				try {
					// Each photo is rewritten in place before zipping: it is rotated upright if it
					// has an orientation tag, then shrunk if the file is over 100 KB.
					for (int i = 0; i < mArrayList.size(); i++) {
						try {
							ExifInterface exif = new ExifInterface(mArrayList
									.get(i).getAbsolutePath());
							// A missing tag gives 0; any tag other than 90, 180 or 270 maps to
							// angle 0.
							int angleInt = exif.getAttributeInt(
									ExifInterface.TAG_ORIENTATION, 0);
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
								angle = 0;
								break;
							}
							// Any nonzero tag, including the one for normal orientation, causes a
							// decode and re-save. With angle 0 that only re-encodes the file at
							// quality 30.
							if (angleInt != 0) {
								Bitmap b = BitmapFactory.decodeFile(mArrayList
										.get(i).getAbsolutePath());
								b = getRotateBitmap(b, angle);
								saveBitmap2file(b, mArrayList.get(i));
							}
							File tmpFile = new File(mArrayList.get(i)
									.getAbsolutePath());
							long length = tmpFile.length();
							// 1024 * 100 = 102400 bytes. Example: a 350000-byte file is decoded,
							// passed through comp and saved again at quality 30.
							if (length > 1024 * 100) {
								Bitmap bb = BitmapFactory.decodeFile(mArrayList
										.get(i).getAbsolutePath());
								bb = comp(bb);
								saveBitmap2file(bb, mArrayList.get(i));
							}
						} catch (Exception e) {
						}

					}

					// If zipping fails, result is cleared and the handler is signalled at once, so
					// it shows the network error and the upload button is re-enabled.
					ZipUtils.zipFiles(mArrayList, imagefile);
				} catch (IOException e) {
					e.printStackTrace();
					result = null;
					handler.sendEmptyMessage(0);
					return;
				}
				System.out.println("Upload Zip");
				System.out.println("Upload s");
				// A non-empty addposition sends the note to the add-file URL with isUpload false
				// (dialogId, no title); otherwise the upload URL is used with isUpload true
				// (title, no dialogId).
				if (addposition != null && addposition.length() > 0) {
					uploadZip2(false, imagefile, Conf
							.GetUrLPath(Conf.Url.HTTPURL_UPLOADADDFILE));
				} else {
					uploadZip2(true, imagefile, Conf
							.GetUrLPath(Conf.Url.HTTPURL_UPLOADFILE));
				}
				System.out.println("Upload e");
				// Signals the handler whether or not the post succeeded; the handler decides by
				// result.
				handler.sendEmptyMessage(0);
			}

		}.start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on that thread and may touch views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// The dialog is dismissed and the button re-enabled on every outcome, so the user can
			// retry after a failure.
			DialogUtils.dismiss();
			mconnect.setEnabled(true);
			if (result == null) {
				Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					JSONObject jo = new JSONObject(result);
					// Only a "result" of "1" counts as success; any other value, or unparsable
					// text, shows the parse error and keeps the activity open with its photos.
					if (jo.optString("result").equals("1")) {
						// Resets the photo counter; this value is also what is passed as
						// "position" below.
						index=1;
						MyApplication app = MyApplication.getInstance();
						// MyApplication flags decide whether to open a list screen. isRecord picks
						// RecordListActivity; otherwise ItemRecordActivity gets the note id,
						// position and title.
						if (app.isToNote) {
							Intent intent = new Intent();
							if (app.isRecord) {
								intent.setClass(mContext,
										RecordListActivity.class);
							} else {
								intent.putExtra("id", addposition);
								intent.putExtra("position", index);
								intent.putExtra("title",
										getIntent().getStringExtra("title"));
								intent.setClass(mContext,
										ItemRecordActivity.class);
							}
							// CLEAR_TOP returns to an existing instance of the target screen and
							// drops the activities above it.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						// Deletes the uploaded photos and the zip from the cache folder before
						// closing, so the next note starts with an empty folder.
						File delFile = new File(PHOTO_DIR.getAbsolutePath());
						if (delFile != null && delFile.exists()
								&& delFile.isDirectory()) {
							File fileList[] = delFile.listFiles();
							for (File file : fileList) {
								file.delete();
							}
						}
						finish();
					} else {
						jo.optString("errcode");
						Toast.makeText(CommonRecordActivity.this,
								R.string.parse_error, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(CommonRecordActivity.this,
							R.string.parse_error, Toast.LENGTH_SHORT).show();
				}

			}
		};
	};
	int picIndex0 = 0;
	int picIndex1 = 1;
	int picIndex2 = 2;
	int picIndex3 = 3;

	@Override
	public void onClick(View v) {
		// The note text is read on every click, so an upload started by this click, or later after
		// login, uses the current text.
		title1 = mcommon.getText().toString();
		switch (v.getId()) {
		case R.id.back:
			// Cancelling discards the cached photos before closing. Only the files directly inside
			// the folder are deleted.
			File delFile = new File(PHOTO_DIR.getAbsolutePath());
			if (delFile != null && delFile.exists() && delFile.isDirectory()) {
				File fileList[] = delFile.listFiles();
				for (File file : fileList) {
					file.delete();
				}
			}
			finish();
			break;
		case R.id.more:
			// Disabled until the upload handler runs or login or bind is cancelled, so the same
			// notes cannot be uploaded twice at once.
			mconnect.setEnabled(false);
			// Besides the disabling above, the user type decides the path. CUSTOMER logs in first
			// and UNBIND_3P binds first; their OK results start saveThread from onActivityResult.
			// TRANSLATOR and BIND_3P upload right away.
			System.out.println("Upload Start");
			UserType useType = getUserType();
			if (useType  == UserType.CUSTOMER) {
				Intent loginintent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginintent, TO_LOGIN);
			} else if (useType == UserType.TRANSLATOR) {
				saveThread();
			}else if (useType == UserType.UNBIND_3P) {
				Intent loginintent = new Intent(this, RegisterBindActivity.class);
				startActivityForResult(loginintent, TO_REGSTERBIND);
			}else if (useType == UserType.BIND_3P) {
				saveThread();
			}
			break;
		case R.id.getpictrue:
			// 0 tells doTakePhoto and onActivityResult to append a new photo.
			picindex = 0;
			doPickPhotoAction();
			break;

		case R.id.pictrue0:
			// Tapping a thumbnail sets picindex to slot + 1 so the new photo replaces that slot.
			picindex = 1;
			doPickPhotoAction();
			break;
		case R.id.del_pictrue0:
			// Frees a number so the next added photo takes the last name, which the renames below
			// leave unused. Example: with three photos index goes from 4 to 3, and the next add
			// writes 03.jpg.
			index--;
			picindex = picIndex0 + 1;
			// picindex is set to 1 only to build the name 01.jpg. Deleting that file first frees
			// the name for the 02 to 01 rename below.
			File picFile0 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "0"
					+ String.valueOf(picindex) + ".jpg");
			if (picFile0.exists()) {
				picFile0.delete();
			}
			File f5 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "02"
					+ ".jpg");
			// Each step renames the next file down one number, drops the head entry (a stale name)
			// and appends the new name. The order 02, 03, 04 matters, because each rename target
			// was freed by the step before. Trace with three photos: [01,02,03] becomes
			// [02,03,01], then [03,01,02], and remove(0) below leaves [01,02].
			if (mArrayList.size() >= 2) {
				mArrayList.remove(0);
				File f6 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "01"
						+ ".jpg");
				f5.renameTo(f6);
				mArrayList.add(f6);
			}

			File f7 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "03"
					+ ".jpg");
			if (mArrayList.size() >= 3) {
				mArrayList.remove(0);
				File f8 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "02"
						+ ".jpg");
				f7.renameTo(f8);
				mArrayList.add(f8);
			}

			File f9 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "04"
					+ ".jpg");
			if (mArrayList.size() >= 4) {
				mArrayList.remove(0);
				File f10 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "03"
						+ ".jpg");
				f9.renameTo(f10);
				mArrayList.add(f10);
			}
			// Removes the last stale head entry, leaving the renamed files in order. With a single
			// photo no rename runs, and this alone empties the list.
			mArrayList.remove(picIndex0);
			mlist.get(picIndex0).recycle();
			mlist.remove(picIndex0);
			// All slots are hidden and the add button shown, then the loop re-shows one slot per
			// remaining bitmap; a fourth bitmap hides the add button again.
			mpictrue0.setVisibility(View.GONE);
			mdel_pic0.setVisibility(View.GONE);
			mdel_pic1.setVisibility(View.GONE);
			mpictrue1.setVisibility(View.GONE);
			mdel_pic2.setVisibility(View.GONE);
			mpictrue2.setVisibility(View.GONE);
			mdel_pic3.setVisibility(View.GONE);
			mpictrue3.setVisibility(View.GONE);
			mgetpictrue.setVisibility(View.VISIBLE);
			for (int i = 0; i < mlist.size(); i++) {
				if (i == 0) {
					mpictrue0.setVisibility(View.VISIBLE);
					mpictrue0.setImageBitmap(mlist.get(i));
					mdel_pic0.setVisibility(View.VISIBLE);
				}
				if (i == 1) {
					mpictrue1.setVisibility(View.VISIBLE);
					mpictrue1.setImageBitmap(mlist.get(i));
					mdel_pic1.setVisibility(View.VISIBLE);
				}
				if (i == 2) {
					mpictrue2.setVisibility(View.VISIBLE);
					mpictrue2.setImageBitmap(mlist.get(i));
					mdel_pic2.setVisibility(View.VISIBLE);
				}
				if (i == 3) {
					mpictrue3.setImageBitmap(mlist.get(i));
					mpictrue3.setVisibility(View.VISIBLE);
					mdel_pic3.setVisibility(View.VISIBLE);
					mgetpictrue.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.pictrue1:
			picindex = 2;
			doPickPhotoAction();
			break;
		case R.id.del_pictrue1:
			// Same scheme as slot 0, but the compaction starts at position 1, so 01.jpg and entry
			// 0 are untouched.
			index--;
			picindex = picIndex1 + 1;
			File picFile1 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "0"
					+ String.valueOf(picindex) + ".jpg");
			if (picFile1.exists()) {
				picFile1.delete();
			}
			File f1 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "03" + ".jpg");
			// Trace with four photos: [01,02,03,04] becomes [01,03,04,02], then [01,04,02,03], and
			// remove(1) leaves [01,02,03]. 03 must be renamed to 02 before 04 is renamed to 03, or
			// 03.jpg would be overwritten.
			if (mArrayList.size() >= 3) {
				mArrayList.remove(1);
				File f2 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "02"
						+ ".jpg");
				f1.renameTo(f2);
				mArrayList.add(f2);
			}
			File f3 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "04" + ".jpg");
			if (mArrayList.size() >= 4) {
				mArrayList.remove(1);
				File f4 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "03"
						+ ".jpg");
				f3.renameTo(f4);
				mArrayList.add(f4);
			}
			mArrayList.remove(picIndex1);
			mlist.get(picIndex1).recycle();
			mlist.remove(picIndex1);
			mdel_pic1.setVisibility(View.GONE);
			mpictrue1.setVisibility(View.GONE);
			mdel_pic2.setVisibility(View.GONE);
			mpictrue2.setVisibility(View.GONE);
			mdel_pic3.setVisibility(View.GONE);
			mpictrue3.setVisibility(View.GONE);
			mgetpictrue.setVisibility(View.VISIBLE);
			for (int i = 0; i < mlist.size(); i++) {
				if (i == 0) {
					mpictrue0.setVisibility(View.VISIBLE);
					mpictrue0.setImageBitmap(mlist.get(i));
					mdel_pic0.setVisibility(View.VISIBLE);
				}
				if (i == 1) {
					mpictrue1.setVisibility(View.VISIBLE);
					mpictrue1.setImageBitmap(mlist.get(i));
					mdel_pic1.setVisibility(View.VISIBLE);
				}
				if (i == 2) {
					mpictrue2.setVisibility(View.VISIBLE);
					mpictrue2.setImageBitmap(mlist.get(i));
					mdel_pic2.setVisibility(View.VISIBLE);
				}
				if (i == 3) {
					mpictrue3.setImageBitmap(mlist.get(i));
					mpictrue3.setVisibility(View.VISIBLE);
					mdel_pic3.setVisibility(View.VISIBLE);
					mgetpictrue.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.pictrue2:
			picindex = 3;
			doPickPhotoAction();
			break;
		case R.id.del_pictrue2:
			index--;
			picindex = picIndex2 + 1;
			File picFile2 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "0"
					+ String.valueOf(picindex) + ".jpg");
			if (picFile2.exists()) {
				picFile2.delete();
			}
			File f11 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "04" + ".jpg");
			// Only 04.jpg can follow slot 2. Example: [01,02,03,04] becomes [01,02,04,03], and
			// remove(2) leaves [01,02,03].
			if (mArrayList.size() >= 4) {
				mArrayList.remove(2);
				File f12 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "03"
						+ ".jpg");
				f11.renameTo(f12);
				mArrayList.add(f12);
			}
			    Log.d("tag", TAG+"msg======================SIZE====="+mArrayList.size());
			mArrayList.remove(picIndex2);
			for (File fi : mArrayList) {
				System.out.println(fi.getAbsolutePath());
			}
			mlist.get(picIndex2).recycle();
			mlist.remove(picIndex2);
			mdel_pic2.setVisibility(View.GONE);
			mpictrue2.setVisibility(View.GONE);
			mdel_pic3.setVisibility(View.GONE);
			mpictrue3.setVisibility(View.GONE);
			mgetpictrue.setVisibility(View.VISIBLE);
			for (int i = 0; i < mlist.size(); i++) {
				if (i == 0) {
					mpictrue0.setVisibility(View.VISIBLE);
					mpictrue0.setImageBitmap(mlist.get(i));
					mdel_pic0.setVisibility(View.VISIBLE);
				}
				if (i == 1) {
					mpictrue1.setVisibility(View.VISIBLE);
					mpictrue1.setImageBitmap(mlist.get(i));
					mdel_pic1.setVisibility(View.VISIBLE);
				}
				if (i == 2) {
					mpictrue2.setVisibility(View.VISIBLE);
					mpictrue2.setImageBitmap(mlist.get(i));
					mdel_pic2.setVisibility(View.VISIBLE);
				}
				if (i == 3) {
					mpictrue3.setImageBitmap(mlist.get(i));
					mpictrue3.setVisibility(View.VISIBLE);
					mdel_pic3.setVisibility(View.VISIBLE);
					mgetpictrue.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.pictrue3:
			picindex = 4;
			doPickPhotoAction();
			break;
		case R.id.del_pictrue3:
			// The last slot needs no renaming: 04.jpg is deleted and the fourth entries are
			// dropped.
			index--;
			picindex = picIndex3 + 1;
			File picFile3 = new File(PHOTO_DIR.getAbsolutePath() + "/" + "0"
					+ String.valueOf(picindex) + ".jpg");
			if (picFile3.exists()) {
				picFile3.delete();
			}
			mArrayList.remove(picIndex3);
			mlist.get(picIndex3).recycle();
			mlist.remove(picIndex3);
			mdel_pic3.setVisibility(View.GONE);
			mpictrue3.setVisibility(View.GONE);
			mgetpictrue.setVisibility(View.VISIBLE);
			for (int i = 0; i < mlist.size(); i++) {
				if (i == 0) {
					mpictrue0.setVisibility(View.VISIBLE);
					mpictrue0.setImageBitmap(mlist.get(i));
					mdel_pic0.setVisibility(View.VISIBLE);
				}
				if (i == 1) {
					mpictrue1.setVisibility(View.VISIBLE);
					mpictrue1.setImageBitmap(mlist.get(i));
					mdel_pic1.setVisibility(View.VISIBLE);
				}
				if (i == 2) {
					mpictrue2.setVisibility(View.VISIBLE);
					mpictrue2.setImageBitmap(mlist.get(i));
					mdel_pic2.setVisibility(View.VISIBLE);
				}
				if (i == 3) {
					mpictrue3.setImageBitmap(mlist.get(i));
					mpictrue3.setVisibility(View.VISIBLE);
					mdel_pic3.setVisibility(View.VISIBLE);
					mgetpictrue.setVisibility(View.GONE);
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Posts the head JSON, the info JSON and the zip file as one multipart request. result is
	 * cleared first and set only on HTTP 200, so any other status, or an I/O error, returns null.
	 */
	public String uploadZip2(boolean isUpload, File file, String path) {
        // Runs on the saveThread worker. The info JSON is built here for the log and again for the
        // request, so every photo is decoded twice.
        Log.d("TAG", "URL="+path+" info="+createInfo_JSONObject(isUpload));
		result = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(path);
			MultipartEntity entity = new MultipartEntity();
			// The head part comes from LoginHttpImpl; both text parts are sent as UTF-8.
			entity.addPart("head", new StringBody(LoginHttpImpl
					.createHead_JSONObject(this), Charset.forName("UTF-8")));
			entity.addPart("info", new StringBody(
					createInfo_JSONObject(isUpload), Charset.forName("UTF-8")));

			FileBody fileBody = new FileBody(file);
			entity.addPart("file", fileBody);

			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			if (code == 200) {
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
			// Shutting down the connection manager frees the client's connections on every path,
			// including failures.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Builds the info part of the upload request. title is added only when isUpload is true and
	 * not empty; dialogId only when isUpload is false and addposition is not empty; content1 only
	 * for non-empty note text.
	 */
	public String createInfo_JSONObject(boolean isUpload) {
		JSONObject info_data = new JSONObject();
		try {

			info_data.put("type", freestyle);
			info_data.put("notetype", ValidateUtils.NOTETYPE);
			if (isUpload && !TextUtils.isEmpty(title)) {
				info_data.put("title", title);
			}

			if (!TextUtils.isEmpty(title1)) {
				info_data.put("content1", title1);
			}

			info_data.put("address", ValidateUtils.locaddress);

			if (!isUpload && !TextUtils.isEmpty(addposition)) {
				info_data.put("dialogId", addposition);
			}
			// Files that fail to decode are skipped, so they get no size entry even though they
			// are still in the zip.
			for (int i = 0; i < mArrayList.size(); i++) {
				File file = mArrayList.get(i);
				String path = file.getAbsolutePath().trim();
				Bitmap bm = BitmapFactory.decodeFile(path);
				if (bm == null) {
					continue;
				}
				int width = bm.getWidth();
				int height = bm.getHeight();
				// the digit after the last "0" in "0N.jpg" is the picture number
				String index = path.substring(
						path.lastIndexOf("0") + 1,
						path.lastIndexOf("0") + 2);
				// Example: /…/CameraCache/02.jpg at 1200 x 900 pixels gives "file2_size":
				// "1200*900".
				info_data.put("file" + index + "_size", width + "*" + height);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info_data.toString();
	}

	/**
	 * Reads the stream to its end in 4 KB blocks and decodes the bytes with the platform default
	 * charset. An empty stream gives "", and a body containing "403 Forbidden" gives null.
	 */
	public static String streamToString(InputStream instream) throws IOException {
		System.out.println("streamToString s");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		System.out.println("buffer s");
		while ((len = instream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		System.out.println("buffer e");
		String ret = new String(bos.toByteArray());
		System.out.println("ret = " + ret);
		if (!TextUtils.isEmpty(ret)) {
			if (ret.contains("403 Forbidden")) {
				ret = null;
			}
		}
		bos.close();
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/***
	 * 选择拍照或从相册添加图片
	 */

	private void doPickPhotoAction() {
		// Offers the camera or the gallery. The caller must have set picindex already, because
		// onActivityResult uses it to decide whether to add or replace.
		final Context dialogContext = new ContextThemeWrapper(mContext,
				android.R.style.Theme_Light);
		String cancel = getResources().getString(R.string.cancel);

		final String[] choices = new String[2];
		choices[0] = getString(R.string.take_photo);
		choices[1] = getString(R.string.pick_photo);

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
							// The camera writes into PHOTO_DIR on external storage, so it is
							// offered only when that storage is mounted; the gallery path copies
							// into the same folder without this check.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								doTakePhoto();
							} else {
								Toast.makeText(mContext, R.string.no_sdcard,
										Toast.LENGTH_LONG).show();
							}
							break;
						}
						case 1: {
							doPickPhotoFromGallery();
							break;
						}
						default:
							break;
						}
					}
				});

		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog mPhotoDialog = builder.create();
		mPhotoDialog.show();

	}

	/***
	 * start CAMERA
	 */
	protected void doTakePhoto() {
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
        // Replacing reuses the slot's own name, so the camera overwrites the old file. Adding
        // takes index and increments it. Example: index 3 gives 03.jpg and index becomes 4; a
        // cancel lowers it back in onActivityResult.
        if (picindex != 0) {
            fileName = "0" + String.valueOf(picindex) + ".jpg";
        } else {
            fileName = "0" + String.valueOf(index++) + ".jpg";
        }
		mCurrentPhotoFile = new File(PHOTO_DIR,
                fileName);
            Log.d(TAG,fileName + ">>>>>>>>>>" + mCurrentPhotoFile);
		Intent intent = getTakePickIntent(mCurrentPhotoFile);
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// With EXTRA_OUTPUT the camera writes the full image to this file, which is why the camera
		// result is read from PHOTO_DIR and not from the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/***
	 * picFromGallery
	 */
	protected void doPickPhotoFromGallery() {
		try {
			// Launch picker to choose a photo
			final Intent intent = getPhotoPickIntent();
			// If no app handles the pick intent, the exception is ignored and nothing happens.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
		}
	}

	public static Intent getPhotoPickIntent() {
		// Asks any app that returns content of an image type; the returned URI is resolved to a
		// file path by getPath.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a cancel the earlier side effects are undone: the upload button is re-enabled after
		// login or bind, and the index++ from doTakePhoto is reversed. A gallery cancel needs no
		// undo because its index++ happens only on success.
		if (resultCode != RESULT_OK) {
			if (requestCode == TO_LOGIN || requestCode == TO_REGSTERBIND) {
				mconnect.setEnabled(true);
			}
			if (requestCode == CAMERA_WITH_DATA && picindex == 0) {
				index--;
			}
		}
		if (resultCode == RESULT_OK) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			// RGB_565 uses 2 bytes per pixel instead of 4 for the thumbnails decoded with these
			// options.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			Uri originalUri = null;

			switch (requestCode) {
			case CAMERA_WITH_DATA:
                Log.d(TAG,"CAMERA_WITH_DATA>>>>>>>>>>fileName:" + fileName + " " + mCurrentPhotoFile);
				// The path is rebuilt from fileName. If the camera wrote nothing, the lists are
				// left unchanged.
				File f = new File(PHOTO_DIR, fileName);
				if (f.exists()) {
					int angleInt = 0;
					try {

						ExifInterface exif = new ExifInterface(f
								.getAbsolutePath());
						angleInt = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, 0);
					} catch (IOException e) {
						e.printStackTrace();
					}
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
						angle = 0;
						break;
					}
					// Only the rotated path decodes without opt, so that bitmap uses the default
					// pixel format.
					if (angleInt != 0) {
						bitmap = getRotateBitmap(
								BitmapFactory.decodeFile(f
										.getAbsolutePath()), angle);
					} else {
						bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
								opt);
					}

					// 0 appends. For 1 to 4 the bitmap at picindex - 1 is recycled and both lists
					// get the new entry at that same position, which keeps them aligned. Example:
					// picindex 2 replaces position 1, backed by 02.jpg.
					if (picindex == 0) {
						mArrayList.add(f);
						mlist.add(bitmap);
					}

					if (picindex == 1) {
						mArrayList.remove(picindex - 1);
						mlist.get(picindex - 1).recycle();
						mlist.remove(picindex - 1);
						mArrayList.add(picindex - 1, f);
						mlist.add(picindex - 1, bitmap);
					}
					if (picindex == 2) {
						mArrayList.remove(picindex - 1);
						mlist.get(picindex - 1).recycle();
						mlist.remove(picindex - 1);
						mArrayList.add(picindex - 1, f);
						mlist.add(picindex - 1, bitmap);
					}

					if (picindex == 3) {
						mArrayList.remove(picindex - 1);
						mlist.get(picindex - 1).recycle();
						mlist.remove(picindex - 1);
						mArrayList.add(picindex - 1, f);
						mlist.add(picindex - 1, bitmap);
					}
					if (picindex == 4) {
						mArrayList.remove(picindex - 1);
						mlist.get(picindex - 1).recycle();
						mlist.remove(picindex - 1);
						mArrayList.add(picindex - 1, f);
						mlist.add(picindex - 1, bitmap);
					}

				}
				// Fills the slots from mlist; a fourth bitmap hides the add button.
				for (int i = 0; i < mlist.size(); i++) {
					if (i == 0) {
						mpictrue0.setVisibility(View.VISIBLE);
						mpictrue0.setImageBitmap(mlist.get(i));
						mdel_pic0.setVisibility(View.VISIBLE);
					}
					if (i == 1) {
						mpictrue1.setVisibility(View.VISIBLE);
						mpictrue1.setImageBitmap(mlist.get(i));
						mdel_pic1.setVisibility(View.VISIBLE);
					}
					if (i == 2) {
						mpictrue2.setVisibility(View.VISIBLE);
						mpictrue2.setImageBitmap(mlist.get(i));
						mdel_pic2.setVisibility(View.VISIBLE);
					}
					if (i == 3) {
						mpictrue3.setImageBitmap(mlist.get(i));
						mpictrue3.setVisibility(View.VISIBLE);
						mgetpictrue.setVisibility(View.GONE);
						mdel_pic3.setVisibility(View.VISIBLE);
					}
				}

				break;

			case PHOTO_PICKED_WITH_DATA:
				originalUri = data.getData();
				// A null path leaves everything unchanged; index has not been incremented yet on
				// this path.
				String img_path = getPath(originalUri);
				if (img_path == null) {
					break;
				}
				mgetpictrue.setVisibility(View.VISIBLE);
				File from = new File(img_path);

				File to;
				// The picked image is copied into the cache folder under the slot's name (replace)
				// or the next number (add), so later uploads and deletes work only on files in
				// PHOTO_DIR.
				if (picindex != 0) {
					to = new File(PHOTO_DIR.getAbsolutePath() + "/" + "0"
							+ String.valueOf(picindex) + ".jpg");
				} else {
					to = new File(PHOTO_DIR.getAbsolutePath() + "/" + "0"
							+ String.valueOf(index++) + ".jpg");
				}
				CopyFile copy = new CopyFile();
				try {
					copy.copyfile(from, to, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
                Log.d("tag", TAG + "====msg==========11=============" + to.getAbsolutePath());
				// A failed copy is only printed; whether the target file exists decides if a
				// bitmap is loaded.
				bitmap = to.exists() ? BitmapFactory.decodeFile(
						to.getAbsolutePath(), opt) : null;
				if (bitmap != null && to.getAbsolutePath() != null
						&& !to.getAbsolutePath().equals("")) {
					// Same add and replace rules as the camera case, keeping mArrayList and mlist
					// aligned.
					if (picindex == 0) {
						mArrayList.add(new File(to.getAbsolutePath()));
						mlist.add(bitmap);
					}

					if (picindex == 1) {
						mArrayList.remove(picindex - 1);
						mlist.get(picindex - 1).recycle();
						mlist.remove(picindex - 1);
						mArrayList.add(picindex - 1, new File(to
								.getAbsolutePath()));
						mlist.add(picindex - 1, bitmap);
					}
					if (picindex == 2) {
						mArrayList.remove(picindex - 1);
						mlist.get(picindex - 1).recycle();
						mlist.remove(picindex - 1);
						mArrayList.add(picindex - 1, new File(to
								.getAbsolutePath()));
						mlist.add(picindex - 1, bitmap);
					}
					if (picindex == 3) {
						mArrayList.remove(picindex - 1);
						mlist.get(picindex - 1).recycle();
						mlist.remove(picindex - 1);
						mArrayList.add(picindex - 1, new File(to
								.getAbsolutePath()));
						mlist.add(picindex - 1, bitmap);
					}
					if (picindex == 4) {
						mArrayList.remove(picindex - 1);
						mlist.get(picindex - 1).recycle();
						mlist.remove(picindex - 1);
						mArrayList.add(picindex - 1, new File(to
								.getAbsolutePath()));
						mlist.add(picindex - 1, bitmap);
					}
					for (int i = 0; i < mlist.size(); i++) {
						if (i == 0) {
							mpictrue0.setVisibility(View.VISIBLE);
							mpictrue0.setImageBitmap(mlist.get(i));
							mdel_pic0.setVisibility(View.VISIBLE);
						}
						if (i == 1) {
							mpictrue1.setVisibility(View.VISIBLE);
							mpictrue1.setImageBitmap(mlist.get(i));
							mdel_pic1.setVisibility(View.VISIBLE);
						}
						if (i == 2) {
							mpictrue2.setVisibility(View.VISIBLE);
							mpictrue2.setImageBitmap(mlist.get(i));
							mdel_pic2.setVisibility(View.VISIBLE);
						}
						if (i == 3) {
							mpictrue3.setImageBitmap(mlist.get(i));
							mpictrue3.setVisibility(View.VISIBLE);
							mdel_pic3.setVisibility(View.VISIBLE);
							mgetpictrue.setVisibility(View.GONE);
						}
					}
				} else if (picindex == 0) {
					// An added photo that could not be decoded gives its number back.
					index--;
				}
				break;
			// A successful login or bind goes on with the upload the user started.
			case TO_LOGIN:
				saveThread();
				break;
			case TO_REGSTERBIND:
				saveThread();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shared by saveThread and onActivityResult; each sets it from the photo's orientation tag
	 * (0 for any tag other than 90, 180 and 270) before rotating.
	 */
	int angle = 0;

	private Bitmap getRotateBitmap(Bitmap b, int rotateDegree) {
		Matrix matrix = new Matrix();
		int w = b.getWidth();
		int h = b.getHeight();
		// The rotation is applied through createBitmap, which also moves the result back into
		// view; for 90 and 270 the width and height are swapped.
		matrix.setRotate(rotateDegree);
		Bitmap rotaBitmap = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
		return rotaBitmap;
	}

	/**
	 * Keeps the pixel size and only runs the image through an in-memory JPEG round trip; the file
	 * gets smaller when saveBitmap2file later writes it at quality 30.
	 */
	private Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Integer division: a 1200000-byte encode gives 1171 KB, which is over 1024, so it is
		// redone at quality 50. Anything below 1025 * 1024 bytes keeps the quality-100 bytes.
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里以质量50压缩，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		Bitmap bitmap = null;

		bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;

	}

	/**
	 * Returns the DATA column of the first row for the picked content URI, or null if it is not
	 * available.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// managedQuery hands the cursor's lifecycle to the activity, so it is not closed here.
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

	/**
	 * 获取最近的一张图片
	 */
	protected String getLatestImage() {
		// Returns the DATA path of the external image with the highest _ID, or null when the query
		// gives no rows.
		String latestImage = null;
		String[] items = { MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				items, null, null, MediaStore.Images.ImageColumns._ID + " desc");

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// Column 1 is DATA, the second entry of the projection.
				latestImage = cursor.getString(1);
			}
		}

		return latestImage;
	}

	/**
	 * Back behaves like the back button: it deletes the cached photos and the zip, then finishes
	 * without calling the superclass.
	 */
	@Override
	public void onBackPressed() {
		File delFile = new File(PHOTO_DIR.getAbsolutePath());
		if (delFile != null && delFile.exists() && delFile.isDirectory()) {
			File fileList[] = delFile.listFiles();
			for (File file : fileList) {
				file.delete();
			}
		}

		finish();
	}

}
