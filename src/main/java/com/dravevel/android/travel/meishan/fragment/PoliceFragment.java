/*
 * Emergency help screen: it shows the last known address from HelpMaps, or a prompt to turn on
 * GPS, next to a spinning indicator. Tapping the call area opens a dialog asking for a phone
 * number. A valid number is sent through RequestData.commitEmergencyData with the coordinates
 * cached in prepare.
 */
package com.dravevel.android.travel.meishan.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.dao.RequestData;

import z.com.basic.RegexUtils;
import z.com.basic.ShowToast;
import z.com.basic.ZAnimation;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class PoliceFragment extends BaseFragment {
	private LinearLayout llPolice;
	private FrameLayout flCall;
	private ImageView ibAnim;
	private TextView tvLocateInfo;
	/**
	 * Held as a "lat,lng" string; the value "0.0,0.0" is treated the same as having no location
	 * fix.
	 */
	private String strLatLng;
	private String strAddr;

	@Override
	protected void getDataAndShow(boolean isRefreash) {
	}

	@Override
	protected void prepare(View v) {
		ibAnim = (ImageView) v.findViewById(R.id.fragment_police_ib_anim);
		ZAnimation.setRotateForeverAnima(ibAnim, 360, 600);

		tvLocateInfo = (TextView) v.findViewById(R.id.fragment_police_tv_locate);
		flCall = (FrameLayout) v.findViewById(R.id.fragment_police_fl);
		flCall.setOnClickListener(this);

		// Read only once here; the dialog later uses these cached values, so a fix that arrives
		// after prepare is not picked up.
		strAddr = HelpMaps.getLastPathname();
		strLatLng = HelpMaps.getLastlatlng();
		if (HelpUtils.isnotNull(strAddr) && HelpUtils.isnotNull(strLatLng) && !strLatLng.equals("0.0,0.0")) {
			tvLocateInfo.setText(strAddr);
		} else {
			tvLocateInfo.setText(mResources.getString(R.string.open_gps));
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_police;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragment_police_fl:// 输入手机号并提交求助位置
			ShowDialog.showEditDialog("操作提示", "请输入您的联系方式", "请输入11位有效手机号", new CompleteFuncData() {
				@Override
				public void success(String result) {
					// The phone number is checked before the location, so an invalid number only
					// shows a toast and sends nothing.
					if (RegexUtils.checkMobile(result)) {
						if (HelpUtils.isnotNull(strAddr) && HelpUtils.isnotNull(strLatLng) && !strLatLng.equals("0.0,0.0")) {
							RequestData.commitEmergencyData(getActivity(), result, strLatLng);
						} else {
							ShowToast.showText(mResources.getString(R.string.open_gps));
						}
					} else {
						ShowToast.showText("请输入11位正确有效的手机号！");
					}
				}
			});
			break;
		default:
			break;
		}
	}
}
