package com.dravevel.android.helps_gdmap;

import com.amap.api.maps.model.LatLng;

/** The device's last position and its address, in memory. */
public class HelpMaps {
    private static String lastPathname = "";
    private static LatLng lastLatlng;

    public static void setlntlat(String pathname, LatLng latlng) {
        lastPathname = pathname;
        lastLatlng = latlng;
    }

    /** "lat,lng", or "0.0,0.0" while no position is known. */
    public static String getLastlatlng() {
        return lastLatlng == null ? "0.0,0.0" : lastLatlng.latitude + "," + lastLatlng.longitude;
    }

    public static String getLastPathname() {
        return lastPathname;
    }
}
