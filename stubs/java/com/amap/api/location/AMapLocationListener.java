/*
 * Stand-in for the AMap location SDK's listener (the served SDK gets no fix here): receives
 * each result of AMapLocationClient.startLocation on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
