// Stand-in for AMap's AMapLocationClient: hands on the locations of Android's LocationManager (last
// known first, then updates at the option's interval), with the address from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.once) {
                stopLocation();
            }
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption locationOption) {
        option = locationOption;
    }

    public void setLocationListener(AMapLocationListener locationListener) {
        listener = locationListener;
    }

    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = new java.util.ArrayList<>(manager.getProviders(true));
            if (option.mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
                providers.remove(LocationManager.GPS_PROVIDER);
            } else if (option.mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                providers.retainAll(java.util.Collections.singleton(LocationManager.GPS_PROVIDER));
            }
            if (providers.isEmpty()) {
                fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider is enabled");
                return;
            }
            Location last = null;
            for (String provider : providers) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
            if (last != null) {
                deliver(last);
            }
            if (last == null || !option.once) {
                for (String provider : providers) {
                    manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission is missing");
        }
    }

    public void stopLocation() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(int code, String info) {
        post(new AMapLocation(code, info));
    }

    /** Looks the address up off the main thread, then calls the listener on it. */
    private void deliver(Location location) {
        final AMapLocation result = new AMapLocation(location);
        // Addresses come only from the platform Geocoder, which can be absent or fail offline.
        // AMap fills them from its own service, so address fields here can be empty for a good
        // fix.
        if (!option.needAddress || !Geocoder.isPresent()) {
            post(result);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        result.setAddress(found.get(0));
                    }
                } catch (java.io.IOException e) {
                    // no address: the location is handed on without it
                }
                post(result);
            }
        }).start();
    }

    private void post(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
