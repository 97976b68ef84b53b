/*
 * Tells the client which facility views to refresh: getData yields a RefrashInfo holding three
 * string markers, for the code number, the charging pile status and the parking space status.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;

import java.io.Serializable;

/**
 * @描述: 设施刷新标记
 */
public class CarRefrashRespone extends BaseResponse {
    private RefrashInfo data;

    public RefrashInfo getData() {
        return data;
    }

    /**
     * "1" 表示需要刷新
     */
    public static class RefrashInfo implements Serializable {
        /**
         * Each marker is a separate String compared by text; a null marker means the field was
         * absent, which callers must handle before comparing.
         */
        private String codeNum;
        private String chargingPileStatus;
        private String parkingSpaceStatus;

        public String getCodeNum() {
            return codeNum;
        }

        public String getChargingPileStatus() {
            return chargingPileStatus;
        }

        public String getParkingSpaceStatus() {
            return parkingSpaceStatus;
        }
    }
}
