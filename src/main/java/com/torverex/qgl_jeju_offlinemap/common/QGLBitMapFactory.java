/*
 * Decodes images from the app's assets and caches each decoded Bitmap in a static map keyed by
 * asset name, so repeat requests return the same object. When decoding runs out of memory, the
 * whole cache is emptied and the decode is tried once more.
 */
package com.torverex.qgl_jeju_offlinemap.common;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class QGLBitMapFactory {
    private static HashMap<String, Bitmap> bitMaps = new HashMap<String, Bitmap>();

    public static Bitmap getBitmap(String name, CommonActivity fromActivity) {
        Bitmap bmp = null;
        if (name != null && name.length() > 0 && fromActivity != null) {
            // A cache hit skips the asset read entirely.
            if (bitMaps.containsKey(name)) {
                bmp = bitMaps.get(name);
            } else {
                AssetManager assetMgr = fromActivity.getAssets();
                try {
                    try {
                        InputStream inputStream = assetMgr.open(name);
                        try {
                            bmp = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        // Only successful decodes are cached, so a failed name is read again next
                        // time.
                        if (bmp != null) {
                            bitMaps.put(name, bmp);
                        }
                    } catch (OutOfMemoryError e) {
                        //clear all bitmaps, and try to open again.
                        bitMaps.clear();
                        try {
                            InputStream inputStream = assetMgr.open(name);
                            try {
                                bmp = BitmapFactory.decodeStream(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            if (bmp != null) {
                                bitMaps.put(name, bmp);
                            }
                        }
                        catch (OutOfMemoryError outOfMemoryError) {
                            // A second out-of-memory failure gives up and returns null, leaving
                            // the cache empty.
                            outOfMemoryError.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    // A missing or unreadable asset also yields null.
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }
}
