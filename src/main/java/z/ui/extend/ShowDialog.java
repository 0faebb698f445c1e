package z.ui.extend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import z.com.systemutils.BaseActivityFragmentBase;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.CompleteFuncData;

public class ShowDialog {

    /**
     * A dialog over the current activity with the title, the message and an input showing the
     * hint; OK hands the text to success. Z_IS_OLDDIALOG_TYPE picks the old (traditional) style.
     */
    public static void showEditDialog(String title, String message, String hint, final CompleteFuncData func) {
        final EditText input = new EditText(BaseActivityFragmentBase.getCurrent());
        input.setHint(hint);
        int theme = Boolean.TRUE.equals(InitMainApplication.STATICMAP.get("Z_IS_OLDDIALOG_TYPE"))
                ? AlertDialog.THEME_TRADITIONAL : AlertDialog.THEME_HOLO_LIGHT;
        new AlertDialog.Builder(BaseActivityFragmentBase.getCurrent(), theme)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        func.success(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
