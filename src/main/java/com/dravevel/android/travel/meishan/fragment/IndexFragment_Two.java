/*
 * Home tile screen: each of four tiles plays the same scale animation, logs an analytics event and
 * opens another screen, passing a Bundle that says what that screen should show. prepare looks up
 * the five clickable views and sets this fragment as their click listener, so onClick tells them
 * apart by view id. The left button does not open a screen but moves the HomeActivity pager back
 * to its first page.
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
import com.dravevel.android.travel.meishan.activty.service.ServiceActivity;

import z.com.basic.ZAnimation;
import z.com.systemutils.PhoneUtils;

/** 首页 fragment */
public class IndexFragment_Two extends BaseFragment {
	/**
	 * Found in prepare and reused in onClick as the views to animate, so prepare must run before
	 * any click arrives.
	 */
	private LinearLayout llCountry, llTraffic, llNews, llService;
	private ImageButton ibtnLeft;

	@Override
	public int getLayoutId() {
		return R.layout.activity_index2;
	}

	@Override
	protected void prepare(View v) {

		llCountry = (LinearLayout) v.findViewById(R.id.main_country);
		llTraffic = (LinearLayout) v.findViewById(R.id.main_traffic);
		llNews = (LinearLayout) v.findViewById(R.id.main_news);
		llService = (LinearLayout) v.findViewById(R.id.main_service);

		llCountry.setOnClickListener(this);
		llTraffic.setOnClickListener(this);
		llNews.setOnClickListener(this);
		llService.setOnClickListener(this);

		ibtnLeft = (ImageButton) v.findViewById(R.id.ibtn_left);
		ibtnLeft.setOnClickListener(this);
	}

	@Override
	protected void getDataAndShow(boolean isRefreash) {

	}

	@Override
	public void onClick(View v) {
		// Stays null for the service tile, which opens its screen through the hrefActivity
		// overload that takes no bundle.
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.main_country:// 乡村旅游
			ZAnimation.setScaleAnima(llCountry, 0.8f, 0.8f, 1f, 1f, 200);
			bundle = new Bundle();
			// News and traffic both open OptionsActivity and differ only by type (2 against 5) and
			// by whether a title is passed; only the country tile sets isSearch.
			bundle.putInt("type", 1);
			bundle.putString("title", getString(R.string.main_country));
			bundle.putBoolean("isSearch", true);
			StatService.onEvent(getActivity(), "main_country", "乡村旅游");
			PhoneUtils.hrefActivity(getActivity(), new ListActivity(), bundle, 0);
			break;
		case R.id.main_news:// 活动咨讯
			ZAnimation.setScaleAnima(llNews, 0.8f, 0.8f, 1f, 1f, 200);
			bundle = new Bundle();
			bundle.putInt("type", 2);
			StatService.onEvent(getActivity(), "main_news", "活动咨讯");
			PhoneUtils.hrefActivity(getActivity(), new OptionsActivity(), bundle, 0);
			break;
		case R.id.main_traffic:// 攻略线路
			ZAnimation.setScaleAnima(llTraffic, 0.8f, 0.8f, 1f, 1f, 200);
			bundle = new Bundle();
			StatService.onEvent(getActivity(), "main_traffic", "攻略线路");
			bundle.putInt("type", 5);
			bundle.putString("title", getString(R.string.main_traffic));
			PhoneUtils.hrefActivity(getActivity(), new OptionsActivity(), bundle, 0);
			break;
		case R.id.main_service:// 旅游保障
			StatService.onEvent(getActivity(), "main_service", "旅游保障");
			ZAnimation.setScaleAnima(llService, 0.8f, 0.8f, 1f, 1f, 200);
			PhoneUtils.hrefActivity(getActivity(), new ServiceActivity(), 0);
			break;
		case R.id.ibtn_left:// 回到第一页
			// Reaches the pager through a static field on HomeActivity, not through this
			// fragment's own host.
			HomeActivity.viewPager.setCurrentItem(0);
			break;
		default:
			break;
		}
	}
}
