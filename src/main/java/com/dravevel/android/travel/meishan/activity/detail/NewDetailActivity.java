/*
 * Loads one article by its id extra from the news server and fills in its time, view count and
 * content. On failure Common.showTip hides the content and shows the tip matching the code
 * RequestData returns. A tap on the no-data tip runs getData again, and a tap on the no-network
 * tip opens the settings. getData therefore runs once at creation and once per no-data tap.
 */
package com.dravevel.android.travel.meishan.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.dao.Common;
import com.dravevel.android.travel.meishan.dao.RequestData;

import java.util.Map;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

/**
 * An article: its time, views and content. Extras: id and name (the title).
 */
public class NewDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The article id from the intent, reused on every retry.
     */
    private String id;
    private LinearLayout llNoData, llNoNetwork;
    private View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_new_detail);
        id = getIntent().getStringExtra("id");
        setBaseInfo(getIntent().getStringExtra("name"), true, "", null);
        llNoData = (LinearLayout) findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_tip_no_network);
        content = findViewById(R.id.news_detail_content);
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
        getData();
    }

    private void getData() {
        // The type is null, so RequestData leaves it out of the form and posts only method=detail
        // and the id; both callbacks run on the main thread.
        RequestData.getDetail(this, null, "http://news.example/app/rest", id, new RequestData.RequestInterface() {
            @Override
            public void returnData(String result) {
                // Success passes hasData true, so only the content view shows, whatever the code.
                Common.showTip(llNoData, llNoNetwork, content, true, 1);
                Map<String, Object> t = JsonParseUtil.json2Map(result);
                // A field that HelpUtils.isnotNull rejects falls back to fixed text; a missing
                // view count shows as 0, e.g. "暂无时间  0人查看".
                String time = HelpUtils.isnotNull(t.get("addtime")) ? t.get("addtime") + "" : "暂无时间";
                String views = HelpUtils.isnotNull(t.get("views")) ? t.get("views") + "" : "0";
                ((TextView) findViewById(R.id.news_detail_tv_time)).setText(time + "  " + views + "人查看");
                ((TextView) findViewById(R.id.news_detail_tv_content)).setText(HelpUtils.isnotNull(t.get("content")) ? t.get("content") + "" : "暂无更多内容");
            }

            @Override
            public void returnFailer(int codeId) {
                // codeId is 2 without network, which shows the no-network tip, and 3 when the call
                // fails, which shows the no-data tip.
                Common.showTip(llNoData, llNoNetwork, content, false, codeId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                getData();
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
        }
    }
}
