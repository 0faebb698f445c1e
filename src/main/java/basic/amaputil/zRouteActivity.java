/*
 * Stand-in for the route screen: the map that draws the route and the route-planning service are
 * a renderer and a server that are not rebuilt here. It shows the destination, the start and the
 * straight-line distance between them.
 */
package basic.amaputil;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.meishan.R;

import java.text.DecimalFormat;

import z.com.systemutils.BaseActivity;

/**
 * Extras: endPoints ("lat,lng"), endAddr and bgColor (a colour resource for the title bar).
 */
public class zRouteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_route);
        String endAddr = getIntent().getStringExtra("endAddr");
        setBaseInfo("路线规划", true, "", null);
        findViewById(R.id.base_title_bar).setBackgroundColor(
                getResources().getColor(getIntent().getIntExtra("bgColor", R.color.textColor)));
        ((TextView) findViewById(R.id.route_tv_end)).setText("终点：" + endAddr);

        TextView start = (TextView) findViewById(R.id.route_tv_start);
        TextView distance = (TextView) findViewById(R.id.route_tv_distance);
        String here = HelpMaps.getLastlatlng();
        if ("0.0,0.0".equals(here)) {
            start.setText(R.string.open_gps);
            return;
        }
        start.setText("起点：" + HelpMaps.getLastPathname());
        String[] s = here.split(",");
        String[] e = getIntent().getStringExtra("endPoints").split(",");
        float metres = AMapUtils.calculateLineDistance(
                new LatLng(Double.parseDouble(s[0]), Double.parseDouble(s[1])),
                new LatLng(Double.parseDouble(e[0]), Double.parseDouble(e[1])));
        distance.setText("直线距离：" + new DecimalFormat("0.00").format(metres / 1000) + "km");
    }
}
