/*
 * Shows a screen titled "分享" inside the common title layout, with the content layout
 * activity_share and no data loading or click handling.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.wlzl.eqi.R;

public class ShareActivity extends BaseActivity {
    private TextView titleText;

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("分享");
    }

    @Override
    public void initData() {

    }
}
