/*
 * Shows a paged, pull-to-refresh list of agencies, each with a name, phone number and address,
 * fetched from a REST list service through RequestData. onCreate reads the intent extras, sets up
 * the title bar and search box, then loads the first page. Scrolling to the end, pull-up,
 * pull-down, pressing Enter in search and tapping the no-data tip all lead into getData, which
 * either shows a tip or passes the rows to showList. The page counter, search key and dataSource
 * are shared state: getData sends the current page and key, and showList advances the page and
 * replaces or appends rows in dataSource, which the adapter reads directly. Tapping a phone number
 * dials it, and tapping an address opens a route screen when a network is present.
 */
package com.dravevel.android.travel.meishan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import basic.amaputil.zRouteActivity;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.dao.Common;
import com.dravevel.android.travel.meishan.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * @desc 机构 服务电话  列表
 */
public class AgencyListActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    private LinearLayout llNoNetwork;
    private AutoCompleteTextView autotextview;
    private CommonAdapter<Map<String, Object>> commonAdapter;
    private PullToRefreshListView mListView;
    /**
     * Set to "travel" only when the intent type is 3; for any other type it stays null and is
     * passed as null to getListData.
     */
    private String type;
    private LinearLayout llNoData;
    /**
     * Overwritten each time a row is bound, so it holds the value of the last row drawn; the click
     * handlers read the row map instead.
     */
    private String phone;
    /**
     * Taken from the "type" extra, default 1.
     */
    private int mType;
    private boolean isSearch = false;
    /**
     * Search button toggle: true means the next tap opens the search box, false means it closes it
     * and reloads.
     */
    private boolean state = true;
    String SEARCHKEY = "";
    int REQUESTKEY = 0;

    private String strTitle;

    /**
     * Next page number to request: reset to 1 on refresh and advanced by showList only when a
     * response brings rows.
     */
    private int page = 1;
    /**
     * Search text sent with every request; empty means no filter.
     */
    private String strSearchKey = "";
    private int strType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_agency);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 1);
        if (mType == 3) {
            type = "travel";
        }
        strTitle = intent.getStringExtra("title");
        isSearch = intent.getBooleanExtra("isSearch", false);
        initView();
        getData(false);
    }

    /**
     * The adapter is built on this same list, so it is only changed in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<>();

    //初始化界面
    private void initView() {
        // Sets up the title bar and takes the search view from the base activity before the list
        // views are looked up.
        dosearch();

        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        this.mListView = (PullToRefreshListView) findViewById(R.id.refresh_list_agency);

        this.mListView.setOnRefreshListener(this);
        this.mListView.setOnItemClickListener(this);
        this.mListView.setSelected(false);

        this.mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // Assumes pages of 10 rows: 20 rows loads the next page, while 25 or 5 rows means
                // a short last page, so no request is made. A full last page, such as 30 rows,
                // sends one more request that comes back empty.
                if (size < 10 || size % 10 != 0) {
                    ShowToast.showText("数据加载完毕");
                    return;
                }
                getData(false);
            }
        });
        this.llNoData.setOnClickListener(this);
        this.llNoNetwork.setOnClickListener(this);
    }

    private void dosearch() {


        if (isSearch) {
            setBaseInfo(strTitle, true, R.drawable.search, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap opens search. The second tap closes it, clears the key and
                    // reloads page 1 without a filter.
                    if (state) {
                        showSearch(false);
                        state = false;
                    } else {
                        hideSearch();
                        autotextview.setText("");
                        strSearchKey = "";
                        getData(true);
                        state = true;
                    }
                }
            });
        } else {
            setBaseInfo(strTitle, true, "", null);
        }
        autotextview = getSearchView();

        autotextview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener sees every key event, so this statistic is logged for each key, not
                // only for a search.
                StatService.onEvent(AgencyListActivity.this, "btn_search", "pass", 1);
                String strKey = getSearchView().getText().toString().trim();
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    strSearchKey = strKey;
                    getData(true);
                    HelpUtils.hideInputBoard(v);
                }
                // Returning false leaves normal key handling to the text view, so typing still
                // works.
                return false;
            }
        });

    }

    public void getData(final boolean isRefreash) {
        // A non-refresh call reuses page, which showList has already moved past the last loaded
        // page.
        if (isRefreash) {
            page = 1;
        }
        RequestData.getListData(this, type, "http://service.example/app/rest", strSearchKey, "", page + "", new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Tells the tip helper whether rows are already shown, so a failed later page can
                // leave the existing list visible.
                Common.showTip(llNoData, llNoNetwork, mListView,
                        dataSource != null && dataSource.size() >= 1, codeId);
                // Stops the pull indicator on failure as well as on success.
                mListView.onRefreshComplete();
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                /*
                 * 当返回为空时
                 */

                Map<String, Object> map = JsonParseUtil.json2Map(result);
                // Unchecked cast: "rows" is expected to hold a list of row maps.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");

                // An empty or missing "rows" list on a refresh or on the first load drops the
                // current rows and shows the no-data tip (state 3); on a later page it reaches
                // showList, which keeps the rows and page as they were.
                if ((tempList == null || tempList.isEmpty()) && (isRefreash || dataSource.size() < 1)) {
                    dataSource.clear();
                    Common.showTip(llNoData, llNoNetwork, mListView, false, 3);
                } else {
                    showList(tempList, isRefreash);
                }
            }
        });
    }

    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        if (datas == null || datas.size() == 0) {
            // A later page with no rows only shows a toast and returns, leaving the list and page
            // unchanged.
            if (!needRefreash) {
                ShowToast.showText("已无更多数据");
                return;
            }
            // On refresh the method continues past this toast, so the list is cleared below.
            ShowToast.showText("无相关数据");
        } else {
            // For example, page 1 returning 10 rows sets page to 2 for the next load.
            page++;
        }

        if (needRefreash) {
            dataSource.clear();
        }
        dataSource.addAll(datas);
        // Reached when a refresh cleared the list and nothing was added, which shows the no-data
        // tip.
        if (dataSource.size() == 0) {
            Common.showTip(llNoData, llNoNetwork, mListView,
                    !(dataSource == null || dataSource.size() < 1), 3);

        } else {

            Common.showTip(llNoData, llNoNetwork, mListView,
                    dataSource != null && dataSource.size() >= 1, 1);
            // The adapter is created once, bound to dataSource. Later loads only notify it that
            // the shared list has changed.
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<Map<String, Object>>(AgencyListActivity.this, dataSource, R.layout.item_agency) {
                    @Override
                    public void convert(ViewHolder holder, final Map<String, Object> t) {
                        String agencyName;
                        if (HelpUtils.isnotNull(t.get("name"))) {
                            agencyName = t.get("name") + "";
                        } else {
                            agencyName = "未知";
                        }
                        holder.setText(R.id.tv_agency_item, agencyName);
                        phone = HelpUtils.isnotNull(t.get("phone")) ? t.get("phone") + "" : "未知";
                        holder.setText(R.id.tv_agency_phone, phone);
                        holder.getView(R.id.tv_agency_phone).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dials the row's raw phone value, not the "未知" fallback text that
                                // is shown.
                                PhoneUtils.justCall(AgencyListActivity.this, t.get("phone") + "");
                            }
                        });

                        holder.setText(R.id.tv_agency_position, HelpUtils.isnotNull(t.get("address")) ? t.get("address") + "" : "未知");
                        holder.getView(R.id.tv_agency_position).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (InitMainApplication.gethaveNet()) {
                                    Bundle bd = new Bundle();

                                    String y = t.get("y") + "";
                                    String x = t.get("x") + "";

                                    // The route screen receives its destination as "y,x", with y
                                    // first.
                                    String endPoints = y + "," + x;
                                    bd.putString("endPoints", endPoints);
                                    bd.putString("endAddr", t.get("address") + "");
                                    bd.putInt("bgColor", R.color.textColor);
                                    // Opens the route screen with the destination, the address
                                    // text and a background color.
                                    PhoneUtils.hrefActivity(AgencyListActivity.this, new zRouteActivity(), bd, 0);
                                } else {
                                    ShowToast.showText(R.string.check_network);
                                }
                            }
                        });
                    }
                };
                mListView.setAdapter(commonAdapter);
            } else {
                commonAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view) {
        // Tapping the no-data tip reloads page 1, and tapping the no-network tip opens the network
        // settings.
        switch (view.getId()) {
            case R.id.ll_tip_no_data:
                getData(true);
                StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");

                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        // Refresh also clears dataSource once the response arrives.
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up loads the next page without the multiple-of-10 check used by the last-item
        // listener.
        getData(false);
    }
}
