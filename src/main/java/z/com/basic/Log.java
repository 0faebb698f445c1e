package z.com.basic;

/** The app's log, under one tag. */
public class Log {
    public static void e(String msg) {
        android.util.Log.e("meishan", String.valueOf(msg));
    }
}
