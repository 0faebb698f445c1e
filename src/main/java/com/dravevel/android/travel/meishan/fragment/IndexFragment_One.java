/*
 * Home dashboard page whose six tiles each open a section screen and whose right-hand button moves
 * the home pager to another page. prepare only binds views and click listeners. onClick plays a
 * scale animation on the tapped tile, records a statistics event and starts the target activity
 * with a Bundle. That Bundle's "type" value selects the section: OptionsActivity and ListActivity
 * receive an int, while ResourceActivity receives a string such as "hotel".
 */
package com.dravevel.android.travel.meishan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.meishan.HomeActivity;
import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.activity.ListActivity;
import com.dravevel.android.travel.meishan.activity.OptionsActivity;
import com.dravevel.android.travel.meishan.activity.ResourceActivity;

import z.com.basic.ZAnimation;
import z.com.systemutils.PhoneUtils;

public class IndexFragment_One extends BaseFragment implements View.OnClickListener {
    private LinearLayout llSurvey,llScenery,llHotel,llDining,llShopping,llRecreation;

    private ImageButton ibtnRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_index1;
    }

    @Override
    protected void prepare(View v) {
        llSurvey = (LinearLayout)v.findViewById(R.id.main_survey);
        llScenery = (LinearLayout)v.findViewById(R.id.main_scenery);
        llHotel = (LinearLayout)v.findViewById(R.id.main_hotel);
        llDining = (LinearLayout)v.findViewById(R.id.main_dining);
        llShopping = (LinearLayout)v.findViewById(R.id.main_shopping);
        llRecreation = (LinearLayout)v.findViewById(R.id.main_recreation);

        llSurvey.setOnClickListener(this);
        llScenery.setOnClickListener(this);
        llHotel.setOnClickListener(this);
        llDining.setOnClickListener(this);
        llShopping.setOnClickListener(this);
        llRecreation.setOnClickListener(this);

        ibtnRight = (ImageButton)v.findViewById(R.id.ibtn_right);

        ibtnRight.setOnClickListener(this);
    }

    /**
     * Nothing is fetched here; every tile is defined by the layout.
     */
    @Override
    protected void getDataAndShow(boolean isRefreash) {

    }

    @Override
    public void onClick(View v) {
        // Each tile case builds its own Bundle, so no extras carry over from one target screen to
        // another.
        switch (v.getId()){
            case R.id.main_survey:
                // Plays the shared scale animation on the tapped tile, with the same arguments
                // used for every tile.
                ZAnimation.setScaleAnima(llSurvey,0.8f,0.8f,1.0f,1.0f,200);

                Bundle bundle = new Bundle();
                // OptionsActivity is opened with section 1 here; the shopping and dining tiles
                // reuse it with 6 and 4.
                bundle.putInt("type",1);
                StatService.onEvent(getActivity(), "main_survey", "眉山概况");
                PhoneUtils.hrefActivity(getActivity(), new OptionsActivity(), bundle, 0);
                break;
            case R.id.main_hotel:
                ZAnimation.setScaleAnima(llHotel,0.8f,0.8f,1.0f,1.0f,200);
                Bundle bundle1 = new Bundle();
                // ResourceActivity takes a string type; the recreation tile uses "recreation" in
                // the same way.
                bundle1.putString("type","hotel");
                StatService.onEvent(getActivity(), "main_hotel", "酒店住宿");
                PhoneUtils.hrefActivity(getActivity(), new ResourceActivity(), bundle1, 0);
                break;
            case R.id.main_shopping:
                ZAnimation.setScaleAnima(llShopping,0.8f,0.8f,1.0f,1.0f,200);
                Bundle bundle11 = new Bundle();
                bundle11.putInt("type",6);
                StatService.onEvent(getActivity(), "main_shopping", "pass");
                PhoneUtils.hrefActivity(getActivity(), new OptionsActivity(), bundle11, 0);
                break;
            case R.id.main_scenery:
                ZAnimation.setScaleAnima(llScenery,0.8f,0.8f,1.0f,1.0f,200);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("type",2);
                // ListActivity also receives a localized title and isSearch set to false, along
                // with type 2.
                bundle3.putString("title",getString(R.string.main_scenery));
                bundle3.putBoolean("isSearch",false);
                StatService.onEvent(getActivity(), "main_scenery", "景区景点");
                PhoneUtils.hrefActivity(getActivity(), new ListActivity(), bundle3, 0);
                break;
            case R.id.main_dining:
                ZAnimation.setScaleAnima(llDining,0.8f,0.8f,1.0f,1.0f,200);
                Bundle bundle4 = new Bundle();
                bundle4.putInt("type",4);
                StatService.onEvent(getActivity(), "main_dining", "特色美食");
                PhoneUtils.hrefActivity(getActivity(), new OptionsActivity(), bundle4, 0);


                break;
            case R.id.main_recreation:
                ZAnimation.setScaleAnima(llRecreation, 0.8f, 0.8f, 1.0f, 1.0f, 200);
                Bundle bundle5 = new Bundle();
                bundle5.putString("type","recreation");
                StatService.onEvent(getActivity(), "main_recreation", "休闲娱乐");
                PhoneUtils.hrefActivity(getActivity(), new ResourceActivity(), bundle5, 0);
                break;
            case R.id.ibtn_right:
                // Switches the home pager, which HomeActivity exposes as a static field, to page
                // index 1, the second page.
                HomeActivity.viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
