package com.dravevel.android.travel.meishan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dravevel.android.travel.meishan.R;

import z.com.systemutils.PhoneUtils;

/**
 * The fragments' base: inflates getLayoutId() and hands the view to prepare. A tap on the no-data
 * tip loads again; one on the no-network tip opens the settings.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected LinearLayout llNoData, llNoNetwork;
    protected Resources mResources;

    public abstract int getLayoutId();

    protected abstract void prepare(View v);

    protected abstract void getDataAndShow(boolean isRefreash);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mResources = getResources();
        View v = inflater.inflate(getLayoutId(), container, false);
        prepare(v);
        return v;
    }

    /** Finds the two tips in the view and listens to them. */
    protected void setTipView(View v) {
        llNoData = (LinearLayout) v.findViewById(R.id.ll_tip_no_data);
        llNoNetwork = (LinearLayout) v.findViewById(R.id.ll_tip_no_network);
        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tip_no_data:
                getDataAndShow(true);
                break;
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
        }
    }
}
