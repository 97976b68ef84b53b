/*
 * Shows the coupons passed in the "coupons" extra and reports the user's choice by posting a
 * Coupon on EventBus's default bus. Tapping a row posts that coupon. The "not use" button posts a
 * new Coupon whose C1 is "-100". If the "activityFrom" extra is non-empty, it is copied into the
 * posted coupon's comFrom. Every exit closes the screen with the same slide-down animation.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.ui.view.XListView;
import com.android.applibrary.utils.CommonUtils;
import com.valvavo.ucarselfdrive.adapter.CouponAdapter;
import com.valvavo.ucarselfdrive.bean.Coupon;
import com.wlzl.eqi.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 描述:活动优惠券页面
 */
public class ActivityCouponActivity extends BaseActivity{

    private XListView couponList;
    private CouponAdapter couponAdapter;
    private LinearLayout contentLayout;
    private TextView noCouponButton;
    private TextView titleView;
    private View titleUnderLine;
    /**
     * This starts empty and is copied into comFrom only when the extra gives a non-empty value.
     */
    private String activityFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData attaches listeners to views that
        // initViews finds.
        initViews();
        initData();
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_valid_coupon_layout;
    }

    @Override
    public void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_valid_coupon_layout);
        noCouponButton = (TextView) findViewById(R.id.tv_not_use_coupon);
        titleUnderLine = findViewById(R.id.title_under_line);
        titleUnderLine.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.coupon_str));
        couponAdapter = new CouponAdapter(this);

        ArrayList<Coupon> coupons = (ArrayList<Coupon>) getIntent().getSerializableExtra("coupons");

        if(getIntent().hasExtra("activityFrom")){
        	activityFrom = getIntent().getStringExtra("activityFrom");
        }
        
        // The adapter is filled before it is attached to the list, so the first layout already
        // shows the coupons.
        couponAdapter.addAll(coupons);
        couponList = (XListView) findViewById(R.id.lv_valid_coupon);
        couponList.setAdapter(couponAdapter);
    }

    @Override
    public void initData() {
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules closing, so the coupon below is still built and posted in
                // this click.
                finish();
                Coupon coupon = new Coupon();
                // This new coupon carries "-100" in C1 and replaces a chosen list item; it is
                // tagged and posted the same way a chosen coupon is.
                coupon.setC1("-100");
                if(!CommonUtils.isEmptyOrNullString(activityFrom)){
                	coupon.setComFrom(activityFrom);
                }
                EventBus.getDefault().post(coupon);
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Coupon coupon =  (Coupon) parent.getItemAtPosition(position);
               if(!CommonUtils.isEmptyOrNullString(activityFrom)){
           			coupon.setComFrom(activityFrom);
           		}
               // The chosen coupon is posted before finish, so subscribers receive it while this
               // screen is still open.
               EventBus.getDefault().post(coupon);
               finish();
               overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same slide-down animation as the other exits, and the
        // event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_to_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
