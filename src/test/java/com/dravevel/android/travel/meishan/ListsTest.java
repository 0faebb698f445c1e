/*
 * Drives each list screen through its first load, paging, pull-up, region radios and search, and
 * checks row counts and texts against the replies of the RestServer. Replies arrive on the main
 * looper, so each check waits with waitUntil instead of asserting at once. A pull-up that brings
 * no new rows must end refreshing, keep the list visible and leave its count as it was.
 * server.errorStatus changes the replies: 200 gives replies without rows, and 500 leads the grid
 * page to its no-data tip until it is set back to 0.
 */
package com.dravevel.android.travel.meishan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.dravevel.android.travel.meishan.activity.AgencyListActivity;
import com.dravevel.android.travel.meishan.activity.ListActivity;
import com.dravevel.android.travel.meishan.activity.OptionsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The lists, fed by the stand-in server. */
public class ListsTest extends AppTestBase {

    /**
     * Sends both halves of an Enter press, so a key listener that acts on either action sees it.
     */
    private static void search(AutoCompleteTextView box, String key) {
        box.setText(key);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * The type extra picks which tabs the screen builds.
     */
    private static OptionsActivity options(int type) {
        return Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void sceneryListFiltersByRegionAndKeyAndPages() throws Exception {
        // Scenery list, type 2: the first page holds 10 rows and scrolling to the end loads 4
        // more, so the pull-up after it must leave 14.
        ListActivity a = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("type", 2).putExtra("title", "景区景点")).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.refresh_list);
        waitUntil(() -> count(list) == 10);
        assertEquals("东坡湖景区", text(rows(list), 0, R.id.tv_item_resource_name));
        // Reports the last row as visible and the scroll at rest, which asks for the next page.
        scrollToEnd(list);
        waitUntil(() -> count(list) == 14);
        pullUp(list, a);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(14, count(list));

        // Region radios are found by their tag; the radio tagged 511403 narrows the list to 2
        // rows.
        a.findViewById(R.id.rg_list_pull_refresh).findViewWithTag("511403").performClick();
        // The list is laid out again without measuring before the reply is awaited, and the new
        // rows must still show.
        layOut(list);
        waitUntil(() -> count(list) == 2);
        assertEquals("彭山长寿文化园", text(rows(list), 0, R.id.tv_item_resource_name));

        // The right title button opens the search bar, and the search then runs with the radio
        // tagged 511402 picked.
        a.findViewById(R.id.title_btn_right).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.include_search_title_ll).getVisibility());
        a.findViewById(R.id.rg_list_pull_refresh).findViewWithTag("511402").performClick();
        search(a.getSearchView(), "湖");
        // A count of 2 alone would already hold for the previous radio's rows, so the wait also
        // checks the second row's name.
        waitUntil(() -> count(list) == 2 && text(rows(list), 1, R.id.tv_item_resource_name).equals("城西湖滨公园"));
    }

    @Test
    public void newsTabsShowTheirOwnArticlesAndTheTitleSearchNarrowsThem() throws Exception {
        // Type 2 has three tabs, and each loads 3 articles of its own; first holds the expected
        // first title of each tab.
        OptionsActivity a = options(2);
        final PullToRefreshListView[] tabs = new PullToRefreshListView[3];
        String[] first = {"城区举办春季旅游节", "假期出游提示", "周末亲子游活动"};
        for (int i = 0; i < 3; i++) {
            final PullToRefreshListView list = tabs[i] = (PullToRefreshListView) page(a, R.id.vp_options, i).findViewById(R.id.refresh_list);
            waitUntil(() -> count(list) == 3);
            assertEquals(first[i], text(rows(list), 0, R.id.item_news_tv_name));
        }
        // pullUp gets the tab's fragment because here the fragment, not the activity, is the pull
        // listener it casts to.
        pullUp(tabs[0], fragment(a, R.id.vp_options, 0));
        assertEquals(View.VISIBLE, tabs[0].getVisibility());
        // One search from the title bar reaches every tab: the first tab keeps 1 article, and the
        // second, with none, hides its list and shows its no-data tip.
        a.findViewById(R.id.title_btn_search).performClick();
        search((AutoCompleteTextView) a.findViewById(R.id.include_search_title_actv), "节");
        waitUntil(() -> count(tabs[0]) == 1 && tabs[1].getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page(a, R.id.vp_options, 1).findViewById(R.id.ll_tip_no_data).getVisibility());
    }

    @Test
    public void foodAndGoodsGridsAndRestaurantAndShopLists() throws Exception {
        // Type 4 puts a restaurant list on page 0 and a grid on page 1. The grid has no adapter
        // until its reply arrives, so the wait checks for one.
        OptionsActivity food = options(4);
        final PullToRefreshListView dining = (PullToRefreshListView) page(food, R.id.vp_options, 0).findViewById(R.id.refresh_list);
        final GridView foods = (GridView) page(food, R.id.vp_options, 1).findViewById(R.id.fragment_list_gv);
        waitUntil(() -> count(dining) == 3 && foods.getAdapter() != null);
        assertEquals("东坡风味餐馆", text(rows(dining), 0, R.id.item_country_tv_name));
        // Grid items are read straight from the grid's adapter, which has no header row, unlike
        // rows() for the pull-to-refresh lists.
        assertEquals("钵钵鸡", text(foods.getAdapter(), 1, R.id.item_dinning_tv_name));
        pullUp(dining, fragment(food, R.id.vp_options, 0));
        assertEquals(View.VISIBLE, dining.getVisibility());
        assertEquals(3, count(dining));

        // Type 6 swaps the order: the grid is on page 0 and the list on page 1.
        OptionsActivity shop = options(6);
        final GridView goods = (GridView) page(shop, R.id.vp_options, 0).findViewById(R.id.fragment_list_gv);
        final PullToRefreshListView shops = (PullToRefreshListView) page(shop, R.id.vp_options, 1).findViewById(R.id.refresh_list);
        waitUntil(() -> count(shops) == 3 && goods.getAdapter() != null);
        assertEquals("本地泡菜", text(goods.getAdapter(), 0, R.id.item_dinning_tv_name));
        assertEquals("联系电话：028-38600002", text(rows(shops), 1, R.id.item_country_tv_phone));
    }

    @Test
    public void agencyListAndItsSearch() throws Exception {
        // Agency list with isSearch set: 3 rows fit in one page, so the pull-up keeps 3.
        AgencyListActivity a = Robolectric.buildActivity(AgencyListActivity.class, new Intent()
                .putExtra("type", 3).putExtra("title", "旅行社查询").putExtra("isSearch", true)).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.refresh_list_agency);
        waitUntil(() -> count(list) == 3);
        pullUp(list, a);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, count(list));
        // The right title button opens the search bar; searching the key leaves one agency, and
        // its name and phone are checked.
        a.findViewById(R.id.title_btn_right).performClick();
        search(a.getSearchView(), "国际");
        waitUntil(() -> count(list) == 1);
        assertEquals("城区国际旅行社", text(rows(list), 0, R.id.tv_agency_item));
        assertEquals("028-38400003", text(rows(list), 0, R.id.tv_agency_phone));
    }

    @Test
    public void phoneListLeavesOutRowsWithoutPhone() throws Exception {
        // The phone tab's list shows "name: phone" rows. Each page yields 8 rows, so one scroll
        // goes from 8 to 16, and the pull-up after it adds none.
        OptionsActivity a = options(3);
        final PullToRefreshListView list = (PullToRefreshListView) page(a, R.id.vp_options, 0).findViewById(R.id.fragment_tel_lv);
        waitUntil(() -> count(list) == 8);
        assertEquals("东坡湖景区: 028-38100001", text(rows(list), 0, R.id.item_tel_tv_name_phone));
        assertEquals("东坡文化园: 028-38100003", text(rows(list), 1, R.id.item_tel_tv_name_phone));
        scrollToEnd(list);
        waitUntil(() -> count(list) == 16);
        pullUp(list, fragment(a, R.id.vp_options, 0));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(16, count(list));
    }

    @Test
    public void guideList() throws Exception {
        ListActivity a = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("type", 4).putExtra("title", "导游查询")).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.refresh_list);
        waitUntil(() -> count(list) == 3);
        // On ListActivity, type 4 hides the region bar.
        assertEquals(View.GONE, a.findViewById(R.id.ll_regions).getVisibility());
        assertEquals("张导", text(rows(list), 0, R.id.tv_guarantee_guide_name));
        assertEquals("D-5114-000123", text(rows(list), 0, R.id.tv_guarantee_guide_number));
        server.errorStatus = 200; // a reply without rows
        // The empty reply must end refreshing with the list shown and its 3 rows kept.
        pullUp(list, a);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, count(list));
    }

    @Test
    public void trafficTabs() throws Exception {
        // Type 5 has a route tab and a guide tab, and each loads 3 rows; one title search narrows
        // both to 1 row.
        OptionsActivity a = options(5);
        final PullToRefreshListView routes = (PullToRefreshListView) page(a, R.id.vp_options, 0).findViewById(R.id.refresh_list);
        final PullToRefreshListView guides = (PullToRefreshListView) page(a, R.id.vp_options, 1).findViewById(R.id.refresh_list);
        waitUntil(() -> count(routes) == 3 && count(guides) == 3);
        assertEquals("城区一日游", text(rows(routes), 0, R.id.tv_item_resource_name));
        assertEquals("城区游玩攻略", text(rows(guides), 0, R.id.item_news_tv_name));

        AutoCompleteTextView box = (AutoCompleteTextView) a.findViewById(R.id.include_search_title_actv);
        search(box, "城区");
        // Delivers the search to the first tab, whose reply stays queued behind it.
        for (int i = 0; count(routes) > 0 && i < 100; i++) {
            // Stopping at the first task that empties routes leaves the first tab's reply pending
            // while layOut runs. The cap of 100 tasks ends the loop if routes never empties.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        layOut(routes);
        waitUntil(() -> count(routes) == 1 && count(guides) == 1);
        server.errorStatus = 200; // replies without rows
        // With empty replies, the next search hides the route list and shows the first page's
        // no-data tip.
        search(box, "一日");
        waitUntil(() -> routes.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page(a, R.id.vp_options, 0).findViewById(R.id.ll_tip_no_data).getVisibility());
    }

    @Test
    public void noNetworkTipOpensSettingsAndNoDataTipLoadsAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the second half of the test runs online again.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, gethaveNet reads false and the page starts offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        View offline = page(options(5), R.id.vp_options, 0);
        assertEquals(View.GONE, offline.findViewById(R.id.refresh_list).getVisibility());
        offline.findViewById(R.id.ll_tip_no_network).performClick();
        // Read from the application's shadow rather than an activity's.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With 500, the grid page of a new type 4 screen ends on its no-data tip.
        server.errorStatus = 500;
        final View page = page(options(4), R.id.vp_options, 1);
        final View noData = page.findViewById(R.id.ll_tip_no_data);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        server.errorStatus = 0;
        // With errorStatus back at 0, tapping the tip loads again: the grid gets 3 items, the grid
        // shows and the tip hides.
        noData.performClick();
        final GridView grid = (GridView) page.findViewById(R.id.fragment_list_gv);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());
    }
}
