/*
 * Shows a car pick-up site's details fetched by "rail_id": name, address, parking and charging
 * counts, free cars, opening hours and an image pager. initViews binds the views and sends the
 * request, and showRailDetails fills them once the data arrives. The page listener keeps the
 * adapter's currentPosition in sync, so tapping an image opens PartSiteDetailImageViewActivity at
 * that page with every URL. The navigation row is wired only after a successful load and starts
 * navigation to the site's coordinates.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.http.ResultCallBack;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.bean.RaildDrawDetails;
import com.valvavo.ucarselfdrive.bean.request.RaildDrawDetailsRequest;
import com.valvavo.ucarselfdrive.bean.response.RaildDrawDetailsResponse;
import com.valvavo.ucarselfdrive.fragment.ImageDetailFragment;
import com.valvavo.ucarselfdrive.navi.NaviManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.valvavo.ucarselfdrive.utils.HackyViewPager;
import com.wlzl.eqi.R;

import java.util.ArrayList;

/**
 * 租车取车点详情.
 */
public class PartSiteDetailInfoActivity extends BaseActivity {
    private HackyViewPager viewPager;
    private TextView indicator;
    /**
     * Created without URLs, so the pager has zero pages until showRailDetails supplies the images.
     */
    private ImagePagerAdapter imageAdapter;
    private TextView railNameView;//取车点名称
    private TextView railAddressView;//取车点详细地址
    private LinearLayout totalPartLayout;
    private TextView totalPartNumberView;//总停车数量
    private LinearLayout freePartLayout;
    private TextView freePartNumberView;//空停车位
    private LinearLayout chargePartLayout;
    private TextView chargeNumberView;//充电停车个数
    private TextView freeCarNumberView;//可租赁车个数
    private TextView openTimeView;//营业时间
    private LinearLayout naviLayout;//网点导航
    private RaildDrawDetails railDetails;//网点数据信息
    /**
     * Shown instead of the pager's content when the site has no images.
     */
    private RelativeLayout noImageLayout;//停车场景为空的布局

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_partsite_detail_info_layout;
    }

    @Override
    public void initViews() {
        // The site id from the launching intent. It is used only for the details request.
        String railId = getIntent().getStringExtra("rail_id");
        ((TextView) findViewById(R.id.tv_title)).setText("网点详情");
        indicator = (TextView) findViewById(R.id.indicator);
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        imageAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(imageAdapter);
        noImageLayout = (RelativeLayout) findViewById(R.id.rl_part_site_no_image);
        railNameView = (TextView) findViewById(R.id.tv_rail_name);
        railAddressView = (TextView) findViewById(R.id.tv_partset_address);
        totalPartLayout = (LinearLayout) findViewById(R.id.ll_total_part_number);
        totalPartNumberView = (TextView) findViewById(R.id.tv_total_part_number);
        freePartLayout = (LinearLayout) findViewById(R.id.ll_part_set_free_number);
        freePartNumberView = (TextView) findViewById(R.id.tv_part_set_free_number);
        chargePartLayout = (LinearLayout) findViewById(R.id.ll_part_set_charge_number);
        chargeNumberView = (TextView) findViewById(R.id.tv_part_set_charge_number);
        freeCarNumberView = (TextView) findViewById(R.id.tv_free_car_number);
        openTimeView = (TextView) findViewById(R.id.tv_car_station_open_time);
        naviLayout = (LinearLayout) findViewById(R.id.ll_navi);
        // Sent after every view is bound, because the callback writes into these views.
        requestRailDetails(railId);
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 返回键
                finish();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The page number shown is one-based. For example, swiping to index 2 of 5 passes
                // 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, viewPager.getAdapter().getCount());
                indicator.setText(text);
                // Keeps the adapter's position current so that an image tap opens the full-screen
                // viewer on the visible page.
                imageAdapter.setCurrentPosition(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * @param railId 取车点ID
     * @Description: 请求汽车网点详情数据
     */
    private void requestRailDetails(String railId) {
        RaildDrawDetailsRequest request = new RaildDrawDetailsRequest();
        request.setRailId(railId);
        showLoading("");
        NetworkManager.getInstance().sendRequest(request, ApiUrls.RAIL_DRAW_DETAILS_URL, RaildDrawDetailsResponse.class, new ResultCallBack<RaildDrawDetailsResponse>() {
            @Override
            public void onDataReturn(RaildDrawDetailsResponse data) {
                // Dismissed first so the loading state also clears when the checks below return
                // early.
                dismissLoading();
                // On failure or empty data the screen keeps its empty views and the navigation row
                // gets no listener.
                if (!NetworkManager.getInstance().isResponseSuccess(data)) {
                    return;
                }
                if (data.getData() == null) {
                    return;
                }
                showRailDetails(data.getData());
            }
        });
    }

    /**
     * 展示网点数据详情
     */
    public void showRailDetails(final RaildDrawDetails details) {
        // With no images the placeholder is shown and the adapter is left as it was. On the first
        // load that means null URLs and zero pages.
        if (details.getPartSetImages() == null || details.getPartSetImages().isEmpty()) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
            imageAdapter.setImageUrls(details.getPartSetImages());
            // Reset to 0 to match setCurrentItem(0) below, so a tap right after loading opens the
            // first image.
            imageAdapter.setCurrentPosition(0);
            imageAdapter.notifyDataSetChanged();
        }
        openTimeView.setText(details.getOpenTimeSpan());
        // Always passes 1 as the page number. For example, four images give 1 and 4, while no
        // images give 1 and 0.
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicator.setText(text);
        viewPager.setCurrentItem(0);
        railNameView.setText(details.getRailName());
        final RaildDrawDetails.RaildCarChargeInfo carChargeInfo = details.getCarChargeInfo();
        // Without charge info, the address and count rows keep their layout defaults.
        if (carChargeInfo != null) {
            railAddressView.setText(carChargeInfo.getRailAddress());
            // Each count row is hidden when its value is null or empty. For example, an empty
            // total count hides the total row.
            if (!CommonUtils.isEmptyOrNullString(carChargeInfo.getTotalPartNumber())) {
                totalPartLayout.setVisibility(View.VISIBLE);
                totalPartNumberView.setText(carChargeInfo.getTotalPartNumber());
            } else {
                totalPartLayout.setVisibility(View.GONE);
            }
            if (!CommonUtils.isEmptyOrNullString(carChargeInfo.getFreePartNumber())) {
                freePartLayout.setVisibility(View.VISIBLE);
                freePartNumberView.setText(carChargeInfo.getFreePartNumber());
            } else {
                freePartLayout.setVisibility(View.GONE);
            }
            if (!CommonUtils.isEmptyOrNullString(carChargeInfo.getChargeNumber())) {
                chargePartLayout.setVisibility(View.VISIBLE);
                chargeNumberView.setText(carChargeInfo.getChargeNumber());
            } else {
                chargePartLayout.setVisibility(View.GONE);
            }
            // Unlike the other counts, this row is never hidden. It falls back to the literal text
            // "0辆".
            if (!CommonUtils.isEmptyOrNullString(carChargeInfo.getFreeCarNumber())) {
                freeCarNumberView.setText(carChargeInfo.getFreeCarNumber());
            } else {
                freeCarNumberView.setText("0辆");
            }
        }
        naviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without coordinates the tap does nothing.
                if (details == null || details.getLatLng() == null) {
                    return;
                }
                // Without charge info the rail name is used as the destination label.
                String end = carChargeInfo != null ? carChargeInfo.getRailAddress() : details.getRailName();
                NaviManager.getInstance().navigateFrom(PartSiteDetailInfoActivity.this, 2, details.getLatLng(), end);
            }
        });
    }

    /**
     * Supplies one ImageDetailFragment per site image URL. Each fragment's click opens the
     * full-screen viewer.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> imageUrls;
        private Context context;
        /**
         * Updated by the page listener and by showRailDetails. It is read when an image is tapped.
         */
        private int currentPosition = 0;

        public ImagePagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        public void setCurrentPosition(int curPosition) {
            currentPosition = curPosition;
        }

        public void setImageUrls(ArrayList<String> imageUrls) {
            // Keeps the given list itself, which is later passed on to the viewer unchanged.
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, which is the state before any images arrive.
            return (imageUrls == null) ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Only called for positions below getCount, so imageUrls is non-null here.
            String url = imageUrls.get(position);
            ImageDetailFragment fragment = ImageDetailFragment.newInstance();
            return fragment.withArguments(fragment,
                    url, R.drawable.white_background_defaut_image, false, 8, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Omits "extra_show_indecate", so the viewer uses its default and
                            // shows its page indicator.
                            Intent intent = new Intent(context, PartSiteDetailImageViewActivity.class);
                            intent.putExtra("image_index", currentPosition);
                            intent.putStringArrayListExtra("image_urls", imageUrls);
                            context.startActivity(intent);
                        }
                    });
        }
    }
}
