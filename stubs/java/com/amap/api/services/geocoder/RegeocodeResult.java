/*
 * Stand-in for the AMap search SDK: a reverse geocoding result. The stand-in search makes none
 * (the app asks for forward geocoding only), so it carries nothing.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
