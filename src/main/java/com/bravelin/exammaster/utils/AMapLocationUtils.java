/*
 * Wraps the platform LocationManager. startLocation registers this object as listener on the
 * network and GPS providers and seeds it with a last known fix. Every fix reaching
 * onLocationChanged is stored, then reverse-geocoded on a new background thread into the shared
 * ToolsUtil. Callers poll getLocation and isGetError, which are volatile so a caller on another
 * thread sees the latest write. Updates keep arriving until stopLocation unregisters the listener.
 */
package com.bravelin.exammaster.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * The app's location helper, on Android's LocationManager and Geocoder. Each fix is kept as
 * getLocation() and its address fills ToolsUtil's province, city, district and district code
 * (the geocoder gives no administrative code, so the area's postal code stands for it), URL-encoded
 * since they travel as request headers, which OkHttp takes in ASCII only.
 */
public class AMapLocationUtils implements LocationListener {
    private static final String TAG = "AMapLocationUtils";
    private final Context mContext;
    private final LocationManager mLocationManager;
    private volatile Location mLocation;
    private volatile boolean isGetError;

    public AMapLocationUtils(Context context) {
        // Only the application context is kept, so a long-lived helper does not hold on to an
        // activity; the Geocoder is also built with it.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isLocationEnabled() {
        return mLocationManager != null
                && (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Listens on every enabled provider. With no provider or no permission, isGetError becomes
     * true.
     */
    public void startLocation() {
        // Reset first so a retry after an earlier failure starts clean; each failure path below
        // sets it again.
        isGetError = false;
        if (mLocationManager == null) {
            isGetError = true;
            return;
        }
        boolean listening = false;
        try {
            // Network comes before GPS, so when both have a cached fix the network one is applied
            // and, with mLocation then set, the GPS one is skipped.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (mLocationManager.isProviderEnabled(provider)) {
                    Location last = mLocationManager.getLastKnownLocation(provider);
                    // Only seeds when no fix is held yet, so a restart does not overwrite the fix
                    // already stored.
                    if (last != null && mLocation == null) {
                        onLocationChanged(last);
                    }
                    // Updates come at most every 2000 ms and after a move of 10 m, delivered on
                    // the main looper whatever thread called startLocation.
                    mLocationManager.requestLocationUpdates(provider, 2000, 10, this, Looper.getMainLooper());
                    listening = true;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission", e);
            // A permission failure part-way, even after one provider registered, still counts as
            // an error.
            listening = false;
        }
        // listening also stays false when neither provider is enabled, so disabled location
        // settings count as an error too.
        if (!listening) {
            isGetError = true;
        }
    }

    public void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * The last fix, or null until one arrived.
     */
    public Location getLocation() {
        return mLocation;
    }

    public boolean isGetError() {
        return isGetError;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        // Without a geocoder the fix is still stored, but ToolsUtil keeps its previous area
        // strings.
        if (!Geocoder.isPresent()) {
            return;
        }
        // Coordinates are copied into finals before the thread starts, so the lookup uses this fix
        // even if mLocation changes meanwhile.
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        // The geocoder blocks on the network, so the address is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Locale.CHINA sets the language the geocoder is asked for; only the single
                    // best match is requested.
                    List<Address> addresses = new Geocoder(mContext, Locale.CHINA).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        ToolsUtil tools = ToolsUtil.getInstance();
                        // A missing part is stored as an empty string (see encode), replacing any
                        // earlier value for that part.
                        tools.setProvinceName(encode(address.getAdminArea()));
                        tools.setCityName(encode(address.getLocality()));
                        tools.setDistrictName(encode(address.getSubLocality()));
                        tools.setDistrictCode(encode(address.getPostalCode()));
                    }
                } catch (Exception e) {
                    // A failed lookup is only logged and leaves ToolsUtil's area as it was.
                    Log.e(TAG, "geocoding failed", e);
                }
            }
        }).start();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // Null becomes an empty string; otherwise UTF-8 form encoding applies, e.g. a space
        // becomes + and non-ASCII characters become %-escapes of their bytes.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    // Still abstract in LocationListener before API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
