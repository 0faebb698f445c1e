package z.com.systemutils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HelpUtils {

    /** false for null, a blank text and "null". */
    public static boolean isnotNull(Object o) {
        if (o == null) {
            return false;
        }
        String s = o.toString().trim();
        return s.length() > 0 && !"null".equals(s);
    }

    /** Hides the soft keyboard that the view's window shows. */
    public static void hideInputBoard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** The value as a string, "" for null. */
    public static String getSfromI(Object i) {
        return i == null ? "" : String.valueOf(i);
    }
}
