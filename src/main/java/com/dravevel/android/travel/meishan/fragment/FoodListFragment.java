/*
 * Shows food items of the type given in the fragment arguments as a grid, fetched through
 * RequestData.getFoodGoodData using the current page and search key. prepare binds the GridView
 * and starts the first load. The success callback shows the grid, reads the "rows" array from the
 * JSON reply and passes it to showList, which appends or replaces rows in dataSource and advances
 * page. Tapping a cell opens DinningDetailActivity with that item's id, name, type, logo and info.
 */
package com.dravevel.android.travel.meishan.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.activity.detail.DinningDetailActivity;
import com.dravevel.android.travel.meishan.dao.Common;
import com.dravevel.android.travel.meishan.dao.RequestData;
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

public class FoodListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private GridView mGridView;
    private PullToRefreshListView mListView;

    private String strSearchKey = "";


    /**
     * Next page to request: reset to 1 on a refresh and raised by showList only when a page
     * returns rows.
     */
    private int page = 1;


    private String mType,strType;
    private CommonAdapter<Map<String, Object>> commonAdapter;

    private RequestManager glideRequest;

    /**
     * The adapter is built on this list, so showList changes it in place and then notifies the
     * adapter.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<>();

    public static AutoCompleteTextView actvSearch;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dinning;
    }

    @Override
    protected void prepare(View v) {
        setTipView(v);
        glideRequest = Glide.with(getActivity());

        mGridView = (GridView) v.findViewById(R.id.fragment_list_gv);

        mGridView.setOnItemClickListener(this);

        // Defaults to an empty type when the argument is absent; the value is sent with each
        // request and passed on to the detail screen.
        strType = getArguments().getString("type","");
        Log.e(strType);

        getDataAndShow(false);


    }

    @Override
    protected void getDataAndShow(final boolean isRefreash) {
        if (isRefreash) {
            page = 1;
        }
        RequestData.getFoodGoodData(getActivity(), strType, "http://tour-service.example/app/rest", strSearchKey, page + "", new RequestData.RequestInterface() {
            @Override
            public void returnFailer(int codeId) {
                // Tells showTip whether rows are already loaded, so a failure after earlier pages
                // can be handled differently from a failed first load.
                Common.showTip(llNoData, llNoNetwork, mGridView, dataSource != null && dataSource.size() >= 1, codeId);
            }

            @Override
            public void returnData(String result) {
                Log.e(result);
                // The grid view is selected before parsing, so even an empty reply shows the grid,
                // which keeps any earlier rows.
                Common.showTip(llNoData, llNoNetwork, mGridView, true, 1);
                Map<String, Object> map = JsonParseUtil.json2Map(result);
                Log.e(""+map.get("rows"));
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) map.get("rows");
                showList(tempList, isRefreash);
            }
        });
    }


    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        // An empty reply toasts and returns before clearing, so a refresh that finds nothing keeps
        // the old rows on screen and leaves page unchanged.
        if (datas == null || datas.size() == 0) {
            if (needRefreash) {
                ShowToast.showText("无相关数据");
            } else {
                ShowToast.showText("已无更多数据");
            }
            return;
        } else {
            // For example, page 1 returning rows makes the next request ask for page 2.
            page++;
        }
        if (needRefreash) {
            dataSource.clear();
        }

        Log.e(datas.toString());
        dataSource.addAll(datas);
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(getActivity(), dataSource, R.layout.item_dinning) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> t) {

                    String name = "" ;
                    if (HelpUtils.isnotNull(t.get("name"))){
                        name = ""+t.get("name");
                    }else {
                        name = "未命名";
                    }
                    holder.setText(R.id.item_dinning_tv_name,name);

                    // This value is used only for logging; the image URL is built again below
                    // from the same key.
                    String logo = ""+t.get("logo");
                    if (logo.startsWith("http://")){
                        Log.e("已经有头地址");
                    }else {
                        Log.e("else--->"+"http://tour-service.example/"+logo);
                    }

                    // Logos that already start with "http" are loaded as they are; any other value
                    // is joined to the service host.
                    glideRequest.load((""+t.get("logo")).startsWith("http")?(""+t.get("logo")):("http://tour-service.example/" + t.get("logo")))
                            .transform(new GlideRoundTransform(getActivity(), 0))
                            .placeholder(R.drawable.tip_no_data_pic)
                            .error(R.drawable.tip_no_data_pic)
                            .into((ImageView) holder.getView(R.id.item_dinning_iv_logo));
                }
            };
            mGridView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> dataMap = new HashMap<>();
        if (dataSource != null){
            // Grid positions match dataSource indexes directly, so position 0 opens the first
            // item.
            dataMap = dataSource.get(position);
            if (dataMap != null){
                String dataid = ""+dataMap.get("id");
                String dataname = ""+dataMap.get("name");
                String logo = ""+dataMap.get("logo");
                String info = ""+dataMap.get("info");

                Bundle bundle = new Bundle();
                bundle.putString("id", dataid);
                bundle.putString("name", dataname);
                bundle.putString("type", strType);
                bundle.putString("logo", logo);
                bundle.putString("info", info);

                PhoneUtils.hrefActivity(getActivity(), new DinningDetailActivity(), bundle, 0);
            }
        }
    }

}
