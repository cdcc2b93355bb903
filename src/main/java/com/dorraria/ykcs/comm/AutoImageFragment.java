/*
 * Shows one image from a URL passed in at creation and keeps the loaded bitmap so the host can
 * check for it and save it as a JPEG. The URL goes into the arguments Bundle in newInstance and is
 * read back in onCreate. onCreateView sets up the ImageView, and onActivityCreated then starts the
 * load into that view. The load listener stores the bitmap, and from then on hasImageLoaded and
 * saveImage can act on it.
 */
package com.dorraria.ykcs.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jsoft.jfk.utils.JBitmapUtils;
import com.jsoft.jfk.utils.JLogUtils;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseFragment;
import com.dorraria.ykcs.http.JCall;

import java.io.File;
import java.util.UUID;

public class AutoImageFragment extends BaseFragment implements View.OnClickListener {

	private ImageView mImageView;

	private String mImageUrl;

	/**
	 * Set only by loadComplete and null until then, so hasImageLoaded returns false and saveImage
	 * does nothing while loading or after a failed load.
	 */
	private Bitmap mBitmap;

	/**
	 * Values go through the arguments Bundle so the fragment can be re-created by the system with
	 * the same image.
	 */
	public static AutoImageFragment newInstance(Context context, int imageNum, String imageUrl) {
		final AutoImageFragment f = new AutoImageFragment();
		final Bundle args = new Bundle();
		args.putInt("imageNum", imageNum);
		args.putSerializable("imageUrl", imageUrl); // 图片连接
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		// Without arguments the URL stays null and is still passed to JCall.loadImage.
		mImageUrl = arg != null ? arg.getString("imageUrl") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.auto_image_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.imageView);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "onClick", Toast.LENGTH_SHORT).show();
			}
		});
		return v;
	}

	public boolean hasImageLoaded() {
		return mBitmap != null;
	}

	/**
	 * Writes to external storage under ME/Save/ as a JPEG at quality 100, creating the directory
	 * first. It shows a toast when storage is not mounted.
	 */
	public void saveImage() {
		if (mBitmap != null) {
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				String sdCardImageBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ME/";
				String sdCardImageCachePath = sdCardImageBasePath + "Save/";
				File fileImageDir = new File(sdCardImageCachePath);
				if (!fileImageDir.exists()) {
					fileImageDir.mkdirs();
				}
				// A random UUID name means each save creates a new file rather than replacing an
				// earlier one.
				String imageName = UUID.randomUUID().toString() + ".jpg";
				JBitmapUtils.saveBitmap2file(mBitmap, Bitmap.CompressFormat.JPEG, Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/ME/Save/" + imageName, 100);
				Toast.makeText(getActivity(), R.string.bitmap_save_succeed, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), R.string.save_failed_sd_card_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		JLogUtils.d("AutoimageFragment", "loadImage-" + mImageUrl);
		// Runs after onCreateView, so mImageView is already set; the same drawable is passed for
		// both resource arguments.
		JCall.loadImage(mImageUrl, mImageView, R.drawable.default_image_m, R.drawable.default_image_m, new JCall.LoadImageListener() {
			
			@Override
			public void loadFailed() {
				
			}
			
			@Override
			public void loadComplete(Bitmap bitmap) {
				// From here on the host's save button can write this bitmap.
				mBitmap = bitmap;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
