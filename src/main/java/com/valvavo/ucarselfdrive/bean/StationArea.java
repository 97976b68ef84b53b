/*
 * Holds the return area for a station as a flat list of strings and turns it into map points. The
 * list alternates longitude and latitude, starting with longitude at index 0, and getLatLngs pairs
 * each latitude with the longitude just before it to build an AMap LatLng.
 */
package com.valvavo.ucarselfdrive.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 站点还车区域
 */

public class StationArea implements Serializable {
   /**
    * Even indexes hold longitude and odd indexes hold latitude, so a full list has an even length.
    */
   public ArrayList<String> returncararea;

    public ArrayList<String> getReturncararea() {
        return returncararea;
    }

    public void setReturncararea(ArrayList<String> returncararea) {
        this.returncararea = returncararea;
    }
    public ArrayList<LatLng> getLatLngs(){
        // A new list is built on each call, so callers get their own list and the source strings
        // stay unchanged.
        ArrayList<LatLng> mLatLngs=new ArrayList<>();
        double lng=0;
        if(returncararea!=null&&!returncararea.isEmpty()){
            for(int i=0;i<returncararea.size();i++){
                // For ["116.3","39.9","116.4","40.0"] the result is LatLng(39.9,116.3) and
                // LatLng(40.0,116.4). With an odd count, the last longitude has no latitude and is
                // dropped.
                if(i%2==0){
                    //经度
                    if(TextUtils.isEmpty(returncararea.get(i))){
                        // An empty entry stops the conversion, and the points built so far are
                        // returned rather than skipping ahead. A non-numeric entry instead makes
                        // Double.parseDouble throw NumberFormatException.
                        return mLatLngs;
                    }else {
                        lng=Double.parseDouble(returncararea.get(i));
                    }

                }else {
                    //纬度
                    if(TextUtils.isEmpty(returncararea.get(i))){
                        return mLatLngs;
                    }else {
                        double lat=Double.parseDouble(returncararea.get(i));
                        // A point is added only when its latitude is read, which is why lng is
                        // carried across loop passes. LatLng takes latitude first.
                        mLatLngs.add(new LatLng(lat,lng));
                    }
                }
            }
        }
        return mLatLngs;
    }
}
