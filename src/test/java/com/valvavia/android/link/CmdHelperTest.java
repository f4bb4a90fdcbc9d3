/*
 * Checks the byte frames CmdHelper builds by comparing them with literal arrays, and reads fields
 * back with ByteDataConvertUtil.bytesToInt to confirm the little-endian order the handlers rely
 * on. A message text longer than one frame is split into frames of at most 20 bytes, and joining
 * them must give the header followed by the UTF-8 text.
 */
package com.valvavia.android.link;

import com.valvavia.android.util.ble.ByteDataConvertUtil;
import com.valvavia.android.util.ble.CmdHelper;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The frames CmdHelper builds for the link: [code, length LE, op, data...], at most 20 bytes each. */
public class CmdHelperTest {
    /**
     * Narrows each int to a byte, so 0xC1 is stored as -63 and compares equal to the frame's byte.
     */
    private static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            out[i] = (byte) v[i];
        }
        return out;
    }

    @Test
    public void pairingCallStateAndUpdateCommands() {
        assertArrayEquals(b(0x43, 0, 0, 0), CmdHelper.getPairingInfo());
        assertArrayEquals(b(0x0C, 4, 0, 1, 1, 2, 3, 4), CmdHelper.setPairingcode(1, 2, 3, 4));
        assertArrayEquals(b(0x0D, 0, 0, 1), CmdHelper.answerRingingCallToDevice());
        assertArrayEquals(b(0x0D, 0, 0, 2), CmdHelper.endRingingCallToDevice());
        assertArrayEquals(b(0x0B, 0, 0, 0), CmdHelper.enterUpdate());
    }

    @Test
    public void userInfoCarriesWeightLittleEndianAsTheHandlersReadIt() {
        byte[] cmd = CmdHelper.getUserInfo(1, 30, 175, 705, 72);
        // Data length 6 sits in bytes 1 and 2, and 705 = 0x02C1 is written low byte first as 0xC1,
        // 0x02.
        assertArrayEquals(b(0x03, 6, 0, 0, 1, 30, 175, 0xC1, 0x02, 72), cmd);
        assertEquals(705, ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(cmd, 7, 9)));
        assertEquals(6, ByteDataConvertUtil.bytesToInt(Arrays.copyOfRange(cmd, 1, 3)));
    }

    @Test
    public void messagePushFrames() {
        assertArrayEquals(b(0x0A, 1, 0, 0, 1), CmdHelper.setMessageType(1));
        assertArrayEquals(b(0x0A, 0, 0, 3), CmdHelper.END_MESSAGE);
        List<byte[]> one = CmdHelper.setMessageText(1, "Ann");
        assertEquals(1, one.size());
        assertArrayEquals(b(0x0A, 3, 0, 1, 'A', 'n', 'n'), one.get(0));
        String body = "Meet at the station at 5, Gleis 3 — ünd bring tea";
        byte[] utf8 = body.getBytes(StandardCharsets.UTF_8);
        List<byte[]> frames = CmdHelper.setMessageText(2, body);
        // The frame count is the ceiling of (text bytes + 4 header bytes) / 20, written as integer
        // division after adding 19.
        assertEquals((utf8.length + 4 + 19) / 20, frames.size());
        byte[] joined = new byte[0];
        for (byte[] frame : frames) {
            assertEquals(true, frame.length <= 20);
            int at = joined.length;
            joined = Arrays.copyOf(joined, at + frame.length);
            System.arraycopy(frame, 0, joined, at, frame.length);
        }
        // Only the first frame carries the header; later frames continue the text, so the bytes
        // after the header rebuild the string.
        assertArrayEquals(b(0x0A, utf8.length, 0, 2), Arrays.copyOf(joined, 4));
        assertEquals(body, new String(joined, 4, joined.length - 4, StandardCharsets.UTF_8));
        // A null text still yields one frame, a header with length 0.
        assertArrayEquals(b(0x0A, 0, 0, 2), CmdHelper.setMessageText(2, null).get(0));
    }
}
