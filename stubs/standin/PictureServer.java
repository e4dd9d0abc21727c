/*
 * STAND-IN for the cloud's picture server: serves each online camera's current picture (a PNG of one
 * plain colour) at http://localhost:<port>/thumbnail/<srcId>.png, on a port of this machine that
 * the system picks when the first picture URL is asked for; an event's picture at
 * <root>/lecam/v1/event/thumbnail?...&event_id=<id>; and the cloud's file server: a cloud file's video
 * (see clipBytes) at <root>/file/<fileId>?token=<token of its owner>, from a "Range: bytes=<n>-" on.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class PictureServer {
    private static HttpServer server;

    /** The URL of the camera's picture. */
    public static synchronized String url(String srcId) {
        return root() + "/thumbnail/" + srcId + ".png";
    }

    /** The server's address: http://localhost:port. */
    public static synchronized String root() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in picture server", e);
            }
            server.createContext("/thumbnail/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                String id = path.substring("/thumbnail/".length()).replace(".png", "");
                CloudState.Camera camera = CloudState.get().camera(id);
                byte[] body = camera != null && camera.online ? plainFrame(id.hashCode()) : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.createContext("/lecam/v1/event/thumbnail", exchange -> {
                String query = "&" + exchange.getRequestURI().getQuery() + "&";
                int at = query.indexOf("&event_id=") + 10;
                String id = at < 10 ? "" : query.substring(at, query.indexOf('&', at));
                boolean known = false;
                synchronized (CloudState.get()) {
                    for (CloudState.Camera c : CloudState.get().cameras) {
                        for (CloudState.Event e : c.events) {
                            known |= e.id.equals(id);
                        }
                    }
                }
                byte[] body = known ? plainFrame(id.hashCode()) : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.createContext("/file/", exchange -> {
                String id = exchange.getRequestURI().getPath().substring("/file/".length());
                String query = "&" + exchange.getRequestURI().getQuery() + "&";
                int at = query.indexOf("&token=") + 7;
                CloudState.Account owner = at < 7 ? null : CloudState.get().findByToken(query.substring(at, query.indexOf('&', at)));
                CloudState.CloudFile file = CloudState.get().findFile(id);
                byte[] body = owner != null && file != null && owner.userId.equals(file.owner) ? clipBytes(file) : null;
                String range = exchange.getRequestHeaders().getFirst("Range");
                int from = body == null || range == null ? 0 : Math.min(body.length, Integer.parseInt(range.replaceAll("\\D", "")));
                exchange.sendResponseHeaders(body == null ? 404 : range == null ? 200 : 206, body == null ? -1 : body.length - from);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body, from, body.length - from);
                    }
                }
                exchange.close();
            });
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** A cloud file's video: see the other clipBytes. */
    public static byte[] clipBytes(CloudState.CloudFile file) {
        return clipBytes(file.id, file.end - file.start);
    }

    /** A video of the given length in ms: an MP4 file type box, then a data box of 1 KB a second drawn from the id. */
    public static byte[] clipBytes(String id, long length) {
        byte[] data = new byte[(int) Math.max(1, length / 1000) * 1024];
        new java.util.Random(id.hashCode()).nextBytes(data);
        return ByteBuffer.allocate(32 + data.length).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isommp42".getBytes(StandardCharsets.US_ASCII)).putInt(8 + data.length)
                .put("mdat".getBytes(StandardCharsets.US_ASCII)).put(data).array();
    }

    /** The length in ms of a video that clipBytes made (its data box holds 1 KB a second), 0 for other bytes. */
    public static long clipLength(byte[] video) {
        boolean clip = video.length >= 32 && new String(video, 4, 8, StandardCharsets.US_ASCII).equals("ftypisom")
                && new String(video, 28, 4, StandardCharsets.US_ASCII).equals("mdat");
        return clip ? (ByteBuffer.wrap(video).getInt(24) - 8) / 1024 * 1000L : 0;
    }

    /** A 64x36 PNG of one colour taken from the seed. */
    public static byte[] plainFrame(int seed) {
        seed *= 0x9E3779B1;
        int w = 64, h = 36;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (0x40 + (seed & 0x7f));
                raw[i++] = (byte) (0x40 + ((seed >> 8) & 0x7f));
                raw[i++] = (byte) (0x40 + ((seed >> 16) & 0x7f));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[raw.length + 64];
        chunk(png, "IDAT", Arrays.copyOf(buf, deflater.deflate(buf)));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
