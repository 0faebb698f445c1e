/*
 * Shows a paged, pull-to-refresh list of dining places fetched through RequestData.getListData for
 * the type given in the fragment arguments, where each row can place a call, show a distance and
 * start a route. prepare binds the views, registers the search receiver and starts the first load.
 * getDataAndShow asks for the current page, and its callbacks choose a tip view and pass the rows
 * to showList, which appends or replaces them in dataSource and advances page. Pull-down and
 * search broadcasts reset the shared page and strSearchKey fields, so each new query starts again
 * from page 1.
 */
package com.dravevel.android.travel.meishan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import basic.amaputil.zRouteActivity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.helps_gdmap.HelpMaps;
import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.activity.detail.ResourceDetailsActivity;
import com.dravevel.android.travel.meishan.dao.Common;
import com.dravevel.android.travel.meishan.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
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
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class DinningListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener {

    /**
     * Resource type read from the "type" argument; it is sent with every list request and
     * forwarded to the detail screen and to the statistics event name.
     */
    private String type ="";


    private PullToRefreshListView mListView;

    /**
     * Next page to request: set back to 1 for a refresh, and raised by showList each time a page
     * returns rows.
     */
    private int page = 1;

    /**
     * Region filter sent with each request; nothing in this fragment changes it from empty, and
     * the region bar is hidden in prepare.
     */
    private String strRegion = "";

    private String phone;

    private CommonAdapter<Map<String, Object>> commonAdapter;

    /**
     * The adapter is built on this same list, so showList changes it in place and then notifies
     * the adapter.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.list_pull_refresh;
    }

    private LinearLayout llRegion,llNoData,llNoNetwork;

    private RequestManager glideRequest;

    /**
     * Search keyword sent with each request; only DoSearchBroad changes it.
     */
    private String strSearchKey = "";

    private DoSearchBroad broad = null;


    @Override
    protected void prepare(View v) {

        // Receives search broadcasts for the fragment's lifetime; onDestroy unregisters the same
        // instance.
        broad = new DoSearchBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dravevel.android.doSearch");
        getActivity().registerReceiver(broad, intentFilter);

        setTipView(v);
        glideRequest = Glide.with(this);
        type = getArguments().getString("type");
        Log.e(type);
        llRegion = (LinearLayout)v.findViewById(R.id.ll_regions);
        llRegion.setVisibility(View.GONE);

        llNoData = (LinearLayout)v.findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout)v.findViewById(R.id.ll_tip_no_network);

        mListView = (PullToRefreshListView) v.findViewById(R.id.refresh_list);

        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Another page is requested only when the row count is a nonzero multiple of 10.
                // For example, 20 rows fetch the next page, while 23 rows mean the last page came
                // back short, so the user is told that everything has loaded.
                int size = dataSource.size();
                if (size >= 10 && size % 10 == 0) {
                    getDataAndShow(false);
                }else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });

        mListView.setOnItemClickListener(this);

        getDataAndShow(false);
    }

    @Override
    protected void getDataAndShow(final boolean isRefreash) {
        if (isRefreash) {
            page = 1;
        }
        Log.e(type);
        // Sends the type, search key, region and current page as a string, for example "1" on the
        // first load.
        RequestData.getListData(getActivity(), type, "http://tour-service.example/app/rest", strSearchKey, strRegion, page + "", new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Tells showTip whether any rows are already loaded, so it can tell a failed first
                // load from a failed later page. It also ends the refresh spinner either way.
                Common.showTip(llNoData,llNoNetwork,mListView,dataSource != null && dataSource.size() >= 1,codeId);
                mListView.onRefreshComplete();
            }

            @Override
            public void returnData(String result) {
                mListView.onRefreshComplete();
                Map<String, Object> map = JsonParseUtil.json2Map(result);
                Log.e(result);
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");
                // An empty or missing "rows" list on a refresh or on the first load drops the old
                // rows and shows the no-data tip (code 3). Any other reply switches to the list
                // view (code 1) before showList renders it or toasts that no more data is left.
                if ((tempList == null || tempList.isEmpty()) && (isRefreash || dataSource.size() < 1)){
                    dataSource.clear();
                    Common.showTip(llNoData,llNoNetwork,mListView,false,3);
                }else {
                    Common.showTip(llNoData,llNoNetwork,mListView,false,1);
                    showList(tempList, isRefreash);
                }
            }
        });
    }

    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        // An empty list arrives here only when appending to rows already shown, because
        // getDataAndShow handles empty first loads and empty refreshes itself. That case toasts
        // that no more data exists and leaves page unchanged.
        if (datas == null || datas.size() == 0) {

            if (needRefreash) {
            } else {
                ShowToast.showText("已无更多数据");
                return;
            }
        } else {
            // Only a non-empty page moves the counter: page 1 returning 10 rows makes the next
            // request ask for page 2.
            page++;
        }
        if (needRefreash) {
            dataSource.clear();
        }
        dataSource.addAll(datas);

        // The adapter is created on the first non-empty result; later pages only notify it,
        // because it already holds dataSource.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), dataSource, R.layout.item_dining_list) {
                @Override
                public void convert(ViewHolder holder, final Map<String, Object> t) {

                    String logosmall = ""+t.get("logosmall");
                    if (!logosmall.startsWith("http://")){
                        logosmall = "http://tour-service.example/"+logosmall;
                    }
                    Log.e(logosmall);

                    glideRequest.load(logosmall).transform(new GlideRoundTransform(getActivity(), 10)).placeholder(R.drawable.tip_no_data_pic).error(R.drawable.tip_no_data_pic).into((ImageView) holder.getView(R.id.item_country_img));

                    String name = "" ;
                    if (HelpUtils.isnotNull(t.get("name"))){
                        name = ""+t.get("name");
                    }else {
                        name = "暂无名称";
                    }
                    holder.setText(R.id.item_country_tv_name,name);


                    if (HelpUtils.isnotNull(t.get("phone"))){
                        holder.setText(R.id.item_country_tv_phone,"联系电话："+t.get("phone"));
                        holder.getView(R.id.item_country_tv_phone).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneUtils.justCall(getActivity(), ""+t.get("phone"));
                            }
                        });
                    }else {
                        holder.setText(R.id.item_country_tv_phone,"联系电话：--");
                    }

                    String address = "" ;
                    if (HelpUtils.isnotNull(t.get("address"))){
                        address = ""+t.get("address");
                    }else {
                        address = "暂无联系地址";
                    }
                    holder.setText(R.id.item_country_tv_addr,address);

                    // Distance is shown only when the row has both coordinates and the last known
                    // location string is neither "0.0,0.0" nor "1.0,1.0".
                    if (HelpUtils.isnotNull(t.get("y")) && HelpUtils.isnotNull(t.get("x"))
                            && !HelpMaps.getLastlatlng().equals("0.0,0.0") && !HelpMaps.getLastlatlng().equals("1.0,1.0")){
                        holder.setVisible(R.id.item_country_tv_distance,true);
                        // 获取经纬度
                        LatLng sLatlng = new LatLng(Double.parseDouble(""+t.get("y")),Double.parseDouble(""+t.get("x")));
                        String[] strLatlng = HelpMaps.getLastlatlng().split(",");
                        // The last known location is stored as "latitude,longitude" text and split
                        // on the comma.
                        LatLng eLatlng = new LatLng(Double.parseDouble(strLatlng[0]),Double.parseDouble(strLatlng[1]));
                        double distance = AMapUtils.calculateLineDistance(sLatlng, eLatlng);
                        // The line distance is in metres. For example, 850 m gives 0.85 km, which
                        // is under 1, so the row shows "850.00m"; 2300 m shows "2.30km".
                        double kmDistance = distance / 1000;

                        // 格式小数点
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        if (kmDistance < 1){
                            holder.setText(R.id.item_country_tv_distance,decimalFormat.format(distance)+"m");
                        }else {
                            holder.setText(R.id.item_country_tv_distance,decimalFormat.format(kmDistance)+"km");
                        }
                    }else {
                        holder.setVisible(R.id.item_country_tv_distance,false);
                    }

                    holder.getView(R.id.item_country_igbtn_go).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routing needs the network. The destination is passed as "y,x", with
                            // name as the label.
                            if (InitMainApplication.gethaveNet()){
                                Bundle bundle = new Bundle();
                                bundle.putString("endPoints",t.get("y")+","+t.get("x"));
                                bundle.putString("endAddr",""+t.get("name"));
                                bundle.putInt("bgColor", R.color.textColor);
                                PhoneUtils.hrefActivity(getActivity(), new zRouteActivity(), bundle, 0);
                            }else {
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads from page 1 and replaces the rows.
        page = 1;
        getDataAndShow(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up appends the next page without resetting page.
        getDataAndShow(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> dataMap = new HashMap<>();
        Bundle bundle = new Bundle();
        if (dataSource != null){
            // List positions are one ahead of dataSource indexes, so position 1 opens
            // dataSource.get(0).
            dataMap = dataSource.get(position - 1);
            if (dataMap != null){
                String dataid = ""+dataMap.get("id");
                String dataname = ""+dataMap.get("name");

                String y = ""+dataMap.get("y");
                String x = ""+dataMap.get("x");
                String endPoints = y+","+x;

                bundle.putString("id", dataid);
                bundle.putString("name", dataname);
                bundle.putString("endPoints", endPoints);
                bundle.putString("type", type);
                Log.e(bundle.toString());
                // Records a statistics event named after the type, for example
                // "hotel_detail_click" when type is "hotel".
                StatService.onEvent(getActivity(), type+"_detail_click", "pass");
                PhoneUtils.hrefActivity(getActivity(), new ResourceDetailsActivity(), bundle, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broad != null){
            getActivity().unregisterReceiver(broad);
        }
    }

    class DoSearchBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both branches restart paging and replace the rows; a blank key clears the search so
            // the unfiltered list is loaded.
            if (intent.getAction().equals("com.dravevel.android.doSearch")){
                String key = intent.getStringExtra("key");
                if (HelpUtils.isnotNull(key)){
                    page = 1;
                    strSearchKey = key;
                    Log.e(strSearchKey);
                    getDataAndShow(true);
                }else {
                    page = 1;
                    strSearchKey = "";
                    getDataAndShow(true);
                }
            }
        }
    }
}
