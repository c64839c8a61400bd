/*
 * Drives group chat creation and management under Robolectric. Many tests create a group directly
 * on the server as one account, log in as another, and poll GlobalData until the group and its
 * members are loaded. Only then do they open GroupInfoActivity, with the group in a "bd" bundle.
 * The checks cover the chat intent's "groupID" extra, the group and member rows as another member
 * reads them from the server, and the local copy in GlobalData.
 */
package com.cytenor.anterroom.contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.GroupInfoActivity;
import com.cytenor.anterroom.contacts.activity.SelectMemberActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.cytenor.anterroom.AppDriver.befriendWangwuAndZhaoliu;
import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static com.cytenor.anterroom.AppDriver.rowWith;
import static com.cytenor.anterroom.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Creating a group chat and managing it. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
	private final AppDriver app = new AppDriver();

	private void awaitGroups() {
		// Polls at most 50 times, 100 ms each (up to about 5 seconds), and stops once any group is
		// loaded. It does not wait for a particular group or its members, which is why later tests
		// poll by id and member count.
		for (int i = 0; i < 50 && GlobalData.getInstace().groupInfos.isEmpty(); i++) app.settle(100);
	}

	@Test
	public void pickingAFriendFromThePlusMenuCreatesAGroupAndOpensItsChat() {
		// The new group is made from wangwu and zhaoliu, so their friendship is set up first.
		befriendWangwuAndZhaoliu();
		app.loginAs("wangwu");
		app.settle(1500);
		app.tap("iv_main_add");
		app.tapInPopup("rlt_add_group");
		app.await(SelectMemberActivity.class, 3000);
		app.tapInRow("赵六", "rlt_member");
		app.tap("btn_save");
		ChatNewActivity chat = app.await(ChatNewActivity.class, 5000);
		// The -1 default makes the check fail if the chatType extra is missing.
		assertEquals(ChatNewActivity.CHATTYPE_GROUP, chat.getIntent().getIntExtra("chatType", -1));
		String txGroupId = chat.getIntent().getStringExtra("groupID");
		JsonObject group = rowWith(rows(call("zhaoliu", "GroupService/getGroups", new JsonObject())), "TXGroupId", txGroupId);
		assertNotNull("zhaoliu is in the new group", group);
		// The expected name joins both members' names with a comma, wangwu's first.
		assertEquals("王五,赵六", group.get("Name").getAsString());
		// Two members are expected: wangwu and the one friend he picked.
		assertEquals(2, rows(call("zhaoliu", "GroupService/getMembers", obj("groupId", group.get("Id").getAsString()))).size());
	}

	@Test
	public void pickingTheMembersOfAnExistingGroupOpensThatGroupInstead() {
		app.loginAs("zhangsan");
		awaitGroups();
		// Counts the groups before the pick. Picking only lisi must reopen txg1 and leave this
		// count unchanged.
		int groups = rows(call("zhangsan", "GroupService/getGroups", new JsonObject())).size();
		app.tap("iv_main_add");
		app.tapInPopup("rlt_add_group");
		app.await(SelectMemberActivity.class, 3000);
		app.tapInRow("李四", "rlt_member");
		app.tap("btn_save");
		ChatNewActivity chat = app.await(ChatNewActivity.class, 5000);
		assertEquals("txg1", chat.getIntent().getStringExtra("groupID"));
		assertEquals(groups, rows(call("zhangsan", "GroupService/getGroups", new JsonObject())).size());
	}

	@Test
	public void theGroupInfoScreenShowsMembersAndRenamesTheGroup() {
		// lisi creates the group on the server and then adds zhangsan (u1). addMembers takes the
		// members as a JSON string in "entities".
		String id = rows(call("lisi", "GroupService/createGroup", obj("row", "{\"Name\":\"临时群\"}"))).get(0).getAsJsonObject().get("Id").getAsString();
		JsonObject add = obj("groupId", id);
		add.addProperty("entities", "[{\"UserId\":\"u1\",\"TXUserId\":\"txu1\"}]");
		call("lisi", "GroupService/addMembers", add);
		app.loginAs("lisi");
		awaitGroups();
		GroupInfo group = GlobalData.getInstace().getGroup(id);
		// Polls up to 30 times 100 ms until the loaded group lists both lisi and zhangsan.
		for (int i = 0; i < 30 && (group == null || group.members.size() < 2); i++) {
			app.settle(100);
			group = GlobalData.getInstace().getGroup(id);
		}
		assertNotNull("the group is loaded", group);
		ChatNewActivity chat = (ChatNewActivity) app.open(new android.content.Intent(app.current(), ChatNewActivity.class)
				.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP).putExtra("groupID", group.getTXGroupId()).putExtra("groupName", group.getName()));
		app.tap("btn_group_members");
		GroupInfoActivity info = app.await(GroupInfoActivity.class, 3000);
		GridView members = (GridView) app.view("gv_members");
		// The check needs at least 2 cells, counting the members and the add cell, without fixing
		// the exact number.
		assertTrue("both members and the add cell", members.getAdapter().getCount() >= 2);
		// lisi created the group, so his button reads dissolve_group. A member who is not the
		// creator sees quit_group, as the quit test checks.
		assertEquals(info.getString(R.string.dissolve_group), app.text("groupinfo_btn"));

		ListView rowsList = (ListView) app.view("lv_groupinfo");
		// Row 0 of the info list opens a dialog. The new name goes into the first EditText found
		// in that dialog's views.
		rowsList.performItemClick(null, 0, 0);
		AppDriver.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("装修群");
		app.confirm();
		// The new name is read back as zhangsan, the other member, to show the server holds it,
		// and then from GlobalData.
		assertEquals("装修群", rowWith(rows(call("zhangsan", "GroupService/getGroups", new JsonObject())), "Id", id).get("Name").getAsString());
		assertEquals("装修群", GlobalData.getInstace().getGroup(id).getName());

		// The creator dissolves it: gone on the server, and the screen closes.
		app.tap("groupinfo_btn");
		app.confirm();
		assertTrue(info.isFinishing());
		// After dissolving, zhangsan no longer gets the group from the server, and GlobalData
		// drops it as well.
		assertNull(rowWith(rows(call("zhangsan", "GroupService/getGroups", new JsonObject())), "Id", id));
		assertNull(GlobalData.getInstace().getGroup(id));
	}

	@Test
	public void theAddCellOfTheGroupInfoScreenAddsAPickedFriendOnTheServer() {
		befriendWangwuAndZhaoliu();
		String id = rows(call("wangwu", "GroupService/createGroup", obj("row", "{\"Name\":\"王五的群\"}"))).get(0).getAsJsonObject().get("Id").getAsString();
		app.loginAs("wangwu");
		GroupInfo group = null;
		// Polls up to 50 times 100 ms until this particular group id is loaded.
		for (int i = 0; i < 50 && (group = GlobalData.getInstace().getGroup(id)) == null; i++) app.settle(100);
		assertNotNull("the group is loaded", group);
		android.os.Bundle bd = new android.os.Bundle();
		bd.putSerializable("group", group);
		GroupInfoActivity info = (GroupInfoActivity) app.open(new android.content.Intent(app.current(), GroupInfoActivity.class).putExtra("bd", bd));
		GridView members = (GridView) app.view("gv_members");
		int cells = members.getAdapter().getCount();
		// The add cell is the grid's last item, so with cells items it sits at index cells − 1.
		// After the add, the grid must hold cells + 1.
		members.performItemClick(null, cells - 1, 0);
		// The picker intent is captured by nextStarted and then opened for real, so its result can
		// be handed back with returnResult.
		android.content.Intent select = app.nextStarted();
		SelectMemberActivity picker = (SelectMemberActivity) app.open(select);
		app.tapInRow("赵六", "rlt_member");
		app.tap("btn_save");
		assertTrue(picker.isFinishing());
		// Gives the picker's result to the info screen. The server must then list zhaoliu as u4
		// among the members.
		app.returnResult(picker);
		assertNotNull("zhaoliu is a member on the server",
				rowWith(rows(call("zhaoliu", "GroupService/getMembers", obj("groupId", id))), "UserId", "u4"));
		assertEquals(cells + 1, ((GridView) info.findViewById(R.id.gv_members)).getAdapter().getCount());
	}

	@Test
	public void aMemberWhoIsNotTheCreatorCannotUntickAnotherMemberOutOfTheGroup() {
		befriendWangwuAndZhaoliu();
		// lisi creates the group with wangwu (u3) and zhaoliu (u4), three members in all, and the
		// poll below waits for all three.
		String id = rows(call("lisi", "GroupService/createGroup", obj("row", "{\"Name\":\"李四的群\"}"))).get(0).getAsJsonObject().get("Id").getAsString();
		JsonObject add = obj("groupId", id);
		add.addProperty("entities", "[{\"UserId\":\"u3\",\"TXUserId\":\"txu3\"},{\"UserId\":\"u4\",\"TXUserId\":\"txu4\"}]");
		call("lisi", "GroupService/addMembers", add);
		app.loginAs("wangwu");
		GroupInfo group = null;
		for (int i = 0; i < 50 && ((group = GlobalData.getInstace().getGroup(id)) == null || group.members.size() < 3); i++) app.settle(100);
		assertNotNull("the group is loaded", group);
		android.os.Bundle bd = new android.os.Bundle();
		bd.putSerializable("group", group);
		app.open(new android.content.Intent(app.current(), GroupInfoActivity.class).putExtra("bd", bd));
		GridView members = (GridView) app.view("gv_members");
		members.performItemClick(null, members.getAdapter().getCount() - 1, 0);
		SelectMemberActivity picker = (SelectMemberActivity) app.open(app.nextStarted());
		// zhaoliu is already a member, so tapping his row is the untick the test name means. After
		// wangwu saves, the server must still list u4.
		app.tapInRow("赵六", "rlt_member");
		app.tap("btn_save");
		app.returnResult(picker);
		assertNotNull("zhaoliu stays a member on the server",
				rowWith(rows(call("lisi", "GroupService/getMembers", obj("groupId", id))), "UserId", "u4"));
	}

	@Test
	public void aMemberWhoIsNotTheCreatorQuitsTheGroupInsteadOfDissolvingIt() {
		// lisi creates the group and adds zhangsan, so zhangsan is a member but not the creator.
		String id = rows(call("lisi", "GroupService/createGroup", obj("row", "{\"Name\":\"李四的群\"}"))).get(0).getAsJsonObject().get("Id").getAsString();
		JsonObject add = obj("groupId", id);
		add.addProperty("entities", "[{\"UserId\":\"u1\",\"TXUserId\":\"txu1\"}]");
		call("lisi", "GroupService/addMembers", add);
		app.loginAs("zhangsan");
		GroupInfo group = null;
		for (int i = 0; i < 50 && ((group = GlobalData.getInstace().getGroup(id)) == null || group.members.size() < 2); i++) app.settle(100);
		assertNotNull("the group is loaded", group);
		android.os.Bundle bd = new android.os.Bundle();
		bd.putSerializable("group", group);
		GroupInfoActivity info = (GroupInfoActivity) app.open(new android.content.Intent(app.current(), GroupInfoActivity.class).putExtra("bd", bd));
		assertEquals(info.getString(R.string.quit_group), app.text("groupinfo_btn"));
		app.tap("groupinfo_btn");
		app.confirm();
		assertTrue(info.isFinishing());
		// Quitting removes only u1 from the members. The group itself stays on the server for
		// lisi, while zhangsan's GlobalData drops it.
		assertNull(rowWith(rows(call("lisi", "GroupService/getMembers", obj("groupId", id))), "UserId", "u1"));
		assertNotNull("the group itself stays", rowWith(rows(call("lisi", "GroupService/getGroups", new JsonObject())), "Id", id));
		assertNull(GlobalData.getInstace().getGroup(id));
	}

	// ---- the group list ----

	@Test
	public void theGroupRowOfTheContactsTabListsTheGroupsAndOneOpensItsChat() {
		app.loginAs("zhangsan");
		awaitGroups();
		app.tap("btn_tab_contacts");
		// tv_friend_groups on the contacts tab opens the group list, where the row 设计交流群 must lead
		// to chat txg1.
		app.tap("tv_friend_groups");
		app.await(com.cytenor.anterroom.contacts.activity.GroupActivity.class, 3000);
		app.tapItem("设计交流群");
		ChatNewActivity chat = app.await(ChatNewActivity.class, 3000);
		assertEquals("txg1", chat.getIntent().getStringExtra("groupID"));
	}

	// ---- search ----

	@Test
	public void searchingContactsFindsAGroupByNameAndOpensItsChatAndSaysWhenNothingMatches() {
		app.loginAs("zhangsan");
		awaitGroups();
		app.tap("btn_tab_contacts");
		app.tap("iv_main_search");
		app.await(com.cytenor.anterroom.contacts.activity.ContactsSearchActivity.class, 3000);
		// Text that matches nothing shows llt_search_empty.
		app.type("et_search", "zzz-none");
		app.settle(200);
		assertEquals(View.VISIBLE, app.view("llt_search_empty").getVisibility());

		// Part of the group name is enough to match 设计交流群, and the empty view hides again.
		app.type("et_search", "设计交流");
		app.settle(200);
		assertEquals(View.GONE, app.view("llt_search_empty").getVisibility());
		android.widget.ExpandableListView results = (android.widget.ExpandableListView) app.view("groups");
		assertEquals(1, results.getExpandableListAdapter().getGroupCount());
		// The single match is group header 0. Clicking it with its own header view opens that
		// group's chat.
		results.performItemClick(results.getExpandableListAdapter().getGroupView(0, true, null, results), 0, 0);
		ChatNewActivity chat = app.await(ChatNewActivity.class, 3000);
		assertEquals("txg1", chat.getIntent().getStringExtra("groupID"));
	}
}
