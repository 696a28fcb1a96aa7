/*
 * Opens the info screen and checks two things. The first is the URL its WebView loads. The second
 * is that an error reported through the WebView client is logged under the MobclickAgent tag as
 * network_error.
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torverex.qgl_jeju_offlinemap.AppTest;
import com.torverex.qgl_jeju_offlinemap.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class InfoActivityTest extends AppTest {

    @Test
    public void loadsTheInfoPageOfThisPlatformAndReportsLoadErrors() {
        InfoActivity activity = start(InfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class));
        WebView page = (WebView) activity.findViewById(R.id.webViewShow);

        assertEquals("http://localhost:8000/info.html?platform=android", shadowOf(page).getLastLoadedUrl());

        // -2 is WebViewClient's code for a failed host lookup, so this acts out a page load made
        // while offline.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", shadowOf(page).getLastLoadedUrl());
        // Reading entry 0 relies on no earlier MobclickAgent log in this test.
        assertEquals("network_error", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }
}
