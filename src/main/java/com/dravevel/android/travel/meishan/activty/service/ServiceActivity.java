/*
 * Shows three entries and turns each tap into a launch with its own extras. The guide entry opens
 * ListActivity with type 4 and a title. The agency entry opens AgencyListActivity with type 3, a
 * title and isSearch on. The information entry opens OptionsActivity with type 3 only.
 */
package com.dravevel.android.travel.meishan.activty.service;

import android.os.Bundle;
import android.view.View;

import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.activity.AgencyListActivity;
import com.dravevel.android.travel.meishan.activity.ListActivity;
import com.dravevel.android.travel.meishan.activity.OptionsActivity;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

/**
 * 旅游保障: the guides, the travel agencies and the information tabs.
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_service);
        setBaseInfo(getString(R.string.main_service), true, "", null);
        findViewById(R.id.service_guide).setOnClickListener(this);
        findViewById(R.id.service_agency).setOnClickListener(this);
        findViewById(R.id.service_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made per tap, so one entry's extras never reach another screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.service_guide:
                bundle.putInt("type", 4);
                bundle.putString("title", "导游查询");
                PhoneUtils.hrefActivity(this, new ListActivity(), bundle, 0);
                break;
            case R.id.service_agency:
                bundle.putInt("type", 3);
                bundle.putString("title", "旅行社查询");
                // Only the agency list is started with isSearch set.
                bundle.putBoolean("isSearch", true);
                PhoneUtils.hrefActivity(this, new AgencyListActivity(), bundle, 0);
                break;
            case R.id.service_info:
                bundle.putInt("type", 3);
                PhoneUtils.hrefActivity(this, new OptionsActivity(), bundle, 0);
                break;
        }
    }
}
