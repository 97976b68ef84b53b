// Stand-in for the AMap navigation engine's TrafficFacilityInfo: type only (the app reads no member of it).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
