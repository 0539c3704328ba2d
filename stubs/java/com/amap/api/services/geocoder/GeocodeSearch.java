/*
 * Stand-in for AMap search's GeocodeSearch (the served search jar reaches no AMap server here). A
 * reverse geocode asks Android's Geocoder off the main thread and answers the listener on the main
 * thread: code 1000 with the address, or another code when the Geocoder fails.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(() -> {
            List<Address> found = new ArrayList<>();
            int code = 1000;
            try {
                List<Address> answer = new Geocoder(context).getFromLocation(
                        query.getPoint().getLatitude(), query.getPoint().getLongitude(), 10);
                if (answer != null) found.addAll(answer);
            } catch (Exception e) {
                code = 1800;
            }
            final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(found));
            final int answerCode = code;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onRegeocodeSearched(result, answerCode);
            });
        }).start();
    }
}
