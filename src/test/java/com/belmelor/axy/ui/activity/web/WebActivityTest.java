package com.belmelor.axy.ui.activity.web;

import android.content.Intent;

import com.belmelor.axy.PersonalSteps;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.MainActivity;

import org.junit.Test;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The plain web screen: an address given, or one of the built-in pages by its title; the page closes it. */
public class WebActivityTest extends PersonalSteps {

    @Test
    public void itLoadsTheGivenAddressOrABuiltInPageAndThePageCanCloseIt() {
        String url = server().baseUrl() + "/h5/activity.html?id=2";
        WebActivity web = start(WebActivity.class, new Intent(app(), WebActivity.class)
                .putExtra("title", "办卡有礼").putExtra("url", url.replace("?", "%3F")));
        assertTrue(shows(web, "办卡有礼"));
        assertEquals(url, loadedUrl(web));

        assertFalse(web.isFinishing());
        callPage(web, "Js_finish");
        assertTrue(web.isFinishing());
    }

    @Test
    public void theBuiltInPagesShowAndMyAccountOpensThePersonalTab() throws Exception {
        // A title with no address picks a built-in page: each title maps to its asset file.
        String[][] pages = {{"用户协议", "newpro.html"}, {"免责条款", "proxy.html"}};
        WebActivity page = null;
        for (String[] titleAndFile : pages) {
            page = start(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("title", titleAndFile[0]));
            assertEquals("file:///android_asset/" + titleAndFile[1], loadedUrl(page));
            try (InputStream in = app().getAssets().open(titleAndFile[1])) {
                // The \A delimiter reads the whole asset as one token; the file must contain its
                // own title.
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(titleAndFile[0]));
            }
        }

        // Uses the last page opened; asking for the account closes it and opens the main screen on
        // the personal tab.
        callPage(page, "Js_MyAccount");
        assertTrue(page.isFinishing());
        MainActivity main = follow(MainActivity.class);
        assertEquals(R.id.rb_personal, main.main_radio.getCheckedRadioButtonId());
    }
}
