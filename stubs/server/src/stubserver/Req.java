// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's business server: one request. Its parameters come from the JSON body
 * (RBaseService's JSON overload) or from a form, url-encoded or multipart with files (the AbRequestParams
 * overload); helpers read them, check the token and shape replies.
 */
final class Req {

    final Server srv;
    final Store db;
    final String service, method;
    JsonObject p = new JsonObject();
    /** Uploaded files: field name to {file name, bytes}. */
    final Map<String, Object[]> files = new LinkedHashMap<>();
    private JsonObject me;
    /** The Host header the request came with, so that addresses handed out point back the same way. */
    String host;

    Req(Server srv, String service, String method) {
        this.srv = srv;
        this.db = srv.db;
        this.service = service;
        this.method = method;
    }

    void readBody(String type, byte[] body) throws Exception {
        String t = type == null ? "" : type.toLowerCase();
        if (t.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            multipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        } else if (t.startsWith("application/x-www-form-urlencoded") && !new String(body, StandardCharsets.UTF_8).trim().startsWith("{")) {
            for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                p.addProperty(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } else {
            p = Server.parseObject(new String(body, StandardCharsets.UTF_8));
        }
        // Form posts carry their metadata as one JSON string field "fileParams" (Token, UserId, ProjectId, ...).
        JsonObject fp = o("fileParams");
        for (Map.Entry<String, JsonElement> e : fp.entrySet()) if (!p.has(e.getKey())) p.add(e.getKey(), e.getValue());
    }

    private void multipart(byte[] b, byte[] sep) {
        List<Integer> at = new ArrayList<>();
        outer:
        for (int i = 0; i + sep.length <= b.length; i++) {
            for (int j = 0; j < sep.length; j++) if (b[i + j] != sep[j]) continue outer;
            at.add(i);
        }
        for (int k = 0; k + 1 < at.size(); k++) {
            int start = at.get(k) + sep.length + 2, end = at.get(k + 1) - 2;
            int h = start;
            while (h + 3 < end && !(b[h] == '\r' && b[h + 1] == '\n' && b[h + 2] == '\r' && b[h + 3] == '\n')) h++;
            String head = new String(b, start, h - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(b, Math.min(h + 4, end), end);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name == null) continue;
            if (fileName != null) files.put(name, new Object[]{fileName, data});
            else p.addProperty(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** This server's base URL as the caller reached it, e.g. "http://127.0.0.1:8080/". */
    String base() {
        return host == null || host.isEmpty() ? srv.baseUrl() : "http://" + host + "/";
    }

    // ---- parameters ----

    JsonElement raw(String k) {
        JsonElement v = Store.field(p, k);
        return v == null || v.isJsonNull() ? null : v;
    }

    String s(String k) {
        JsonElement v = raw(k);
        if (v == null) return "";
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    int i(String k) {
        Double d = Sql.num(s(k));
        return d == null ? 0 : d.intValue();
    }

    /** An object parameter, whether sent as a JSON value or as a JSON string (form posts). */
    JsonObject o(String k) {
        JsonElement v = raw(k);
        if (v == null) return new JsonObject();
        if (v.isJsonObject()) return v.getAsJsonObject();
        if (v.isJsonPrimitive()) {
            try {
                JsonElement e = JsonParser.parseString(v.getAsString());
                if (e.isJsonObject()) return e.getAsJsonObject();
                if (e.isJsonArray()) { JsonObject w = new JsonObject(); w.add("Rows", e); return w; }
            } catch (RuntimeException ignored) {
            }
        }
        return new JsonObject();
    }

    /** Rows of an entity parameter: {"Rows":[...]}, a bare array, or one object. */
    List<JsonObject> rows(String k) {
        JsonElement v = raw(k);
        if (v != null && v.isJsonPrimitive()) {
            try { v = JsonParser.parseString(v.getAsString()); } catch (RuntimeException e) { v = null; }
        }
        return rowsOf(v);
    }

    static List<JsonObject> rowsOf(JsonElement v) {
        List<JsonObject> out = new ArrayList<>();
        if (v == null || v.isJsonNull()) return out;
        if (v.isJsonObject() && v.getAsJsonObject().has("Rows")) v = v.getAsJsonObject().get("Rows");
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        } else if (v.isJsonObject() && v.getAsJsonObject().size() > 0) out.add(v.getAsJsonObject());
        return out;
    }

    /** The entities of a suite {"Entities":[{"EntityName":..,"Rows":[..]}]}, by entity name. */
    Map<String, List<JsonObject>> suite(String k) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        JsonObject s = o(k);
        if (s.has("Entities") && s.get("Entities").isJsonArray()) {
            for (JsonElement e : s.getAsJsonArray("Entities")) {
                if (!e.isJsonObject()) continue;
                JsonObject en = e.getAsJsonObject();
                List<JsonObject> rows = rowsOf(en);
                for (Map.Entry<String, JsonElement> f : en.entrySet()) {
                    if (f.getKey().equals("EntityName") || f.getKey().equals("Rows")) continue;
                    for (JsonObject row : rows) if (!row.has(f.getKey())) row.add(f.getKey(), f.getValue());
                }
                m.computeIfAbsent(Store.s(en, "EntityName"), x -> new ArrayList<>()).addAll(rows);
            }
        } else if (s.has("EntityName")) {
            m.put(Store.s(s, "EntityName"), rowsOf(s));
        }
        return m;
    }

    String cond() {
        return raw("conditions") != null ? s("conditions") : s("condition");
    }

    /** The caller's user row, from the token; an error when the token is missing or unknown. */
    JsonObject me() {
        if (me != null) return me;
        String tok = s("token");
        if (tok.isEmpty()) throw new Server.Err(1001, "missing token");
        JsonObject t = db.first("Token", r -> tok.equals(Store.s(r, "Token")));
        if (t == null) throw new Server.Err(1001, "invalid token, please log in again");
        me = db.byId("User", Store.s(t, "UserId"));
        if (me == null) throw new Server.Err(1001, "invalid token, please log in again");
        return me;
    }

    String uid() { return Store.s(me(), "Id"); }

    // ---- replies ----

    /** An entity set {"EntityName":"R"+entity,"Rows":[...]}, which RBaseService unwraps to the rows. */
    static JsonObject set(String entity, List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.addProperty("EntityName", "R" + entity);
        o.add("Rows", Store.arr(rows));
        return o;
    }

    static JsonObject set(String entity, JsonObject row) {
        List<JsonObject> l = new ArrayList<>();
        if (row != null) l.add(row);
        return set(entity, l);
    }

    static JsonArray list(List<JsonObject> rows) { return Store.arr(rows); }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], Server.GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
