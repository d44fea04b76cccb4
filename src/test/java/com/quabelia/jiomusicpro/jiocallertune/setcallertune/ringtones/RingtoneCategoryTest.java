/*
 * Tests a single category's ringtone list (RingtoneListActivity) with the helpers of
 * RingtoneTestBase. The list shows the category name and pages in rows ten at a time up to the
 * category's 13. A tapped row plays, and the row shows it is selected. The player bar goes on
 * after a pause, and search filters by name or link. A failed later page keeps the loaded rows.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A ringtone category's own list (RingtoneListActivity), paged, with player and search. */
public class RingtoneCategoryTest extends RingtoneTestBase {

    /**
     * The row background must be a ColorDrawable, or the cast throws.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** How the row shows (un)selected: background, equalizer instead of the play icon. */
    private static void assertSelected(View row, boolean selected) {
        // Selected means the select_color background, the equalizer shown and the play icon gone.
        // Unselected means a transparent background, the equalizer gone and the play icon shown.
        assertEquals(selected ? ContextCompat.getColor(row.getContext(), R.color.select_color) : Color.TRANSPARENT,
                background(row));
        assertEquals(selected ? View.VISIBLE : View.GONE, row.findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(selected ? View.GONE : View.VISIBLE, row.findViewById(R.id.imgPlayPause).getVisibility());
    }

    @Test
    public void listsOnlyItsCategoryPageByPage() throws Exception {
        Activity screen = launchCategoryList();
        View root = screen.getWindow().getDecorView();
        assertEquals("Classic Bells", text(root, R.id.txtCatName));
        RecyclerView list = firstPage(root);
        assertEquals(10, itemCount(list));
        assertEquals(View.GONE, root.findViewById(R.id.progressBar_cyclic).getVisibility());
        assertEquals("Morning Bell", name(list, 0));

        // Scrolling to row 9, the last one, asks for the next page. The load row, view type 1,
        // shows first as row 10. The page then brings the count to 13: 10 plus the category's
        // remaining 3. The following empty page gives the toast and removes the load row, so the
        // count stays 13.
        list.scrollToPosition(9);
        stepUntil(() -> itemCount(list) == 11);
        assertEquals("load row", 1, list.getAdapter().getItemViewType(10));
        waitFor(() -> itemCount(list) == 13);
        assertEquals("Wind Chimes", name(list, 10));
        assertEquals("Alarm Clock", name(list, 12));
        waitFor(() -> "No More Data ! ".equals(latestToastText()));
        assertEquals(13, itemCount(list));
        assertEquals("Alarm Clock", name(list, 12));
    }

    @Test
    public void tappedRowPlaysAndShowsSelected() {
        // Both files are set up before launch: the row tap plays church_tower.mp3 and next moves
        // on to bicycle_bell.mp3.
        media("church_tower.mp3", 35);
        media("bicycle_bell.mp3", 12);
        Activity screen = launchCategoryList();
        View root = screen.getWindow().getDecorView();
        RecyclerView list = firstPage(root);
        assertSelected(row(list, 0), false);

        // Row 2 is Church Tower. The selection must follow playback to row 3 on next and leave
        // rows 0 and 2 unselected.
        row(list, 2).performClick();
        assertEquals(DataSource.toDataSource("church_tower.mp3"), player().getDataSource());
        waitPlaying(root, "Church Tower");
        assertEquals(R.drawable.selector_pause, imageRes(root, R.id.iv_play));
        assertSelected(row(list, 2), true);
        assertSelected(row(list, 0), false);

        root.findViewById(R.id.iv_next).performClick();
        waitPlaying(root, "Bicycle Bell");
        assertSelected(row(list, 3), true);
        assertSelected(row(list, 2), false);
    }

    @Test
    public void aFailedLaterPageKeepsTheRowsAndAScrollAsksAgain() throws Exception {
        // 13 is the full row count of this category.
        laterPageFails(launchCategoryList().getWindow().getDecorView(), 13);
    }

    @Test
    public void playResumesAfterPauseAndANewListPlaysItsFirstRingtone() {
        // church_tower.mp3 is set up as well, so a wrong jump to it would show up as the wrong
        // title.
        media("bell.mp3", 28);
        media("church_tower.mp3", 35);
        View root = launchCategoryList().getWindow().getDecorView();
        firstPage(root);
        View play = root.findViewById(R.id.iv_play);
        play.performClick();
        waitPlaying(root, "Morning Bell");
        // Pause, then play: the same ringtone goes on, not prepared again.
        play.performClick();
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        // Another category list's first play starts its first ringtone, not what the error of an
        // unprepared player would go on to (church_tower.mp3).
        View again = launchCategoryList().getWindow().getDecorView();
        // A second launch of the list starts with its own player state.
        firstPage(again);
        again.findViewById(R.id.iv_play).performClick();
        waitPlaying(again, "Morning Bell");
    }

    @Test
    public void toolbarSearchFiltersTheCategoryList() throws Exception {
        Activity screen = launchCategoryList();
        RecyclerView list = firstPage(screen.getWindow().getDecorView());
        // Matching ignores case, so "BELL" keeps the 7 bell rows. "_phone" matches only the link
        // old_phone.mp3.
        filterOffTheUiThread(list, "BELL");
        search(screen, "BELL");
        waitFor(() -> itemCount(list) == 7);
        assertEquals("Morning Bell", name(list, 0));
        assertEquals("Bicycle Bell", name(list, 1));
        search(screen, "_phone");
        waitFor(() -> itemCount(list) == 1);
        assertEquals("Old Phone", name(list, 0));
    }
}
