/*
 * Walks the navigation between screens under Robolectric. Each test builds one activity, clicks a
 * tile, entry or list row, and then checks either the Intent that was started or, through the
 * inherited next(), the activity that opens. Lists load asynchronously, so tests wait on the row
 * count before reading rows. Detail screens wait on a field that only the fetched detail fills.
 * The last test sets the server's errorStatus to force a failure, then clears it and taps the
 * no-data tip to reload.
 */
package com.dravevel.android.travel.meishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import basic.amaputil.zRouteActivity;

import com.dravevel.android.travel.meishan.activity.AgencyListActivity;
import com.dravevel.android.travel.meishan.activity.ListActivity;
import com.dravevel.android.travel.meishan.activity.OptionsActivity;
import com.dravevel.android.travel.meishan.activity.ResourceActivity;
import com.dravevel.android.travel.meishan.activity.detail.DinningDetailActivity;
import com.dravevel.android.travel.meishan.activity.detail.NewDetailActivity;
import com.dravevel.android.travel.meishan.activity.detail.ResourceDetailsActivity;
import com.dravevel.android.travel.meishan.activty.service.ServiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens that the tiles, the entries and the rows open. */
public class ScreensTest extends AppTestBase {

    /**
     * Reads a TextView's text by id; a missing id or a view of another type throws rather than
     * returning empty.
     */
    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceHubOpensGuidesAgenciesAndInformation() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The service tile sits on page 1 of the home pager, and the hub's title confirms that the
        // right activity opened.
        page(home, R.id.vp_home, 1).findViewById(R.id.main_service).performClick();
        ServiceActivity hub = next(home, ServiceActivity.class);
        assertEquals("旅游保障", shown(hub, R.id.title_tv));

        hub.findViewById(R.id.service_guide).performClick();
        // getNextStartedActivity removes the Intent it returns, so each later click is read from a
        // fresh queue head.
        Intent guides = shadowOf(hub).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), guides.getComponent().getClassName());
        // Guides go to ListActivity with type 4, and agencies go to AgencyListActivity with type 3
        // and isSearch set; the defaults 0 and false make a missing extra fail the check.
        assertEquals(4, guides.getIntExtra("type", 0));
        hub.findViewById(R.id.service_agency).performClick();
        Intent agencies = shadowOf(hub).getNextStartedActivity();
        assertEquals(AgencyListActivity.class.getName(), agencies.getComponent().getClassName());
        assertEquals(3, agencies.getIntExtra("type", 0));
        assertTrue(agencies.getBooleanExtra("isSearch", false));
        hub.findViewById(R.id.service_info).performClick();
        // The information entry opens OptionsActivity, which is recognised here by the text of its
        // right title button.
        OptionsActivity info = next(hub, OptionsActivity.class);
        assertEquals("一键报警", shown(info, R.id.title_rb_right));
    }

    @Test
    public void hotelTileOpensTheHotelList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The hotel tile is on page 0 of the home pager.
        page(home, R.id.vp_home, 0).findViewById(R.id.main_hotel).performClick();
        ResourceActivity hotels = next(home, ResourceActivity.class);
        assertEquals("酒店住宿", shown(hotels, R.id.title_tv));
        final PullToRefreshListView list = (PullToRefreshListView) hotels.findViewById(R.id.refresh_list);
        // The hotel list is fetched asynchronously, so the test waits for its three rows before
        // checking the first row's name.
        waitUntil(() -> count(list) == 3);
        assertEquals("城区商务酒店", text(rows(list), 0, R.id.item_country_tv_name));
    }

    @Test
    public void sceneryRowOpensItsDetailsAndRoute() throws Exception {
        // ListActivity reads its type and title from the extras; with type 2 and this title the
        // list is expected to fill ten rows.
        ListActivity scenery = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("type", 2).putExtra("title", "景区景点")).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) scenery.findViewById(R.id.refresh_list);
        waitUntil(() -> count(list) == 10);
        // Taps the third row (index 2), and the details screen must take that row's name as its
        // title.
        tapRow(list, 2);
        final ResourceDetailsActivity details = next(scenery, ResourceDetailsActivity.class);
        assertEquals("东坡文化园", shown(details, R.id.title_tv));
        // The title is set at once, but the phone, address and description arrive with the detail
        // request, so the test waits on the phone first.
        waitUntil(() -> shown(details, R.id.details_tv_phone).equals("联系电话：028-38100003"));
        assertEquals("地址：东坡区城区", shown(details, R.id.details_tv_addr));
        assertEquals("展示东坡文化的主题园区。", shown(details, R.id.details_tv_info));

        // The route button passes the row's coordinates as "lat,lng" in endPoints and its name in
        // endAddr.
        details.findViewById(R.id.details_btn_route).performClick();
        Intent route = shadowOf(details).getNextStartedActivity();
        assertEquals(zRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("30.047,103.848", route.getStringExtra("endPoints"));
        assertEquals("东坡文化园", route.getStringExtra("endAddr"));
    }

    @Test
    public void newsRowOpensTheArticle() throws Exception {
        // Type 2 puts the news list on page 1 of the pager.
        OptionsActivity news = Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("type", 2)).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) page(news, R.id.vp_options, 1).findViewById(R.id.refresh_list);
        waitUntil(() -> count(list) == 3);
        tapRow(list, 1);
        final NewDetailActivity article = next(news, NewDetailActivity.class);
        assertEquals("景区开放时间调整", shown(article, R.id.title_tv));
        // The time-and-views line is filled only after the article loads, so the test waits for
        // its ending before comparing it with the row.
        waitUntil(() -> shown(article, R.id.news_detail_tv_time).endsWith("人查看"));
        String row = text(rows(list), 1, R.id.item_news_tv_time_and_views);
        // The article must repeat the row's time-and-views line and its content text exactly.
        assertEquals(row, shown(article, R.id.news_detail_tv_time));
        assertEquals(text(rows(list), 1, R.id.item_news_tv_content), shown(article, R.id.news_detail_tv_content));
    }

    @Test
    public void foodItemOpensItsDetails() throws Exception {
        OptionsActivity food = Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("type", 4)).setup().get();
        final GridView grid = (GridView) page(food, R.id.vp_options, 1).findViewById(R.id.fragment_list_gv);
        // The test waits until the grid has an adapter, because clicking an item before that has
        // nothing to open.
        waitUntil(() -> grid.getAdapter() != null);
        // performItemClick with a null view and position 0 fires the grid's item listener for the
        // first item.
        grid.performItemClick(null, 0, 0);
        DinningDetailActivity details = next(food, DinningDetailActivity.class);
        assertEquals("东坡肘子", shown(details, R.id.title_tv));
        assertTrue(shown(details, R.id.dinning_detail_tv_info).length() > 0);
    }

    @Test
    public void detailShowsTheNoDataTipWhenTheServerFailsAndLoadsOnATap() throws Exception {
        // With errorStatus non-zero the server answers every call with that status, so the details
        // request fails.
        server.errorStatus = 500;
        // The extras carry what the screen reads to load one hotel: id 701, its name, type hotel
        // and its coordinates.
        final ResourceDetailsActivity details = Robolectric.buildActivity(ResourceDetailsActivity.class, new Intent()
                .putExtra("id", "701").putExtra("name", "城区商务酒店").putExtra("type", "hotel")
                .putExtra("endPoints", "30.053,103.844")).setup().get();
        final View noData = details.findViewById(R.id.ll_tip_no_data);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        // On failure the no-data tip takes the place of the content area.
        assertEquals(View.GONE, details.findViewById(R.id.details_content).getVisibility());
        // errorStatus is cleared before the tap so that the retried request succeeds.
        server.errorStatus = 0;
        // Tapping the tip reloads; success must show the content, hide the tip and fill the phone
        // line.
        noData.performClick();
        waitUntil(() -> shown(details, R.id.details_tv_phone).equals("联系电话：028-38700001"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.details_content).getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
    }
}
