package com.dravevel.android.travel.meishan.dao;

import android.view.View;
import android.widget.LinearLayout;

public class Common {

    /**
     * code 1 shows the view, 2 the no-network tip and 3 the no-data tip; with hasData the view
     * stays shown.
     */
    public static void showTip(LinearLayout noData, LinearLayout noNetwork, View view, boolean hasData, int code) {
        boolean showView = hasData || code == 1;
        view.setVisibility(showView ? View.VISIBLE : View.GONE);
        noNetwork.setVisibility(!showView && code == 2 ? View.VISIBLE : View.GONE);
        noData.setVisibility(!showView && code == 3 ? View.VISIBLE : View.GONE);
    }
}
