/*
 * Shows a full-width, swipeable pager of images whose URLs, start index and optional title arrive
 * as intent extras. initViews builds the pager and its adapter, sets the title and the one-based
 * "position of total" indicator, and jumps to the start page. initData keeps the indicator in step
 * as pages change and wires the back button. The page on screen is saved under STATE_POSITION.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.ScreenUtils;
import com.valvavo.ucarselfdrive.fragment.ImageDetailFragment;
import com.valvavo.ucarselfdrive.utils.HackyViewPager;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class ConstractImageViewActivity extends BaseActivity {

	private HackyViewPager viewPager;
	/**
	 * Zero-based index of the page to show; onCreate reads it from the saved-state bundle, and
	 * initViews sets it from the image_index extra.
	 */
	private int currentPosition;
	private TextView indicatorView;
	private ImageView backButton;
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt("STATE_POSITION");
		}
	}

	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_constract_image_view_pager;
	}

	@Override
	public void initViews() {
		String title = getIntent().getStringExtra("title");
		currentPosition = getIntent().getIntExtra("image_index", 0);
		// Without an image_urls extra this is null; the adapter then reports zero pages and the
		// indicator shows a total of 0.
		ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("image_urls");
		findViewById(R.id.title_under_line).setVisibility(View.GONE);
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// pager height follows the screen size
		params.height = (int) (1.0f * ScreenUtils.getScreenWidth(this));
		viewPager.setLayoutParams(params);
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
		viewPager.setAdapter(pagerAdapter);
		indicatorView = (TextView) findViewById(R.id.indicator);
		backButton = (ImageView) findViewById(R.id.ib_title_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("详情");
		if (!CommonUtils.isEmptyOrNullString(title)) {
			titleView.setText(title);
		}
		// The indicator is one-based: with image_index 2 and five URLs the resource is formatted
		// with 3 and 5.
		CharSequence text = getString(R.string.viewpager_indicator, currentPosition + 1,
				viewPager.getAdapter().getCount());
		indicatorView.setText(text);
		viewPager.setCurrentItem(currentPosition);
	}

	@Override
	public void initData() {

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int postion) {
				String change = getString(R.string.viewpager_indicator, postion + 1,
						viewPager.getAdapter().getCount());
				indicatorView.setText(change);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the page on screen so onCreate can pick it up when the activity is recreated.
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

	/**
	 * Builds one ImageDetailFragment per URL; as a FragmentStatePagerAdapter it may drop fragments
	 * for pages far off screen and build them again through getItem.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> imageUrls;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages, so the pager stays empty.
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Fragment getItem(int index) {
			// The pager asks only for positions below getCount(), so a null list never reaches
			// this line.
			String url = imageUrls.get(index);
			ImageDetailFragment fragment = ImageDetailFragment.newInstance();
			return fragment
					.withArguments(fragment, url, R.drawable.white_background_defaut_image, false, 0, null);
		}

	}

}
