/*
 * Stand-in for the content API server, which cannot be had here. It binds 127.0.0.1 only and
 * answers from the data file news.json beside it:
 *   getRCMListOpen             a channel's items newer than last_time (else all), newest first, in the
 *                              reply shape RssItemsByRefresh; an unknown channel gets ret -1
 *   dnsQuery                   the names in dn from the file's host table or this machine's
 *                              resolver, in the reply shape DNSList (echoes seq)
 *   uploadJsonErrorLogAndroid  keeps each uploaded body (see getUploads)
 *   thumb/ID.png, article/ID, more/CHLID   a solid-colour PNG, the article page, the channel page
 *   go/ID                      a 302 to article/ID
 * Point ApiUrls at it: openApiBaseUrl = openApiHostUrl = getBaseUrl(), wiseUrl = getBaseUrl()
 * + "dns/", uploadErrorLogUrl = getBaseUrl() + "uploadJsonErrorLogAndroid".
 * Run: java standin.ContentServer PORT
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

public class ContentServer implements HttpHandler {
    /** How getRCMListOpen answers: NORMAL; FAILING with HTTP 500; MAINTENANCE with an HTML notice and HTTP 200. */
    public enum Mode { NORMAL, FAILING, MAINTENANCE }

    private final JsonObject data;
    private final HttpServer server;
    private final List<byte[]> uploads = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile Mode mode = Mode.NORMAL;

    private ContentServer(int port) throws IOException {
        data = new Gson().fromJson(readData(), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port);
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("ContentServer on " + s.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void stop() {
        server.stop(0);
    }

    /** Bodies received by uploadJsonErrorLogAndroid, oldest first. */
    public List<byte[]> getUploads() {
        return new ArrayList<byte[]>(uploads);
    }

    /** Paths of the requests received, oldest first. */
    public List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    private static Reader readData() throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream("news.json");
        if (in == null) {
            in = Files.newInputStream(new File("stubs/server/standin/news.json").toPath());
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(path);
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = parseParams(ex.getRequestURI().getRawQuery());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseParams(new String(body, StandardCharsets.UTF_8)));
            }
            boolean list = path.endsWith("/getRCMListOpen");
            if (list && mode == Mode.FAILING) {
                send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            } else if (list && mode == Mode.MAINTENANCE) {
                sendText(ex, "text/html", "<html><body><h1>Down for maintenance</h1></body></html>");
            } else if (path.endsWith("/getRCMListOpen")) {
                sendText(ex, "application/json", listReply(params).toString());
            } else if (path.endsWith("/dnsQuery")) {
                sendText(ex, "application/json", dnsReply(params).toString());
            } else if (path.endsWith("/uploadJsonErrorLogAndroid")) {
                uploads.add(body);
                sendText(ex, "application/json", "{\"ret\":\"0\"}");
            } else if (path.startsWith("/thumb/") && path.endsWith(".png") && findItem(path.substring(7, path.length() - 4)) != null) {
                send(ex, 200, "image/png", thumbnail(path.substring(7, path.length() - 4)));
            } else if (path.startsWith("/article/") && findItem(path.substring(9)) != null) {
                JsonObject item = findItem(path.substring(9));
                sendText(ex, "text/html", "<html><head><title>" + str(item, "title") + "</title></head><body><h1>"
                        + str(item, "title") + "</h1><p>" + str(item, "source") + "</p><p>" + str(item, "bstract")
                        + "</p></body></html>");
            } else if (path.startsWith("/go/") && findItem(path.substring(4)) != null) {
                ex.getResponseHeaders().set("Location", getBaseUrl() + "article/" + path.substring(4));
                send(ex, 302, "text/plain", new byte[0]);
            } else if (path.startsWith("/more/") && channel(path.substring(6)) != null) {
                StringBuilder sb = new StringBuilder("<html><body><h1>" + path.substring(6) + "</h1><ul>");
                for (JsonElement e : channel(path.substring(6))) {
                    String id = str(e.getAsJsonObject(), "id");
                    sb.append("<li><a href=\"/article/").append(id).append("\">")
                            .append(str(e.getAsJsonObject(), "title")).append("</a></li>");
                }
                sendText(ex, "text/html", sb.append("</ul></body></html>").toString());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    /** Items of chlid newer than last_time (else all of them), newest first, at most 20. */
    private JsonObject listReply(Map<String, String> params) {
        String chlid = params.get("chlid");
        JsonArray items = chlid == null ? null : channel(chlid);
        JsonObject reply = new JsonObject();
        JsonArray newslist = new JsonArray();
        long lastTime = number(params.get("last_time"));
        long newest = lastTime;
        if (items == null) {
            reply.addProperty("ret", "-1");
            reply.addProperty("errmsg", "unknown chlid");
        } else {
            List<JsonObject> sorted = new ArrayList<JsonObject>();
            for (JsonElement e : items) {
                if (number(str(e.getAsJsonObject(), "timestamp")) > lastTime) {
                    sorted.add(e.getAsJsonObject());
                }
            }
            // With nothing newer, a recommendation list answers the channel's newest items again.
            if (sorted.isEmpty()) {
                for (JsonElement e : items) {
                    sorted.add(e.getAsJsonObject());
                }
            }
            Collections.sort(sorted, (a, b) -> Long.compare(number(str(b, "timestamp")), number(str(a, "timestamp"))));
            for (int i = 0; i < sorted.size() && i < 20; i++) {
                JsonObject item = sorted.get(i).deepCopy();
                String id = str(item, "id");
                item.addProperty("chlid", chlid);
                item.addProperty("articletype", "0");
                item.addProperty("url", getBaseUrl() + "article/" + id);
                JsonArray thumbs = new JsonArray();
                thumbs.add(getBaseUrl() + "thumb/" + id + ".png");
                item.add("thumbnails_qqnews", thumbs);
                newslist.add(item);
                newest = Math.max(newest, number(str(item, "timestamp")));
            }
            reply.addProperty("ret", "0");
            reply.addProperty("download_page", getBaseUrl() + "more/" + chlid);
        }
        reply.addProperty("timestamp", newest);
        reply.add("newslist", newslist);
        return reply;
    }

    /** One DNSItem per name that resolves; names that resolve nowhere are left out. */
    private JsonObject dnsReply(Map<String, String> params) {
        JsonObject hosts = data.getAsJsonObject("hosts");
        JsonArray list = new JsonArray();
        String dn = params.get("dn");
        for (String name : dn == null ? new String[0] : dn.split(",")) {
            JsonArray ips = new JsonArray();
            if (hosts.has(name)) {
                ips.add(ipItem(hosts.get(name).getAsString()));
            } else {
                try {
                    for (InetAddress a : InetAddress.getAllByName(name)) {
                        if (a instanceof Inet4Address) {
                            ips.add(ipItem(a.getHostAddress()));
                        }
                    }
                } catch (IOException e) {
                    continue;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("dn", name);
            item.addProperty("ttl", "300");
            item.add("iplist", ips);
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "0");
        reply.addProperty("seq", params.get("seq"));
        reply.add("data", list);
        return reply;
    }

    private static JsonObject ipItem(String ip) {
        JsonObject o = new JsonObject();
        o.addProperty("ip", ip);
        o.addProperty("weight", "100");
        return o;
    }

    /** A 120x90 PNG in one colour taken from the item id. */
    private static byte[] thumbnail(String id) throws IOException {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonArray channel(String chlid) {
        JsonObject channels = data.getAsJsonObject("channels");
        return channels.has(chlid) ? channels.getAsJsonArray(chlid) : null;
    }

    private JsonObject findItem(String id) {
        for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("channels").entrySet()) {
            for (JsonElement e : c.getValue().getAsJsonArray()) {
                if (id.equals(str(e.getAsJsonObject(), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseParams(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendText(HttpExchange ex, String type, String text) throws IOException {
        send(ex, 200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The body is gzipped when the client accepts gzip. */
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(zipped);
            gz.write(body);
            gz.close();
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
