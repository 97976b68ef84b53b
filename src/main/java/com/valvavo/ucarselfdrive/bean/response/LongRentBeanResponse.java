/*
 * Carries the long-rental home page: getData yields a LongRentBean that bundles banner entries,
 * the city list and the current city's activity.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.BananerBean;
import com.valvavo.ucarselfdrive.bean.CityActivityForLongBean;
import com.valvavo.ucarselfdrive.bean.CityBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 长租首页
 */
public class LongRentBeanResponse extends BaseResponse {
    private LongRentBean data;

    public LongRentBean getData() {
        return data;
    }

    /**
     * 长租首页数据
     */
    public static class LongRentBean implements Serializable {
        /**
         * Each part is independent and may be null on its own, so a screen built from them must
         * check each getter separately; the lists are returned by reference.
         */
        private ArrayList<BananerBean> p1;//banner
        private ArrayList<CityBean> cityList;
        /**
         * This is the same CityActivityForLongBean type that LongSelectCityResponse returns on its
         * own.
         */
        private CityActivityForLongBean nowCityActivityBean;

        public ArrayList<BananerBean> getP1() {
            return p1;
        }

        public ArrayList<CityBean> getCityList() {
            return cityList;
        }

        public CityActivityForLongBean getNowCityActivityBean() {
            return nowCityActivityBean;
        }
    }
}
