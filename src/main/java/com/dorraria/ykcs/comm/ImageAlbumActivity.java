/*
 * Album screen that pages through images named in the "data" extra, one AutoImageFragment per URL.
 * A label shows the current position over the total. The save button saves the page now in front.
 * The adapter tracks that page through setPrimaryItem, so saving works only once the pager has
 * shown a page and its image has finished loading.
 */
package com.dorraria.ykcs.comm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.baseelement.BaseActivity;
import com.dorraria.ykcs.widget.RippleView;

import java.util.ArrayList;

public class ImageAlbumActivity extends BaseActivity implements View.OnClickListener {

	ViewPager viewPager;
	TextView tv_index;
	RippleView rv_save;
	AutoImagesAdapter mPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_album_activity);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tv_index = (TextView) findViewById(R.id.tv_index);
		rv_save = (RippleView) findViewById(R.id.rv_save);
		rv_save.setOnClickListener(this);
		// URLs are separated by semicolons; for example "a.jpg;;b.jpg" splits into three parts,
		// the empty middle one is dropped, and the label starts as "1 / 2".
		String images = getIntent().getStringExtra("data");
		// With a missing or empty extra no adapter is made, so mPagerAdapter stays null and the
		// pager is empty.
		if (!TextUtils.isEmpty(images)) {
			final String[] imgArray = images.split(";");
			ArrayList<String> list = new ArrayList<String>();
			for (String img : imgArray) {
				if (!TextUtils.isEmpty(img)) {
					list.add(img);
				}
			}
			mPagerAdapter = new AutoImagesAdapter(list);
			tv_index.setText("1 / " + list.size());
			viewPager.setAdapter(mPagerAdapter);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Pager positions count from zero, hence the +1 for the label.
					tv_index.setText((position + 1) + " / " + mPagerAdapter.mList.size());
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	/**
	 * Off-screen fragments are destroyed and only their saved state kept, so the shown page's
	 * fragment is tracked separately for saving.
	 */
	public class AutoImagesAdapter extends FragmentStatePagerAdapter {

		private ArrayList<String> mList;
		public AutoImageFragment currentFragment;

		public AutoImagesAdapter(ArrayList<String> list) {
			super(getSupportFragmentManager());
			mList = list;
		}

		@Override
		public Fragment getItem(int position) {
			String imageUrl = mList.get(position);
			return AutoImageFragment.newInstance(ImageAlbumActivity.this, position, imageUrl);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The pager calls this with the fragment in front; the cast holds because getItem only
			// returns AutoImageFragment.
			currentFragment = (AutoImageFragment) object;
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_save:
			// the adapter only exists when images were passed in
			if (mPagerAdapter != null) {
				AutoImageFragment currentFragment = mPagerAdapter.currentFragment;
				// Skips saving while the current page's image is still loading.
				if (currentFragment != null && currentFragment.hasImageLoaded()) {
					currentFragment.saveImage();
				}
			}
			break;
		}
	}
}
