/*
 * Shows the details of one accident or violation record passed in as a Serializable extra named
 * "illega_info". Every field is filled only when that extra is present; otherwise the views keep
 * their layout defaults. The record's deal status picks the status text and its color, green for
 * handled and red for pending. It also decides whether the claim amounts and the contact-service
 * row are shown, both only while the case is pending. Tapping the contact row opens the deposit
 * detail screen.
 */
package com.valvavo.ucarselfdrive.actitvity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseActivity;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.bean.IllegalAccidentListInfo;
import com.wlzl.eqi.R;

/**
 * 查看意外赔付信息详情
 */
public class IllegalAccidentInfoActivity extends BaseActivity {

	private TextView titleView; // 标题栏
	private View underlineView; // 标题下划线
	private TextView plateNumberView; // 车牌号码流水号
	private TextView statusView; // 状态view
	private TextView ruleView; // 违章规则
	private TextView timeView; // 时间
	private TextView descriptionView; // 车辆状况
	private TextView talkView; // 简单描述
	private TextView addressView; // 事发地点
	private LinearLayout dealSuccessLayout; // 理赔处理中布局
	private LinearLayout contactLayout; // 联系客服布局
	private TextView totalMoneyView; // 理赔总金额
	private TextView payedMoneyView; // 已支付金额
	private TextView unpayedMoneyView; // 未支付金额
	/**
	 * Read from the intent in initViews and never changed afterwards.
	 */
	private IllegalAccidentListInfo accidentInfo; // 违章或意外信息
	
	@Override
	public int getHeaderLayoutId() {
		return R.layout.base_title;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_illega_accident_detail_info_layout;
	}

	@Override
	public void initViews() {
		accidentInfo = (IllegalAccidentListInfo) getIntent().getSerializableExtra("illega_info");
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("");
		underlineView = (View) findViewById(R.id.title_under_line);
		underlineView.setVisibility(View.GONE);
		plateNumberView = (TextView) findViewById(R.id.tv_plate_number);
		statusView = (TextView) findViewById(R.id.tv_illega_accident_status);
		talkView = (TextView) findViewById(R.id.tv_illega_talk);
		descriptionView = (TextView) findViewById(R.id.tv_illega_description);
		timeView = (TextView) findViewById(R.id.tv_illega_time);
		ruleView = (TextView) findViewById(R.id.tv_illega_rule);
		dealSuccessLayout = (LinearLayout) findViewById(R.id.lin_deal_succ);
		totalMoneyView = (TextView) findViewById(R.id.tv_accident_all_money);
		payedMoneyView = (TextView) findViewById(R.id.tv_accident_payedmoney);
		unpayedMoneyView = (TextView) findViewById(R.id.tv_accident_unpayed_money);
		contactLayout = (LinearLayout) findViewById(R.id.lin_contact_customer_service);
		addressView = (TextView) findViewById(R.id.tv_illega_address);
		if (accidentInfo != null){
			plateNumberView.setText(accidentInfo.getCarFlagNum());
			statusView.setText(accidentInfo.getDealStatus()?"已处理":"待处理");
			if (accidentInfo.getDealStatus()) {
				statusView.setTextColor(getResources().getColor(R.color.color_00B163));
			} else {
				statusView.setTextColor(getResources().getColor(R.color.red));
			}
			addressView.setText(accidentInfo.getAccidentAddress());
			descriptionView.setText(accidentInfo.getAccidentCarStatus());
			// The accident date is held as a numeric string; it is parsed to a long and formatted
			// with the date-time pattern.
			timeView.setText(DateUtils.formatDate(Long.parseLong(accidentInfo.getAccidentDate()),DateUtils.PATTERN_DATE_TIME));
			ruleView.setText(accidentInfo.getAccidentTypeName());
			talkView.setText(accidentInfo.getAccidentDes());
			// Amounts are shown exactly as the record holds them, with the yuan suffix appended.
			totalMoneyView.setText(accidentInfo.getAccidentDealMoney() + "元");
			unpayedMoneyView.setText(accidentInfo.getUnPayed() +"元");
			payedMoneyView.setText(accidentInfo.getPayEd() + "元");
			// A handled case hides both the claim amounts and the contact row; a pending case
			// shows both.
			if(accidentInfo.getDealStatus()){
				dealSuccessLayout.setVisibility(View.GONE);
				contactLayout.setVisibility(View.GONE);
			}else{
				contactLayout.setVisibility(View.VISIBLE);
				dealSuccessLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void initData() {
		findViewById(R.id.ib_title_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The listener is attached even when the row is hidden, but it can only be tapped while
		// the case is pending.
		contactLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IllegalAccidentInfoActivity.this,DespositDetailActivity.class);
				IllegalAccidentInfoActivity.this.startActivity(intent);
			}
		});
	}

}
