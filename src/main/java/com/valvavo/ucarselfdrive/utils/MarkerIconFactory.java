/*
 * Builds the bitmap icons for map markers. Each method inflates a layout, picks drawables and
 * labels from the selection state and site data, renders the view to a bitmap and wraps it as a
 * BitmapDescriptor. For parking sites it also writes layout results back into the PartSite: the
 * label width and an anchor X. The caller can later read these values when placing the marker.
 */
package com.valvavo.ucarselfdrive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.android.applibrary.base.AppConfig;
import com.android.applibrary.utils.DensityUtils;
import com.android.applibrary.utils.ViewUtils;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.NodeBean;
import com.valvavo.ucarselfdrive.bean.PartSetMeet;
import com.valvavo.ucarselfdrive.bean.PartSite;
import com.valvavo.ucarselfdrive.manager.UserDataHelper;
import com.wlzl.eqi.R;

/**
 * map marker icon构造工厂类
 */
public class MarkerIconFactory {
    /**
     * 创建停车网点图标
     *
     * @param partSite       停车网点信息
     * @param isSelect       是否选中
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor createPartMarker(Context context, PartSite partSite, boolean isSelect,
            boolean... isCarInfoCome) {
        // Usable sites use the normal layout and others use the disabled one. Both layouts must
        // contain tv_part_info_number, iv_part_marker, ll_part_info and tv_plus_symbol, because
        // the lookups below assume those views exist.
        View view = View.inflate(context, R.layout.marker_part_normal, null);
        if (!partSite.isCanUse()) {//不可使用
            view = View.inflate(context, R.layout.marker_part_disable, null);
        }
        TextView tvPartInfoNumber = (TextView) view.findViewById(R.id.tv_part_info_number);
        ImageView ivPartMarker = (ImageView) view.findViewById(R.id.iv_part_marker);
        LinearLayout llPartInfo = (LinearLayout) view.findViewById(R.id.ll_part_info);

        // This visibility is only provisional. The count check, the opening-hours check and the
        // limited/public labels below each set it again, and the last one to run decides.
        if (!partSite.isCanUse()) {
            llPartInfo.setVisibility(View.GONE);
        } else {
            llPartInfo.setVisibility(View.VISIBLE);
        }
        if (!partSite.isCanUse()) {//不可使用
            if (isSelect) {//大图标
                ivPartMarker.setImageResource(R.drawable.marker_part_disable_bigger);
            } else {//正常大小图标
                ivPartMarker.setImageResource(R.drawable.marker_part_disable);
            }
        } else {
            // A selected site gets the bigger drawables. A usable site that is not open around the
            // clock replaces the plain icon with a limited-hours icon while it is open, or a rest
            // icon while it is closed.
            if (isSelect) {//大图标
                ivPartMarker.setImageResource(R.drawable.marker_part_normal_bigger);

                if (!partSite.isOpen24Hours()) {
                    if (partSite.isInOpeningTimes()) {
                        ivPartMarker.setImageResource(R.drawable.marker_station_limted_bigger);
                    } else {
                        ivPartMarker.setImageResource(R.drawable.marker_station_rest_bigger);
                    }
                }
            } else {//正常大小图标
                ivPartMarker.setImageResource(R.drawable.marker_part_normal);

                if (!partSite.isOpen24Hours()) {
                    if (partSite.isInOpeningTimes()) {
                        ivPartMarker.setImageResource(R.drawable.marker_station_limted_normal);
                    } else {
                        ivPartMarker.setImageResource(R.drawable.marker_station_rest_normal);
                    }
                }
            }
        }
        // The count is shown only when both counts are present, the app flag allows it and the
        // operator info asks for it. Otherwise the label is hidden and its stored width is reset
        // to 0.
        if (!TextUtils.isEmpty(partSite.getParkingSpaceNum()) && AppConfig.isPartsetMarkerNumberFlagShown()
                && !TextUtils.isEmpty(partSite.getParkingSpaceSurplusNum())
                && UserDataHelper.getInstance(context).getOperatorInfo().showPartSetNubmer()) {
            // Parses the surplus count, which the guard checks is not empty. A
            // non-numeric surplus value throws NumberFormatException.
            int surplusNum = Integer.parseInt(partSite.getParkingSpaceSurplusNum());
            TextView tvPlusSymbol = (TextView) view.findViewById(R.id.tv_plus_symbol);
            // Surplus counts of 100 or more are capped as "99" plus the plus sign. For example,
            // "120" shows 99 with the plus sign, while "42" shows 42 without it.
            if (surplusNum >= 100) {
                tvPartInfoNumber.setText(String.valueOf("99"));
                tvPlusSymbol.setVisibility(View.VISIBLE);
            } else {
                tvPartInfoNumber.setText(partSite.getParkingSpaceSurplusNum());
                tvPlusSymbol.setVisibility(View.GONE);
            }
            llPartInfo.setVisibility(View.VISIBLE);
        } else {
            llPartInfo.setVisibility(View.GONE);
            partSite.setPartInfoNumberViewWidth(0);
        }

        // A usable, non-24-hour site that is outside its opening times hides the label, even if a
        // count was just set.
        if (partSite.isCanUse() && !partSite.isOpen24Hours()) {
            if (!partSite.isInOpeningTimes()) {
                llPartInfo.setVisibility(View.GONE);
            }
        }


        // The optional flag counts only when at least one value is passed and the number flag is
        // on. For example, createPartMarker(ctx, site, false, false) with the flag on gives false
        // and skips the limited label. With no value passed, or with the flag off, the result is
        // true.
        boolean isCarInfoSelect = isCarInfoCome != null && isCarInfoCome.length > 0;
        if (isCarInfoSelect && AppConfig.isPartsetMarkerNumberFlagShown()) {
            isCarInfoSelect = isCarInfoCome[0];
        } else {
            isCarInfoSelect = true;
        }

        // The limited label replaces any count. The public check runs after it, so a site that is
        // both limited and public ends up showing the public label. Either label can make the info
        // view visible again after the steps above hid it.
        if (AppConfig.isPartSetTypeFlagShown() && partSite.isLimit() && isCarInfoSelect) {
            tvPartInfoNumber.setText(R.string.limited_str);
            llPartInfo.setVisibility(View.VISIBLE);
        }
        if (partSite.isPublic() && AppConfig.isPartSetTypeFlagShown()) {
            tvPartInfoNumber.setText(R.string.public_str);
            llPartInfo.setVisibility(View.VISIBLE);
        }


        // Both views are measured with UNSPECIFIED specs because the inflated view has no parent,
        // so this gives their natural sizes.
        llPartInfo.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ivPartMarker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (llPartInfo.getVisibility() == View.VISIBLE) {
            // The label width is half of what remains after subtracting 16 dp. For example, a
            // measured width of 100 px with 16 dp = 32 px gives (100 − 32) / 2 = 34.
            float llPartInfoWidth = (llPartInfo.getMeasuredWidth() - DensityUtils.dip2px(context, 16.0F)) / 2;//去除等宽的无用部分
            float ivMarkerWidth = ivPartMarker.getMeasuredWidth();
            // Every path, including both branches here and the hidden case below, sets the anchor
            // X to 0.5, so the marker is always horizontally centred.
            if (llPartInfoWidth == 0 || ivMarkerWidth == 0) {
                partSite.setPartAnchorX(0.5f);
            } else {
                partSite.setPartAnchorX(0.5f);
            }
            // The cast to int truncates any fraction, and this is the value the caller reads back
            // from the site.
            partSite.setPartInfoNumberViewWidth((int) llPartInfoWidth);
        } else {
            partSite.setPartInfoNumberViewWidth(0);
            partSite.setPartAnchorX(0.5f);
        }
        // The view is drawn into a bitmap at this point, so every state set above must be final
        // before this call.
        return BitmapDescriptorFactory.fromBitmap(ViewUtils.captureViewBitmap(view));
    }

    /**
     * 创建充电网点
     *
     * @param chargeSite 充电网点信息
     * @param isSelect   是否选中
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor createChargeMarker(Context context, ChargeSite chargeSite, boolean isSelect) {
        View view = View.inflate(context, R.layout.select_charger_maker_layout, null);
        ImageView ivChargeMarkerIcon = (ImageView) view.findViewById(R.id.iv_charge_marker_icon);
        // Selection only switches between the normal and the bigger charge drawable. The
        // ChargeSite data does not affect the icon.
        if (isSelect) {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_charge_normal_bigger);
        } else {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_charge_normal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewUtils.captureViewBitmap(view));
    }

    /**
     * 创建面对面停车
     *
     * @param partSetMeet 面对面停车信息
     * @param isSelect    是否选中
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor createFaceToFaceMarker(Context context, PartSetMeet partSetMeet, boolean isSelect) {
        View view = View.inflate(context, R.layout.select_face_to_face_maker_layout, null);
        ImageView ivChargeMarkerIcon = (ImageView) view.findViewById(R.id.iv_charge_marker_icon);
        // This shares its layout with the node and business-outlet markers and uses the same
        // drawables as a usable, 24-hour parking site, with no count label.
        if (isSelect) {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_part_normal_bigger);
        } else {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_part_normal);
        }

        return BitmapDescriptorFactory.fromBitmap(ViewUtils.captureViewBitmap(view));
    }

    /**
     * 创建定点
     *
     * @param node    定点信息
     * @param isSelect   是否选中
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor createNodeMarker(Context context, NodeBean node, boolean isSelect) {
        View view = View.inflate(context, R.layout.select_face_to_face_maker_layout, null);
        ImageView ivChargeMarkerIcon = (ImageView) view.findViewById(R.id.iv_charge_marker_icon);
        // The code is the same as the face-to-face marker's, so both marker kinds look the same.
        if (isSelect) {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_part_normal_bigger);
        } else {
            ivChargeMarkerIcon.setImageResource(R.drawable.marker_part_normal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewUtils.captureViewBitmap(view));
    }

    /**
     * 创建营业网点
     *
     * @param isSelect 是否选中
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor createJxsMarker(Context context, boolean isSelect) {
        View view = View.inflate(context, R.layout.select_face_to_face_maker_layout, null);
        ImageView ivChargeMarkerIcon = (ImageView) view.findViewById(R.id.iv_charge_marker_icon);
        // The layout is the same as the face-to-face marker's, and only the two drawables differ.
        if (isSelect) {
            ivChargeMarkerIcon.setImageResource(R.drawable.icon_jxs_bigger);
        } else {
            ivChargeMarkerIcon.setImageResource(R.drawable.icon_jxs_nomal);
        }
        return BitmapDescriptorFactory.fromBitmap(ViewUtils.captureViewBitmap(view));
    }

}
