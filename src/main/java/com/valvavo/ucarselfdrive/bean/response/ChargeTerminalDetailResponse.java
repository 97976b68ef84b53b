/*
 * Describes one charging pile: getData yields a ChargeTerminalDetail holding the station name,
 * pile code, pile type, pile state and pay type, all as plain strings.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 充电桩详情
 */
public class ChargeTerminalDetailResponse extends BaseResponse {
    private ChargeTerminalDetail data;

    public ChargeTerminalDetail getData() {
        return data;
    }

    /**
     * 充电桩
     */
    public static class ChargeTerminalDetail implements Serializable {
        /**
         * Every field is a String with no parsing or validation here, so type, state and pay type
         * values pass through exactly as received and are null when missing.
         */
        private String staName;
        private String pileCode;
        private String pileType;
        private String pileState;
        private String payType;

        public String getStaName() {
            return staName;
        }

        public String getPileCode() {
            return pileCode;
        }

        public String getPileType() {
            return pileType;
        }

        public String getPileState() {
            return pileState;
        }

        public String getPayType() {
            return payType;
        }
    }
}
