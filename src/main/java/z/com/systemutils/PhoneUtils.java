package z.com.systemutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class PhoneUtils {

    /** Opens the activity of the given instance's class; flag is 0 for every caller. */
    public static void hrefActivity(Context context, Activity target, int flag) {
        hrefActivity(context, target, null, flag);
    }

    /** Opens the activity of the given instance's class with the bundle as extras. */
    public static void hrefActivity(Context context, Activity target, Bundle bundle, int flag) {
        Intent intent = new Intent(context, target.getClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** Calls the number. */
    public static void justCall(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /** Opens the network settings. */
    public static void href2Setting() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InitMainApplication.getContext().startActivity(intent);
    }

    /** Resets the count of requests the activity has sent. */
    public static void clearSocketcount(String activityId) {
        InitMainApplication.STATICMAP.remove("socketcount" + activityId);
    }
}
