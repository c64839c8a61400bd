// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Part of the stand-in for the app's business server: its tables, held in memory. A table is a list of
 * JSON rows whose keys are the field names the app reads and sends (Id, CreateDate, State, ...). Ids are
 * new strings, dates are "@Date@millis" like the app's own. Loaded from seed.json, with the files beside it (files/).
 */
final class Store {

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    private long seq = 1000;

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    synchronized String newId() {
        return Long.toString(System.currentTimeMillis(), 36) + Long.toString(++seq, 36);
    }

    static String now() { return "@Date@" + System.currentTimeMillis(); }

    /** Adds the row (given an Id, CreateDate, State and VersionNo when it has none) and returns it. */
    JsonObject insert(String table, JsonObject row, String byUserId) {
        if (!row.has("Id") || row.get("Id").isJsonNull() || s(row, "Id").isEmpty()) row.addProperty("Id", newId());
        if (!row.has("CreateDate") || s(row, "CreateDate").isEmpty()) row.addProperty("CreateDate", now());
        if (byUserId != null && (!row.has("CreatePersonId") || s(row, "CreatePersonId").isEmpty())) row.addProperty("CreatePersonId", byUserId);
        if (!row.has("State")) row.addProperty("State", 0);
        if (!row.has("VersionNo")) row.addProperty("VersionNo", 1);
        t(table).add(row);
        return row;
    }

    List<JsonObject> select(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : t(table)) if (p == null || p.test(r)) out.add(r);
        return out;
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject r : t(table)) if (p.test(r)) return r;
        return null;
    }

    JsonObject byId(String table, String id) {
        return id == null ? null : first(table, r -> id.equals(s(r, "Id")));
    }

    int delete(String table, Predicate<JsonObject> p) {
        int n = t(table).size();
        t(table).removeIf(p);
        return n - t(table).size();
    }

    /** Copies the given fields (all but Id) onto the row and counts its version up. */
    static JsonObject merge(JsonObject row, JsonObject fields) {
        if (row == null || fields == null) return row;
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equals("Id")) row.add(e.getKey(), e.getValue());
        }
        row.addProperty("VersionNo", (int) n(row, "VersionNo") + 1);
        return row;
    }

    // ---- field access (case-insensitive, as the servers' SQL is) ----

    static JsonElement field(JsonObject r, String key) {
        JsonElement v = r.get(key);
        if (v != null) return v;
        for (Map.Entry<String, JsonElement> e : r.entrySet()) if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        return null;
    }

    /** A field as Double, String, Boolean, JsonElement (objects/arrays) or null. */
    static Object get(JsonObject r, String key) {
        JsonElement v = field(r, key);
        if (v == null || v.isJsonNull()) return null;
        if (v.isJsonPrimitive()) {
            JsonPrimitive p = v.getAsJsonPrimitive();
            if (p.isNumber()) return p.getAsDouble();
            if (p.isBoolean()) return p.getAsBoolean();
            return p.getAsString();
        }
        return v;
    }

    static String s(JsonObject r, String key) {
        Object v = get(r, key);
        return v == null ? "" : Sql.str(v);
    }

    static double n(JsonObject r, String key) {
        Double d = Sql.num(get(r, key));
        return d == null ? 0 : d;
    }

    static JsonObject copy(JsonObject r) { return r.deepCopy(); }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    // ---- seed ----

    /** Reads the seed: a JSON object of table name to row array, from a file path or the class path. */
    void load(String pathOrResource) throws Exception {
        Path p = Paths.get(pathOrResource);
        InputStream in = Files.exists(p) ? Files.newInputStream(p) : Store.class.getClassLoader().getResourceAsStream(pathOrResource);
        if (in == null) throw new IllegalArgumentException("seed not found: " + pathOrResource);
        try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(rd).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getKey().startsWith("_")) continue;
                for (JsonElement row : e.getValue().getAsJsonArray()) insert(e.getKey(), row.getAsJsonObject(), null);
            }
        }
        // The seed's pictures (stubs/server/files/...), served under files/ as the uploaded ones are.
        Path files = p.toAbsolutePath().resolveSibling("files");
        if (Files.isDirectory(files)) {
            try (Stream<Path> all = Files.walk(files)) {
                for (Path f : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) blobs.put(files.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f));
            }
        }
    }
}
