/*
 * Checks that the loose-file archive over the map asset folder and the tar archive over
 * map/map.tar both serve the Jeju City tile with the same bytes as its loose PNG asset, and give
 * null for a tile they lack.
 */
package com.torverex.qgl_jeju_offlinemap.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileArchiveTest {
    /**
     * Built but not created; only its assets are used.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    // Jeju City at zoom 10 is tile x 871, y 411, stored under its TMS row 1023 - 411 = 612.
    private void assertServesJejuCity(IArchiveFile archive) throws Exception {
        InputStream expected = activity.getAssets().open("map/10/871/612.png");
        // The tile source argument is null, so the archives must find the tile from zoom, x and y
        // alone.
        InputStream served = archive.getInputStream(null, new MapTile(10, 871, 411));
        assertArrayEquals(expected.readAllBytes(), served.readAllBytes());
        assertNull(archive.getInputStream(null, new MapTile(10, 0, 0)));
    }

    @Test
    public void servesLooseTilesFromAssets() throws Exception {
        assertServesJejuCity(XtcnMBTilesFileArchive.getAssetsFileArchive("map", activity));
    }

    @Test
    public void servesTilesFromATarInAssets() throws Exception {
        assertServesJejuCity(XtcnMBTilesTarFileArchive.getAssetsFileArchive("map/map.tar", activity));
    }
}
