// Stand-in for the AMap search SDK's GeocodeResult: the answer of a forward geocode (not asked here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
