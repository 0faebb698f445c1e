/*
 * Loads one place by its id and type from one of two servers, then fills in the picture, address,
 * phone and introduction. The route button opens zRouteActivity with the endPoints and name, and
 * that screen shows the straight-line distance from the device's last position. The host chosen in
 * onCreate serves both the detail request and relative picture paths. Failure codes and tip taps
 * work as in the article screen: retry on no data, settings on no network.
 */
package com.dravevel.android.travel.meishan.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.amaputil.zRouteActivity;

import com.bumptech.glide.Glide;
import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.dao.Common;
import com.dravevel.android.travel.meishan.dao.RequestData;

import java.util.Map;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * A place's details: picture, address, phone and introduction, and the route to it.
 * Extras: id, name, endPoints ("lat,lng") and type.
 */
public class ResourceDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * All of these are set once in onCreate and read again on retries and route taps.
     */
    private String id, name, type, endPoints, host;
    private LinearLayout llNoData, llNoNetwork;
    private View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_resource_details);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        endPoints = getIntent().getStringExtra("endPoints");
        setBaseInfo(name, true, "", null);
        // The scenery and rural-tourism lists come from the travel server, the others from the
        // tour-service server.
        host = "scenery".equals(type) || "ruraltourism".equals(type) ? "http://travel.example/" : "http://tour-service.example/";

        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        content = findViewById(R.id.details_content);
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
        findViewById(R.id.details_btn_route).setOnClickListener(this);
        getData();
    }

    private void getData() {
        // The type is sent together with the id, and the URL is the chosen host followed by
        // app/rest.
        RequestData.getDetail(this, type, host + "app/rest", id, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                Common.showTip(llNoData, llNoNetwork, content, true, 1);
                Map<String, Object> t = JsonParseUtil.json2Map(result);
                String image = t.get("logosmall") + "";
                Glide.with(ResourceDetailsActivity.this).load(image.startsWith("http://") ? image : host + image)
                        .placeholder(R.drawable.tip_no_data_pic).error(R.drawable.tip_no_data_pic)
                        .into((ImageView) findViewById(R.id.details_iv));
                ((TextView) findViewById(R.id.details_tv_addr)).setText("地址：" + (HelpUtils.isnotNull(t.get("address")) ? t.get("address") : "暂无联系地址"));
                ((TextView) findViewById(R.id.details_tv_phone)).setText("联系电话：" + (HelpUtils.isnotNull(t.get("phone")) ? t.get("phone") : "--"));
                ((TextView) findViewById(R.id.details_tv_info)).setText(HelpUtils.isnotNull(t.get("info")) ? t.get("info") + "" : "暂无简介");
            }

            @Override
            public void returnFailer(int codeId) {
                Common.showTip(llNoData, llNoNetwork, content, false, codeId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                getData();
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
            case R.id.details_btn_route:
                // The route screen opens only when there is network; otherwise a toast asks the
                // user to check it and nothing opens.
                if (InitMainApplication.gethaveNet()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("endPoints", endPoints);
                    bundle.putString("endAddr", name);
                    // This is a colour resource id, not a colour; zRouteActivity resolves it
                    // through getResources for its title bar.
                    bundle.putInt("bgColor", R.color.textColor);
                    // endPoints is passed on as received, in "lat,lng" form, and zRouteActivity
                    // splits it on the comma into the two coordinates.
                    PhoneUtils.hrefActivity(this, new zRouteActivity(), bundle, 0);
                } else {
                    ShowToast.showText(R.string.check_network);
                }
                break;
        }
    }
}
