/*
 * Stand-in for AMap search's PoiItem: one place found by the Geocoder (see LatLonPoint).
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    /** The address text of the place. */
    public String getSnippet() {
        return snippet;
    }

    /** A place built from one Geocoder answer: its feature name (else first line) and position. */
    public static PoiItem of(android.location.Address address) {
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
        String title = address.getFeatureName() != null ? address.getFeatureName() : line;
        return new PoiItem(address.getLatitude() + "," + address.getLongitude(),
                new LatLonPoint(address.getLatitude(), address.getLongitude()), title, line);
    }
}
