package com.belmelor.axy.ui.activity.web;

import android.content.Intent;

import com.belmelor.axy.PersonalSteps;

import org.junit.Test;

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

        WebActivity agreement = start(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("title", "用户协议"));
        assertEquals("file:///android_asset/newpro.html", loadedUrl(agreement));

        assertFalse(web.isFinishing());
        callPage(web, "Js_finish");
        assertTrue(web.isFinishing());
    }
}
