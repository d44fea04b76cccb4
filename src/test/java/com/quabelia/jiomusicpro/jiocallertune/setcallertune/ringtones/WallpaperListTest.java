/*
 * Drives the app's wallpaper grids under Robolectric against a local server and checks their
 * paging: the latest grid on the main screen's wallpapers tab, a category's list screen, and the
 * categories grid. Each test starts from reset static flags and a saved token that differs from
 * the shared field, so the token assertions show which one each screen reads. The helpers open a
 * screen, wait for a cell count, and scroll to the last cell so that its binding asks for the next
 * page. holdRequests and answer point the app at a socket the test controls, so a request can be
 * answered late, with an error, or not at all. The screens' static fields are read directly as the
 * state under test, which is why the reset runs before every test.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.cat_list.WallpaperListActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.fullview.FullDataActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.databases.DataBaseHandler;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.fragment.WallpaperFragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.CategoryActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.fragment.Wallpaper_Cat_Fragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.model.wallpaper.wallpaperLatest.Latest_dataJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import replacement.ReplacementServer;

/** The latest wallpapers grid and a wallpaper category's grid, with the paging rules. */
public class WallpaperListTest extends AppTestBase {

    @Before
    public void resetState() {
        // The first-load flags and the pager position are static, so each is set back here;
        // otherwise a value left by an earlier test would change how the next screen makes its
        // first load.
        WallpaperFragment.loadFirstTime = true;
        Wallpaper_Cat_Fragment.loadFirstTime = true;
        WallpaperListActivity.loadFirstTime = true;
        AppController.viewPagerPos = 0;
        // The splash saves the token under "userAuthToken"; the shared field holds another one.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putString("userAuthToken", "saved-token").commit();
        // The two tokens differ on purpose: a screen that asserts "saved-token" must have read the
        // preference and not this field.
        AppController.auth_token = "other-token";
    }

    /** Opens the main screen on its wallpapers tab and waits for the grid to show n cells. */
    private static RecyclerView latestGrid(int n) {
        // setup() takes the activity through create, start and resume, so the tab layout exists
        // before tab 1 is selected.
        Activity main = Robolectric.buildActivity(TrandingActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // The grid field is static and stays null until the fragment builds its view, so the null
        // check must come before the count.
        waitFor(() -> WallpaperFragment.subCatRecyclerView != null && itemCount(WallpaperFragment.subCatRecyclerView) == n);
        return WallpaperFragment.subCatRecyclerView;
    }

    /** Scrolls to the last cell, so that its binding asks for the next page, and waits for n cells. */
    private static void scrollToEnd(RecyclerView grid, int n) {
        // Moving to index count minus one binds the last cell, which is what starts a load-more.
        // For example, with 10 cells this moves to index 9.
        grid.scrollToPosition(itemCount(grid) - 1);
        waitFor(() -> itemCount(grid) == n);
    }

    private static List<String> ids(List<? extends Latest_dataJson> list) {
        // A placeholder row maps to "load" and a wallpaper maps to its image id. For example, ten
        // wallpapers followed by a placeholder give "1" to "10" and then "load".
        return list.stream().map(w -> w.type.equals("load") ? "load" : w.getImage_id()).collect(Collectors.toList());
    }

    private static List<String> range(int from, int to) {
        List<String> ids = new ArrayList<>();
        // Both ends are included, so range(1, 10) gives the ten strings "1" to "10".
        for (int i = from; i <= to; i++) ids.add(String.valueOf(i));
        return ids;
    }

    private static ActivityController<WallpaperListActivity> categoryList(String catId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WallpaperListActivity.class);
        // The category id travels as the "cat_id" extra, and setup() runs the screen up to
        // resumed, so its first-page request is already on its way when this returns.
        return Robolectric.buildActivity(WallpaperListActivity.class, open.putExtra("cat_id", catId)).setup();
    }

    /** The pull's end (after the spinner's animation, which the host does not run) calls the layout's refresh listener. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener is read from the private field by reflection, because the host never runs
        // the spinner animation that would call it. getDeclaredField throws if the support library
        // has no field of that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Points the app at a port where its requests wait until answer() takes them. */
    private static ServerSocket holdRequests() throws Exception {
        // Port 0 lets the system pick a free port.
        ServerSocket held = new ServerSocket(0);
        // From here on, every request the app builds goes to the held port until pointAppAtServer
        // sets the address back.
        ApiClient.BASE_URL = "http://127.0.0.1:" + held.getLocalPort() + "/";
        // accept() waits at most ten seconds and then throws, so a test whose app never sends a
        // request fails rather than hangs.
        held.setSoTimeout(10_000);
        return held;
    }

    /** Takes the request the app sent to the held port and answers it only now (a null status: not at all). */
    private static void answer(ServerSocket held, String status, String json) throws Exception {
        // Idling the main looper for 200 ms lets the app send its pending request before the
        // socket is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The socket closes when the block ends. With a null status nothing has been written, so
        // the app sees a connection closed with no response.
        try (Socket request = held.accept()) {
            // A single read takes the request. Its contents are never checked.
            request.getInputStream().read(new byte[8192]);
            // Content-Length is the string length. This equals the byte count here because every
            // body used is ASCII.
            if (status != null) request.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nConnection: close\r\n"
                    + "Content-Length: " + json.length() + "\r\n\r\n" + json).getBytes());
        }
        // answer waits about one second of real time, so the app's network callback has run before
        // the test asserts.
        long until = System.nanoTime() + 1_000_000_000L;
        waitFor(() -> System.nanoTime() > until);
    }

    /** A page holding one wallpaper, "late". */
    private static final String LATE = "{\"Wallpaper_List\":[{\"error_code\":\"99\",\"count\":\"1\",\"data\":"
            + "[{\"image_id\":\"late\",\"type\":\"wallLatestList\"}]}]}";

    @Test
    public void latestGridPagesThroughAllWallpapersWithALoadRowAndStopsOnTheEmptyPage() {
        // The first page from the server holds ten wallpapers.
        RecyclerView grid = latestGrid(10);
        assertEquals("saved-token", WallpaperFragment.userAuthToken);
        assertEquals(range(1, 10), ids(WallpaperFragment.latest_mainJsonList));
        // At the top of the grid the scroll-to-top button is hidden. It shows once the grid has
        // scrolled further down (see the check after the second page).
        assertEquals(View.GONE, WallpaperFragment.floatingActionButton.getVisibility());

        // Each load-more appends a "load" row at the end, which the answer replaces.
        List<String> inserted = new ArrayList<>();
        // The observer records where each insert starts and the type of the row found there at
        // that moment, so a placeholder insert shows up as, for example, "10:load".
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // The list is read inside the callback, while the inserted row is still at its
                // position.
                inserted.add(start + ":" + WallpaperFragment.latest_mainJsonList.get(start).type);
            }
        });
        // Binding the last cell adds the placeholder at index 10. The answer replaces it with
        // wallpapers 11 to 20.
        scrollToEnd(grid, 20);
        // The offset sent was the 10 items held: the next page starts at the 11th wallpaper.
        assertEquals(range(1, 20), ids(WallpaperFragment.latest_mainJsonList));
        assertEquals(View.VISIBLE, WallpaperFragment.floatingActionButton.getVisibility());
        // The third page holds only two wallpapers, so 20 placeholder-free rows grow to 22.
        scrollToEnd(grid, 22);
        assertEquals(range(1, 22), ids(WallpaperFragment.latest_mainJsonList));

        // Past the end: count "0" gives the toast and no more requests.
        grid.scrollToPosition(21);
        // The fourth request gets count "0", which shows this toast and appends nothing.
        waitFor(() -> "No More Data ! ".equals(latestToastText()));
        assertEquals(range(1, 22), ids(WallpaperFragment.latest_mainJsonList));
        // Three load-mores were made, with placeholders at 10, 20 and 22. After the empty page no
        // further placeholder was added.
        assertEquals(List.of("10:load", "20:load", "22:load"), inserted);
        // Scrolling away and back binds the last cell again, but no fourth insert appears, so
        // after the empty page no more requests are made.
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, inserted.size());
        // The final placeholder was removed, so the grid ends on exactly the 22 wallpapers.
        assertEquals(22, itemCount(grid));
    }

    @Test
    public void scrollToTopButtonAndPullToRefresh() throws Exception {
        RecyclerView grid = latestGrid(10);
        scrollToEnd(grid, 20);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // After two pages the grid has scrolled, so its first visible row is past the top.
        assertTrue(layout.findFirstVisibleItemPosition() > 0);

        // A click on the button must both bring row 0 into view and hide the button again.
        WallpaperFragment.floatingActionButton.performClick();
        waitFor(() -> layout.findFirstVisibleItemPosition() == 0
                && WallpaperFragment.floatingActionButton.getVisibility() == View.GONE);

        // Pull to refresh: the loaded list is dropped and the first page fetched again.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        SwipeRefreshLayout swipe = WallpaperFragment.swipeRefreshLayout;
        pull(swipe);
        // onRefresh sets the spinner itself, before any answer arrives.
        assertTrue(swipe.isRefreshing());
        // The refresh ends with only the first page and the spinner stopped.
        waitFor(() -> itemCount(grid) == 10 && !swipe.isRefreshing());
        // A refresh installs a new adapter rather than reusing the old one.
        assertNotSame(before, grid.getAdapter());
        assertEquals(range(1, 10), ids(WallpaperFragment.latest_mainJsonList));
    }

    @Test
    public void emptyTextWhenTheFirstPageHasNoneOrTheServerIsDown() throws Exception {
        // Dropping every line that starts with "wall|" gives a server with no wallpapers, so the
        // first page comes back empty.
        ReplacementServer empty = serveEditedData(line -> line.startsWith("wall|") ? null : line);
        try {
            latestGrid(0);
            waitFor(() -> WallpaperFragment.txtNodata.getVisibility() == View.VISIBLE);
            // The empty answer stores its error code, "6", in this static field.
            assertEquals("6", WallpaperFragment.getErrorCode);
        } finally {
            // The edited server is stopped even if an assertion fails, so the next part finds the
            // port closed.
            empty.stop();
        }
        // The same port, now closed: the request fails.
        WallpaperFragment.getErrorCode = null;
        // With nothing listening, the request fails. The empty text still shows, and the error
        // code stays as it was cleared just before.
        latestGrid(0);
        waitFor(() -> WallpaperFragment.txtNodata.getVisibility() == View.VISIBLE);
        assertEquals(null, WallpaperFragment.getErrorCode);
    }

    @Test
    public void wallpaperCategoryShowsOnlyItsWallpapersAndACellOpensTheViewer() throws Exception {
        Activity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The categories grid shows four categories from the unedited data.
        waitFor(() -> Wallpaper_Cat_Fragment.subCatRecyclerView != null && itemCount(Wallpaper_Cat_Fragment.subCatRecyclerView) == 4);
        RecyclerView cats = Wallpaper_Cat_Fragment.subCatRecyclerView;
        assertEquals("saved-token", Wallpaper_Cat_Fragment.userAuthToken);
        // The tap goes to the cell's category layout at position 0, which is the "Nature"
        // category.
        cats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyCategory).performClick();

        // followStartedActivity turns the intent the tap started into a running activity.
        Activity list = followStartedActivity(categories);
        assertTrue(list instanceof WallpaperListActivity);
        assertEquals("Nature", ((TextView) list.findViewById(R.id.txtCatName)).getText().toString());
        RecyclerView grid = WallpaperListActivity.subCatRecyclerView;
        waitFor(() -> itemCount(grid) == 10);
        assertEquals("saved-token", WallpaperListActivity.userAuthToken);
        // The category's third page of rows brings the grid from 10 to 13.
        scrollToEnd(grid, 13);
        for (int i = 0; i < 13; i++) {
            // Every one of the 13 rows belongs to category "2", so no wallpaper from another
            // category leaked in.
            assertEquals("2", WallpaperListActivity.latest_mainJsonList.get(i).getCat_id());
        }

        // A cell opens the category's own viewer on the tapped wallpaper.
        grid.scrollToPosition(11);
        // The holder exists only once the scroll has laid out row 11, so the test waits for it
        // before tapping.
        waitFor(() -> grid.findViewHolderForAdapterPosition(11) != null);
        grid.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.lyImage).performClick();
        Activity viewer = followStartedActivity(list);
        assertTrue(viewer instanceof FullDataActivity);
        // The viewer opens on the tapped index rather than the first page.
        assertEquals(11, FullDataActivity.mPager.getCurrentItem());
        assertEquals("palm_beach.jpg", FullDataActivity.imgLists.get(FullDataActivity.mPager.getCurrentItem()).getImage_name());
        assertEquals("saved-token", FullDataActivity.auth_token);

        FullDataActivity.fabLike.performClick();
        // Row 11 of this category holds wallpaper id "12" (its ids run from 1 to 13), so the like
        // writes a bookmark for "12".
        assertEquals(1, new DataBaseHandler(viewer).getCheckBookMarks("12"));
        assertEquals(R.drawable.like, WallpaperViewerTest.fabIcon(FullDataActivity.fabLike));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.add_to_bookmarks), latestToastText());
    }

    @Test
    public void aFailedLoadMoreKeepsTheShownRowsAndALaterBindAsksAgain() throws Exception {
        // The category's grid: no answer, then one without a body, then the server again.
        ActivityController<WallpaperListActivity> nature = categoryList("2");
        RecyclerView grid = WallpaperListActivity.subCatRecyclerView;
        waitFor(() -> itemCount(grid) == 10);
        // The held port takes the load-more. scrollToEnd returns once the placeholder has made the
        // count 11.
        try (ServerSocket held = holdRequests()) {
            scrollToEnd(grid, 11);
            // With no answer, the request fails.
            answer(held, null, null);
        }
        // After the failure the placeholder is gone and the ten earlier rows are still there.
        waitFor(() -> range(1, 10).equals(ids(WallpaperListActivity.latest_mainJsonList)));
        // A failed load-more leaves the list on screen and does not switch to the empty text.
        assertEquals(View.VISIBLE, WallpaperListActivity.swipeRefreshLayout.getVisibility());
        assertEquals(View.GONE, WallpaperListActivity.txtNodata.getVisibility());
        // Coming back to the screen binds the rows again: the last one asks again.
        try (ServerSocket held = holdRequests()) {
            // pause().resume() binds the rows again. Scrolling to row 9, the last wallpaper, makes
            // the next request.
            nature.pause().resume();
            grid.scrollToPosition(9);
            // A 500 with an empty body is also a failure, and the list stays at ten.
            answer(held, "500 Server Error", "");
        }
        assertEquals(range(1, 10), ids(WallpaperListActivity.latest_mainJsonList));
        // With the real server back, the same steps now load the remaining three rows.
        pointAppAtServer();
        nature.pause().resume();
        grid.scrollToPosition(9);
        waitFor(() -> range(1, 13).equals(ids(WallpaperListActivity.latest_mainJsonList)));

        // The latest grid, no answer.
        RecyclerView latest = latestGrid(10);
        // The latest grid gets the same no-answer case through the held port.
        try (ServerSocket held = holdRequests()) {
            scrollToEnd(latest, 11);
            answer(held, null, null);
        }
        waitFor(() -> range(1, 10).equals(ids(WallpaperFragment.latest_mainJsonList)));
        // The latest grid also stays visible after its failed load-more.
        assertEquals(View.VISIBLE, WallpaperFragment.swipeRefreshLayout.getVisibility());

        // The categories grid (12 categories here), no answer.
        ReplacementServer more = serveEditedData(line -> line.startsWith("wallcat|")
                ? line + "\n" + line.replace("wallcat|", "wallcat|1") + "\n" + line.replace("wallcat|", "wallcat|2") : line);
        // Each "wallcat|" line was tripled, so the four categories become twelve, and the first
        // page shows ten of them.
        Robolectric.buildActivity(CategoryActivity.class).setup();
        waitFor(() -> Wallpaper_Cat_Fragment.subCatRecyclerView != null && itemCount(Wallpaper_Cat_Fragment.subCatRecyclerView) == 10);
        // Idling before stop() lets the first page's handling finish while the edited server is
        // still up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        more.stop();
        try (ServerSocket held = holdRequests()) {
            // The categories grid's load-more goes to the held port and adds its placeholder as
            // row 11.
            scrollToEnd(Wallpaper_Cat_Fragment.subCatRecyclerView, 11);
            answer(held, null, null);
        }
        // The size alone is not enough here: row 9 must also be a category and not a placeholder.
        waitFor(() -> Wallpaper_Cat_Fragment.latest_mainJsonList.size() == 10
                && !"load".equals(Wallpaper_Cat_Fragment.latest_mainJsonList.get(9).type));
        assertEquals(View.VISIBLE, Wallpaper_Cat_Fragment.swipeRefreshLayout.getVisibility());
    }

    @Test
    public void lateAnswersLeaveANewerCategoryListAlone() throws Exception {
        Activity nature = categoryList("2").get();
        waitFor(() -> itemCount(WallpaperListActivity.subCatRecyclerView) == 10);
        // A pull to refresh while a load-more waits for its answer.
        try (ServerSocket held = holdRequests()) {
            // The load-more waits on the held port with its placeholder shown.
            scrollToEnd(WallpaperListActivity.subCatRecyclerView, 11);
            // The address is set back before the pull, so the refresh reaches the real server
            // while the load-more is still held.
            pointAppAtServer();
            pull(WallpaperListActivity.swipeRefreshLayout);
            // The refresh finishes first, with the first page only.
            waitFor(() -> itemCount(WallpaperListActivity.subCatRecyclerView) == 10 && !WallpaperListActivity.swipeRefreshLayout.isRefreshing());
            // Only now does the earlier load-more get its one-wallpaper answer.
            answer(held, "200 OK", LATE);
        }
        // The late "late" row is not appended to the refreshed list.
        assertEquals(range(1, 10), ids(WallpaperListActivity.latest_mainJsonList));

        // Leaving a category while its first page is on the way, then opening another one.
        nature.onBackPressed();
        try (ServerSocket held = holdRequests()) {
            // This category list is closed at once, while its first-page request is still held.
            categoryList("2").get().onBackPressed();
            pointAppAtServer();
            // A new list opens on category "3" through the real server and shows its three
            // wallpapers.
            categoryList("3");
            waitFor(() -> itemCount(WallpaperListActivity.subCatRecyclerView) == 3);
            // The first list's request is answered only after the new list is shown.
            answer(held, "200 OK", LATE);
        }
        // Category 3 keeps its own ids 14 to 16. The late page reached neither its list nor its
        // grid.
        assertEquals(List.of("14", "15", "16"), ids(WallpaperListActivity.latest_mainJsonList));
    }
}
