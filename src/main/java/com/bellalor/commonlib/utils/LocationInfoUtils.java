/*
 * Keeps one shared snapshot of the device's position and the address geocoded from it. init picks
 * a location provider and creates the Geocoder only when a permission check passes;
 * requestLocationOnce then asks that provider for one update. Each fix, from that update or from
 * getLastKnowLocation, goes through threadPool to setGeoInfo on a worker thread. setGeoInfo copies
 * the coordinates into the public fields, reverse-geocodes them and writes the results through
 * SharePreferUtil. init must run before requestLocationOnce, which reads mContext and
 * locationManager without null checks.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.StringDecoder;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationInfoUtils {
    public final static String TAG = "";
    public String country;
    public String city;
    public String street;
    public String state;
    public String subLocality;
    public double latitude;
    public double longitude;
    /**
     * Fix time from Location.getTime, in milliseconds since the epoch (UTC).
     */
    public long coodinateTime;
    /**
     * Accuracy radius from Location.getAccuracy, in meters.
     */
    public float locationAccuracy;
    /**
     * Stays null until init passes the permission check; setGeoInfo then fails inside its try
     * block and only logs.
     */
    public Geocoder geocoder;
    private Context mContext;
    /**
     * Worker threads for geocoding; a cached pool creates threads as needed and reuses idle ones.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private LocationManager locationManager;
    /**
     * Provider chosen by initLocationProvider; null before it picks one, and an empty string when
     * neither preferred provider is enabled.
     */
    private String locationProvider;

    private LocationInfoUtils() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that happen once even across threads.
     */
    private static class SingletonHolder {
        static LocationInfoUtils instance = new LocationInfoUtils();
    }

    public static LocationInfoUtils getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        this.mContext = context;
        try {
            // The service lookup and provider choice happen before the permission check, so
            // locationManager and locationProvider are set even when the Geocoder is not created.
            locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            initLocationProvider();
            // Returns only when both checks fail, so either granted permission is enough to go on.
            if (ActivityCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
                geocoder = new Geocoder(context);
        } catch (Exception e) {
            // Any failure here, such as a null service, is logged and leaves the later fields
            // unset.
            LogUtils.e(Log.getStackTraceString(e), true);
        }
    }

    private void getLastKnowLocation() {
        if (mContext == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(mContext, StringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, StringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A cached fix is handed to the same worker path as live updates.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            threadPool(location);

        }
    }

    private void initLocationProvider() {
        // getProviders(true) lists only the enabled providers.
        List<String> providers = locationManager.getProviders(true);
        if (providers == null || providers.size() == 0) {
            // An empty list leaves locationProvider unchanged, so it can stay null.
            return;
        }
        // The first matching name wins; the second is used only when the first is absent.
        if (providers.contains(StringDecoder.decode(new byte[]{}, ""))) {
            locationProvider = StringDecoder.decode(new byte[]{}, "");
        } else if (providers.contains(StringDecoder.decode(new byte[]{}, ""))) {
            locationProvider = StringDecoder.decode(new byte[]{}, "");
        } else {
            locationProvider = "";
        }
    }

    /**
     * request location while location perm granted
     */
    public void requestLocationOnce() {
        // before req location, first query location perm
        if (ActivityCompat.checkSelfPermission(mContext, StringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, StringDecoder.decode(new byte[]{}, "")) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // 定位服务关着、或没有可用的定位方式时不请求
        if (TextUtils.isEmpty(locationProvider)) {
            return;
        }

        // minTime is 5 * 60000 = 300000 ms and minDistance is 100 m; this overload delivers
        // callbacks on the calling thread's Looper, so the caller needs one.
        locationManager.requestLocationUpdates(locationProvider, 5 * 60000, 100, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    threadPool(location);
                }
                // Removing the listener after the first callback makes the request one-shot, even
                // when location is null.
                locationManager.removeUpdates(this);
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
        });
    }

    /**
     * save geo info and persist it
     *
     * @param location
     */
    private void setGeoInfo(Location location) {
        if (location == null) {
            return;
        }
        try {
            // Coordinates are stored before geocoding, so the in-memory fields update even if the
            // lookup below throws or finds nothing.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationAccuracy = location.getAccuracy();
            coodinateTime = location.getTime();
            // A blocking reverse-geocoding lookup that asks for at most one address, which is why
            // it runs on the pool.
            List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, "") + list.toString(), true);
            if (list.size() == 0) {
                // With no address the method returns before persisting, so the stored preferences
                // keep their earlier values.
                return;
            }

            country = list.get(0).getCountryName(); //获取所在国家
            state = list.get(0).getAdminArea(); //获取所在省
            city = list.get(0).getLocality(); //获取所在市
            // subLocality holds the sub-admin area; null becomes an empty string, while the other
            // address fields may stay null.
            subLocality = list.get(0).getSubAdminArea(); //获取所在城市
            if (subLocality == null) {
                subLocality = "";
            }
            street = list.get(0).getThoroughfare(); //获取所在街道

            SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""), country);
            SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""), street);
            SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""), city);
            SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""), subLocality);
            SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""), state);
            // The doubles and the long are saved as their string forms, e.g. 31.5 becomes "31.5";
            // only the accuracy is saved as a float.
            SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""), latitude + "");
            SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""), longitude + "");
            SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""), coodinateTime + "");
            SharePreferUtil.putFloat(StringDecoder.decode(new byte[]{}, ""), locationAccuracy);

            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, "") + longitude, false);
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, "") + latitude, false);
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, "") + list.get(0).getCountryName(), false);
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, "") + list.get(0).getAdminArea(), false);
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, "") + list.get(0).getLocality(), false);
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, "") + list.get(0).getSubAdminArea(), false);
            LogUtils.d(TAG, StringDecoder.decode(new byte[]{}, "") + list.get(0).getThoroughfare(), false);//街道
        } catch (Exception e) {
            // Every exception in the block, including one from a null geocoder, is logged here and
            // not rethrown.
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
        }

    }

    private void threadPool(final Location location) {
        // Each call queues a separate task, so concurrent fixes can write the shared fields in any
        // order.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                setGeoInfo(location);
            }
        });
    }

    public static void main(String[] args) {
        // The cast drops the fraction, so this prints 22541194.
        System.out.print((long) 22541194.63536817);
    }
}
