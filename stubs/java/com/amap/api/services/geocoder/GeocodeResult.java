/*
 * Stand-in for AMap search's GeocodeResult: the app never asks for address-to-point lookups, so
 * this is only the listener's parameter type (see GeocodeSearch).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
