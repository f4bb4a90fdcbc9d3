package com.valvavia.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in server routes of the watch firmware (UserApi.checkFirmware): device/checkFirmware?product=
 * &version= answers the newest firmware published for the product ({"version","fileUrl",
 * "forceUpdate"}, no data when there is none). The files are served with Content-Length (or, while
 * chunked is set, in chunks without it) by a small file server on loopback (/firmware/...), 404 when
 * missing. A firmware image starts with the line
 * "product version" (what the stand-in watch takes as its firmware once flashed) and is IMAGE_SIZE
 * bytes long; products starting with "T" get the raw image (OTA), the others a Nordic DFU
 * package (manifest.json, application.bin, application.dat).
 */
public class FirmwareRoutes {
    public static final int IMAGE_SIZE = 8192;
    /** The newest firmware per product: its version, and its file's path. */
    private static final Map<String, String[]> newest = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static HttpServer fileServer;
    /** The files go out in chunks, with no Content-Length (until the next install). */
    public static volatile boolean chunked;

    public static void install(CloudServer s) {
        startFileServer();
        synchronized (FirmwareRoutes.class) {
            newest.clear();
            files.clear();
        }
        chunked = false;
        s.route("device/checkFirmware", false, (q, b, c) -> {
            String[] firmware;
            synchronized (FirmwareRoutes.class) {
                firmware = newest.get(q.get("product"));
            }
            if (firmware == null) {
                return CloudServer.ok(null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("version", firmware[0]);
            data.addProperty("fileUrl", "http://127.0.0.1:" + fileServer.getAddress().getPort() + firmware[1]);
            data.addProperty("forceUpdate", false);
            return CloudServer.ok(data);
        });
    }

    /** Publishes a version of the product's firmware as its newest; unless served, its file is missing. */
    public static synchronized void publish(String product, String version, boolean served) {
        String path = "/firmware/" + product + "-" + version + (product.startsWith("T") ? ".bin" : ".zip");
        newest.put(product, new String[]{version, path});
        if (served) {
            byte[] image = image(product, version);
            files.put(path, product.startsWith("T") ? image : dfuPackage(image));
        }
    }

    /** Takes the product's firmware off: the check then answers no data. */
    public static synchronized void withdraw(String product) {
        newest.remove(product);
    }

    /** The image of a version: the line "product version", then code (random bytes). */
    public static byte[] image(String product, String version) {
        byte[] image = new byte[IMAGE_SIZE];
        new Random(version.hashCode()).nextBytes(image);
        byte[] head = (product + " " + version + "\n").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, image, 0, head.length);
        return image;
    }

    /**
     * A Nordic DFU package of the image; the init packet (legacy): device type, revision and
     * application version "any" (0xFF), one soft device "any" (0xFFFE), the image's CRC-16/CCITT.
     */
    private static byte[] dfuPackage(byte[] image) {
        int crc = 0xFFFF;
        for (byte b : image) {
            crc = (crc >>> 8 & 0xFF) | (crc << 8) & 0xFFFF;
            crc ^= b & 0xFF;
            crc ^= (crc & 0xFF) >> 4;
            crc ^= (crc << 12) & 0xFFFF;
            crc ^= ((crc & 0xFF) << 5) & 0xFFFF;
        }
        byte[] dat = {-1, -1, -1, -1, -1, -1, -1, -1, 1, 0, (byte) 0xFE, (byte) 0xFF, (byte) crc, (byte) (crc >> 8)};
        String manifest = "{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\",\"dat_file\":\"application.dat\"}}}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(manifest.getBytes(StandardCharsets.US_ASCII));
            zip.putNextEntry(new ZipEntry("application.bin"));
            zip.write(image);
            zip.putNextEntry(new ZipEntry("application.dat"));
            zip.write(dat);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static synchronized void startFileServer() {
        if (fileServer != null) {
            return;
        }
        try {
            fileServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        fileServer.createContext("/firmware/", exchange -> {
            byte[] body;
            synchronized (FirmwareRoutes.class) {
                body = files.get(exchange.getRequestURI().getPath());
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        fileServer.start();
    }
}
