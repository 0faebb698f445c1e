package z.com.systemutils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.dravevel.android.travel.meishan.R;

/**
 * A screen under a title bar: back button, title, right button and a search box.
 */
public class BaseActivity extends BaseActivityFragmentBase {

    /** Puts the layout under the title bar. */
    public void setContent(int layoutId) {
        setContentView(R.layout.base_title);
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.base_content));
        findViewById(R.id.title_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Title, back button and a right button showing the icon. */
    public void setBaseInfo(String title, boolean showBack, int iconId, View.OnClickListener listener) {
        Button right = setBaseInfo(title, showBack, listener);
        right.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    /** Title, back button and a right button showing the text; an empty text hides it. */
    public void setBaseInfo(String title, boolean showBack, String rightText, View.OnClickListener listener) {
        Button right = setBaseInfo(title, showBack, listener);
        right.setText(rightText);
        right.setVisibility(HelpUtils.isnotNull(rightText) ? View.VISIBLE : View.INVISIBLE);
    }

    private Button setBaseInfo(String title, boolean showBack, View.OnClickListener listener) {
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        findViewById(R.id.title_btn_back).setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        Button right = (Button) findViewById(R.id.title_btn_right);
        right.setOnClickListener(listener);
        return right;
    }

    /** Shows the search box; the title stays only when keepTitle is true. */
    public void showSearch(boolean keepTitle) {
        findViewById(R.id.include_search_title_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.title_tv).setVisibility(keepTitle ? View.VISIBLE : View.GONE);
        getSearchView().requestFocus();
    }

    public void hideSearch() {
        findViewById(R.id.include_search_title_ll).setVisibility(View.GONE);
        findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
        HelpUtils.hideInputBoard(getSearchView());
    }

    public AutoCompleteTextView getSearchView() {
        return (AutoCompleteTextView) findViewById(R.id.include_search_title_actv);
    }
}
