/*
 * Checks the three tabs of the type-1 options screen. Each tab's WebView must load its own survey
 * page from the app assets and expose a JavaScript interface named project, whose getContent
 * returns the channel text for that tab's code. The expected text comes from the channels object
 * in rest-data.json, the file RestServer answers getChannelBycode from. Each page's HTML must also
 * call project.getContent with its code.
 */
package com.dravevel.android.travel.meishan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dravevel.android.travel.meishan.activity.OptionsActivity;
import com.dravevel.android.travel.meishan.dao.JsFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

public class SurveyTest extends AppTestBase {

    @Test
    public void eachTabLoadsThePageOfItsCodeWhichReadsTheContentThroughTheBridge() throws Exception {
        JSONObject channels = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/rest-data.json")),
                StandardCharsets.UTF_8)).getJSONObject("channels");
        OptionsActivity survey = Robolectric.buildActivity(OptionsActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // Tab i uses codes[i] and page survey(i+1).html, so tab 0 reads gk from survey1.html.
        String[] codes = {"gk", "gk_qx", "symbol"};
        for (int i = 0; i < 3; i++) {
            final WebView web = (WebView) page(survey, R.id.vp_options, i).findViewById(R.id.fragment_survey_webview);
            String url = "file:///android_asset/web/survey" + (i + 1) + ".html";
            // The page loads after the tab is set up, so the test polls the shadow's last loaded
            // URL.
            waitUntil(() -> url.equals(shadowOf(web).getLastLoadedUrl()));
            JsFunction bridge = (JsFunction) shadowOf(web).getJavascriptInterface("project");
            assertEquals(channels.getString(codes[i]), bridge.getContent(codes[i]));
            try (InputStream page = survey.getAssets().open("web/survey" + (i + 1) + ".html")) {
                // The \A delimiter matches only at the start of input, so Scanner returns the
                // whole stream as one token.
                String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
                assertTrue(html.contains("project.getContent(\"" + codes[i] + "\")"));
            }
        }
    }
}
