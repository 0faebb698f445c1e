package com.dravevel.android.travel.meishan.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.dao.Common;
import com.dravevel.android.travel.meishan.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * Phone directory list that pages through rows ten at a time and dials the tapped entry's number.
 */
public class TelsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnClickListener {
	private PullToRefreshListView mListView;
	private LinearLayout llNoData;
	private LinearLayout llNoNetwork;
	protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
	private int page = 1;
	/** Rows received but dropped for lacking a phone; they still count towards a full page. */
	private int dropped = 0;
	private CommonAdapter<Map<String, Object>> commonAdapter;
	private LinearLayout llTel;
	private String phone;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_tels;
	}

	@Override
	protected void prepare(View v) {
		setTipView(v);
		llNoData = (LinearLayout) v.findViewById(R.id.ll_tip_no_data);
		llNoNetwork = (LinearLayout) v.findViewById(R.id.ll_tip_no_network);
		mListView = (PullToRefreshListView) v
				.findViewById(R.id.fragment_tel_lv);
		mListView.setOnRefreshListener(this);
		mListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						int size = dataSource.size() + dropped;
						// Another page is requested only when the rows received, dropped ones
						// included, make a whole multiple of ten. For example, 20 rows asks for
						// page 3, while 23 rows shows the "all loaded" toast instead.
						if (size >= 10 && size % 10 == 0) {
							getDataAndShow(false);
						} else {
							ShowToast.showText("数据加载完毕");
						}
					}
				});
		mListView.setOnItemClickListener(this);
		// The first load is not a refresh, so rows are appended to the empty list.
		getDataAndShow(false);
	}

	@Override
	protected void getDataAndShow(final boolean isRefreash) {
		if (isRefreash) {
			page = 1;
		}
		RequestData.getListData(getActivity(), "scenery",
				"http://travel.example/app/rest", "", "", page + "",
				new  RequestData.RequestInterface() {
					@Override
					public void returnFailer(int codeId) {
						// The flag tells showTip whether rows are already on screen, so a failure
						// with data loaded keeps the list visible.
						Common.showTip(llNoData, llNoNetwork, mListView,
								dataSource != null && dataSource.size() >= 1,
								codeId);
						mListView.onRefreshComplete();
					}

					@Override
					public void returnData(String result) {
						mListView.onRefreshComplete();
						List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil
								.json2Map(result).get("rows");
						// An empty or missing "rows" array on a refresh or on the first load
						// shows the no-data tip (code 3); on a later page it reaches showList.
						// Either way dataSource and page stay unchanged.
						if((tempList == null || tempList.isEmpty()) && (isRefreash || dataSource.size() < 1)){
							Common.showTip(llNoData, llNoNetwork, mListView,
									false,
									3);
						}else {
							showList(tempList, isRefreash);
						}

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
		// A page with no rows returns before page is advanced, so the same page is asked for again
		// next time.
		if (datas == null || datas.size() == 0) {
			return;
		}
		Log.e(datas.size() + "");
		// Advanced before merging so the next non-refresh request fetches the following page.
		page++;
		if (needRefreash) {
			dataSource.clear();
			dropped = 0;
		}
		dataSource.addAll(datas);

		if (dataSource.size() == 0) {
			Common.showTip(llNoData, llNoNetwork, mListView,
					dataSource == null || dataSource.size() < 1 ? false : true,
					3);

		} else {
			Common.showTip(llNoData, llNoNetwork, mListView,
					dataSource != null && dataSource.size() >= 1 ? true : false,
					1);
			Log.e(dataSource.size() + "");
			for (int i = 0; i < dataSource.size(); i++) {
				// Rows whose phone is missing or "未知" are dropped from dataSource itself. This
				// runs over the whole merged list, so they are never shown or dialed.
				if (!HelpUtils.isnotNull(dataSource.get(i).get("phone")) || "未知".equals(dataSource.get(i).get("phone"))) {
					Log.e(dataSource.get(i).get("phone") + "");
					dataSource.remove(i);
					dropped++;
					// stay on this index, the next entry has moved into it
					i--;

				} else {
					Log.e(dataSource.get(i).get("phone") + "");
				}
			}
			Log.e(dataSource.size()+ "");
			// The adapter wraps dataSource directly, so later merges only need
			// notifyDataSetChanged.
			if (commonAdapter == null) {
				commonAdapter = new CommonAdapter<Map<String, Object>>(
						getActivity(), dataSource, R.layout.item_tel) {
					@Override
					public void convert(ViewHolder holder, Map<String, Object> t) {
						String name="";
						if(HelpUtils.isnotNull(t.get("name"))){
							name=t.get("name")+"";
						}else {
							name="暂无名称";
						}
						// Holds the phone of whichever row was bound last. The click handler reads
						// the number from dataSource instead.
						phone=t.get("phone")+"";

						holder.setText(R.id.item_tel_tv_name_phone,
								name+": "+phone);
					}
				};
				mListView.setAdapter(commonAdapter);
			} else {
				commonAdapter.notifyDataSetChanged();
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
		page = 1;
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

	/**
	 * item点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one by the header row the pull-to-refresh list adds at the top.
		String tel = (String) dataSource.get(position-1).get("phone");
		PhoneUtils.justCall(getActivity(), tel);
	}
}
