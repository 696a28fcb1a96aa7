/*
 * Drives ViewImageActivity through its fileUrl extra. A qglimage: URL is loaded into the WebView
 * without its scheme on a black background, and any other URL leaves the WebView with no loaded
 * URL. Synthetic touches check that a tap hides the nav bar, by height 0, and the action bar, that
 * a drag changes nothing, and that a second tap brings both back. The options button and the save
 * and mail menu items are checked for the popup menu, the copy in Downloads with its toasts, and
 * the mail chooser.
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.torverex.qgl_jeju_offlinemap.AppTest;
import com.torverex.qgl_jeju_offlinemap.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class ViewImageActivityTest extends AppTest {

    // Opened as a qglimage: link in a pin's content opens it.
    private static ViewImageActivity open(String fileUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class);
        return start(ViewImageActivity.class, intent.putExtra("fileUrl", fileUrl).putExtra("fileTitle", "Ocean View Hotel"));
    }

    /**
     * Sends one gesture at y 100: down at xs[0], one move for each further x at times 1, 2 and so
     * on, and up at the last x at time 10, so touch(view, 100) is a tap while touch(view, 100,
     * 130, 100) moves 30 px out and back.
     */
    private static void touch(View view, float... xs) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, xs[0], 100, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, xs[xs.length - 1], 100, 0));
    }

    @Test
    public void showsTheImageAndATapTogglesTheBarsButADragDoesNot() {
        ViewImageActivity activity = open("qglimage:jeju/images/h1_1.jpg");
        WebView image = (WebView) activity.findViewById(R.id.webViewShow);
        View nav = activity.findViewById(R.id.linearLayout_nav);
        View action = activity.findViewById(R.id.linearLayout_action);
        assertEquals("jeju/images/h1_1.jpg", shadowOf(image).getLastLoadedUrl());
        assertEquals(activity.getResources().getColor(R.color.black_full), shadowOf(image).getBackgroundColor());

        touch(image, 100);
        assertEquals(0, nav.getLayoutParams().height);
        assertEquals(View.INVISIBLE, action.getVisibility());

        // Though it ends at the x where it began, this drag leaves the bars hidden.
        touch(image, 100, 130, 100);
        assertEquals(0, nav.getLayoutParams().height);

        touch(image, 100);
        assertEquals(48, nav.getLayoutParams().height);
        assertEquals(View.VISIBLE, action.getVisibility());
    }

    @Test
    public void anUrlThatIsNoQglimageLeavesTheScreenBlank() {
        ViewImageActivity activity = open("http://localhost:8000/images/h1_1.jpg");

        assertNull(shadowOf((WebView) activity.findViewById(R.id.webViewShow)).getLastLoadedUrl());
    }

    @Test
    public void theShareButtonOpensTheMenu() {
        ViewImageActivity activity = open("qglimage:jeju/images/h1_1.jpg");

        activity.findViewById(R.id.imageButtonOption).performClick();
        // Runs what the click queued on the main looper, so the menu window exists before the
        // windows are counted.
        shadowOf(activity.getMainLooper()).idle();

        // The menu opens in a panel window of its own.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ArrayList<View> save = new ArrayList<View>();
        windows.get(windows.size() - 1).findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT);
        // The menu panel is the last window added, so Save is looked for there; the count of 2
        // allows only one window besides it.
        assertEquals(2, windows.size());
        assertEquals(1, save.size());
    }

    @Test
    public void saveWritesThePictureToDownloadsOnce() {
        ViewImageActivity activity = open("qglimage:jeju/images/h1_1.jpg");
        // The expected file name is the last segment of the image's path.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "h1_1.jpg");

        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertTrue(saved.length() > 0);
        assertEquals("The picture is saved in Downloads", ShadowToast.getTextOfLatestToast());

        // A second save of the same picture gives a different toast, so the file already in
        // Downloads is detected.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals("The picture is already in Downloads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mailOffersTheMailAppsWithThePicture() {
        ViewImageActivity activity = open("qglimage:jeju/images/h1_1.jpg");

        // With no app registered for mailto, the SEND intent inside the chooser names no package,
        // and mailing also leaves the picture in Downloads, the file its stream extra points at.
        shadowOf(activity).clickMenuItem(R.id.action_mail);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertNull(mail.getPackage());
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("h1_1.jpg"));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "h1_1.jpg").exists());

        // Registering an app that handles SENDTO on a mailto URI makes the next mail intent target
        // that app's package.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null)), mailApp);

        shadowOf(activity).clickMenuItem(R.id.action_mail);
        // The first chooser was already taken off the queue, so this is the one from the second
        // mail click.
        mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail", mail.getPackage());
    }
}
