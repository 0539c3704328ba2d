/*
 * Stand-in for the AMap location client (the served SDK gets no fix and reaches no AMap
 * server here). startLocation hands on to Android: the last known location of the
 * LocationManager (GPS first when the option asks for it) and the Geocoder's address for it.
 * The result reaches the listener on the main thread like the SDK's; a failure is reported
 * after the time a real attempt takes, so callers that retry on failure do not spin. Once
 * destroyed, the client delivers nothing more.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final long FAIL_DELAY = 2000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** One fix, delivered to the listener. */
    public void startLocation() {
        final AMapLocation result = locate();
        Runnable deliver = () -> {
            if (listener != null) listener.onLocationChanged(result);
        };
        if (result.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            handler.post(deliver);
        } else {
            handler.postDelayed(deliver, FAIL_DELAY);
        }
    }

    /** Drops the listener and any result not yet delivered. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(12);
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        Location fix = null;
        for (String p : providers) {
            fix = lm.getLastKnownLocation(p);
            if (fix != null) break;
        }
        if (fix == null) return new AMapLocation(13);
        AMapLocation result = new AMapLocation(fix, AMapLocation.LOCATION_SUCCESS);
        try {
            List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                result.setAddress(a.getLocality(), a.getSubLocality());
            }
        } catch (IOException e) {
            // no address: the fix still carries its coordinates, as the SDK's does
        }
        return result;
    }
}
