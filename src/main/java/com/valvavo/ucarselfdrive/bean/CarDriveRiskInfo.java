/*
 * Describes the driving-risk insurance offered with a car: on/off and default-checked flags, a
 * description, a price and the rent types that support it. Flags count as set only for "1". The
 * supported rent types arrive as one comma-separated string and are split into a list on first
 * use, which isRiskOpen then searches.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CarDriveRiskInfo implements Serializable {
    private String p1;//安心驾驶产品启用状态（1-启用）
    private String p2;//安心驾驶复选框默认状态（1-选中）
    private String p3;
    private String p4;
    private String p5;
    private String p6;
    private String p7;//安心驾驶产品描述信息
    private String p8;//安心驾驶价格
    private String p9;//支持安心驾驶的租赁类型，逗号分隔
    private ArrayList<String> riskSupportRentType = new ArrayList<>();

    public String getDriveRiskDescription() {
        return p7;
    }

    public boolean isDriveRiskOpen() {
        // Only "1" enables the product; null, empty and other codes give false.
        return !CommonUtils.isEmptyOrNullString(p1) && "1".equals(p1);
    }

    public boolean isDriveRiskFocus() {
        return !CommonUtils.isEmptyOrNullString(p2) && "1".equals(p2);
    }

    public String getDriveRiskPrice() {
        return p8;
    }

    public boolean isRiskOpen(int rentType) {
        // Matches the rent type's decimal text, e.g. with supported types "1,3", isRiskOpen(3) is
        // true and isRiskOpen(2) is false.
        return getRiskSupportRentType().contains(String.valueOf(rentType));
    }

    public ArrayList getRiskSupportRentType() {
        // Recreates the list if it is null so the parsing below always has a target.
        if (riskSupportRentType == null) {
            riskSupportRentType = new ArrayList();
        }
        // Parses only while the list is empty, so the first successful split is cached and later
        // changes to the source string are not seen.
        if (riskSupportRentType.isEmpty() && !CommonUtils.isEmptyOrNullString(p9)) {
            for (String rentType : p9.split(",")) {
                riskSupportRentType.add(rentType);
            }
        }
        return riskSupportRentType;
    }

}
