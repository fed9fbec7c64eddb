/*
 * Stand-in for the OMGID server, which cannot be had: a small HTTP server (JDK com.sun.net.httpserver,
 * bound to 127.0.0.1) that speaks the protocol ServiceRunnable and OmgHelper speak.
 *   GET  /            hands out a random number: {"ret":0,"rand":r}
 *   GET  /?k=..&s=..  checks k, the HMAC of the random number s: {"ret":0} marks s as verified
 *   POST /?s=..       takes the RC4-encrypted (and, from 512 bytes on, gzipped) request body of a
 *                     verified s, once, and answers RC4-encrypted with the app's OMGID ("oi") and
 *                     biz id ("ohi"): ids the client sends that pass the CRC16 check are kept, others
 *                     are newly made, with their CRC16 in place of the four dashes of a random UUID.
 * A random number that is unknown, used or older than its time to live gets {"ret":101,"rand":new},
 * which asks the client to sign the new one and retry. Other errors: 102 bad signature, 103 body
 * unreadable, 104 app id not registered. It reuses the project's HRC4 and CRC16.
 * Tests: OmgIdServer.start(0, appIds...), then point ServiceRunnable.MSG_HOST_URL at url().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.omgid.dencrypt.CRC16;
import com.tencent.omgid.dencrypt.HRC4;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class OmgIdServer {
    private static final long RAND_TTL_MILLIS = 5 * 60 * 1000L;

    private final HttpServer server;
    private final Set<String> appIds;
    private final Map<String, Long> issued = new ConcurrentHashMap<String, Long>();
    private final Set<String> verified = ConcurrentHashMap.newKeySet();
    private final AtomicInteger requests = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    private OmgIdServer(int port, String... appIds) throws IOException {
        this.appIds = new HashSet<String>(Arrays.asList(appIds));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: any free one) and hands out ids to the apps named. */
    public static OmgIdServer start(int port, String... appIds) throws IOException {
        return new OmgIdServer(port, appIds);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many HTTP requests the server has been asked. */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String s = q.get("s");
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                JSONObject reply = fresh(s) && verified.remove(s) ? idReply(ex) : retry();
                if (s != null) {
                    issued.remove(s);
                }
                ex.getResponseHeaders().set("Content-Encoding", "rc4");
                send(ex, HRC4.httpEncrypt(reply.toString().getBytes(StandardCharsets.UTF_8)));
            } else if (s == null) {
                send(ex, new JSONObject().put("ret", 0).put("rand", newRand()));
            } else if (!fresh(s)) {
                send(ex, retry());
            } else if (!HRC4.getHMacSignature(s.getBytes(StandardCharsets.UTF_8)).equals(q.get("k"))) {
                send(ex, new JSONObject().put("ret", 102));
            } else {
                verified.add(s);
                send(ex, new JSONObject().put("ret", 0));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject idReply(HttpExchange ex) throws IOException, JSONException {
        byte[] body = readAll(ex.getRequestBody());
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.contains("gzip")) {
            body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
        }
        JSONObject request;
        try {
            request = new JSONObject(new String(HRC4.httpEncrypt(body), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject().put("ret", 103);
        }
        String appId = request.optString("ad", "");
        if (!appIds.contains(appId)) {
            return new JSONObject().put("ret", 104);
        }
        return new JSONObject().put("ret", 0).put("ad", appId)
                .put("oi", idItem(request.optJSONObject("oi")))
                .put("ohi", idItem(request.optJSONObject("ohi")));
    }

    /** Keeps the client's id when it passes the CRC16 check, else makes a new one. */
    private JSONObject idItem(JSONObject sent) throws JSONException {
        if (sent != null && hasValidCrc(sent.optString("id", ""))) {
            return new JSONObject().put("id", sent.optString("id")).put("ra", sent.optInt("ra"))
                    .put("tm", sent.optLong("tm"));
        }
        String uuid = UUID.randomUUID().toString();
        String crc = CRC16.getCRC16Key(uuid);
        String id = uuid.substring(0, 8) + crc.charAt(0) + uuid.substring(9, 13) + crc.charAt(1)
                + uuid.substring(14, 18) + crc.charAt(2) + uuid.substring(19, 23) + crc.charAt(3)
                + uuid.substring(24, 36);
        return new JSONObject().put("id", id).put("ra", random.nextInt(Integer.MAX_VALUE))
                .put("tm", System.currentTimeMillis());
    }

    static boolean hasValidCrc(String id) {
        if (id.length() < 36) {
            return false;
        }
        String uuid = id.substring(0, 8) + "-" + id.substring(9, 13) + "-" + id.substring(14, 18)
                + "-" + id.substring(19, 23) + "-" + id.substring(24, 36);
        String crc = "" + id.charAt(8) + id.charAt(13) + id.charAt(18) + id.charAt(23);
        return crc.equals(CRC16.getCRC16Key(uuid));
    }

    private boolean fresh(String rand) {
        Long at = rand == null ? null : issued.get(rand);
        return at != null && System.currentTimeMillis() - at <= RAND_TTL_MILLIS;
    }

    private String newRand() {
        String rand = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        issued.put(rand, System.currentTimeMillis());
        return rand;
    }

    private JSONObject retry() throws JSONException {
        return new JSONObject().put("ret", 101).put("rand", newRand());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, JSONObject reply) throws IOException {
        send(ex, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
