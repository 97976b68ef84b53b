/*
 * Shows a vertically scrolling calendar built from three times passed in the intent and reports
 * the user's pick to whoever opened it. The adapter reports selections through an ExtraListener
 * set on the shared LibListenerManager. A picked time is forwarded to ListenerHub's library
 * listener and the screen closes, while a picked position only scrolls the list to it.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.manager.ExtraListener;
import com.android.applibrary.manager.LibListenerManager;
import com.valvavo.ucarselfdrive.manager.ListenerHub;
import com.wlzl.eqi.R;

/**显示日历的页面*/
public class CalendarChooseActivity extends BaseActivity{
  private TextView titleView;
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private com.android.applibrary.utils.calendar.CalendarAdapter calendarAdapter;
  private long initTime=0;
  private long startTime=System.currentTimeMillis();
  private long endTime=System.currentTimeMillis();

    @Override
    public int getHeaderLayoutId() {
        return R.layout.base_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_apply_uscar_calendar_layout;
    }

    @Override
    public void initViews() {
        titleView=(TextView) findViewById(R.id.tv_title);
        titleView.setText("日历");
        // A missing extra reads as 0 for any of the three times.
        initTime=getIntent().getLongExtra("INIT_TIME_MILLS",0);
        startTime=getIntent().getLongExtra("INIT_START_TIME_MILLS",0);
        endTime=getIntent().getLongExtra("INIT_END_TIME_MILLS",0);
        calendarAdapter=new com.android.applibrary.utils.calendar.CalendarAdapter(this,initTime,startTime,endTime);
        recyclerView=(RecyclerView)findViewById(R.id.rlv_calendar);
        layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(calendarAdapter);
        // Opens scrolled to the position the adapter computes from the initial time.
        recyclerView.scrollToPosition(calendarAdapter.getInitPosition());
    }

    @Override
    public void initData() {
      findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });
      // Replaces any extra listener set earlier on the shared manager, so the most recently opened
      // calendar receives selections.
      LibListenerManager.getInstance().setExtraListener(new ExtraListener(){
          @Override
          public void onTimeSelected(long time) {
              //通知调用端时间改变
              if(ListenerHub.getInstance().getLibraryManagerListener()!=null){
                  ListenerHub.getInstance().getLibraryManagerListener().onTimeChanged(time);
              }
              // Closes even when no listener is registered, in which case the picked time goes
              // nowhere.
              finish();
          }
          @Override
          public void onPositionSelected(int selectedPos) {
              super.onPositionSelected(selectedPos);
              //移动到选中位置
              recyclerView.scrollToPosition(selectedPos);
          }
      });
    }
}
