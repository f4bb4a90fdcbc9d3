package com.valvavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in server routes of the device area: the dial centers of a watch model (DialCenterApi),
 * the account's watch (UserApi.setDeviceInfo keeps it as the account's "device" and answers the
 * model record of its product, code 9 for a product not in MODELS; cleanDeviceInfo takes it off).
 * The dial pictures, dial files and model pictures the replies point at are served, with
 * Content-Length, by a small file server on loopback (/dial/..., /model/...), which the app
 * fetches by URL. Every model gets the same dial catalogue: a 240*280 rectangular screen, screen
 * adapter 1, three first-kind dials, and in group 9 of the second kind three custom-dial templates
 * (custom ids 1-3).
 */
public class DeviceRoutes {
    public static final String DIAL_SIZE = "240*280";
    public static final int DIAL_ADAPTER_ID = 1;
    /** The model record of each product known (DeviceModel's fields), its picture a file served here. */
    private static final JsonObject MODELS = JsonParser.parseString("""
            {"S5": {"model": "S5", "imageSrc": "model/S5.png", "dialCenterA": true, "temperature": true, "audioBluetooth": true,
                    "sms": true, "incoming": true, "wechat": true, "twitter": true, "telegram": true, "kakaotalk": true, "otherApp": true},
             "T8": {"model": "T8", "imageSrc": "model/T8.png", "dialCenter": true, "sms": true, "incoming": true}}
            """).getAsJsonObject();
    private static final int[][] COLOURS = {{0x2A, 0x4D, 0x8F}, {0x8F, 0x2A, 0x5A}, {0x2A, 0x8F, 0x5E}};

    /** The files by path, served by the file server. */
    private static final Map<String, byte[]> files = new HashMap<>();
    private static HttpServer fileServer;
    /** How many of the templates are recommended for the screen adapter (until the next install). */
    public static volatile int recommended;

    public static void install(CloudServer s) {
        startFileServer();
        recommended = COLOURS.length;
        s.route("dial/getDialCenter", false, (q, b, c) -> {
            JsonObject data = new JsonObject();
            data.addProperty("dialSizeString", DIAL_SIZE);
            JsonArray details = new JsonArray();
            for (int i = 1; i <= COLOURS.length; i++) {
                JsonObject detail = new JsonObject();
                detail.addProperty("imageUrl", fileUrl("dial/bg" + i + ".png"));
                detail.addProperty("templateUrl", fileUrl("dial/template" + i + ".png"));
                details.add(detail);
            }
            data.add("details", details);
            return CloudServer.ok(data);
        });
        s.route("dial/getDialCenterA", false, (q, b, c) -> {
            JsonObject data = new JsonObject();
            data.addProperty("dialAdapterId", DIAL_ADAPTER_ID);
            data.addProperty("dialSizeString", DIAL_SIZE);
            data.addProperty("shape", "1");
            JsonArray groups = new JsonArray();
            JsonObject group = new JsonObject();
            group.addProperty("id", 9);
            group.add("dialAs", customDials(COLOURS.length));
            groups.add(group);
            data.add("dialALables", groups);
            return CloudServer.ok(data);
        });
        s.route("dial/getRecommendDialDetail", false, (q, b, c) -> {
            if (!String.valueOf(DIAL_ADAPTER_ID).equals(q.get("dialAdapterId"))) {
                return CloudServer.ok(new JsonArray());
            }
            int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : COLOURS.length;
            return CloudServer.ok(customDials(Math.min(size, recommended)));
        });
        s.route("user/cleanDeviceInfo", true, (q, b, c) -> {
            c.profile.remove("device");
            return CloudServer.ok(null);
        });
        s.route("user/setDeviceInfo", true, (q, b, c) -> {
            c.profile.add("device", b);
            JsonObject model = MODELS.getAsJsonObject(b.get("mDeviceProduct").getAsString());
            if (model == null) {
                return CloudServer.error(9, "unknown product");
            }
            JsonObject answer = model.deepCopy();
            answer.addProperty("imageSrc", fileUrl(answer.get("imageSrc").getAsString()));
            return CloudServer.ok(answer);
        });
    }

    /** The custom-dial templates 1..count, as the app's DialDetailB reads them. */
    private static JsonArray customDials(int count) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject dial = new JsonObject();
            dial.addProperty("id", 100 + i);
            dial.addProperty("customId", i);
            dial.addProperty("picUrl", fileUrl("dial/template" + i + ".png"));
            dial.addProperty("fileUrl", fileUrl("dial/custom" + i + ".bin"));
            list.add(dial);
        }
        return list;
    }

    /** The bytes served at path (below the file server's root), or null. */
    public static synchronized byte[] file(String path) {
        return files.get("/" + path);
    }

    public static String fileUrl(String path) {
        return "http://127.0.0.1:" + fileServer.getAddress().getPort() + "/" + path;
    }

    private static synchronized void startFileServer() {
        if (fileServer != null) {
            return;
        }
        for (int i = 1; i <= COLOURS.length; i++) {
            int[] c = COLOURS[i - 1];
            files.put("/dial/bg" + i + ".png", png(240, 280, c[0], c[1], c[2]));
            files.put("/dial/template" + i + ".png", png(240, 280, 255 - c[0], 255 - c[1], 255 - c[2]));
            files.put("/dial/custom" + i + ".bin", dialBin(i));
        }
        for (String product : MODELS.keySet()) {
            files.put("/model/" + product + ".png", png(200, 200, 0x30, 0x30, product.charAt(0)));
        }
        try {
            fileServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        fileServer.createContext("/", exchange -> {
            byte[] body;
            synchronized (DeviceRoutes.class) {
                body = files.get(exchange.getRequestURI().getPath());
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        fileServer.start();
    }

    /** A custom dial file: a 64-byte header ("DIAL", custom id, bytes 20-23 left for the app to fill with the length) and 448 bytes of body. */
    private static byte[] dialBin(int customId) {
        byte[] bin = new byte[512];
        byte[] magic = "DIAL".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(magic, 0, bin, 0, magic.length);
        bin[4] = (byte) customId;
        for (int i = 64; i < bin.length; i++) {
            bin[i] = (byte) (i * customId);
        }
        return bin;
    }

    /** A one-colour PNG. */
    private static byte[] png(int w, int h, int r, int g, int b) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] header = new byte[13];
        putInt(header, 0, w);
        putInt(header, 4, h);
        header[8] = 8;
        header[9] = 2;
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
