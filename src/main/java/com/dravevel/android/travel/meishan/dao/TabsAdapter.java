/*
 * Keeps the tab buttons and the pager in step in both directions. The constructor wires each
 * button to its page index and makes itself the pager's adapter and page listener, and addTab then
 * appends pages. Buttons and pages pair by index, so pages are meant to be added once per button,
 * in button order.
 */
package com.dravevel.android.travel.meishan.dao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tab screen: a tap on the i-th radio button shows page i, and a page change checks
 * its button.
 */
public class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final FragmentActivity mActivity;
    private final List<RadioButton> mButtons;
    /**
     * mClasses and mArgs grow together in addTab and are always read at the same index.
     */
    private final List<Class<?>> mClasses = new ArrayList<Class<?>>();
    private final List<Bundle> mArgs = new ArrayList<Bundle>();

    public TabsAdapter(FragmentActivity activity, final ViewPager pager, List<RadioButton> buttons) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
        mButtons = buttons;
        for (int i = 0; i < buttons.size(); i++) {
            // Copied to a final local so each listener keeps its own index, e.g. the third button
            // always selects page 2.
            final int page = i;
            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
        pager.setAdapter(this);
        pager.addOnPageChangeListener(this);
    }

    /** Adds a page of the fragment class with its arguments. */
    public void addTab(Class<?> clss, Bundle args) {
        mClasses.add(clss);
        mArgs.add(args);
        // Tells the pager, already attached in the constructor, that the page count grew.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate builds the class by name through its no-argument constructor and
        // sets the stored arguments; FragmentPagerAdapter calls this only when no fragment exists
        // for that position yet.
        return Fragment.instantiate(mActivity, mClasses.get(position).getName(), mArgs.get(position));
    }

    @Override
    public void onPageSelected(int position) {
        // setChecked does not fire the button's click listener, so no setCurrentItem call loops
        // back.
        mButtons.get(position).setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
