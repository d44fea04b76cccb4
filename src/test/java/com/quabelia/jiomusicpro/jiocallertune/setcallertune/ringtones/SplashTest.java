/*
 * Runs the app's launch through SplashActivity against the test server and checks what it stores
 * and where it goes. resetStatics clears the AppController fields a launch fills, so each check
 * sees only what the current test's launches set. launchToMainScreen builds the splash, waits for
 * the started activity, and requires it to be TrandingActivity with the splash finishing.
 * setOnline flips the state of every network info, and the offline launch has to show a retry
 * dialog instead. The last test changes the server's answer between launches: a wrong address, an
 * answer without the ads and version rows, and a closed port, then an offline launch that is quit.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.SplashActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** The launch through SplashActivity, online and offline, and its rules. */
public class SplashTest extends AppTestBase {

    private SharedPreferences pref;

    /**
     * The splash fills these fields from its answer; with them null, each test can tell what its
     * own launch set.
     */
    @Before
    public void resetStatics() {
        AppController.auth_token = null;
        AppController.app_admob_banner_id = null;
        AppController.app_fb_full_screen_id = null;
        AppController.is_fb_ads_available = null;
        AppController.latestVersionCode = null;
        AppController.forceDwnloadCode = null;
        AppController.AppsLink = null;
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the connectivity service reports gets the same state.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Launches the splash and waits until it starts the main screen. */
    private static Activity launchToMainScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request runs off the main thread, so this polls until something is started.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(TrandingActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void launchStoresTokenFillsAdAndVersionFieldsAndOpensMainScreen() {
        Activity splash = launchToMainScreen();
        // The loading dots show while the launch runs online.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lyDotsbar).getVisibility());
        String token = pref.getString("userAuthToken", "");
        // The stored token is 32 characters and equals the one kept in AppController.
        assertEquals(32, token.length());
        assertEquals(AppController.auth_token, token);
        // The ads and version rows of stubs/server/data.txt.
        assertEquals("ca-app-pub-0000000000000000/0000000001", AppController.app_admob_banner_id);
        assertEquals("000000000000000_000000000000004", AppController.app_fb_full_screen_id);
        assertEquals("0", AppController.is_fb_ads_available);
        assertEquals("11", AppController.latestVersionCode);
        assertEquals("0", AppController.forceDwnloadCode);
        assertEquals("https://example.com/apps/ringtones", AppController.AppsLink);
        // The device id is also saved in the app's preferences.
        assertEquals(AppController.mac_id, pref.getString("mac_id", null));
    }

    @Test
    public void offlineLaunchShowsRetryDialogThatOpensMainScreenOnceOnline() {
        // Set before building the splash, so the first check already finds no network.
        setOnline(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.retry), ((TextView) dialog.findViewById(R.id.txtYes)).getText().toString());
        assertEquals(splash.getString(R.string.quit), ((TextView) dialog.findViewById(R.id.txtNo)).getText().toString());
        // Offline, the loading dots stay hidden and a toast asks for the internet.
        assertEquals(View.GONE, splash.findViewById(R.id.lyDotsbar).getVisibility());
        assertEquals(splash.getString(R.string.check_internet), latestToastText());

        // Retry while still offline: the dialog stays, nothing is started.
        dialog.findViewById(R.id.txtYes).performClick();
        // Any work the retry posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        setOnline(true);
        // Online, retry closes the dialog, shows the dots again, and the launch goes on to the
        // main screen.
        dialog.findViewById(R.id.txtYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lyDotsbar).getVisibility());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(TrandingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The retried launch stores its token as a normal launch does.
        assertEquals(AppController.auth_token, pref.getString("userAuthToken", null));
        assertEquals("11", AppController.latestVersionCode);
    }

    @Test
    public void errorCodeUnreadableOrFailedAnswerStillOpensMainScreenAndOfflineNoQuits() throws Exception {
        // An answer that is no splash JSON (404 at that address): no token, still the main screen.
        ApiClient.BASE_URL = "http://127.0.0.1:" + server.port() + "/missing/";
        launchToMainScreen();
        // A 404 answer stores no token and leaves the version unset.
        assertFalse(pref.contains("userAuthToken"));
        assertNull(AppController.auth_token);
        assertNull(AppController.latestVersionCode);

        // Error code "6" (no ads or version rows on the server): its token is not kept, and the
        // main screen opens all the same.
        ReplacementServer noRows = serveEditedData(line -> line.matches("(ads|version)\\|.*") ? null : line);
        // The edited server is stopped even when the launch fails.
        try {
            launchToMainScreen();
        } finally {
            noRows.stop();
        }
        // Still no token in the preferences after the error-code answer.
        assertFalse(pref.contains("userAuthToken"));
        assertNull(AppController.auth_token);

        // Nothing listens on the port: the request fails, and the main screen opens all the same.
        pointAppAtClosedPort();
        // Even a failed request ends on the main screen.
        launchToMainScreen();
        assertFalse(pref.contains("userAuthToken"));

        // Offline, then No: the dialog closes with the splash, and nothing else starts.
        setOnline(false);
        // A fresh splash launched offline, to test the No button of its dialog.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Anything the No tap posted runs before the check that no activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
