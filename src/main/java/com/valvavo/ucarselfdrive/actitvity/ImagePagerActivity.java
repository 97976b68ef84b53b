/*
 * Shows a full-screen pager of images. The launching intent supplies a list of URLs under
 * "image_urls" and a start index under "image_index", and each URL becomes an ImageDetailFragment
 * page. A text indicator shows the current one-based position out of the total and is reformatted
 * on every page change. When the activity is recreated, the saved pager position replaces the
 * intent index, and onSaveInstanceState writes that position under "STATE_POSITION".
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.valvavo.ucarselfdrive.fragment.ImageDetailFragment;
import com.valvavo.ucarselfdrive.utils.HackyViewPager;
import com.wlzl.eqi.R;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {

    private int currentIndex;//当前查看的下标
    private HackyViewPager viewPager;
    private TextView indicatorView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        currentIndex=getIntent().getIntExtra("image_index", 0);
        final ArrayList<String> fileList=getIntent().getStringArrayListExtra("image_urls");
        viewPager=(HackyViewPager)findViewById(R.id.pager);
        ImagePagerAdapter adapter=new ImagePagerAdapter(getSupportFragmentManager(), fileList);
        viewPager.setAdapter(adapter);
        indicatorView=(TextView)findViewById(R.id.indicator);
        // Example: with image_index 2 and five URLs, the format string receives 3 and 5, because
        // the displayed position is one-based.
        final String text= getString(R.string.viewpager_indicator, currentIndex + 1, viewPager.getAdapter().getCount());
        indicatorView.setText(text);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Recomputed from the adapter on each selection, so the total always matches the
                // current list size.
                String text=getString(R.string.viewpager_indicator, position+1, viewPager.getAdapter().getCount());
                indicatorView.setText(text);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A saved position takes priority over the intent index, so recreation returns to the page
        // the user had reached rather than the first one opened.
        if(savedInstanceState!=null){
            currentIndex=savedInstanceState.getInt("STATE_POSITION");
        }
        viewPager.setCurrentItem(currentIndex);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of the
     * others, so a long URL list does not hold every image fragment in memory.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter{
        public ArrayList<String> imageUrls;
        public ImagePagerAdapter(FragmentManager fm,ArrayList<String> imageUrls){
            super(fm);
            this.imageUrls=imageUrls;
        }
        @Override
        public int getCount() {
            // A missing URL list yields zero pages instead of a null dereference.
            return imageUrls == null ? 0 : imageUrls.size();
        }
        @Override
        public Fragment getItem(int position) {
            String url=imageUrls.get(position);
            ImageDetailFragment fragment = ImageDetailFragment.newInstance();
            return fragment.withArguments(fragment, url, 0, false, 0, null);
        }
    }
}
