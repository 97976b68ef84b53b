/*
 * Turns each IllegalDriveInfo item into a list row, filling its text fields and choosing which
 * status badge, service-fee row, apply button and paid/unpaid block are visible from the item's
 * status code. Row views are inflated once, their child views are cached in a holder kept as the
 * view's tag, and the row is then reused for later positions. The apply button (after a
 * confirmation dialog) and the pay button both report the item to one OnIllegalPayListener. If no
 * listener has been set, both taps do nothing.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.actitvity.IllegeForApplyDialog;
import com.valvavo.ucarselfdrive.bean.IllegalDriveInfo;
import com.valvavo.ucarselfdrive.manager.OnIllegalPayListener;
import com.wlzl.eqi.R;

public class IllegalDriveInfoAdapter extends BaseListAdapter<IllegalDriveInfo> {

    private Context context;
    private OnIllegalPayListener payListener;

    public IllegalDriveInfoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners created below capture this position's item.
        final IllegalDriveInfo illegalDriveInfo = items.get(position);
        IllegalDriveViewHolder holder;
        // A view is inflated only when there is no recycled view to reuse; a recycled view already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_illega_drive_info_item_layout, null);
            holder = new IllegalDriveViewHolder();
            holder.plateNumber = convertView.findViewById(R.id.tv_plate_number);
            holder.driveStatus =  convertView.findViewById(R.id.tv_illega_drive_status);
            holder.description = convertView.findViewById(R.id.tv_illega_description);
            holder.time = convertView.findViewById(R.id.tv_illega_time);
            holder.address = convertView.findViewById(R.id.tv_illega_address);
            holder.payMoney = convertView.findViewById(R.id.tv_illege_pay_money);
            holder.points = convertView.findViewById(R.id.tv_illege_points);
            holder.serviceFee = convertView.findViewById(R.id.tv_illege_service);
            holder.applyButton = convertView.findViewById(R.id.tv_apply);
            holder.gotoPayButton = convertView.findViewById(R.id.tv_goto_pay);
            holder.unpayedLayout = convertView.findViewById(R.id.rl_unpayed);
            holder.payedMoney = convertView.findViewById(R.id.tv_illege_payed_money);
            holder.unpayMoney = convertView.findViewById(R.id.tv_illege_unpay);
            holder.serviceLayout = convertView.findViewById(R.id.lin_service_title);
            // Storing the holder on the view lets later binds of the same view skip every
            // findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (IllegalDriveViewHolder) convertView.getTag();
        }
        holder.plateNumber.setText(illegalDriveInfo.getCarPlate());
        holder.description.setText(illegalDriveInfo.getAct());
        // getDate must be a decimal integer string, because Long.parseLong throws
        // NumberFormatException on null, empty or non-numeric text, and that exception escapes
        // from binding the row.
        holder.time.setText(DateUtils.formatDate(Long.parseLong(illegalDriveInfo.getDate()), DateUtils.DATE_TIME_FORMAT));
        holder.address.setText(illegalDriveInfo.getArea());
        holder.payMoney.setText(illegalDriveInfo.getMoney() + "元");
        holder.points.setText(illegalDriveInfo.getDegree());
        // Self-handled items never show the service-fee row, whatever their charge is.
        if (illegalDriveInfo.doSelf()) {
            holder.serviceLayout.setVisibility(View.GONE);
        } else {
            // The row is hidden only for an empty or null charge or the exact text "0". For
            // example, "0.00" is still shown, as "0.00元".
            if (CommonUtils.isEmptyOrNullString(illegalDriveInfo.getServiceCharge())
                    || "0".equals(illegalDriveInfo.getServiceCharge())) {
                holder.serviceLayout.setVisibility(View.GONE);
            } else {
                holder.serviceLayout.setVisibility(View.VISIBLE);
                holder.serviceFee.setText(illegalDriveInfo.getServiceCharge() + "元");
            }
        }
        // Resets the badge, unpaid block and apply button before the status branches, so a
        // recycled row does not keep the previous item's state. The branches below only override
        // these defaults.
        holder.driveStatus.setVisibility(View.VISIBLE);
        holder.unpayedLayout.setVisibility(View.GONE);
        holder.applyButton.setVisibility(View.GONE);
        // The spaces pad the text inside the badge's rounded background.
        holder.driveStatus.setText("  " +  illegalDriveInfo.getStatusStr() + "  ");
        // Status "1" shows the apply button and hides the service row, which overrides the choice
        // made above. The badge is yellow only when the item can still be applied for; otherwise
        // it is hidden.
        if ("1".equals(illegalDriveInfo.getStatusBGColor())) {
            holder.applyButton.setVisibility(View.VISIBLE);
            holder.serviceLayout.setVisibility(View.GONE);
            if (illegalDriveInfo.isCanApply()) {
                holder.driveStatus.setBackgroundResource(R.drawable.yellow_round_background);
            } else {
                holder.driveStatus.setVisibility(View.GONE);
            }
        } else if ("2".equals(illegalDriveInfo.getStatusBGColor())) {
            if (illegalDriveInfo.isCanApply()) {
                holder.driveStatus.setBackgroundResource(R.drawable.grayill_round_background);
            } else {
                holder.driveStatus.setVisibility(View.GONE);
            }
        } else if ("3".equals(illegalDriveInfo.getStatusBGColor())) {
            holder.driveStatus.setBackgroundResource(R.drawable.red_round_background);
            holder.payedMoney.setText(illegalDriveInfo.getPayEdMoney()+"元");
            holder.unpayMoney.setText(illegalDriveInfo.getUnPayEdMoney()+"元");
            if (illegalDriveInfo.isCanApply()) {
                holder.unpayedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.unpayedLayout.setVisibility(View.GONE);
            }
        } else if ("4".equals(illegalDriveInfo.getStatusBGColor())) {
            holder.driveStatus.setBackgroundResource(R.drawable.green_round_background);
        } else if ("5".equals(illegalDriveInfo.getStatusBGColor())) {
            holder.driveStatus.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so it refers to the current item rather than one
        // bound earlier to this recycled view.
        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IllegeForApplyDialog dialog = new IllegeForApplyDialog(context, illegalDriveInfo);
                dialog.setSelectButtonListener(new IllegeForApplyDialog.SelectButtonListener() {
                    @Override
                    public void onsure() {
                        dialog.dismiss();
                        if (payListener != null) {
                            payListener.onIllegalPay(illegalDriveInfo);
                        }
                    }
                });
                dialog.show();
            }
        });
        // Unlike the apply button, paying goes straight to the listener with no confirmation
        // dialog.
        holder.gotoPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onIllegalPay(illegalDriveInfo);
                }
            }
        });
        return convertView;
    }

    public OnIllegalPayListener getPayListener() {
        return payListener;
    }

    /**
     * The field is read at click time, so a listener set after the rows are bound still receives
     * their clicks.
     */
    public void setPayListener(OnIllegalPayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Caches a row's child views so that rebinding does not search the view tree again.
     */
    static class IllegalDriveViewHolder {
        TextView plateNumber;
        TextView driveStatus;
        TextView description;
        TextView time;
        TextView address;
        TextView payMoney;
        TextView points;
        TextView serviceFee;
        TextView applyButton;
        TextView gotoPayButton;
        RelativeLayout unpayedLayout;
        TextView payedMoney;
        TextView unpayMoney;
        LinearLayout serviceLayout;
    }
}
