package com.torverex.qgl_jeju_offlinemap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each helper returns null instead of throwing, so callers must check the result for null.
 */
public class FileUtil {

	/**
	 * Parses a JSON object from an asset file; returns null when the file is missing or is not a
	 * JSON object.
	 */
	public static JSONObject getJSONContentFromAssets(String path, Context context) {
		JSONObject return_value = null;
		String content = getTextFileContentFromAssets(path, context);
		if (content != null) {
			try {
				// JSONObject rejects text that is not a single object, such as a top-level array,
				// and that case also returns null.
				return_value = new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return return_value;
	}

	/**
	 * Reads a whole asset file as UTF-8 text; returns null when it cannot be read.
	 */
	public static String getTextFileContentFromAssets(String path, Context context) {
		String return_value = null;
		try {
			InputStream is = context.getAssets().open(path);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The asset's length is not known up front, so it is copied in 1 KB chunks until read
			// returns -1.
			byte[] buffer = new byte[1024];
			int read;
			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			is.close();
			// The bytes are decoded only once all are in, so a multi-byte character split across
			// two chunks stays whole.
			return_value = os.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return return_value;
	}

	/**
	 * Downloads and decodes an image; returns null when the download or the decoding fails.
	 */
	public static Bitmap returnBitMapForURL(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data that is not an image, without throwing an
			// IOException.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
