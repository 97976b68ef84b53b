/*
 * Renders order summaries as list rows, reusing inflated rows through a holder kept as the view's
 * tag. For each row, getItemView sets the order-type badge, the violation and accident banner, the
 * plate text, the status colors and the two info cells. Its choices come from the item's type
 * flags and from its order status, a code string compared as literals. The "12" status reuses the
 * banner for a pickup notice and an onward link. The static getOrderType and isCancelled methods
 * group status codes, and getItemViewType reports the ongoing and finished groups to the list as
 * view types.
 */
package com.valvavo.ucarselfdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.applibrary.base.BaseListAdapter;
import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;
import com.valvavo.ucarselfdrive.actitvity.IllegalDriveListActivity;
import com.valvavo.ucarselfdrive.actitvity.LongRentOrderDetailAndPayActivity;
import com.valvavo.ucarselfdrive.actitvity.OfficeForBResultActivity;
import com.valvavo.ucarselfdrive.bean.OrderListItemData;
import com.valvavo.ucarselfdrive.manager.OrderManager;
import com.wlzl.eqi.R;

import java.util.List;

public class OrderListAdapter extends BaseListAdapter<OrderListItemData> {
    /**
     * These two values are returned as view type ids by getItemViewType, so they must stay within
     * 0 to VIEW_TYPE_COUNT - 1 for the list's row recycling.
     */
    public static int TYPE_ONGOING = 0;
    public static int TYPE_FINISHED = 1;
    private static int VIEW_TYPE_COUNT = 2;

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addAll(List<OrderListItemData> data) {
        super.addAll(data);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        final OrderListItemData item = items.get(position);
        OrderItemHolder holder;
        // The layout is inflated only when the list offers no recycled row; the holder caches the
        // child lookups so a recycled row skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.current_order_item, null);
            holder = new OrderItemHolder();
            holder.startTimeText = convertView.findViewById(R.id.tv_start_time);
            holder.orderTypeSign = (ImageView) convertView.findViewById(R.id.iv_order_type_sign);
            holder.plateNumText = (TextView) convertView.findViewById(R.id.tv_car_number);
            holder.driveTimeText = (TextView) convertView.findViewById(R.id.tv_drive_info_time);
            holder.kmText = (TextView) convertView.findViewById(R.id.tv_drive_info_km);
            holder.lineView = convertView.findViewById(R.id.vw_line);
            holder.carModelsText = (TextView) convertView.findViewById(R.id.tv_car_models);
            holder.costText = (TextView) convertView.findViewById(R.id.tv_order_cost);
            holder.costLabelText = (TextView) convertView.findViewById(R.id.tv_order_cost_label);
            holder.carTypeImage = (ImageView) convertView.findViewById(R.id.iv_car_type_image);
            holder.goIllegalText = (TextView) convertView.findViewById(R.id.tv_go_ill);
            holder.illegalInfoText = (TextView) convertView.findViewById(R.id.tv_illegal_trafic_info);
            holder.illegalLayout = (LinearLayout) convertView.findViewById(R.id.ll_illegal_trafic_layout);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_current_order_status);
            holder.rentLabel1 = convertView.findViewById(R.id.tv_order_info_lable1);
            holder.rentLabel2 =  convertView.findViewById(R.id.tv_order_info_lable2);
            convertView.setTag(holder);

        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }

        // With an empty image URL no load is issued, so a recycled row keeps the previous order's
        // car image.
        if (!CommonUtils.isEmptyOrNullString(item.getCarTypeImg())) {
            NetworkManager.getInstance().loadImage(item.getCarTypeImg(), holder.carTypeImage, R.drawable.icon_ev_car, R.drawable.icon_ev_car, com.android.volley.toolbox.j.ORIGINAL);
        }

        // The flags are checked in this order and the first match wins; an item matching none
        // keeps the badge of the row it was recycled from.
        if(item.isTimeOrder()){
            holder.orderTypeSign.setImageResource(R.drawable.label_fenshi);
        }else if(item.isShortRentOrder()){
            holder.orderTypeSign.setImageResource(R.drawable.label_duanzu);
        }else if(item.isLongRentOrder()){
            holder.orderTypeSign.setImageResource(R.drawable.label_changzu);
        }else if(item.isTestDriveOrder()){
            holder.orderTypeSign.setImageResource(R.drawable.label_testdrive);
        }

        /**
         * 是否有违章和事故
         */
        if (item.hasIllegal() || item.hasAccident()) {
            // The banner's visibility, link, icon, padding and text color are all set here because
            // a recycled row may still carry the status "12" variant, which hides the link and
            // uses a green icon.
            holder.illegalLayout.setVisibility(View.VISIBLE);
            holder.goIllegalText.setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.order_yellow);
            holder.illegalInfoText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.illegalInfoText.setCompoundDrawablePadding(5);
            holder.illegalInfoText.setTextColor(context.getResources().getColor(R.color.black_gray_color));
            // The text names both problems only when both flags are set; otherwise it names the
            // single flag that is set.
            if (item.hasIllegal() && item.hasAccident()) {
                holder.illegalInfoText.setText("订单有违章&事故待处理，");
            } else if (item.hasIllegal()) {
                holder.illegalInfoText.setText("订单有违章待处理，");
            } else {
                holder.illegalInfoText.setText("订单有事故待处理，");
            }

        } else {
            // This can be undone further down: status "12" shows the banner again, so that later
            // block wins whatever the flags say.
            holder.illegalLayout.setVisibility(View.GONE);
        }

        holder.carModelsText.setText(item.getCarTypeName());

        // Special-offer and test-drive rows always show the plate cell. Status "1" or "0" puts a
        // waiting message in it, "3" or "4" blanks it, and any other status shows the plate.
        if (item.isSpecialOffer() || (item.isTestDriveOrder())) {
            holder.plateNumText.setVisibility(View.VISIBLE);
            if("1".equals(item.getOrderStatus())){
                holder.plateNumText.setText("等待备车");
            }else if("0".equals(item.getOrderStatus())){
                holder.plateNumText.setText("支付后备车");
            }else if("3".equals(item.getOrderStatus())){
                holder.plateNumText.setText("");
            }else if("4".equals(item.getOrderStatus())){
                holder.plateNumText.setText("");
            }else {
                holder.plateNumText.setText(item.getPlateNum());
            }
        } else {
            // Other orders show the plate cell only when a plate number is present.
            if (!CommonUtils.isEmptyOrNullString(item.getPlateNum())) {
                holder.plateNumText.setVisibility(View.VISIBLE);
                holder.plateNumText.setText(item.getPlateNum());
            } else {
                holder.plateNumText.setVisibility(View.GONE);
            }

        }
        holder.statusText.setText(OrderManager.getInstance().getOrderStatusText(context, item.getOrderStatus()));
        // The cost view is made visible in both branches; a null or empty money string shows as
        // "￥0", e.g. "12.5" shows as "￥12.5".
        if (!TextUtils.isEmpty(item.getMoney())) {
            holder.costText.setVisibility(View.VISIBLE);
            holder.costText.setText("￥" + item.getMoney());
        } else {
            holder.costText.setVisibility(View.VISIBLE);
            holder.costText.setText("￥0");
        }


        // A start time of "0" or empty hides the view. The value is parsed with Long.valueOf, so a
        // non-numeric string throws.
        if (!TextUtils.isEmpty(item.getStartTime())&&!"0".equals(item.getStartTime())) {
            holder.startTimeText.setVisibility(View.VISIBLE);
            holder.startTimeText.setText(CommonUtils.formatDateChinese(Long.valueOf(item.getStartTime())));
        } else {
            holder.startTimeText.setVisibility(View.GONE);
        }

        // The label is reset on every bind because the cancelled branch below replaces it; without
        // this, a row recycled from a cancelled order would keep the cancel label.
        holder.costLabelText.setText("订单费用");

        // Status codes fall into four groups, each setting the status background and the divider
        // color. A code in none of them, such as "7", changes neither, so the row keeps its
        // earlier colors.
        if ("2".equals(item.getOrderStatus()) || "5".equals(item.getOrderStatus())
                || "0".equals(item.getOrderStatus()) || "1".equals(item.getOrderStatus())
                || "12".equals(item.getOrderStatus()) || "13".equals(item.getOrderStatus())) {
            holder.statusText.setBackgroundResource(R.drawable.order_status_ing);
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.color_yellow_E0B368));

            // Status "12" overrides the banner state set above: the banner is shown even without a
            // violation or accident, with its own text and green icon and with the link hidden.
            if("12".equals(item.getOrderStatus())){
                holder.illegalLayout.setVisibility(View.VISIBLE);
                holder.illegalInfoText.setText("可随时前往网点取车");
                holder.goIllegalText.setVisibility(View.GONE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.order_green);
                holder.illegalInfoText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.illegalInfoText.setCompoundDrawablePadding(5);
            }
        } else if ("10".equals(item.getOrderStatus())
                || "11".equals(item.getOrderStatus())
                ) {
            holder.statusText.setBackgroundResource(R.drawable.order_status_unusual);
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.color_DC5050));
        } else if ("6".equals(item.getOrderStatus()) || "9".equals(item.getOrderStatus())) {
            holder.statusText.setBackgroundResource(R.drawable.order_status_finish);
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.color_60A3F3));

        } else if ("8".equals(item.getOrderStatus())
                || "3".equals(item.getOrderStatus())
                || "4".equals(item.getOrderStatus())) {
            // Only this group replaces the cost label, using a string resource instead of the
            // fixed text set above.
            holder.costLabelText.setText(context.getResources().getString(R.string.cancel_cost_label));
            holder.statusText.setBackgroundResource(R.drawable.order_status_cancle);
            holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.color_dcdcdc));
        }

        // Long-rent rows reuse the mileage and duration cells: the km cell shows the month count
        // and the duration cell shows the payment scheme, with both labels swapped to match.
        if(item.isLongRentOrder()){
            holder.rentLabel1.setText("租期");
            holder.rentLabel2.setText("支付方式");
            holder.kmText.setText(item.getMonths()+"");
            holder.driveTimeText.setText(item.getPaymentScheme4RentLong()+"");
        }else {
            holder.rentLabel1.setText("行驶里程");
            holder.rentLabel2.setText("用车时长");
            // Used time is parsed as a long and integer-divided by 1000 before formatting, e.g.
            // "5400999" becomes "5400"; a null or non-numeric value throws NumberFormatException.
            String time = DateUtils.formatDuration(String.valueOf(Long.parseLong(item.getUsedTime()) / 1000));
            holder.driveTimeText.setText(time);
            holder.kmText.setText(item.getKilometre() + "公里");
        }

        // A new listener is attached on every bind so that it captures this row's item rather than
        // the one the recycled row showed before.
        holder.goIllegalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen depends on the fixed price type; any type other than "700" or
                // "600" makes the click do nothing.
                if ("12".equals(item.getOrderStatus())) {//待取车订单
                    if("700".equals(item.getOrderFixedPriceType())){
                        //长租
                        Intent intent = new Intent(context, LongRentOrderDetailAndPayActivity.class);
                        intent.putExtra("orderId", item.getOrderID());
                        context.startActivity(intent);
                    }else if("600".equals(item.getOrderFixedPriceType())){
                        //b端
                        Intent intent = new Intent(context, OfficeForBResultActivity.class);
                        intent.putExtra("orderId", item.getOrderID());
                        context.startActivity(intent);
                    }
                }else {//违章和事故
                    Intent intent = new Intent(context, IllegalDriveListActivity.class);
                    // The extra is added only for accident-only orders; in every other case the
                    // intent carries no currentType.
                    if (item.hasAccident() && !item.hasIllegal()) {
                        intent.putExtra("currentType", 1);
                    }
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // getOrderType returns only TYPE_ONGOING or TYPE_FINISHED, so the result always equals its
        // value and the trailing 0 is not reached.
        return getOrderType(items.get(position)) == TYPE_ONGOING ? TYPE_ONGOING : getOrderType(items.get(position)) == TYPE_FINISHED ? TYPE_FINISHED : 0;
    }

    /**
     * Six codes count as ongoing and every other code, unknown ones included, as finished. This
     * grouping differs from the colors in getItemView: "10" and "11" count as ongoing here, while
     * "5" and "13" count as finished. A null status throws NullPointerException.
     */
    public static int getOrderType(OrderListItemData item) {
        String status = item.getOrderStatus();
        return status.equals("2")
                || status.equals("0")
                || status.equals("12")
                || status.equals("1")
                || status.equals("10")
                || status.equals("11") ?
                TYPE_ONGOING : TYPE_FINISHED;
    }

    /**
     * These are the same three codes that getItemView gives the cancelled colors and cost label; a
     * null status throws NullPointerException.
     */
    public static boolean isCancelled(OrderListItemData item) {
        String status = item.getOrderStatus();
        return status.equals("3") || status.equals("4") || status.equals("8");
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Only the backing list is emptied; this method does not call notifyDataSetChanged itself.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Caches one row's child views; it is created once per inflated row and stored as that row's
     * tag.
     */
    static class OrderItemHolder {
        TextView startTimeText;
        TextView plateNumText;
        TextView driveTimeText;
        TextView kmText;
        TextView costText;
        TextView costLabelText;
        TextView statusText;
        TextView illegalInfoText;
        TextView goIllegalText;
        ImageView carTypeImage;
        ImageView orderTypeSign;
        TextView carModelsText;
        TextView rentLabel1;
        TextView rentLabel2;
        View lineView;
        LinearLayout illegalLayout;


    }


}
