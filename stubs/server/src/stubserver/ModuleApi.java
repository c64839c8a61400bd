// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Api.eq;
import static stubserver.Api.withUser;
import static stubserver.Req.set;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's business server: the project modules (memos, site records, schedules,
 * reminders, notes, rates) with what hangs on them (signs, files, permissions, notices, posts and likes,
 * logs), reading reminders, the blackboard and calendar, phases, payments, propose-memos, cameras, space
 * sizes and function permissions. Every module row has ProjectId; its children have SourceType and SourceId.
 */
final class ModuleApi {

    /** Children of a module row, by entity name; each is a table of the same name without the leading R. */
    static final String[] CHILDREN = {"RProjectSign", "RProjectFile", "RProjectAuthority", "RProjectNotice", "RProjectLog"};

    static void register(Map<String, Server.H> h) {
        module(h, "PJProjectMemoService", "ProjectMemo", 1, "createProjectMemo_1", "modifyProjectMemo_1", "deleteProjectMemo", "getProjectMemoList", "getProjectMemoInfo");
        module(h, "PJProjectSupervisionService", "ProjectSupervision", 2, "createProjectSupervision", "modifyProjectSupervision", "deleteProjectSupervision", "getProjectSupervisionList", "getProjectSupervisionInfo");
        module(h, "PJProjectReminderService", "ProjectReminder", 5, "createProjectReminder", "modifyProjectReminder", "deleteProjectReminder", "getProjectReminderList", "getProjectReminderInfo");
        module(h, "PJProjectNoteService", "ProjectNote", 6, "createProjectNote", "modifyProjectNote", "deleteProjectNote", "getProjectNoteList", "getProjectNoteInfo");
        module(h, "PJProjectScheduleService", "ProjectSchedule", 10, "createProjectSchedule", "modifyProjectSchedule", "deleteProjectSchedule", "getProjectScheduleList", "getProjectScheduleInfo");
        module(h, "PJProjectRateService", "ProjectRate", 7, "createProjectRate", "modifyProjectRate", null, "getProjectRateList", null);

        // ---- memo extras ----
        h.put("PJProjectMemoService/getProjectMemoList_1", r -> {
            List<JsonObject> rows = list(r, "ProjectMemo", 1, r.cond());
            JsonObject params = r.o("params");
            if (params.has("SignState")) {
                int want = params.get("SignState").getAsInt();
                rows.removeIf(m -> signState(r.db, m, r.uid()) != want);
            }
            return set("ProjectMemo", rows);
        });
        h.put("PJProjectMemoService/getProjectMemoListCount", r -> String.valueOf(list(r, "ProjectMemo", 1, stripPaging(r.cond())).size()));
        h.put("PJProjectMemoService/publishProjectMemo", r -> {
            JsonObject m = row(r, "ProjectMemo", r.s("id"));
            m.addProperty("State", 1);
            m.addProperty("PublishDate", Store.now());
            remind(r, m, 1, "publish");
            return set("ProjectMemo", view(r.db, m, 1, r.uid()));
        });
        h.put("PJProjectMemoService/setProjectMemoToFinalText", r -> {
            // the app sends a condition on the project's memos (" LabelCode = 'T0045' ")
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : list(r, "ProjectMemo", 1, r.cond())) {
                JsonObject m = row(r, "ProjectMemo", s(v, "Id"));
                m.addProperty("IsFinalText", 1);
                out.add(view(r.db, m, 1, r.uid()));
            }
            return set("ProjectMemo", out);
        });

        // ---- schedule extras ----
        h.put("PJProjectScheduleService/setProjectScheduleCompleteRateState", r -> scheduleField(r, "CompleteRateState"));
        h.put("PJProjectScheduleService/setProjectScheduleState", r -> {
            scheduleField(r, "State");
            JsonObject m = r.db.byId("ProjectSchedule", r.s("id"));
            if (r.i("state") == 1) { m.addProperty("FinishUserId", r.uid()); m.addProperty("FinishUserName", s(r.me(), "NickName")); m.addProperty("FinishDate", Store.now()); }
            return set("ProjectSchedule", view(r.db, m, 10, r.uid()));
        });
        h.put("PJProjectScheduleService/setProjectScheduleAccept", r -> scheduleField(r, "Accept"));
        h.put("PJProjectRateService/getProjectRateListOfNoResult", r -> {
            List<JsonObject> rows = list(r, "ProjectRate", 7, r.cond());
            rows.removeIf(x -> !s(x, "Result").isEmpty());
            return set("ProjectRate", rows);
        });

        // ---- signs (confirmations) ----
        h.put("PJProjectSignService/createProjectSign", r -> {
            JsonObject row = r.o("row");
            ProjectApi.project(r, r.s("projectId"));
            row.addProperty("ProjectId", r.s("projectId"));
            if (s(row, "UserId").isEmpty()) row.addProperty("UserId", r.uid());
            String u = s(row, "UserId");
            JsonObject old = r.db.first("ProjectSign", x -> u.equals(s(x, "UserId")) && s(row, "SourceId").equals(s(x, "SourceId")));
            if (old == null) old = r.db.insert("ProjectSign", row, r.uid());
            else Store.merge(old, row);
            if (!old.has("SignState") || Store.n(old, "SignState") == 0) old.addProperty("SignState", 1);
            old.addProperty("SignDate", Store.now());
            return set("ProjectSign", withUser(r.db, old, "UserId"));
        });
        h.put("PJProjectSignService/saveProjectSignEntities", r -> {
            ProjectApi.project(r, r.s("projectId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) {
                e.addProperty("ProjectId", r.s("projectId"));
                JsonObject old = r.db.first("ProjectSign", x -> s(e, "UserId").equals(s(x, "UserId")) && s(e, "SourceId").equals(s(x, "SourceId")));
                if (old == null) old = r.db.insert("ProjectSign", e, r.uid());
                else Store.merge(old, e);
                out.add(withUser(r.db, old, "UserId"));
            }
            return set("ProjectSign", out);
        });
        h.put("PJProjectSignService/cancelProjectSign", r -> {
            JsonObject sg = child(r, "ProjectSign", r.s("id"));
            sg.addProperty("SignState", 0);
            return set("ProjectSign", withUser(r.db, sg, "UserId"));
        });
        h.put("PJProjectSignService/setProjectSignRemind", r -> {
            JsonObject sg = child(r, "ProjectSign", r.s("id"));
            sg.addProperty("IsRemind", r.i("remind"));
            r.srv.push(Api.list(s(sg, "UserId")), "P100", r.uid(), r.s("projectId"), Req.obj("Message", "请确认: " + title(r.db, sg)));
            return set("ProjectSign", withUser(r.db, sg, "UserId"));
        });

        // ---- posts, authority, logs ----
        h.put("PJProjectPostService/createProjectPost", r -> {
            ProjectApi.project(r, r.s("projectId"));
            JsonObject post = r.o("post");
            post.addProperty("ProjectId", r.s("projectId"));
            post.addProperty("UserId", r.uid());
            if (Store.n(post, "PostType") == 1 || Store.n(post, "PostType") == 3)
                r.db.delete("ProjectPost", x -> r.uid().equals(s(x, "UserId")) && s(post, "SourceId").equals(s(x, "SourceId")) && s(post, "PostType").equals(s(x, "PostType")));
            JsonObject p = r.db.insert("ProjectPost", post, r.uid());
            JsonObject reply = r.db.byId("ProjectPost", s(p, "ReplyId"));
            if (reply != null) p.addProperty("ReplyUserRemarkName", s(withUser(r.db, reply, "UserId"), "RemarkName"));
            return set("ProjectPost", withUser(r.db, p, "UserId"));
        });
        h.put("PJProjectPostService/deleteProjectPost", r -> {
            JsonObject p = child(r, "ProjectPost", r.s("id"));
            if (!r.uid().equals(s(p, "UserId"))) throw new Server.Err(1403, "only the author may delete this");
            r.db.t("ProjectPost").remove(p);
            return true;
        });
        h.put("PJProjectAuthorityService/setProjectAuthority", r -> {
            ProjectApi.project(r, r.s("projectId"));
            String st = r.s("sourceType"), sid = r.s("sourceId");
            r.db.delete("ProjectAuthority", x -> sid.equals(s(x, "SourceId")) && st.equals(s(x, "SourceType")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) {
                e.remove("Id");
                e.addProperty("ProjectId", r.s("projectId"));
                e.addProperty("SourceType", r.i("sourceType"));
                e.addProperty("SourceId", sid);
                out.add(r.db.insert("ProjectAuthority", e, r.uid()));
            }
            return set("ProjectAuthority", out);
        });
        h.put("PJProjectLogService/createProjectLog", r -> {
            ProjectApi.project(r, r.s("projectId"));
            JsonObject row = r.o("row");
            row.addProperty("ProjectId", r.s("projectId"));
            row.addProperty("UserId", r.uid());
            return set("ProjectLog", withUser(r.db, r.db.insert("ProjectLog", row, r.uid()), "UserId"));
        });

        // ---- phases, payments, propose-memos, space size ----
        Server.H phases = r -> {
            ProjectApi.project(r, r.s("projectId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : Sql.apply(r.db.select("ProjectPhase", eq("ProjectId", r.s("projectId"))), r.cond())) {
                JsonObject c = p.deepCopy();
                c.add("RProjectRate", set("ProjectRate", r.db.select("ProjectRate", x -> s(p, "Id").equals(s(x, "ProjectPhaseId")) && Store.n(x, "State") != 99)));
                out.add(c);
            }
            return set("ProjectPhase", Sql.apply(out, "order by ItemIndex"));
        };
        h.put("PJProjectPhaseService/getProjectPhaseList", phases);
        h.put("PJProjectPhaseService/getProjectPhaseListOfMobile", phases);
        h.put("PJProjectPhaseService/modifyProjectPhase", r -> {
            ProjectApi.project(r, r.s("projectId"));
            JsonObject p = r.db.byId("ProjectPhase", r.s("id"));
            if (p == null) throw new Server.Err(1404, "phase not found");
            Store.merge(p, r.o("row"));
            return set("ProjectPhase", p);
        });
        h.put("PJProjectPayService/getProjectPayList", r -> {
            ProjectApi.project(r, r.s("projectId"));
            return set("ProjectPay", Sql.apply(r.db.select("Receivable", eq("ProjectId", r.s("projectId"))), r.cond()));
        });
        h.put("PJProjectProposeMemoService/createProjectProposeMemo", r -> {
            ProjectApi.project(r, r.s("projectId"));
            JsonObject row = r.o("row");
            row.addProperty("ProjectId", r.s("projectId"));
            row.addProperty("SourceType", r.i("sourceType"));
            row.addProperty("SourceId", r.s("sourceId"));
            return set("ProjectProposeMemo", r.db.insert("ProjectProposeMemo", row, r.uid()));
        });
        h.put("PJProjectProposeMemoService/updateProjectProposeMemo", r -> {
            ProjectApi.project(r, r.s("projectId"));
            JsonObject row = r.o("row");
            JsonObject p = r.db.byId("ProjectProposeMemo", s(row, "Id"));
            if (p == null) throw new Server.Err(1404, "not found");
            return set("ProjectProposeMemo", Store.merge(p, row));
        });
        h.put("PJProjectProposeMemoService/getProjectProposeMemos", r -> {
            ProjectApi.project(r, r.s("projectId"));
            return set("ProjectProposeMemo", Sql.apply(r.db.select("ProjectProposeMemo", eq("ProjectId", r.s("projectId"))), r.cond()));
        });
        h.put("PJProjectSpaceSizeService/getSpaceSizeByProjectId", r -> {
            // the company's files and modules send the company id: the space is then the company's storage
            JsonObject co = r.db.byId("Company", r.s("projectId"));
            if (co != null && r.db.first("Employee", x -> s(co, "Id").equals(s(x, "CompanyId")) && r.uid().equals(s(x, "UserId"))) == null)
                throw new Server.Err(1403, "you are not an employee of this company");
            JsonObject p = co != null ? co : ProjectApi.project(r, r.s("projectId"));
            java.util.Set<String> storages = Api.col(r.db.select("Storage", x -> Store.n(x, "StorageType") == 3 && s(p, "Id").equals(s(x, "OwnerId"))), "Id");
            long used = 0;
            for (JsonObject f : r.db.select("CloudFile", co == null ? eq("ProjectId", s(p, "Id")) : x -> storages.contains(s(x, "StorageId")))) used += (long) Store.n(f, "FileSize");
            long size = 1L << 30;
            return set("ProjectSpaceSize", Req.obj("Id", s(p, "Id"), "UserId", s(p, "CreatePersonId"), "CompanyId", co != null ? s(co, "Id") : s(p, "CompanyId"), "SpaceSize", size,
                    "UsedSize", used, "ProjectUsedSize", used, "SpaceUsedSize", used, "OverplusSpaceSize", size - used,
                    "OverplusSpaceSize_KB", (size - used) / 1024, "OverplusSpaceSize_MB", (size - used) / (1024 * 1024), "LastModifyDate", Store.now()));
        });

        // ---- reading reminders ----
        h.put("PJReadingReminderService/getReadingReminderList", r -> {
            List<JsonObject> rows = reminders(r);
            return rows.isEmpty() ? "0" : set("ReadingReminder", Sql.apply(rows, "order by CreateDate desc"));
        });
        h.put("PJReadingReminderService/getReadingReminderCount", r -> {
            List<JsonObject> rows = Sql.apply(reminders(r), "order by CreateDate desc");
            if (rows.isEmpty()) return "0";
            return Req.obj("ReadingReminderCount", rows.size(), "FaceImage", s(rows.get(0), "FaceImage"));
        });
        h.put("PJReadingReminderService/getReadingReminderCountGroupByProject", r -> {
            Map<String, Integer> n = new LinkedHashMap<>();
            for (JsonObject x : reminders(r)) n.merge(s(x, "ProjectId"), 1, Integer::sum);
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : n.entrySet()) out.add(Req.obj("ProjectId", e.getKey(), "ReadingReminderCount", e.getValue()));
            return set("ReadingReminderCount", out);
        });
        h.put("PJReadingReminderService/setReadingReminders", r -> {
            int n = 0;
            for (String id : Api.ids(r.s("id"))) {
                JsonObject x = r.db.byId("ReadingReminder", id);
                if (x != null && r.uid().equals(s(x, "UserId"))) { x.addProperty("State", r.i("state")); n++; }
            }
            return n;
        });
        h.put("PJReadingReminderService/setReadingRemindersByConditions", r -> {
            List<JsonObject> rows = reminders(r);
            for (JsonObject x : rows) x.addProperty("State", r.i("state"));
            return rows.size();
        });

        // ---- blackboard and calendar ----
        h.put("PJProjectBlackboardService/getProjectBlackboardList", r -> {
            JsonObject params = r.o("params");
            List<JsonObject> out = new ArrayList<>();
            for (String pid : projectsOf(r, r.s("projectId"))) {
                for (Object[] t : new Object[][]{{"ProjectMemo", 1}, {"ProjectSupervision", 2}, {"ProjectSchedule", 10}, {"ProjectNote", 6}}) {
                    for (JsonObject m : r.db.select((String) t[0], x -> pid.equals(s(x, "ProjectId")) && Store.n(x, "State") != 99 && canRead(r.db, x, (int) t[1], r.uid()))) {
                        JsonObject v = view(r.db, m, (int) t[1], r.uid());
                        v.addProperty("SortDate", s(m, "CreateDate"));
                        v.addProperty("SignState", signState(r.db, m, r.uid()));
                        v.addProperty("IsRead", r.db.first("ReadingReminder", x -> r.uid().equals(s(x, "UserId")) && s(m, "Id").equals(s(x, "SourceId")) && Store.n(x, "State") == 0) == null ? 1 : 0);
                        out.add(v);
                    }
                }
            }
            if (params.has("Unread")) { boolean un = params.get("Unread").getAsBoolean(); out.removeIf(v -> (Store.n(v, "IsRead") == 0) != un); }
            if (params.has("CreatePersonId")) out.removeIf(v -> !s(params, "CreatePersonId").equals(s(v, "CreatePersonId")));
            if (params.has("KeyWord")) out.removeIf(v -> !s(v, "Title").contains(s(params, "KeyWord")) && !s(v, "Mem").contains(s(params, "KeyWord")));
            String cond = params.has("BeginDate") ? "SortDate between '" + s(params, "BeginDate") + "' and '" + s(params, "EndDate") + "' " : "";
            cond += "order by SortDate desc";
            if (params.has("Limit2")) cond += " limit " + (int) Store.n(params, "Limit1") + "," + (int) Store.n(params, "Limit2");
            return set("ProjectBlackboard", Sql.apply(out, cond));
        });
        h.put("PJProjectBlackboardService/getCreatePersonOfProjectBlackboard", r -> {
            List<String> users = new ArrayList<>();
            for (String pid : projectsOf(r, r.s("projectId")))
                for (String t : new String[]{"ProjectMemo", "ProjectSupervision", "ProjectSchedule", "ProjectNote"})
                    for (String u : Api.col(r.db.select(t, x -> pid.equals(s(x, "ProjectId")) && Store.n(x, "State") != 99), "CreatePersonId"))
                        if (!users.contains(u)) users.add(u);
            if (users.isEmpty()) return "0";
            List<JsonObject> out = new ArrayList<>();
            for (String u : users) { JsonObject x = r.db.byId("User", u); if (x != null) out.add(Api.pub(x)); }
            return set("User", out);
        });
        h.put("PJProjectCalendarService/getProjectDotList", r -> {
            Map<String, int[]> days = new LinkedHashMap<>();
            for (JsonObject m : schedules(r)) {
                int[] c = days.computeIfAbsent(day(s(m, "PlanDate")), k -> new int[2]);
                c[0]++;
                if (Store.n(m, "State") == 2) c[1]++;
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, int[]> e : days.entrySet()) out.add(Req.obj("Date", e.getKey(), "AllCount", e.getValue()[0], "CompleteCount", e.getValue()[1]));
            return set("ProjectDot", out);
        });
        h.put("PJProjectCalendarService/getProjectReminderList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : schedules(r)) out.add(view(r.db, m, 10, r.s("userId")));
            return set("ProjectSchedule", Sql.apply(out, "order by PlanDate"));
        });

        // ---- cameras ----
        h.put("PJProjectCameraService/createProjectCamera", r -> {
            ProjectApi.project(r, r.s("projectId"));
            JsonObject row = r.o("row");
            row.addProperty("ProjectId", r.s("projectId"));
            if (s(row, "UserId").isEmpty()) row.addProperty("UserId", r.uid());
            return set("ProjectCamera", r.db.insert("ProjectCamera", row, r.uid()));
        });
        h.put("PJProjectCameraService/modifyProjectCamera", r -> {
            ProjectApi.project(r, r.s("projectId"));
            return set("ProjectCamera", Store.merge(camera(r), r.o("row")));
        });
        h.put("PJProjectCameraService/deleteProjectCamera", r -> {
            ProjectApi.project(r, r.s("projectId"));
            JsonObject c = camera(r);
            r.db.delete("ProjectCameraShared", eq("CameraId", s(c, "Id")));
            r.db.t("ProjectCamera").remove(c);
            return true;
        });
        h.put("PJProjectCameraService/addProjectCameraShared", r -> {
            ProjectApi.project(r, r.s("projectId"));
            JsonObject c = camera(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) {
                e.remove("Id");
                e.addProperty("CameraId", s(c, "Id"));
                e.addProperty("ProjectId", r.s("projectId"));
                out.add(r.db.insert("ProjectCameraShared", e, r.uid()));
            }
            return set("ProjectCameraShared", out);
        });
        h.put("PJProjectCameraService/deleteProjectCameraShared", r -> {
            ProjectApi.project(r, r.s("projectId"));
            int n = 0;
            for (JsonObject e : r.rows("entities"))
                n += r.db.delete("ProjectCameraShared", x -> r.s("cameraId").equals(s(x, "CameraId")) && (s(e, "Id").equals(s(x, "Id")) || !s(e, "UserId").isEmpty() && s(e, "UserId").equals(s(x, "UserId"))));
            return n;
        });
        h.put("PJProjectCameraService/startWatchCamera", r -> {
            ProjectApi.project(r, r.s("projectId"));
            camera(r);
            return set("ProjectCameraLog", r.db.insert("ProjectCameraLog", Req.obj("ProjectId", r.s("projectId"), "CameraId", r.s("cameraId"), "UserId", r.uid(), "StartDate", Store.now()), r.uid()));
        });
        h.put("PJProjectCameraService/endWatchCamera", r -> {
            r.me();
            JsonObject l = r.db.byId("ProjectCameraLog", r.s("projectCameraLogId"));
            if (l == null) throw new Server.Err(1404, "watch log not found");
            l.addProperty("EndDate", Store.now());
            return set("ProjectCameraLog", l);
        });
        h.put("PJProjectCameraService/getMyProjectCameraByConditions", r -> {
            ProjectApi.project(r, r.s("projectId"));
            String me = r.uid(), pid = r.s("projectId");
            List<String> shared = new ArrayList<>(Api.col(r.db.select("ProjectCameraShared", eq("UserId", me)), "CameraId"));
            return set("ProjectCamera", Sql.apply(r.db.select("ProjectCamera", x -> pid.equals(s(x, "ProjectId")) && (me.equals(s(x, "UserId")) || shared.contains(s(x, "Id")))), r.cond()));
        });
        h.put("PJProjectCameraService/getProjectCameraByConditions", r -> {
            r.me();
            return set("ProjectCamera", Sql.apply(r.db.t("ProjectCamera"), r.cond()));
        });
        h.put("PJProjectCameraService/setProjectCameraManager", r -> {
            JsonObject row = r.o("row");
            String u = s(row, "UserId").isEmpty() ? r.uid() : s(row, "UserId");
            row.addProperty("UserId", u);
            JsonObject m = r.db.first("ProjectCameraManager", eq("UserId", u));
            if (m == null) m = r.db.insert("ProjectCameraManager", row, r.uid());
            else Store.merge(m, row);
            if (s(m, "ManagerTokenDate").isEmpty()) m.addProperty("ManagerTokenDate", Store.now());
            return set("ProjectCameraManager", m);
        });
        h.put("PJProjectCameraService/getProjectCameraManagerByConditions", r -> {
            r.me();
            return set("ProjectCameraManager", Sql.apply(r.db.t("ProjectCameraManager"), r.cond()));
        });
        h.put("PJProjectCameraService/getProjectCameraSharedByConditions", r -> {
            r.me();
            return set("ProjectCameraShared", Sql.apply(r.db.select("ProjectCameraShared", eq("CameraId", r.s("cameraId"))), r.cond()));
        });

        // ---- function permissions of a work group (project or company) ----
        h.put("PJPermissionQueryService/getGroupMemberFunctionsPermission", r -> {
            r.me();
            String wg = r.s("workGroupId");
            List<JsonObject> members = new ArrayList<>();
            JsonObject co = r.db.first("Company", x -> wg.equals(s(x, "WorkGroupId")) || wg.equals(s(x, "Id")));
            if (co != null) members.addAll(withUser(r.db, r.db.select("Employee", x -> s(co, "Id").equals(s(x, "CompanyId")) && Store.n(x, "State") != 99), "UserId"));
            else for (JsonObject m : ProjectApi.members(r.db, wg)) if (members.stream().noneMatch(x -> s(x, "UserId").equals(s(m, "UserId")))) members.add(m);
            for (JsonObject m : members) {
                List<JsonObject> fs = Sql.apply(r.db.select("AppFunction", x -> s(m, "UserId").equals(s(x, "UserId")) && r.s("appCode").equals(s(x, "AppCode"))
                        && (s(x, "WorkGroupId").isEmpty() || wg.equals(s(x, "WorkGroupId")))), r.s("functionCondition"));
                m.add("RAppFunction", set("AppFunction", fs));
            }
            return set("GroupMember", members);
        });
    }

    // ---- the generic module ----

    private static void module(Map<String, Server.H> h, String svc, String table, int type, String create, String modify, String delete, String list, String info) {
        h.put(svc + "/" + create, r -> {
            ProjectApi.project(r, r.s("projectId"));
            JsonObject row = r.o("row");
            row.addProperty("ProjectId", r.s("projectId"));
            for (String k : emptyDates(row)) row.remove(k);
            JsonObject m = r.db.insert(table, row, r.uid());
            children(r, m, type, r.suite("suite"));
            remind(r, m, type, "create");
            r.srv.push(ProjectApi.memberIds(r.db, r.s("projectId")), "P011", r.uid(), r.s("projectId"), Req.obj("ProjectId", r.s("projectId")));
            return set(table, view(r.db, m, type, r.uid()));
        });
        h.put(svc + "/" + modify, r -> {
            JsonObject row = r.o("row");
            JsonObject m = row(r, table, r.s("id").isEmpty() ? s(row, "Id") : r.s("id"));
            row.remove("ProjectId");
            for (String k : emptyDates(row)) { row.remove(k); m.remove(k); }
            Store.merge(m, row);
            Map<String, List<JsonObject>> suite = r.suite("suite");
            for (String e : suite.keySet()) r.db.delete(e.substring(1), x -> s(m, "Id").equals(s(x, "SourceId")) && !(e.equals("RProjectSign") && Store.n(x, "SignState") > 0));
            children(r, m, type, suite);
            remind(r, m, type, "modify");
            return set(table, view(r.db, m, type, r.uid()));
        });
        if (delete != null) h.put(svc + "/" + delete, r -> {
            JsonObject m = row(r, table, r.s("id"));
            m.addProperty("State", 99);
            r.db.delete("ReadingReminder", eq("SourceId", s(m, "Id")));
            return set(table, m);
        });
        h.put(svc + "/" + list, r -> set(table, list(r, table, type, r.cond())));
        if (info != null) h.put(svc + "/" + info, r -> {
            JsonObject m = row(r, table, r.s("id"));
            return set(table, view(r.db, m, type, r.uid()));
        });
    }

    /** Date fields sent empty ("MemoDate": ""): stored as no date, as a date column holds NULL. */
    private static List<String> emptyDates(JsonObject row) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> f : row.entrySet())
            if (f.getKey().endsWith("Date") && f.getValue().isJsonPrimitive() && f.getValue().getAsString().isEmpty()) out.add(f.getKey());
        return out;
    }

    /** Rows of a module for the project ("-1" or "" = all the caller's projects) that the caller may read, filtered by the conditions. */
    private static List<JsonObject> list(Req r, String table, int type, String cond) {
        List<JsonObject> out = new ArrayList<>();
        for (String pid : projectsOf(r, r.s("projectId")))
            for (JsonObject m : r.db.select(table, x -> pid.equals(s(x, "ProjectId")) && canRead(r.db, x, type, r.uid()))) out.add(view(r.db, m, type, r.uid()));
        return Sql.apply(out, cond);
    }

    private static List<String> projectsOf(Req r, String pid) {
        if (pid.isEmpty() || pid.equals("-1")) return new ArrayList<>(Api.col(ProjectApi.myProjects(r, false), "Id"));
        ProjectApi.project(r, pid);
        return Api.list(pid);
    }

    /** A module row of a project the caller belongs to. */
    private static JsonObject row(Req r, String table, String id) {
        JsonObject m = r.db.byId(table, id);
        if (m == null || Store.n(m, "State") == 99) throw new Server.Err(1404, "not found");
        ProjectApi.project(r, s(m, "ProjectId"));
        return m;
    }

    private static JsonObject child(Req r, String table, String id) {
        JsonObject c = r.db.byId(table, id);
        if (c == null) throw new Server.Err(1404, "not found");
        ProjectApi.project(r, s(c, "ProjectId"));
        return c;
    }

    private static void children(Req r, JsonObject m, int type, Map<String, List<JsonObject>> suite) {
        for (Map.Entry<String, List<JsonObject>> e : suite.entrySet()) {
            if (!e.getKey().startsWith("R")) continue;
            for (JsonObject c : e.getValue()) {
                c.remove("Id");
                c.addProperty("ProjectId", s(m, "ProjectId"));
                c.addProperty("SourceType", type);
                c.addProperty("SourceId", s(m, "Id"));
                r.db.insert(e.getKey().substring(1), c, r.uid());
            }
        }
    }

    /** A module row with its children, counts, the creator's name and face, and the project's name. */
    static JsonObject view(Store db, JsonObject m, int type, String me) {
        JsonObject v = withUser(db, m, "CreatePersonId");
        String id = s(m, "Id");
        v.addProperty("SourceType", type);
        // a contract's memo: the contract points to it by LinkSourceId
        JsonObject contract = type == 1 && s(m, "ContractId").isEmpty() ? db.first("Contract", eq("LinkSourceId", id)) : null;
        if (contract != null) v.addProperty("ContractId", s(contract, "Id"));
        for (String e : CHILDREN) {
            List<JsonObject> rows = db.select(e.substring(1), eq("SourceId", id));
            if (e.equals("RProjectSign") || e.equals("RProjectNotice") || e.equals("RProjectLog")) rows = withUser(db, rows, "UserId");
            v.add(e, set(e.substring(1), rows));
        }
        List<JsonObject> posts = withUser(db, db.select("ProjectPost", eq("SourceId", id)), "UserId");
        List<JsonObject> comments = new ArrayList<>(), likes = new ArrayList<>(), downs = new ArrayList<>();
        for (JsonObject p : posts) (Store.n(p, "PostType") == 1 ? likes : Store.n(p, "PostType") == 3 ? downs : comments).add(p);
        v.add("RProjectPost", set("ProjectPost", comments));
        v.add("RProjectPostThumb", set("ProjectPostThumb", likes));
        v.add("RProjectPostThumbDown", set("ProjectPostThumbDown", downs));
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject x : db.select("ReadingReminder", y -> id.equals(s(y, "SourceId")) && Store.n(y, "State") == 0)) unread.add(withUser(db, Req.obj("UserId", s(x, "UserId"), "SourceId", id), "UserId"));
        v.add("RProjectUnRead", set("ProjectUnRead", unread));
        v.addProperty("PostCount", comments.size());
        v.addProperty("ThumbCount", likes.size());
        v.addProperty("ThumbDownCount", downs.size());
        JsonObject myLike = likes.stream().filter(x -> me.equals(s(x, "UserId"))).findFirst().orElse(null);
        v.addProperty("ThumbId", myLike == null ? "" : s(myLike, "Id"));
        v.addProperty("SignCount", (int) db.select("ProjectSign", x -> id.equals(s(x, "SourceId")) && Store.n(x, "SignState") > 0).size());
        v.addProperty("ReadCount", db.select("ProjectLog", eq("SourceId", id)).size());
        v.addProperty("IsRead", unread.stream().anyMatch(x -> me.equals(s(x, "UserId"))) ? 0 : 1);
        JsonObject p = db.byId("Project", s(m, "ProjectId"));
        if (p != null) { v.addProperty("ProjectName", s(p, "Name")); v.addProperty("CompanyId", s(p, "CompanyId")); }
        JsonObject ph = db.byId("ProjectPhase", s(m, "ProjectPhaseId"));
        if (ph != null) v.addProperty("ProjectPhaseName", s(ph, "Title"));
        JsonObject resp = db.byId("User", s(m, "ResponsibleUserId"));
        if (resp != null) v.addProperty("ResponsibleUserName", s(resp, "NickName"));
        return v;
    }

    /** By its ReadAuthority: 0/1 public, 2 the creator only, 3 the users listed in its ProjectAuthority rows, 4 all but those. */
    private static boolean canRead(Store db, JsonObject m, int type, String me) {
        if (Store.n(m, "State") == 99) return false;
        int a = (int) Store.n(m, "ReadAuthority");
        if (a <= 1 || me.equals(s(m, "CreatePersonId"))) return true;
        boolean listed = db.first("ProjectAuthority", x -> s(m, "Id").equals(s(x, "SourceId")) && (me.equals(s(x, "ItemId")) || me.equals(s(x, "UserId")))) != null;
        return a == 3 ? listed : a == 4 && !listed;
    }

    private static int signState(Store db, JsonObject m, String me) {
        JsonObject sg = db.first("ProjectSign", x -> s(m, "Id").equals(s(x, "SourceId")) && me.equals(s(x, "UserId")));
        return sg == null ? -1 : (int) Store.n(sg, "SignState");
    }

    /** Unread marks for every other member of the project, and a push that the project changed. */
    private static void remind(Req r, JsonObject m, int type, String what) {
        String pid = s(m, "ProjectId"), me = r.uid();
        JsonObject u = r.me();
        for (String uid : ProjectApi.memberIds(r.db, pid)) {
            if (uid.equals(me) || !canRead(r.db, m, type, uid)) continue;
            r.db.delete("ReadingReminder", x -> uid.equals(s(x, "UserId")) && s(m, "Id").equals(s(x, "SourceId")));
            r.db.insert("ReadingReminder", Req.obj("UserId", uid, "ProjectId", pid, "SourceType", type, "SourceId", s(m, "Id"), "Type", type,
                    "Title", title(r.db, m), "RemarkName", s(u, "NickName"), "FaceImage", s(u, "FaceImage"), "PostContent", what, "State", 0), me);
        }
    }

    private static String title(Store db, JsonObject m) {
        for (String k : new String[]{"Title", "Mem", "Content"}) if (!s(m, k).isEmpty()) return s(m, k);
        JsonObject src = null;
        for (String t : new String[]{"ProjectMemo", "ProjectSupervision", "ProjectSchedule", "ProjectNote"}) if (src == null) src = db.byId(t, s(m, "SourceId"));
        return src == null ? "" : title(db, src);
    }

    /** The caller's reading reminders, filtered by conditions given as SQL text or as a JSON object of field values. */
    private static List<JsonObject> reminders(Req r) {
        List<JsonObject> rows = r.db.select("ReadingReminder", eq("UserId", r.uid()));
        JsonElement c = r.raw("conditions");
        JsonObject eqs = null;
        if (c != null && c.isJsonObject()) eqs = c.getAsJsonObject();
        else if (c != null && r.s("conditions").trim().startsWith("{")) eqs = JsonParser.parseString(r.s("conditions")).getAsJsonObject();
        if (eqs == null) return Sql.apply(rows, r.s("conditions"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : rows) {
            boolean ok = true;
            for (Map.Entry<String, JsonElement> e : eqs.entrySet()) {
                if (e.getKey().equals("ProjectId") && (e.getValue().getAsString().isEmpty() || e.getValue().getAsString().equals("-1"))) continue;
                if (Store.field(x, e.getKey()) != null && Sql.cmp(Store.get(x, e.getKey()), Sql.str(e.getValue())) != 0) ok = false;
            }
            if (ok) out.add(x);
        }
        return out;
    }

    private static Object scheduleField(Req r, String field) {
        JsonObject m = row(r, "ProjectSchedule", r.s("id"));
        m.addProperty(field, r.i("state"));
        return set("ProjectSchedule", view(r.db, m, 10, r.uid()));
    }

    /** Schedules of the project (or all the user's projects) planned between fromDate and toDate. */
    private static List<JsonObject> schedules(Req r) {
        String uid = r.s("userId"), pid = r.s("projectId");
        List<String> pids = pid.isEmpty() || pid.equals("-1")
                ? new ArrayList<>(Api.col(r.db.select("ProjectMember", eq("UserId", uid)), "ProjectId")) : Api.list(pid);
        if (!pid.isEmpty() && !pid.equals("-1") && !ProjectApi.isMember(r.db, pid, uid)) throw new Server.Err(1104, "you are not a member of this project");
        String cond = "PlanDate between '" + r.s("fromDate").substring(0, Math.min(10, r.s("fromDate").length())) + " 00:00:00' and '"
                + r.s("toDate").substring(0, Math.min(10, r.s("toDate").length())) + " 23:59:59'";
        return Sql.apply(r.db.select("ProjectSchedule", x -> pids.contains(s(x, "ProjectId")) && Store.n(x, "State") != 99 && canRead(r.db, x, 10, uid)), cond);
    }

    private static String day(String date) {
        Double ms = Sql.num(date);
        return ms == null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms.longValue()));
    }

    private static JsonObject camera(Req r) {
        JsonObject c = r.db.byId("ProjectCamera", r.s("cameraId"));
        if (c == null || !r.s("projectId").isEmpty() && !r.s("projectId").equals(s(c, "ProjectId"))) throw new Server.Err(1404, "camera not found");
        return c;
    }

    private static String stripPaging(String cond) {
        return cond.replaceAll("(?i)\\blimit\\s+\\d+\\s*(,\\s*\\d+)?", "");
    }
}
