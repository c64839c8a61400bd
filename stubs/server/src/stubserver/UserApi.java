// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.Api.eq;
import static stubserver.Api.pub;
import static stubserver.Req.set;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's business server: accounts, login and tokens, SMS verify codes, and the
 * reference data (area codes, cities, dictionaries, system settings, QR codes, invitations, app versions,
 * face images and cloud uploads).
 */
final class UserApi {

    private static final Random RND = new Random();

    static void register(Map<String, Server.H> h) {
        // ---- UserService ----
        h.put("UserService/getServiceURL", r -> {
            String b = r.base();
            JsonObject m = new JsonObject();
            m.add("Anteroom", Req.obj("ServiceUrl", b + "anteroom/services/", "ImageUrl", b + "files/", "SolutionUrl", b + "files/solution.html",
                    "CloudFileUrl", b + "files/", "AppDownloadUrl", b + "files/app.apk"));
            m.add("Space", Req.obj("ServiceUrl", b + "space/services/", "DesignerApp", b + "files/designer/", "Designer", b + "files/designer/",
                    "ImageUrl", b + "files/", "CloudFileUrl", b + "files/", "Index", b + "files/space/"));
            m.add("Message", Req.obj("ServiceUrl", r.srv.socketUrl()));
            m.add("He1ju", Req.obj("ServiceUrl", b + "version/services/", "CloudFileUrl", b + "files/"));
            m.add("Cloud", Req.obj("ServiceUrl", b + "cloud/services/"));
            m.add("Project", Req.obj("ServiceUrl", b + "project/services/", "CloudFileUrl", b + "files/"));
            m.add("Corporation", Req.obj("ServiceUrl", b + "corporation/services/", "CloudFileUrl", b + "files/", "SpaceIndex", b + "files/company/"));
            m.add("NewsUpdate", Req.obj("ServiceUrl", b + "newsupdate/services/", "CloudFileUrl", b + "files/"));
            m.add("Appcenter", Req.obj("ServiceUrl", b + "appcenter/services/", "ImageUrl", b + "files/", "IndexUrl", b + "files/appcenter/"));
            return m;
        });
        h.put("UserService/loginByAccount_2", r -> {
            String acc = r.s("account");
            String area = r.o("params").has("AreaCode") ? s(r.o("params"), "AreaCode") : "";
            JsonObject u = r.db.first("User", x -> acc.equalsIgnoreCase(s(x, "Account")) || acc.equals(s(x, "MobilePhone")) && (area.isEmpty() || area.equals(s(x, "AreaCode")) || s(x, "AreaCode").isEmpty()));
            if (u == null) throw new Server.Err(1002, "account does not exist");
            if (!r.s("password").equals(s(u, "Password"))) throw new Server.Err(1003, "wrong password");
            return login(r, u);
        });
        h.put("UserService/loginByMobile_2", r -> {
            String phone = r.s("mobilePhone"), sig = r.s("mobileSig");
            JsonObject u = r.db.first("User", eq("MobilePhone", phone));
            if (u == null) throw new Server.Err(1002, "this mobile phone is not registered");
            JsonObject code = r.db.first("VerifyCode", x -> phone.equals(s(x, "MobilePhone")) && (sig.isEmpty() ? Store.n(x, "Checked") == 1 : sig.equals(s(x, "VerifyCode"))));
            // Without a code, a phone whose user still holds a session token (logged in, not logged out) may log in again.
            if (code == null && sig.isEmpty()) code = r.db.first("Token", x -> s(u, "Id").equals(s(x, "UserId")) && Store.n(x, "Temp") != 1);
            if (code == null) throw new Server.Err(1004, "verify code not correct");
            return login(r, u);
        });
        h.put("UserService/logout", r -> {
            String tok = r.s("token");
            r.db.delete("Token", eq("Token", tok));
            return true;
        });
        h.put("UserService/createSIG", r -> {
            r.me();
            String sig = "sig-" + r.db.newId();
            JsonObject u = r.db.first("User", eq("TXUserId", r.s("tXUserId")));
            if (u != null) u.addProperty("SIG", sig);
            return sig;
        });
        h.put("UserService/getTempToken", r -> {
            JsonObject t = r.db.insert("Token", Req.obj("Token", "tmp-" + r.db.newId() + Long.toHexString(RND.nextLong()), "UserId", r.uid(), "Temp", 1), r.uid());
            return s(t, "Token");
        });
        h.put("UserService/setAndroidPushToken", r -> {
            r.me().addProperty("PushToken", r.s("pushToken"));
            return true;
        });
        h.put("UserService/getUserInfo", r -> {
            r.me();
            JsonObject u = r.db.byId("User", r.s("userId"));
            return set("User", u == null ? null : userInfo(r.db, u));
        });
        h.put("UserService/getUserInfoAndSpaceByConditions", r -> {
            r.me();
            return set("User", pubAll(Sql.apply(r.db.t("User"), r.cond())));
        });
        h.put("UserService/getUserInfoByMobilePhone", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : r.rows("entities")) {
                JsonObject u = r.db.first("User", eq("MobilePhone", s(q, "MobilePhone")));
                if (u != null) out.add(pub(u));
            }
            return set("User", out);
        });
        h.put("UserService/getPeerInfoByTXId", r -> {
            r.me();
            return set("Peer", peers(r.db, Api.list(r.s("txId"))));
        });
        h.put("UserService/getPeerInfoByTXIds", r -> {
            r.me();
            return set("Peer", peers(r.db, Api.ids(r.s("txIds"))));
        });
        h.put("UserService/checkNickName", r -> {
            String me = r.uid(), nick = r.s("nickName");
            return r.db.first("User", x -> nick.equals(s(x, "NickName")) && !me.equals(s(x, "Id"))) == null;
        });
        h.put("UserService/hasAccount", r -> {
            r.me();
            String acc = r.s("account");
            return String.valueOf(r.db.first("User", x -> acc.equalsIgnoreCase(s(x, "Account"))) != null);
        });
        h.put("UserService/isRegistered_1", r -> String.valueOf(r.db.first("User", eq("MobilePhone", r.s("mobilePhone"))) != null));
        h.put("UserService/modifyAccount", r -> {
            JsonObject me = self(r);
            String acc = r.s("newAccount");
            if (r.db.first("User", x -> acc.equalsIgnoreCase(s(x, "Account")) && x != me) != null) throw new Server.Err(1005, "account already exists");
            me.addProperty("Account", acc);
            me.addProperty("AccountSeted", 1);
            return set("User", pub(me));
        });
        h.put("UserService/modifyPassword", r -> {
            self(r).addProperty("Password", r.s("newPassword"));
            return true;
        });
        h.put("UserService/modifyPasswordByOld", r -> {
            JsonObject me = self(r);
            if (!r.s("oldPassword").equals(s(me, "Password"))) throw new Server.Err(1003, "old password not correct");
            me.addProperty("Password", r.s("newPassword"));
            return true;
        });
        h.put("UserService/modifyUserInfo", r -> {
            JsonObject me = self(r);
            JsonObject row = r.o("row");
            row.remove("Password");
            row.remove("Token");
            Store.merge(me, row);
            r.srv.push(contactsOf(r.db, r.uid()), "F002", r.uid(), r.uid(), "");
            return set("User", pub(me));
        });
        h.put("UserService/resetPassword", r -> {
            JsonObject u = checkedUser(r, r.s("mobilePhone"), r.s("verifyCode"));
            String pw = Long.toString(Math.abs(RND.nextLong()) % 1000000000L, 36);
            u.addProperty("Password", pw);
            Log.i("new password for " + s(u, "MobilePhone") + ": " + pw);
            return set("User", Req.obj("Id", s(u, "Id"), "Password", pw));
        });
        h.put("UserService/resetPasswordSetPassword_1", r -> {
            JsonObject u = checkedUser(r, r.s("mobilePhone"), r.s("verifyCode"));
            u.addProperty("Password", r.s("password"));
            return true;
        });
        h.put("UserService/registerUser", r -> register(r, r.s("mobilePhone"), r.s("account"),
                Long.toString(Math.abs(RND.nextLong()) % 1000000000L, 36), ""));
        h.put("UserService/registerUserSetPassword_1", r -> register(r, r.s("mobilePhone"), r.s("account"), r.s("password"),
                s(r.o("params"), "AreaCode")));

        // ---- VerifyCodeService ----
        h.put("VerifyCodeService/getVerifyCode_1", r -> {
            String phone = r.s("mobilePhone");
            if (phone.isEmpty()) throw new Server.Err(1006, "mobile phone is empty");
            String code = String.format("%06d", RND.nextInt(1000000));
            r.db.delete("VerifyCode", x -> phone.equals(s(x, "MobilePhone")) && r.s("codeType").equals(s(x, "CodeType")));
            JsonObject row = r.db.insert("VerifyCode", Req.obj("MobilePhone", phone, "AreaCode", r.s("areaCode"), "CodeType", r.s("codeType"),
                    "VerifyCode", code, "Checked", 0), null);
            Log.i("SMS to +" + r.s("areaCode") + " " + phone + ": verify code " + code);
            JsonObject out = row.deepCopy();
            out.addProperty("VerifyCode", "");
            return set("VerifyCode", out);
        });
        h.put("VerifyCodeService/checkVerifyCode_1", r -> {
            String phone = r.s("mobilePhone"), code = r.s("verifyCode");
            JsonObject row = r.db.first("VerifyCode", x -> phone.equals(s(x, "MobilePhone")) && code.equals(s(x, "VerifyCode")));
            if (row != null) row.addProperty("Checked", 1);
            return String.valueOf(row != null);
        });

        // ---- reference data ----
        h.put("InternationalAreaCodeService/getInternationalAreaCodeByConditions", r ->
                set("InternationalAreaCode", Sql.apply(r.db.t("InternationalAreaCode"), r.cond())));
        h.put("CityService/getCitiesByConditions", r -> set("City", Sql.apply(r.db.t("City"), r.cond())));
        h.put("CityService/getCitiesAndHotCities", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : Sql.apply(r.db.select("City", x -> s(x, "ParentId").isEmpty() || s(x, "ParentId").equals("0")), r.cond())) {
                JsonObject c = p.deepCopy();
                c.add("RCity", set("City", r.db.select("City", eq("ParentId", s(p, "Id")))));
                out.add(c);
            }
            return set("City", out);
        });
        h.put("DictionaryService/getDictionariesByConditions", r -> set("Dictionary", Sql.apply(r.db.t("Dictionary"), r.cond())));
        Server.H defined = r -> {
            r.me();
            return set("DefinedDictionary", Sql.apply(r.db.select("DefinedDictionary", eq("CompanyId", r.s("companyId"))), r.cond()));
        };
        h.put("DefinedDictionaryService/getDefinedDictionaryByConditions", defined);
        h.put("PJDefinedDictionaryService/getDefinedDictionaryByConditions", defined);
        h.put("DefinedDictionaryService/createDefinedDictionary", r -> {
            JsonObject row = r.o("row");
            row.addProperty("CompanyId", r.s("companyId"));
            return set("DefinedDictionary", r.db.insert("DefinedDictionary", row, r.uid()));
        });
        h.put("SystemSettingService/getSystemSetting", r -> {
            // A setting's text may name this server's own address (the app's download link): "{server}" stands for it.
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : Sql.apply(r.db.t("SystemSetting"), r.cond())) {
                JsonObject o = row.deepCopy();
                if (o.get("AnteroomValue").isJsonPrimitive()) o.addProperty("AnteroomValue", s(o, "AnteroomValue").replace("{server}", r.base()));
                out.add(o);
            }
            return set("SystemSetting", out);
        });
        h.put("SystemSettingService/getBannersByUserId", r -> {
            r.me();
            return set("Banner", Sql.apply(r.db.t("Banner"), "order by ItemIndex"));
        });
        h.put("QRCodeService/getQRCode", r -> {
            String type = r.s("type"), value = r.s("value");
            JsonObject q = r.db.first("QRCode", x -> type.equals(s(x, "Type")) && value.equals(s(x, "Value")));
            if (q == null) q = r.db.insert("QRCode", Req.obj("QRKey", r.db.newId(), "Type", r.i("type"), "Value", value), r.uid());
            return set("QRCode", q);
        });
        h.put("QRCodeService/getQRCodeValue", r -> {
            r.me();
            return set("QRCode", r.db.select("QRCode", eq("QRKey", r.s("qrKey"))));
        });
        h.put("InvitationService/createInvitation", r -> {
            JsonObject row = r.o("row");
            JsonObject inv = r.db.insert("Invitation", row, r.uid());
            Log.i("SMS to " + s(row, "MobilePhone") + ": invitation " + s(row, "Message"));
            return set("Invitation", inv);
        });
        h.put("InvitationService/getInvitationList_1", r -> {
            r.me();
            String phone = r.s("mobilePhone");
            return set("Invitation", r.db.select("Invitation", x -> phone.equals(s(x, "MobilePhone")) && Store.n(x, "State") == 0));
        });
        h.put("InvitationService/setInvitationState", r -> {
            r.me();
            JsonObject inv = r.db.byId("Invitation", r.s("invitationId"));
            if (inv == null) throw new Server.Err(1404, "invitation not found");
            inv.addProperty("State", r.i("state"));
            return set("Invitation", inv);
        });
        Server.H version = r -> set("ProductFile", Sql.apply(r.db.select("ProductFile", x -> r.s("productCode").equals(s(x, "ProductCode"))
                && r.s("osType").equals(s(x, "OsType"))), "order by CreateDate desc limit 1"));
        h.put("HJProductFileService/getLastProductFile", version);
        h.put("HJProductService/getLastProductFile", version);

        // ---- uploads ----
        h.put("FileService/uploadFaceImage", r -> {
            JsonObject me = self(r);
            Object[] f = r.files.values().stream().findFirst().orElseThrow(() -> new Server.Err(1007, "no file"));
            String path = Api.saveBlob(r.db, (String) f[0], (byte[]) f[1]);
            me.addProperty("FaceImage", path);
            r.srv.push(contactsOf(r.db, r.uid()), "F002", r.uid(), r.uid(), "");
            return path;
        });
        h.put("TUploadManagerService/uploadFile", r -> {
            Object[] f = r.files.values().stream().findFirst().orElseThrow(() -> new Server.Err(1007, "no file"));
            String path = r.s("descFile").replaceFirst("^/+", "");
            if (path.isEmpty()) path = Api.saveBlob(r.db, (String) f[0], (byte[]) f[1]);
            else r.db.blobs.put(path, (byte[]) f[1]);
            JsonObject cf = r.db.first("CloudFile", eq("FilePath", path));
            if (cf != null) cf.addProperty("FileSize", ((byte[]) f[1]).length);
            return Req.obj("access_url", r.base() + "files/" + path, "resource_path", path);
        });
    }

    /** The user of the token, checked to be the userId the request names. */
    static JsonObject self(Req r) {
        JsonObject me = r.me();
        if (!r.s("userId").isEmpty() && !r.s("userId").equals(s(me, "Id"))) throw new Server.Err(1001, "token does not belong to this user");
        return me;
    }

    private static JsonObject login(Req r, JsonObject u) {
        String tok = "tk-" + r.db.newId() + Long.toHexString(RND.nextLong());
        r.db.insert("Token", Req.obj("Token", tok, "UserId", s(u, "Id")), s(u, "Id"));
        JsonObject out = userInfo(r.db, u);
        out.addProperty("Token", tok);
        out.addProperty("SIG", "sig-" + r.db.newId());
        out.addProperty("ProjectNumber", r.db.select("ProjectMember", x -> s(u, "Id").equals(s(x, "UserId")) && Store.n(x, "State") != 99).size());
        return out;
    }

    static JsonObject userInfo(Store db, JsonObject u) {
        JsonObject out = pub(u);
        out.add("RModules", set("Module", db.select("Module", eq("UserId", s(u, "Id")))));
        return out;
    }

    private static List<JsonObject> pubAll(List<JsonObject> users) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users) out.add(pub(u));
        return out;
    }

    private static JsonObject checkedUser(Req r, String phone, String code) {
        JsonObject vc = r.db.first("VerifyCode", x -> phone.equals(s(x, "MobilePhone")) && code.equals(s(x, "VerifyCode")));
        if (vc == null) throw new Server.Err(1004, "verify code not correct");
        JsonObject u = r.db.first("User", eq("MobilePhone", phone));
        if (u == null) throw new Server.Err(1002, "this mobile phone is not registered");
        return u;
    }

    private static JsonObject register(Req r, String phone, String account, String password, String area) {
        if (phone.isEmpty()) throw new Server.Err(1006, "mobile phone is empty");
        if (r.db.first("User", eq("MobilePhone", phone)) != null) throw new Server.Err(1005, "this mobile phone is already registered");
        if (r.db.first("VerifyCode", x -> phone.equals(s(x, "MobilePhone")) && Store.n(x, "Checked") == 1) == null)
            throw new Server.Err(1004, "verify code not checked");
        JsonObject u = r.db.insert("User", Req.obj("Account", account.isEmpty() ? phone : account, "Password", password, "MobilePhone", phone,
                "RegisterMobilePhone", phone, "AreaCode", area, "NickName", phone, "Sex", 0, "AccountSeted", account.isEmpty() ? 0 : 1), null);
        u.addProperty("TXUserId", "tx" + s(u, "Id"));
        Log.i("registered user " + s(u, "Id") + " (" + phone + ")");
        JsonObject out = pub(u);
        out.addProperty("Password", password);
        return out;
    }

    /** Users, departments, groups and projects by their IM ids, as peers (PeerType 1 user, 2 group, 3 project group, 6 department). */
    private static List<JsonObject> peers(Store db, List<String> txIds) {
        List<JsonObject> out = new ArrayList<>();
        for (String tx : txIds) {
            JsonObject u = db.first("User", eq("TXUserId", tx));
            if (u != null) out.add(Req.obj("PeerType", 1, "Id", s(u, "Id"), "TXId", tx, "Name", s(u, "NickName"), "FaceImage", s(u, "FaceImage")));
            JsonObject d = db.first("Department", eq("TXId", tx));
            if (d != null) {
                JsonObject c = d.deepCopy();
                c.addProperty("PeerType", 6);
                JsonObject co = db.byId("Company", s(d, "CompanyId"));
                if (co != null) { c.addProperty("CompanyName", s(co, "Name")); c.addProperty("CompanyBriefName", s(co, "BriefName")); }
                out.add(c);
            }
            JsonObject g = db.first("Group", eq("TXGroupId", tx));
            if (g != null) out.add(Req.obj("PeerType", 2, "Id", s(g, "Id"), "TXId", tx, "Name", s(g, "Name")));
            JsonObject pg = db.first("ProjectGroup", eq("TXGroupId", tx));
            if (pg != null) {
                JsonObject p = db.byId("Project", s(pg, "ProjectId"));
                out.add(Req.obj("PeerType", 3, "Id", s(pg, "Id"), "TXId", tx, "Name", s(pg, "Name"), "ProjectId", s(pg, "ProjectId"),
                        "ProjectName", p == null ? "" : s(p, "Name")));
            }
        }
        return out;
    }

    /** Everyone who may show this user: friends, group, project and company mates. */
    static List<String> contactsOf(Store db, String uid) {
        java.util.Set<String> out = new java.util.LinkedHashSet<>();
        out.add(uid);
        for (JsonObject c : db.select("Contact", eq("UserId", uid))) out.add(s(c, "ContactUserId"));
        for (JsonObject m : db.select("GroupMember", eq("UserId", uid)))
            out.addAll(Api.col(db.select("GroupMember", eq("GroupId", s(m, "GroupId"))), "UserId"));
        for (JsonObject m : db.select("ProjectMember", eq("UserId", uid)))
            out.addAll(Api.col(db.select("ProjectMember", eq("ProjectId", s(m, "ProjectId"))), "UserId"));
        for (JsonObject e : db.select("Employee", eq("UserId", uid)))
            out.addAll(Api.col(db.select("Employee", eq("CompanyId", s(e, "CompanyId"))), "UserId"));
        return new ArrayList<>(out);
    }
}
