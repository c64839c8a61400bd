// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's business server (which is not available): a small HTTP server on a loopback
 * port that answers POST .../&lt;ServiceName&gt;/&lt;remoteMethod&gt; with {"Code":0,"Data":...} or
 * {"Code":n,"Error":"..."}, working on the tables of {@link Store}; GET .../files/&lt;path&gt; returns an
 * uploaded file; and a socket.io server (netty-socketio) for the app's message channel (RMessageService).
 * Start it with {@link #start(int)} (0 = any free port) or {@link Main}.
 */
public final class Server {

    /** A remote method. */
    interface H { Object run(Req r) throws Exception; }

    /** An error reply {"Code":code,"Error":message}. */
    static final class Err extends RuntimeException {
        final int code;
        Err(int code, String message) { super(message); this.code = code; }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store db = new Store();
    final Map<String, H> handlers = new HashMap<>();
    private final Map<String, Set<SocketIOClient>> sockets = new ConcurrentHashMap<>();
    private HttpServer http;
    private SocketIOServer io;
    private String baseUrl, socketUrl;

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the seed from stubs/server/seed.json or the class path. */
    public static Server start(int port) throws Exception {
        String seed = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        if (!new java.io.File(seed).exists()) seed = "seed.json";
        return start(port, seed);
    }

    public static Server start(int port, String seed) throws Exception {
        Server s = new Server();
        s.db.load(seed);
        Api.registerAll(s.handlers);
        s.open(port);
        return s;
    }

    /** e.g. "http://127.0.0.1:8080/"; every service root that getServiceURL hands out lies under it. */
    public String baseUrl() { return baseUrl; }

    /** The socket.io address that getServiceURL hands out as the message server. */
    public String socketUrl() { return socketUrl; }

    public void stop() {
        if (io != null) io.stop();
        if (http != null) http.stop(0);
    }

    private void open(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";

        // The socket.io server listens on the next port (port + 1), or on any free port when port is 0.
        int sport = port > 0 ? port + 1 : 0;
        if (sport == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) { sport = probe.getLocalPort(); }
        }
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(sport);
        SocketConfig sc = new SocketConfig();
        sc.setReuseAddress(true);
        c.setSocketConfig(sc);
        io = new SocketIOServer(c);
        io.addEventListener("connectService", String.class, (client, data, ack) -> {
            String uid = data == null ? "" : data.replaceFirst("Mobile$", "");
            sockets.computeIfAbsent(uid, k -> new CopyOnWriteArraySet<>()).add(client);
            client.set("uid", uid);
            Log.i("socket: user " + uid + " connected");
            Map<String, Object> ok = new LinkedHashMap<>();
            ok.put("Message", "OK");
            client.sendEvent("connectService", ok);
        });
        io.addEventListener("disConnectService", String.class, (client, data, ack) -> drop(client));
        io.addDisconnectListener(this::drop);
        io.start();
        socketUrl = "http://127.0.0.1:" + sport;
    }

    private void drop(SocketIOClient client) {
        Object uid = client.get("uid");
        if (uid != null && sockets.containsKey(uid.toString())) sockets.get(uid.toString()).remove(client);
    }

    /**
     * Pushes a "sendMessage" event to every socket of the given users, in the form RMessageService.dealMessage
     * reads: {"SenderId","PeerId","Message":"{\"Code\":code,\"Message\":message}"}.
     */
    void push(Iterable<String> userIds, String code, String senderId, String peerId, Object message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("Code", code);
        if (message instanceof JsonElement) inner.addProperty("Message", message.toString());
        else inner.addProperty("Message", message == null ? "" : message.toString());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("SenderId", senderId);
        m.put("PeerId", peerId);
        m.put("Message", inner.toString());
        Set<String> done = new java.util.HashSet<>();
        for (String uid : userIds) {
            if (!done.add(uid)) continue;
            Set<SocketIOClient> cs = sockets.get(uid);
            if (cs != null) for (SocketIOClient c : cs) c.sendEvent("sendMessage", m);
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                int i = path.indexOf("/files/");
                byte[] b;
                synchronized (db) { b = i < 0 ? null : db.blobs.get(URLDecoder.decode(path.substring(i + 7), "UTF-8")); }
                if (b == null) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
                send(ex, 200, "application/octet-stream", b);
                return;
            }
            String[] seg = path.replaceAll("/+$", "").split("/");
            if (seg.length < 2) throw new Err(404, "no such method: " + path);
            String service = seg[seg.length - 2], method = seg[seg.length - 1];
            Req r = new Req(this, service, method);
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.readBody(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            H h = handlers.get(service + "/" + method);
            JsonObject reply = new JsonObject();
            if (h == null) {
                Log.w("no handler for " + service + "/" + method);
                reply.addProperty("Code", 404);
                reply.addProperty("Error", "no such method: " + service + "/" + method);
            } else {
                try {
                    Object data;
                    synchronized (db) { data = h.run(r); }
                    reply.addProperty("Code", 0);
                    reply.add("Data", GSON.toJsonTree(data == null ? "" : data));
                } catch (Err e) {
                    reply.addProperty("Code", e.code);
                    reply.addProperty("Error", e.getMessage());
                    reply.addProperty("Data", "");
                }
            }
            Log.i(service + "/" + method + " -> " + reply.get("Code") + (reply.has("Error") ? " " + reply.get("Error").getAsString() : ""));
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.w(path + ": " + e);
            e.printStackTrace();
            JsonObject reply = new JsonObject();
            reply.addProperty("Code", -1);
            reply.addProperty("Error", String.valueOf(e.getMessage()));
            reply.addProperty("Data", "");
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static JsonObject parseObject(String s) {
        if (s == null || s.trim().isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(s);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
