package com.dorraria.ykcs.activity.mystory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.BaseActivity;

import java.io.File;

/**
 * The venue of a written or meeting record: a photo of the hall and of the rostrum, each with a line of
 * text, taken with the camera into the record's picture folder (01.jpg, 02.jpg); "more" goes on to
 * WriteTranRecordActivity with them, the record's title, the record it adds to ("position") and its type.
 */
public class WritePlaceRecordActivity extends BaseActivity implements View.OnClickListener {

	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/ASoohue/CameraCache");

	private final String[] paths = new String[2];
	private ImageView[] pictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writeplacerecord);
		pictures = new ImageView[] {(ImageView) findViewById(R.id.pictrue_hail), (ImageView) findViewById(R.id.pictrue_rostrum)};
		pictures[0].setOnClickListener(this);
		pictures[1].setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pictrue_hail:
			startActivityForResult(WriteTranRecordActivity.getTakePickIntent(photo(0)), 0);
			break;
		case R.id.pictrue_rostrum:
			startActivityForResult(WriteTranRecordActivity.getTakePickIntent(photo(1)), 1);
			break;
		case R.id.more:
			Intent intent = new Intent(this, WriteTranRecordActivity.class);
			intent.putExtra("title", getIntent().getStringExtra("title"));
			intent.putExtra("position", getIntent().getStringExtra("position"));
			intent.putExtra("intent", getIntent().getIntExtra("index", 0));
			intent.putExtra("istype", getIntent().getBooleanExtra("istype", false));
			intent.putExtra("metting_path0", paths[0]);
			intent.putExtra("metting_path1", paths[1]);
			intent.putExtra("hail", ((EditText) findViewById(R.id.hail)).getText().toString());
			intent.putExtra("rostrum", ((EditText) findViewById(R.id.rostrum)).getText().toString());
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File photo = photo(requestCode);
		if (resultCode == RESULT_OK && photo.exists()) {
			paths[requestCode] = photo.getAbsolutePath();
			pictures[requestCode].setImageBitmap(decodeThumbnail(paths[requestCode], pictures[requestCode]));
		}
	}

	/** Decodes the photo scaled down by a power of two to about the size of the view that shows it. */
	private Bitmap decodeThumbnail(String path, View target) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int width = target.getWidth() > 0 ? target.getWidth() : getResources().getDisplayMetrics().widthPixels;
		int height = target.getHeight() > 0 ? target.getHeight() : getResources().getDisplayMetrics().heightPixels;
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The file the camera writes the slot's photo to. */
	private File photo(int slot) {
		PHOTO_DIR.mkdirs();
		return new File(PHOTO_DIR, "0" + (slot + 1) + ".jpg");
	}
}
