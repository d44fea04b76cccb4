/*
 * Checks the settings screen and the privacy policy page, both opened from the main screen with
 * openFromMainScreen. The first test fills the cache with a known amount, reads the size label,
 * clears the cache through its dialog, and then follows each link row to the intent it starts. The
 * contact and share rows are read through EXTRA_INTENT, where the intent they start carries the
 * actual mail or share intent. The second test loads the policy page, drives its WebViewClient
 * through a start and an error by hand, and closes the page with its back button.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.PolicyActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen and the privacy policy page. */
public class SettingsTest extends AppTestBase {

    /**
     * Deletes everything under dir but keeps dir itself; a null listing, as for a plain file or a
     * missing directory, counts as empty, so a child file is simply deleted.
     */
    private static void empty(File dir) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            empty(child);
            child.delete();
        }
    }

    /**
     * Null when the click started nothing.
     */
    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void cacheSizeClearCacheAndLinks() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Emptied first, so the label only counts the file written next.
        empty(cache);
        File cached = new File(cache, "thumbs/cached.bin");
        assertTrue(cached.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2 * SettingActivity.MB bytes in a nested folder, which the label must count as "2.00
            // MB".
            out.write(new byte[2 * SettingActivity.MB]);
        }
        Activity screen = openFromMainScreen(R.id.lySettings);
        assertTrue(screen instanceof SettingActivity);
        TextView size = screen.findViewById(R.id.lblCacheSize);
        assertEquals("Cache size: 2.00 MB", size.getText().toString());

        screen.findViewById(R.id.lyCacheDesc).performClick();
        // Clearing removes the nested file, resets the label to 0.00 MB, shows the toast and
        // closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCacheClear).performClick();
        assertFalse(cached.exists());
        assertEquals("Cache size: 0.00 MB", size.getText().toString());
        assertEquals(screen.getString(R.string.pref_data_cache_cleared), latestToastText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(PolicyActivity.class.getName(), tap(screen, R.id.lyPolicy).getComponent().getClassName());

        // The mail address and subject come from the app's strings.
        Intent mail = tap(screen, R.id.lymainContactus).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(screen.getString(R.string.developer_email), mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback : " + screen.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The rate row opens the store page for this package.
        Intent rate = tap(screen, R.id.lymoreRateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + screen.getPackageName(), rate.getData().toString());

        Intent share = tap(screen, R.id.lymoreshareapps).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(screen.getString(R.string.sharess), share.getStringExtra(Intent.EXTRA_TEXT));

        // Offline the policy is not opened: the check_internet toast instead.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        // Drains the started activities left in the queue, so the next tap's result is only its
        // own.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drops the permission request of the main screen
        }
        // Offline, the policy row starts nothing.
        assertNull(tap(screen, R.id.lyPolicy));
        assertEquals(screen.getString(R.string.check_internet), latestToastText());
    }

    @Test
    public void policyPageLoadsItsAddressAndBackCloses() throws Exception {
        Activity page = openFromMainScreen(R.id.lyPolicy);
        assertTrue(page instanceof PolicyActivity);
        WebView web = page.findViewById(R.id.webviewPolicy);
        assertEquals("https://privacy-policy.example/", shadowOf(web).getLastLoadedUrl());

        // Offline the page fails: its error stays, and the page is not loaded again and again.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // The loading dialog shown by onPageStarted has to close on the error.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://privacy-policy.example/", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://privacy-policy.example/");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        // No new dialog follows, so the page was not started again.
        assertSame(loading, ShadowDialog.getLatestDialog());
        page.findViewById(R.id.imgBack).performClick();
        assertTrue(page.isFinishing());
    }
}
