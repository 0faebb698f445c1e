/*
 * Shows a paged, pull-to-refresh list of travel resources of one kind, chosen by the "type" extra,
 * with an optional search key and, for type 2, a region filter. onCreate maps the type to a
 * request type string, builds the views and listeners, then asks getData for the first page.
 * getData sends the key, region and page through RequestData.getListData; its callback either
 * shows the no-data tip or hands the rows to showList. showList appends rows to dataSource, or
 * replaces them on a refresh, advances page and builds the row adapter once, choosing one of three
 * layouts by type. Pull-down, search, region buttons and the no-data tip restart from page 1,
 * while pull-up and reaching the last row ask for the next page.
 */
package com.dravevel.android.travel.meishan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/*
 * 旅游资源列表
 * 传递参数:type(1乡村旅游，2风景名胜，4导游)
 * 传递参数:title(标题)
 */
public class ListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgRegions;// 区域分割
    private LinearLayout llRegions;// 区域分割
    private LinearLayout llNoData;// 没有数据时显示
    private LinearLayout llNoNetwork;// 没有网络时显示
    private AutoCompleteTextView autotextview;// 搜索框

    /**
     * Decides in dosearch whether the title bar gets a search button; nothing shown here changes
     * it from true.
     */
    private boolean isSearch = true;
    /**
     * Keyword sent with every request; it is empty until Enter is pressed in the search box and is
     * reset to empty when the search box is closed.
     */
    private String strSearchKey ="";
    /**
     * Region value sent with every request; it stays empty except for type 2, where initView sets
     * a starting value and the region buttons replace it.
     */
    private String strRegion = "";

    private int mType;
    private String strTitle;
    /**
     * Request type derived from mType in onCreate and also reused as the detail screen's "type"
     * extra and as a prefix for statistics event names.
     */
    private String strType;
    /**
     * Shared with the adapter, which is built over this same list, so rows must be changed here
     * and then followed by notifyDataSetChanged.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private CommonAdapter<Map<String, Object>> commonAdapter;
    private RequestManager glideRequest;
    /**
     * Row layout fixed the first time the adapter is built; convert compares against it to decide
     * which fields to bind.
     */
    private int LayoutId;
    /**
     * True while the search box is hidden; the title-bar button flips it on each tap.
     */
    private boolean state = true;
    /**
     * Next page to request. It is reset to 1 by refreshes and advanced only in showList when a
     * non-empty page arrives, so a failed or empty load asks for the same page again.
     */
    private int page = 1;

    private PullToRefreshListView mListView;// 刷新组件



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.list_pull_refresh);

        Intent intent = getIntent();
        // A missing "type" extra falls back to 1.
        mType = intent.getIntExtra("type", 1);
        strTitle = intent.getStringExtra("title");
        glideRequest = Glide.with(this);
        // Maps 1 to "ruraltourism" and 2 to "scenery"; every other value, including 4, becomes
        // "guideList".
        strType = (mType == 1 ? "ruraltourism"
                : (mType == 2 ? "scenery"
                : "guideList"));

        // initView has to run before setListener, which attaches listeners to the views it looks
        // up. dosearch inside initView also needs strTitle, which is already read above.
        initView();
        setListener();
        getData(false);
    }


    private void initView() {
        // 头部标题
        dosearch();

        // 主体内容
        llRegions = (LinearLayout) findViewById(R.id.ll_regions);
        rgRegions = (RadioGroup) findViewById(R.id.rg_list_pull_refresh);
        // 风景名胜,展示区域分割
        if (mType == 2) {
            llRegions.setVisibility(View.VISIBLE);
            strRegion = "511402";
        } else {
            llRegions.setVisibility(View.GONE);
        }

        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        mListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
    }
    public void setListener() {
        // Region changes go to onCheckedChanged, which clears the list and reloads from page 1.
        rgRegions.setOnCheckedChangeListener(this);
        mListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        int size = dataSource.size();
                        // Treats the list as possibly unfinished only when it holds a multiple of
                        // ten rows, which assumes pages of ten. For example, 20 rows loads the
                        // next page, while 23 rows shows the "all loaded" toast.
                        if (size >= 10 && size % 10 == 0) {
                            getData(false);
                        } else {
                            ShowToast.showText("数据加载完毕");
                        }
                    }
                });

        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // 开启无数据，无网络监听
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
    }
    /**
     * With isSearch set, the title bar gets a search button that toggles the search box. Otherwise
     * it gets a title with no button.
     */
    private void dosearch() {
        if (isSearch) {
            setBaseInfo(strTitle, true, R.drawable.search,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The first tap shows the search box. The second tap hides it, clears
                            // the keyword and reloads from page 1, so results of the old search
                            // are replaced.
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

        // 设置输入框监听
        autotextview = getSearchView();
        autotextview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // The statistics event is recorded for every key event the field receives, before
                // the Enter check.
                StatService.onEvent(ListActivity.this, "btn_search", "pass", 1);
                // 获取搜索关键字
                final String strKey = getSearchView().getText().toString().trim();
                // Only the Enter key-down event starts a search, so the key-up of the same press
                // does not send a second request.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    strSearchKey = strKey;// 保存搜索关键字
                    getData(true);// 获取数据
                    HelpUtils.hideInputBoard(view);// 关闭键盘
                }
                // Returning false leaves the key event unconsumed, so the field still handles the
                // typing itself.
                return false;
            }
        });
    }

    // 从服务器端获取数据
    public void getData(final boolean needRefreash) {
        // A refresh restarts paging. Otherwise the current page value is requested, which showList
        // has already advanced past the rows on screen.
        if (needRefreash) {
            page = 1;
        }

        // The page number is sent as a string, e.g. page 3 becomes "3".
        RequestData.getListData(this, strType, "http://travel.example/app/rest", strSearchKey,
                strRegion, page + "",
                new RequestData.RequestInterface() {
                    @Override
                    public void returnFailer(int codeId) {
                        // The fourth argument is true only when rows are already shown, so the tip
                        // handling can tell an empty screen from a failed later page. The failure
                        // code passes through unchanged.
                        Common.showTip(llNoData, llNoNetwork, mListView, dataSource == null || dataSource.size() < 1 ? false : true, codeId);
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void returnData(String result) {
                        mListView.onRefreshComplete();
                        // The JSON reply is turned into a map whose "rows" entry holds the list of
                        // row maps.
                        Map<String, Object> map = JsonParseUtil.json2Map(result);
                        List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");
                        // An empty or missing "rows" on a refresh or on the first load drops the old
                        // rows and shows the no-data tip (code 3). On a later page it reaches
                        // showList, which keeps the rows and toasts that no more data is left.
                        if ((tempList == null || tempList.isEmpty()) && (needRefreash || dataSource.size() < 1)) {
                            dataSource.clear();
                            Common.showTip(llNoData, llNoNetwork, mListView, false, 3);
                        } else {
                            showList(tempList, needRefreash);
                        }
                    }
                });
    }
    /**
     * Gets the rows of one page and the refresh flag passed on from getData. An empty page only
     * shows a toast and leaves page and the existing rows alone.
     */
    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {

        // 如果没有获取到数据
        if (datas == null || datas.size() == 0) {
            if (needRefreash) {
                ShowToast.showText("无相关数据");
            } else {
                ShowToast.showText("已无更多数据");
            }
        } else {
            // Advances only after a non-empty page, so the next getData(false) asks for the
            // following page.
            page++;
            // 如果需要刷新数据的话就清空
            if (needRefreash) {
                // A refresh replaces the old rows instead of appending to them.
                dataSource.clear();
            }
            dataSource.addAll(datas);
            // 判断数据是否为空
            if (dataSource.size() == 0) {
                Common.showTip(llNoData, llNoNetwork, mListView, dataSource == null || dataSource.size() < 1 ? false : true, 3);
            } else {
                // Code 1 is passed once rows exist, instead of the no-data code 3 used above.
                Common.showTip(llNoData, llNoNetwork, mListView, dataSource == null || dataSource.size() < 1 ? false : true, 1);
                // The adapter is built only on the first non-empty result, and later pages just
                // notify it. Its layout therefore stays fixed for the life of the activity.
                if (commonAdapter == null) {
                    // Type 2 uses the scenic layout, type 1 the country layout and type 4 the
                    // guide layout.
                    if (mType == 2) {
                        LayoutId = R.layout.item_scenic;
                    } else if (mType == 1) {
                        LayoutId = R.layout.item_country;
                    } else if (mType == 4) {
                        LayoutId = R.layout.item_guide;
                    }
                    // The adapter wraps dataSource itself, so the rows it shows are whatever that
                    // list holds when it is notified.
                    commonAdapter = new CommonAdapter<Map<String, Object>>(ListActivity.this, dataSource, LayoutId) {
                        @Override
                        public void convert(ViewHolder holder, final Map<String, Object> t) {
                            // 加载景点信息
                            if (LayoutId == R.layout.item_scenic) {

                                Log.e("图片地址----》" + t.get("logosmall"));
                                String image = t.get("logosmall") + "";
                                if(image.startsWith("http://")){
                                    image = t.get("logosmall") + "";
                                }else{
                                    image = "http://travel.example/" + t.get("logosmall");
                                }
                                //添加图片
                                glideRequest.load(image)
                                        .transform(new GlideRoundTransform(ListActivity.this,0))
                                        .placeholder(R.drawable.tip_no_data_pic)
                                        .error(R.drawable.tip_no_data_pic)
                                        .into((ImageView) holder.getView(R.id.iv_item_resource_icon));
                                //添加名称
                                String name = HelpUtils.isnotNull(t.get("name")) ? t.get("name") + "" : "暂无名称";
                                // A missing or empty name falls back to a fixed placeholder text,
                                // and the same pattern is used for the other text fields below.
                                holder.setText(R.id.tv_item_resource_name, name);

                            } else if (LayoutId == R.layout.item_country) {
                                //加载农庄基本信息
                                String image = t.get("logosmall") + "";
                                if(image.startsWith("http://")){
                                    image = t.get("logosmall") + "";
                                }else{
                                    image = "http://travel.example/" + t.get("logosmall");
                                }

                                glideRequest.load(image)
                                        .transform(new GlideRoundTransform(ListActivity.this, 10))
                                        .placeholder(R.drawable.tip_no_data_pic)
                                        .error(R.drawable.tip_no_data_pic)
                                        .into((ImageView) holder.getView(R.id.item_country_img));

                                String name = HelpUtils.isnotNull(t.get("name")) ? t.get("name") + "" : "暂无名称";
                                holder.setText(R.id.item_country_tv_name, name);

                                String phone = HelpUtils.isnotNull(t.get("phone")) ? t.get("phone") + "" : "--";
                                holder.setText(R.id.item_country_tv_phone, "联系电话：" + phone);

                                String address = HelpUtils.isnotNull(t.get("address")) ? t.get("address") + "" : "暂无联系地址";
                                holder.setText(R.id.item_country_tv_addr, address);

                                //获取当前位置与农庄位置之间的距离
                                if (HelpUtils.isnotNull(t.get("y")) && HelpUtils.isnotNull(t.get("x")) && !HelpMaps.getLastlatlng().equals("0.0,0.0") && !HelpMaps.getLastlatlng().equals("1.0,1.0")) {
                                    holder.setVisible(R.id.item_country_tv_distance, true);
                                    // The row's "y" is used as latitude and "x" as longitude,
                                    // matching the "y,x" order also passed on as endPoints.
                                    LatLng sLatlng = new LatLng(Double.parseDouble(t.get("y") + ""), Double.parseDouble(t.get("x") + ""));
                                    String[] strLatlng = HelpMaps.getLastlatlng().split(",");
                                    // The last known location is stored as a "latitude,longitude"
                                    // string and is split on the comma.
                                    LatLng eLatlng = new LatLng(Double.parseDouble(strLatlng[0]), Double.parseDouble(strLatlng[1]));
                                    // AMapUtils gives the straight-line distance in metres.
                                    double distance = AMapUtils.calculateLineDistance(sLatlng, eLatlng);
                                    //转换千米
                                    double kmDistance = distance / 1000;
                                    //截取两位小数
                                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                    // Under 1 km the metres are shown, otherwise kilometres, both
                                    // with two decimals. For example, 850 m gives "850.00m", and
                                    // 2345.6 m gives 2.3456 km, shown as "2.35km".
                                    if (kmDistance < 1) {
                                        holder.setText(R.id.item_country_tv_distance, decimalFormat.format(distance) + "m");
                                    } else {
                                        holder.setText(R.id.item_country_tv_distance, decimalFormat.format(kmDistance) + "km");
                                    }
                                } else {
                                    holder.setVisible(R.id.item_country_tv_distance, false);
                                }
                                //点击事件
                                holder.getView(R.id.item_country_igbtn_go).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (InitMainApplication.gethaveNet()) {
                                            Bundle bundle = new Bundle();
                                            // 传递终点坐标
                                            bundle.putString("endPoints", String.valueOf(t.get("y")) + "," + String.valueOf(t.get("x")));
                                            bundle.putString("endAddr", String.valueOf(t.get("name")));
                                            bundle.putInt("bgColor", R.color.textColor);

                                            // 跳转到路线规划页面
                                            PhoneUtils.hrefActivity(ListActivity.this, new zRouteActivity(), bundle, 0);
                                        } else {
                                            ShowToast.showText(R.string.check_network);
                                        }
                                    }
                                });


                            } else if (LayoutId == R.layout.item_guide) {
                                //加载导游
                                String image = t.get("photo") + "";
                                if(image.startsWith("http://")){
                                    image = t.get("photo") + "";
                                }else{
                                    image = "http://travel.example/" + t.get("photo");
                                }
                                //图片
                                glideRequest.load(image)
                                        .transform(new GlideRoundTransform(ListActivity.this, 0))
                                        .placeholder(R.drawable.default_guide)
                                        .error(R.drawable.default_guide)
                                        .into((ImageView) holder.getView(R.id.iv_guarantee_guide_iamge));
                                //姓名
                                String name = HelpUtils.isnotNull(t.get("name")) ? t.get("name") + "" : "未知姓名";
                                holder.setText(R.id.tv_guarantee_guide_name, name);
                                //性别
                                String sex = HelpUtils.isnotNull(t.get("gender")) ? t.get("gender") + "" : "未知性别";
                                holder.setText(R.id.tv_guarantee_guide_sex, sex);
                                //等级
                                String level = HelpUtils.isnotNull(t.get("guidelevel")) ? t.get("guidelevel") + "" : "未知等级";
                                holder.setText(R.id.tv_guarantee_guide_level, level);
                                //语种
                                String language = HelpUtils.isnotNull(t.get("language")) ? t.get("language") + "" : "未知语言";
                                holder.setText(R.id.tv_guarantee_guide_language, language);
                                //导游证号
                                String number = HelpUtils.isnotNull(t.get("identification")) ? t.get("identification") + "" : "暂无导游证号";
                                holder.setText(R.id.tv_guarantee_guide_number, number);
                                //公司
                                String company = HelpUtils.isnotNull(t.get("company")) ? t.get("company") + "" : "所属公司未知";
                                holder.setText(R.id.tv_guarantee_guide_company, company);
                            }
                        }
                    };
                    mListView.setAdapter(commonAdapter);
                } else {
                    commonAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-data tip reloads from page 1.
            case R.id.ll_tip_no_data:
                getData(true);
                StatService.onEvent(this, "no_data", "暂无数据，重新加载数据事件");
                break;
            case R.id.ll_tip_no_network:
                // Tapping the no-network tip opens the system settings instead of retrying.
                PhoneUtils.href2Setting();
                StatService.onEvent(this, "no_network", "暂无网络，设置网络事件");
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts paging. getData(true) also resets page, so the list is replaced, not
        // appended to.
        page = 1;
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up continues from the current page and appends the rows it gets.
        getData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Map<String, Object> myDatas = new HashMap<String, Object>();

        // 乡村旅游、风景名胜类型传值
        if (mType == 1 || mType == 2) {
            Bundle bundle = new Bundle();
            if (dataSource != null) {
                // The tapped list position is shifted down by one to get the dataSource index,
                // e.g. position 1 reads the first row.
                myDatas = dataSource.get(position - 1);
                if (myDatas != null) {
                    String dataid = myDatas.get("id") + "";
                    String dataname = myDatas.get("name") + "";
                    String y = myDatas.get("y") + "";
                    String x = myDatas.get("x") + "";
                    // The detail screen gets coordinates as "y,x", the same order as the route
                    // button uses.
                    String endPoints = y + "," + x;

                    bundle.putString("id", dataid);
                    bundle.putString("name", dataname);
                    bundle.putString("endPoints", endPoints);
                    bundle.putString("type", strType);
                }
            }
            StatService.onEvent(this, strType + "_detail_click", "pass");
            // The detail screen is opened even if no row data was put into the bundle.
            PhoneUtils.hrefActivity(this, new ResourceDetailsActivity(), bundle, 0);
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        // The region value comes from the checked button's tag, trimmed, so each region button
        // needs a tag.
        strRegion = rb.getTag().toString().trim();
        Log.e(strRegion);
        // Rows of the previous region are dropped at once, and the adapter told, so a failed or
        // empty reload does not leave them in dataSource.
        dataSource.clear();
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
        StatService.onEvent(this, "region_" + strRegion, "pass");
        // Reloads from page 1 with the new region, so paging starts over for that region.
        getData(true);
    }


    @Override
    protected void onResume() {
        Log.e("ResourceActivity.onResume");
        super.onResume();
        // The statistics service is told of resume and pause, after the base activity has handled
        // each one.
        StatService.onResume(this);
    }
    @Override
    protected void onPause() {
        Log.e("ResourceActivity.onPause");
        super.onPause();
        StatService.onPause(this);
    }

}
