/*
 * start loops on the activity each screen starts, and show is the one place that waits for a
 * laid-out window, draws it and writes the file. TrandingActivity ends the loop and is drawn last,
 * once loaded.
 */
package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.activities.SplashActivity;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: launches the manifest's launcher activity under Robolectric against the replacement
 * server, follows each activity it starts until the main screen shows its lists loaded, prints
 * each activity's name and saves a screenshot of each under target/screens/.
 * Run with: mvn test -Dtest=Launcher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(activity);
        while (!(activity instanceof TrandingActivity)) {
            // The lambda needs an effectively final variable, so the current activity is copied
            // before the wait.
            Activity from = activity;
            waitFor(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
            activity = followStartedActivity(from);
            // The main screen is skipped here and drawn after the loop, once its lists have rows.
            if (!(activity instanceof TrandingActivity)) {
                show(activity);
            }
        }
        View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            List<RecyclerView> lists = recyclerViews(root);
            return lists.size() >= 2 && itemCount(lists.get(0)) > 0 && itemCount(lists.get(1)) > 0;
        });
        show(activity);
    }

    private static void show(Activity activity) throws Exception {
        // Bitmap.createBitmap rejects a width or height of 0, so the window must be laid out
        // first.
        waitFor(() -> activity.getWindow().getDecorView().getWidth() > 0);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // The file is named by the simple class name, so each run overwrites the same files.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + " -> " + png);
    }
}
