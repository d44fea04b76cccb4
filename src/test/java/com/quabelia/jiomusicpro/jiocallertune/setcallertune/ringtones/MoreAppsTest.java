/*
 * Robolectric tests of the more-apps screen: its two tabs, a popular list beside a list of
 * sections that each hold their own nested grid, and row taps that start view intents for the app
 * links in the served data. What Back does depends on the shared static AppController.moreappTag,
 * which the tests set or read around opening the screen. Opened from the drawer, Back only closes
 * the screen. After Back on the main screen, it shows an exit dialog whose buttons rate, go home
 * or quit. The helpers below find a fragment's list, fetch a bound row and turn a click into the
 * intent it started.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.MoreActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.adapter.TopFreeMoreAdapter;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.fragment.MoreAppsTradingFragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.fragment.TopFreeMoreAppsFragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.HomeItemModel;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.moreapp.model.Moreapp_Trading_mainJson;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The more-apps screen, from the drawer and from Back on the main screen. */
public class MoreAppsTest extends AppTestBase {

    /**
     * Takes the first attached support fragment of the given class and looks the id up in its
     * view. If none is attached, it fails with an AssertionError naming that class. The screen
     * must be an AppCompatActivity for the cast to hold.
     */
    private static RecyclerView list(Activity screen, Class<? extends Fragment> kind, int id) {
        for (Fragment f : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /**
     * Gives null while the position has no bound holder, for example before the data arrived or
     * when it is off screen, so waitFor can poll on it.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * The view found under the id must be a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next intent the activity's shadow recorded after the click, or null when the
     * click started nothing.
     */
    private static Intent tap(Activity screen, View view) {
        view.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void tabsFromBothEndpointsOpenPromotedAppsAndBackCloses() throws Exception {
        // Starting from "mainBack" shows that opening the screen from the drawer sets the tag to
        // "settingBack". The last steps then check that Back under that tag only closes the
        // screen.
        AppController.moreappTag = "mainBack";
        Activity screen = openFromMainScreen(R.id.lyAbout);
        assertTrue(screen instanceof MoreActivity);
        assertEquals("settingBack", AppController.moreappTag);
        TabLayout tabs = screen.findViewById(R.id.tl_app_list);
        assertEquals(screen.getString(R.string.moreapp_apps), tabs.getTabAt(0).getText().toString());
        assertEquals(screen.getString(R.string.moreapp_popular), tabs.getTabAt(1).getText().toString());

        // Both fragments are already attached after launch. Rows exist only once each list's data
        // has come back and been laid out, hence the wait on the last expected positions.
        RecyclerView sections = list(screen, MoreAppsTradingFragment.class, R.id.rv_moreapps);
        RecyclerView popular = list(screen, TopFreeMoreAppsFragment.class, R.id.rv_top_app_list);
        waitFor(() -> row(sections, 1) != null && row(popular, 3) != null);
        assertEquals(4, itemCount(popular));
        assertEquals("Pocket Notes", text(row(popular, 0), R.id.tv_app_name));
        assertEquals("Photo Frames", text(row(popular, 3), R.id.tv_app_name));

        assertEquals("New App for you", text(row(sections, 0), R.id.header));
        assertEquals("Trading Apps", text(row(sections, 1), R.id.header));
        // Every section row holds its own nested list under the same id, so the nested rows are
        // waited on separately once the outer rows exist.
        RecyclerView newForYou = row(sections, 0).findViewById(R.id.main_item_app_recycler_view);
        RecyclerView trading = row(sections, 1).findViewById(R.id.main_item_app_recycler_view);
        waitFor(() -> row(newForYou, 2) != null && row(trading, 3) != null);
        assertEquals(3, itemCount(newForYou));
        assertEquals(4, itemCount(trading));
        assertEquals("Step Counter", text(row(newForYou, 1), R.id.tv_app_name));
        assertEquals("Unit Converter", text(row(trading, 3), R.id.tv_app_name));

        // Each tap must start ACTION_VIEW with the link of the app at that row: popular row 1,
        // first-section row 0 and second-section row 2.
        Intent open = tap(screen, row(popular, 1).findViewById(R.id.lymoreapps));
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/apps/daily-planner", open.getDataString());
        open = tap(screen, row(newForYou, 0).findViewById(R.id.lymoreapps));
        assertEquals("https://example.com/apps/word-garden", open.getDataString());
        open = tap(screen, row(trading, 2).findViewById(R.id.lymoreapps));
        assertEquals("https://example.com/apps/flash-light", open.getDataString());

        // Opened from the drawer, Back just closes the screen.
        Dialog before = ShadowDialog.getLatestDialog();
        // No new dialog is shown if the latest dialog is the same object before and after Back.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void recycledCellsUnopenableLinksAndAnAnswerWithoutAppsDoNotBreakTheScreen() {
        // Built directly, without going through the drawer, because only the lists and taps matter
        // here.
        Activity screen = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView sections = list(screen, MoreAppsTradingFragment.class, R.id.rv_moreapps);
        RecyclerView popular = list(screen, TopFreeMoreAppsFragment.class, R.id.rv_top_app_list);
        waitFor(() -> row(sections, 1) != null && row(popular, 0) != null);
        RecyclerView newForYou = row(sections, 0).findViewById(R.id.main_item_app_recycler_view);
        RecyclerView trading = row(sections, 1).findViewById(R.id.main_item_app_recycler_view);
        waitFor(() -> row(newForYou, 1) != null && row(trading, 1) != null);

        // The cell of a "USER'S CHOICE" app (position 1), bound again to a rated one: star, no badge.
        for (RecyclerView grid : new RecyclerView[] {newForYou, trading}) {
            // Calling bindViewHolder by hand binds the holder of the "USER'S CHOICE" row to row
            // 0's data. The binding itself must then undo what it set before; a hidden star or a
            // leftover left drawable fails the test.
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(1);
            grid.getAdapter().bindViewHolder(cell, 0);
            assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.iv_app_rating).getVisibility());
            assertNull(((TextView) cell.itemView.findViewById(R.id.tv_app_ratings)).getCompoundDrawables()[0]);
        }

        // A link that no installed app opens: the tap opens nothing, and the app goes on.
        shadowOf(screen.getApplication()).checkActivities(true);
        // With activity checking on, a start whose intent no activity resolves throws in
        // Robolectric. A null result shows each tap handled that case and started nothing.
        for (RecyclerView grid : new RecyclerView[] {popular, newForYou, trading}) {
            assertNull(tap(screen, row(grid, 0).findViewById(R.id.lymoreapps)));
        }

        // An answer whose Trading_Apps list is missing or empty: no sections, and no crash.
        ArrayList<HomeItemModel> headers = new ArrayList<>(Arrays.asList(
                new HomeItemModel("New App for you", "", "newone"), new HomeItemModel("Trading Apps", "", "trading")));
        List<Moreapp_Trading_mainJson.Moreapp_Trading_innerJson> empty = new ArrayList<>();
        // Runs the same check with a null list and with an empty one. Even with both headers
        // given, the adapter must produce zero rows.
        for (List<Moreapp_Trading_mainJson.Moreapp_Trading_innerJson> none : Arrays.asList(null, empty)) {
            sections.setAdapter(new TopFreeMoreAdapter(none, headers));
            // Lets the main looper run the layout pass for the new adapter before the children are
            // counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, sections.getChildCount());
        }
    }

    @Test
    public void backOnMainScreenLeadsToExitDialog() throws Exception {
        // Back on the main screen finishes it, sets the tag to "mainBack" and starts the more-apps
        // screen, which followStartedActivity then launches.
        Activity main = Robolectric.buildActivity(TrandingActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals("mainBack", AppController.moreappTag);
        Activity screen = followStartedActivity(main);
        assertTrue(screen instanceof MoreActivity);
        // The expected store link is built from the package name, so the check holds under any
        // application id.
        String rateLink = "https://play.google.com/store/apps/details?id=" + screen.getPackageName();

        // "No" and the rate image each open the store page, close the dialog and keep the screen.
        // That is why each round presses Back again to get a fresh dialog.
        for (int rate : new int[]{R.id.txtNo, R.id.imgRateus}) {
            screen.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            Intent store = tap(screen, exit.findViewById(rate));
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(rateLink, store.getDataString());
            assertFalse(exit.isShowing());
            assertFalse(screen.isFinishing());
        }

        screen.onBackPressed();
        // "Home" must start the main screen and finish this one.
        Intent home = tap(screen, ShadowDialog.getLatestDialog().findViewById(R.id.txtHome));
        assertEquals(TrandingActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A second instance checks the remaining button: "Yes" on the exit dialog finishes the
        // screen.
        Activity again = Robolectric.buildActivity(MoreActivity.class).setup().get();
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(again.isFinishing());
    }
}
