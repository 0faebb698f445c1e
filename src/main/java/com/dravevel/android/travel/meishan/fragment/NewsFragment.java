/*
 * Paged list of news items in a pull-to-refresh ListView. prepare registers a receiver for search
 * broadcasts, maps the "type" argument to a channel code in mType and loads the first page.
 * getDataAndShow asks the server for the current page with the current search key, and showList
 * merges the returned rows into dataSource, moves page forward and builds the one adapter or
 * refreshes it. Pull-down refresh and search broadcasts restart from page 1 and replace the list,
 * while pull-up and reaching the last row append the next page; onDestroy unregisters the
 * receiver.
 */
package com.dravevel.android.travel.meishan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.activity.detail.NewDetailActivity;
import com.dravevel.android.travel.meishan.dao.Common;
import com.dravevel.android.travel.meishan.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.com.basic.GlideRoundTransform;
import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class NewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView mListView;
	private String strType = "";
	private LinearLayout llRegion;
	/**
	 * Channel code sent with each request; it stays null when the type argument matches none of
	 * the three known values.
	 */
	private String mType;// 资讯类型
	/**
	 * An empty string means no search filter; DoSearchBroad sets or clears it.
	 */
	private String strSearchKey = "";
	// 当前页码
	private int page = 1;
	/** 用于存放全部的数据 */
	protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
	/**
	 * Created on the first non-empty result and reused after that; it wraps dataSource itself, so
	 * rows change by mutating that list and calling notifyDataSetChanged.
	 */
	private CommonAdapter<Map<String, Object>> commonAdapter;
	private RequestManager glideRequest;

	private DoSearchBroad broad = null;
	public static AutoCompleteTextView actvSearch;
	private boolean isSearch = true;

	@Override
	public int getLayoutId() {
		return R.layout.list_pull_refresh;
	}

	@Override
	protected void prepare(View v) {
		broad = new DoSearchBroad();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dravevel.android.doSearch");
		// Registered on the host activity and removed again in onDestroy.
		getActivity().registerReceiver(broad, intentFilter);

		setTipView(v);
		glideRequest = Glide.with(getActivity());

		llRegion = (LinearLayout) v.findViewById(R.id.ll_regions);
		llRegion.setVisibility(View.GONE);
		mListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Example: 20 rows means the last page was full, so the next page is fetched; 23
				// rows, or fewer than 10, shows the end-of-data toast instead.
				int size = dataSource.size();
				// 每页10条，满页时才继续加载
				if (size >= 10 && size % 10 == 0) {
					getDataAndShow(false);
				} else {
					ShowToast.showText("数据加载完毕");
				}
			}
		});
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnClickListener(this);

		// A missing argument becomes "", which matches none of the branches below.
		strType = getArguments().getString("type", "");

		if ("newest".equals(strType)) {
			mType = "lydt";
		} else if ("travel".equals(strType)) {
			mType = "lyzx";
		} else if ("active".equals(strType)) {
			mType = "hdzx";
		}

		getDataAndShow(false);
	}

	@Override
	protected void getDataAndShow(final boolean isRefreash) {
		// A refresh restarts at page 1; otherwise page already points at the next unloaded page,
		// because showList increments it after every non-empty result.
		if (isRefreash) {
			page = 1;
		}
		// 服务器
		RequestData.getNewsData(getActivity(), mType, "http://news.example/app/rest", strSearchKey, page + "",
				new RequestData.RequestInterface() {

					@Override
					public void returnData(String result) {
						// Stops the refresh spinner before branching, so it stops on every path.
						mListView.onRefreshComplete();
						Log.e(result);
						// Null when the response has no rows key, and that case takes the same
						// path as an empty list.
						List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result)
								.get("rows");
						// 刷新或首次加载无数据时清空并提示；加载下一页无数据时由showList提示
						if ((tempList == null || tempList.isEmpty()) && (isRefreash || dataSource.size() < 1)) {
							dataSource.clear();
							Common.showTip(llNoData, llNoNetwork, mListView, false, 3);
						} else {
							// This also covers an empty next page while rows are already loaded;
							// showList then shows a toast and returns without touching the list.
							showList(tempList, isRefreash);
						}
					}

					@Override
					public void returnFailer(int codeId) {
						// The fourth argument is true only when rows are already loaded, so the
						// tip view is told whether a list is on screen.
						Common.showTip(llNoData, llNoNetwork, mListView, dataSource == null || dataSource.size() < 1 ? false : true, codeId);
						mListView.onRefreshComplete();
					}
				});
	}

	/**
	 * page advances only when the server returned rows. A repeated load after an empty page
	 * therefore asks for the same page again. The list is cleared only on refresh, so appending
	 * keeps earlier pages.
	 */
	protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
		if (datas == null || datas.size() == 0) {
			if (needRefreash) {
				ShowToast.showText("无相关数据");
			} else {
				ShowToast.showText("已无更多数据");
				return;
			}
		} else {
			page++;
		}
		if (needRefreash) {
			dataSource.clear();
		}
		dataSource.addAll(datas);

		if (dataSource.size() == 0) {// 无数据的时候
			// Tip code 3 is passed when nothing is left to show, and code 1 when rows are shown.
			Common.showTip(llNoData, llNoNetwork, mListView, dataSource == null || dataSource.size() < 1 ? false : true, 3);
		} else {
			Common.showTip(llNoData, llNoNetwork, mListView, dataSource == null || dataSource.size() < 1 ? false : true, 1);

			if (commonAdapter == null) {// 初始化时
				commonAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), dataSource, R.layout.item_news) {

					@Override
					public void convert(ViewHolder holder, Map<String, Object> t) {
						// Relative cover paths get the site prefix, while values starting with
						// http are used as given. Rows are recycled, so the branch with a cover
						// must make the image visible again after an earlier row hid it.
						if (HelpUtils.isnotNull(t.get("cover"))) {
							String url = t.get("cover").toString().startsWith("http") ? t.get("cover").toString()
									: "http://news.example/" + t.get("cover");
							holder.setVisible(R.id.item_news_img, true);
							glideRequest.load(url)
									.transform(new GlideRoundTransform(getActivity(), 10))
									.placeholder(R.drawable.tip_no_data_pic)
									.error(R.drawable.tip_no_data_pic)
									.into((ImageView) holder.getView(R.id.item_news_img));
						} else {
							holder.getView(R.id.item_news_img).setVisibility(View.GONE);
						}
						// Missing fields fall back to placeholder text, and a missing view count
						// shows as 0.
						String title = HelpUtils.isnotNull(t.get("title")) ? t.get("title") + "" : "暂无标题";
						holder.setText(R.id.item_news_tv_name, title);
						String time = HelpUtils.isnotNull(t.get("addtime")) ? t.get("addtime") + "" : "暂无时间";
						String view = HelpUtils.isnotNull(t.get("views")) ? t.get("views") + "" : "0";
						holder.setText(R.id.item_news_tv_time_and_views, time + "  " + view + "人查看");
						String content = HelpUtils.isnotNull(t.get("content")) ? t.get("content") + "" : "暂无更多内容";
						holder.setText(R.id.item_news_tv_content, content);
					}
				};
				mListView.setAdapter(commonAdapter);
			} else {
				commonAdapter.notifyDataSetChanged();
			}
		}

	}
	class DoSearchBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dravevel.android.doSearch")) {
				// 初始化页面
				String key = intent.getStringExtra("key");
				// Both branches reset page and reload as a refresh; an empty key clears the filter
				// so the full list loads again.
				if (HelpUtils.isnotNull(key)) {
					page = 1;
					// 开始搜索
					strSearchKey = key;
					getDataAndShow(true);
				} else {
					page = 1;
					strSearchKey = "";
					getDataAndShow(true);
				}

			}

		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = null;
		Map<String, Object> t = new HashMap<String, Object>();
		if (dataSource != null) {
			t = dataSource.get(position - 1);// 列表带有头部，位置减一
		} else {
			return;
		}
		if (t != null) {
			// Values are built by string concatenation, so a missing key yields the text "null"
			// rather than a null reference.
			String dataid = t.get("id") + "";
			String dataname = t.get("title") + "";
			bundle = new Bundle();
			bundle.putString("id", dataid);
			Log.e(dataid);
			bundle.putString("name", dataname);
			PhoneUtils.hrefActivity(getActivity(), new NewDetailActivity(), bundle, 0);
		} else {
			return;
		}
	}

	/** 下拉 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getDataAndShow(true);
	}

	/** 上拉 刷新 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Appends the next page like the last-item listener does, but without its full-page check.
		getDataAndShow(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broad != null) {
			getActivity().unregisterReceiver(broad);
		}
	}


}
