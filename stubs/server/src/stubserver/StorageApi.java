// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Api.eq;
import static stubserver.Req.set;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's business server: cloud storage. Tables: Storage (personal, project or
 * company; StorageType 1/2/3, OwnerId); CloudFile, folders (ItemType 1) and files (ItemType 2) with StorageId,
 * ParentId ("" at the root, or a department id in company storage), FolderName/FileName, FilePath (where the
 * bytes are uploaded through TUploadManagerService and served under files/); FileShare (ItemId,
 * ShareTargetType 1 user / 2 project group / 3 project / 4 department, ShareTargetId, ShareMode).
 */
final class StorageApi {

    static void register(Map<String, Server.H> h) {
        h.put("StorageService/getStorage", r -> set("Storage", storage(r, r.i("storageType") == 0 ? 1 : r.i("storageType"), r.uid())));
        h.put("StorageService/getCompanyStorage", r -> {
            company(r, r.s("companyId"));
            return storage(r, 3, r.s("companyId"));
        });
        h.put("StorageService/getChildFolderAndFileList", r -> {
            storageOf(r, r.s("storageId"));
            String order = r.s("orderField").isEmpty() ? "ItemType, FileName" : r.s("orderField") + " " + r.s("orderMode");
            String cond = "order by " + order + (r.i("limitCount") > 0 ? " limit " + r.i("offset") + "," + r.i("limitCount") : "");
            JsonObject parent = r.db.byId("CloudFile", r.s("parentId"));
            return Req.obj("Rows", Store.arr(Sql.apply(children(r.db, r.s("storageId"), r.s("parentId")), cond)),
                    "ShareMode", parent == null ? 0 : mode(r, parent), "Id", r.s("parentId"), "StorageId", r.s("storageId"));
        });
        h.put("StorageService/getFolderList", r -> {
            storageOf(r, r.s("storageId"));
            return set("CloudFile", Sql.apply(r.db.select("CloudFile", x -> r.s("storageId").equals(s(x, "StorageId")) && Store.n(x, "ItemType") == 1), r.cond()));
        });
        h.put("StorageService/addFolder", r -> {
            JsonObject st = storageOf(r, r.s("storageId")), parent = r.db.byId("CloudFile", r.s("parentId"));
            if (Store.n(st, "StorageType") != 3 || parent == null) return set("CloudFile", folder(r, st, r.s("parentId"), r.s("folderName"), "", ""));
            return set("CloudFile", companyFolder(r, folder(r, st, r.s("parentId"), r.s("folderName"), "", s(parent, "DepartmentId"))));
        });
        h.put("StorageService/addProjectFolder", r -> {
            JsonObject root = projectRoot(r, r.s("projectId"));
            String parent = r.s("parentId").isEmpty() ? s(root, "Id") : r.s("parentId");
            return set("CloudFile", folder(r, r.db.byId("Storage", s(root, "StorageId")), parent, r.s("folderName"), r.s("projectId"), ""));
        });
        h.put("StorageService/addDepartmentFolder", r -> {
            JsonObject st = storageOf(r, r.s("storageId"));
            String parent = r.s("parentId").isEmpty() ? r.s("departmentId") : r.s("parentId");
            return set("CloudFile", companyFolder(r, folder(r, st, parent, r.s("folderName"), "", r.s("departmentId"))));
        });
        h.put("StorageService/modifyFolder", r -> rename(r, r.s("folderId"), "FolderName", r.s("folderName")));
        h.put("StorageService/modifyFileName", r -> rename(r, r.s("fileId"), "FileName", r.s("fileName")));
        h.put("StorageService/deleteFolder", r -> {
            JsonObject f = item(r, r.s("folderId"));
            List<String> gone = new ArrayList<>();
            collect(r.db, s(f, "Id"), gone);
            for (String id : gone) { JsonObject x = r.db.byId("CloudFile", id); if (x != null) r.db.blobs.remove(s(x, "FilePath")); }
            r.db.delete("CloudFile", x -> gone.contains(s(x, "Id")));
            r.db.delete("FileShare", x -> gone.contains(s(x, "ItemId")));
            return gone.size();
        });
        h.put("StorageService/deleteFileOnly", r -> {
            JsonObject f = item(r, r.s("fileId"));
            r.db.blobs.remove(s(f, "FilePath"));
            r.db.t("CloudFile").remove(f);
            r.db.delete("FileShare", eq("ItemId", s(f, "Id")));
            return true;
        });
        h.put("StorageService/prepareUploadFileList", r -> prepare(r, storageOf(r, r.s("storageId")), r.s("parentId"), "", ""));
        h.put("StorageService/prepareUploadProjectFileList", r -> {
            JsonObject root = projectRoot(r, r.s("projectId"));
            return prepare(r, r.db.byId("Storage", s(root, "StorageId")), s(root, "Id"), r.s("projectId"), "");
        });
        h.put("StorageService/prepareUploadDepartmentFileList", r -> prepare(r, storageOf(r, r.s("storageId")), r.s("departmentId"), "", r.s("departmentId")));
        h.put("StorageService/prepareDownloadFileList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) {
                JsonObject f = item(r, s(e, "Id"));
                out.add(Req.obj("Id", s(f, "Id"), "FilePath", r.base() + "files/" + s(f, "FilePath"), "FileName", s(f, "FileName"), "DownloadUrl", r.base() + "files/" + s(f, "FilePath")));
            }
            return Req.obj("Sign", sign(r), "Rows", Store.arr(out));
        });
        Server.H projectAll = r -> {
            JsonObject root = projectRoot(r, r.s("projectId"));
            List<String> all = new ArrayList<>();
            collect(r.db, s(root, "Id"), all);
            all.remove(s(root, "Id"));
            List<JsonObject> rows = new ArrayList<>();
            for (String id : all) { JsonObject f = r.db.byId("CloudFile", id); if (f != null) rows.add(f); }
            return Req.obj("Rows", Store.arr(rows), "ShareMode", mode(r, root), "Id", s(root, "Id"), "StorageId", s(root, "StorageId"));
        };
        h.put("StorageService/getProjectFolderAll", projectAll);
        h.put("StorageService/getProjectWritableFolderAll", projectAll);
        h.put("StorageService/getCompanyFolderAll", r -> {
            JsonObject st = companyStorage(r, r.s("companyId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : r.db.select("Department", x -> r.s("companyId").equals(s(x, "CompanyId")) && "-1".equals(s(x, "ParentId")))) rows.add(dept(r, d, st));
            rows.addAll(children(r.db, s(st, "Id"), ""));
            return Req.obj("Rows", Store.arr(rows), "StorageId", s(st, "Id"));
        });
        h.put("StorageService/getDepartmentChildList", r -> {
            JsonObject st = companyStorage(r, r.s("companyId"));
            String id = r.s("departmentId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : r.db.select("Department", eq("ParentId", id))) rows.add(dept(r, d, st));
            rows.addAll(children(r.db, s(st, "Id"), id));
            JsonObject self = r.db.byId("CloudFile", id);
            return Req.obj("Rows", Store.arr(rows), "ShareMode", self == null || Store.n(self, "ItemType") == 3 ? deptMode(r, id) : (int) Store.n(self, "ShareMode"), "Id", id, "StorageId", s(st, "Id"),
                    "ItemType", self == null ? 3 : (int) Store.n(self, "ItemType"));
        });

        // ---- sharing ----
        Server.H shares = r -> set("FileShare", shares(r.db, item(r, r.raw("fileId") != null ? r.s("fileId") : r.s("folderId"))));
        h.put("StorageService/getFileShareTargetList", shares);
        h.put("StorageService/getFolderShareTargetList", shares);
        h.put("StorageService/getFolderShareInfo", shares);
        h.put("StorageService/getCompanyFileShareTargetList", r -> set("FileShare", shares(r.db, item(r, r.s("fileId")))));
        h.put("StorageService/getCompanyFolderShareTargetList", r -> set("FileShare", shares(r.db, item(r, r.s("folderId")))));
        h.put("StorageService/setFolderShareInfoByUserId", r -> {
            JsonObject f = item(r, r.s("folderId"));
            r.db.delete("FileShare", x -> s(f, "Id").equals(s(x, "ItemId")) && r.s("targetType").equals(s(x, "ShareTargetType")) && r.s("targetId").equals(s(x, "ShareTargetId")));
            if (r.i("shareMode") != 0) r.db.insert("FileShare", Req.obj("ItemId", s(f, "Id"), "ShareTargetType", r.i("targetType"), "ShareTargetId", r.s("targetId"), "ShareMode", r.i("shareMode")), r.uid());
            return set("FileShare", shares(r.db, f));
        });
        h.put("StorageService/setFolderShareInfo", r -> {
            JsonObject f = item(r, r.s("folderId"));
            return setShares(r, f);
        });
        h.put("StorageService/setDepartmentFolderShareInfo", r -> {
            storageOf(r, r.s("storageId"));
            JsonObject f = r.db.first("CloudFile", x -> r.s("departmentId").equals(s(x, "Id")));
            if (f == null) {
                JsonObject d = r.db.byId("Department", r.s("departmentId"));
                if (d == null) throw new Server.Err(1404, "department not found");
                f = r.db.insert("CloudFile", Req.obj("Id", s(d, "Id"), "StorageId", r.s("storageId"), "ParentId", s(d, "ParentId"), "FolderName", s(d, "Name"), "ItemType", 3,
                        "RootType", 3, "SourceId", s(d, "Id"), "Hidden", 1), r.uid());
            }
            return setShares(r, f);
        });
        Server.H path = r -> {
            JsonObject f = item(r, r.raw("fileId") != null ? r.s("fileId") : r.s("folderId"));
            if (Store.n(f, "ItemType") == 2) return r.base() + "files/" + s(f, "FilePath");
            StringBuilder p = new StringBuilder();
            for (JsonObject x = f; x != null; x = r.db.byId("CloudFile", s(x, "ParentId"))) p.insert(0, "/" + name(x));
            return p.toString();
        };
        h.put("StorageService/getFileSharePathByUserId", path);
        h.put("StorageService/getFileSharePathByGroupId", path);
        h.put("StorageService/getFolderSharePathByUserId", path);
        h.put("StorageService/getFolderSharePathByGroupId", path);
    }

    // ---- helpers ----

    private static JsonObject storage(Req r, int type, String owner) {
        JsonObject st = r.db.first("Storage", x -> Store.n(x, "StorageType") == type && owner.equals(s(x, "OwnerId")));
        return st != null ? st : r.db.insert("Storage", Req.obj("StorageType", type, "OwnerId", owner, "State", 1), r.uid());
    }

    private static JsonObject companyStorage(Req r, String cid) {
        company(r, cid);
        return storage(r, 3, cid);
    }

    private static void company(Req r, String cid) {
        if (r.db.first("Employee", x -> cid.equals(s(x, "CompanyId")) && r.uid().equals(s(x, "UserId"))) == null)
            throw new Server.Err(1403, "you are not an employee of this company");
    }

    /** The storage, checked to be the caller's own, of a project they are in, or of their company. */
    private static JsonObject storageOf(Req r, String id) {
        JsonObject st = r.db.byId("Storage", id);
        if (st == null) throw new Server.Err(1404, "storage not found");
        String owner = s(st, "OwnerId");
        switch ((int) Store.n(st, "StorageType")) {
            case 1: if (!owner.equals(r.uid())) throw new Server.Err(1403, "not your storage"); break;
            case 2: ProjectApi.project(r, owner); break;
            default: company(r, owner);
        }
        return st;
    }

    /** A folder or file in a storage the caller may use. */
    private static JsonObject item(Req r, String id) {
        JsonObject f = r.db.byId("CloudFile", id);
        if (f == null) throw new Server.Err(1404, "file not found");
        JsonObject st = r.db.byId("Storage", s(f, "StorageId"));
        boolean shared = r.db.first("FileShare", x -> id.equals(s(x, "ItemId")) && r.uid().equals(s(x, "ShareTargetId"))) != null;
        if (st != null && !shared) storageOf(r, s(st, "Id"));
        return f;
    }

    private static JsonObject projectRoot(Req r, String pid) {
        JsonObject p = ProjectApi.project(r, pid);
        JsonObject st = storage(r, 2, pid);
        JsonObject root = r.db.first("CloudFile", x -> s(st, "Id").equals(s(x, "StorageId")) && "root".equals(s(x, "FolderType")));
        if (root != null) return root;
        root = r.db.insert("CloudFile", Req.obj("StorageId", s(st, "Id"), "ParentId", "", "FolderName", s(p, "Name"), "ItemType", 1,
                "RootType", 2, "SourceId", pid, "ProjectId", pid, "FolderType", "root", "ShareMode", 0), r.uid());
        // Every member may add his own folders at the project's root: it is shared read-write with the project.
        r.db.insert("FileShare", Req.obj("ItemId", s(root, "Id"), "ShareTargetType", 3, "ShareTargetId", pid, "ShareMode", 2), r.uid());
        return root;
    }

    /**
     * The caller's rights on a project folder, as the app reads ShareMode (FolderInfo): -1 his own, else the mode
     * shared with him, a group of his or the project, on the folder or the nearest folder above it under the root;
     * else 0. Folders of other storages keep their stored mode.
     */
    private static int mode(Req r, JsonObject f) {
        JsonObject st = r.db.byId("Storage", s(f, "StorageId"));
        if (st == null || Store.n(st, "StorageType") != 2) return (int) Store.n(f, "ShareMode");
        for (JsonObject x = f; x != null && (x == f || !"root".equals(s(x, "FolderType"))); x = r.db.byId("CloudFile", s(x, "ParentId"))) {
            if (r.uid().equals(s(x, "UserId"))) return -1;
            for (JsonObject sh : r.db.select("FileShare", eq("ItemId", s(x, "Id")))) {
                String t = s(sh, "ShareTargetId");
                if (t.equals(r.uid()) || t.equals(s(st, "OwnerId"))
                        || r.db.first("ProjectMember", m -> t.equals(s(m, "ProjectGroupId")) && r.uid().equals(s(m, "UserId"))) != null) return (int) Store.n(sh, "ShareMode");
            }
        }
        return 0;
    }

    private static List<JsonObject> children(Store db, String storageId, String parentId) {
        return db.select("CloudFile", x -> storageId.equals(s(x, "StorageId")) && parentId.equals(s(x, "ParentId")) && Store.n(x, "Hidden") != 1);
    }

    private static void collect(Store db, String id, List<String> out) {
        out.add(id);
        for (JsonObject c : db.select("CloudFile", eq("ParentId", id))) collect(db, s(c, "Id"), out);
    }

    private static JsonObject folder(Req r, JsonObject st, String parent, String name, String projectId, String deptId) {
        if (name.isEmpty()) throw new Server.Err(1400, "folder name is empty");
        if (!children(r.db, s(st, "Id"), parent).stream().noneMatch(x -> name.equals(s(x, "FolderName")) && Store.n(x, "ItemType") == 1))
            throw new Server.Err(1409, "a folder of this name exists");
        return r.db.insert("CloudFile", Req.obj("StorageId", s(st, "Id"), "ParentId", parent, "FolderId", parent, "FolderName", name, "ItemType", 1,
                "RootType", (int) Store.n(st, "StorageType"), "SourceId", projectId.isEmpty() ? deptId : projectId, "ProjectId", projectId, "DepartmentId", deptId,
                "UserId", r.uid(), "LastModifyDate", Store.now(), "LastModifyPersonId", r.uid(), "ShareMode", 0), r.uid());
    }

    /** A folder made in company storage: one listed through its storage (FolderType 99), with the caller's rights on its department. */
    private static JsonObject companyFolder(Req r, JsonObject f) {
        f.addProperty("FolderType", 99);
        f.addProperty("ShareMode", deptMode(r, s(f, "DepartmentId")));
        return f;
    }

    /** Creates the file rows of the entities under the folder and hands back where to upload their bytes. */
    private static JsonObject prepare(Req r, JsonObject st, String parent, String projectId, String deptId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : r.rows("entities")) {
            String name = s(e, "FileName").isEmpty() ? s(e, "srcFilePath").replaceAll(".*/", "") : s(e, "FileName");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            String id = r.db.newId();
            JsonObject f = e.deepCopy();
            f.addProperty("Id", id);
            f.addProperty("StorageId", s(st, "Id"));
            f.addProperty("ParentId", parent);
            f.addProperty("FolderId", parent);
            f.addProperty("FileName", name);
            f.addProperty("FileExt", ext.replace(".", ""));
            f.addProperty("ItemType", 2);
            f.addProperty("RootType", (int) Store.n(st, "StorageType"));
            f.addProperty("SourceId", projectId.isEmpty() ? deptId : projectId);
            f.addProperty("ProjectId", projectId);
            f.addProperty("DepartmentId", deptId);
            f.addProperty("UserId", r.uid());
            f.addProperty("FilePath", "cloud/" + s(st, "Id") + "/" + id + ext);
            f.addProperty("FilePreview", "cloud/" + s(st, "Id") + "/" + id + "_preview.jpg");
            f.addProperty("LastModifyDate", Store.now());
            f.addProperty("LastModifyPersonId", r.uid());
            f.addProperty("ShareMode", 0);
            r.db.insert("CloudFile", f, r.uid());
            out.add(f);
        }
        String sign = sign(r);
        return Req.obj("Bucket", "cloud", "Sign", sign, "PreviewBucket", "cloud", "PreviewSign", sign, "Rows", Store.arr(out));
    }

    private static String sign(Req r) {
        JsonObject sg = r.db.insert("UploadSign", Req.obj("Sign", "sg-" + r.db.newId(), "UserId", r.uid()), r.uid());
        return s(sg, "Sign");
    }

    private static Object rename(Req r, String id, String field, String name) {
        JsonObject f = item(r, id);
        if (name.isEmpty()) throw new Server.Err(1400, "name is empty");
        f.addProperty(field, name);
        f.addProperty("LastModifyDate", Store.now());
        f.addProperty("LastModifyPersonId", r.uid());
        return f;
    }

    private static Object setShares(Req r, JsonObject f) {
        r.db.delete("FileShare", eq("ItemId", s(f, "Id")));
        f.addProperty("ShareMode", r.i("shareState"));
        if (r.i("shareState") != 0) {
            for (JsonObject e : r.rows("entities")) {
                r.db.insert("FileShare", Req.obj("ItemId", s(f, "Id"), "ShareTargetType", (int) Store.n(e, "ShareTargetType"), "ShareTargetId", s(e, "ShareTargetId"),
                        "ShareMode", e.has("ShareMode") ? (int) Store.n(e, "ShareMode") : r.i("shareState")), r.uid());
            }
        }
        return f;
    }

    /** The item's shares, each with the target's name (and face and IM id for users). */
    private static List<JsonObject> shares(Store db, JsonObject f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : db.select("FileShare", eq("ItemId", s(f, "Id")))) {
            JsonObject v = sh.deepCopy();
            String t = s(sh, "ShareTargetId");
            JsonObject u = db.byId("User", t);
            if (u != null) { v.addProperty("Name", s(u, "NickName")); v.addProperty("FaceImage", s(u, "FaceImage")); v.addProperty("TXUserId", s(u, "TXUserId")); }
            for (String table : new String[]{"ProjectGroup", "Project", "Department"}) {
                JsonObject g = db.byId(table, t);
                if (g != null) { v.addProperty("Name", s(g, "Name")); v.addProperty("TXUserId", s(g, "TXGroupId")); }
            }
            out.add(v);
        }
        return out;
    }

    private static JsonObject dept(Req r, JsonObject d, JsonObject st) {
        JsonObject v = d.deepCopy();
        v.addProperty("ItemType", 3);
        v.addProperty("StorageId", s(st, "Id"));
        v.addProperty("ShareMode", deptMode(r, s(d, "Id")));
        return v;
    }

    /** The caller's rights on a department's folder: -1 (full) for the company's or the department's manager, else what is shared to him, else 0. */
    private static int deptMode(Req r, String deptId) {
        JsonObject d = r.db.byId("Department", deptId);
        String cid = d == null ? "" : s(d, "CompanyId");
        if (r.db.first("Employee", x -> cid.equals(s(x, "CompanyId")) && r.uid().equals(s(x, "UserId")) && Store.n(x, "IsCompanyManager") == 1) != null
                || r.db.first("DepartmentMember", x -> deptId.equals(s(x, "DepartmentId")) && r.uid().equals(s(x, "UserId")) && Store.n(x, "IsManager") == 1) != null) return -1;
        JsonObject share = r.db.first("FileShare", x -> deptId.equals(s(x, "ItemId")) && r.uid().equals(s(x, "ShareTargetId")));
        return share == null ? 0 : (int) Store.n(share, "ShareMode");
    }

    private static String name(JsonObject f) {
        return s(f, "FileName").isEmpty() ? s(f, "FolderName") : s(f, "FileName");
    }
}
