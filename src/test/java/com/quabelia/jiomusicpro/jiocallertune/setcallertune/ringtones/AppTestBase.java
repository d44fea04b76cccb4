package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.apiClient.ApiClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import replacement.ReplacementServer;

/**
 * Runs the app under Robolectric against the replacement server of stubs/, started on a free
 * port for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        ApiClient.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
    }

    /**
     * The host gives each test a new external storage folder, while FileProvider keeps the roots
     * it resolved first in a static cache: forgotten here, so shares from the download folder work
     * in any test.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Starts another server on a copy of the data file whose lines went through the edit (null
     * drops a line), and points the app at it.
     */
    public static ReplacementServer serveEditedData(UnaryOperator<String> edit) throws Exception {
        Path data = Files.createTempFile("data", ".txt");
        data.toFile().deleteOnExit();
        Files.write(data, Files.readAllLines(Paths.get(ReplacementServer.DEFAULT_DATA_PATH)).stream()
                .map(edit).filter(Objects::nonNull).collect(Collectors.toList()));
        ReplacementServer edited = ReplacementServer.start(0, data.toString());
        ApiClient.BASE_URL = "http://127.0.0.1:" + edited.port() + "/";
        return edited;
    }

    /** Points the app at a port that nothing listens on, so its requests fail. */
    public static void pointAppAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            ApiClient.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Runs the main looper, advancing its clock, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Creates, starts and shows the activity that the given one started last. */
    public static Activity followStartedActivity(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The intent of the activity started last from anywhere in the app, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every RecyclerView under the view, in layout order. */
    public static List<RecyclerView> recyclerViews(View root) {
        List<RecyclerView> found = new ArrayList<>();
        if (root instanceof RecyclerView) {
            found.add((RecyclerView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(recyclerViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    public static int itemCount(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Launches the main screen, taps the view of that id (a drawer item) and follows what it starts. */
    public static Activity openFromMainScreen(int viewId) throws Exception {
        Activity main = Robolectric.buildActivity(
                com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.main.activity.TrandingActivity.class)
                .setup().get();
        main.findViewById(viewId).performClick();
        return followStartedActivity(main);
    }

    /** The text of the last toast: AppController.showToast puts it in the custom view's catItem. */
    public static String latestToastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.catItem);
        return text instanceof android.widget.TextView
                ? ((android.widget.TextView) text).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
