package com.dravevel.android.travel.meishan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravevel.android.travel.meishan.splashyk.Splashyk_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomeTest extends AppTestBase {

    @Test
    public void splashOpensHomeWhoseArrowsMoveThePager() {
        Splashyk_Activity splash = Robolectric.buildActivity(Splashyk_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeActivity home = next(splash, HomeActivity.class);
        assertEquals(true, splash.isFinishing());
        assertEquals(0, HomeActivity.viewPager.getCurrentItem());
        home.findViewById(R.id.ibtn_right).performClick();
        assertEquals(1, HomeActivity.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ibtn_left).performClick();
        assertEquals(0, HomeActivity.viewPager.getCurrentItem());
    }
}
