/*
 * A centred modal dialog that cycles through a list of activity items in an auto-switching view.
 * The constructor stores the context and items, builds the view and adapter, and wires the close
 * button. Tapping close dismisses the dialog and stops the switching.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.android.applibrary.ui.view.CenterDialog;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchAdapter;
import com.valvavo.ucarselfdrive.adapter.AutoSwitchView;
import com.valvavo.ucarselfdrive.bean.MainActivitysBean;
import com.wlzl.eqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表滚动公告
 */
public class NoticeDialog extends CenterDialog {

  private AutoSwitchView switchView;
  private AutoSwitchAdapter switchAdapter;
  private List<MainActivitysBean> activities = new ArrayList<>();
  private ImageButton closeButton;

  public NoticeDialog(Context context, List<MainActivitysBean> activitys,
                      final OnPageLoadListener listener) {
    super(context, R.style.custom_dialog, R.style.NavigatePopupDialog);
    // Assigned before initViews runs, because inflating the layout and building the adapter both
    // use it.
    this.hostContext = context;
    activities = activitys;
    // Touches outside do not close the dialog, so the close button is the way out.
    setCanceledOnTouchOutside(false);
    initViews();
    initListeners();
  }

  private Context hostContext;

  private void initViews() {
    setContentView(View.inflate(hostContext, R.layout.dialog_notice_layout, null));
    switchView = (AutoSwitchView) findViewById(R.id.loopswitch);
    switchAdapter = new AutoSwitchAdapter(hostContext, activities);
    switchView.setAdapter(switchAdapter);
    switchAdapter.notifyDataSetChanged();
    closeButton = (ImageButton) findViewById(R.id.ib_close_button);
  }

  private void initListeners() {
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();

        // Switching is stopped explicitly after dismiss, so the view does not keep cycling once
        // hidden.
        switchView.stopAutoSwitch();
      }
    });
  }

  public interface OnPageLoadListener {
    void onPageLoaded();
  }
}
