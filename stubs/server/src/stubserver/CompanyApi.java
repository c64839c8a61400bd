// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Api.eq;
import static stubserver.Api.withUser;
import static stubserver.Req.set;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's business server: companies, departments, employees, external contacts,
 * the company project library and flow, plans and payment plans, contracts and receivables, notices
 * (notify logs), working logs / sign-ins / reports / announcements ("news updates") with their posts,
 * space attention, company apps and company file uploads.
 */
final class CompanyApi {

    static void register(Map<String, Server.H> h) {
        // ---- companies ----
        Server.H companies = r -> { r.me(); return set("Company", Sql.apply(r.db.select("Company", Api.live()), r.cond())); };
        h.put("CRCompanyService/getCompaniesByConditions", companies);
        h.put("CompanyService/getCompaniesByConditions", companies);
        h.put("CRCompanyService/getMyCompanies", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.db.select("Employee", x -> r.uid().equals(s(x, "UserId")) && Store.n(x, "State") != 99)) {
                JsonObject c = r.db.byId("Company", s(e, "CompanyId"));
                if (c == null || Store.n(c, "State") == 99) continue;
                JsonObject v = c.deepCopy();
                v.addProperty("EmployeeId", s(e, "Id"));
                v.addProperty("IsCompanyManager", (int) Store.n(e, "IsCompanyManager"));
                v.addProperty("ChildMemberCount", employeeIds(r.db, s(c, "Id")).size());
                if (s(v, "WorkGroupId").isEmpty()) v.addProperty("WorkGroupId", s(c, "Id"));
                out.add(v);
            }
            return set("Company", Sql.apply(out, r.cond()));
        });
        h.put("CRCompanyService/addCompany", r -> {
            JsonObject row = r.o("row");
            row.remove("Id");
            JsonObject c = r.db.insert("Company", row, r.uid());
            String cid = s(c, "Id");
            if (s(c, "TXGroupId").isEmpty()) c.addProperty("TXGroupId", "txco" + cid);
            c.addProperty("State", 1);
            JsonObject d = r.db.insert("Department", Req.obj("CompanyId", cid, "Name", s(c, "Name"), "ParentId", "-1", "LevelCode", "001", "ItemIndex", 1, "TXId", "txdp" + cid, "State", 1), r.uid());
            JsonObject e = r.db.insert("Employee", Req.obj("CompanyId", cid, "UserId", r.uid(), "Name", s(r.me(), "NickName"), "State", 1, "IsCompanyManager", 1), r.uid());
            r.db.insert("DepartmentMember", Req.obj("CompanyId", cid, "DepartmentId", s(d, "Id"), "EmployeeId", s(e, "Id"), "UserId", r.uid(), "IsManager", 1), r.uid());
            r.srv.push(Api.list(r.uid()), "C002", r.uid(), cid, "");
            return set("Company", c);
        });
        h.put("CRCompanyService/modifyCompany", r -> {
            JsonObject c = company(r, r.s("companyId"), true);
            Store.merge(c, r.o("row"));
            r.srv.push(employeeIds(r.db, s(c, "Id")), "C003", r.uid(), s(c, "Id"), "");
            return set("Company", c);
        });
        h.put("CRCompanyService/removeCompany", r -> {
            JsonObject c = company(r, r.s("companyId"), true);
            List<String> to = employeeIds(r.db, s(c, "Id"));
            c.addProperty("State", 99);
            r.srv.push(to, "C001", r.uid(), s(c, "Id"), "");
            return true;
        });
        h.put("CRCompanyService/signOutCompany", r -> {
            JsonObject c = company(r, r.s("companyId"), false);
            List<String> to = employeeIds(r.db, s(c, "Id"));
            r.db.delete("Employee", x -> s(c, "Id").equals(s(x, "CompanyId")) && r.uid().equals(s(x, "UserId")));
            r.db.delete("DepartmentMember", x -> s(c, "Id").equals(s(x, "CompanyId")) && r.uid().equals(s(x, "UserId")));
            r.srv.push(to, "C005", r.uid(), s(c, "Id"), "");
            return true;
        });
        h.put("CRCompanyService/getCompanySpaceByConditions", r -> set("Space", Sql.apply(r.db.select("Space", x -> Store.n(x, "SourceType") == 2), r.cond())));

        // ---- departments ----
        h.put("CRDepartmentService/getDepartments", r -> { company(r, r.s("companyId"), false); return set("Department", Sql.apply(depts(r.db, r.s("companyId")), r.cond())); });
        h.put("CRDepartmentService/getDepartmentMembers", r -> {
            company(r, r.s("companyId"), false);
            return set("DepartmentMember", Sql.apply(deptMembers(r.db, x -> r.s("departmentId").equals(s(x, "DepartmentId"))), r.cond()));
        });
        h.put("CRDepartmentService/getDepartmentMembersAndChildMembers", r -> {
            company(r, r.s("companyId"), false);
            JsonObject d = r.db.byId("Department", r.s("departmentId"));
            if (d == null) throw new Server.Err(1404, "department not found");
            List<String> ids = new ArrayList<>(Api.col(r.db.select("Department", x -> s(d, "CompanyId").equals(s(x, "CompanyId")) && s(x, "LevelCode").startsWith(s(d, "LevelCode"))), "Id"));
            return set("DepartmentMember", deptMembers(r.db, x -> ids.contains(s(x, "DepartmentId"))));
        });
        h.put("CRDepartmentService/getDepartmentAndMembers", r -> {
            company(r, r.s("companyId"), false);
            // the search: conditions {"Name": part of a name, "DepartmentId": the department searched in (and below)}
            JsonObject q = r.o("conditions");
            JsonObject in = r.db.byId("Department", s(q, "DepartmentId"));
            java.util.function.Predicate<JsonObject> under = x -> in == null || s(x, "LevelCode").startsWith(s(in, "LevelCode"));
            List<String> inIds = new ArrayList<>(Api.col(r.db.select("Department", under), "Id"));
            List<JsonObject> ds = depts(r.db, r.s("companyId")), ms = deptMembers(r.db, x -> r.s("companyId").equals(s(x, "CompanyId")) && inIds.contains(s(x, "DepartmentId")));
            ds.removeIf(d -> !under.test(d) || !s(d, "Name").contains(s(q, "Name")));
            java.util.Set<String> seen = new java.util.HashSet<>();
            ms.removeIf(m -> !s(m, "Name").contains(s(q, "Name")) && !s(m, "NickName").contains(s(q, "Name")) || !seen.add(s(m, "UserId")));
            JsonArray ents = new JsonArray();
            ents.add(set("Department", ds));
            ents.add(set("DepartmentMember", ms));
            return Req.obj("Entities", ents);
        });
        h.put("CRDepartmentService/getMyDepartmentByConditions", r -> {
            company(r, r.s("companyId"), false);
            List<String> mine = new ArrayList<>(Api.col(r.db.select("DepartmentMember", x -> r.uid().equals(s(x, "UserId")) && r.s("companyId").equals(s(x, "CompanyId"))), "DepartmentId"));
            return set("Department", Sql.apply(depts(r.db, r.s("companyId")), r.cond()).stream().filter(d -> mine.contains(s(d, "Id"))).collect(java.util.stream.Collectors.toList()));
        });
        h.put("CRDepartmentService/getMyDepartmentAndMembersOfMobile", r -> {
            company(r, r.s("companyId"), false);
            List<JsonObject> rows = new ArrayList<>(depts(r.db, r.s("companyId")));
            for (JsonObject m : deptMembers(r.db, eq("CompanyId", r.s("companyId")))) { m.remove("ParentId"); rows.add(m); }
            return Req.obj("Rows", Store.arr(rows));
        });

        // ---- employees ----
        h.put("CREmployeeService/getEmployees", r -> { company(r, r.s("companyId"), false); return set("Employee", Sql.apply(employees(r.db, r.s("companyId")), r.cond())); });
        h.put("CREmployeeService/getEmployeesInfoByUserIds", r -> {
            company(r, r.s("companyId"), false);
            List<String> ids = Api.ids(r.s("users"));
            return set("Employee", employees(r.db, r.s("companyId")).stream().filter(e -> ids.contains(s(e, "UserId"))).collect(java.util.stream.Collectors.toList()));
        });
        h.put("CREmployeeService/getEmployeesByClassify", r -> {
            company(r, r.s("companyId"), false);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : employees(r.db, r.s("companyId"))) {
                if (!r.s("dataType").isEmpty() && !Api.ids(s(e, "Roles")).contains(r.s("dataType"))) continue;
                String u = s(e, "UserId");
                List<JsonObject> ps = r.db.select("Project", x -> r.s("companyId").equals(s(x, "CompanyId")) && Store.n(x, "State") != 99 && ProjectApi.isMember(r.db, s(x, "Id"), u));
                e.addProperty("BuildingCount", ps.stream().filter(p -> Store.n(p, "State") == 1).count());
                e.addProperty("NoBuildingCount", ps.stream().filter(p -> Store.n(p, "State") != 1).count());
                e.addProperty("DesignProjectCount", ps.stream().filter(p -> u.equals(s(p, "CreatePersonId"))).count());
                out.add(e);
            }
            return set("Employee", Sql.apply(out, r.cond()));
        });
        h.put("CREmployeeService/addEmployees", r -> {
            String cid = s(company(r, r.s("companyId"), true), "Id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) {
                String u = s(e, "UserId");
                if (u.isEmpty()) { JsonObject byPhone = r.db.first("User", eq("MobilePhone", s(e, "MobilePhone"))); if (byPhone != null) u = s(byPhone, "Id"); }
                String uid = u;
                if (!uid.isEmpty() && r.db.first("Employee", x -> cid.equals(s(x, "CompanyId")) && uid.equals(s(x, "UserId"))) != null) continue;
                e.remove("Id");
                e.addProperty("CompanyId", cid);
                e.addProperty("UserId", uid);
                if (!e.has("State")) e.addProperty("State", 1);
                JsonObject emp = r.db.insert("Employee", e, r.uid());
                if (e.has("DepartmentId")) r.db.insert("DepartmentMember", Req.obj("CompanyId", cid, "DepartmentId", s(e, "DepartmentId"), "EmployeeId", s(emp, "Id"), "UserId", uid), r.uid());
                out.add(withUser(r.db, emp, "UserId"));
            }
            r.srv.push(employeeIds(r.db, cid), "C002", r.uid(), cid, "");
            return set("Employee", out);
        });
        h.put("CREmployeeService/modifyEmployee", r -> {
            company(r, r.s("companyId"), false);
            JsonObject e = r.db.byId("Employee", r.s("employeeId"));
            if (e == null) throw new Server.Err(1404, "employee not found");
            JsonObject row = r.o("row");
            if (row.has("DepartmentId")) {
                r.db.delete("DepartmentMember", eq("EmployeeId", s(e, "Id")));
                for (String d : Api.ids(s(row, "DepartmentId")))
                    r.db.insert("DepartmentMember", Req.obj("CompanyId", s(e, "CompanyId"), "DepartmentId", d, "EmployeeId", s(e, "Id"), "UserId", s(e, "UserId")), r.uid());
            }
            Store.merge(e, row);
            r.srv.push(employeeIds(r.db, s(e, "CompanyId")), "C006", r.uid(), s(e, "CompanyId"), "");
            return set("Employee", withUser(r.db, e, "UserId"));
        });
        h.put("CREmployeeService/removeEmployee", r -> {
            String cid = s(company(r, r.s("companyId"), true), "Id");
            JsonObject e = r.db.byId("Employee", r.s("employeeId"));
            if (e == null) throw new Server.Err(1404, "employee not found");
            List<String> to = employeeIds(r.db, cid);
            r.db.delete("DepartmentMember", eq("EmployeeId", s(e, "Id")));
            r.db.t("Employee").remove(e);
            r.srv.push(to, "C004", r.uid(), cid, "");
            return true;
        });
        h.put("CRExternalContactsService/getExternalContacts", r -> {
            company(r, r.s("companyId"), false);
            return set("ExternalContact", Sql.apply(withUser(r.db, r.db.select("ExternalContact", eq("CompanyId", r.s("companyId"))), "UserId"), r.cond()));
        });
        h.put("CRMessageInfoCollocationService/getMessageInfoConfigByConditions", r -> {
            r.me();
            return set("MessageInfoConfig", Sql.apply(r.db.select("MessageInfoConfig", x -> s(x, "CompanyId").isEmpty() || r.s("companyId").equals(s(x, "CompanyId"))), r.cond()));
        });
        h.put("CRSpaceAttentionMemberService/getUserAttentionSpaces", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : r.db.select("SpaceAttention", x -> r.uid().equals(s(x, "UserId")) && (r.s("sourceType").isEmpty() || r.s("sourceType").equals(s(x, "SourceType"))))) {
                JsonObject sp = r.db.byId(Store.n(a, "SourceType") == 2 ? "Company" : "Space", s(a, "SpaceId"));
                if (sp == null) continue;
                JsonObject v = sp.deepCopy();
                v.addProperty("SourceType", (int) Store.n(a, "SourceType"));
                v.addProperty("SpaceId", s(a, "SpaceId"));
                out.add(v);
            }
            return set("Space", Sql.apply(out, r.cond()));
        });
        h.put("CRSpaceAttentionMemberService/addSpaceAttention", r -> {
            JsonObject row = r.o("row");
            row.addProperty("UserId", r.uid());
            r.db.delete("SpaceAttention", x -> r.uid().equals(s(x, "UserId")) && s(row, "SpaceId").equals(s(x, "SpaceId")));
            return set("SpaceAttention", r.db.insert("SpaceAttention", row, r.uid()));
        });
        h.put("CRSpaceAttentionMemberService/removeSpaceAttention", r -> r.db.delete("SpaceAttention", x -> r.uid().equals(s(x, "UserId")) && r.s("spaceId").equals(s(x, "SpaceId"))) > 0);

        // ---- project library and flow ----
        h.put("CRProjectLibService/createProjectLib", r -> {
            String cid = s(company(r, r.s("companyId"), false), "Id");
            Map<String, List<JsonObject>> suite = r.suite("suite");
            JsonObject row = ProjectApi.first(suite, "RProject");
            row.addProperty("CompanyId", cid);
            row.addProperty("IsCorporationProject", 1);
            row.addProperty("CommitDate", Store.now());
            row.addProperty("CommitPersonId", r.uid());
            JsonObject p = ProjectApi.createProject(r, row, suite);
            r.srv.push(Api.list(r.uid()), "P002", r.uid(), s(p, "Id"), "");
            return ProjectApi.view(r, p, true);
        });
        h.put("CRProjectLibService/commitProject_1", r -> {
            String cid = s(company(r, r.s("companyId"), false), "Id");
            JsonObject row = r.o("row");
            JsonObject p = ProjectApi.project(r, s(row, "ProjectId").isEmpty() ? s(row, "Id") : s(row, "ProjectId"));
            row.remove("Id");
            row.remove("ProjectId");
            Store.merge(p, row);
            p.addProperty("CompanyId", cid);
            p.addProperty("IsCorporationProject", 1);
            p.addProperty("CommitDate", Store.now());
            p.addProperty("CommitPersonId", r.uid());
            r.srv.push(employeeIds(r.db, cid), "C102", r.uid(), cid, "");
            return set("Project", ProjectApi.view(r, p, false));
        });
        h.put("CRProjectLibService/returnProject", r -> {
            company(r, r.s("companyId"), false);
            JsonObject p = ProjectApi.project(r, r.s("projectId"));
            p.addProperty("IsCorporationProject", 0);
            p.addProperty("CompanyId", "");
            return set("Project", p);
        });
        Server.H lib = r -> {
            List<JsonObject> rows = companyProjects(r, r.s("companyId"));
            JsonElement raw = r.raw("conditions");
            if (raw == null || !(raw.isJsonObject() || r.cond().trim().startsWith("{"))) return set("Project", Sql.apply(rows, r.cond()));
            // conditions given as fields: each one (but the flow task and its filter) must equal the project's
            JsonObject q = r.o("conditions");
            for (Map.Entry<String, JsonElement> f : q.entrySet()) {
                if (Api.list("Limit", "FlowTaskCode", "FilterState").contains(f.getKey())) continue;
                String want = s(q, f.getKey());
                rows.removeIf(p -> !want.equals(s(p, f.getKey())));
            }
            return set("Project", Sql.apply(rows, s(q, "Limit")));
        };
        h.put("CRProjectLibService/getProjectsByConditions", lib);
        h.put("CRProjectLibService/getProjectOfFlow", CompanyApi::flow);
        h.put("CRProjectLibService/getMyProjectlibByConditions", r -> {
            List<JsonObject> mine = companyProjects(r, r.s("companyId"));
            mine.removeIf(p -> !ProjectApi.isMember(r.db, s(p, "Id"), r.uid()) && !r.uid().equals(s(p, "CommitPersonId")));
            // the visitor picker shows the project's name and hands back its customer (the owner, when no customer is registered)
            for (JsonObject p : mine) {
                p.addProperty("ProjectName", s(p, "Name"));
                if (s(p, "CustomerName").isEmpty()) p.addProperty("CustomerName", s(p, "UserName").isEmpty() ? s(p, "Owner") : s(p, "UserName"));
            }
            return set("Project", Sql.apply(mine, r.cond()));
        });
        h.put("CRProjectLibService/getProjectsByConditionsOfMobile", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String cid : Api.col(r.db.select("Employee", eq("UserId", r.uid())), "CompanyId")) out.addAll(companyProjects(r, cid));
            return set("Project", Sql.apply(out, r.cond()));
        });
        h.put("CRProjectLibService/getMyProjectLibChangeInfo", r -> set("Project", ProjectApi.view(r, ProjectApi.project(r, r.s("projectId")), false)));
        h.put("CRProjectLibService/getProjectLibRemindCount", r -> {
            // per app with a flow list of two tabs (conditions AppFunctionCode: that app only), the rows its tabs list
            String cid = s(company(r, r.s("companyId"), false), "Id");
            String only = s(r.o("conditions"), "AppFunctionCode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject app : r.db.select("UserApp", eq("CompanyId", cid))) {
                String code = s(app, "Code"), flow = APP_FLOW.get(code);
                if (flow == null || (!only.isEmpty() && !only.equals(code))) continue;
                int untreated = flowRows(r, cid, flow, 1).size(), done = flowRows(r, cid, flow, 2).size();
                out.add(Req.obj("Code", code, "Name", s(app, "Name"), "AllCount", flowRows(r, cid, flow, -1).size(), "FinishedCount", done, "UntreatedCount", untreated));
            }
            return set("UserAppCount", out);
        });
        h.put("CRFlowTaskService/completepProjectTask", r -> {
            JsonObject p = ProjectApi.project(r, r.s("projectId"));
            JsonObject t = r.db.first("FlowTask", x -> s(p, "Id").equals(s(x, "ProjectId")) && r.s("labelCode").equals(s(x, "LabelCode")));
            if (t == null) t = r.db.insert("FlowTask", Req.obj("ProjectId", s(p, "Id"), "LabelCode", r.s("labelCode")), r.uid());
            t.addProperty("State", 2);
            t.addProperty("FinishDate", Store.now());
            t.addProperty("FinishUserId", r.uid());
            p.addProperty("NodeName", r.s("labelCode"));
            r.srv.push(ProjectApi.memberIds(r.db, s(p, "Id")), "P011", r.uid(), s(p, "Id"), Req.obj("ProjectId", s(p, "Id")));
            return set("FlowTask", t);
        });
        h.put("CRCustomerService/updateCustomer_1", r -> {
            JsonObject p = ProjectApi.project(r, r.s("projectId"));
            JsonObject c = r.db.first("Customer", eq("ProjectId", s(p, "Id")));
            if (c == null) c = r.db.insert("Customer", Req.obj("ProjectId", s(p, "Id")), r.uid());
            JsonObject row = r.o("row");
            row.remove("Id");
            return set("Customer", Store.merge(c, row));
        });

        // ---- plans ----
        h.put("CRCompanyPlanService/getPlan", r -> { r.me(); return set("PlanNode", Sql.apply(r.db.select("PlanNode", x -> r.s("planObjId").equals(s(x, "PlanObjId"))
                && (r.s("planType").isEmpty() || r.s("planType").equals(s(x, "PlanType")))), r.cond())); });
        h.put("CRCompanyPlanService/getSysPlan", r -> { r.me(); return set("PlanNode", Sql.apply(r.db.select("PlanNode", x -> r.s("libId").equals(s(x, "LibId")) && s(x, "PlanObjId").isEmpty()), r.cond())); });
        h.put("CRCompanyPlanService/getSysPaymentPlan", r -> { r.me(); return set("PaymentPlan", Sql.apply(r.db.select("PaymentPlan", x -> r.s("libId").equals(s(x, "LibId")) && s(x, "ContractId").isEmpty()), r.cond())); });
        h.put("CRCompanyPlanService/getSysPlanLib", r -> { r.me(); return set("PlanLib", Sql.apply(r.db.select("PlanLib", x -> Store.n(x, "LibBelong") == 0), r.cond())); });
        h.put("CRCompanyPlanService/getMyPlanLib", r -> { r.me(); return set("PlanLib", Sql.apply(r.db.select("PlanLib", x -> r.s("companyId").equals(s(x, "BelongId"))
                && (r.s("libBelongType").isEmpty() || r.s("libBelongType").equals(s(x, "LibBelong")))), r.cond())); });
        h.put("CRCompanyPlanService/loadSysPlanLib", r -> {
            // loads the template's nodes as the plan of the object the row names (PlanType, PlanObjId: the project),
            // each node dated from the plan's start by its StartDays and Period
            JsonObject row = r.o("row");
            if (Store.n(row, "PlanType") == 1) ProjectApi.project(r, s(row, "PlanObjId")); else r.me();
            List<JsonObject> nodes = r.rows("entities");
            if (nodes.isEmpty()) nodes = r.db.select("PlanNode", x -> r.s("libId").equals(s(x, "LibId")) && s(x, "PlanObjId").isEmpty());
            Double start = Sql.num(Store.get(row, "PlanStartDate"));
            long day = 86400000L, from = start == null ? System.currentTimeMillis() : start.longValue();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : nodes) {
                JsonObject c = n.deepCopy();
                c.addProperty("LibSourceId", s(n, "Id"));
                c.remove("Id");
                c.addProperty("PlanType", (int) Store.n(row, "PlanType"));
                c.addProperty("PlanObjId", s(row, "PlanObjId"));
                c.addProperty("PlanStartDate", "@Date@" + (from + (long) Store.n(n, "StartDays") * day));
                c.addProperty("PlanEndDate", "@Date@" + (from + (long) (Store.n(n, "StartDays") + Math.max(Store.n(n, "Period"), 1) - 1) * day));
                c.addProperty("PlanState", 1);
                out.add(r.db.insert("PlanNode", c, r.uid()));
            }
            return set("PlanNode", out);
        });
        h.put("CRCompanyPlanService/modifyPlan", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : r.rows("entities")) {
                JsonObject old = r.db.byId("PlanNode", s(n, "Id"));
                out.add(old == null ? r.db.insert("PlanNode", n, r.uid()) : Store.merge(old, n));
            }
            return set("PlanNode", out);
        });
        h.put("CRCompanyPlanService/deletePlan", r -> {
            r.me();
            int n = 0;
            for (JsonObject e : r.rows("entities")) n += r.db.delete("PlanNode", eq("Id", s(e, "Id")));
            return n;
        });
        h.put("CRCompanyPlanService/modifyProjectPlanList", r -> {
            JsonObject p = ProjectApi.project(r, r.s("projectId"));
            JsonObject row = r.o("row");
            row.remove("Id");
            Store.merge(p, row);
            return set("Project", p);
        });
        h.put("CRCompanyPlanService/getPaymentPlan", r -> {
            r.me();
            // A project's payment plans are also those of its contracts.
            Set<String> contracts = Api.col(r.db.select("Contract", eq("ProjectId", r.s("planObjId"))), "Id");
            return set("PaymentPlan", Sql.apply(r.db.select("PaymentPlan", x -> r.s("planObjId").equals(s(x, "PlanObjId"))
                || r.s("planObjId").equals(s(x, "ContractId")) || contracts.contains(s(x, "ContractId"))), r.cond()));
        });

        // ---- contracts and receivables ----
        h.put("CRContractService/getContractsByConditions", r -> set("ProjectMemo", contractMemos(r)));
        h.put("CRContractService/getContractCount", r -> String.valueOf(contractMemos(r).size()));
        h.put("CRContractService/getContractType", r -> {
            company(r, r.s("companyId"), false);
            return set("DefinedDictionary", r.db.select("DefinedDictionary", x -> r.s("companyId").equals(s(x, "CompanyId")) && r.s("sourceType").equals(s(x, "SourceType"))));
        });
        h.put("CRContractService/createContractAndPaymentPlan", r -> {
            company(r, r.s("companyId"), false);
            JsonObject row = r.o("row");
            row.remove("Id");
            row.addProperty("CompanyId", r.s("companyId"));
            // the contract editor names its project as the source (SourceType 1, SourceId)
            if (s(row, "ProjectId").isEmpty()) row.addProperty("ProjectId", s(row, "SourceId"));
            JsonObject c = r.db.insert("Contract", row, r.uid());
            plans(r, c);
            signTotal(r.db, s(c, "ProjectId"));
            return set("Contract", contract(r.db, c));
        });
        h.put("CRContractService/updateContractAndPaymentPlan", r -> {
            company(r, r.s("companyId"), false);
            JsonObject row = r.o("row");
            JsonObject c = r.db.byId("Contract", s(row, "Id"));
            if (c == null) throw new Server.Err(1404, "contract not found");
            Store.merge(c, row);
            plans(r, c);
            signTotal(r.db, s(c, "ProjectId"));
            return set("Contract", contract(r.db, c));
        });
        h.put("CRContractService/getContractInfo", r -> {
            company(r, r.s("companyId"), false);
            JsonObject c = r.db.byId("Contract", r.s("id"));
            return set("Contract", c == null ? null : contract(r.db, c));
        });
        h.put("CRContractService/auditContract", r -> {
            company(r, r.s("companyId"), false);
            JsonObject c = r.db.byId("Contract", r.s("id"));
            if (c == null) throw new Server.Err(1404, "contract not found");
            c.addProperty("State", 1);
            c.addProperty("AuditUserId", r.uid());
            c.addProperty("AuditDate", Store.now());
            return set("Contract", contract(r.db, c));
        });
        h.put("CRReceivableService/createReceivables", r -> {
            r.me();
            JsonObject row = r.o("row");
            row.remove("Id");
            row.addProperty("ContractId", r.s("contractId"));
            JsonObject c = r.db.byId("Contract", r.s("contractId"));
            if (c != null) row.addProperty("ProjectId", s(c, "ProjectId"));
            JsonObject rc = r.db.insert("Receivable", row, r.uid());
            received(r.db, rc);
            return set("Receivable", rc);
        });
        h.put("CRReceivableService/modifyReceivables", r -> {
            r.me();
            JsonObject rc = receivable(r);
            Store.merge(rc, r.o("row"));
            received(r.db, rc);
            return set("Receivable", rc);
        });
        h.put("CRReceivableService/auditReceivables", r -> {
            r.me();
            JsonObject rc = receivable(r);
            rc.addProperty("State", 1);
            rc.addProperty("AuditDate", Store.now());
            received(r.db, rc);
            return set("Receivable", rc);
        });
        h.put("CRReceivableService/getReceivablesReceivableDetails", r -> { r.me(); return set("Receivable", Sql.apply(details(r.db, r.s("contractId")), r.cond())); });
        h.put("CRReceivableService/getChangeInfoOfReceivableDetails", r -> {
            r.me();
            List<JsonObject> out = details(r.db, r.s("contractId"));
            out.removeIf(d -> Store.n(d, "ChangeTotal") == 0);
            return set("Receivable", out);
        });

        // ---- notices (notify message logs) ----
        h.put("CRProcessService/getNotifyMessageLog", r -> set("NotifyMessageLog", Sql.apply(r.db.select("NotifyMessageLog", eq("ReceiverId", r.uid())), r.cond())));
        h.put("CRProcessService/getNotifyMessageLogCount", r -> String.valueOf(Sql.apply(r.db.select("NotifyMessageLog", eq("ReceiverId", r.uid())), r.cond()).size()));
        h.put("CRProcessService/setNotifyMessageLogRead", r -> {
            List<JsonObject> rows = Sql.apply(r.db.select("NotifyMessageLog", eq("ReceiverId", r.uid())), r.cond());
            for (JsonObject x : rows) x.addProperty("State", 1);
            return rows.size();
        });
        h.put("CRProcessService/getDefaultNotifyInfo", r -> {
            JsonObject pr = r.o("projectRow");
            JsonObject params = r.o("params");
            String pid = s(pr, "Id").isEmpty() ? s(pr, "ProjectId") : s(pr, "Id");
            if (pid.isEmpty()) pid = s(params, "ProjectId");
            List<String> ids = pid.isEmpty() ? new ArrayList<>() : ProjectApi.memberIds(r.db, pid);
            ids.remove(r.uid());
            List<String> names = new ArrayList<>();
            for (String u : ids) names.add(s(r.db.byId("User", u), "NickName"));
            String title = s(params, "Title").isEmpty() ? s(pr, "Name") : s(params, "Title");
            JsonArray rows = new JsonArray();
            // TemplateGroup 1 = who confirms, 2 = who is notified; 0 asks for both.
            int group = (int) Store.n(params, "TemplateGroup");
            for (int g = 1; g <= 2; g++) if (group == 0 || group == g)
                rows.add(Req.obj("TemplateGroup", g, "UserIds", String.join(";", ids),
                        "NickNames", String.join(";", names), "MessageTitle", title, "Message", s(params, "Message")));
            return Req.obj("Rows", rows);
        });
        Server.H notify = r -> {
            JsonObject p = r.o("params");
            JsonObject inner = p.has("Params") && p.get("Params").isJsonObject() ? p.getAsJsonObject("Params") : new JsonObject();
            String ids = s(p, "ReceiveIds").isEmpty() ? s(p, "UserIds") : s(p, "ReceiveIds");
            String content = s(p, "Content").isEmpty() ? s(p, "Message") : s(p, "Content");
            List<JsonObject> out = new ArrayList<>();
            for (String u : Api.ids(ids)) {
                out.add(r.db.insert("NotifyMessageLog", Req.obj("SenderId", r.uid(), "ReceiverId", u, "Content", content, "Params", inner.toString(),
                        "SourceId", s(inner, "ProjectId"), "SourceType", (int) Store.n(p, "SourceType"), "State", 0), r.uid()));
                Log.i("notice to " + u + ": " + content);
            }
            r.srv.push(Api.ids(ids), "P100", r.uid(), s(inner, "ProjectId"), Req.obj("Message", content));
            return set("NotifyMessageLog", out);
        };
        h.put("CRProcessService/checkNotifyConfig", r -> {
            // a step of the flow (params Labels, LabelCode, SourceType, SourceId of a project) tells the project's other members
            JsonObject params = r.o("params");
            JsonObject p = ProjectApi.project(r, s(params, "ProjectId"));
            String content = "【" + s(p, "Name") + "】" + s(params, "Labels");
            List<String> to = ProjectApi.memberIds(r.db, s(p, "Id"));
            to.remove(r.uid());
            List<JsonObject> out = new ArrayList<>();
            for (String u : to) out.add(r.db.insert("NotifyMessageLog", Req.obj("SenderId", r.uid(), "ReceiverId", u, "Content", content, "Params", params.toString(),
                    "SourceId", s(p, "Id"), "SourceType", (int) Store.n(params, "SourceType"), "State", 0), r.uid()));
            r.srv.push(to, "P100", r.uid(), s(p, "Id"), Req.obj("Message", content));
            return set("NotifyMessageLog", out);
        });
        h.put("CRProcessService/sendMemoDefaultNotify", notify);
        h.put("CRProcessService/sendRealTimeMessage", notify);
        h.put("CRProcessService/getMenuNotifyInfo", r -> {
            r.me();
            return set("NotifyMessageLog", Sql.apply(r.db.select("NotifyMessageLog", x -> r.uid().equals(s(x, "ReceiverId"))
                    && (r.s("projectId").isEmpty() || r.s("projectId").equals(s(x, "SourceId")))), r.cond()));
        });

        // ---- news updates: sign-ins, reports, announcements ----
        for (String svc : new String[]{"CRWorkingLogService", "NewsUpdateService"}) {
            h.put(svc + "/addNewsUpdate", r -> {
                JsonObject n = r.o("newsUpdate");
                n.remove("Id");
                n.addProperty("AppKind", r.i("appKind"));
                n.addProperty("SourceType", r.i("sourceType"));
                if (s(n, "AuthorUserId").isEmpty()) n.addProperty("AuthorUserId", r.uid());
                n.addProperty("Ticket", Store.now());
                JsonObject row = r.db.insert("NewsUpdate", n, r.uid());
                signers(r.db, row);
                targets(r, row);
                files(r, row, r.rows("newAttachFiles"));
                return news(r.db, row, r.uid());
            });
            h.put(svc + "/addPost", r -> {
                JsonObject n = newsRow(r);
                JsonObject post = r.o("post");
                // a browse record (OperationType 4) is the user's reading: one a user, logged as opening the detail is
                JsonObject seen = r.db.first("NewsUpdatePost", x -> s(n, "Id").equals(s(x, "NewsUpdateId")) && r.uid().equals(s(x, "AuthorUserId")) && Store.n(x, "OperationType") == 4);
                if (Store.n(post, "OperationType") == 4) { read(r.db, n, r.uid()); if (seen != null) return post(r.db, seen); }
                post.addProperty("NewsUpdateId", s(n, "Id"));
                post.addProperty("AuthorUserId", r.uid());
                post.addProperty("Ticket", Store.now());
                return post(r.db, r.db.insert("NewsUpdatePost", post, r.uid()));
            });
        }
        Server.H update = r -> {
            JsonObject n = newsRow(r);
            if (!r.uid().equals(s(n, "AuthorUserId"))) throw new Server.Err(1403, "only the author may change this");
            Store.merge(n, r.o("newsUpdate"));
            if (r.raw("targetList") != null) { r.db.delete("NewsUpdateTarget", eq("NewsUpdateId", s(n, "Id"))); n.addProperty("TargetId", ""); targets(r, n); }
            for (String id : Api.ids(r.s("deleteAttachFileIdList").replaceAll("[\\[\\]]", ""))) r.db.delete("NewsUpdateFile", eq("Id", id));
            files(r, n, r.rows("newAttachFiles"));
            for (JsonObject f : r.rows("updateAttachFiles")) Store.merge(r.db.byId("NewsUpdateFile", s(f, "Id")), f);
            if (r.raw("updateSignSourceInfo") != null) n.addProperty("SignSourceInfo", r.s("updateSignSourceInfo"));
            signers(r.db, n);
            return news(r.db, n, r.uid());
        };
        h.put("CRWorkingLogService/updateNewsUpdate_1", update);
        h.put("NewsUpdateService/updateNewsUpdate", update);
        h.put("NewsUpdateService/deleteNewsUpdate", r -> {
            JsonObject n = newsRow(r);
            if (!r.uid().equals(s(n, "AuthorUserId"))) throw new Server.Err(1403, "only the author may delete this");
            n.addProperty("State", 99);
            return true;
        });
        h.put("NewsUpdateService/deletePost", r -> {
            JsonObject p = r.db.byId("NewsUpdatePost", r.s("postId"));
            if (p == null) throw new Server.Err(1404, "not found");
            if (!r.uid().equals(s(p, "AuthorUserId"))) throw new Server.Err(1403, "only the author may delete this");
            r.db.t("NewsUpdatePost").remove(p);
            return true;
        });
        h.put("CRWorkingLogService/getNewsUpdateWithPostList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : newsList(r)) out.add(news(r.db, n, r.uid()));
            JsonObject o = r.o("option");
            int from = (int) Store.n(o, "limitIndex"), count = o.has("limitCount") ? (int) Store.n(o, "limitCount") : out.size();
            return set("NewsUpdate", Sql.apply(out, "order by Ticket desc limit " + from + "," + count));
        });
        h.put("CRWorkingLogService/getNewsUpdateCount", r -> String.valueOf(newsList(r).size()));
        h.put("CRWorkingLogService/getNewsUpdateWithDetailAndLog", r -> {
            JsonObject n = newsRow(r);
            read(r.db, n, r.uid());
            return news(r.db, n, r.uid());
        });

        // ---- apps and uploads ----
        h.put("UserAppService/getUserApps", r -> {
            r.me();
            String src = r.s("sourceId");
            return set("UserApp", Sql.apply(r.db.select("UserApp", x -> src.equals(s(x, "CompanyId")) || src.equals(s(x, "UserId"))), r.cond()));
        });
        h.put("UserAppService/getCompanieAppsOfDeviceType", r -> {
            company(r, r.s("companyId"), false);
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonObject a : Sql.apply(r.db.select("UserApp", x -> r.s("companyId").equals(s(x, "CompanyId"))
                    && (s(x, "DeviceType").isEmpty() || r.s("deviceType").equals(s(x, "DeviceType")))), r.cond() + " order by ItemIndex"))
                groups.computeIfAbsent(s(a, "GroupName"), k -> new ArrayList<>()).add(a);
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) rows.add(Req.obj("Name", g.getKey(), "RApp", Req.list(g.getValue())));
            return Req.obj("Rows", rows);
        });
        h.put("PJUploadService/uploadfile", r -> {
            JsonObject p = ProjectApi.project(r, r.s("ProjectId"));
            List<JsonObject> files = upload(r, "ProjectId", s(p, "Id"));
            if (r.raw("SourceType") == null) {
                p.addProperty("BackgroundImage", s(files.get(0), "FilePath"));
                p.addProperty("BackgroundImageId", s(files.get(0), "Id"));
                r.srv.push(ProjectApi.memberIds(r.db, s(p, "Id")), "P003", r.uid(), s(p, "Id"), "");
            }
            return set("ProjectFile", files);
        });
        h.put("FileService/uploadCorporationFile", r -> {
            r.me();
            return set("ProjectFile", upload(r, "CompanyId", r.s("CompanyId")));
        });
    }

    // ---- helpers ----

    static List<String> employeeIds(Store db, String cid) {
        return new ArrayList<>(Api.col(db.select("Employee", x -> cid.equals(s(x, "CompanyId")) && Store.n(x, "State") != 99), "UserId"));
    }

    /** The company, checked to exist and to employ the caller (as a manager when asked). */
    private static JsonObject company(Req r, String id, boolean manager) {
        JsonObject c = r.db.byId("Company", id);
        if (c == null || Store.n(c, "State") == 99) throw new Server.Err(1404, "company not found");
        JsonObject e = r.db.first("Employee", x -> id.equals(s(x, "CompanyId")) && r.uid().equals(s(x, "UserId")) && Store.n(x, "State") != 99);
        if (e == null) throw new Server.Err(1403, "you are not an employee of this company");
        if (manager && Store.n(e, "IsCompanyManager") != 1 && !r.uid().equals(s(c, "CreatePersonId"))) throw new Server.Err(1403, "only a company manager may do this");
        return c;
    }

    private static List<JsonObject> depts(Store db, String cid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject co = db.byId("Company", cid);
        for (JsonObject d : db.select("Department", eq("CompanyId", cid))) {
            JsonObject v = d.deepCopy();
            String id = s(d, "Id");
            v.addProperty("MemberCount", db.select("DepartmentMember", eq("DepartmentId", id)).size());
            // the members of the department and of those below it, each once
            List<String> below = new ArrayList<>(Api.col(db.select("Department", x -> cid.equals(s(x, "CompanyId")) && s(x, "LevelCode").startsWith(s(d, "LevelCode"))), "Id"));
            v.addProperty("ChildMemberCount", Api.col(db.select("DepartmentMember", x -> below.contains(s(x, "DepartmentId"))), "UserId").size());
            if (co != null) { v.addProperty("CompanyName", s(co, "Name")); v.addProperty("CompanyBriefName", s(co, "BriefName")); }
            if (!v.has("TXGroupId")) v.addProperty("TXGroupId", s(d, "TXId"));
            out.add(v);
        }
        return out;
    }

    /** Department members with their employee record and user fields. */
    private static List<JsonObject> deptMembers(Store db, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject dm : db.select("DepartmentMember", p)) {
            JsonObject e = db.byId("Employee", s(dm, "EmployeeId"));
            if (e == null || Store.n(e, "State") == 99) continue;
            JsonObject v = withUser(db, e, "UserId");
            for (Map.Entry<String, JsonElement> f : dm.entrySet()) if (!f.getKey().equals("Id")) v.add(f.getKey(), f.getValue());
            v.addProperty("DepartmentMemberId", s(dm, "Id"));
            v.addProperty("EmployeeId", s(e, "Id"));
            v.add("State", e.get("State"));
            out.add(v);
        }
        return out;
    }

    private static List<JsonObject> employees(Store db, String cid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db.select("Employee", eq("CompanyId", cid))) {
            JsonObject v = withUser(db, e, "UserId");
            List<String> names = new ArrayList<>();
            for (JsonObject dm : db.select("DepartmentMember", eq("EmployeeId", s(e, "Id")))) {
                JsonObject d = db.byId("Department", s(dm, "DepartmentId"));
                if (d != null) names.add(s(d, "Name"));
            }
            v.addProperty("DepartmentName", names.isEmpty() ? "" : names.get(0));
            v.addProperty("AllDepartmentName", String.join(",", names));
            out.add(v);
        }
        return out;
    }

    private static List<JsonObject> companyProjects(Req r, String cid) {
        company(r, cid, false);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.db.select("Project", x -> cid.equals(s(x, "CompanyId")) && Store.n(x, "State") != 99)) {
            JsonObject v = ProjectApi.view(r, p, false);
            JsonObject cu = r.db.first("Customer", eq("ProjectId", s(p, "Id")));
            if (cu != null) { v.addProperty("CustomerId", s(cu, "Id")); v.addProperty("CustomerName", s(cu, "Name")); v.addProperty("Phone", s(cu, "Phone")); }
            JsonObject sup = r.db.first("ProjectSupply", eq("ProjectId", s(p, "Id")));
            if (sup != null) for (Map.Entry<String, JsonElement> f : sup.entrySet()) if (!v.has(f.getKey())) v.add(f.getKey(), f.getValue());
            double total = 0, received = 0;
            for (JsonObject c : r.db.select("Contract", eq("ProjectId", s(p, "Id")))) total += Store.n(c, "Total");
            for (JsonObject rc : r.db.select("Receivable", eq("ProjectId", s(p, "Id")))) received += Store.n(rc, "Total");
            v.addProperty("ContractTotal", total);
            v.addProperty("ReceivedTotal", received);
            out.add(v);
        }
        return out;
    }

    /** Memo label code whose memo (or finished flow task) moves a project of the flow to the treated tab. */
    private static final Map<String, String> FLOW_DONE = new java.util.HashMap<>();
    static {
        String[] kv = {"FA", "T0050", "XXFA", "T0090", "HTDJ", "T0095", "PD", "T0010", "LF", "T0040", "PG", "T0120", "KG", "T0130", "JDYS", "T0140", "JG", "T0160"};
        for (int i = 0; i < kv.length; i += 2) FLOW_DONE.put(kv[i], kv[i + 1]);
    }

    /** The flow task of each app whose flow list has the untreated and treated tabs (PlanProjectFragment's switch). */
    private static final Map<String, String> APP_FLOW = new java.util.HashMap<>();
    static {
        String[] kv = {"SG_PJH", "PJH", "SG_PG", "PG", "SG_KG", "KG", "SG_JDYS", "JDYS", "SG_JGYS", "JG", "GD_HT", "HTSH", "GD_HTTJ", "HTDJ",
                "GD_PD", "PD", "GD_FA", "FA", "GD_HTSHTJ", "XXFA", "GD_LF", "LF", "SK_DKSH", "DKSH"};
        for (int i = 0; i < kv.length; i += 2) APP_FLOW.put(kv[i], kv[i + 1]);
    }

    /** A project's SignTotal: the sum of its contracts. */
    private static void signTotal(Store db, String pid) {
        JsonObject p = db.byId("Project", pid);
        if (p != null) p.addProperty("SignTotal", db.select("Contract", eq("ProjectId", pid)).stream().mapToDouble(x -> Store.n(x, "Total")).sum());
    }

    /**
     * The company's projects of one flow task (conditions FlowTaskCode, FilterState 1 untreated / 2 treated /
     * -1 all, Limit), with the counts that the flow's list shows.
     */
    private static JsonObject flow(Req r) {
        JsonObject c = r.o("conditions");
        return set("Project", Sql.apply(flowRows(r, r.s("companyId"), s(c, "FlowTaskCode"), (int) Store.n(c, "FilterState")), s(c, "Limit").trim()));
    }

    private static List<JsonObject> flowRows(Req r, String companyId, String code, int state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : companyProjects(r, companyId)) {
            String pid = s(p, "Id");
            List<JsonObject> contracts = r.db.select("Contract", eq("ProjectId", pid));
            // a contract is reviewed by those whose sign its memo (the one it links, or the one naming it) waits for
            if (code.equals("HTSH")) contracts.removeIf(x -> r.db.first("ProjectSign", g -> r.uid().equals(s(g, "UserId")) && (s(g, "SourceId").equals(s(x, "LinkSourceId"))
                    || r.db.first("ProjectMemo", m -> s(m, "Id").equals(s(g, "SourceId")) && s(m, "ContractId").equals(s(x, "Id"))) != null)) == null);
            long audited = contracts.stream().filter(x -> Store.n(x, "State") == 1).count();
            List<JsonObject> recs = r.db.select("Receivable", eq("ProjectId", pid));
            long recAudited = recs.stream().filter(x -> Store.n(x, "State") == 1).count();
            p.addProperty("FACount", flowMemos(r.db, pid, "T0045").size());
            p.addProperty("HFCount", flowMemos(r.db, pid, "T0060").size());
            p.addProperty("ContractCount", code.equals("XXFA") ? flowMemos(r.db, pid, "T0080").size() : contracts.size());
            List<JsonObject> dj = flowMemos(r.db, pid, code.equals("PD") ? "T0010" : code.equals("HF") ? "T0060" : "T0070");
            if (!dj.isEmpty()) p.add("MemoDate", dj.get(dj.size() - 1).get("MemoDate"));
            // what the rows show besides: the designer (Params.Anteroom) and the manager (Params.ProjectManager), change orders,
            // reviewed and waiting receipts, the plan's node in hand
            String params = s(p, "Params").replace("@@", "");
            JsonObject roles = params.trim().startsWith("{") ? com.google.gson.JsonParser.parseString(params).getAsJsonObject() : new JsonObject();
            JsonObject designer = r.db.byId("User", s(roles, "Anteroom"));
            if (designer != null) p.addProperty("DesignerName", s(designer, "NickName"));
            JsonObject manager = r.db.byId("User", s(roles, "ProjectManager"));
            if (manager != null) p.addProperty("PMName", s(manager, "NickName"));
            List<JsonObject> changes = flowMemos(r.db, pid, "T0150");
            p.addProperty("ChangeCount", changes.size());
            p.addProperty("ChangeTotal", changes.stream().mapToDouble(x -> Store.n(x, "Total")).sum());
            p.addProperty("AuditTotal", recs.stream().filter(x -> Store.n(x, "State") == 1).mapToDouble(x -> Store.n(x, "Total")).sum());
            p.addProperty("UnAuditTotal", recs.stream().filter(x -> Store.n(x, "State") != 1).mapToDouble(x -> Store.n(x, "Total")).sum());
            List<JsonObject> nodes = Sql.apply(r.db.select("PlanNode", x -> pid.equals(s(x, "PlanObjId")) && Store.n(x, "PlanType") == 1), "order by LevelCode");
            JsonObject node = nodes.stream().filter(x -> Store.n(x, "PlanState") != 3).findFirst().orElse(nodes.isEmpty() ? null : nodes.get(nodes.size() - 1));
            if (node != null) {
                p.addProperty("NodeId", s(node, "Id"));
                p.addProperty("NodeName", s(node, "Name"));
                p.add("NodePlanEndDate", node.get("PlanEndDate"));
                p.addProperty("NodePlanState", (int) Store.n(node, "PlanState"));
            }
            boolean done;
            switch (code) {
                case "PJH": done = r.db.first("PlanNode", eq("PlanObjId", pid)) != null; break;
                case "HTSH": case "DKSH": {
                    // Reviews: untreated = projects with items waiting, treated = projects with items reviewed.
                    long all = code.equals("HTSH") ? contracts.size() : recs.size(), ok = code.equals("HTSH") ? audited : recAudited;
                    if (all == 0 || (state == 1 && ok == all) || (state == 2 && ok == 0)) continue;
                    p.addProperty("AuditCount", state == 2 ? ok : all - ok);
                    out.add(p);
                    continue;
                }
                default:
                    String label = FLOW_DONE.get(code);
                    done = label != null && (!flowMemos(r.db, pid, label).isEmpty() || r.db.first("FlowTask", x -> pid.equals(s(x, "ProjectId"))
                            && label.equals(s(x, "LabelCode")) && Store.n(x, "State") == 2) != null);
            }
            if ((state == 1 && done) || (state == 2 && !done)) continue;
            if (!code.equals("CK")) { out.add(p); continue; }
            // Payment collection: one row per unpaid plan; 1 remind before the due date, 2 notify in its first week, 3 dun after.
            for (JsonObject c2 : contracts) for (JsonObject pp : Sql.apply(r.db.select("PaymentPlan", eq("ContractId", s(c2, "Id"))), "order by ItemIndex")) {
                if (Store.n(pp, "ReceivedTotal") >= Store.n(pp, "ActualTotal")) continue;
                Double due = Sql.num(Store.get(pp, "PlanPaymentDate"));
                long days = Math.floorDiv(System.currentTimeMillis() - (due == null ? System.currentTimeMillis() : due.longValue()), 86400000L);
                JsonObject row = p.deepCopy();
                row.addProperty("PaymentPlanId", s(pp, "Id"));
                row.addProperty("PaymentPlanName", s(pp, "Name"));
                row.addProperty("Proportion", Store.n(pp, "Proportion"));
                row.addProperty("ActualTotal", Store.n(pp, "ActualTotal"));
                row.addProperty("ReceivedTotal", Store.n(pp, "ReceivedTotal"));
                row.addProperty("Mem", s(c2, "Name"));
                row.addProperty("Days", days);
                row.addProperty("PlanPaymentType", days < 0 ? 1 : days <= 7 ? 2 : 3);
                out.add(row);
            }
        }
        return out;
    }

    private static List<JsonObject> flowMemos(Store db, String pid, String label) {
        return Sql.apply(db.select("ProjectMemo", x -> pid.equals(s(x, "ProjectId")) && Store.n(x, "State") != 99 && label.equals(s(x, "LabelCode"))), "order by CreateDate");
    }

    /** The company's contract memos (project memos of its projects), filtered by the conditions. */
    private static List<JsonObject> contractMemos(Req r) {
        String cid = s(company(r, r.s("companyId"), false), "Id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.db.select("Project", eq("CompanyId", cid)))
            for (JsonObject m : r.db.select("ProjectMemo", x -> s(p, "Id").equals(s(x, "ProjectId")) && Store.n(x, "State") != 99)) out.add(ModuleApi.view(r.db, m, 1, r.uid()));
        return Sql.apply(out, r.cond());
    }

    private static void plans(Req r, JsonObject c) {
        List<JsonObject> rows = r.rows("paymentplanentities");
        if (rows.isEmpty()) return;
        r.db.delete("PaymentPlan", eq("ContractId", s(c, "Id")));
        for (JsonObject pp : rows) {
            pp.remove("Id");
            pp.addProperty("ContractId", s(c, "Id"));
            pp.addProperty("ContractName", s(c, "Name"));
            r.db.insert("PaymentPlan", pp, r.uid());
        }
    }

    private static JsonObject contract(Store db, JsonObject c) {
        JsonObject v = c.deepCopy();
        v.add("RPaymentPlan", set("PaymentPlan", Sql.apply(db.select("PaymentPlan", eq("ContractId", s(c, "Id"))), "order by ItemIndex")));
        return v;
    }

    private static JsonObject receivable(Req r) {
        JsonObject rc = r.db.first("Receivable", x -> r.s("contractId").equals(s(x, "ContractId"))
                && (r.s("linkSourceId").equals(s(x, "LinkSourceId")) || r.s("linkSourceId").equals(s(x, "Id"))));
        if (rc == null) throw new Server.Err(1404, "receivable not found");
        return rc;
    }

    /** Updates what was received on the receivable's payment plan, or, when it names none, spreads the contract's receipts over its plans in order. */
    private static void received(Store db, JsonObject rc) {
        if (!s(rc, "PaymentPlanId").isEmpty()) { received(db, s(rc, "PaymentPlanId")); return; }
        // RecordTotal: all recorded receipts; ReceivedTotal: those confirmed by the receipt review (State 1).
        double recorded = 0, confirmed = 0;
        for (JsonObject x : db.select("Receivable", x -> s(rc, "ContractId").equals(s(x, "ContractId")) && s(x, "PaymentPlanId").isEmpty())) {
            recorded += Store.n(x, "Total");
            if (Store.n(x, "State") == 1) confirmed += Store.n(x, "Total");
        }
        for (JsonObject pp : Sql.apply(db.select("PaymentPlan", eq("ContractId", s(rc, "ContractId"))), "order by ItemIndex")) {
            double due = pp.has("ActualTotal") ? Store.n(pp, "ActualTotal") : Store.n(pp, "Total");
            pp.addProperty("RecordTotal", Math.min(recorded, due));
            pp.addProperty("ReceivedTotal", Math.min(confirmed, due));
            recorded -= Math.min(recorded, due);
            confirmed -= Math.min(confirmed, due);
        }
    }

    private static void received(Store db, String planId) {
        JsonObject pp = db.byId("PaymentPlan", planId);
        if (pp == null) return;
        double t = 0;
        for (JsonObject rc : db.select("Receivable", eq("PaymentPlanId", planId))) t += Store.n(rc, "Total");
        pp.addProperty("ReceivedTotal", t);
    }

    /** One entry per contract: its totals and its payment plans. */
    private static List<JsonObject> details(Store db, String contractId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.select("Contract", x -> contractId.isEmpty() || contractId.equals(s(x, "Id")))) {
            List<JsonObject> plans = new ArrayList<>();
            double total = Store.n(c, "Total"), change = 0, received = 0;
            for (JsonObject pp : Sql.apply(db.select("PaymentPlan", eq("ContractId", s(c, "Id"))), "order by ItemIndex")) {
                change += Store.n(pp, "ChangeTotal");
                received += Store.n(pp, "ReceivedTotal");
                // each period with its number and what is still to collect
                JsonObject v = pp.deepCopy();
                v.addProperty("Code", plans.size() + 1);
                v.addProperty("UnCollectedTotal", Store.n(pp, "Total") - Store.n(pp, "ReceivedTotal"));
                plans.add(v);
            }
            out.add(Req.obj("Id", s(c, "Id"), "Code", s(c, "Code"), "Name", s(c, "Name"), "Total", total, "Earnest", Store.n(c, "Deposit"),
                    "ChangeTotal", change, "UnCollectedTotal", total + change - received, "ContainChange", change != 0 ? 1 : 0, "ContainEarnest", Store.n(c, "Deposit") != 0 ? 1 : 0,
                    "RecordState", 0, "EntityName", "RPaymentPlan", "RPaymentPlan", set("PaymentPlan", plans)));
        }
        return out;
    }

    private static JsonObject newsRow(Req r) {
        JsonObject n = r.db.byId("NewsUpdate", r.s("newsUpdateId"));
        if (n == null || Store.n(n, "State") == 99) throw new Server.Err(1404, "not found");
        r.me();
        return n;
    }

    /** Logs the user's reading of the news update, once. */
    private static void read(Store db, JsonObject n, String uid) {
        if (db.first("NewsUpdateLog", x -> s(n, "Id").equals(s(x, "NewsUpdateId")) && uid.equals(s(x, "UserId"))) == null)
            db.insert("NewsUpdateLog", Req.obj("NewsUpdateId", s(n, "Id"), "UserId", uid), uid);
    }

    private static void targets(Req r, JsonObject n) {
        for (JsonObject t : r.rows("targetList")) {
            t.remove("Id");
            t.addProperty("NewsUpdateId", s(n, "Id"));
            r.db.insert("NewsUpdateTarget", t, r.uid());
            if (s(n, "TargetId").isEmpty()) { n.addProperty("TargetId", s(t, "TargetId")); n.addProperty("TargetServName", s(t, "TargetServName")); }
            else n.addProperty("TargetId", s(n, "TargetId") + "," + s(t, "TargetId"));
        }
    }

    /** The confirmers that SignSourceInfo names ("@@[{"UserId":..},{"DepartmentId":..}]"): their user ids (a department's members) and the names shown. */
    private static void signers(Store db, JsonObject n) {
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        String src = s(n, "SignSourceInfo").replace("@@", "");
        JsonArray items = src.trim().startsWith("[") ? com.google.gson.JsonParser.parseString(src).getAsJsonArray() : new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            JsonObject d = db.byId("Department", s(o, "DepartmentId"));
            if (d != null) names.add(s(d, "Name"));
            for (String u : d != null ? Api.col(db.select("DepartmentMember", eq("DepartmentId", s(d, "Id"))), "UserId") : Api.list(s(o, "UserId"))) {
                JsonObject user = db.byId("User", u);
                if (user == null || ids.contains(u)) continue;
                ids.add(u);
                if (d == null) names.add(s(user, "NickName"));
            }
        }
        n.addProperty("SignUserIdList", String.join(",", ids));
        n.addProperty("ShowSignSourceInfo", String.join(",", names));
    }

    private static void files(Req r, JsonObject n, List<JsonObject> rows) {
        for (JsonObject f : rows) {
            f.remove("Id");
            f.addProperty("NewsUpdateId", s(n, "Id"));
            r.db.insert("NewsUpdateFile", f, r.uid());
        }
    }

    /** The caller's news updates of the source type, in companies they belong to, filtered by the option. */
    private static List<JsonObject> newsList(Req r) {
        JsonObject o = r.o("option");
        String cid = s(o, "companyId"), author = s(o, "authorUserId");
        List<String> companies = new ArrayList<>(Api.col(r.db.select("Employee", eq("UserId", r.uid())), "CompanyId"));
        List<String> users = Api.ids(s(o, "userIds").replaceAll("[\\[\\]]", ""));
        List<String> depts = Api.ids(s(o, "departmentIds").replaceAll("[\\[\\]]", ""));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : r.db.select("NewsUpdate", x -> Store.n(x, "State") != 99 && r.s("sourceType").equals(s(x, "SourceType")))) {
            List<JsonObject> ts = r.db.select("NewsUpdateTarget", eq("NewsUpdateId", s(n, "Id")));
            // user and department targets, with the author and the confirmers, decide who sees it; a company target alone, its employees
            List<JsonObject> range = ts.stream().filter(t -> !"corporation".equals(s(t, "TargetServName"))).collect(java.util.stream.Collectors.toList());
            boolean visible = r.uid().equals(s(n, "AuthorUserId")) || Api.ids(s(n, "SignUserIdList")).contains(r.uid())
                    || (range.isEmpty() ? ts : range).stream().anyMatch(t -> companies.contains(s(t, "TargetId")) || r.uid().equals(s(t, "TargetId"))
                    || r.db.first("DepartmentMember", x -> s(t, "TargetId").equals(s(x, "DepartmentId")) && r.uid().equals(s(x, "UserId"))) != null);
            if (!visible) continue;
            if (!cid.isEmpty() && ts.stream().noneMatch(t -> cid.equals(s(t, "TargetId")) || r.db.first("Department", x -> s(t, "TargetId").equals(s(x, "Id")) && cid.equals(s(x, "CompanyId"))) != null)) continue;
            if (!author.isEmpty() && !author.equals(s(n, "AuthorUserId"))) continue;
            if (!users.isEmpty() && !users.contains(s(n, "AuthorUserId"))) continue;
            if (!depts.isEmpty() && r.db.first("DepartmentMember", x -> depts.contains(s(x, "DepartmentId")) && s(n, "AuthorUserId").equals(s(x, "UserId"))) == null) continue;
            if (o.has("beginTicket") && (Sql.cmp(Store.get(n, "Ticket"), s(o, "beginTicket")) < 0 || Sql.cmp(Store.get(n, "Ticket"), s(o, "endTicket")) > 0)) continue;
            boolean read = r.db.first("NewsUpdateLog", x -> s(n, "Id").equals(s(x, "NewsUpdateId")) && r.uid().equals(s(x, "UserId"))) != null;
            if (o.has("isRead") && read != (Store.n(o, "isRead") == 1)) continue;
            out.add(n);
        }
        return out;
    }

    private static JsonObject news(Store db, JsonObject n, String me) {
        JsonObject v = n.deepCopy();
        String id = s(n, "Id");
        JsonObject a = db.byId("User", s(n, "AuthorUserId"));
        if (a != null) { v.addProperty("AuthorUserName", s(a, "NickName")); v.addProperty("AuthorFaceImage", s(a, "FaceImage")); v.addProperty("AuthorMobilePhone", s(a, "MobilePhone")); }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject p : Sql.apply(db.select("NewsUpdatePost", eq("NewsUpdateId", id)), "order by Ticket")) posts.add(post(db, p));
        v.add("postList", Store.arr(posts));
        v.add("attachFileList", Store.arr(db.select("NewsUpdateFile", eq("NewsUpdateId", id))));
        v.add("logList", Store.arr(withUser(db, db.select("NewsUpdateLog", eq("NewsUpdateId", id)), "UserId")));
        List<JsonObject> signs = new ArrayList<>();
        for (String u : Api.ids(s(n, "SignUserIdList"))) signs.add(withUser(db, Req.obj("UserId", u, "SourceId", id), "UserId"));
        v.add("signUserList", Store.arr(signs));
        v.addProperty("hasRead", db.first("NewsUpdateLog", x -> id.equals(s(x, "NewsUpdateId")) && me.equals(s(x, "UserId"))) != null);
        return v;
    }

    private static JsonObject post(Store db, JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject a = db.byId("User", s(p, "AuthorUserId"));
        if (a != null) { v.addProperty("AuthorUserName", s(a, "NickName")); v.addProperty("AuthorFaceImage", s(a, "FaceImage")); }
        JsonObject parent = db.byId("NewsUpdatePost", s(p, "ParentPostId"));
        if (parent != null) v.addProperty("ParentAuthorUserName", s(db.byId("User", s(parent, "AuthorUserId")), "NickName"));
        return v;
    }

    /**
     * Stores the uploaded files of a form post (fields "uploadedFile", "uploadedFile0", ...) and returns them as
     * project file rows; FileIds, ItemIndex and FileDateTimes are lists (";" or "," between) in the order of the files.
     */
    static List<JsonObject> upload(Req r, String ownerKey, String ownerId) {
        List<String> ids = Api.ids(r.s("FileIds").replace(';', ',')), idx = Api.ids(r.s("ItemIndex")), dates = Api.ids(r.s("FileDateTimes").replace(';', ','));
        JsonObject fp = r.o("fileParams");
        List<JsonObject> out = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, Object[]> f : r.files.entrySet()) {
            String name = (String) f.getValue()[0];
            byte[] data = (byte[]) f.getValue()[1];
            String path = Api.saveBlob(r.db, name, data);
            JsonObject row = Req.obj(ownerKey, ownerId, "SourceType", r.i("SourceType"), "SourceId", r.s("SourceId"), "FileId", i < ids.size() ? ids.get(i) : "",
                    "FileName", name, "FileExt", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "", "FileSize", data.length,
                    "ItemIndex", i < idx.size() ? Integer.parseInt(idx.get(i).replaceAll("\\D", "0")) : i, "FileDate", i < dates.size() ? dates.get(i) : Store.now(),
                    "FilePath", path, "FullFilePath", r.base() + "files/" + path, "FileInfoType", (int) Store.n(fp, "FileInfoType"));
            if (!ownerKey.equals("ProjectId")) row.addProperty("ProjectId", "");
            out.add(r.db.insert("ProjectFile", row, r.uid()));
            i++;
        }
        if (out.isEmpty()) throw new Server.Err(1007, "no file");
        return out;
    }
}
