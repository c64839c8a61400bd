/*
 * Robolectric tests of project work: creating personal and customer projects, the project
 * information screen, transferring, leaving and renaming a project, the project list and its
 * search, and adding or inviting members. Each test logs in through the shared driver and drives
 * screens by view id or visible text. Outcomes are checked against the test server through
 * serverProject, call and the local GlobalData cache. Most tests add System.nanoTime() to project
 * names, so rows left on the server by other tests cannot match. The private helpers chain the
 * multi-screen steps that several tests share: transferring to 李四, ticking a sub-project and
 * picking from a create-screen picker.
 */
package com.cytenor.anterroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.TransferProjectActivity;
import com.google.gson.JsonObject;

import android.widget.GridView;

import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.activity.SubProjectInfoActivity;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectSearchActivity;

import android.widget.ListView;

import com.cytenor.anterroom.contacts.activity.AddMemberByPhoneNumberActivity;
import com.cytenor.anterroom.contacts.activity.InviteUserTwoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectSelectGroupActivity;

import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.contacts.activity.SelectProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.CreateEnterpriseProjectActivity;
import com.cytenor.anterroom.contacts.activity.CreateProjectActivity;
import com.cytenor.anterroom.contacts.activity.EditProjectAddressActivity;
import com.cytenor.anterroom.contacts.activity.ProjectStylePickerActivity;
import com.cytenor.anterroom.contacts.activity.SelectMemberFromEmployActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static com.cytenor.anterroom.AppDriver.serverProject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Projects: creating one, its information screen, transferring it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJobsTest {
	/**
	 * JUnit creates a new test instance for each test, so every test drives the app through its
	 * own driver.
	 */
	private final AppDriver app = new AppDriver();

	/** The more-sheet's transfer: pick 李四 among the friends and confirm. */
	private void transferToLisi(ProjectInfoActivity info) {
		// The transfer entry sits in the more sheet, so the sheet must be opened before its dialog
		// item can be tapped.
		app.tap("btn_more");
		app.tapInDialog(info.getString(R.string.transfer_project));
		// The transfer screen is only started by the info screen, so the test takes that intent
		// and opens the screen itself.
		Intent pick = app.nextStarted();
		assertEquals(TransferProjectActivity.class.getName(), pick.getComponent().getClassName());
		TransferProjectActivity transfer = (TransferProjectActivity) app.open(pick);
		app.settle(300);
		app.tapItem("李四");
		// Tapping a friend both chooses the new manager and finishes the picker in one step.
		assertTrue(transfer.isFinishing());
		// The picker's result must reach the info screen before the confirm dialog can be
		// answered.
		app.returnResult(transfer);
		app.tapInDialog(info.getString(R.string.comfirm));
		app.settle(2000);
	}

	/** A personal project created from the create screen is stored for its creator, who manages it. */
	@Test
	public void creatingAProjectStoresItWithTheCreatorAsManager() {
		app.loginAs("zhangsan");
		// The nanoTime suffix keeps the name unique, so serverProject finds only the project this
		// test created.
		String name = "新建项目" + System.nanoTime();
		ProjectInfo project = app.createProject(name);
		// The test expects zhangsan to be user u1, so the server must record him as the manager.
		assertEquals("u1", serverProject("zhangsan", name).get("ManagerUserId").getAsString());
		assertEquals(name, project.getName());
	}

	/** The manager opens the project info, transfers the project to a friend, and the server has the new manager. */
	@Test
	public void theManagerTransfersAProjectToAFriend() {
		app.loginAs("zhangsan");
		String name = "转让项目" + System.nanoTime();
		ProjectInfo project = app.createProject(name);
		ProjectInfoActivity info = app.openInfo(project);
		// The screen's description doubles as the failure message, showing what was on screen when
		// the name was missing.
		assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains(name));

		transferToLisi(info);
		// After the transfer the server's manager must be u2, 李四.
		assertEquals("u2", serverProject("zhangsan", name).get("ManagerUserId").getAsString());
	}

	/** From a sub-project's chat, its info shows the project, the sub-project and its members. */
	@Test
	public void aSubProjectChatShowsItsProjectAndMembers() {
		app.loginAs("zhangsan");
		String name = "小组项目" + System.nanoTime();
		ProjectInfo project = app.createProject(name);
		// The first sub-project is the one the chat is opened from.
		SubProjectInfo main = project.subProjectInfos.get(0);
		app.openGroupChatMembers(main.getTXGroupId(), main.getName());
		SubProjectInfoActivity info = app.await(SubProjectInfoActivity.class, 3000);
		app.settle(500);
		String screen = AppDriver.describe(info);
		assertTrue(screen, screen.contains(info.getString(R.string.project_name)) && screen.contains(name));
		GridView members = (GridView) app.view("gv_members");
		java.util.List<String> names = new java.util.ArrayList<>();
		// The grid can hold items other than users, so only UserInfo items are collected as member
		// names.
		for (int i = 0; i < members.getAdapter().getCount(); i++) {
			Object m = members.getAdapter().getItem(i);
			if (m instanceof UserInfo) names.add(((UserInfo) m).getNickName());
		}
		// A fresh project has only its creator as a member, so the list must read exactly [张三].
		assertEquals("[张三]", names.toString());
	}

	/** A member who is not the manager leaves the project from its more-sheet, and the server drops them. */
	@Test
	public void aMemberLeavesAProject() {
		app.loginAs("zhangsan");
		String name = "退出项目" + System.nanoTime();
		ProjectInfo project = app.createProject(name);
		ProjectInfoActivity info = app.openInfo(project);
		// The project is first handed to 李四, because leaving is tested for a member who is not the
		// manager.
		transferToLisi(info);
		// This checks the local cache, not the server, and confirms the app now sees u2 as the
		// manager.
		assertEquals("u2", GlobalData.getInstace().getProject(project.getId()).getManagerUserId());
		app.tap("btn_more");
		app.tapInDialog(info.getString(R.string.left_project));
		app.tapInDialog(info.getString(R.string.comfirm));
		app.settle(2000);
		// Once zhangsan leaves, the server returns no project with this name for him.
		assertNull(serverProject("zhangsan", name));
	}

	/** The Work tab's project list shows the user's project and opens its home page; the search narrows the list by name. */
	@Test
	public void theProjectListOpensAProjectAndItsSearchFindsItByName() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(2000);
		app.tap("btn_tab_work");
		app.settle(1000);
		app.tap("btn_project");
		app.settle(1000);
		// The Work tab's project list must contain 阳光花园3-201, which the next steps expect to have
		// the id p1.
		assertNotNull(app.describe(), app.row(app.current().getWindow().getDecorView(), "阳光花园3-201"));
		app.tapItem("阳光花园3-201");
		Intent home = app.nextStarted();
		assertEquals(ProjectHomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("p1", home.getStringExtra("ProjectId"));

		app.tap("project_fl_search");
		app.await(ProjectSearchActivity.class, 3000);
		// The partial name 阳光 must keep the project in the results, and the unknown name must
		// remove it.
		app.type("project_search_edit", "阳光");
		app.settle(300);
		assertTrue(app.describe(), app.describe().contains("阳光花园3-201"));
		app.type("project_search_edit", "没有这个项目");
		app.settle(300);
		assertFalse(app.describe(), app.describe().contains("阳光花园3-201"));
	}

	/**
	 * Returns the server's invitation list for the number as raw JSON text, so the assertions
	 * match fragments with contains.
	 */
	private static String invitationsFor(String phone) {
		return call("zhangsan", "InvitationService/getInvitationList_1", obj("mobilePhone", phone)).toString();
	}

	/** Ticks the sub-project row with this name in the sub-project picker. */
	private static void tick(ProjectSelectGroupActivity picker, String subProjectName) {
		// The picker's rows follow the order of the sub-projects in the ProjectInfo it received
		// under bundle "bd", key "group". A row is clicked at the same index as each sub-project
		// whose name matches. The check afterwards fails unless exactly one row ends up checked.
		ListView rows = (ListView) picker.findViewById(R.id.lv_projects);
		ProjectInfo project = (ProjectInfo) picker.getIntent().getBundleExtra("bd").getSerializable("group");
		for (int i = 0; i < project.subProjectInfos.size(); i++) {
			if (subProjectName.equals(project.subProjectInfos.get(i).getName())) rows.performItemClick(null, i, i);
		}
		assertEquals(1, rows.getCheckedItemCount());
	}

	/** A member added by name and phone number (not yet a user) to a sub-project gets an invitation to the project. */
	@Test
	public void aMemberAddedByPhoneNumberIsInvitedToTheChosenSubProject() {
		app.loginAs("zhangsan");
		String name = "加人项目" + System.nanoTime();
		ProjectInfo project = app.createProject(name);
		Intent intent = new Intent(app.current(), AddMemberByPhoneNumberActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("projectInfo", project);
		// The "add" value "next" leads the save step into the sub-project picker.
		bundle.putString("add", "next");
		intent.putExtra("bundle", bundle);
		app.open(intent);
		app.type("add_member_phone_number", "13912340040");
		app.tap("add_member_by_phone_btn_save");
		// Saving with only a number must be refused with the empty-name toast, before any picker
		// opens.
		assertEquals(app.current().getString(R.string.name_no_empty), ShadowToast.getTextOfLatestToast());
		app.type("add_member_nickname", "新成员");
		app.tap("add_member_by_phone_btn_save");
		ProjectSelectGroupActivity picker = app.await(ProjectSelectGroupActivity.class, 2000);
		// The project's main sub-project carries the project's own name, so ticking by that name
		// chooses it.
		tick(picker, name);
		app.tap("btn_save");
		app.settle(1500);
		assertTrue(picker.isFinishing());
		String invitations = invitationsFor("13912340040");
		// The stored invitation must name both the project and its first sub-project, checked as
		// text inside the JSON.
		assertTrue(invitations, invitations.contains("\"ProjectId\":\"" + project.getId() + "\"") && invitations.contains(project.subProjectInfos.get(0).getId()));
		assertTrue(invitations, invitations.contains("\"Name\":\"新成员\""));
	}

	/** Inviting a phone number into a project needs a role and someone else's number, then sends an SMS and stores the invitation. */
	@Test
	public void invitingByPhoneNeedsARoleAndSendsAnSmsInvitation() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(2000);
		Intent intent = new Intent(app.current(), InviteUserTwoActivity.class);
		Bundle bundle = new Bundle();
		// p1 is read from GlobalData, which the project home tab filled before this.
		bundle.putSerializable("group", GlobalData.getInstace().getProject("p1"));
		intent.putExtra("bundle", bundle);
		InviteUserTwoActivity invite = (InviteUserTwoActivity) app.open(intent);
		app.type("invite_phone_number", "13800000001");
		app.tap("btn_next_step");
		assertEquals(invite.getString(R.string.please_select_user_role), ShadowToast.getTextOfLatestToast());

		app.tap("llt_select_role");
		Intent roles = app.nextStarted();
		// The role picker is skipped by sending its result directly: a roleids value of "2" must
		// show as the owner role.
		shadowOf(invite).receiveResult(roles, Activity.RESULT_OK, new Intent().putExtra("roleids", "2"));
		assertEquals(invite.getString(R.string.owner), app.text("text_role"));
		app.tap("btn_next_step");
		// With a role set, the next refusal comes from 13800000001, which the test expects to be
		// zhangsan's own number.
		assertEquals(invite.getString(R.string.no_send_oneself), ShadowToast.getTextOfLatestToast());

		app.type("invite_phone_number", "13912340041");
		app.tap("btn_next_step");
		ProjectSelectGroupActivity picker = app.await(ProjectSelectGroupActivity.class, 2000);
		// 工程组 is a sub-project of p1, and it becomes the target of the invitation.
		tick(picker, "工程组");
		app.tap("btn_save");
		// Choosing the message invitation in the dialog is what leads to the SMS intent checked
		// below.
		app.tapInDialog(picker.getString(R.string.message_invite));
		app.settle(1500);
		Intent sms = app.nextStarted();
		assertNotNull(sms);
		assertEquals("smsto:13912340041", sms.getDataString());
		// The SMS text is built from the inviter's name and the test server's base URL followed by
		// files/app.apk.
		assertEquals("张三邀请您加入项目，下载地址：" + com.cytenor.anterroom.TestMyApplication.server().baseUrl() + "files/app.apk", sms.getStringExtra("sms_body"));
		String invitations = invitationsFor("13912340041");
		// The stored invitation must name p1 and contain the text txpg2.
		assertTrue(invitations, invitations.contains("\"ProjectId\":\"p1\"") && invitations.contains("txpg2"));
	}

	/** Picking a friend for a project role returns them and, as they are not in the project yet, asks them into its owner sub-project. */
	@Test
	public void aFriendPickedForARoleIsReturnedAndAskedIntoTheProject() {
		app.loginAs("zhangsan");
		ProjectInfo project = app.createProject("角色项目" + System.nanoTime());
		Intent intent = new Intent(app.current(), SelectProjectMemberActivity.class);
		intent.putExtra("selectedMembers", new java.util.ArrayList<MemberInfo>());
		intent.putExtra("projectInfo", project);
		SelectProjectMemberActivity select = (SelectProjectMemberActivity) app.open(intent);
		ListView rows = (ListView) app.view("lv_members");
		// The loop finds the list position of the friend whose contact id is u2; lisi stays -1 if
		// no row matches.
		int lisi = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if ("u2".equals(((FriendInfo) rows.getAdapter().getItem(i)).getContactId())) lisi = i;
		}
		rows.performItemClick(null, lisi, lisi);
		app.settle(1500);
		// The last toast is used as the failure message, so a refusal shows why the screen did not
		// finish.
		assertTrue(ShadowToast.getTextOfLatestToast(), select.isFinishing());
		// The chosen friends come back as a list under selectedMembers in the screen's result
		// intent.
		java.util.List<?> picked = (java.util.List<?>) shadowOf(select).getResultIntent().getSerializableExtra("selectedMembers");
		assertEquals("u2", ((FriendInfo) picked.get(0)).getContactId());
		// Because u2 is not yet in the project, a verify apply addressed to him must exist that
		// mentions the project's id.
		String applies = call("zhangsan", "VerifyApplyService/getVerifyApply", new JsonObject()).toString();
		assertTrue(applies, applies.contains(project.getId()) && applies.contains("\"ReceiveUserId\":\"u2\""));
	}

	/** Taps a row of the create screen and picks the entry with this text in the picker it opens. */
	private void pick(String rowId, String entry) {
		app.tap(rowId);
		Activity picker = app.await(ProjectStylePickerActivity.class, 2000);
		app.settle(500);
		app.tapItem(entry);
		app.returnResult(picker);
	}

	/** The create screen sends the project code that the user typed and the state that the user picked. */
	@Test
	public void creatingAProjectKeepsItsCodeAndPickedState() {
		app.loginAs("zhangsan");
		String name = "编码项目" + System.nanoTime();
		app.open(new Intent(app.current(), CreateProjectActivity.class));
		app.type("project_code", "HT-C5");
		app.type("project_name", name);
		pick("rlt_project_state", "施工中");
		// The save button is tapped by its visible text, 保存, rather than by a view id.
		app.tap("保存");
		app.settle(2000);
		JsonObject row = serverProject("zhangsan", name);
		assertEquals("HT-C5", row.get("Code").getAsString());
		// The picked state 施工中 is stored on the server as State 1.
		assertEquals(1, row.get("State").getAsInt());
	}

	/** The customer create screen sends the price and the picked state, type, style and mode. */
	@Test
	public void creatingACustomerProjectKeepsItsPriceAndPickedValues() {
		app.loginAs("zhangsan");
		String name = "客户项目" + System.nanoTime();
		app.open(new Intent(app.current(), CreateEnterpriseProjectActivity.class));
		app.type("project_name", name);
		app.type("project_price", "88.5");
		app.type("project_contacts", "孙八");
		app.type("project_contact_phone", "13912345678");
		pick("rlt_project_come_from", "朋友介绍");
		// The address editor is its own screen, and returnResult passes the typed address back
		// before the remaining picks.
		app.tap("rlt_project_address");
		Activity address = app.await(EditProjectAddressActivity.class, 2000);
		app.type("edit_specific_address", "1号");
		app.tap("btn_edit_address_finish");
		app.returnResult(address);
		pick("rlt_project_state", "施工中");
		pick("rlt_project_type", "三室");
		pick("rlt_project_style", "中式");
		pick("rlt_project_mode", "半包");
		app.tap("保存");
		app.settle(2000);
		JsonObject row = serverProject("zhangsan", name);
		// A delta of 0 requires the quote to be exactly 88.5.
		assertEquals(88.5, row.get("Quote").getAsDouble(), 0);
		assertEquals(1, row.get("State").getAsInt());
		assertEquals("三室", row.get("ProjectType").getAsString());
		assertEquals("中式", row.get("ProjectStyle").getAsString());
		// The picked mode 半包 is stored on the server as ProjectMode 1, while type and style are
		// stored as their text.
		assertEquals(1, row.get("ProjectMode").getAsInt());
	}

	/** In a company project the role picker's company contacts entry opens the company's employees. */
	@Test
	public void theRolePickerOfACompanyProjectOpensTheCompanyContacts() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(2000);
		Intent intent = new Intent(app.current(), SelectProjectMemberActivity.class);
		intent.putExtra("selectedMembers", new java.util.ArrayList<MemberInfo>());
		// p1 is read from GlobalData after the project home tab has loaded it.
		intent.putExtra("projectInfo", GlobalData.getInstace().getProject("p1"));
		app.open(intent);
		app.settle(1000);
		app.tap("select_member_from_company_contact_llt");
		Intent employees = app.nextStarted();
		assertNotNull(employees);
		assertEquals(SelectMemberFromEmployActivity.class.getName(), employees.getComponent().getClassName());
		// The employee screen must receive p1's company id, co1.
		assertEquals("co1", employees.getStringExtra("companyId"));
	}

	/** The manager renames the project from its information screen; the server and the screen's title take the new name. */
	@Test
	public void theManagerRenamesTheProjectFromItsInformation() {
		app.loginAs("zhangsan");
		String name = "改名项目" + System.nanoTime();
		ProjectInfoActivity info = app.openInfo(app.createProject(name));
		ListView rows = (ListView) app.view("lv_groupinfo");
		String key = info.getString(R.string.name);
		int row = -1;
		// The info list's items are maps, and the name row is the one whose map has the name label
		// as a key; row stays -1 if none does.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof java.util.Map && ((java.util.Map<?, ?>) item).containsKey(key)) row = i;
		}
		assertTrue("no name row", row >= 0);
		rows.performItemClick(null, row, row);
		// The row click starts an editor, and the test opens it from the started intent.
		Activity editor = app.open(app.nextStarted());
		String renamed = name + "新";
		app.type("edit_value", renamed);
		app.tap("btn_save");
		assertTrue(editor.isFinishing());
		// The editor's result must reach the info screen for its title to show the new name.
		app.returnResult(editor);
		// The server must return the project under the new name, proving that the rename was sent.
		assertNotNull(serverProject("zhangsan", renamed));
		assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains(renamed));
	}
}
