package com.dravevel.android.travel.meishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.helps_gdmap.HelpMaps;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.RestServer;

/** Runs the app under Robolectric against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected RestServer server;

    @Before
    public void startServer() throws Exception {
        server = RestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        HelpMaps.setlntlat("", null);
    }

    /** Runs the main looper until the condition holds, as the app's requests answer on it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Starts the activity that the given one started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The rows of a pull-to-refresh list, without its header row. */
    protected static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    protected static int count(PullToRefreshListView list) {
        ListAdapter rows = rows(list);
        return rows == null ? 0 : rows.getCount();
    }

    /** The text that the row at index shows in the view of the id. */
    protected static String text(ListAdapter rows, int index, int id) {
        View row = rows.getView(index, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last row, as a fling that comes to rest there. */
    protected static void scrollToEnd(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        int total = lv.getAdapter().getCount();
        list.onScroll(lv, 0, total, total);
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The fragment of a tab screen's page. */
    protected static Fragment fragment(FragmentActivity activity, int pagerId, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** The view of a tab screen's page. */
    protected static View page(FragmentActivity activity, int pagerId, int position) {
        return fragment(activity, pagerId, position).getView();
    }

    /** Pulls the list up as a drag does (refreshing, then the screen's listener) until the reply ends it. */
    @SuppressWarnings("unchecked")
    protected static void pullUp(final PullToRefreshListView list, Object screen) throws Exception {
        list.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) screen).onPullUpToRefresh(list);
        waitUntil(() -> !list.isRefreshing());
    }

    /** Lays the list out a pixel lower without measuring it, as a frame does when only the views above it move. */
    protected static void layOut(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        lv.layout(lv.getLeft(), lv.getTop() + 1, lv.getRight(), lv.getBottom() + 1);
    }

    /** Taps the row at index (the list's header row comes first). */
    protected static void tapRow(PullToRefreshListView list, int index) {
        ListView lv = list.getRefreshableView();
        lv.performItemClick(null, index + 1, index + 1);
    }
}
