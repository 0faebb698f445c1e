package com.dravevel.android.travel.meishan.splashyk;

import android.os.Bundle;
import android.os.Handler;

import com.baidu.mobstat.StatService;
import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.meishan.HomeActivity;
import com.dravevel.android.travel.meishan.R;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

/**
 *启动画面Activity
 */

public class Splashyk_Activity extends BaseActivity {
    /**
     * Full class name, stored as InitMainApplication.nowactivity on every resume.
     */
    private String AID = "com.dravevel.android.travel.meishan.splashyk.Splashyk_Activity";
    private Handler handler = new Handler();

	// *************************************************************************
	// activity生命流程部分
	// *************************************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 填充主窗口内容
		setContentView(R.layout.splashyk_activity);
		// 初始化经纬度内存数据
		HelpMaps.setlntlat("", null);

		// 设置旧对话框模式
		InitMainApplication.STATICMAP.put("Z_IS_OLDDIALOG_TYPE", true);

		// 初始化
		doInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		// 设置当前Activity
		InitMainApplication.nowactivity = AID;
		// StatService calls must come in onResume/onPause pairs to time this page.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left before its two seconds opens no home screen.
		handler.removeCallbacksAndMessages(null);
	}

	// *************************************************************************
	// 自定义方法&处理函数部分
	// *************************************************************************
	/**
	 * 初始化
	 */
	private void doInit() {
		// 延迟两秒启动
		handler.postDelayed(new Runnable() {
			// Runs on the main thread 2000 ms after onCreate, since the Handler was made on it;
			// finish drops the splash so Back from home skips it.
			@Override
			public void run() {
				// 跳转到首页
				PhoneUtils.hrefActivity(Splashyk_Activity.this,
						new HomeActivity(), 0);
				// 销毁
				finish();
			}
		}, 2000);
	}

}
