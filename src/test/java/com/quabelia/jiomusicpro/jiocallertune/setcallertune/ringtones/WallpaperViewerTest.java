/*
 * Checks the full-screen wallpaper viewers under Robolectric: FullActivity opened from a cell of
 * the latest grid, and FullDataActivity built directly. The tests cover swiping pages, showing and
 * hiding the controls, the details and report dialogs, bookmarks, and downloads and shares.
 * Downloads are simulated. The host's DownloadManager records each request, and downloadEnds
 * finishes one by creating its file in the download folder and broadcasting
 * ACTION_DOWNLOAD_COMPLETE with its id. Icons are checked through the resource each drawable was
 * loaded from. fabIcon is also used by WallpaperListTest. The @Before sets the same saved token
 * and the same different shared field as WallpaperListTest, so "saved-token" shows the viewer read
 * the preference.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.fullview.FullActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.fullview.FullDataActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.fragment.WallpaperFragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.BookmarkList;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest.Latest_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaper_cat_list.Wallpaper_datalist_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/** The full-screen viewer opened from a cell of the latest wallpapers grid. */
public class WallpaperViewerTest extends AppTestBase {

    /**
     * The application context, set before each test and used for strings, files and preferences.
     */
    private Context app;

    @Before
    public void resetState() {
        // Only the latest grid is opened here, so only its first-load flag is reset.
        WallpaperFragment.loadFirstTime = true;
        AppController.viewPagerPos = 0;
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("userAuthToken", "saved-token").commit();
        AppController.auth_token = "other-token";
    }

    /** Opens the main screen's wallpapers tab and taps the cell at the position. */
    static FullActivity openViewer(int position) throws Exception {
        // Opens the screen the same way as in WallpaperListTest, with the first page fixed at ten
        // cells.
        Activity main = Robolectric.buildActivity(TrandingActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> WallpaperFragment.subCatRecyclerView != null && itemCount(WallpaperFragment.subCatRecyclerView) == 10);
        WallpaperFragment.subCatRecyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.lyImage).performClick();
        // The intent started by the tap becomes the running viewer, cast because a latest-grid
        // cell opens FullActivity.
        return (FullActivity) followStartedActivity(main);
    }

    /** The resource of the icon a clans FloatingActionButton draws (the top layer of its background). */
    static int fabIcon(View fab) {
        // The clans button draws through a layered background. The last layer is the icon, so its
        // index is the layer count minus one.
        LayerDrawable layers = (LayerDrawable) fab.getBackground();
        // getCreatedFromResId returns the drawable resource the layer was loaded from, which the
        // tests compare with R.drawable ids.
        return shadowOf(layers.getDrawable(layers.getNumberOfLayers() - 1)).getCreatedFromResId();
    }

    static int icon(ImageView view) {
        // Gives the same resource id for an ImageView's drawable, so the arrow's direction can be
        // checked.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void inDownloads(String name) throws Exception {
        // createNewFile returns false if the file already exists, so a file left by another test
        // fails here. This is why the download test deletes its files.
        assertTrue(new File(AppController.DirectoryPath1(app), name).createNewFile());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheTappedWallpaperWithItsSavedIconThenSwipesAndTogglesItsControls() throws Exception {
        // forest_path.jpg is the file name of the wallpaper at position 1 (the share check below
        // ends on it), so the viewer finds it already saved.
        inDownloads("forest_path.jpg");
        FullActivity viewer = openViewer(1);
        // The intent carries the whole page of ten rows, not only the tapped one.
        assertEquals(10, ((List<?>) viewer.getIntent().getSerializableExtra("videoList")).size());
        assertEquals(1, FullActivity.mPager.getCurrentItem());
        assertEquals("saved-token", FullActivity.auth_token);
        // Already in the download folder: the saved icon shows at once.
        assertEquals(R.drawable.savecom, fabIcon(FullActivity.fabDownload));
        // The dimension text puts width, "*" and height on separate lines.
        assertEquals("1080\n*\n1920", FullActivity.txtDimension.getText().toString());
        // The size text is the byte count formatted by AppController.getFileSize, here for 612352
        // bytes.
        assertEquals(AppController.getFileSize(612352), FullActivity.txtSize.getText().toString());

        // Page 2 has a different size and no saved file, so the save icon goes back to the plain
        // one.
        FullActivity.mPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppController.getFileSize(587776), FullActivity.txtSize.getText().toString());
        assertEquals(R.drawable.ic_menu_save_black, fabIcon(FullActivity.fabDownload));

        // Taps on the picture show and hide the controls together. The share button starts hidden
        // in the closed menu, so the first tap takes the show branch.
        View[] controls = {FullActivity.fabShare, FullActivity.fabMenu, FullActivity.imgMore, FullActivity.imgBack, FullActivity.lyImageDetails};
        // One page's picture view. A click on it toggles the controls of the whole screen.
        View picture = FullActivity.mPager.getChildAt(0).findViewById(R.id.imgBackground);
        // Three clicks alternate show, hide, show, and each time all five controls must agree.
        for (int visibility : new int[]{View.VISIBLE, View.GONE, View.VISIBLE}) {
            picture.performClick();
            for (View v : controls) assertEquals(visibility, v.getVisibility());
        }

        // The arrow folds and unfolds the information panel.
        View panel = viewer.findViewById(R.id.lyImgInformation);
        ImageView arrow = viewer.findViewById(R.id.imgArrow);
        // The first click folds the panel and turns the arrow left. The second unfolds it and
        // turns the arrow right.
        viewer.findViewById(R.id.lyImageArrow).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.ic_left, icon(arrow));
        viewer.findViewById(R.id.lyImageArrow).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.drawable.ic_right, icon(arrow));
    }

    @Test
    public void detailsDialogAndTheReportFormChecks() throws Exception {
        FullActivity viewer = openViewer(2);
        // The info button opens the details dialog for the current page, position 2.
        viewer.findViewById(R.id.lyInfo).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("mountain_lake.jpg", text(details, R.id.txtImageName));
        assertEquals(AppController.getFileSize(587776), text(details, R.id.txtImageSize));
        // In the dialog the resolution is on a single line, unlike the viewer's three-line text.
        assertEquals("1080*1920", text(details, R.id.txtImageResoultion));

        // The more menu's report item opens the report form.
        FullActivity.imgMore.performClick();
        // Idling lets the popup menu show before its window is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's content view holds its list somewhere inside, so findList searches it.
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        int flag = 0;
        while (((MenuItem) items.getItemAtPosition(flag)).getItemId() != R.id.img_flag) flag++;
        // A click on that row opens the report dialog.
        items.performItemClick(null, flag, items.getItemIdAtPosition(flag));
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("Item ID : mountain_lake.jpg", text(report, R.id.imgId));
        String mandatory = app.getString(R.string.all_field_mandatory);
        View send = report.findViewById(R.id.txtReportItem);
        TextView reportText = report.findViewById(R.id.edtReportText);
        reportText.setText("Not mine");
        ((TextView) report.findViewById(R.id.edtEmail)).setText("me@example.com");
        // Text and email are filled but no reason is chosen, so the form still shows the mandatory
        // message.
        send.performClick();
        assertEquals(mandatory, latestToastText()); // no reason chosen
        // With a reason chosen, the next check is on the email, which gives the email_not_valid
        // message for the address entered.
        report.findViewById(R.id.rbCopyright).performClick();
        send.performClick();
        assertEquals(app.getString(R.string.email_not_valid), latestToastText());
        // An empty report text brings back the mandatory message.
        reportText.setText("");
        send.performClick();
        assertEquals(mandatory, latestToastText()); // an empty field
    }

    private static ListView findList(View view) {
        // A depth-first search that returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void likeButtonAddsChecksAndRemovesTheBookmark() throws Exception {
        FullActivity viewer = openViewer(0);
        DataBaseHandler db = new DataBaseHandler(viewer);
        // Wallpaper 0 starts out not bookmarked.
        assertEquals(R.drawable.dislike, fabIcon(FullActivity.fabLike));

        FullActivity.fabLike.performClick();
        assertEquals(app.getString(R.string.add_to_bookmarks), latestToastText());
        assertEquals(R.drawable.like, fabIcon(FullActivity.fabLike));
        // A single like writes exactly one row, holding the id, category and file name of the
        // wallpaper on the page.
        List<BookmarkList> rows = db.getAllDataBookmarks();
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).getImage_id());
        assertEquals("Nature", rows.get(0).getCat_name());
        assertEquals("sunset.jpg", rows.get(0).getImage_name());

        // The icon follows the page: another wallpaper is not bookmarked.
        FullActivity.mPager.setCurrentItem(1);
        // Swiping updates the like icon to match each page's own bookmark state.
        assertEquals(R.drawable.dislike, fabIcon(FullActivity.fabLike));
        FullActivity.mPager.setCurrentItem(0);
        assertEquals(R.drawable.like, fabIcon(FullActivity.fabLike));

        FullActivity.fabLike.performClick();
        assertEquals(app.getString(R.string.remove_bookmarks), latestToastText());
        assertEquals(R.drawable.dislike, fabIcon(FullActivity.fabLike));
        // A second like on the same page deletes the row, and the check count for "1" drops to 0.
        assertEquals(0, db.getCheckBookMarks("1"));
    }

    /** Ids of the host's DownloadManager count from 0 in each test. */
    static long lastDownloadId() {
        // The last request's id is the count minus one. For example, after the first enqueue the
        // count is 1 and the id is 0.
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount() - 1;
    }

    /** The download of that id ends: its file (if named) is in the download folder and the system says so. */
    static void downloadEnds(long id, String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null name finishes a download that leaves no file, like another app's download.
        if (name != null) assertTrue(new File(AppController.DirectoryPath1(app), name).createNewFile());
        // Sends the system's completion broadcast for that id, then idles so the viewer's receiver
        // runs.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean downloadReceiverLeft() {
        // True while any receiver is still registered for the completion broadcast.
        return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Test
    public void inBothViewersADownloadEndsOnceAndAShareDownloadSharesItsOwnPictureAfterASwipe() throws Exception {
        // Two rows, a.jpg and b.jpg, as lenient JSON that Gson parses into both model types.
        String json = "[{image_id:'1',cat_name:'Nature',image_name:'a.jpg',image_size:'false'},"
                + "{image_id:'2',cat_name:'Nature',image_name:'b.jpg',image_size:'false'}]";
        // Each viewer takes its own element type, so the same JSON is parsed once for each.
        Type[] lists = {new TypeToken<List<Latest_dataJson>>() {}.getType(), new TypeToken<List<Wallpaper_datalist_dataJson>>() {}.getType()};
        Class<?>[] viewers = {FullActivity.class, FullDataActivity.class};
        // checkAllKey runs both before and after the loop, around the changed myMainKey.
        AppController.checkAllKey();
        AppController.myMainKey = "http://127.0.0.1/"; // a web address, as the hidden key gives on a device
        for (int i = 0; i < 2; i++) {
            // Each viewer is built straight from an intent carrying the two-row list, without
            // going through a grid.
            Activity viewer = Robolectric.buildActivity(viewers[i].asSubclass(Activity.class), new Intent()
                    .putExtra("videoList", (Serializable) new Gson().fromJson(json, lists[i]))).setup().get();
            ViewPager pager = viewer.findViewById(R.id.pager);
            viewer.findViewById(R.id.fabDownload).performClick();
            // The download of a.jpg ends with its file present, which gives the completion toast
            // and the saved icon.
            downloadEnds(lastDownloadId(), "a.jpg");
            assertEquals("Download Complete", latestToastText());
            assertEquals(R.drawable.savecom, fabIcon(viewer.findViewById(R.id.fabDownload)));

            // Not downloaded: the share waits for its download, while the user swipes back.
            pager.setCurrentItem(1);
            // Sharing b.jpg, which is not downloaded, starts its download. The swipe back to page
            // 0 then changes the current page to a.jpg.
            viewer.findViewById(R.id.fabShare).performClick();
            pager.setCurrentItem(0);
            // An id one past the viewer's last request stands for another app's download. It
            // starts nothing.
            downloadEnds(lastDownloadId() + 1, null); // another app's download
            assertEquals(null, shadowOf(viewer).getNextStartedActivity());
            // The share that follows uses b.jpg, the picture the share was started for, not the
            // page now shown.
            downloadEnds(lastDownloadId(), "b.jpg");
            Uri stream = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(stream.getPath().endsWith("/Ringtones/b.jpg"));
            // Exactly one share is started.
            assertEquals(null, shadowOf(viewer).getNextStartedActivity());
            // No completion receiver is left registered afterwards.
            assertTrue(!downloadReceiverLeft());
            // The files are deleted so the next viewer's createNewFile assertions succeed.
            new File(AppController.DirectoryPath1(app), "a.jpg").delete();
            new File(AppController.DirectoryPath1(app), "b.jpg").delete();
        }
        AppController.checkAllKey();
    }

    @Test
    public void shareAndDownloadFromTheDownloadFolderOrByDownloading() throws Exception {
        FullActivity viewer = openViewer(1);

        // Not downloaded yet: both buttons go to download the large picture (whose bare address
        // the host's DownloadManager refuses), and nothing is shared.
        FullActivity.fabDownload.performClick();
        // With no file yet, download shows the wait message and records the download type.
        assertEquals(app.getString(R.string.please_wait), latestToastText());
        assertEquals("Download", FullActivity.DownType);
        // Clearing the toasts makes sure the next check sees the share's own message.
        ShadowToast.reset();
        FullActivity.fabShare.performClick();
        assertEquals(app.getString(R.string.please_wait), latestToastText());
        assertEquals("AllShare", FullActivity.DownType);
        // Drains every started intent. None of them may be a send, since nothing was shared.
        for (Intent started; (started = shadowOf(viewer).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_SEND.equals(started.getAction()));
        }

        // In the download folder: share sends the file through the file provider.
        inDownloads("forest_path.jpg");
        // Once the file is in the download folder, share starts a send at once.
        FullActivity.fabShare.performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's file provider, pointing at the file in the
        // Ringtones folder.
        assertEquals("content", stream.getScheme());
        assertEquals(app.getString(R.string.provider_name), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Ringtones/forest_path.jpg"));

        // With the file already present, download only shows the img_download message.
        FullActivity.fabDownload.performClick();
        assertEquals(app.getString(R.string.img_download), latestToastText());
    }
}
