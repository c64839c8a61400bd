// Stands in for the app's business server, which is not available here (stubs/server; see Server.java).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Api.eq;
import static stubserver.Api.list;
import static stubserver.Api.withUser;
import static stubserver.Req.set;
import static stubserver.Store.s;

/**
 * Part of the stand-in for the app's business server: friends and black lists, chat groups, verify applies
 * (friend, group, project and company requests), live/video applies, chat rooms, spaces, favourites and
 * per-user data states.
 */
final class ContactApi {

    /** Apply types: 1 friend, 2 group, 3 project, 4 company. */
    static void register(Map<String, Server.H> h) {
        // ---- ContactsService ----
        h.put("ContactsService/getContacts", r -> {
            // The users on the caller's black list are no friends of his: the black list keeps them.
            String me = r.uid();
            Set<String> black = Api.col(r.db.select("BlackContact", eq("UserId", me)), "BlackUserId");
            List<JsonObject> mine = r.db.select("Contact", x -> me.equals(s(x, "UserId")) && !black.contains(s(x, "ContactId")));
            return set("Contact", Sql.apply(withUser(r.db, mine, "ContactId"), r.cond()));
        });
        h.put("ContactsService/modifyContact", r -> {
            JsonObject row = r.o("row");
            String key = s(row, "ContactId").isEmpty() ? s(row, "Id") : s(row, "ContactId");
            JsonObject c = r.db.first("Contact", x -> r.uid().equals(s(x, "UserId")) && (key.equals(s(x, "ContactId")) || key.equals(s(x, "Id"))));
            if (c == null) throw new Server.Err(1404, "not a friend");
            row.remove("UserId");
            row.remove("ContactId");
            Store.merge(c, row);
            return set("Contact", withUser(r.db, c, "ContactId"));
        });
        h.put("ContactsService/removeContact", r -> {
            String me = r.uid(), other = r.s("contactId");
            JsonObject c = r.db.first("Contact", x -> me.equals(s(x, "UserId")) && (other.equals(s(x, "ContactId")) || other.equals(s(x, "Id"))));
            if (c == null) throw new Server.Err(1404, "not a friend");
            String friend = s(c, "ContactId");
            r.db.delete("Contact", x -> me.equals(s(x, "UserId")) && friend.equals(s(x, "ContactId")) || friend.equals(s(x, "UserId")) && me.equals(s(x, "ContactId")));
            r.srv.push(list(me, friend), "F001", me, friend, "");
            return true;
        });

        // ---- BlackContactsService ----
        h.put("BlackContactsService/getBlackContacts", r -> set("BlackContact", Sql.apply(withUser(r.db, r.db.select("BlackContact", eq("UserId", r.uid())), "BlackUserId"), r.cond())));
        h.put("BlackContactsService/addBlackContact", r -> {
            JsonObject row = r.o("row");
            String other = s(row, "BlackUserId").isEmpty() ? s(row, "ContactId") : s(row, "BlackUserId");
            if (r.db.byId("User", other) == null) throw new Server.Err(1404, "user not found");
            r.db.delete("BlackContact", x -> r.uid().equals(s(x, "UserId")) && other.equals(s(x, "BlackUserId")));
            JsonObject b = r.db.insert("BlackContact", Req.obj("UserId", r.uid(), "BlackUserId", other), r.uid());
            r.srv.push(list(r.uid()), "F201", r.uid(), other, "");
            return set("BlackContact", withUser(r.db, b, "BlackUserId"));
        });
        h.put("BlackContactsService/removeBlackContact", r -> {
            String other = r.s("contactUserId");
            r.db.delete("BlackContact", x -> r.uid().equals(s(x, "UserId")) && other.equals(s(x, "BlackUserId")));
            r.srv.push(list(r.uid()), "F202", r.uid(), other, "");
            return true;
        });

        // ---- GroupService ----
        h.put("GroupService/getGroups", r -> set("Group", myGroups(r)));
        h.put("GroupService/getGroupsByConditions", r -> set("Group", Sql.apply(myGroups(r), r.cond())));
        h.put("GroupService/getMembers", r -> {
            r.me();
            return set("GroupMember", Sql.apply(withUser(r.db, r.db.select("GroupMember", eq("GroupId", r.s("groupId"))), "UserId"), r.cond()));
        });
        h.put("GroupService/createGroup", r -> {
            JsonObject row = r.o("row");
            JsonObject g = r.db.insert("Group", row, r.uid());
            if (s(g, "TXGroupId").isEmpty()) g.addProperty("TXGroupId", "txg" + s(g, "Id"));
            r.db.insert("GroupMember", Req.obj("GroupId", s(g, "Id"), "UserId", r.uid(), "MemberType", 2), r.uid());
            return set("Group", g);
        });
        h.put("GroupService/modifyGroup", r -> {
            JsonObject row = r.o("row");
            JsonObject g = member(r, "Group", s(row, "Id"));
            Store.merge(g, row);
            r.srv.push(Api.col(r.db.select("GroupMember", eq("GroupId", s(g, "Id"))), "UserId"), "G003", r.uid(), s(g, "Id"), "");
            return set("Group", g);
        });
        h.put("GroupService/deleteGroup", r -> {
            JsonObject g = member(r, "Group", r.s("groupId"));
            String gid = s(g, "Id");
            List<JsonObject> ms = r.db.select("GroupMember", eq("GroupId", gid));
            r.db.delete("GroupMember", eq("GroupId", gid));
            r.db.delete("Group", eq("Id", gid));
            r.srv.push(Api.col(ms, "UserId"), "G002", r.uid(), gid, "");
            return true;
        });
        h.put("GroupService/addMembers", r -> {
            JsonObject g = member(r, "Group", r.s("groupId"));
            String gid = s(g, "Id");
            List<JsonObject> added = new ArrayList<>();
            for (JsonObject m : r.rows("entities")) {
                String u = s(m, "UserId");
                if (u.isEmpty() || r.db.byId("User", u) == null) continue;
                JsonObject old = r.db.first("GroupMember", x -> gid.equals(s(x, "GroupId")) && u.equals(s(x, "UserId")));
                if (old == null) { m.remove("Id"); m.addProperty("GroupId", gid); if (!m.has("MemberType")) m.addProperty("MemberType", 1); old = r.db.insert("GroupMember", m, r.uid()); }
                added.add(withUser(r.db, old, "UserId"));
            }
            r.srv.push(Api.col(r.db.select("GroupMember", eq("GroupId", gid)), "UserId"), "G001", r.uid(), gid, "");
            return set("GroupMember", added);
        });
        h.put("GroupService/removeMembers", r -> {
            r.me();
            String gid = "";
            List<String> removed = new ArrayList<>();
            for (JsonObject m : r.rows("entities")) {
                JsonObject row = r.db.byId("GroupMember", s(m, "Id"));
                if (row == null) continue;
                gid = s(row, "GroupId");
                removed.add(s(row, "UserId"));
                r.db.t("GroupMember").remove(row);
            }
            List<String> to = new ArrayList<>(Api.col(r.db.select("GroupMember", eq("GroupId", gid)), "UserId"));
            to.addAll(removed);
            r.srv.push(to, "G004", r.uid(), gid, Req.obj("RemoveUserIds", String.join(",", removed)));
            return true;
        });

        // ---- VerifyApplyService ----
        h.put("VerifyApplyService/getVerifyApply", r -> {
            String me = r.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : r.db.select("VerifyApply", x -> me.equals(s(x, "ReceiveUserId")) || me.equals(s(x, "SenderId")))) out.add(applyView(r.db, v));
            return set("VerifyApply", Sql.apply(out, r.cond()));
        });
        h.put("VerifyApplyService/sendVerifyApply", ContactApi::sendApply);
        h.put("CRVerifyApplyService/sendVerifyApply", ContactApi::sendApply);
        h.put("VerifyApplyService/sendProjectVerifyApply", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String u : Api.ids(r.s("userIds"))) {
                out.add(projectApply(r, u, r.s("projectGroupIds"), r.s("projectGroupNames"), ""));
            }
            return set("VerifyApply", out);
        });
        h.put("VerifyApplyService/sendProjectVerifyApplyofAddressList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) {
                String phone = s(e, "MobilePhone");
                JsonObject u = s(e, "UserId").isEmpty() ? r.db.first("User", eq("MobilePhone", phone)) : r.db.byId("User", s(e, "UserId"));
                if (u == null) {
                    r.db.insert("Invitation", Req.obj("MobilePhone", phone, "Name", s(e, "RemarkName"), "ProjectId", r.s("projectId"),
                            "ProjectGroupIds", r.s("projectGroupId"), "ProjectGroupTXGroupIds", r.s("projectGroupTXGroupId"), "Message", r.s("note")), r.uid());
                    Log.i("SMS to " + phone + ": invitation to project " + r.s("projectId"));
                } else out.add(projectApply(r, s(u, "Id"), r.s("projectGroupId"), r.s("projectGroupName"), s(e, "RemarkName")));
            }
            return set("VerifyApply", out);
        });
        h.put("VerifyApplyService/receiveVerifyApply", r -> {
            String me = r.uid();
            JsonObject v = r.db.byId("VerifyApply", r.s("verifyApplyId"));
            if (v == null) throw new Server.Err(1404, "apply not found");
            if (!me.equals(s(v, "ReceiveUserId"))) throw new Server.Err(1403, "not your apply");
            int state = r.i("state");
            v.addProperty("State", state);
            v.addProperty("HandlerId", me);
            v.addProperty("HandlerDate", Store.now());
            if (state == 1) accept(r, v);
            return set("VerifyApply", applyView(r.db, v));
        });

        // ---- MessageApplyService (screen/video requests) ----
        h.put("MessageApplyService/sendMessageApply", r -> set("MessageApply", messageApply(r, r.s("receivePeerId"), r.s("receivePeerTXId"))));
        h.put("MessageApplyService/sendMessageApplies", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.rows("entities")) out.add(messageApply(r, s(e, "ReceivePeerId").isEmpty() ? s(e, "UserId") : s(e, "ReceivePeerId"), s(e, "ReceivePeerTXId")));
            return set("MessageApply", out);
        });
        h.put("MessageApplyService/getMessageApply", r -> {
            String me = r.uid();
            return set("MessageApply", Sql.apply(r.db.select("MessageApply", x -> me.equals(s(x, "ReceivePeerId")) || me.equals(s(x, "SenderPeerId"))), r.cond()));
        });
        h.put("MessageApplyService/receiveMessageApply", r -> {
            JsonObject a = r.db.byId("MessageApply", r.s("applyId"));
            if (a == null) throw new Server.Err(1404, "apply not found");
            if (!r.uid().equals(s(a, "ReceivePeerId"))) throw new Server.Err(1403, "not your apply");
            a.addProperty("State", r.i("state"));
            if (r.i("state") == 1 && s(a, "ChatAVId").isEmpty()) {
                JsonObject av = r.db.insert("ChatAV", Req.obj("ChatRoomId", s(a, "ChatRoomId"), "TXRoomId", 100000 + r.db.t("ChatAV").size()), r.uid());
                a.addProperty("ChatAVId", s(av, "Id"));
                a.add("TXRoomId", av.get("TXRoomId"));
            }
            // The caller's app opens the call on R008 and ends its wait on R009.
            r.srv.push(list(s(a, "SenderPeerId")), r.i("state") == 1 ? "R008" : "R009", r.uid(), s(a, "SenderPeerId"), Req.obj("MessageApplyId", s(a, "Id")));
            return set("MessageApply", a);
        });
        h.put("MessageApplyService/closeMessageApply", r -> {
            r.me();
            JsonObject a = r.db.byId("MessageApply", r.s("applyId"));
            if (a == null) throw new Server.Err(1404, "apply not found");
            a.addProperty("State", 3);
            String other = r.uid().equals(s(a, "SenderPeerId")) ? s(a, "ReceivePeerId") : s(a, "SenderPeerId");
            r.srv.push(list(other), "R005", r.uid(), other, Req.obj("MessageApplyId", s(a, "Id")));
            return true;
        });
        h.put("MessageApplyService/closeChatAV", r -> {
            r.me();
            JsonObject av = r.db.byId("ChatAV", r.s("chatAVId"));
            if (av == null) throw new Server.Err(1404, "chat not found");
            av.addProperty("State", 99);
            av.addProperty("EndDate", Store.now());
            for (JsonObject a : r.db.select("MessageApply", eq("ChatAVId", s(av, "Id")))) {
                String other = r.uid().equals(s(a, "SenderPeerId")) ? s(a, "ReceivePeerId") : s(a, "SenderPeerId");
                r.srv.push(list(other), "R010", r.uid(), other, Req.obj("MessageApplyId", s(a, "Id")));
            }
            return true;
        });
        h.put("MessageApplyService/sendMessageApplyNotice", r -> {
            String room = r.s("chatRoomId");
            List<JsonObject> mine = Sql.apply(r.db.select("MessageApply", x -> r.uid().equals(s(x, "SenderPeerId")) && room.equals(s(x, "ChatRoomId"))
                    && Store.n(x, "State") == 0), "order by CreateDate desc limit 1");
            if (mine.isEmpty()) throw new Server.Err(1404, "no open apply in this chat");
            JsonObject a = mine.get(0);
            r.srv.push(list(s(a, "ReceivePeerId")), "R007", r.uid(), s(a, "ReceivePeerId"), Req.obj("MessageApplyId", s(a, "Id")));
            return true;
        });

        // ---- ChatMessageService ----
        h.put("ChatMessageService/getChatRoom", r -> {
            String me = r.uid(), peer = r.s("peerId"), type = r.s("peersType");
            JsonObject room = r.db.first("ChatRoom", x -> type.equals(s(x, "PeersType")) && (type.equals("1")
                    ? (s(x, "MemberIds").equals(me + "," + peer) || s(x, "MemberIds").equals(peer + "," + me)) : peer.equals(s(x, "PeerId"))));
            if (room == null) room = r.db.insert("ChatRoom", Req.obj("PeersType", r.i("peersType"), "PeerId", peer, "MemberIds", me + "," + peer), me);
            return set("ChatRoom", room);
        });
        h.put("ChatMessageService/sendMessage", r -> {
            JsonObject room = r.db.byId("ChatRoom", r.s("chatRoomId"));
            if (room == null) throw new Server.Err(1404, "chat room not found");
            return set("ChatMessage", r.db.insert("ChatMessage", Req.obj("ChatRoomId", r.s("chatRoomId"), "SenderId", r.uid(), "SenderNickName", r.s("userNickName"),
                    "MessageType", r.i("messageType"), "Message", r.s("message"), "ServerSendTime", r.s("serverSendTime")), r.uid()));
        });

        // ---- spaces ----
        h.put("SpaceService/getSpaces", r -> set("Space", Sql.apply(r.db.t("Space"), r.cond())));
        h.put("SpaceService/getMemberSpaces", r -> {
            String me = r.uid();
            List<String> mine = new ArrayList<>(Api.col(r.db.select("SpaceMember", eq("UserId", me)), "SpaceId"));
            return set("Space", Sql.apply(r.db.select("Space", x -> me.equals(s(x, "UserId")) || mine.contains(s(x, "Id"))), r.cond()));
        });
        h.put("SpaceMemberService/getSpaceMembers", r -> set("SpaceMember", Sql.apply(withUser(r.db, r.db.select("SpaceMember", eq("SpaceId", r.s("spaceId"))), "UserId"), r.cond())));
        h.put("SpaceBrowsingLogService/getSpaceBrowsingLogs", r -> {
            r.me();
            List<JsonObject> logs = Sql.apply(withUser(r.db, r.db.select("SpaceBrowsingLog", eq("SpaceId", r.s("spaceId"))), "UserId"), r.s("userConditions"));
            return set("SpaceBrowsingLog", Sql.apply(logs, r.cond()));
        });
        h.put("SpaceBrowsingLogService/setSpaceBrowsingLog", r -> {
            JsonObject row = r.o("row");
            row.addProperty("SpaceId", r.s("spaceId"));
            return set("SpaceBrowsingLog", r.db.insert("SpaceBrowsingLog", row, s(row, "UserId")));
        });

        // ---- FavoriteService ----
        h.put("FavoriteService/setFavorite", r -> {
            JsonObject row = r.o("row");
            row.addProperty("UserId", r.uid());
            r.db.delete("Favorite", x -> r.uid().equals(s(x, "UserId")) && s(row, "SourceType").equals(s(x, "SourceType")) && s(row, "SourceId").equals(s(x, "SourceId")));
            return set("Favorite", r.db.insert("Favorite", row, r.uid()));
        });
        h.put("FavoriteService/deleteFavorite", r -> r.db.delete("Favorite", x -> r.uid().equals(s(x, "UserId"))
                && r.s("sourceType").equals(s(x, "SourceType")) && r.s("sourceId").equals(s(x, "SourceId"))) > 0);

        // ---- DataStateService (read marks per user and item) ----
        h.put("DataStateService/createDataState", r -> {
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> rows = r.rows("entities");
            if (rows.isEmpty()) rows.add(Req.obj("UserId", r.uid()));
            for (JsonObject e : rows) {
                String u = s(e, "UserId").isEmpty() ? r.uid() : s(e, "UserId");
                r.db.delete("DataState", x -> u.equals(s(x, "UserId")) && r.s("sourceType").equals(s(x, "SourceType")) && r.s("sourceId").equals(s(x, "SourceId")));
                JsonObject d = e.deepCopy();
                d.remove("Id");
                d.addProperty("UserId", u);
                d.addProperty("SourceType", r.i("sourceType"));
                d.addProperty("SourceId", r.s("sourceId"));
                if (!d.has("State")) d.addProperty("State", 0);
                out.add(r.db.insert("DataState", d, r.uid()));
            }
            return set("DataState", out);
        });
        Server.H states = r -> set("DataState", Sql.apply(r.db.select("DataState", eq("UserId", r.uid())), r.cond()));
        Server.H read = r -> {
            String src = r.s("sourceId").isEmpty() ? r.s("projectId") : r.s("sourceId");
            List<JsonObject> mine = r.db.select("DataState", x -> r.uid().equals(s(x, "UserId")) && r.s("sourceType").equals(s(x, "SourceType")) && src.equals(s(x, "SourceId")));
            if (mine.isEmpty()) mine.add(r.db.insert("DataState", Req.obj("UserId", r.uid(), "SourceType", r.i("sourceType"), "SourceId", src), r.uid()));
            for (JsonObject d : mine) { d.addProperty("State", 1); d.addProperty("VersionNo", (int) Store.n(d, "VersionNo") + 1); }
            return set("DataState", mine);
        };
        h.put("DataStateService/getDataStateList", states);
        h.put("DataStateService/modifyDataState", read);
        h.put("PJDataStateService/getDataStateList", states);
        h.put("PJDataStateService/modifyDataState", read);
    }

    private static List<JsonObject> myGroups(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String gid : Api.col(r.db.select("GroupMember", eq("UserId", r.uid())), "GroupId")) {
            JsonObject g = r.db.byId("Group", gid);
            if (g != null) out.add(g);
        }
        return out;
    }

    /** A row of the table whose group/project the caller is a member of. */
    private static JsonObject member(Req r, String table, String id) {
        JsonObject g = r.db.byId(table, id);
        if (g == null) throw new Server.Err(1404, "group not found");
        if (r.db.first("GroupMember", x -> id.equals(s(x, "GroupId")) && r.uid().equals(s(x, "UserId"))) == null) throw new Server.Err(1403, "not a member of this group");
        return g;
    }

    private static Object sendApply(Req r) {
        int type = r.i("applyType");
        String target = r.s("receivePeerId");
        List<String> to = new ArrayList<>();
        String code;
        if (type == 1) {
            if (r.db.byId("User", target) == null) throw new Server.Err(1404, "user not found");
            to.add(target);
            code = "F101";
        } else if (type == 4 || r.service.startsWith("CR")) {
            JsonObject co = r.db.byId("Company", target);
            if (co == null) throw new Server.Err(1404, "company not found");
            to.addAll(Api.col(r.db.select("Employee", x -> target.equals(s(x, "CompanyId")) && Store.n(x, "IsCompanyManager") == 1), "UserId"));
            if (to.isEmpty()) to.add(s(co, "CreatePersonId"));
            code = "C101";
        } else {
            JsonObject g = r.db.byId("Group", target);
            if (g == null) throw new Server.Err(1404, "group not found");
            to.add(s(g, "CreatePersonId"));
            code = "F101";
        }
        List<JsonObject> out = new ArrayList<>();
        for (String u : to) {
            JsonObject v = r.db.insert("VerifyApply", Req.obj("ApplyType", type == 0 && r.service.startsWith("CR") ? 4 : type, "SenderId", r.uid(),
                    "SenderPeerId", r.s("senderPeerId"), "SenderPeerTXId", r.s("senderPeerTXId"), "ReceivePeerId", target, "ReceivePeerTXId", r.s("receivePeerTXId"),
                    "ReceiveUserId", u, "Message", r.s("message"), "State", 0, "IsRead", 0, "IsDelete", 0), r.uid());
            out.add(applyView(r.db, v));
        }
        r.srv.push(to, code, r.uid(), target, "");
        return set("VerifyApply", out);
    }

    /** A project apply to the user; the name the sender gave him (if any) is his RemarkName once he accepts. */
    private static JsonObject projectApply(Req r, String userId, String groupIds, String groupNames, String remarkName) {
        if (r.db.byId("User", userId) == null) throw new Server.Err(1404, "user not found");
        JsonObject v = r.db.insert("VerifyApply", Req.obj("ApplyType", 3, "SenderId", r.uid(), "SenderPeerId", r.s("projectId"), "SenderPeerTXId", r.s("txGroupId"),
                "ReceivePeerId", userId, "ReceiveUserId", userId, "ProjectGroupIds", groupIds, "ProjectGroupNames", groupNames, "Message", r.s("note"), "RemarkName", remarkName,
                "State", 0, "IsRead", 0, "IsDelete", 0), r.uid());
        r.srv.push(list(userId), "P101", r.uid(), r.s("projectId"), Req.obj("ProjectId", r.s("projectId")));
        return applyView(r.db, v);
    }

    private static void accept(Req r, JsonObject v) {
        String sender = s(v, "SenderId"), me = r.uid();
        switch ((int) Store.n(v, "ApplyType")) {
            case 1:
                for (String[] p : new String[][]{{sender, me}, {me, sender}}) {
                    if (r.db.first("Contact", x -> p[0].equals(s(x, "UserId")) && p[1].equals(s(x, "ContactId"))) == null)
                        r.db.insert("Contact", Req.obj("UserId", p[0], "ContactId", p[1]), me);
                }
                r.srv.push(list(sender, me), "F102", me, sender, "");
                break;
            case 3: {
                String pid = s(v, "SenderPeerId");
                List<String> gids = Api.ids(s(v, "ProjectGroupIds"));
                if (gids.isEmpty()) gids.add("");
                for (String gid : gids) {
                    JsonObject m = r.db.byId("ProjectMember", s(ProjectApi.addMember(r, pid, gid, me, 1), "Id"));
                    if (!s(v, "RemarkName").isEmpty()) m.addProperty("RemarkName", s(v, "RemarkName"));
                }
                r.srv.push(ProjectApi.memberIds(r.db, pid), "P002", me, pid, "");
                break;
            }
            case 4: {
                String cid = s(v, "ReceivePeerId");
                if (r.db.first("Employee", x -> cid.equals(s(x, "CompanyId")) && sender.equals(s(x, "UserId"))) == null) {
                    JsonObject u = r.db.byId("User", sender);
                    r.db.insert("Employee", Req.obj("CompanyId", cid, "UserId", sender, "Name", s(u, "NickName"), "State", 1), me);
                }
                r.srv.push(CompanyApi.employeeIds(r.db, cid), "C002", me, cid, "");
                break;
            }
            default: {
                String gid = s(v, "ReceivePeerId");
                if (r.db.first("GroupMember", x -> gid.equals(s(x, "GroupId")) && sender.equals(s(x, "UserId"))) == null)
                    r.db.insert("GroupMember", Req.obj("GroupId", gid, "UserId", sender, "MemberType", 1), me);
                r.srv.push(Api.col(r.db.select("GroupMember", eq("GroupId", gid)), "UserId"), "G001", me, gid, "");
            }
        }
    }

    /** The apply with the sender's name and face and the project/company it is about. */
    private static JsonObject applyView(Store db, JsonObject v) {
        JsonObject out = v.deepCopy();
        JsonObject u = db.byId("User", s(v, "SenderId"));
        if (u != null) { out.addProperty("NickName", s(u, "NickName")); out.addProperty("FaceImage", s(u, "FaceImage")); }
        JsonObject p = db.byId("Project", s(v, "SenderPeerId"));
        if (p != null) out.addProperty("ProjectName", s(p, "Name"));
        JsonObject c = db.byId("Company", s(v, "ReceivePeerId"));
        if (c != null) out.addProperty("CompanyName", s(c, "Name"));
        return out;
    }

    private static JsonObject messageApply(Req r, String peer, String peerTx) {
        JsonObject a = r.db.insert("MessageApply", Req.obj("ApplyType", r.i("applyType"), "State", 0, "SenderPeerId", r.uid(), "SenderTXId", r.s("txUserId"),
                "ReceivePeerId", peer, "ReceivePeerTXId", peerTx, "ChatRoomId", r.s("chatRoomId"), "TXRoomId", 0, "ChatAVId", ""), r.uid());
        a.addProperty("MessageApplyId", s(a, "Id"));
        r.srv.push(list(peer), "R001", r.uid(), peer, Req.obj("MessageApplyId", s(a, "Id")));
        return a;
    }
}
