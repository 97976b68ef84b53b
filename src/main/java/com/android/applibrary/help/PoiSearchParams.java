/*
 * Plain holder for the keyword-search input read by PoiSearchHelp.searchPoi: an optional city name
 * that must match exactly, the keyword, and paging with a default page size of 20.
 */
package com.android.applibrary.help;

/**
 * 关键字搜索地点的参数（页码从 0 开始）
 */
public class PoiSearchParams {

    private String city;
    private String keyword;
    /**
     * A page size of 0 always yields an empty page, because from and to are then both 0.
     */
    private int pageSize = 20;
    private int pageNum;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
