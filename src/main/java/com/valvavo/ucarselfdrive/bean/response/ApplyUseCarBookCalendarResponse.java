/*
 * Nests a booking calendar: a start bound and an end bound as longs, the car info, and a list of
 * records. All getters return the stored values and references directly, without copying.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.ApplyCarInfo;
import com.valvavo.ucarselfdrive.bean.ApplyUseCarBookCalendarApplyRecoder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 车辆预约日历
 */
public class ApplyUseCarBookCalendarResponse extends BaseResponse {
    private BookCalendar data;

    public BookCalendar getData() {
        return data;
    }

    /**
     * 预约日历
     */
    public static class BookCalendar implements Serializable {
        /**
         * Both bounds are primitive longs, so a missing value reads 0 rather than null, while
         * carinfo and recoders stay null when absent.
         */
        private long canStartCalendarTime;
        private long endCalendarTime;
        private ApplyCarInfo carinfo;
        private ArrayList<ApplyUseCarBookCalendarApplyRecoder> recoders;

        public long getCanStartCalendarTime() {
            return canStartCalendarTime;
        }

        public long getEndCalendarTime() {
            return endCalendarTime;
        }

        public ApplyCarInfo getCarinfo() {
            return carinfo;
        }

        public ArrayList<ApplyUseCarBookCalendarApplyRecoder> getRecoders() {
            return recoders;
        }
    }
}
