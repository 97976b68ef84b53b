/*
 * Wraps a list of usage records whose getters turn raw string fields into display text. p3 and p4
 * are parsed as long timestamps, formatted with DateUtils.DATE_FORMAT and prefixed with a label,
 * and p5 works as a yes flag.
 */
package com.valvavo.ucarselfdrive.bean;

import com.android.applibrary.utils.CommonUtils;
import com.android.applibrary.utils.DateUtils;

import java.util.ArrayList;

public class UseCarRecorderList {

    /**
     * Stays null until setList is called; getList returns this same list object.
     */
    private ArrayList<UseCarRecorder> list;

    public ArrayList<UseCarRecorder> getList() {
        return list;
    }

    public void setList(ArrayList<UseCarRecorder> list) {
        this.list = list;
    }

    public static class UseCarRecorder {
        private String p1;
        private String p2;
        private String p3;
        private String p4;
        private String p5;// 1是购买了驾乘意外险

        public String getCarSeriousNumber() {
            return p1;
        }

        public String getCarPlateNumber() {
            return p2;
        }

        public String getTakeCarTime() {
            String takeCarTime = "";
            // Any failure in parsing or formatting, such as a non-numeric p3, is printed and
            // swallowed, so the method returns "" and shows no label at all.
            try {
                if (!CommonUtils.isEmptyOrNullString(p3))
                    takeCarTime = "取： " + DateUtils.formatDate(Long.parseLong(p3), DateUtils.DATE_FORMAT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return takeCarTime;
        }

        public String getReturnCarTime() {
            String retureTime = "";
            try {
                // Same rule as the take time: an empty, null or unparsable p4 gives "" with no
                // label.
                if (!CommonUtils.isEmptyOrNullString(p4))
                    retureTime = "还： " + DateUtils.formatDate(Long.parseLong(p4), DateUtils.DATE_FORMAT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retureTime;
        }

        public boolean hasOrderInsurence() {
            // equalsIgnoreCase on "1" matches only "1", so null, empty or any other value gives
            // false.
            return !CommonUtils.isEmptyOrNullString(p5) && "1".equalsIgnoreCase(p5);
        }
    }

}
