package com.valvavia.android.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Builds bitmaps for the dial screens.
 */
public class BitmapBuilder {
    /** The image file at path, or null when it cannot be read. */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The bitmap scaled to width x height. */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
