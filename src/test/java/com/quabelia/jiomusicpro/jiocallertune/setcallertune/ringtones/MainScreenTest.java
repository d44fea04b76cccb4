/*
 * Tests the main screen, TrandingActivity, through the static AppController fields it reads for
 * update info, ad ids and the pager position. Most tests set those fields and build the activity
 * with launchMain; the forced-update test instead edits the served version line and follows the
 * splash to the main screen. Dialogs are read from ShadowDialog and started intents from the
 * activity's shadow, so ShadowDialog is reset before a launch whose dialogs are counted.
 * resetStatics runs before each test and forgetVersion after it, because the static fields keep
 * their values across tests.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.PolicyActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.SplashActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.MoreActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import replacement.ReplacementServer;

/** The main screen: update and write-settings prompts, ads, and the drawer's rate and share items. */
public class MainScreenTest extends AppTestBase {

    @Before
    public void resetStatics() {
        // Fixed starting values: no update dialog, the pager at 0, and known ad unit ids that the
        // banner test compares against.
        AppController.showUpdateDialog = false;
        AppController.viewPagerPos = 0;
        AppController.is_fb_ads_available = "0";
        AppController.app_admob_banner_id = "ca-app-pub-0000000000000000/0000000001";
        AppController.app_admob_interstitial_id = "ca-app-pub-0000000000000000/0000000002";
    }

    @After
    public void forgetVersion() {
        // The version codes set by a test are cleared so the next test's main screen finds none.
        AppController.latestVersionCode = null;
        AppController.forceDwnloadCode = null;
    }

    private static TrandingActivity launchMain() {
        // setup runs the activity through create, start and resume, so its startup prompts show
        // before this returns.
        return Robolectric.buildActivity(TrandingActivity.class).setup().get();
    }

    /** The update dialog (dialog_splash, the one with txtTitle) shown last, or null. */
    private static Dialog updateDialog() {
        // The scan runs from the newest dialog back and skips any without a txtTitle view, so
        // other dialogs shown in between are passed over.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.txtTitle) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void forcedUpdateFromServerShowsUpdateExitDialogWhoseUpdateOpensStore() throws Exception {
        AppController.showUpdateDialog = true;
        // Only a version line of the form version|11|x|0| changes, to version|12|x|1|, keeping the
        // third field through $1. For example, version|11|abc|0|rest becomes
        // version|12|abc|1|rest. The served version is then newer than this build's 11, with the
        // forced flag set; other lines pass unchanged.
        ReplacementServer newer = serveEditedData(line -> line.startsWith("version|")
                ? line.replaceFirst("^version\\|11\\|([^|]*)\\|0\\|", "version|12|$1|1|") : line);
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash starts the next activity later, so the test waits for that start before
            // following it.
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            Activity main = followStartedActivity(splash);

            Dialog dialog = updateDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(R.string.forceDwnload), text(dialog, R.id.txtTitle));
            assertEquals("This version is no longer supported. Please update to go on.", text(dialog, R.id.heading1));
            assertEquals("Update", text(dialog, R.id.txtYes));
            assertEquals("Exit", text(dialog, R.id.txtNo));
            // The dialogShow preference in MyPref is false once the dialog has shown.
            assertFalse(main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("dialogShow", true));

            dialog.findViewById(R.id.txtYes).performClick();
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse("https://example.com/apps/ringtones"), store.getData());
        } finally {
            newer.stop();
        }
    }

    @Test
    public void updateDialogIsOptionalUnlessForcedShownOnceAndOnlyForNewerVersion() {
        // Here the version statics are set directly, without the server: code 12, not forced.
        AppController.showUpdateDialog = true;
        AppController.latestVersionCode = "12";
        AppController.forceDwnloadCode = "0";
        AppController.latestVersionMsg = "More ringtones";
        TrandingActivity main = launchMain();
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.newUpdate), text(dialog, R.id.txtTitle));
        assertEquals("More ringtones", text(dialog, R.id.heading1));
        assertEquals("Update", text(dialog, R.id.txtYes));
        assertEquals("Later", text(dialog, R.id.txtNo));
        // Later only dismisses the dialog and leaves the activity running.
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // The next creation of the main screen does not ask again.
        ShadowDialog.reset();
        launchMain();
        assertNull(updateDialog());

        // Forced, but the latest code is not newer than this build's 11: no dialog stays.
        AppController.showUpdateDialog = true;
        AppController.latestVersionCode = "11";
        AppController.forceDwnloadCode = "1";
        launchMain();
        assertFalse(updateDialog().isShowing());
    }

    @Test
    public void writeSettingsPromptOpensItsSystemPageAndStoragePermissionsAreAsked() {
        Context app = RuntimeEnvironment.getApplication();
        // The write-settings state is set through app ops for this app's uid and package; the
        // canWrite check further down follows the same mode.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        TrandingActivity main = launchMain();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The screen asks once, with request code 1, for the storage and contacts permissions in
        // this order.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Yes on the prompt dismisses it and opens the write-settings page for this package.
        prompt.findViewById(R.id.txtYes).performClick();
        assertFalse(prompt.isShowing());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + main.getPackageName()), settings.getData());

        // Once both are granted, neither is asked for.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // Only the write-storage permission is granted, yet the next launch asks for none of the
        // four, so that one grant is enough for the screen to skip the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(Settings.System.canWrite(main));
        // Reset so that getLatestDialog can only return a dialog from the new launch.
        ShadowDialog.reset();
        TrandingActivity again = launchMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void bannerOnMainScreenAndInterstitialOnNextScreen() throws Exception {
        TrandingActivity main = launchMain();
        LinearLayout adView = main.findViewById(R.id.adView);
        // The banner is the only child added to adView, and it uses the banner id set in
        // resetStatics.
        assertEquals(1, adView.getChildCount());
        com.google.android.gms.ads.AdView banner = (com.google.android.gms.ads.AdView) adView.getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/0000000001", banner.getAdUnitId());

        // Clearing the field means the id checked after opening the policy screen belongs to an
        // interstitial made for that screen.
        AppController.interstitialAd = null;
        main.findViewById(R.id.lyPolicy).performClick();
        Activity policy = followStartedActivity(main);
        assertTrue(policy instanceof PolicyActivity);
        assertEquals(1, ((LinearLayout) policy.findViewById(R.id.adView)).getChildCount());
        assertEquals("ca-app-pub-0000000000000000/0000000002", AppController.interstitialAd.getAdUnitId());
        // Back shows the interstitial (none is loaded under the host) and leaves.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        main.onBackPressed();
        assertEquals(MoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Ad ids that the splash answer left empty: the app's own ids are used.
        AppController.app_admob_banner_id = new String("");
        AppController.app_admob_interstitial_id = new String("");
        banner = (com.google.android.gms.ads.AdView) ((LinearLayout) launchMain().findViewById(R.id.adView)).getChildAt(0);
        assertEquals(main.getString(R.string.admob_banner), banner.getAdUnitId());
        // The interstitial is built again by calling admobFullScreen_LoadAds directly, so it picks
        // up the emptied id and falls back to admob_interstitial.
        AppController.admobFullScreen_LoadAds(main);
        assertEquals(main.getString(R.string.admob_interstitial), AppController.interstitialAd.getAdUnitId());
    }

    @Test
    public void drawerRateUsAndShareAppFireTheirIntents() {
        TrandingActivity main = launchMain();
        main.findViewById(R.id.lyRateus).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(main.getPackageName(), rate.getData().getQueryParameter("id"));
        // With no app to open the store link, the tap opens nothing and the app goes on.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.lyRateus).performClick();
        shadowOf(main.getApplication()).checkActivities(false);

        main.findViewById(R.id.lyShare).performClick();
        // Share goes through a chooser; the ACTION_SEND intent inside it carries plain text, the
        // sharess string.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.sharess), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
