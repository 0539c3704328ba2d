/*
 * Stand-in for AMap search's RegeocodeAddress, filled from Android Geocoder answers (see
 * GeocodeSearch): province = admin area, city = locality (else sub-admin area), district =
 * sub-locality, township = thoroughfare, POIs = one place per answer; empty texts when the
 * Geocoder finds nothing.
 */
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private String province = "";
    private String city = "";
    private String district = "";
    private String township = "";
    private final List<PoiItem> pois = new ArrayList<>();

    RegeocodeAddress(List<Address> found) {
        if (!found.isEmpty()) {
            Address first = found.get(0);
            province = first.getAdminArea();
            city = first.getLocality() != null ? first.getLocality() : first.getSubAdminArea();
            district = first.getSubLocality();
            township = first.getThoroughfare();
        }
        for (Address address : found) {
            pois.add(PoiItem.of(address));
        }
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
