/*
 * Serves map tiles to osmdroid from a single tar asset. The constructor reads the tar once and
 * maps each PNG entry name to its position among all entries. getInputStream reopens the tar,
 * skips to that position and returns the stream at the tile's data.
 */
package com.torverex.qgl_jeju_offlinemap.util;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XtcnMBTilesTarFileArchive implements IArchiveFile {
	/*
	 * 打包到tar中的tile文件读取
	 * 
	 */

	private static final Logger logger = LoggerFactory.getLogger(XtcnMBTilesTarFileArchive.class);

	private final String path_in_assects;
	/**
	 * Keys are entry names as stored in the tar, such as "3/5/6.png", with no asset prefix.
	 */
	private HashMap<String, Integer> tilelist;

	private Activity current_activity;

	public static XtcnMBTilesTarFileArchive getAssetsFileArchive(final String path_in_assects, Activity activity) {
		return new XtcnMBTilesTarFileArchive(path_in_assects, activity);
	}

	private XtcnMBTilesTarFileArchive(final String out_tar_assets_path, Activity activity) {
		path_in_assects = out_tar_assets_path;
		current_activity = activity;
		tilelist = new HashMap<String, Integer>();
		loadTileList(path_in_assects);
	}

	private void loadTileList(final String in_assects_path_load) {
		try {
			TarEntry entry;
			TarInputStream tis = new TarInputStream(new BufferedInputStream(current_activity.getAssets().open(
					in_assects_path_load)));

			// 记录每个png条目在tar中的序号
			int i = 0;
			while ((entry = tis.getNextEntry()) != null) {
				if (entry.getName().endsWith(".png")) {
					tilelist.put(entry.getName(), i);
				}
				// The counter also advances for non-PNG entries, so each stored index matches the
				// number of getNextEntry calls needed to reach that entry later.
				i++;
			}

			tis.close();
		} catch (IOException e) {
			// After an IOException, entries read so far stay in the map; later ones cannot be
			// found.
			e.printStackTrace();
		}
	}

	@Override
	public InputStream getInputStream(final ITileSource tileSourceInfo, final MapTile tile) {

		try {

			// Same y flip as the folder archive (zoom 3, y 1 becomes 6), but the key has no base
			// path because tar names are relative.
			InputStream ret = null;

			// x坐标不需要变换 y反向的
			String map_tile_in_assets_path = Integer.toString(tile.getZoomLevel()) + "/"
					+ Integer.toString(tile.getX()) + "/"
					+ Integer.toString((int) Math.pow(2, tile.getZoomLevel()) - tile.getY() - 1) + ".png";

			// 判断一下文件存不存在，存在的话直接去取
			if (tilelist.containsKey(map_tile_in_assets_path)) {

				int index = tilelist.get(map_tile_in_assets_path);

				TarInputStream tis = new TarInputStream(new BufferedInputStream(current_activity.getAssets().open(
						path_in_assects)));

				// For index 2, entries 0 and 1 are skipped and the next getNextEntry lands on
				// entry 2; each lookup rereads the tar from the start.
				for (int i = 0; i < index; i++) {
					if (tis.getNextEntry() == null) {
						break;
					}
				}

				// 定位到目标条目后直接返回该tar流
				if (tis.getNextEntry() != null) {
					// The caller receives the tar stream itself, positioned at this entry's data,
					// and is then responsible for closing it.
					ret = tis;
				}

			}

			if (ret != null) {
				return ret;
			}

		} catch (Throwable e) {
			logger.warn("Error getting db stream: " + tile, e);
		}

		return null;

	}

}
