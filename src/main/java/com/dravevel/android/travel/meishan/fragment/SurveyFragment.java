/*
 * Survey page shown in a WebView from bundled HTML. prepare registers three JavaScript bridges and
 * reads the "type" argument. getDataAndShow maps that type to a channel code and fetches the
 * channel's content. It stores the content in SpFile under the code and then loads one of three
 * asset pages, or shows a tip when the content is empty, cannot be parsed or fails to load.
 */
package com.dravevel.android.travel.meishan.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.dao.Common;
import com.dravevel.android.travel.meishan.dao.JsFunction;
import com.dravevel.android.travel.meishan.dao.RequestData;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.SpFile;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.HelpUtils;

public class SurveyFragment extends BaseFragment {
	private WebView mWebView;
	private String strType;
	private String type;
	int REQUESTKEY = 0;
	/**
	 * These hide the inherited fields of the same name, so the showTip calls in this class use the
	 * views looked up in prepare.
	 */
	private LinearLayout llNoData, llNoNetwork;

	@Override
	protected void getDataAndShow(boolean isRefreash) {
		// "city" maps to gk, "town" to symbol and any other value to gk_qx; the same split later
		// picks page 1, 3 or 2.
		type = strType.equals("city") ? "gk" : strType.equals("town") ? "symbol" : "gk_qx";
		RequestData.setNewsDataofWeb(getActivity(), "", type, "getChannelBycode", new RequestData.RequestInterface() {

			@Override
			public void returnData(String result) {
				// The web view is marked as shown first, then switched back to the no-data tip if
				// content turns out to be empty or unparsable.
				Common.showTip(llNoData, llNoNetwork, mWebView, true, 1);
				int pageIndex = 2;
				try {
					JSONObject obj = new JSONObject(result);
					Log.e(result);
					if (obj != null && HelpUtils.isnotNull(obj.getString("content"))) {
						// Saved under the channel code before the page is loaded.
						SpFile.putString(type, obj.getString("content"));
						if (strType.equals("city")) {
							pageIndex = 1;
						} else if (strType.equals("town")) {
							pageIndex = 3;
						} else {
							pageIndex = 2;
						}
						// Example: a "town" type loads survey3.html.
						mWebView.loadUrl("file:///android_asset/web/survey" + pageIndex + ".html");
					} else {
						Common.showTip(llNoData, llNoNetwork, mWebView, false, 3);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Common.showTip(llNoData, llNoNetwork, mWebView, false, 3);
				}
			}

			@Override
			public void returnFailer(int codeId) {
				Common.showTip(llNoData, llNoNetwork, mWebView, false, codeId);
			}
		});

	}

	@Override
	protected void prepare(View v) {
		setTipView(v);
		llNoData = (LinearLayout) v.findViewById(R.id.ll_tip_no_data);
		llNoNetwork = (LinearLayout) v.findViewById(R.id.ll_tip_no_network);
		mWebView = (WebView) v.findViewById(R.id.fragment_survey_webview);
		mWebView.requestFocus();
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Registered before any page is loaded, so the asset pages can call the js, phone and
		// project bridges as soon as they start.
		mWebView.addJavascriptInterface(new FunJavaScript(), "js");
		mWebView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
		mWebView.addJavascriptInterface(new JsFunction(), "project");
		// Read before the load because getDataAndShow needs strType to pick both the channel and
		// the page.
		strType = getArguments().getString("type");
		getDataAndShow(false);

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_survey;
	}
}
