package com.torverex.qgl_jeju_offlinemap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torverex.qgl_jeju_offlinemap.activity.StartUpActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app's AsyncTasks step by step: their background work waits in a queue until a test
 * calls runBackground().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The queue is static so the static helpers can reach it. It is cleared before each test, so
     * work left by one test never runs in the next.
     */
    private static final ArrayDeque<Runnable> background = new ArrayDeque<Runnable>();
    private static HttpServer imageHost;

    @Before
    public void queueBackgroundWork() {
        background.clear();
        // Each AsyncTask's background work is added to the queue instead of running, so the test
        // decides when it runs and how much.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Runs the background work queued so far, then what it posted to the main thread. */
    protected static void runBackground() {
        runBackground(background.size());
    }

    /** Runs only the first tasks queued, then what they posted to the main thread. */
    protected static void runBackground(int tasks) {
        // The count is fixed before the loop, so work queued by these tasks waits for the next
        // call. Asking for more tasks than are queued runs only what is there.
        for (int n = Math.min(tasks, background.size()); n > 0; n--) {
            background.poll().run();
        }
        // Main-thread results such as onPostExecute are delivered only here, after their
        // background part has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stands in for the image host on a port of this machine: serves the guide's own images, and
     * returns the host's address to put in place of http://localhost:8000/.
     */
    protected static String startImageHost() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the returned address.
        imageHost = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        imageHost.createContext("/", exchange -> {
            // The request path is read under gonglue/jeju, so /images/h1_1.jpg serves
            // gonglue/jeju/images/h1_1.jpg.
            InputStream is = RuntimeEnvironment.getApplication().getAssets().open("gonglue/jeju" + exchange.getRequestURI().getPath());
            byte[] image = is.readAllBytes();
            is.close();
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        imageHost.start();
        return "http://localhost:" + imageHost.getAddress().getPort() + "/";
    }

    @After
    public void stopImageHost() {
        if (imageHost != null) {
            // stop(0) ends the server at once. Clearing the field lets the next test start with no
            // server.
            imageHost.stop(0);
            imageHost = null;
        }
    }

    /** Starts the app as its launcher does and lets it load the guide; returns the next screen's intent. */
    protected static Intent startApp() {
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        runBackground();
        return shadowOf(startUp).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }
}
