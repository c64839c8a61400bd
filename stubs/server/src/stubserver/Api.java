// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's business server: the table of remote methods (service name without
 * its leading R, "/", remote method name) and the helpers they share.
 */
final class Api {

    static void registerAll(Map<String, Server.H> h) {
        UserApi.register(h);
        ContactApi.register(h);
        ProjectApi.register(h);
        CompanyApi.register(h);
        ModuleApi.register(h);
        StorageApi.register(h);
    }

    static final String[] USER_FIELDS = {"Account", "TXUserId", "NickName", "SignText", "FaceImage", "Sex", "WorkingLife",
            "MobilePhone", "RegisterMobilePhone", "Address", "RoleIds", "SpaceId", "CityName", "CityCode", "Email", "AreaCode", "IndustryCode"};

    /** A user row as others may see it: no password. */
    static JsonObject pub(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("Password");
        return u;
    }

    /** A copy of the row with the public fields of the user named by its {@code key} field (those it lacks). */
    static JsonObject withUser(Store db, JsonObject row, String key) {
        JsonObject out = row.deepCopy();
        JsonObject u = db.byId("User", Store.s(row, key));
        if (u != null) {
            for (String f : USER_FIELDS) {
                if (u.has(f) && (!out.has(f) || Store.s(out, f).isEmpty())) out.add(f, u.get(f));
            }
            if (!out.has("RemarkName") || Store.s(out, "RemarkName").isEmpty()) out.add("RemarkName", u.get("NickName"));
        }
        return out;
    }

    static List<JsonObject> withUser(Store db, List<JsonObject> rows, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(withUser(db, r, key));
        return out;
    }

    static Predicate<JsonObject> eq(String key, String value) {
        return r -> value != null && value.equals(Store.s(r, key));
    }

    static Predicate<JsonObject> live() {
        return r -> Store.n(r, "State") != 99;
    }

    /** Ids from a comma list, with or without quotes: "'a','b'" or "a,b". */
    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.split(",")) {
            String t = s.trim().replace("'", "").replace("\"", "");
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    static Set<String> col(Collection<JsonObject> rows, String key) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject r : rows) if (!Store.s(r, key).isEmpty()) out.add(Store.s(r, key));
        return out;
    }

    static List<String> list(String... s) { return Arrays.asList(s); }

    /** Stores the uploaded file under a new path and returns the path (relative to the files root). */
    static String saveBlob(Store db, String fileName, byte[] data) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String path = "up/" + db.newId() + ext;
        db.blobs.put(path, data);
        return path;
    }

    static JsonArray strings(Collection<String> c) {
        JsonArray a = new JsonArray();
        for (String s : c) a.add(s);
        return a;
    }

    static JsonElement tree(Object o) { return Server.GSON.toJsonTree(o); }
}
