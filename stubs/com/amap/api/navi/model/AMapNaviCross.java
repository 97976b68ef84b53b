// Stand-in for the AMap navigation SDK's AMapNaviCross: a navigation event's data; type only (the app reads
// no member of it).
package com.amap.api.navi.model;

public class AMapNaviCross {
}
