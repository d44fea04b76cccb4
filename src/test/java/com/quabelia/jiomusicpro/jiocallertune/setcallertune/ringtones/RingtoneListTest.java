package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import replacement.ReplacementServer;

/** The latest ringtones tab of the main screen, paged, and its toolbar search. */
public class RingtoneListTest extends RingtoneTestBase {

    @Test
    public void latestRingtonesComePageByPageUntilNoMoreData() throws Exception {
        View tab = ringtoneTab(launchMain());
        RecyclerView list = firstPage(tab);
        assertEquals(10, itemCount(list));
        assertEquals(View.GONE, tab.findViewById(R.id.progressBar_cyclic).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.txtNodata).getVisibility());
        assertEquals("Morning Bell", name(list, 0));

        // Reaching the last row adds the "load" row while the next page (offset 10) is asked for.
        list.scrollToPosition(9);
        stepUntil(() -> itemCount(list) == 11);
        assertEquals("load row", 1, list.getAdapter().getItemViewType(10));
        waitFor(() -> itemCount(list) == 20);
        assertEquals("Wind Chimes", name(list, 10));
        assertEquals("Alarm Clock", name(list, 12));

        list.scrollToPosition(19);
        waitFor(() -> itemCount(list) == 22);
        assertEquals("Gentle Harp", name(list, 21));

        // The page past the end is empty with count "0": the toast, the load row goes, paging stops.
        waitFor(() -> "No More Data ! ".equals(latestToastText()));
        assertEquals(22, itemCount(list));
        ShadowToast.reset();
        name(list, 0);
        name(list, 21);
        long until = System.nanoTime() + 1_000_000_000L;
        waitFor(() -> System.nanoTime() > until);
        assertNull(latestToastText());
        assertEquals(22, itemCount(list));
    }

    @Test
    public void emptyTextWhenTheServerHasNoRingtonesOrIsDown() throws Exception {
        ReplacementServer empty = serveEditedData(line -> line.startsWith("ring|") ? null : line);
        try {
            View tab = ringtoneTab(launchMain());
            waitFor(() -> tab.findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, tab.findViewById(R.id.progressBar_cyclic).getVisibility());
            assertEquals(0, itemCount(list(tab)));
        } finally {
            empty.stop();
        }

        pointAppAtClosedPort();
        View tab = ringtoneTab(launchMain());
        waitFor(() -> tab.findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE);
        assertEquals(0, itemCount(list(tab)));
    }

    @Test
    public void aFailedLaterPageKeepsTheRowsAndAScrollAsksAgain() throws Exception {
        laterPageFails(ringtoneTab(launchMain()), 20);
    }

    @Test
    public void toolbarSearchFiltersByNameInAnyCaseAndByLink() throws Exception {
        TrandingActivity main = launchMain();
        View tab = ringtoneTab(main);
        RecyclerView list = firstPage(tab);

        filterOffTheUiThread(list, "BELL");
        search(main, "BELL");
        waitFor(() -> itemCount(list) == 7);
        assertEquals("Morning Bell", name(list, 0));
        assertEquals("Bicycle Bell", name(list, 1));

        // "_phone" is in the link old_phone.mp3, not in the name "Old Phone".
        search(main, "_phone");
        waitFor(() -> itemCount(list) == 1);
        assertEquals("Old Phone", name(list, 0));
        // A tap on a found row plays that row, not the row at its place in the whole list.
        media("old_phone.mp3", 19);
        row(list, 0).performClick();
        waitPlaying(tab, "Old Phone");

        search(main, "");
        waitFor(() -> itemCount(list) >= 10);
        assertEquals("Morning Bell", name(list, 0));
        assertEquals("Old Phone", name(list, 1));
    }
}
