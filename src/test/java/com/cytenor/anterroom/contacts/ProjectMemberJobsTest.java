package com.cytenor.anterroom.contacts;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.contacts.activity.AddMemberActivity;
import com.cytenor.anterroom.contacts.activity.AddMemberByPhoneNumberActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.SelectMemberActivity;
import com.cytenor.anterroom.contacts.activity.SubProjectInfoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static com.cytenor.anterroom.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The friend picker and adding members, from the project's member list. On its own: the main screens of earlier tests in the same JVM stay registered
 * for project changes, and the full load of a project that this screen asks for would reach them too.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectMemberJobsTest {
	private final AppDriver app = new AppDriver();

	/** zhangsan opens p1's members from the project home page. */
	private void openMembers() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(2000);
		app.tap("rlt_project_more");
		app.await(ProjectMemberActivity.class, 3000);
		app.settle(1500);
	}

	/** The invited user accepts his newest project apply; the member row of p1's group that he then has. */
	private static JsonObject accept(String account, String userId, String groupId) {
		JsonObject apply = null;
		for (JsonElement e : rows(call(account, "VerifyApplyService/getVerifyApply", new JsonObject()))) {
			if (e.getAsJsonObject().get("ApplyType").getAsInt() == 3) apply = e.getAsJsonObject();
		}
		call(account, "VerifyApplyService/receiveVerifyApply", obj("verifyApplyId", apply.get("Id").getAsString(), "state", 1));
		for (JsonElement e : rows(call("zhangsan", "ProjectGroupService/getProjectGroupMembers", obj("projectId", "p1")))) {
			JsonObject m = e.getAsJsonObject();
			if (userId.equals(m.get("UserId").getAsString()) && groupId.equals(m.get("ProjectGroupId").getAsString())) return m;
		}
		throw new AssertionError(userId + " is no member of " + groupId);
	}

	/** The project home page's members open a sub-project's info with its members: the project, loaded in brief at login, is loaded in full first. */
	@Test
	public void theProjectMembersOpenASubProjectWithItsMembers() {
		openMembers();
		app.tapItem("工程组");
		SubProjectInfoActivity info = app.await(SubProjectInfoActivity.class, 3000);
		app.settle(500);
		assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("王五"));
	}

	/** The friend picker that a sub-project's add cell opens lists the friends, and the project in the app's data keeps its own friend list. */
	@Test
	public void theAddCellOfASubProjectListsFriendsAndLeavesTheProjectAlone() {
		openMembers();
		app.tapItem("工程组");
		app.await(SubProjectInfoActivity.class, 3000);
		app.settle(500);
		com.cytenor.anterroom.common.data.ProjectInfo p1 = com.cytenor.anterroom.common.global.GlobalData.getInstace().getProject("p1");
		android.os.Bundle bd = new android.os.Bundle();
		bd.putSerializable("group", p1.subProjectInfos.get(0));
		SelectMemberActivity select = (SelectMemberActivity) app.open(new android.content.Intent(app.current(), SelectMemberActivity.class).putExtra("bd", bd));
		app.settle(500);
		assertTrue(AppDriver.describe(select), AppDriver.describe(select).contains("李四"));
		assertEquals(0, com.cytenor.anterroom.common.global.GlobalData.getInstace().getProject("p1").friendInfos.size());
	}

	/** A registered number added by phone from a group's add cell joins the group, once he accepts, with the name typed. */
	@Test
	public void aMemberAddedByPhoneJoinsTheGroupWithTheTypedName() {
		openMembers();
		app.tapInRow("工程组", "group_add_member");
		app.await(AddMemberActivity.class, 3000);
		app.tap("add_member_from_phone_llt");
		AddMemberByPhoneNumberActivity phone = app.await(AddMemberByPhoneNumberActivity.class, 3000);
		app.type("add_member_nickname", "赵六工长");
		app.type("add_member_phone_number", "13800000004");
		app.tap("add_member_by_phone_btn_save");
		app.settle(1500);
		assertTrue(phone.isFinishing());
		assertEquals("赵六工长", accept("zhaoliu", "u4", "pg2").get("RemarkName").getAsString());
	}

	/** A friend picked in the list of the add cell joins the group once he accepts. */
	@Test
	public void aFriendPickedFromTheListJoinsTheGroup() {
		JsonObject apply = rows(call("wangwu", "VerifyApplyService/sendVerifyApply", obj("applyType", 1, "receivePeerId", "u1", "receivePeerTXId", "txu1", "message", "hi"))).get(0).getAsJsonObject();
		call("zhangsan", "VerifyApplyService/receiveVerifyApply", obj("verifyApplyId", apply.get("Id").getAsString(), "state", 1));
		openMembers();
		app.tapInRow("阳光花园3-201", "group_add_member");
		AddMemberActivity add = app.await(AddMemberActivity.class, 3000);
		app.tapItem("王五");
		app.tap("add_member_btn_save");
		app.settle(1500);
		assertTrue(add.isFinishing());
		assertEquals("王五", accept("wangwu", "u3", "pg1").get("RemarkName").getAsString());
	}
}
