package cn.dravevel.ylh.broad;

import android.content.Context;
import android.content.Intent;

public class SendBroad {
    /** Tells the lists to search for the key. */
    public static void sendDoSearch(Context context, String key) {
        Intent intent = new Intent("com.dravevel.android.doSearch");
        intent.putExtra("key", key);
        context.sendBroadcast(intent);
    }
}
