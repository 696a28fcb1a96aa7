/*
 * Tests the pin screen. Each test loads the guide with startApp and opens PinActivity for a pin
 * path. It runs only the first queued background task, which loads the page, and leaves the
 * pager's timer queued. The tests cover the detail rows and their actions, the image pager with
 * its timer and downloads, the offline case, and the content WebView's link and error handling.
 * Images are told apart by bitmap width: 400 for the guide's own picture and 320 for the one a
 * page shows before its download.
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torverex.qgl_jeju_offlinemap.AppTest;
import com.torverex.qgl_jeju_offlinemap.R;
import com.torverex.qgl_jeju_offlinemap.common.GongLueFactory;
import com.torverex.qgl_jeju_offlinemap.pojo.Pin;
import com.torverex.qgl_jeju_offlinemap.pojo.PinImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

public class PinActivityTest extends AppTest {
    /**
     * Has six detail rows, two images and a content page, and the tests use it the most.
     */
    private static final String HOTEL = "pin://hotel#jeju_city#101";

    // Opens a pin as the map's more-info button does, once the guide has loaded.
    private ActivityController<PinActivity> openScreen(String pinPath) {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinActivity.class);
        ActivityController<PinActivity> screen = Robolectric.buildActivity(PinActivity.class, intent.putExtra("pinPath", pinPath)).setup();
        // Only the page loader: the pager's 4 s timer stays queued.
        runBackground(1);
        return screen;
    }

    private PinActivity open(String pinPath) {
        return openScreen(pinPath).get();
    }

    /**
     * Row indexes depend on which details the pin has. For HOTEL, 0 is the phone, 1 the address, 4
     * the traffic and 5 the website. For pin 102, traffic is row 3.
     */
    private static View row(PinActivity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.linearLayoutPoiInfo)).getChildAt(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads the width of the bitmap now shown in the page's imageViewPicture: 320 before a
     * download, 400 for the guide's own picture.
     */
    private static int imageWidth(View page) {
        return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.imageViewPicture)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Takes the next intent the screen started, so each call uses one up, and returns null when
     * none is left.
     */
    private static Intent next(PinActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPoiShowsItsRowsPagerAndContent() {
        PinActivity activity = open(HOTEL);

        assertEquals("Ocean View Hotel", text(activity.getWindow().getDecorView(), R.id.TitleText));
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.linearLayoutPoiInfo);
        assertEquals(6, rows.getChildCount());
        assertEquals("+82641234567", text(row(activity, 0), R.id.textViewContent));
        ImageView phoneIcon = (ImageView) row(activity, 0).findViewById(R.id.imageIconImage);
        // Checks which resource the drawable came from, not just that an icon is present.
        assertEquals(R.drawable.icon_phone, shadowOf(phoneIcon.getDrawable()).getCreatedFromResId());
        assertEquals("Tapdong-ro 1 (Jeju City)", text(row(activity, 1), R.id.textViewContent));
        assertEquals("www.oceanview.example", text(row(activity, 5), R.id.textViewContent));
        // Row 2 has no action, so its arrow is hidden.
        assertEquals(View.INVISIBLE, row(activity, 2).findViewById(R.id.imageViewArrow).getVisibility());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpagerPOI);
        assertEquals(2, pager.getAdapter().getCount());
        View firstPage = pager.getChildAt(0);
        // The page shows its 320-pixel image because no download has run yet.
        assertEquals(320, imageWidth(firstPage));
        assertEquals("Lobby", text(firstPage, R.id.textViewDesc));
        // This image has no caption shown, so its desc view is hidden rather than left empty.
        assertEquals(View.INVISIBLE, pager.getChildAt(1).findViewById(R.id.textViewDesc).getVisibility());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.linearLayoutPageIndicator)).getChildCount());
        WebView content = (WebView) activity.findViewById(R.id.webViewShow);
        // With the assets folder as the base URL, relative links in the content resolve to files
        // under gonglue in the app's assets.
        assertEquals("file:///android_asset/gonglue/", shadowOf(content).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Rooms face the harbour."));
        // Once the page has loaded, the bar is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * Points the hotel's image URLs at the test server before the screen opens, then lets the
     * timer and the downloads run. The first page then shows the 400-pixel picture, and the pager
     * has turned to page 1. Moving the pager by hand stops the turning.
     */
    @Test
    public void thePagerDownloadsItsImagesAndTurnsUntilTheUserMovesIt() throws Exception {
        // The guide must be loaded before its pin can be fetched by the id jeju and edited.
        startApp();
        Pin pin = GongLueFactory.getPinByPath(HOTEL, GongLueFactory.getGongLue("jeju"));
        String host = startImageHost();
        for (PinImage image : pin.getP_images()) {
            image.setOnline_url(image.getOnline_url().replace("http://localhost:8000/", host));
        }
        try {
            PinActivity activity = open(HOTEL);
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpagerPOI);

            // The 4 s timer, then the downloads queued behind it.
            runBackground();

            assertEquals(400, imageWidth(pager.getChildAt(0)));
            assertEquals(1, pager.getCurrentItem());
            ImageView firstDot = (ImageView) ((ViewGroup) activity.findViewById(R.id.linearLayoutPageIndicator)).getChildAt(0);
            // While the pager is on page 1, the first dot shows circle_black_overlay.
            assertEquals(R.drawable.circle_black_overlay, shadowOf(firstDot.getDrawable()).getCreatedFromResId());

            // The user's move stops the timer, so the pager stays where the user left it.
            pager.setCurrentItem(0);
            // Two rounds give any pending timer run two chances to move the pager, and it stays on
            // page 0 through both.
            runBackground();
            runBackground();
            assertEquals(0, pager.getCurrentItem());
        } finally {
            for (PinImage image : pin.getP_images()) {
                image.setOnline_url(image.getOnline_url().replace(host, "http://localhost:8000/"));
            }
        }
    }

    /**
     * Destroys the screen with the timer still queued, then runs the timer. The pager stays on
     * page 0.
     */
    @Test
    public void closingTheScreenStopsThePager() {
        ActivityController<PinActivity> screen = openScreen(HOTEL);
        ViewPager pager = (ViewPager) screen.get().findViewById(R.id.viewpagerPOI);

        screen.destroy();
        runBackground();

        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void offlineThePagerCollapses() {
        // Clears the active network, which is the case CommonActivity.isConnect reports as not
        // connected.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        PinActivity activity = open(HOTEL);

        // The pager's container is given a height of 0 and the pager gets no pages.
        assertEquals(0, activity.findViewById(R.id.linearLayoutViewpagerPOI).getLayoutParams().height);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpagerPOI)).getChildCount());
    }

    /**
     * A guide entry that is not a point still gets its title and its content page.
     */
    @Test
    public void aNoteShowsItsTitleAndContent() {
        PinActivity activity = open("pin://guide#jeju_city#601");

        assertEquals("Getting around Jeju", text(activity.getWindow().getDecorView(), R.id.TitleText));
        WebView content = (WebView) activity.findViewById(R.id.webViewShow);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Buses leave from the airport"));
    }

    /**
     * With no pin for id 999, the layout holding TitleText is never shown.
     */
    @Test
    public void aPathThatNamesNoPinLeavesTheScreenEmpty() {
        PinActivity activity = open("pin://hotel#jeju_city#999");

        assertNull(activity.findViewById(R.id.TitleText));
    }

    /**
     * The phone row first asks for confirmation with the number in the message. Only the positive
     * button starts ACTION_DIAL with a tel: URI. Idling the main looper lets the click's posted
     * work run.
     */
    @Test
    public void thePhoneRowDialsAfterConfirming() {
        PinActivity activity = open(HOTEL);

        row(activity, 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Call: +82641234567", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();

        Intent dial = next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+82641234567", dial.getDataString());
    }

    /**
     * The address row opens a geo: URI at zoom 18 labelled with the title and address. In that
     * label, the address's ASCII brackets become full-width brackets, so (Jeju City) becomes （Jeju
     * City）.
     */
    @Test
    public void theAddressRowOpensAMapAppOrElseTheWebMap() {
        PinActivity activity = open(HOTEL);

        row(activity, 1).performClick();
        Intent geo = next(activity);
        assertTrue(Uri.decode(geo.getDataString()).startsWith("geo:33.47,126.4?z=18&q="));
        assertTrue(Uri.decode(geo.getDataString()).endsWith("(Ocean View Hotel,Tapdong-ro 1 （Jeju City）)"));

        // No app takes geo: links; a browser takes the web map.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, filter);
        // From here, starting an intent that no activity resolves fails. That makes the screen
        // fall back to the https web map, where the comma in 33.47,126.4 is encoded as %2C.
        shadowOf(activity.getApplication()).checkActivities(true);

        row(activity, 1).performClick();
        assertTrue(next(activity).getDataString().startsWith("https://maps.google.com/?z=18&q=33.47%2C126.4(Ocean"));
    }

    @Test
    public void longTrafficOpensTheTextPageAndTheWebsiteRowTheBrowser() {
        PinActivity activity = open(HOTEL);

        row(activity, 4).performClick();
        Intent traffic = next(activity);
        assertEquals(TextContentActivity.class.getName(), traffic.getComponent().getClassName());
        assertEquals("Getting there", traffic.getStringExtra("title"));
        assertEquals("From the airport take bus 100 to Tapdong and walk five minutes", traffic.getStringExtra("content"));

        row(activity, 5).performClick();
        assertEquals("http://www.oceanview.example", next(activity).getDataString());
    }

    /**
     * Pin 102's short traffic text gets a hidden arrow, and clicking it starts nothing.
     */
    @Test
    public void shortTrafficHasNoArrowAndNoAction() {
        PinActivity activity = open("pin://hotel#jeju_city#102");
        View traffic = row(activity, 3);
        assertEquals("Bus 202", text(traffic, R.id.textViewContent));

        traffic.performClick();

        assertEquals(View.INVISIBLE, traffic.findViewById(R.id.imageViewArrow).getVisibility());
        assertNull(next(activity));
    }

    /**
     * Exercises the content WebView's client. A qglimage: link opens ViewImageActivity with the
     * link as fileUrl and the pin's title as caption. An http link opens ACTION_VIEW. Each call
     * returns true, so the WebView itself never loads the link.
     */
    @Test
    public void contentLinksOpenTheImageViewerOrOutsideAndErrorsAreReported() {
        PinActivity activity = open(HOTEL);
        WebView content = (WebView) activity.findViewById(R.id.webViewShow);

        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "qglimage:jeju/images/h1_1.jpg"));
        Intent image = next(activity);
        assertEquals(ViewImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("qglimage:jeju/images/h1_1.jpg", image.getStringExtra("fileUrl"));
        assertEquals("Ocean View Hotel", image.getCharSequenceExtra("fileTitle").toString());

        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "http://www.oceanview.example/"));
        assertEquals(Intent.ACTION_VIEW, next(activity).getAction());

        // A link that no app takes leaves the screen as it was.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Under checkActivities, a link that no activity takes is still reported as handled, and
        // nothing is started.
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "file:///android_asset/gonglue/jeju/more.html"));
        assertNull(next(activity));

        shadowOf(content).getWebViewClient().onReceivedError(content, -2, "offline", "http://www.oceanview.example/");
        // Reads the newest MobclickAgent entry, because earlier steps may have logged under the
        // same tag.
        assertEquals("network_error", ShadowLog.getLogsForTag("MobclickAgent").get(ShadowLog.getLogsForTag("MobclickAgent").size() - 1).msg);
    }

    /**
     * Clicking a pager page passes qglimage: followed by the image's online_url. The caption is
     * the pin title and the image's desc joined with no separator.
     */
    @Test
    public void aPagerImageOpensTheViewerWithItsOnlineUrlAndDescription() {
        PinActivity activity = open(HOTEL);

        ((ViewPager) activity.findViewById(R.id.viewpagerPOI)).getChildAt(0).performClick();

        Intent image = next(activity);
        assertEquals("qglimage:http://localhost:8000/images/h1_1.jpg", image.getStringExtra("fileUrl"));
        assertEquals("Ocean View HotelLobby", image.getStringExtra("fileTitle"));
    }

    @Test
    public void theImageAdapterListsThePinsImagesFromTheGuide() {
        PinActivity activity = open(HOTEL);
        Pin pin = GongLueFactory.getPinByPath(HOTEL, GongLueFactory.getGongLue(activity));

        // ImageAdapter is an inner class, so it is built through an activity instance.
        PinActivity.ImageAdapter adapter = activity.new ImageAdapter(pin, activity);

        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, null);
        // The adapter's page shows the guide's own 400-pixel picture as soon as it is built, with
        // no download.
        assertEquals(400, imageWidth(first));
        assertEquals("Lobby", text(first, R.id.textViewDesc));
        // Passing the first page back as the reused view shows that the adapter sets the caption's
        // visibility for each position, rather than keeping the earlier state.
        assertEquals(View.INVISIBLE, adapter.getView(1, first, null).findViewById(R.id.textViewDesc).getVisibility());
    }
}
