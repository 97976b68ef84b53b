/*
 * A carousel view on AutoLoopSwitchForBBaseView that returns 5000 from getDurtion, supplies no
 * failure view and does nothing on page switches. Setting an adapter also sends the base handler
 * the message that starts auto-play.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.applibrary.ui.view.loopswitchpic.AutoLoopSwitchBaseAdapter;
import com.android.applibrary.ui.view.loopswitchpic.AutoLoopSwitchForBBaseView;

public class AutoSwitchForBView extends AutoLoopSwitchForBBaseView {
    public AutoSwitchForBView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSwitchForBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoSwitchForBView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected long getDurtion() {
        // 5000, compared with 3000 in AutoSwitchView; the base view reads this value.
        return 5000L;
    }

    @Override
    protected void onSwitch(int index, Object bean) {

    }

    /**
     * 获取加载失败的view
     */
    @Override
    protected View getFailtView() {
        // No failure view is supplied, so null is returned.
        return null;
    }

    @Override
    public void setAdapter(AutoLoopSwitchBaseAdapter adapter) {
        // The start message is sent only after the base class has stored the adapter.
        super.setAdapter(adapter);
        // 触发自动轮播
        handler.sendEmptyMessage(3);
    }
}
