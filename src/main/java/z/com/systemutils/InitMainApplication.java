package z.com.systemutils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: shared state and the context that the static helpers use.
 */
public class InitMainApplication extends Application {
    /** Values shared between screens, such as Z_IS_OLDDIALOG_TYPE. */
    public static Map<String, Object> STATICMAP = new HashMap<String, Object>();
    /** Full class name of the activity that resumed last. */
    public static String nowactivity = "";
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** true when the device has a connected network. */
    public static boolean gethaveNet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
