package com.valvavia.android.util.image;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into the watch's picture format: RGB565, 2 bytes per pixel (little-endian),
 * row by row from the top left.
 */
public class BitmapUtil {
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bytes = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            bytes[i * 2] = (byte) rgb565;
            bytes[i * 2 + 1] = (byte) (rgb565 >> 8);
        }
        return bytes;
    }
}
