/*
 * Checks the home screen and the tab screens. The splash hands over to HomeActivity, and the home
 * tiles start their screens with type, title and isSearch extras. OptionsActivity builds a pager
 * whose page count and radio labels follow the type extra, and the title search button toggles the
 * search bar. Pages and their fragments are found through the android:switcher tags that a
 * fragment pager adapter gives them.
 */
package com.dravevel.android.travel.meishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.dravevel.android.travel.meishan.activity.ListActivity;
import com.dravevel.android.travel.meishan.activity.OptionsActivity;
import com.dravevel.android.travel.meishan.fragment.SurveyFragment;
import com.dravevel.android.travel.meishan.splashyk.Splashyk_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomeTest extends AppTestBase {

    @Test
    public void splashOpensHomeWhoseArrowsMoveThePager() {
        Splashyk_Activity splash = Robolectric.buildActivity(Splashyk_Activity.class).setup().get();
        // Two seconds on the looper clock lets the splash start home; next fails unless
        // HomeActivity is the activity it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeActivity home = next(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
        // The pager is read through HomeActivity's static field, not from home's views.
        assertEquals(0, HomeActivity.viewPager.getCurrentItem());
        // The right arrow moves one page forward and the left arrow moves one page back.
        home.findViewById(R.id.ibtn_right).performClick();
        assertEquals(1, HomeActivity.viewPager.getCurrentItem());
        // Runs whatever the first click posted before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ibtn_left).performClick();
        assertEquals(0, HomeActivity.viewPager.getCurrentItem());
    }

    @Test
    public void tileOpensItsScreenWithTheExtras() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Page 0 holds the scenery tile and page 1 the traffic tile; each click is read back as
        // the intent home started last.
        page(home, R.id.vp_home, 0).findViewById(R.id.main_scenery).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra would read as the default given here: 0 for type, or true for isSearch.
        // The expected 2 and false can't come from those defaults by chance.
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals("景区景点", intent.getStringExtra("title"));
        assertFalse(intent.getBooleanExtra("isSearch", true));

        page(home, R.id.vp_home, 1).findViewById(R.id.main_traffic).performClick();
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("type", 0));
    }

    @Test
    public void optionsBuildsTheTabsOfItsTypeAndARadioTapSwitchesThePage() {
        // Type 1 gives three pages, and its third page is a SurveyFragment; type 3 below gives
        // two.
        OptionsActivity survey = Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ViewPager pager = (ViewPager) survey.findViewById(R.id.vp_options);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(survey.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_options + ":2") instanceof SurveyFragment);
        assertEquals("城市概况", ((RadioButton) survey.findViewById(R.id.title_rb_left)).getText().toString());
        assertEquals("眉山符号", ((RadioButton) survey.findViewById(R.id.title_rb_right)).getText().toString());
        // With three pages the right radio selects page 2; with two pages it selects page 1.
        survey.findViewById(R.id.title_rb_right).performClick();
        assertEquals(2, pager.getCurrentItem());

        OptionsActivity info = Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("type", 3)).setup().get();
        pager = (ViewPager) info.findViewById(R.id.vp_options);
        assertEquals(2, pager.getAdapter().getCount());
        // With only two pages, the middle radio is GONE.
        assertEquals(View.GONE, info.findViewById(R.id.title_rb_middle).getVisibility());
        info.findViewById(R.id.title_rb_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager from code checks the matching radio, so the binding works in both
        // directions.
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) info.findViewById(R.id.title_rb_left)).isChecked());
        // The title bar's back button finishes the screen.
        info.findViewById(R.id.title_btn_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void titleSearchButtonOpensAndClosesTheSearchBarAndATabWithoutSearchClosesIt() {
        // On type 4 the first click shows the bar and hides rg_title, and the second click
        // reverses both.
        OptionsActivity food = Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("type", 4)).setup().get();
        View bar = food.findViewById(R.id.include_search_title_ll);
        View search = food.findViewById(R.id.title_btn_search);
        search.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, food.findViewById(R.id.rg_title).getVisibility());
        search.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, food.findViewById(R.id.rg_title).getVisibility());

        search.performClick();
        // Switching to the right tab with the bar open closes the bar. It hides the search button
        // as INVISIBLE, so the button keeps its room in the title.
        food.findViewById(R.id.title_rb_right).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.INVISIBLE, search.getVisibility());
        // Back on the left tab, the search button opens the bar again.
        food.findViewById(R.id.title_rb_left).performClick();
        search.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
