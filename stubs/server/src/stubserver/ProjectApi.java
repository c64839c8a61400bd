// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Api.eq;
import static stubserver.Api.withUser;
import static stubserver.Req.set;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's business server: projects, their groups ("sub projects") and members.
 * Tables: Project; ProjectGroup (ProjectId, Name, TXGroupId, ItemIndex); ProjectMember, one row per user and
 * group (ProjectId, ProjectGroupId, UserId, MemberType 1 member / 2 manager / 3 creator, RemarkName, Role);
 * ProjectMemberSetting (ProjectId, UserId, IsTop, Attention); ProjectSupply; Customer.
 */
final class ProjectApi {

    static void register(Map<String, Server.H> h) {
        h.put("ProjectService/getBrieflyProjects", r -> set("Project", Sql.apply(myProjects(r, true), r.cond())));
        h.put("ProjectService/getMyProjectInfo", r -> {
            String arg = r.s("projectId");
            JsonObject p = r.db.byId("Project", arg);
            if (p != null) return set("Project", isMember(r.db, arg, r.uid()) ? view(r, p, false) : null);
            return set("Project", Sql.apply(myProjects(r, false), arg));
        });
        h.put("ProjectService/getProjectsByConditions", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : Sql.apply(r.db.select("Project", Api.live()), r.cond())) out.add(view(r, p, false));
            return set("Project", out);
        });
        h.put("ProjectService/createProject_1", r -> {
            Map<String, List<JsonObject>> suite = r.suite("suite");
            JsonObject row = first(suite, "RProject");
            JsonObject top = r.o("suite");
            if (top.has("TXGroupId")) row.add("TXGroupId", top.get("TXGroupId"));
            JsonObject p = createProject(r, row, suite);
            r.srv.push(Api.list(r.uid()), "P002", r.uid(), s(p, "Id"), "");
            return set("Project", view(r, p, true));
        });
        h.put("ProjectService/modifyProject", r -> {
            JsonObject row = r.o("row");
            JsonObject p = project(r, s(row, "Id"));
            Store.merge(p, row);
            r.srv.push(memberIds(r.db, s(p, "Id")), "P003", r.uid(), s(p, "Id"), "");
            return set("Project", view(r, p, false));
        });
        h.put("ProjectService/deleteProject", r -> set("Project", deleteProject(r, project(r, r.s("projectId")))));
        h.put("ProjectService/removeProject", r -> {
            JsonObject p = project(r, r.s("projectId"));
            if (r.uid().equals(s(p, "CreatePersonId"))) return set("Project", deleteProject(r, p));
            removeMembers(r, s(p, "Id"), Api.list(r.uid()));
            return set("Project", p);
        });
        h.put("ProjectService/getProjectMembers", r -> {
            project(r, r.s("projectId"));
            Map<String, JsonObject> byUser = new LinkedHashMap<>();
            for (JsonObject m : Sql.apply(members(r.db, r.s("projectId")), "order by MemberType desc"))
                byUser.putIfAbsent(s(m, "UserId"), m);
            return set("ProjectGroupMember", Sql.apply(new ArrayList<>(byUser.values()), r.cond()));
        });
        h.put("ProjectService/addMembers", r -> set("ProjectGroupMember", addMembers(r, r.s("projectId"), "", r.rows("entities"), 1)));
        h.put("ProjectService/addProjectMemberOfAdmin", r -> set("ProjectGroupMember", addMembers(r, r.s("projectId"), "", r.rows("entities"), 2)));
        h.put("ProjectService/removeProjectMembers", r -> {
            project(r, r.s("projectId"));
            List<String> users = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) users.add(s(e, "UserId").isEmpty() ? s(r.db.byId("ProjectMember", s(e, "Id")), "UserId") : s(e, "UserId"));
            removeMembers(r, r.s("projectId"), users);
            return true;
        });
        h.put("ProjectService/modifyMember", r -> {
            JsonObject row = r.o("row");
            JsonObject m = r.db.byId("ProjectMember", s(row, "Id"));
            if (m == null) throw new Server.Err(1404, "member not found");
            project(r, s(m, "ProjectId"));
            row.remove("UserId");
            row.remove("ProjectId");
            Store.merge(m, row);
            return set("ProjectGroupMember", withUser(r.db, m, "UserId"));
        });
        h.put("ProjectService/submitProject", r -> {
            JsonObject p = project(r, r.s("projectId"));
            p.addProperty("CompanyId", r.s("companyId"));
            p.addProperty("IsCorporationProject", 1);
            p.addProperty("CommitDate", Store.now());
            p.addProperty("CommitPersonId", r.uid());
            return set("Project", p);
        });
        h.put("ProjectService/setProjectAttention", r -> {
            JsonObject st = setting(r, project(r, r.s("projectId")));
            st.addProperty("Attention", r.i("attention"));
            return set("ProjectMemberSetting", st);
        });
        h.put("ProjectService/modifyProjectMemberSetting", r -> {
            JsonObject p = project(r, r.s("projectId"));
            JsonObject row = r.o("row");
            row.remove("UserId");
            row.remove("ProjectId");
            Store.merge(setting(r, p), row);
            return set("Project", view(r, p, false));
        });
        h.put("ProjectService/modifyProjectSuperAdmin", r -> {
            JsonObject p = project(r, r.s("projectId"));
            String to = r.s("superAdminId");
            // the app offers every friend as the new manager; one who is not yet a member joins the main group
            if (!isMember(r.db, s(p, "Id"), to)) addMember(r, s(p, "Id"), "", to, 3);
            for (JsonObject m : r.db.select("ProjectMember", eq("ProjectId", s(p, "Id")))) {
                if (to.equals(s(m, "UserId"))) m.addProperty("MemberType", 3);
                else if (Store.n(m, "MemberType") == 3) m.addProperty("MemberType", 2);
            }
            p.addProperty("ManagerUserId", to);
            r.srv.push(memberIds(r.db, s(p, "Id")), "P003", r.uid(), s(p, "Id"), "");
            return set("Project", view(r, p, false));
        });
        h.put("ProjectService/getManagerUserOfProject", r -> {
            project(r, r.s("projectId"));
            List<JsonObject> out = new ArrayList<>();
            for (String u : Api.col(r.db.select("ProjectMember", x -> r.s("projectId").equals(s(x, "ProjectId")) && Store.n(x, "MemberType") >= 2 && Store.n(x, "State") != 99), "UserId")) {
                JsonObject user = r.db.byId("User", u);
                out.add(Req.obj("ManagerUserId", u, "NickName", user == null ? "" : s(user, "NickName"), "ProjectId", r.s("projectId")));
            }
            return set("ProjectManagerUser", Sql.apply(out, r.cond()));
        });
        h.put("ProjectService/checkProjectData", r -> {
            String pid = s(project(r, r.s("projectId")), "Id");
            return Req.obj("ProjectMemo", r.db.select("ProjectMemo", x -> pid.equals(s(x, "ProjectId")) && Store.n(x, "State") != 99).size(),
                    "ProjectSupervistion", r.db.select("ProjectSupervision", x -> pid.equals(s(x, "ProjectId")) && Store.n(x, "State") != 99).size(),
                    "ProjectStorage", r.db.select("CloudFile", eq("ProjectId", pid)).size());
        });
        h.put("ProjectService/modifyProjectBusinessAssigner", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<>();
            for (String id : Api.ids(r.s("projectIds"))) {
                JsonObject p = r.db.byId("Project", id);
                if (p == null) continue;
                p.addProperty("AssignerUserId", r.s("assignerUserId"));
                out.add(p);
            }
            return set("Project", out);
        });
        h.put("ProjectSupplyService/updateProjectSupply", r -> {
            JsonObject p = project(r, r.s("projectId"));
            JsonObject sup = r.db.first("ProjectSupply", eq("ProjectId", s(p, "Id")));
            if (sup == null) sup = r.db.insert("ProjectSupply", Req.obj("ProjectId", s(p, "Id")), r.uid());
            JsonObject row = r.o("row");
            row.remove("Id");
            Store.merge(sup, row);
            return set("ProjectSupply", sup);
        });

        // ---- ProjectGroupService ----
        h.put("ProjectGroupService/getProjectGroups", r -> {
            project(r, r.s("projectId"));
            return set("ProjectGroup", Sql.apply(r.db.select("ProjectGroup", eq("ProjectId", r.s("projectId"))), r.cond()));
        });
        Server.H groupsAndMembers = r -> {
            project(r, r.s("projectId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : Sql.apply(r.db.select("ProjectGroup", eq("ProjectId", r.s("projectId"))), r.cond())) {
                JsonObject c = g.deepCopy();
                c.add("RProjectGroupMember", set("ProjectGroupMember", Sql.apply(groupMembers(r.db, s(g, "Id")), r.cond())));
                out.add(c);
            }
            return set("ProjectGroup", out);
        };
        h.put("ProjectGroupService/getProjectGroupsAndMembers", groupsAndMembers);
        h.put("ProjectGroupService/getProjectGroupsAndMembersOfAdmin", groupsAndMembers);
        h.put("ProjectGroupService/getProjectGroupMembers", r -> {
            project(r, r.s("projectId"));
            return set("ProjectGroupMember", Sql.apply(members(r.db, r.s("projectId")), r.cond()));
        });
        h.put("ProjectGroupService/addProjectGroup", r -> {
            JsonObject p = project(r, r.s("projectId"));
            JsonObject row = r.o("row");
            row.addProperty("ProjectId", s(p, "Id"));
            if (!row.has("ItemIndex")) row.addProperty("ItemIndex", r.db.select("ProjectGroup", eq("ProjectId", s(p, "Id"))).size());
            JsonObject g = r.db.insert("ProjectGroup", row, r.uid());
            if (s(g, "TXGroupId").isEmpty()) g.addProperty("TXGroupId", "txpg" + s(g, "Id"));
            addMember(r, s(p, "Id"), s(g, "Id"), r.uid(), 3);
            r.srv.push(memberIds(r.db, s(p, "Id")), "P003", r.uid(), s(p, "Id"), "");
            return set("ProjectGroup", g);
        });
        h.put("ProjectGroupService/modifyProjectGroup", r -> {
            project(r, r.s("projectId"));
            JsonObject row = r.o("row");
            JsonObject g = r.db.byId("ProjectGroup", s(row, "Id"));
            if (g == null) throw new Server.Err(1404, "project group not found");
            Store.merge(g, row);
            r.srv.push(memberIds(r.db, r.s("projectId")), "P003", r.uid(), r.s("projectId"), "");
            return set("ProjectGroup", g);
        });
        h.put("ProjectGroupService/removeProjectGroup", r -> {
            project(r, r.s("projectId"));
            String gid = r.s("projectGroupId");
            r.db.delete("ProjectMember", eq("ProjectGroupId", gid));
            r.db.delete("ProjectGroup", eq("Id", gid));
            r.srv.push(memberIds(r.db, r.s("projectId")), "P003", r.uid(), r.s("projectId"), "");
            return true;
        });
        h.put("ProjectGroupService/addProjectGroupMembers", r -> set("ProjectGroupMember", addMembers(r, r.s("projectId"), r.s("projectGroupId"), r.rows("members"), 1)));
        h.put("ProjectGroupService/removeProjectGroupMembers", r -> {
            r.me();
            String pid = "";
            List<String> users = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) {
                JsonObject m = r.db.byId("ProjectMember", s(e, "Id"));
                if (m == null) continue;
                pid = s(m, "ProjectId");
                project(r, pid);
                r.db.t("ProjectMember").remove(m);
                if (!isMember(r.db, pid, s(m, "UserId"))) users.add(s(m, "UserId"));
            }
            List<String> to = new ArrayList<>(memberIds(r.db, pid));
            to.addAll(users);
            r.srv.push(to, "P004", r.uid(), pid, Req.obj("ProjectId", pid, "RemoveUserIds", String.join(",", users)));
            return true;
        });
        h.put("ProjectGroupService/modifyProjectGroupMember", r -> {
            JsonObject row = r.o("row");
            JsonObject m = r.db.byId("ProjectMember", s(row, "Id"));
            if (m == null) throw new Server.Err(1404, "member not found");
            project(r, s(m, "ProjectId"));
            row.remove("UserId");
            Store.merge(m, row);
            return set("ProjectGroupMember", withUser(r.db, m, "UserId"));
        });
        h.put("ProjectGroupService/saveProjectGroupMemberByDesigner", r -> {
            String pid = s(project(r, r.s("projectId")), "Id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) {
                String gid = s(e, "ProjectGroupId");
                for (String u : Api.ids(s(e, "UserId").isEmpty() ? s(e, "UserIds") : s(e, "UserId"))) out.add(addMember(r, pid, gid, u, (int) Math.max(1, Store.n(e, "MemberType"))));
            }
            r.srv.push(memberIds(r.db, pid), "P003", r.uid(), pid, "");
            return set("ProjectGroupMember", out);
        });
    }

    // ---- helpers shared with the company and module services ----

    static JsonObject first(Map<String, List<JsonObject>> suite, String entity) {
        List<JsonObject> l = suite.get(entity);
        if (l == null || l.isEmpty()) throw new Server.Err(1400, "missing " + entity);
        return l.get(0);
    }

    /** Creates a project with its first group and the caller as creator (following it), plus the customer and supply rows of the suite. */
    static JsonObject createProject(Req r, JsonObject row, Map<String, List<JsonObject>> suite) {
        if (s(row, "Name").isEmpty()) throw new Server.Err(1400, "project name is empty");
        row.remove("Id");
        JsonObject p = r.db.insert("Project", row, r.uid());
        String pid = s(p, "Id");
        if (s(p, "TXGroupId").isEmpty()) p.addProperty("TXGroupId", "txp" + pid);
        p.addProperty("ManagerUserId", r.uid());
        if (!p.has("CustomerRegistration")) p.addProperty("CustomerRegistration", 10);
        r.db.insert("ProjectMemberSetting", Req.obj("ProjectId", pid, "UserId", r.uid(), "IsTop", 0, "Attention", 1), r.uid());
        JsonObject g = r.db.insert("ProjectGroup", Req.obj("ProjectId", pid, "Name", s(p, "Name"), "BriefName", s(p, "BriefName"),
                "TXGroupId", s(p, "TXGroupId"), "ItemIndex", 0), r.uid());
        addMember(r, pid, s(g, "Id"), r.uid(), 3);
        for (String e : new String[]{"RCustomer", "RProjectSupply"}) {
            if (suite.containsKey(e)) for (JsonObject c : suite.get(e)) { c.addProperty("ProjectId", pid); r.db.insert(e.substring(1), c, r.uid()); }
        }
        return p;
    }

    static JsonObject addMember(Req r, String pid, String gid, String uid, int type) {
        if (r.db.byId("User", uid) == null) throw new Server.Err(1404, "user not found: " + uid);
        if (gid.isEmpty()) {
            List<JsonObject> gs = Sql.apply(r.db.select("ProjectGroup", eq("ProjectId", pid)), "order by ItemIndex limit 1");
            gid = gs.isEmpty() ? "" : s(gs.get(0), "Id");
        }
        String g = gid;
        JsonObject m = r.db.first("ProjectMember", x -> pid.equals(s(x, "ProjectId")) && g.equals(s(x, "ProjectGroupId")) && uid.equals(s(x, "UserId")));
        if (m == null) m = r.db.insert("ProjectMember", Req.obj("ProjectId", pid, "ProjectGroupId", g, "UserId", uid, "MemberType", type,
                "JoinDate", Store.now(), "Role", 0), r.uid());
        else m.addProperty("State", 0);
        return withUser(r.db, m, "UserId");
    }

    private static List<JsonObject> addMembers(Req r, String pid, String gid, List<JsonObject> rows, int type) {
        project(r, pid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : rows) {
            String u = s(e, "UserId").isEmpty() ? s(e, "ContactId") : s(e, "UserId");
            String g = gid.isEmpty() ? s(e, "ProjectGroupId") : gid;
            JsonObject m = addMember(r, pid, g, u, (int) Math.max(type, Store.n(e, "MemberType")));
            JsonObject stored = r.db.byId("ProjectMember", s(m, "Id"));
            for (String f : new String[]{"RemarkName", "Role", "IsCustomerService"}) if (e.has(f)) stored.add(f, e.get(f));
            out.add(withUser(r.db, stored, "UserId"));
        }
        r.srv.push(memberIds(r.db, pid), "P002", r.uid(), pid, "");
        return out;
    }

    private static void removeMembers(Req r, String pid, List<String> users) {
        List<String> to = new ArrayList<>(memberIds(r.db, pid));
        r.db.delete("ProjectMember", x -> pid.equals(s(x, "ProjectId")) && users.contains(s(x, "UserId")));
        r.srv.push(to, "P004", r.uid(), pid, Req.obj("ProjectId", pid, "RemoveUserIds", String.join(",", users)));
    }

    private static JsonObject deleteProject(Req r, JsonObject p) {
        String pid = s(p, "Id");
        if (!r.uid().equals(s(p, "CreatePersonId")) && r.db.first("ProjectMember", x -> pid.equals(s(x, "ProjectId")) && r.uid().equals(s(x, "UserId")) && Store.n(x, "MemberType") >= 3) == null)
            throw new Server.Err(1403, "only the project creator may delete it");
        List<String> to = memberIds(r.db, pid);
        r.db.delete("ProjectMember", eq("ProjectId", pid));
        r.db.delete("ProjectGroup", eq("ProjectId", pid));
        p.addProperty("State", 99);
        r.srv.push(to, "P001", r.uid(), pid, "");
        return p;
    }

    /** The project, checked to exist and to have the caller among its members (or its company's employees). */
    static JsonObject project(Req r, String id) {
        JsonObject p = r.db.byId("Project", id);
        if (p == null || Store.n(p, "State") == 99) throw new Server.Err(1404, "project not found");
        String me = r.uid();
        if (!isMember(r.db, id, me) && r.db.first("Employee", x -> me.equals(s(x, "UserId")) && s(p, "CompanyId").equals(s(x, "CompanyId"))) == null)
            throw new Server.Err(1104, "you are not a member of this project");
        return p;
    }

    static boolean isMember(Store db, String pid, String uid) {
        return db.first("ProjectMember", x -> pid.equals(s(x, "ProjectId")) && uid.equals(s(x, "UserId")) && Store.n(x, "State") != 99) != null;
    }

    static List<String> memberIds(Store db, String pid) {
        return new ArrayList<>(Api.col(db.select("ProjectMember", eq("ProjectId", pid)), "UserId"));
    }

    static List<JsonObject> members(Store db, String pid) {
        return withUser(db, db.select("ProjectMember", eq("ProjectId", pid)), "UserId");
    }

    static List<JsonObject> groupMembers(Store db, String gid) {
        return withUser(db, db.select("ProjectMember", eq("ProjectGroupId", gid)), "UserId");
    }

    private static JsonObject setting(Req r, JsonObject p) {
        String pid = s(p, "Id"), me = r.uid();
        JsonObject st = r.db.first("ProjectMemberSetting", x -> pid.equals(s(x, "ProjectId")) && me.equals(s(x, "UserId")));
        return st != null ? st : r.db.insert("ProjectMemberSetting", Req.obj("ProjectId", pid, "UserId", me, "IsTop", 0, "Attention", 0), me);
    }

    /** The caller's projects, each as {@link #view}. */
    static List<JsonObject> myProjects(Req r, boolean withGroups) {
        List<JsonObject> out = new ArrayList<>();
        for (String pid : Api.col(r.db.select("ProjectMember", x -> r.uid().equals(s(x, "UserId")) && Store.n(x, "State") != 99), "ProjectId")) {
            JsonObject p = r.db.byId("Project", pid);
            if (p != null && Store.n(p, "State") != 99) out.add(view(r, p, withGroups));
        }
        return out;
    }

    /** The project as the caller sees it: its own settings (IsTop, Attention), member type, manager's face, company name, groups. */
    static JsonObject view(Req r, JsonObject p, boolean withGroups) {
        JsonObject v = p.deepCopy();
        String pid = s(p, "Id"), me = r.uid();
        JsonObject st = r.db.first("ProjectMemberSetting", x -> pid.equals(s(x, "ProjectId")) && me.equals(s(x, "UserId")));
        v.addProperty("IsTop", st == null ? 0 : (int) Store.n(st, "IsTop"));
        v.addProperty("Attention", st == null ? 0 : (int) Store.n(st, "Attention"));
        double type = 0;
        for (JsonObject m : r.db.select("ProjectMember", x -> pid.equals(s(x, "ProjectId")) && me.equals(s(x, "UserId")))) type = Math.max(type, Store.n(m, "MemberType"));
        v.addProperty("MemberType", (int) type);
        JsonObject mgr = r.db.byId("User", s(p, "ManagerUserId"));
        if (mgr != null) v.addProperty("ManagerUserFaceImage", s(mgr, "FaceImage"));
        JsonObject co = r.db.byId("Company", s(p, "CompanyId"));
        if (co != null) v.addProperty("CompanyName", s(co, "Name"));
        if (withGroups) {
            List<JsonObject> gs = new ArrayList<>();
            for (JsonObject g : Sql.apply(r.db.select("ProjectGroup", eq("ProjectId", pid)), "order by ItemIndex")) {
                JsonObject c = g.deepCopy();
                c.add("RProjectGroupMember", set("ProjectGroupMember", Sql.apply(groupMembers(r.db, s(g, "Id")), "State<>99")));
                gs.add(c);
            }
            v.add("RProjectGroup", set("ProjectGroup", gs));
        }
        return v;
    }
}
