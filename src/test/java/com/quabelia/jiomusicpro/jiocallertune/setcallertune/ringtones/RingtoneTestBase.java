package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.cat_list.RingtoneListActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.fragment.RingtoneFragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The ringtone lists (main screen tab and category list) and their player bar. */
public abstract class RingtoneTestBase extends AppTestBase {

    /** The media players the app created, latest last. */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void resetRingtoneStatics() {
        // A device answers a call made in a wrong state with an error; the host's default would
        // instead carry it out, e.g. start a player that has no data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        RingtoneFragment.firstLaunch = true;
        RingtoneListActivity.firstLaunch = true;
        AppController.showUpdateDialog = false;
        AppController.viewPagerPos = 0;
    }

    ShadowMediaPlayer player() {
        return players.get(players.size() - 1);
    }

    /** The view of the main screen's ringtone tab. */
    static View ringtoneTab(TrandingActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RingtoneFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no ringtone tab");
    }

    static TrandingActivity launchMain() {
        return Robolectric.buildActivity(TrandingActivity.class).setup().get();
    }

    /** The category list of "Classic Bells" (cat_id 1, 13 ringtones), launched as its category row does. */
    static RingtoneListActivity launchCategoryList() {
        Intent intent = new Intent().putExtra("cat_id", "1").putExtra("cat_name", "Classic Bells");
        return Robolectric.buildActivity(RingtoneListActivity.class, intent).setup().get();
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.latestRec);
    }

    /** Waits for the first page (10 rows) of the list under root. */
    static RecyclerView firstPage(View root) {
        RecyclerView list = list(root);
        waitFor(() -> itemCount(list) >= 10);
        return list;
    }

    /** Scrolls the row into view and gives its view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(RecyclerView list, int position) {
        return text(row(list, position), R.id.ringtoneName);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper one task at a time until the condition holds, to see short states. */
    static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * A later page fails, by the network and then by an answer without a body (404): its "load" row
     * goes, the rows loaded stay, and a later drag up and down to the last row asks again.
     */
    static void laterPageFails(View root, int allRows) throws Exception {
        RecyclerView list = firstPage(root);
        String served = ApiClient.BASE_URL;
        pointAppAtClosedPort();
        for (String url : new String[] {ApiClient.BASE_URL, served + "none/", served}) {
            ApiClient.BASE_URL = url;
            list.scrollBy(0, -10000);
            list.scrollBy(0, 10000);
            stepUntil(() -> itemCount(list) == 11);
            waitFor(() -> itemCount(list) != 11);
            assertEquals(View.GONE, root.findViewById(R.id.txtNodata).getVisibility());
        }
        assertEquals(allRows, itemCount(list));
    }

    /**
     * On a device the filter's own thread runs performFiltering (the host runs all of filter() on
     * the caller's): it leaves the rows shown alone, which change on the UI thread only.
     */
    static void filterOffTheUiThread(RecyclerView list, String query) throws Exception {
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        int shown = itemCount(list);
        perform.invoke(((Filterable) list.getAdapter()).getFilter(), query);
        assertEquals(shown, itemCount(list));
    }

    /** Types the query into the toolbar's SearchView (menu_main action_search). */
    static void search(Activity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    /** The host's part of playing: media info for the address the player bar builds (the bare link). */
    static void media(String link, int seconds) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 100));
    }

    /** Waits until the player bar under root shows the ringtone as playing. */
    static void waitPlaying(View root, String name) {
        TextView title = root.findViewById(R.id.tb_title);
        waitFor(() -> title.getVisibility() == View.VISIBLE && name.equals(title.getText().toString())
                && root.findViewById(R.id.pb_loader).getVisibility() == View.GONE);
    }

    static int imageRes(View root, int id) {
        return shadowOf(((android.widget.ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
