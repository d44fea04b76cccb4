package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The player bar of the latest ringtones tab. */
public class RingtonePlayerTest extends RingtoneTestBase {

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap on the seek bar at the given second, as a user's finger does it. */
    private static void tapSeekBar(SeekBar bar, int second) {
        float x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * second / bar.getMax();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void rowTapPlaysAndThePlayerBarControlsIt() {
        media("old_phone.mp3", 19);
        media("church_tower.mp3", 35);
        View tab = ringtoneTab(launchMain());
        RecyclerView list = firstPage(tab);
        SeekBar bar = tab.findViewById(R.id.seekbar);

        row(list, 1).performClick();
        assertEquals(DataSource.toDataSource("old_phone.mp3"), player().getDataSource());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.pb_loader).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tb_title).getVisibility());
        waitPlaying(tab, "Old Phone");
        assertEquals(R.drawable.selector_pause, imageRes(tab, R.id.iv_play));
        assertEquals(19, bar.getMax());
        View playing = row(list, 1);
        assertEquals(View.VISIBLE, playing.findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.GONE, playing.findViewById(R.id.imgPlayPause).getVisibility());

        int before = bar.getProgress();
        idle(3000);
        assertTrue(bar.getProgress() >= before + 2);

        // Play/pause: the icon turns to play and the position holds; a second tap goes on.
        tab.findViewById(R.id.iv_play).performClick();
        assertEquals(R.drawable.selector_play, imageRes(tab, R.id.iv_play));
        idle(1100);
        int paused = bar.getProgress();
        idle(3000);
        assertEquals(paused, bar.getProgress());
        tab.findViewById(R.id.iv_play).performClick();
        assertEquals(R.drawable.selector_pause, imageRes(tab, R.id.iv_play));
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        tab.findViewById(R.id.iv_next).performClick();
        assertEquals(DataSource.toDataSource("church_tower.mp3"), player().getDataSource());
        waitPlaying(tab, "Church Tower");
        assertEquals(35, bar.getMax());
        tab.findViewById(R.id.iv_previous).performClick();
        waitPlaying(tab, "Old Phone");

        // Seeking: a tap at second 12 moves playback there; at the end the next ringtone plays.
        tapSeekBar(bar, 12);
        idle(1100);
        assertEquals(12, bar.getProgress(), 1);
        idle(8000);
        waitPlaying(tab, "Church Tower");
        assertEquals(DataSource.toDataSource("church_tower.mp3"), player().getDataSource());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imgPlayPause).getVisibility());
    }

    @Test
    public void playResumesAfterPauseStaysPausedOnReturnAndANewScreenPlaysItsFirst() {
        media("bell.mp3", 28);
        media("church_tower.mp3", 35);
        ActivityController<TrandingActivity> screen = Robolectric.buildActivity(TrandingActivity.class).setup();
        View tab = ringtoneTab(screen.get());
        firstPage(tab);
        View play = tab.findViewById(R.id.iv_play);
        play.performClick();
        waitPlaying(tab, "Morning Bell");
        // Pause, then play: the same ringtone goes on, not prepared again.
        play.performClick();
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        // Paused by the user, it stays paused when the screen comes back.
        play.performClick();
        screen.pause().resume();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());

        // A new screen's first play starts its first ringtone, not what the error of an unprepared
        // player would go on to (church_tower.mp3).
        View again = ringtoneTab(launchMain());
        firstPage(again);
        again.findViewById(R.id.iv_play).performClick();
        waitPlaying(again, "Morning Bell");
    }

    @Test
    public void nextAndPreviousWrapAroundTheEndsOfTheList() {
        media("bell.mp3", 28);
        media("hand_bell.mp3", 25);
        View tab = ringtoneTab(launchMain());
        assertEquals(10, itemCount(firstPage(tab)));

        // Before any row was tapped, play starts the first ringtone.
        tab.findViewById(R.id.iv_play).performClick();
        waitPlaying(tab, "Morning Bell");
        tab.findViewById(R.id.iv_previous).performClick();
        waitPlaying(tab, "Hand Bell");
        tab.findViewById(R.id.iv_next).performClick();
        waitPlaying(tab, "Morning Bell");
        tab.findViewById(R.id.iv_previous).performClick();
        waitPlaying(tab, "Hand Bell");
        // The last one played to its end wraps to the first as well.
        idle(26000);
        waitPlaying(tab, "Morning Bell");
        assertEquals(DataSource.toDataSource("bell.mp3"), player().getDataSource());
    }

    @Test
    public void durationsReadAsMinutesAndSeconds() {
        assertEquals("02:05", AppController.convertDurations(125000));
        assertEquals("1:05:03", AppController.convertDurations(3903000));
    }
}
