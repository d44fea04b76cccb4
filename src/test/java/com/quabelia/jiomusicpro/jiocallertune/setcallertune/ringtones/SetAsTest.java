/*
 * Drives the "Set as" dialog of a ringtone row through Robolectric, on the main screen's ringtone
 * tab and in the "Classic Bells" category list, and checks what each action leaves on the device.
 * One DeviceProvider class is registered under both the media store and the contacts authorities
 * in device(), and its static fields record the latest insert and contact update. bellRow and
 * assertContactGotBell compare those records with the default tones and with the contact's custom
 * ringtone. Most tests create bell.mp3 in the app's directory beforehand, so the app finds the
 * tone already downloaded. The download tests instead delete the file and answer the app's
 * download request with completion broadcasts.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import replacement.ReplacementServer;

import java.io.File;

/** The "Set as" dialog of a ringtone row, on the main screen and in a category list. */
public class SetAsTest extends RingtoneTestBase {

    /** The device's media store and contacts, as far as setting a tone needs them. */
    public static class DeviceProvider extends ContentProvider {
        /**
         * Values of the latest insert under either authority; bellRow reads its DATA path and
         * downloadThenContactRingtone its TITLE.
         */
        static ContentValues inserted;
        /**
         * Uri and values of the latest update; assertContactGotBell expects the picked contact's
         * lookup uri and a CUSTOM_RINGTONE value.
         */
        static Uri updatedContact;
        static ContentValues contactValues;
        /**
         * Insert counter that device() never resets, so ids keep growing across tests; bellRow
         * builds its expected uri from the current value, which can only match the latest insert.
         */
        static int ids;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phones exist only for contact 7: the selection has to be exactly CONTACT_ID followed
            // by " = 7", spacing included, and any other selection gets an empty cursor.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[] {"_id", "number"});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
                    phones.addRow(new Object[] {70, "5550107"});
                }
                return phones;
            }
            // Any other uri, such as the picked contact uri, answers as one contact whose id is
            // the uri's last segment, with a phone flag of "1" and a fixed lookup key;
            // assertContactGotBell builds its expected lookup uri from id 7 and that key.
            MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.LOOKUP_KEY});
            contact.addRow(new Object[] {ContentUris.parseId(uri), "1", "anna"});
            return contact;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Each insert gets the next id appended to its uri, so the first insert into the audio
            // table ends in /1.
            return ContentUris.withAppendedId(uri, ++ids);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Keeps only the latest update and reports one row changed.
            updatedContact = uri;
            contactValues = values;
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same audio type.
            return "audio/mpeg";
        }
    }

    /**
     * Row 0's file in the app's directory, named as the served data names it (the dialog shows
     * "bell.mp3").
     */
    private File bell;

    @Before
    public void device() throws Exception {
        // Cleared so a test never sees an earlier test's records; contactValues and ids are not
        // cleared.
        DeviceProvider.inserted = null;
        DeviceProvider.updatedContact = null;
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        // The storage permission is granted up front, so no action stops to request it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowWriteSettings(true);
        bell = new File(AppController.DirectoryPath1(RuntimeEnvironment.getApplication()), "bell.mp3");
    }

    private static void allowWriteSettings(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        // The write-settings app op for this uid and package is either allowed or errored;
        // withoutWriteSettingsEachActionAsksToAllowIt uses the errored mode.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Opens the row's "Set as" dialog (imgMore) and taps the action in it. */
    private static void setAs(RecyclerView list, int position, int action) {
        // The dialog opened from the row's menu icon has to close once the action is tapped.
        row(list, position).findViewById(R.id.imgMore).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(action).performClick();
        assertFalse(dialog.isShowing());
    }

    private static Uri defaultTone(int type) {
        // Null while nothing has set that type.
        return RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), type);
    }

    /** The media row made last: the file's. */
    private Uri bellRow() {
        // Fails if the latest insert was not the file's path.
        assertEquals(bell.getAbsolutePath(), DeviceProvider.inserted.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(bell.getAbsolutePath()), DeviceProvider.ids);
    }

    /** The default tone of that type is now the file. */
    private void assertSetAs(int type, String toast) {
        assertEquals(toast, latestToastText());
        assertEquals(bellRow(), defaultTone(type));
    }

    /** Picks contact 7 in the picker that the activity started, as the contacts app answers. */
    private static void pickContact(Activity activity) {
        // Consumes the pick request, so a later call only sees requests started afterwards.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // Returns contact id 7, which DeviceProvider answers with the phone row and lookup key.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
    }

    private void assertContactGotBell() {
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "anna"), DeviceProvider.updatedContact);
        assertEquals(bellRow().toString(), DeviceProvider.contactValues.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Updated : 1", latestToastText());
    }

    /**
     * Contact ringtone of row 0, twice, each time to be downloaded: another download finishing
     * does nothing; its own completion acts once, for row 0 however the list scrolled meanwhile,
     * and leaves no receiver behind.
     */
    private static void downloadThenContactRingtone(Activity screen, RecyclerView list) throws Exception {
        // The link of row 0 is edited to "http:bell.mp3", and the app names the file after it.
        File file = new File(AppController.DirectoryPath1(screen), "http:bell.mp3");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // A second round shows that the first round left nothing that would act twice.
        for (int i = 0; i < 2; i++) {
            // The file is removed so the action starts a download instead of finding the file.
            assertTrue(!file.exists() || file.delete());
            setAs(list, 0, R.id.lyContactRingtone);
            // For example, the first request gets id 0.
            long id = downloads.getRequestCount() - 1; // the host numbers downloads from 0
            // A completion for an id this app never requested must not start the contact picker.
            completed(id + 1);
            assertNull(shadowOf(screen).getNextStartedActivityForResult());
            // Row 0 scrolls out of view before the completion, so its view may be reused for
            // another row.
            row(list, 9);
            // The file is created as a finished download would create it.
            assertTrue(file.createNewFile());
            completed(id);
            pickContact(screen);
            assertNull(shadowOf(screen).getNextStartedActivityForResult());
            // The media row the app inserted carries row 0's name.
            assertEquals("Ringtone_0", DeviceProvider.inserted.getAsString(MediaStore.MediaColumns.TITLE));
        }
        // Once both rounds are done, no receiver for download completion is left registered.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    private static void completed(long id) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The receiver runs on the main looper, so it is idled before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDownloadIsHandledOnceForItsOwnRow() throws Exception {
        // The host's download manager takes only http addresses, and the address is the bare link.
        ReplacementServer http = serveEditedData(line -> line.replace("|bell.mp3|", "|http:bell.mp3|"));
        // The edited server is stopped even when an assertion fails.
        try {
            TrandingActivity main = launchMain();
            downloadThenContactRingtone(main, firstPage(ringtoneTab(main)));
            Activity category = launchCategoryList();
            downloadThenContactRingtone(category, firstPage(category.getWindow().getDecorView()));
        } finally {
            http.stop();
        }
    }

    @Test
    public void downloadThenSetAsRingtoneNotificationAndAlarm() throws Exception {
        RecyclerView list = firstPage(ringtoneTab(launchMain()));
        row(list, 0).findViewById(R.id.imgMore).performClick();
        // The dialog shows row 0's file name.
        assertEquals("bell.mp3", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ringName));

        // The download request for "bell.mp3" is refused by the host (not http): only the toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyDownload).performClick();
        assertEquals("Downloaded Please wait...", latestToastText());
        // Creating the file makes the next download tap report that the tone is already there.
        assertTrue(bell.createNewFile());
        setAs(list, 0, R.id.lyDownload);
        assertEquals("Already Download ! ", latestToastText());

        setAs(list, 0, R.id.lyRingtone);
        assertSetAs(RingtoneManager.TYPE_RINGTONE, "Change Default Ringtone !");
        // The inserted media row is flagged as a ringtone.
        assertTrue(DeviceProvider.inserted.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        setAs(list, 0, R.id.lyNotification);
        assertSetAs(RingtoneManager.TYPE_NOTIFICATION, "Change Default Notification tone !");
        setAs(list, 0, R.id.lyAlarm);
        assertSetAs(RingtoneManager.TYPE_ALARM, "Change Default Alarm tone !");
        // The default alarm is also readable through the system setting string.
        assertEquals(defaultTone(RingtoneManager.TYPE_ALARM).toString(),
                Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ALARM_ALERT));
    }

    @Test
    public void withoutWriteSettingsEachActionAsksToAllowIt() throws Exception {
        TrandingActivity main = launchMain();
        RecyclerView list = firstPage(ringtoneTab(main));
        assertTrue(bell.createNewFile());
        allowWriteSettings(false);
        // All four actions need the setting, the contact ringtone included.
        for (int action : new int[] {R.id.lyRingtone, R.id.lyNotification, R.id.lyAlarm, R.id.lyContactRingtone}) {
            setAs(list, 0, action);
            assertEquals("Enable : Allow modify system setting", latestToastText());
            // Each tap opens the system page for this package, and taking the intent leaves the
            // queue empty for the next round.
            Intent allow = shadowOf(main).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, allow.getAction());
            assertEquals(Uri.parse("package:" + main.getPackageName()), allow.getData());
        }
        // No default was set, and no contact picker or anything else was started.
        assertNull(defaultTone(RingtoneManager.TYPE_RINGTONE));
        assertNull(defaultTone(RingtoneManager.TYPE_NOTIFICATION));
        assertNull(defaultTone(RingtoneManager.TYPE_ALARM));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void contactRingtoneFromTheMainScreen() throws Exception {
        TrandingActivity main = launchMain();
        RecyclerView list = firstPage(ringtoneTab(main));
        assertTrue(bell.createNewFile());
        setAs(list, 0, R.id.lyContactRingtone);
        pickContact(main);
        assertContactGotBell();
    }

    @Test
    public void setAsFromACategoryList() throws Exception {
        // The same actions and checks as on the main screen, from the category list.
        Activity category = launchCategoryList();
        RecyclerView list = firstPage(category.getWindow().getDecorView());
        assertTrue(bell.createNewFile());
        setAs(list, 0, R.id.lyNotification);
        assertSetAs(RingtoneManager.TYPE_NOTIFICATION, "Change Default Notification tone !");
        setAs(list, 0, R.id.lyContactRingtone);
        pickContact(category);
        assertContactGotBell();
    }
}
