/*
 * Checks the categories screen reached through the main screen's NavTrading drawer item. It finds
 * each tab's fragment through the activity's fragment manager and reads that fragment's latestRec
 * list. It compares row counts and titles with the data the server gives, then taps rows and reads
 * the intents they start. The second test edits the served data to hold twelve ringtone categories
 * and passes the list's parent to RingtoneTestBase.laterPageFails. Static fields on the fragment
 * and on AppController keep their values across tests, so resetStatics runs before each one.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.cat_list.RingtoneListActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.cat_list.WallpaperListActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.CategoryActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.fragment.Ringtone_Cat_Fragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.fragment.Wallpaper_Cat_Fragment;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Before;
import org.junit.Test;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import replacement.ReplacementServer;

/** The categories screen, opened from the drawer. */
public class CategoryScreenTest extends AppTestBase {

    @Before
    public void resetStatics() {
        // Static fields outlive the activities of a test, so both are set back before each test;
        // otherwise a screen from an earlier test could leave a different flag or pager position
        // behind.
        Wallpaper_Cat_Fragment.loadFirstTime = true;
        AppController.viewPagerPos = 0;
    }

    /**
     * Both category fragments use the id latestRec for their list, so the fragment's class is what
     * picks the list. The first attached fragment of that class wins; with none, an AssertionError
     * names the missing class and fails the test.
     */
    private static RecyclerView list(Activity screen, Class<? extends Fragment> kind) {
        for (Fragment f : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView().findViewById(R.id.latestRec);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers wait
     * for the rows before reading a title.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.catTitle))
                .getText().toString();
    }

    @Test
    public void tabsListBothKindsOfCategoriesAndOpenTheirLists() throws Exception {
        Activity screen = openFromMainScreen(R.id.NavTrading);
        assertTrue(screen instanceof CategoryActivity);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(screen.getString(R.string.tab_ringtones), tabs.getTabAt(0).getText().toString());
        assertEquals(screen.getString(R.string.tab_wallpapers), tabs.getTabAt(1).getText().toString());

        RecyclerView rings = list(screen, Ringtone_Cat_Fragment.class);
        RecyclerView walls = list(screen, Wallpaper_Cat_Fragment.class);
        // The two tabs load on their own, so the wait holds out until each list has its four rows.
        waitFor(() -> itemCount(rings) == 4 && itemCount(walls) == 4);
        // Binding the last row asks for the page at offset 4, which comes back empty: the "load"
        // row goes again and no more rows come.
        long until = System.nanoTime() + 1_500_000_000L;
        // A fixed wait of 1_500_000_000 ns, that is 1.5 s, gives a further page time to arrive if
        // one were asked for; the counts after it show none did.
        waitFor(() -> System.nanoTime() > until);
        assertEquals(4, itemCount(rings));
        assertEquals(4, itemCount(walls));
        assertEquals("Classic Bells", title(rings, 0));
        assertEquals("Soft Melodies", title(rings, 3));
        assertEquals("Nature", title(walls, 0));
        assertEquals("Space", title(walls, 3));

        rings.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lyCategory).performClick();
        // getNextStartedActivity removes the intent it returns, so the wallpaper tap below reads
        // its own intent and not this one.
        Intent ringList = shadowOf(screen).getNextStartedActivity();
        assertEquals(RingtoneListActivity.class.getName(), ringList.getComponent().getClassName());
        assertEquals("2", ringList.getStringExtra("cat_id"));
        assertEquals("Nature Sounds", ringList.getStringExtra("cat_name"));

        walls.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.lyCategory).performClick();
        Intent wallList = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperListActivity.class.getName(), wallList.getComponent().getClassName());
        assertEquals("4", wallList.getStringExtra("cat_id"));
        assertEquals("City", wallList.getStringExtra("cat_name"));
    }

    @Test
    public void aFailedLaterPageOfRingtoneCategoriesKeepsTheRows() throws Exception {
        // Only the line starting with ringcat|4| changes: eight lines, ringcat|5|Cat 5|c.png
        // through ringcat|12|Cat 12|c.png, are joined after it, so the ringtone categories number
        // twelve; every other line passes through as it is.
        ReplacementServer twelve = serveEditedData(line -> !line.startsWith("ringcat|4|") ? line : line
                + IntStream.rangeClosed(5, 12).mapToObj(i -> "\nringcat|" + i + "|Cat " + i + "|c.png").collect(Collectors.joining()));
        try {
            Activity screen = openFromMainScreen(R.id.NavTrading);
            RingtoneTestBase.laterPageFails((View) list(screen, Ringtone_Cat_Fragment.class).getParent(), 12);
        } finally {
            // Stopping in finally keeps the edited server from outliving a failed assertion.
            twelve.stop();
        }
    }
}
