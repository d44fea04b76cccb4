/*
 * Drives the downloads screen over the folder that AppController.DirectoryPath1 names for the
 * running application. Before each test the folder and its files are removed and a MediaStore
 * provider is registered. saved then writes files into the folder before a test opens the screen
 * from the drawer. The tests tap grid cells, the full-image dialog and its confirm dialogs. They
 * check the files on disk, the toast, and which of the grid, the empty-state view and the
 * delete-all button show.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.MyDownloadActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** My downloads, and the rules of the download folder. */
public class DownloadsTest extends AppTestBase {

    private File folder;

    @Before
    public void emptyFolder() {
        // The folder is read fresh for each test; listFiles returns null when it cannot list the
        // path, which the loop treats as no files.
        folder = new File(AppController.DirectoryPath1(RuntimeEnvironment.getApplication()));
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            assertTrue(f.delete());
        }
        // The files go first because File.delete removes only an empty directory; with the folder
        // gone, each test starts from the missing-folder state.
        assertTrue(folder.delete());
        // The host's MediaStore throws when a delete matches no row; the system's removes none.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            // Every call answers null or 0, so a delete reports no rows removed instead of
            // throwing.
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /**
     * Makes the folder when it is missing, then writes three bytes under the name; the content is
     * never checked, as the screen lists files whatever their kind. Returns the File so a test can
     * check exists() after a delete.
     */
    private File saved(String name) throws Exception {
        assertTrue(folder.isDirectory() || folder.mkdirs());
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static RecyclerView grid(Activity screen) {
        return screen.findViewById(R.id.recyclerDownload);
    }

    /** Taps the cell's card; returns the dialog_full_img it opens. */
    private static Dialog openCell(RecyclerView grid, int position) {
        // The tap goes to the row's cardview_container; the dialog returned is whichever one
        // ShadowDialog recorded last.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardview_container).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void gridSharesDeletesOneAndDeletesAll() throws Exception {
        File sunset = saved("sunset.jpg");
        File galaxy = saved("galaxy.jpg");
        File moon = saved("full_moon.png");
        Activity screen = openFromMainScreen(R.id.NavDownload);
        assertTrue(screen instanceof MyDownloadActivity);
        RecyclerView grid = grid(screen);
        // Waiting for the holder at position 2 as well as the count makes sure every row is bound
        // before openCell looks one up.
        waitFor(() -> itemCount(grid) == 3 && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyDelAll).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lyNoImage).getVisibility());

        // Reverse order of the paths: sunset, galaxy, full_moon.
        Dialog full = openCell(grid, 0);
        // Share sends the first cell's file, sunset.jpg, as a content Uri whose authority is the
        // provider_name string, with the sharess text beside it.
        full.findViewById(R.id.lyShare).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(screen.getString(R.string.sharess), share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(screen.getString(R.string.provider_name), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/sunset.jpg"));

        full.findViewById(R.id.lyDel).performClick();
        // lyDel opens a confirm dialog, the latest one shown; its lyYes deletes the file at once
        // and shows del_img_msg.
        ShadowDialog.getLatestDialog().findViewById(R.id.lyYes).performClick();
        assertFalse(sunset.exists());
        assertEquals(screen.getString(R.string.del_img_msg), latestToastText());
        // The grid drops the row later than the file goes, hence the wait; the two other files
        // stay.
        waitFor(() -> itemCount(grid) == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        assertTrue(galaxy.exists() && moon.exists());

        screen.findViewById(R.id.lyDelAll).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.delete_allimg),
                ((TextView) confirm.findViewById(R.id.heading1)).getText().toString());
        confirm.findViewById(R.id.lyYes).performClick();
        // One confirmation removes every remaining file and switches the screen to the empty
        // state: lyNoImage shown, the grid and lyDelAll gone.
        assertFalse(galaxy.exists() || moon.exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyNoImage).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lyDelAll).getVisibility());
    }

    @Test
    public void folderRulesEmptyStateCancelAndLastFile() throws Exception {
        // The folder is missing: the screen makes it and shows the empty state.
        Activity screen = openFromMainScreen(R.id.NavDownload);
        // An empty list has no row to wait for, so the wait is for the adapter instead.
        waitFor(() -> grid(screen).getAdapter() != null);
        assertEquals(0, itemCount(grid(screen)));
        assertTrue(folder.isDirectory());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyNoImage).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lyDelAll).getVisibility());

        // Every file of the folder is listed, whatever its kind.
        File tone = saved("bell.mp3");
        File wall = saved("sunset.jpg");
        // A second screen is opened so it lists the two files saved after the first one.
        MyDownloadActivity again = (MyDownloadActivity) openFromMainScreen(R.id.NavDownload);
        RecyclerView grid = grid(again);
        waitFor(() -> itemCount(grid) == 2 && grid.findViewHolderForAdapterPosition(1) != null);

        // No keeps the file; deleting the last one brings the empty state back.
        Dialog full = openCell(grid, 0);
        full.findViewById(R.id.lyDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyNo).performClick();
        assertTrue(wall.exists());
        // The mp3 is removed on disk and the jpg through the dialog. The grid reaching zero rows
        // therefore shows the screen lists the folder again after a delete, rather than only
        // dropping one row.
        tone.delete();
        full.findViewById(R.id.lyDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyYes).performClick();
        assertFalse(wall.exists());
        waitFor(() -> itemCount(grid) == 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lyNoImage).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.lyDelAll).getVisibility());
    }
}
