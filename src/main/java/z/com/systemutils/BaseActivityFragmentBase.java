package z.com.systemutils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * The FragmentActivity under every screen; it keeps the activity in front for the dialogs.
 */
public class BaseActivityFragmentBase extends FragmentActivity {
    private static Activity current;

    /** The activity that resumed last, or null. */
    public static Activity getCurrent() {
        return current;
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }
}
