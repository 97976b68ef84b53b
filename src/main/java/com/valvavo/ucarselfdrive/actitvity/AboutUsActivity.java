/*
 * A static about screen that sets its title from a string resource and closes when the header's
 * back button is tapped.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.wlzl.eqi.R;

/**
 * 描述:关于我们界面
 */
public class AboutUsActivity extends BaseActivity {

    private TextView titleView;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.about_us_str));
    }

    @Override
    public void initData() {
        // The back button comes from the shared base_title header layout.
        findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
