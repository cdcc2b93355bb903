/*
 * Shows a task's high-resolution picture full screen, using the small picture from FinalBitmap's
 * cache as the placeholder and error image while it loads. Once loading succeeds, pinch zoom is
 * enabled and tapping the photo closes the screen.
 */
package com.dorraria.ykcs.ui.task;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.ui.BaseActivity;
import com.dorraria.ykcs.utils.DialogUtils;
import com.dorraria.ykcs.utils.photoview.PhotoViewAttacher;

import net.tsz.afinal.FinalBitmap;

public class GoldTaskHDPicActivity extends BaseActivity {
	private ImageView mIvPic;
	private PhotoViewAttacher mAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goldtaskhdpic_activity);
		Init();
	}

	private void Init() {
		String nStrHDPicUrl = getIntent().getStringExtra("HDPicUrl");
		String nStrPicUrl = getIntent().getStringExtra("PicUrl");
		mIvPic = (ImageView) findViewById(R.id.iv_goldtaskhdpic_pic);

		FinalBitmap fb = FinalBitmap.create(this);
		BitmapDrawable bd;
		// Falls back to the default drawable when the small picture is not in the cache.
		if (null == fb.getBitmapFromCache(nStrPicUrl)) {
			
			bd = (BitmapDrawable) getResources().getDrawable(R.drawable.morenimgmax);
		} else {
			bd = new BitmapDrawable(fb.getBitmapFromCache(nStrPicUrl));
		}

		// The loading dialog is dismissed in both Picasso callbacks, on success and on error.
		DialogUtils.create(this);
		Picasso.with(this)
				.load(nStrHDPicUrl)
				// 图片链接
				// 失败占位
				.error(bd)
				// 加载占位
				.placeholder(bd).into(mIvPic, new Callback() {
					@Override
					public void onSuccess() {
						// 关闭加载中界面
						DialogUtils.dismiss();
						// 启用图片缩放
						attacher();
					}

					@Override
					public void onError() {
						DialogUtils.dismiss();
					}
				}); // 将图片显示的目标View
	}

	/**
	 * Runs only after a successful load: it lets the sensor rotate the screen and attaches zooming
	 * to the image view.
	 */
	private void attacher() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		mAttacher = new PhotoViewAttacher(mIvPic);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}

}
