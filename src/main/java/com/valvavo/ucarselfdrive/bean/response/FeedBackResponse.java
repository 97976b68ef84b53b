/*
 * Carries feedback entries nested one level: getData yields a FeedBackList whose getList returns
 * the ArrayList of FeedBackBean.
 */
package com.valvavo.ucarselfdrive.bean.response;

import com.android.applibrary.bean.BaseResponse;
import com.valvavo.ucarselfdrive.bean.FeedBackBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述: 意见反馈列表
 */
public class FeedBackResponse extends BaseResponse {
    private FeedBackList data;

    public FeedBackList getData() {
        return data;
    }

    /**
     * 反馈列表
     */
    public static class FeedBackList implements Serializable {
        /**
         * It may be null when absent, so callers check it along with data before iterating; the
         * list is returned by reference.
         */
        private ArrayList<FeedBackBean> list;

        public ArrayList<FeedBackBean> getList() {
            return list;
        }
    }
}
