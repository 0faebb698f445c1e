/*
 * Shows a paged, pull-to-refresh list of news or scenic items of the type passed in the fragment
 * arguments, optionally filtered by a search key received by broadcast. prepare registers the
 * search receiver, wires the list listeners and loads page 1. getDataAndShow requests the current
 * page with the current key and hands the "rows" array to showList. showList appends to or
 * replaces dataSource, advances page and builds the adapter once over that same list. A search
 * broadcast or a pull-down resets page to 1 and reloads, while a pull-up or reaching the last item
 * asks for the next page.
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

public class TrafficFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView mListView;
	/**
	 * Chosen once, when the adapter is first built, from strType; convert compares against it to
	 * pick which item layout to fill.
	 */
	private int layoutId;
	private CommonAdapter<Map<String, Object>> commonAdapter;

	/**
	 * Sent with every request; only the search broadcast changes it, and an empty key means no
	 * filter.
	 */
	private String strSearchKey = "";
	/**
	 * Number of the next page to request. It starts at 1, returns to 1 on refresh, and goes up
	 * only after a non-empty reply.
	 */
	private int page = 1;

	protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
	private DoSearchBroad broad = null;
	private boolean isSearch = true;
	private LinearLayout llRegions;
	public static AutoCompleteTextView actvSearch;
	private String strType;
	private RequestManager glideRequest;

	@Override
	public int getLayoutId() {
		return R.layout.list_pull_refresh;
	}

	/**
	 * 初始
	 * 
	 * @param v
	 */
	@Override
	protected void prepare(View v) {
		broad = new DoSearchBroad();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dravevel.android.doSearch");
		// The receiver is registered on the activity here and unregistered in onDestroy, so these
		// two must stay paired.
		getActivity().registerReceiver(broad, intentFilter);

		setTipView(v);
		glideRequest = Glide.with(getActivity());
		llRegions = (LinearLayout) v.findViewById(R.id.ll_regions);
		llRegions.setVisibility(View.GONE);
		mListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);
		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// The next page is fetched only when the loaded count is a whole multiple
						// of ten. For example, 20 rows requests the page after the second, while
						// 15 rows shows the "all loaded" toast.
						int size = dataSource.size();
						if (size >= 10 && size % 10 == 0) {
							getDataAndShow(false);
						} else {
							ShowToast.showText("数据加载完毕");
						}
					}
				});
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		llNoNetwork = (LinearLayout) v.findViewById(R.id.ll_tip_no_network);
		llNoData = (LinearLayout) v.findViewById(R.id.ll_tip_no_data);
		llNoData.setOnClickListener(this);
		llNoNetwork.setOnClickListener(this);
		// The arguments must be set before the fragment is shown. The type selects the data set on
		// the server and, when it is "lygl", the news row layout.
		strType = getArguments().getString("type", "");
		getDataAndShow(false);
	}

	/**
	 * 获取数据
	 * 
	 * @param isRefreash
	 */
	@Override
	protected void getDataAndShow(final boolean isRefreash) {
		// A refresh always starts again from page 1. A non-refresh call fetches whatever page the
		// last non-empty reply left.
		if (isRefreash) {
			page = 1;
		}
		RequestData.getNewsData(getActivity(), strType,
				"http://travel.example/app/rest", strSearchKey, page + "",
				new RequestData.RequestInterface() {
					@Override
					public void returnFailer(int codeId) {
						Common.showTip(llNoData, llNoNetwork, mListView,
								dataSource != null && dataSource.size() >= 1,
								codeId);
						// Both callbacks end the pull indicator, so the list never stays stuck in
						// its refreshing state.
						mListView.onRefreshComplete();
					}

					@Override
					public void returnData(String result) {
						mListView.onRefreshComplete();
						List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil
								.json2Map(result).get("rows");
						// A reply without "rows" counts as an empty page.
						showList(tempList == null ? new ArrayList<Map<String, Object>>() : tempList, isRefreash);
					}
				});
	}

	/**
	 * 刷新数据
	 * 
	 * @param datas
	 * @param needRefreash
	 */
	protected void showList(List<Map<String, Object>> datas,
			boolean needRefreash) {
		// An empty reply on a later page shows "no more data" and returns with page and list
		// unchanged. An empty reply on a refresh falls through, clears the list and shows the
		// no-data tip with code 3.
		if (datas != null && datas.size() != 0) {
			page++;
		} else {
			if (!needRefreash) {
				ShowToast.showText("已无更多数据");
				return;
			}
		}
		if (needRefreash) {
			dataSource.clear();
		}
		Log.e(datas.toString());
		dataSource.addAll(datas);

		if (dataSource.size() == 0) {
			Common.showTip(llNoData, llNoNetwork, mListView,
					dataSource == null || dataSource.size() < 1 ? false : true,
					3);

		} else {
			Common.showTip(llNoData, llNoNetwork, mListView,
					dataSource != null && dataSource.size() >= 1 ? true : false,
					1);
			// The adapter wraps dataSource itself. Later loads only change that list and call
			// notifyDataSetChanged, and never swap in a new list object.
			if (commonAdapter == null) {

				if ("lygl".equals(strType)) {
					layoutId = R.layout.item_news;
				} else {
					layoutId = R.layout.item_scenic;
				}
				commonAdapter = new CommonAdapter<Map<String, Object>>(
						getActivity(), dataSource, layoutId) {
					@Override
					public void convert(ViewHolder holder, Map<String, Object> t) {
						if (layoutId == R.layout.item_news) {

							glideRequest
									.load((t.get("cover") + "")
											.startsWith("http") ? t.get("cover")
											+ "" : ("http://travel.example/" + t
											.get("cover")))
									.transform(new GlideRoundTransform(getActivity(), 10))
									.placeholder(R.drawable.tip_no_data_pic)
									.error(R.drawable.tip_no_data_pic)
									.into((ImageView) holder.getView(R.id.item_news_img));

							String title;
							if (HelpUtils.isnotNull(t.get("title"))) {
								title = t.get("title") + "";
							} else {
								title = "暂无标题";
							}
							holder.setText(R.id.item_news_tv_name,
									title);

							String time;

							if (HelpUtils.isnotNull(t.get("addtime"))) {
								time = t.get("addtime") + "";
							} else {
								time = "暂无时间";
							}
							// A missing views value shows as "0". If addtime is missing too, the
							// line reads "暂无时间  0人观看".
							String views;
							if (HelpUtils.isnotNull(t.get("views"))) {
								views = t.get("views") + "";
							} else {
								views = "0";
							}
							holder.setText(
									R.id.item_news_tv_time_and_views,
									time + "  " + views + "人观看");

							holder.setText(
									R.id.item_news_tv_content,
									HelpUtils.isnotNull(t.get("content")) ? t
											.get("content") + "" : "暂无更多内容");
						} else {

							glideRequest
									.load((t.get("cover") + "")
											.startsWith("http") ? t.get("cover")
											+ "" : ("http://travel.example/" + t
											.get("cover")))
									.transform(new GlideRoundTransform(getActivity(), 10))
									.placeholder(R.drawable.tip_no_data_pic)
									.error(R.drawable.tip_no_data_pic)
									.into((ImageView) holder.getView(R.id.iv_item_resource_icon));
							holder.setText(
									R.id.tv_item_resource_name,
									HelpUtils.isnotNull(t.get("title")) ? t
											.get("title") + "" : "暂无名称");

						}
					}

				};
				mListView.setAdapter(commonAdapter);

			} else {
				commonAdapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * item点击事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (dataSource != null) {

			// The list reports positions one higher than the dataSource index because the
			// pull-to-refresh view adds a header row.
			if (null != dataSource.get(position - 1)) {
				String dataid = dataSource.get(position - 1).get("id") + "";
				String dataname = dataSource.get(position - 1).get("title")
						+ "";
				Bundle bundle = new Bundle();
				bundle.putString("id", dataid);
				bundle.putString("name", dataname);
				Log.e("***********"+dataname);
				// The detail screen receives the row's id and its title, under the keys "id" and
				// "name", and is started with request code 0.
				PhoneUtils.hrefActivity(getActivity(), new NewDetailActivity(),
						bundle, 0);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// broad is set in prepare, so it is null only when prepare never ran and nothing was
		// registered.
		if (broad != null)
			getActivity().unregisterReceiver(broad);
	}

	/**
	 * 接收过滤广播
	 * 
	 */
	class DoSearchBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dravevel.android.doSearch")) {
				String key = intent.getStringExtra("key"); // 搜索按钮关键字
				// The list is cleared, and the adapter told, before refetching, so results from
				// the old key never mix with the new ones. An empty key resets the search to ""
				// and reloads the unfiltered list.
				dataSource.clear();
				if (commonAdapter != null) {
					commonAdapter.notifyDataSetChanged();
				}
				// Both branches reset to page 1 and force a refresh, so the new result set
				// replaces the list and is not appended to it.
				if (HelpUtils.isnotNull(key)) {
					page = 1;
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

	/**
	 * 下拉刷新
	 * 
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// getDataAndShow(true) itself sets page back to 1 before it sends the request.
		getDataAndShow(true);
	}

	/**
	 * 上拉到底
	 * 
	 * @param refreshView
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getDataAndShow(false);
	}

}
