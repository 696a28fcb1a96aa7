/*
 * Drives the map screen through AppTest's queued background work. Each test first loads the guide
 * through startApp and opens MainActivity with the resulting intent. It then runs the queued map
 * copy and checks tiles, markers, the type menu, tapping markers, the bubble and more-info. The
 * helpers find the MapView as the first child of maplayout and read each marker's Pin from its
 * overlay.
 */
package com.torverex.qgl_jeju_offlinemap.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torverex.qgl_jeju_offlinemap.AppTest;
import com.torverex.qgl_jeju_offlinemap.R;
import com.torverex.qgl_jeju_offlinemap.common.GongLueFactory;
import com.torverex.qgl_jeju_offlinemap.pojo.Pin;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.shadows.ShadowEnvironment;

public class MainActivityTest extends AppTest {
    private MainActivity activity;

    /**
     * Runs before every test. Because the background work queued by start stays queued until a
     * test calls runBackground, each test first sees the screen still loading.
     */
    @Before
    public void startMap() {
        // As on a device, the map file's storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = start(MainActivity.class, startApp());
    }

    /**
     * Assumes the MapView is the first child of maplayout, which the tests only rely on after the
     * map has been shown.
     */
    private MapView map() {
        return (MapView) ((ViewGroup) activity.findViewById(R.id.maplayout)).getChildAt(0);
    }

    /**
     * Casts every overlay to Marker, so any other kind of overlay on the map would throw
     * ClassCastException here. Each marker's related object is the Pin it marks.
     */
    private List<Pin> markerPins() {
        List<Pin> pins = new ArrayList<Pin>();
        for (Overlay overlay : map().getOverlays()) {
            pins.add((Pin) ((Marker) overlay).getRelatedObject());
        }
        return pins;
    }

    /**
     * Drawing lays the map out and draws its markers. The shadow canvas records each drawn bitmap
     * by resource name, so the description contains entries such as drawable/pin_hotel.
     */
    private String drawnIcons() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        map().draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    // A single tap on the marker's icon, which stands above its position, on the map as last drawn.
    private void tap(String pinPath) {
        // Draws first so that the projection matches what is on screen before pixel positions are
        // taken from it.
        MapView map = map();
        drawnIcons();
        for (Pin pin : markerPins()) {
            if (pin.getPath().equals(pinPath)) {
                // toMapPixels gives the pin's position in whole-map pixels. Taking away the scroll
                // and adding half the view's size turns it into a view position. For example, a
                // pin exactly at the scroll point lands at half the width, and 20 pixels above
                // half the height so the tap hits the icon.
                Point point = map.getProjection().toMapPixels(new GeoPoint(pin.getP_lat(), pin.getP_lon()), null);
                float x = point.x - map.getScrollX() + map.getWidth() / 2;
                float y = point.y - map.getScrollY() + map.getHeight() / 2 - 20;
                long time = SystemClock.uptimeMillis();
                map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Waits past the double-tap window so the gesture is taken as a single tap, and
                // runs what the tap posted to the main thread.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
    }

    /**
     * Returns null when no bubble is open, because the bubble's views are only found inside the
     * map while it is shown.
     */
    private CharSequence bubbleTitle() {
        TextView title = (TextView) map().findViewById(R.id.bubble_title);
        return title == null ? null : title.getText();
    }

    /**
     * Tests the first opening of the map screen. The loading views show until the copy runs, and
     * then the copy matches the asset's length. The map opens at zoom 10 on 33.38, 126.55.
     */
    @Test
    public void copiesTheMapThenShowsItsTilesCentredOnJeju() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadProgressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadTextView).getVisibility());

        runBackground();

        File copy = new File(activity.getExternalFilesDir("location"), "map.mbtiles");
        assertEquals(activity.getAssets().open("map/map.mbtiles").readAllBytes().length, copy.length());
        assertNull(activity.findViewById(R.id.loadProgressBar));
        assertEquals(10, map().getZoomLevel());
        assertEquals(33.38, map().getMapCenter().getLatitudeE6() / 1E6, 0.001);
        assertEquals(126.55, map().getMapCenter().getLongitudeE6() / 1E6, 0.001);
        // At zoom 10 there are 1024 tiles across. Longitude 126.55 gives (126.55+180)/360*1024 ≈
        // 871.96, so column 871. Latitude 33.38 gives about 411.15 by the Mercator formula, so row
        // 411.
        MapTile jejuCity = new MapTile(10, 871, 411);
        // Tiles load on the tile provider's own threads, so this polls for up to 50 × 100 ms,
        // which is 5 s.
        for (int i = 0; i < 50 && map().getTileProvider().getMapTile(jejuCity) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(map().getTileProvider().getMapTile(jejuCity));
    }

    /**
     * A second start after a full copy shows the map at once, without any background run.
     * Appending one byte makes the copy's length differ from the asset's, and the next start shows
     * the loading bar again.
     */
    @Test
    public void onlyAnIncompleteCopyIsCopiedAgain() throws Exception {
        runBackground();

        activity = start(MainActivity.class, activity.getIntent());
        assertNotNull(map());

        new FileOutputStream(new File(activity.getExternalFilesDir("location"), "map.mbtiles"), true).write(1);
        activity = start(MainActivity.class, activity.getIntent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadProgressBar).getVisibility());
    }

    /**
     * The guide holds seven points, and each one gets a marker carrying its Pin. Hotel and
     * restaurant markers draw their own type icons.
     */
    @Test
    public void marksEveryPoiWithItsTypeIcon() {
        runBackground();

        List<String> paths = new ArrayList<String>();
        for (Pin pin : markerPins()) {
            paths.add(pin.getPath());
        }
        assertEquals(7, paths.size());
        assertTrue(paths.contains("pin://hotel#jeju_city#101"));
        assertTrue(paths.contains("pin://entertainment#jeju_city#501"));
        String icons = drawnIcons();
        assertTrue(icons.contains("drawable/pin_hotel"));
        assertTrue(icons.contains("drawable/pin_restaurant"));
    }

    /**
     * The pin is taken from the same guide object the map reads, so the id change reaches the map.
     * The finally block restores 401 so later tests see the guide unchanged.
     */
    @Test
    public void aPoiWithoutAPositiveIdGetsNoMarker() {
        Pin pin = GongLueFactory.getPinByPath("pin://shopping#jeju_city#401", GongLueFactory.getGongLue(activity));
        pin.setPin_id(0);
        try {
            runBackground();
            // Shopping is chosen so that only the changed pin is in play, and the map then carries
            // no overlay at all.
            shadowOf(activity).clickMenuItem(R.id.type_shopping);
            assertEquals(0, map().getOverlays().size());
        } finally {
            pin.setPin_id(401);
        }
    }

    /**
     * Choosing a type leaves only that type's markers. There are two for hotel and one for
     * entertainment, which is drawn with pin_other. Choosing all brings back the seven markers.
     */
    @Test
    public void theMenuShowsOneTypeOrAll() {
        runBackground();

        shadowOf(activity).clickMenuItem(R.id.type_hotel);
        assertEquals(2, markerPins().size());
        for (Pin pin : markerPins()) {
            assertTrue(pin.getPath().startsWith("pin://hotel#"));
        }

        // Entertainment has no icon of its own.
        shadowOf(activity).clickMenuItem(R.id.type_entertainment);
        assertEquals(1, markerPins().size());
        assertTrue(drawnIcons().contains("drawable/pin_other"));

        shadowOf(activity).clickMenuItem(R.id.type_all);
        assertEquals(7, markerPins().size());
    }

    /**
     * Tapping a marker opens its bubble with the pin's title and subtitle. Tapping another marker
     * moves the bubble to that pin. Tapping the marker of the open bubble again closes it.
     */
    @Test
    public void aTappedMarkerOpensItsBubbleAndASecondTapClosesIt() {
        runBackground();

        tap("pin://sight#jeju_city#302");
        assertEquals("Hallasan", bubbleTitle());
        assertEquals("Highest mountain of Korea",
                ((TextView) map().findViewById(R.id.bubble_subdescription)).getText().toString());

        tap("pin://hotel#jeju_city#101");
        assertEquals("Ocean View Hotel", bubbleTitle());

        tap("pin://hotel#jeju_city#101");
        assertNull(bubbleTitle());
    }

    /**
     * Redrawing the markers from the menu leaves no bubble open, even when the same type is
     * chosen.
     */
    @Test
    public void aRefreshClosesTheOpenBubble() {
        runBackground();
        tap("pin://sight#jeju_city#302");
        assertEquals("Hallasan", bubbleTitle());

        shadowOf(activity).clickMenuItem(R.id.type_sight);

        assertNull(bubbleTitle());
    }

    /**
     * Points the hotel's cover at the test server and taps its marker. The bubble shows a
     * 320-pixel image at once. Once the queued download runs, it shows the 400-pixel cover and
     * keeps the title.
     */
    @Test
    public void onlineTheBubbleShowsTheBlankImageThenTheCover() throws Exception {
        Pin pin = GongLueFactory.getPinByPath("pin://hotel#jeju_city#101", GongLueFactory.getGongLue(activity));
        String url = pin.getOl_cover_image();
        pin.setOl_cover_image(url.replace("http://localhost:8000/", startImageHost()));
        try {
            runBackground();
            tap("pin://hotel#jeju_city#101");
            assertEquals(320, bubbleImage().getWidth());

            runBackground();

            assertEquals("Ocean View Hotel", bubbleTitle());
            assertEquals(400, bubbleImage().getWidth());
        } finally {
            pin.setOl_cover_image(url);
        }
    }

    private Bitmap bubbleImage() {
        return ((BitmapDrawable) ((ImageView) map().findViewById(R.id.bubble_image)).getDrawable()).getBitmap();
    }

    /**
     * The more-info button starts a screen whose pinPath extra is the path of the pin whose bubble
     * is open.
     */
    @Test
    public void moreInfoOpensThePinOfTheOpenBubble() {
        runBackground();
        tap("pin://sight#jeju_city#302");

        map().findViewById(R.id.bubble_moreinfo).performClick();

        assertEquals("pin://sight#jeju_city#302",
                shadowOf(activity).getNextStartedActivity().getStringExtra("pinPath"));
    }
}
