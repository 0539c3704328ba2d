/*
 * Replaces Geocoder under Robolectric so that every instance reads one static list of addresses,
 * which tests fill and clear themselves. Reverse lookups return up to max entries nearest the
 * given point. Name lookups return up to max entries whose feature name contains the query, in
 * list order. isPresent reports true.
 */
package com.dorrivik.lluser;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Geocoder whose every instance answers from the places a test sets (nearest first, or by name);
 * Robolectric's ShadowGeocoder is fed per instance, out of reach inside the stand-ins.
 */
@Implements(Geocoder.class)
public class GeoShadow {
    /**
     * Static, so it outlives a test unless a test clears it; HomeTest.locate clears it before
     * adding its one address.
     */
    public static final List<Address> places = new ArrayList<>();

    public static Address place(String feature, String street, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(feature);
        a.setAdminArea("河南省");
        a.setLocality("郑州市");
        a.setSubLocality("金水区");
        a.setThoroughfare(street);
        a.setAddressLine(0, "河南省郑州市金水区" + street + feature);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        List<Address> sorted = new ArrayList<>(places);
        // Distance is a plain hypotenuse in degrees. List.sort is stable, so entries at equal
        // distance keep their list order.
        sorted.sort((a, b) -> Double.compare(d(a, lat, lng), d(b, lat, lng)));
        return sorted.subList(0, Math.min(max, sorted.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
        List<Address> found = new ArrayList<>();
        for (Address a : places) if (a.getFeatureName().contains(name) && found.size() < max) found.add(a);
        return found;
    }

    private static double d(Address a, double lat, double lng) {
        return Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng);
    }
}
