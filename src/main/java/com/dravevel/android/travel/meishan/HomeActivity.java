/*
 * Shows a two-page pager of home fragments and, from onCreate until onDestroy, listens to every
 * enabled location provider. Each fix is reverse-geocoded on a new background thread and stored
 * with its address in HelpMaps. zRouteActivity reads that back as the route's start point.
 */
package com.dravevel.android.travel.meishan;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.meishan.fragment.IndexFragment_One;
import com.dravevel.android.travel.meishan.fragment.IndexFragment_Two;

import java.io.IOException;
import java.util.List;

import z.com.basic.Log;
import z.com.systemutils.BaseActivityFragmentBase;

/**
 * The home screen: two pages of tiles. While it lives, it hands the device's positions and their
 * addresses to HelpMaps.
 */
public class HomeActivity extends BaseActivityFragmentBase implements LocationListener {
    /**
     * Public and static, so it outlives the activity and is replaced by each onCreate.
     */
    public static ViewPager viewPager;
    private LocationManager locationManager;
    /** Turns positions into addresses. */
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        viewPager = (ViewPager) findViewById(R.id.vp_home);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives IndexFragment_One and any other position gives
                // IndexFragment_Two; getCount returning 2 keeps positions to 0 and 1.
                return position == 0 ? new IndexFragment_One() : new IndexFragment_Two();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        geocoder = new Geocoder(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, so a provider turned on later is not
        // subscribed until the screen is created again; with none enabled, no updates arrive from
        // here.
        for (String provider : locationManager.getProviders(true)) {
            // Updates come at most every 10000 ms and only after at least 10 m of movement; every
            // provider reports to this same listener, so the latest fix from any of them is what
            // gets stored.
            locationManager.requestLocationUpdates(provider, 10000, 10, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates of every provider registered with this listener; a lookup thread
        // already started can still write to HelpMaps afterwards.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The geocoder may go to the network, so the address is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays empty when the geocoder finds nothing or throws, so the position is still
                // stored, with an empty address.
                String address = "";
                try {
                    // Asks for at most one result, and only its first address line is used.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = addresses.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    Log.e(e.toString());
                }
                // Stores the coordinates and the address in one call, so getLastlatlng and
                // getLastPathname describe the same fix.
                HelpMaps.setlntlat(address, new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }).start();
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
}
