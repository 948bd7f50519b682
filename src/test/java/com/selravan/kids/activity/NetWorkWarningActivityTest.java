/*
 * Checks the no-network path: with Robolectric's connectivity shadow reporting no active network,
 * NetUtils.checkNet returns false, and NetWorkWarningActivity shows the "network connection
 * unavailable" title, loads the bundled network_warning.htm asset into its web view, and closes
 * when the title bar's left icon is clicked.
 */
package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.NetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NetWorkWarningActivityTest {

    @Test
    public void withNoNetworkTheWarningPageShowsTheAssetsText() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info is what makes checkNet see no connection, and the
        // assertion right after proves this took effect before the activity is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetUtils.checkNet(app));

        Activity warning = Robolectric.buildActivity(NetWorkWarningActivity.class).setup().get();
        assertEquals("网络连接不可用", ((TextView) warning.findViewById(R.id.title_bar_title_tv)).getText().toString());
        WebView page = warning.findViewById(R.id.agreement_webview);
        assertEquals("file:///android_asset/network_warning.htm", shadowOf(page).getLastLoadedUrl());
        // The asset is read directly to confirm the page really carries the "network currently
        // unavailable" text, since the shadow web view only records the loaded URL.
        try (InputStream in = warning.getAssets().open("network_warning.htm")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("当前网络不可用"));
        }
        warning.findViewById(R.id.title_bar_left_iv).performClick();
        assertTrue(warning.isFinishing());
    }
}
