// Stand-in for AMap's AMapLocation: an Android Location plus the address found for it and AMap's
// error code (0 = located).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    int errorCode;
    String errorInfo = "success";
    private Address address;

    /**
     * Coordinates stay as the platform gives them (WGS-84), while AMap reports GCJ-02 inside
     * China, so the same spot can differ by some distance.
     */
    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setAddress(Address found) {
        address = found;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    /** AMap's source codes: 1 satellite, 5 network. */
    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }

    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites");
    }

    public String getCountry() {
        return address == null ? "" : text(address.getCountryName());
    }

    public String getProvince() {
        return address == null ? "" : text(address.getAdminArea());
    }

    public String getCity() {
        return address == null ? "" : text(address.getLocality());
    }

    public String getDistrict() {
        return address == null ? "" : text(address.getSubLocality());
    }

    public String getStreet() {
        return address == null ? "" : text(address.getThoroughfare());
    }

    public String getStreetNum() {
        return address == null ? "" : text(address.getSubThoroughfare());
    }

    public String getPoiName() {
        return address == null ? "" : text(address.getFeatureName());
    }

    public String getAddress() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? "" : text(address.getAddressLine(0));
    }

    /** Chinese city and area codes are not known to Android's geocoder. */
    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
