/*
 * Checks the helpers the screens rely on, calling them directly without building any activity. The
 * tests cover JSON parsing into maps and lists, the isnotNull test, matching of mobile numbers,
 * and the visibility switch done by Common.showTip.
 */
package com.dravevel.android.travel.meishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.dravevel.android.travel.meishan.dao.Common;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import z.com.basic.RegexUtils;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;

/** The rules that the screens rest on. */
public class RulesTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void json2MapTurnsObjectsIntoMapsAndArraysIntoLists() {
        // Numbers come back as Integer, since 7 and 1 only equal boxed ints; nested arrays come
        // back as lists, and a JSON null becomes a value that isnotNull refuses.
        Map<String, Object> map = JsonParseUtil.json2Map("{\"rows\":[{\"id\":7,\"tags\":[\"a\"],\"phone\":null}],\"page\":{\"n\":1}}");
        List<Map<String, Object>> rows = (List<Map<String, Object>>) map.get("rows");
        assertEquals(7, rows.get(0).get("id"));
        assertEquals("[a]", rows.get(0).get("tags").toString());
        assertFalse(HelpUtils.isnotNull(rows.get(0).get("phone")));
        assertEquals(1, ((Map<String, Object>) map.get("page")).get("n"));
        // Text that is not JSON yields an empty map rather than an exception.
        assertTrue(JsonParseUtil.json2Map("not json").isEmpty());
    }

    @Test
    public void isnotNullRefusesNullBlankAndTheWordNull() {
        assertFalse(HelpUtils.isnotNull(null));
        assertFalse(HelpUtils.isnotNull("  "));
        // The literal word null counts as empty, while the string "0" and a number both pass.
        assertFalse(HelpUtils.isnotNull("null"));
        assertTrue(HelpUtils.isnotNull("0"));
        assertTrue(HelpUtils.isnotNull(3.5));
    }

    @Test
    public void checkMobileTakesElevenDigitMainlandNumbers() {
        // Accepted numbers have 11 digits and start with 1 followed by a digit such as 3 or 9; a
        // second digit of 2, ten or twelve digits, a dashed landline and null are each refused.
        assertTrue(RegexUtils.checkMobile("13800138000"));
        assertTrue(RegexUtils.checkMobile("19912345678"));
        assertFalse(RegexUtils.checkMobile("12800138000"));
        assertFalse(RegexUtils.checkMobile("1380013800"));
        assertFalse(RegexUtils.checkMobile("138001380001"));
        assertFalse(RegexUtils.checkMobile("028-3810000"));
        assertFalse(RegexUtils.checkMobile(null));
    }

    @Test
    public void showTipShowsTheViewOrTheTipOfTheCode() {
        LinearLayout noData = new LinearLayout(RuntimeEnvironment.getApplication());
        LinearLayout noNetwork = new LinearLayout(RuntimeEnvironment.getApplication());
        View list = new View(RuntimeEnvironment.getApplication());
        // For example, the second row reads: without data and with code 2, only the no-network tip
        // shows; with data, the list shows whatever the code.
        int[][] cases = {
                // hasData (1 or 0), code, then the visibility of list, no-network tip, no-data tip
                {0, 1, View.VISIBLE, View.GONE, View.GONE},
                {0, 2, View.GONE, View.VISIBLE, View.GONE},
                {0, 3, View.GONE, View.GONE, View.VISIBLE},
                {1, 2, View.VISIBLE, View.GONE, View.GONE},
                {1, 3, View.VISIBLE, View.GONE, View.GONE},
        };
        // The same three views are reused across cases, so each call must set all three
        // visibilities itself rather than rely on the previous case.
        for (int[] c : cases) {
            Common.showTip(noData, noNetwork, list, c[0] == 1, c[1]);
            assertEquals(c[2], list.getVisibility());
            assertEquals(c[3], noNetwork.getVisibility());
            assertEquals(c[4], noData.getVisibility());
        }
    }
}
