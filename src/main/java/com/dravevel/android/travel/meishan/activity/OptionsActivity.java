/*
 * Builds a tabbed screen whose pages depend on an integer type read from the launching intent,
 * with radio buttons in the title bar acting as tab labels above a ViewPager. onCreate reads the
 * type, initView sets up the radio buttons, their labels and tags and the search widgets, and
 * initPager then registers fragments with a TabsAdapter built from that same ViewPager and radio
 * button list. A search bar can replace the radio group, and queries are sent out through
 * SendBroad rather than handled here. A boolean flag records whether the bar is open, and radio
 * selection changes also decide whether the search button is visible.
 */
package com.dravevel.android.travel.meishan.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.dravevel.ylh.broad.SendBroad;

import com.baidu.mobstat.StatService;
import com.dravevel.android.travel.meishan.R;
import com.dravevel.android.travel.meishan.dao.TabsAdapter;
import com.dravevel.android.travel.meishan.fragment.DinningListFragment;
import com.dravevel.android.travel.meishan.fragment.FoodListFragment;
import com.dravevel.android.travel.meishan.fragment.NewsFragment;
import com.dravevel.android.travel.meishan.fragment.PoliceFragment;
import com.dravevel.android.travel.meishan.fragment.SurveyFragment;
import com.dravevel.android.travel.meishan.fragment.TelsFragment;
import com.dravevel.android.travel.meishan.fragment.TrafficFragment;

import java.util.ArrayList;

import z.com.basic.Log;
import z.com.systemutils.BaseActivityFragmentBase;
import z.com.systemutils.HelpUtils;

/**
 * 多标签界面: 概况,资讯,信息,美食,交通,购物
 */
public class OptionsActivity extends BaseActivityFragmentBase implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Selects the tab layout: 1 survey, 2 news, 3 info, 4 food, 5 traffic, 6 shopping; any other
     * value leaves rbList empty and adds no tabs.
     */
    private int mType; // 差别种类界面
    private ViewPager viewPager;
    private RadioGroup mRadioGroup;
    private Button btnSearch;
    private RadioButton rbLeft, rbMiddle, rbRight;
    /**
     * Radio buttons in tab order, filled by initView and passed to the TabsAdapter; holds three
     * entries for types 1 and 2 and two for types 3 to 6.
     */
    private ArrayList<RadioButton> rbList = new ArrayList<RadioButton>();
    private LinearLayout llSearch;
    private AutoCompleteTextView actvSearch;
    private String strSearch;
    private LinearLayout llNoNetwork, llNoData;
    /**
     * True while the search bar is shown in place of the radio group; toggled by the search button
     * and reset when a selection change hides that button.
     */
    private boolean state = false;

    /** 创建界面 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        // 获得上个界面传来的参数
        mType = getIntent().getIntExtra("type", 1);
        // initView must run first, because initPager hands viewPager and rbList to the adapter,
        // and before initView viewPager is still null and rbList is empty.
        initView();
        initPager();
    }

    /**
     * Adds one fragment per entry of rbList, in the same left-to-right order, for every type from
     * 1 to 6.
     */
    public void initPager() {
        /** 切换面 */
        TabsAdapter mTabsAdapter = new TabsAdapter(OptionsActivity.this, viewPager, rbList);
        // Each tab gets its own Bundle whose "type" string picks what the shared fragment class
        // shows, so one fragment class can appear several times with different arguments.
        switch (mType) {// 获得传来参数选择
            case 1:
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "city");
                mTabsAdapter.addTab(SurveyFragment.class, bundle1);
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "resource");
                mTabsAdapter.addTab(SurveyFragment.class, bundle2);
                Bundle bundle3 = new Bundle();
                bundle3.putString("type", "town");
                mTabsAdapter.addTab(SurveyFragment.class, bundle3);
                break;
            case 2:
                Bundle b1 = new Bundle();
                b1.putString("type", "newest");
                mTabsAdapter.addTab(NewsFragment.class, b1);
                Bundle b2 = new Bundle();
                b2.putString("type", "travel");
                mTabsAdapter.addTab(NewsFragment.class, b2);
                Bundle b3 = new Bundle();
                b3.putString("type", "active");
                mTabsAdapter.addTab(NewsFragment.class, b3);
                break;
            // 信息
            case 3:
                // These two fragments get empty argument bundles, so no "type" key reaches them.
                mTabsAdapter.addTab(TelsFragment.class, new Bundle());
                mTabsAdapter.addTab(PoliceFragment.class, new Bundle());
                break;
            // 美食
            case 4:
                Bundle bundle = new Bundle();
                bundle.putString("type", "dining");
                mTabsAdapter.addTab(DinningListFragment.class, bundle);
                Bundle b = new Bundle();
                b.putString("type", "foodList");
                mTabsAdapter.addTab(FoodListFragment.class, b);
                break;
            // 交通
            case 5:
                Bundle tjxl = new Bundle();
                tjxl.putString("type", "tjxl");
                mTabsAdapter.addTab(TrafficFragment.class, tjxl);
                Bundle glxl = new Bundle();
                glxl.putString("type", "lygl");
                mTabsAdapter.addTab(TrafficFragment.class, glxl);

                break;
            // 购物
            case 6:
                Bundle goodsBundle = new Bundle();
                goodsBundle.putString("type", "goodList");
                mTabsAdapter.addTab(FoodListFragment.class, goodsBundle);
                Bundle shop = new Bundle();
                shop.putString("type", "shopping");
                mTabsAdapter.addTab(DinningListFragment.class, shop);
                break;
        }
    }

    /**
     * Must run after setContentView, since every view is looked up in the activity_options layout.
     */
    public void initView() {
        // Starts the search button hidden for types 1, 3 and 6 and visible otherwise; INVISIBLE
        // keeps its space in the title bar, unlike GONE.
        findViewById(R.id.title_btn_search).setVisibility(mType == 1 || mType == 3 || mType==6 ? View.INVISIBLE : View.VISIBLE);
        llSearch = (LinearLayout) findViewById(R.id.include_search_title_ll);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_title);
        mRadioGroup.setOnCheckedChangeListener(this);
        actvSearch = (AutoCompleteTextView) findViewById(R.id.include_search_title_actv);
        actvSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The statistics event is recorded for every key event that reaches this listener,
                // not only when a search is submitted.
                StatService.onEvent(OptionsActivity.this, "btn_search", "pass", 1);
                String strKey = actvSearch.getText().toString().trim();
                // Only the ENTER press with ACTION_DOWN broadcasts the trimmed text, so the
                // matching key-up does not send a second search.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SendBroad.sendDoSearch(OptionsActivity.this, strKey);
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                }
                // Returning false leaves the event unconsumed, so the text field still gets its
                // default key handling.
                return false;
            }

        });
        viewPager = (ViewPager) findViewById(R.id.vp_options);
        btnSearch = (Button) findViewById(R.id.title_btn_search);
        findViewById(R.id.title_btn_back).setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        rbLeft = (RadioButton) findViewById(R.id.title_rb_left);
        rbMiddle = (RadioButton) findViewById(R.id.title_rb_middle);
        rbRight = (RadioButton) findViewById(R.id.title_rb_right);
        // A limit of 2 keeps all three pages of types 1 and 2 alive; the two-tab cases lower it to
        // 1, which still covers every page.
        viewPager.setOffscreenPageLimit(2);

        // Types 3 to 6 hide the middle button with GONE so the remaining two fill the title bar;
        // type 1 keeps the layout's left and middle labels and changes only the right one.
        switch (mType) { // 根据传入的参数设置
            case 1:
                rbList.add(rbLeft);
                rbList.add(rbMiddle);
                rbList.add(rbRight);
                rbRight.setText("眉山符号");
                rbLeft.setTag("city");
                rbMiddle.setTag("resource");
                rbRight.setTag("town");
                break;
            case 2:
                rbList.add(rbLeft);
                rbList.add(rbMiddle);
                rbList.add(rbRight);
                rbLeft.setText("旅游动态");
                rbMiddle.setText("旅游资讯");
                rbRight.setText("活动资讯");
                // 表示新闻
                rbLeft.setTag("newest");
                rbMiddle.setTag("travel");
                rbRight.setTag("active");

                btnSearch.setVisibility(View.VISIBLE);

                break;
            // 信息
            case 3:
                rbList.add(rbLeft);
                rbList.add(rbRight);
                viewPager.setOffscreenPageLimit(1);
                rbMiddle.setVisibility(View.GONE);
                rbLeft.setText("咨询电话");
                rbRight.setText("一键报警");
                rbLeft.setTag("tel");
                rbRight.setTag("police");
                break;
            // 美食
            case 4:
                rbList.add(rbLeft);
                rbList.add(rbRight);
                viewPager.setOffscreenPageLimit(1);
                rbMiddle.setVisibility(View.GONE);
                rbLeft.setText("餐饮场所");
                rbRight.setText("特色美食");
                rbLeft.setTag("foodList");
                rbRight.setTag("dinning");
                break;
            // 交通
            case 5:
                rbList.add(rbLeft);
                rbList.add(rbRight);
                viewPager.setOffscreenPageLimit(1);
                rbMiddle.setVisibility(View.GONE);
                rbLeft.setText("推荐线路");
                rbRight.setText("旅游攻略");
                rbLeft.setTag("tjxl");
                rbRight.setTag("glxl");
                break;
            // 购物
            case 6:
                rbList.add(rbLeft);
                rbList.add(rbRight);
                viewPager.setOffscreenPageLimit(1);
                rbMiddle.setVisibility(View.GONE);
                rbLeft.setText("旅游商品");
                rbRight.setText("购物场所");
                rbLeft.setTag("shopping");
                rbRight.setTag("goodList");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
            case R.id.title_btn_search: // 搜索
                // The first press swaps the radio group for the search bar; the second closes it,
                // broadcasts an empty query so receivers drop the filter, clears the text and
                // hides the keyboard.
                if (!state){
                    mRadioGroup.setVisibility(View.GONE);// 标题
                    llSearch.setVisibility(View.VISIBLE);
                    state = true;
                }else {
                    SendBroad.sendDoSearch(this, "");
                    mRadioGroup.setVisibility(View.VISIBLE);// 标题
                    llSearch.setVisibility(View.GONE);
                    actvSearch.setText("");
                    state = false;
                    // 隐藏软键盘
                    HelpUtils.hideInputBoard(v);
                }
                break;
        }
    }


    /**
     * Compares label text rather than ids, so the rule depends on the strings set in initView: for
     * type 4, checking "特色美食" hides the search button while "餐饮场所" shows it; for type 6, "旅游商品"
     * hides it and "购物场所" shows it; types 1 and 3 always hide it, and types 2 and 5 always show
     * it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.e(checkedId + "");
        RadioButton rbtn = (RadioButton) group.findViewById(checkedId);
        if ("特色美食".equals(rbtn.getText().toString()) || "旅游商品".equals(rbtn.getText().toString()) || mType==1||mType==3) {
            // If the search bar is open, it is closed, its filter reset with an empty query and the
            // radio group shown again before the button is hidden.
            if (state){
                SendBroad.sendDoSearch(this, "");
                actvSearch.setText("");
                llSearch.setVisibility(View.GONE);// 标题
                mRadioGroup.setVisibility(View.VISIBLE);
                state = false;
            }
            findViewById(R.id.title_btn_search).setVisibility(View.INVISIBLE);

        } else {
            // Showing the button does not reopen the search bar; state stays false until the user
            // presses the button.
            findViewById(R.id.title_btn_search).setVisibility(View.VISIBLE);
        }
    }

}
