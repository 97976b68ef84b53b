/*
 * Models a long-rental car list reply: LongRentCarBean entries plus a code string p200 whose "0"
 * or "1" anywhere marks energy or oil cars as present. Each entry pairs a nested LongRentCarInfo
 * with mileage limit, price, a fully-booked flag and an optional month discount. The nested info
 * builds display pieces for seats, car type, charge type and distance, each ending in "/" when the
 * following piece is present.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class LongRentCars implements Serializable {

    private List<LongRentCarBean> p1;

    private  String p200;

    public List<LongRentCarBean> getCarList() {
        return p1;
    }

    public boolean hasEnergyCar() {
        return !CommonUtils.isEmptyOrNullString(p200) && p200.contains("0") ? true : false;
    }

    public boolean hasOilCar() {
        return !CommonUtils.isEmptyOrNullString(p200) && p200.contains("1") ? true : false;
    }

    public static class LongRentCarBean implements Serializable {

        private LongRentCarInfo ct;
        private String p1_6;
        private String p1_7;
        private String p1_10;
        private String p1_8;

        public LongRentCarInfo getCarInfo() {
            return ct;
        }

        public String getLimtedDistance() {
            return p1_6;
        }

        public String getPrice() {
            return p1_7;
        }

        /**
         * Only "1" means fully booked; empty, null or any other code gives false.
         */
        public boolean hasBookedFull() {
            return !CommonUtils.isEmptyOrNullString(p1_10) && "1".equals(p1_10);
        }

        public boolean isAddMonthDiscount() {
            return !CommonUtils.isEmptyOrNullString(p1_8);
        }

        public String getDiscountMoney() {
            return !CommonUtils.isEmptyOrNullString(p1_8) ? p1_8 : "";
        }

        /**
         * A separate class from the top-level LongRentCarInfo: here p1_1 is the car type id, not a
         * special-offer flag.
         */
        public static class LongRentCarInfo {

            private String p1_2;
            private String p1_3;
            private String p1_4;
            private String p1_5;
            private String p1_6;
            private String p1_7;
            private String p1_8;
            private  String p100;

            private String p1_1;

            public String getCarTypeId() {
                return p1_1;
            }

            public String getCarBrand() {
                return p1_2;
            }

            public String getCarName() {
                return p1_3;
            }

            public String getSeatNumber() {
                // Returns "" when p1_4 is unset, p1_4 alone when p1_6 is unset, else p1_4 plus
                // "/"; getCarType and getChargeType apply the same rule with their next field, so
                // seats "5", type "SUV", charge "fast" and distance "300" give "5/", "SUV/",
                // "fast/" and "300".
                return CommonUtils.isEmptyOrNullString(p1_4) ? "" : CommonUtils.isEmptyOrNullString(p1_6) ? p1_4 : p1_4 + "/";
            }

            public String getImageUrl() {
                return p1_5;
            }

            public String getCarType() {
                return CommonUtils.isEmptyOrNullString(p1_6) ? "" : CommonUtils.isEmptyOrNullString(p1_7) ? p1_6 : p1_6 + "/";
            }

            public String getChargeType() {
                return CommonUtils.isEmptyOrNullString(p1_7) ? "" : CommonUtils.isEmptyOrNullString(p1_8) ? p1_7 : p1_7 + "/";
            }

            public String getDistance() {
                return CommonUtils.isEmptyOrNullString(p1_8) ? "" : p1_8;
            }

            public boolean isEnergyCar() {
                p100 = CommonUtils.isEmptyOrNullString(p100) ? "" : p100;
                return "0".equals(p100);
            }

            public boolean isOilCar() {
                p100 = CommonUtils.isEmptyOrNullString(p100) ? "" : p100;
                return "1".equals(p100);
            }

            private OilCarInfo p101;

            public OilCarInfo getOilCarInfo() {
                return p101;
            }

            public void setP101(OilCarInfo p101) {
                this.p101 = p101;
            }
        }
    }
}
