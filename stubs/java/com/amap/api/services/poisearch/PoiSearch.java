/*
 * Stand-in for AMap search's PoiSearch (the served search jar reaches no AMap server here). A
 * keyword search asks Android's Geocoder by name off the main thread (places in the query's city
 * first), cuts out the asked page (numbered from 1) and answers the listener on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int MAX_RESULTS = 50;

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(() -> {
            List<Address> inCity = new ArrayList<>();
            List<Address> others = new ArrayList<>();
            int code = 1000;
            try {
                // The category ctgr is never read, and at most 50 Geocoder answers are paged,
                // unlike AMap, whose server filters by category and pages every hit.
                List<Address> answer = new Geocoder(context).getFromLocationName(query.query, MAX_RESULTS);
                if (answer != null) {
                    for (Address address : answer) {
                        boolean same = query.city != null && (query.city.equals(address.getLocality())
                                || query.city.equals(address.getSubAdminArea()));
                        (same ? inCity : others).add(address);
                    }
                }
            } catch (Exception e) {
                code = 1800;
            }
            inCity.addAll(others);
            ArrayList<PoiItem> page = new ArrayList<>();
            int from = Math.max(0, (query.pageNum - 1) * query.pageSize);
            for (int i = from; i < inCity.size() && i < from + query.pageSize; i++) {
                page.add(PoiItem.of(inCity.get(i)));
            }
            final PoiResult result = new PoiResult(page, (inCity.size() + query.pageSize - 1) / query.pageSize);
            final int answerCode = code;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onPoiSearched(result, answerCode);
            });
        }).start();
    }
}
