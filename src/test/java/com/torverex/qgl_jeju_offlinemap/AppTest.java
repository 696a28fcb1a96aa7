package com.torverex.qgl_jeju_offlinemap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torverex.qgl_jeju_offlinemap.activity.StartUpActivity;

import java.util.ArrayDeque;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app's AsyncTasks step by step: their background work waits in a queue until a test
 * calls runBackground().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final ArrayDeque<Runnable> background = new ArrayDeque<Runnable>();

    @Before
    public void queueBackgroundWork() {
        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Runs the background work queued so far, then what it posted to the main thread. */
    protected static void runBackground() {
        for (int n = background.size(); n > 0; n--) {
            background.poll().run();
        }
        shadowOf(Looper.getMainLooper()).idle();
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
