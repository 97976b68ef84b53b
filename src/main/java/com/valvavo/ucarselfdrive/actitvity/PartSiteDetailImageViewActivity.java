/*
 * Displays a list of image URLs from the intent as swipeable pages, starting at "image_index". An
 * optional indicator shows the one-based page number and the total. Each page is an
 * ImageDetailFragment whose click closes the activity. The current page is written to the saved
 * state under "STATE_POSITION".
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.utils.ScreenUtils;
import com.valvavo.ucarselfdrive.fragment.ImageDetailFragment;
import com.valvavo.ucarselfdrive.utils.HackyViewPager;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class PartSiteDetailImageViewActivity extends BaseActivity {
    private HackyViewPager viewPager;
    /**
     * Index of the page to open on. It is read from the saved state in onCreate and from the
     * intent extra in initViews.
     */
    private int position;
    private TextView indicator;
    /**
     * Defaults to true. Callers hide the indicator by passing false under "extra_show_indecate".
     */
    private boolean showIndicator = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the page that was showing when the activity was recreated.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION");
        }

    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_partsite_image_view_pager;
    }

    @Override
    public void initViews() {
        getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("image_index", 0);
        // The extra key must be spelled exactly as the sender writes it.
        showIndicator = getIntent().getBooleanExtra("extra_show_indecate", true);
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("image_urls");
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Height equals screen width times 1, so the pager is square. For example, a 1080 px wide
        // screen gives a 1080 px tall pager.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) * 1f);
        viewPager.setLayoutParams(layoutParams);
        ImageUrlPagerAdapter adapter = new ImageUrlPagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);

        indicator = (TextView) findViewById(R.id.indicator);
        // When hidden, the indicator text is still set below, but it is not visible.
        if (!showIndicator) {
            indicator.setVisibility(View.GONE);
        }
        // Converts the zero-based position to one-based. For example, position 0 with three URLs
        // passes 1 and 3.
        CharSequence text = getString(R.string.viewpager_indicator, position + 1, viewPager.getAdapter()
                .getCount());
        indicator.setText(text);
        // Runs after setAdapter, because the pager can only move to a page once it has an adapter.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void initData() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int value) {
                // Keeps the indicator in step with swipes, using the same one-based formula as
                // initViews.
                CharSequence text = getString(R.string.viewpager_indicator, value + 1, viewPager.getAdapter().getCount());
                indicator.setText(text);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }


    @Override
    public void setStatusBarMode(boolean lightStatusBar, int darkColor) {
        // Ignores the arguments and always passes false and 0 to the base implementation.
        super.setStatusBarMode(false, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saves the current page so that onCreate can restore it under the same key.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    private class ImageUrlPagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> imageUrls;


        public ImageUrlPagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A missing "image_urls" extra leaves the list null, which gives zero pages instead of
            // failing.
            return (imageUrls == null) ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only reached for positions below getCount, so the list is non-null here.
            String url = imageUrls.get(position);
            ImageDetailFragment fragment = ImageDetailFragment.newInstance();
            // Tapping the image on any page finishes the viewer.
            return fragment.withArguments(fragment,
                    url, R.drawable.white_background_defaut_image, false, 0,new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });

        }
    }

}
