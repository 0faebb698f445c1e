/*
 * Drives the screens that depend on the device position under Robolectric. locate() builds the
 * home screen, gives its geocoder one address, pushes a GPS fix through the shadowed
 * LocationManager, and then waits until HelpMaps holds that fix and address. Each test calls
 * locate() before it builds an OptionsActivity, so HelpMaps already holds the position. The first
 * test checks the distances on the dining rows and on the route screen that a row opens. The
 * second sends a phone number with the position from the police page's dialog and checks the
 * server's reports list.
 */
package com.dravevel.android.travel.meishan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import basic.amaputil.zRouteActivity;

import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.meishan.activity.OptionsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

/** The screens that rest on the device's position, fed through the location shadow. */
public class PositionTest extends AppTestBase {

    /** Feeds the position to the home screen, as the device would, and waits for HelpMaps. */
    private static void locate(double lat, double lng) throws Exception {
        // The home screen is set up first because the shadowed geocoder answer is attached to its
        // geocoder field, and the fix sent after it is expected to reach HelpMaps.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "东坡区城区大街1号");
        // Any reverse lookup by that geocoder now returns this single address, which is the value
        // getLastPathname is checked against below.
        shadowOf(home.geocoder).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // The update arrives asynchronously, so the test polls until HelpMaps stores the pair as
        // one "lat,lng" string, built with Java's double concatenation; for the fix used by both
        // tests that is "30.051,103.843".
        waitUntil(() -> HelpMaps.getLastlatlng().equals(lat + "," + lng));
        assertEquals("东坡区城区大街1号", HelpMaps.getLastPathname());
    }

    @Test
    public void rowsShowTheirDistanceInMetresOrKilometresAndTheRouteScreen() throws Exception {
        // The expected distances below hold only for this fix, so the fix is set before the food
        // screen is built.
        locate(30.051, 103.843);
        // Type extra 4 gives the screen held as food; page 0 of its pager carries the list of
        // dining rows.
        OptionsActivity food = Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("type", 4)).setup().get();
        final PullToRefreshListView dining = (PullToRefreshListView) page(food, R.id.vp_options, 0).findViewById(R.id.refresh_list);
        waitUntil(() -> count(dining) == 3);
        // Row 0 is under a kilometre and is shown in metres with two decimals, while row 2 at
        // 1.47km shows the switch to kilometres.
        assertEquals("222.30m", text(rows(dining), 0, R.id.item_country_tv_distance));
        assertEquals("1.47km", text(rows(dining), 2, R.id.item_country_tv_distance));

        // Builds row 2's view straight from the adapter and clicks its go button, rather than
        // tapping the list row itself.
        rows(dining).getView(2, null, null).findViewById(R.id.item_country_igbtn_go).performClick();
        zRouteActivity route = next(food, zRouteActivity.class);
        // The route screen takes its end from the row's name and its start from the address
        // geocoded in locate, and it repeats the row's 1.47km as the straight-line distance.
        assertEquals("终点：滨江火锅店", ((TextView) route.findViewById(R.id.route_tv_end)).getText().toString());
        assertEquals("起点：东坡区城区大街1号", ((TextView) route.findViewById(R.id.route_tv_start)).getText().toString());
        assertEquals("直线距离：1.47km", ((TextView) route.findViewById(R.id.route_tv_distance)).getText().toString());
    }

    @Test
    public void alarmSendsAValidNumberWithThePositionAndRefusesAWrongOne() throws Exception {
        // The same fix as in the first test, so the latlng that reaches the server is known in
        // advance.
        locate(30.051, 103.843);
        OptionsActivity info = Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("type", 3)).setup().get();
        // Type 3 gives the information screen; page 1 of its pager is the police page, which must
        // show the geocoded address.
        android.view.View police = page(info, R.id.vp_options, 1);
        assertEquals("东坡区城区大街1号", ((TextView) police.findViewById(R.id.fragment_police_tv_locate)).getText().toString());

        police.findViewById(R.id.fragment_police_fl).performClick();
        // getLatestDialog returns the dialog that the click just opened, and its content view is
        // the phone field.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("13800138000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The send completes asynchronously, so the test waits for both the recorded report and
        // the toast.
        waitUntil(() -> server.reports.size() == 1 && ShadowToast.getTextOfLatestToast().startsWith("求助信息已发送"));
        // Each report is {phone, latlng}, and the latlng is the string that HelpMaps holds after
        // locate.
        assertEquals("13800138000", server.reports.get(0)[0]);
        assertEquals("30.051,103.843", server.reports.get(0)[1]);

        police.findViewById(R.id.fragment_police_fl).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("1380013800");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().equals("请输入11位正确有效的手机号！"));
        assertEquals(1, server.reports.size());
    }
}
