package com.valvavia.android.util.ble;

/**
 * Byte helpers for the watch's packets. Numbers on the wire are little-endian: bytesToInt reads
 * them and IntToBinReverseArray writes them; BinToInt reads a big-endian run.
 */
public class ByteDataConvertUtil {

    /** The bytes as an unsigned little-endian number (b[0] is the lowest byte). */
    public static int bytesToInt(byte[] b) {
        int value = 0;
        for (int i = 0; i < b.length; i++) {
            value |= (b[i] & 0xFF) << (8 * i);
        }
        return value;
    }

    /** Two hex digits per byte, no separator: {0x00, 0x2A} gives "002A". */
    public static String bytesToHexString2(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b == null) {
            return sb.toString();
        }
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    /** The byte as an unsigned value, 0..255. */
    public static int Byte2Int(byte b) {
        return b & 0xFF;
    }

    /** The low 8 bits of v, most significant bit first: entry i is bit 7 - i, as 0 or 1. */
    public static byte[] Int2Bit8(int v) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((v >> (7 - i)) & 1);
        }
        return bits;
    }

    /** The len bytes from off as an unsigned big-endian number (b[off] is the highest byte). */
    public static int BinToInt(byte[] b, int off, int len) {
        int value = 0;
        for (int i = off; i < off + len; i++) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    /** v in len bytes, little-endian (the lowest byte first). */
    public static byte[] IntToBinReverseArray(int v, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (v >> (8 * i));
        }
        return b;
    }
}
