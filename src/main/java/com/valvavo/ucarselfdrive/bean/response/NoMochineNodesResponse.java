/*
 * Carries return stations nested one level: getData yields a NoMochineNodes whose getP6 returns an
 * ArrayList of NodeBeanForLong.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.NodeBeanForLong;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 还车网点列表
 */
public class NoMochineNodesResponse extends BaseResponse {
    private NoMochineNodes data;

    public NoMochineNodes getData() {
        return data;
    }

    /**
     * 网点
     */
    public static class NoMochineNodes implements Serializable {
        /**
         * Both data and p6 may be null, so callers must check each level before iterating.
         */
        private ArrayList<NodeBeanForLong> p6;

        public ArrayList<NodeBeanForLong> getP6() {
            return p6;
        }
    }
}
