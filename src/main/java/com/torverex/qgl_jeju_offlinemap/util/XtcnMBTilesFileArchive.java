/*
 * Serves map tiles to osmdroid from PNG files in the app's assets. The constructor walks the asset
 * folder once and records each PNG path in a set. getInputStream turns a tile's zoom, x and y into
 * an asset path, checks it against the set and opens the file. The layout is zoom/x/y.png, with y
 * counted from the bottom.
 */
package com.torverex.qgl_jeju_offlinemap.util;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.TreeSet;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XtcnMBTilesFileArchive implements IArchiveFile {
	/*
	 * 对tile按文件进行读取
	 * 
	 */

	private static final Logger logger = LoggerFactory.getLogger(XtcnMBTilesFileArchive.class);

	public static final String TABLE_TILES = "tiles";
	public static final String COL_TILES_ZOOM_LEVEL = "zoom_level";
	public static final String COL_TILES_TILE_COLUMN = "tile_column";
	public static final String COL_TILES_TILE_ROW = "tile_row";
	public static final String COL_TILES_TILE_DATA = "tile_data";

	private final String path_in_assects;
	/**
	 * Holds full asset paths including the base folder, so they match the strings getInputStream
	 * builds.
	 */
	private Set<String> tilelist;

	private Activity current_activity;

	/**
	 * Private; instances come from getAssetsFileArchive, and the set is filled before the
	 * constructor returns.
	 */
	private XtcnMBTilesFileArchive(final String in_assets_path, Activity activity) {
		path_in_assects = in_assets_path;
		current_activity = activity;
		tilelist = new TreeSet<String>();
		loadTileList(path_in_assects);
	}

	private void loadTileList(final String in_assects_path_load) {
		try {

			String[] filelist_on = current_activity.getAssets().list(in_assects_path_load);

			for (String filename : filelist_on) {
				// Any name not ending in ".png" is treated as a folder and listed in turn.
				if (filename.endsWith(".png")) {
					tilelist.add(in_assects_path_load + "/" + filename);
				} else {
					loadTileList(in_assects_path_load + "/" + filename);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static XtcnMBTilesFileArchive getAssetsFileArchive(final String path_in_assects, Activity activity) {
		return new XtcnMBTilesFileArchive(path_in_assects, activity);
	}

	@Override
	public InputStream getInputStream(final ITileSource tileSourceInfo, final MapTile tile) {

		try {

			// The path flips y: at zoom 3 (8 rows), tile y 1 becomes row 8 - 1 - 1 = 6, giving
			// base/3/x/6.png.
			InputStream ret = null;

			// x坐标不需要变换 y反向的
			String map_tile_in_assets_path = path_in_assects + "/" + Integer.toString(tile.getZoomLevel()) + "/"
					+ Integer.toString(tile.getX()) + "/"
					+ Integer.toString((int) Math.pow(2, tile.getZoomLevel()) - tile.getY() - 1) + ".png";

			// 判断一下文件存不存在，存在的话直接去取
			if (tilelist.contains(map_tile_in_assets_path)) {

				// Only listed paths are opened, so a missing tile costs a set lookup rather than a
				// failed asset open.
				try {

					ret = current_activity.getAssets().open(map_tile_in_assets_path);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (ret != null) {
				return ret;
			}

		} catch (Throwable e) {
			// Other errors are logged with the tile, and the method returns null, as it does for a
			// tile that is not listed.
			logger.warn("Error getting tile stream: " + tile, e);
		}
		return null;
	}

	@Override
	public String toString() {
		return "XtcnMBTilesFileArchive [assets=" + path_in_assects + "]";
	}

}
