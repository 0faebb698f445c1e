/*
 * Shows a list screen titled by the "type" extra: "hotel" picks the hotel title, and any other
 * value, null included, picks the recreation title. The type is passed unchanged to a
 * DinningListFragment in the resource_list container.
 */
package com.dravevel.android.travel.meishan.activity;

import android.os.Bundle;

import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.fragment.DinningListFragment;

import z.com.systemutils.BaseActivity;

/**
 * 酒店住宿 or 休闲娱乐: the resource list of the type ("hotel" or "recreation") under a title bar.
 */
public class ResourceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_resource);
        String type = getIntent().getStringExtra("type");
        setBaseInfo(getString("hotel".equals(type) ? R.string.main_hotel : R.string.main_recreation), true, "", null);
        // Only on first creation; after a restore the fragment manager brings back the fragment
        // already added, and adding again would stack a second list.
        if (savedInstanceState == null) {
            DinningListFragment list = new DinningListFragment();
            Bundle args = new Bundle();
            args.putString("type", type);
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.resource_list, list).commit();
        }
    }
}
