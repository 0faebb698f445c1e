/*
 * Shows one grid item from its intent extras alone, with no request: the name as the title, the
 * logo loaded by Glide, and the info text.
 */
package com.dravevel.android.travel.meishan.activity.detail;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravevel.android.travel.meishan.R;

import z.com.systemutils.BaseActivity;

/**
 * A food or a good from the grid: its name, picture and introduction.
 * Extras: id, name, type, logo and info.
 */
public class DinningDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_dinning_detail);
        setBaseInfo(getIntent().getStringExtra("name"), true, "", null);
        String logo = getIntent().getStringExtra("logo");
        // A logo starting with "http" is loaded as it is; any other value is appended to the
        // tour-service host prefix, e.g. "a/b.jpg" becomes that prefix followed by a/b.jpg. The
        // placeholder shows while loading and the same picture shows on error.
        Glide.with(this).load(logo.startsWith("http") ? logo : "http://tour-service.example/" + logo)
                .placeholder(R.drawable.tip_no_data_pic).error(R.drawable.tip_no_data_pic)
                .into((ImageView) findViewById(R.id.dinning_detail_iv));
        ((TextView) findViewById(R.id.dinning_detail_tv_info)).setText(getIntent().getStringExtra("info"));
    }
}
