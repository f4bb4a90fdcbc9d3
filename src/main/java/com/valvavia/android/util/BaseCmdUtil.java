package com.valvavia.android.util;

public class BaseCmdUtil {
    /** Copies as many bytes as both arrays hold; a null source copies nothing. */
    public static void copy(byte[] src, byte[] dst) {
        if (src == null || dst == null) {
            return;
        }
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
    }
}
