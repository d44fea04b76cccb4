/*
 * Tests the favourites screen against bookmark rows that the setup writes through DataBaseHandler.
 * The first test opens the screen from the drawer and unbookmarks both rows, checking the database
 * and the static views FavouriteActivity exposes. The others build the activity directly and drive
 * the full-image dialog's download and share buttons. They end downloads through
 * WallpaperViewerTest helpers and read toasts and started intents.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.FavouriteActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.adapter.FavouriteAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The favourites screen over the bookmarks table. */
public class FavouriteTest extends AppTestBase {

    private Context app;
    private DataBaseHandler db;

    @Before
    public void bookmarks() {
        app = RuntimeEnvironment.getApplication();
        db = new DataBaseHandler(app);
        // The first argument is the key getCheckBookMarks takes later; the row added last, key 14
        // with color_waves.jpg, is listed first.
        db.InsertBookMarks("2", "2", "Nature", "0", "", "forest_path.jpg");
        db.InsertBookMarks("14", "3", "Abstract", "0", "", "color_waves.jpg");
    }

    /**
     * Waits until the row at the position is bound before returning its view of the given id, so
     * every tap in these tests lands on a laid-out row.
     */
    private static View row(RecyclerView list, int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void drawerOpensTheBookmarksAndUnbookmarkingTheLastShowsTheEmptyState() throws Exception {
        Activity favourites = openFromMainScreen(R.id.NavFavorite);
        assertTrue(favourites instanceof FavouriteActivity);

        // The list and the empty-state text are static fields on the activity, read directly
        // rather than found in its views.
        RecyclerView list = FavouriteActivity.recyclerFavourite;
        assertEquals(2, itemCount(list));
        assertEquals(View.GONE, FavouriteActivity.txtNodata.getVisibility());
        ImageView like = (ImageView) row(list, 0, R.id.imageLike);
        assertEquals(R.drawable.like, WallpaperViewerTest.icon(like));

        // Newest first: the abstract one goes first, the other stays.
        like.performClick();
        assertEquals(1, itemCount(list));
        // getCheckBookMarks gives 0 for the removed key 14 and 1 for the kept key 2; getBookMarks
        // below counts every row left.
        assertEquals(0, db.getCheckBookMarks("14"));
        assertEquals(1, db.getCheckBookMarks("2"));
        assertEquals(View.GONE, FavouriteActivity.txtNodata.getVisibility());

        // The removal reaches the list through adapter updates, so the wait lets layout and
        // pending updates finish before position 0 is read; before that it could still hold the
        // removed row.
        waitFor(() -> !list.isComputingLayout() && !list.hasPendingAdapterUpdates());
        row(list, 0, R.id.imageLike).performClick();
        assertEquals(0, itemCount(list));
        assertEquals(0, db.getBookMarks());
        assertEquals(View.VISIBLE, FavouriteActivity.txtNodata.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aDownloadEndsOnceAndAShareDownloadSharesOnlyWhenItsOwnDownloadEnds() throws Exception {
        Activity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        AppController.myMainKey = "http://127.0.0.1/"; // a web address, as the hidden key gives on a device
        RecyclerView list = FavouriteActivity.recyclerFavourite;
        // Row 0 is color_waves.jpg, and lyDel in its dialog is the download button. downloadEnds
        // with that download's id and file name brings the Download Complete toast.
        row(list, 0, R.id.cardview_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyDel).performClick();
        WallpaperViewerTest.downloadEnds(WallpaperViewerTest.lastDownloadId(), "color_waves.jpg");
        assertEquals("Download Complete", latestToastText());

        row(list, 1, R.id.cardview_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lyShare).performClick();
        // An id one past this download's belongs to another app, so it must start nothing; only
        // the end of the share's own download starts the share, and only once.
        WallpaperViewerTest.downloadEnds(WallpaperViewerTest.lastDownloadId() + 1, null); // another app's download
        assertEquals(null, shadowOf(favourites).getNextStartedActivity());
        WallpaperViewerTest.downloadEnds(WallpaperViewerTest.lastDownloadId(), "forest_path.jpg");
        Uri stream = shadowOf(favourites).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/Ringtones/forest_path.jpg"));
        assertEquals(null, shadowOf(favourites).getNextStartedActivity());
        // downloadReceiverLeft being false shows the completion receiver is gone after the share.
        assertTrue(!WallpaperViewerTest.downloadReceiverLeft());
        AppController.checkAllKey();
    }

    @Test
    public void fullImageDialogSharesFromTheDownloadFolderOrDownloads() throws Exception {
        Activity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        RecyclerView list = FavouriteActivity.recyclerFavourite;
        row(list, 1, R.id.cardview_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.download), ((TextView) dialog.findViewById(R.id.txtDownload)).getText().toString());

        // Not in the download folder: both buttons download.
        dialog.findViewById(R.id.lyDel).performClick();
        assertEquals("Please wait...", latestToastText());
        // DownType records which button asked for the download: Download for lyDel, AllShare for
        // lyShare.
        assertEquals("Download", FavouriteAdapter.DownType);
        dialog.findViewById(R.id.lyShare).performClick();
        assertEquals("AllShare", FavouriteAdapter.DownType);
        // Draining every started intent shows that no ACTION_SEND went out while the file was
        // missing.
        for (Intent started; (started = shadowOf(favourites).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_SEND.equals(started.getAction()));
        }

        // In the download folder: shared through the file provider; download says it is there.
        assertTrue(new File(AppController.DirectoryPath1(app), "forest_path.jpg").createNewFile());
        // An empty file of the same name in the download folder is enough for share to go through
        // the file provider.
        dialog.findViewById(R.id.lyShare).performClick();
        Intent share = shadowOf(favourites).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getString(R.string.provider_name), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Ringtones/forest_path.jpg"));
        // Clearing the toasts first makes sure the text read is the one from this tap.
        ShadowToast.reset();
        dialog.findViewById(R.id.lyDel).performClick();
        assertEquals(app.getString(R.string.img_download), latestToastText());
    }
}
