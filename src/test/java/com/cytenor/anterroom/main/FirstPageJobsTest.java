package com.cytenor.anterroom.main;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cytenor.anterroom.AppDriver;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.main.activity.BlackBoardSearchActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.fragment.FirstPageFragment;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.activity.RNotificationsActivity;
import com.cytenor.anterroom.mine.activity.SetFolderPermissionActivity;
import com.cytenor.anterroom.mine.activity.SetFolderShareActivity;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.contacts.activity.NewMsgListActivity;
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cytenor.anterroom.AppDriver.call;
import static com.cytenor.anterroom.AppDriver.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The first page's jobs: the blackboard feed, opening and searching it, the project home page and the "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageJobsTest {
	private final AppDriver app = new AppDriver();

	private static String newTitle() {
		return "备忘" + System.nanoTime() % 1000000;
	}

	/** zhangsan writes a memo in project p1 that every member may read. */
	private static String memoByZhangsan() {
		String title = newTitle();
		call("zhangsan", "PJProjectMemoService/createProjectMemo_1", obj("projectId", "p1",
				"row", obj("Title", title, "Mem", "地面找平完成", "ReadAuthority", 1, "State", 2, "ProjectGroupId", "pg1")));
		return title;
	}

	private static ListView blackboard(Activity screen) {
		return (ListView) screen.findViewById(R.id.lv_shares);
	}

	/** A memo written from the first page's "+" menu is stored and appears in the blackboard. */
	@Test
	public void aMemoWrittenFromThePlusMenuShowsOnTheBlackboard() {
		MainActivity main = app.loginAs("zhangsan");
		String title = newTitle();
		app.tap("iv_main_add");
		app.tapInPopup("rlt_edit_memo");
		EditMemoActivity edit = app.await(EditMemoActivity.class, 3000);
		app.settle(1000);
		app.type("et_memo_title", title);
		app.type("et_memo_content", "水电验收，请业主周五到场");
		app.tap("btn_save");
		app.settle(2000);
		app.returnResult(edit);
		app.returnTo(main);
		assertNotNull("the blackboard shows " + title, app.row(blackboard(main), title));
	}

	/** The "+" menu's more-projects row lists all of my projects, with the filters. */
	@Test
	public void thePlusMenusMoreProjectsListsMyProjects() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_project");
		app.tap("iv_main_add");
		app.tapInPopup("rlt_more_project");
		Activity all = app.await(ProjectActivity.class, 3000);
		app.settle(1000);
		assertNotNull(AppDriver.describe(all), app.row(all.findViewById(R.id.attention_projects), "阳光花园3-201"));
	}

	/** The first page shows the server's banner with its picture, and no request fails on the way. */
	@Test
	public void theFirstPageShowsTheBanner() {
		MainActivity main = app.loginAs("zhaoliu");
		app.settle(1500);
		View firstPage = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FirstPageFragment) firstPage = f.getView();
		ViewPager banners = AppDriver.first(firstPage.findViewById(R.id.mAbSlidingPlayView), ViewPager.class);
		assertEquals(1, banners.getAdapter().getCount());
		ImageView picture = (ImageView) banners.findViewById(R.id.mPlayImage);
		assertNotNull("the banner's picture", picture.getDrawable());
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
	}

	/** Another member sees the memo unread; opening it shows the memo and marks the row read. */
	@Test
	public void aMemberOpensAnUnreadMemoFromTheBlackboard() {
		String title = memoByZhangsan();
		MainActivity main = app.loginAs("lisi");
		app.settle(1500);
		View row = app.row(blackboard(main), title);
		assertNotNull("lisi's blackboard shows " + title, row);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_red_round).getVisibility());
		assertEquals("张三", ((TextView) row.findViewById(R.id.black_board_creater)).getText().toString());
		app.tapItem(title);
		ProjectMemoInfoActivity memo = app.await(ProjectMemoInfoActivity.class, 3000);
		ProjectMemoInfo shown = (ProjectMemoInfo) memo.getIntent().getSerializableExtra("memoinfo");
		assertEquals("p1", shown.getProjectId());
		assertEquals(View.INVISIBLE, app.row(blackboard(main), title).findViewById(R.id.tv_red_round).getVisibility());
	}

	/** The first page's new messages (of all projects): tapping one opens the home page of the message's project. */
	@Test
	public void aNewMessageOfTheFirstPageOpensItsProject() {
		String title = newTitle();
		call("zhangsan", "PJProjectMemoService/createProjectMemo_1", obj("projectId", "p3",
				"row", obj("Title", title, "Mem", "橱柜进场", "ReadAuthority", 1, "State", 2, "ProjectGroupId", "pg3")));
		app.loginAs("lisi");
		app.settle(1500);
		app.tap("black_board_new_message_llt");
		app.await(NewMsgListActivity.class, 3000);
		app.settle(1000);
		app.tapItem(title);
		ProjectHomePageActivity home = app.await(ProjectHomePageActivity.class, 3000);
		assertEquals("p3", home.getIntent().getStringExtra("ProjectId"));
	}

	/** The search button of the first page finds blackboard items by a word of their title. */
	@Test
	public void searchTheBlackboardByKeyword() {
		String title = memoByZhangsan();
		app.loginAs("zhaoliu");
		app.tap("iv_main_search");
		BlackBoardSearchActivity search = app.await(BlackBoardSearchActivity.class, 3000);
		EditText box = (EditText) app.view("et_search");
		box.setText(title.substring(2));
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle(2000);
		assertNotNull("found " + title, app.row(blackboard(search), title));
		box.setText("没有这样的词");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle(2000);
		assertNull(app.row(blackboard(search), title));
	}

	/** The project home tab shows the followed project: its name in the title, its address. */
	@Test
	public void theProjectHomePageShowsTheFollowedProjectAndItsRoles() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(2000);
		assertEquals("阳光花园3-201", app.text("tv_main_title"));
		assertTrue(app.text("project_location").endsWith("上海市徐汇区阳光花园3号楼201"));
	}

	/** wangwu follows project p1 or not, as the follow switch of the project list sets it. */
	private static void wangwuFollows(int attention) {
		call("wangwu", "ProjectService/setProjectAttention", obj("projectId", "p1", "attention", attention));
	}

	/** With no followed project, the project home tab says so. */
	@Test
	public void withoutAFollowedProjectTheHomePageShowsTheEmptyHint() {
		wangwuFollows(0);
		try {
			MainActivity main = app.loginAs("wangwu");
			app.tap("btn_tab_project_home");
			app.settle(1000);
			assertEquals(View.VISIBLE, main.projectHomePageFragment.getView().findViewById(R.id.llt_empty_project).getVisibility());
			assertEquals(main.getString(R.string.main_tab_project_home), app.text("tv_main_title"));
		} finally {
			wangwuFollows(1);
		}
	}

	/** The "+" menu's project-info row opens the home page project's information, also before its tab has been opened. */
	@Test
	public void thePlusMenuOpensTheProjectInformation() {
		app.loginAs("zhangsan");
		app.settle(1500);
		app.tap("iv_main_add");
		app.tapInPopup("rlt_project_more");
		ProjectInfoActivity info = app.await(ProjectInfoActivity.class, 3000);
		app.settle(1000);
		assertNotNull(AppDriver.describe(info), app.view("阳光花园3-201"));
	}

	/** The 项目 tab lists the followed projects (the project list as the main screen hosts it); a row opens that project's home page, and the tabs go on. */
	@Test
	public void theProjectTabListsMyFollowedProjects() {
		call("zhangsan", "ProjectService/setProjectAttention", obj("projectId", "p3", "attention", 1));
		try {
			MainActivity main = app.loginAs("zhangsan");
			app.tap("btn_tab_project");
			ListView list = (ListView) main.projectFragment.getView().findViewById(R.id.attention_projects);
			assertNotNull(app.row(list, "阳光花园3-201"));
			app.row(list, "绿洲公寓5-502").findViewById(R.id.rlt_project).performClick();
			Activity home = app.await(ProjectHomePageActivity.class, 3000);
			app.settle(1500);
			assertEquals("p3", home.getIntent().getStringExtra("ProjectId"));
			home.finish();
			app.returnTo(main);
			app.tap("btn_tab_firstpage");
			app.tap("btn_tab_project_home");
			assertEquals("阳光花园3-201", app.text("tv_main_title"));
		} finally {
			call("zhangsan", "ProjectService/setProjectAttention", obj("projectId", "p3", "attention", 0));
		}
	}

	/** lisi's notice is pushed to zhangsan and shown as a notification; tapping it opens the notification log, which lists it. */
	@Test
	public void aNoticePushedToMeOpensTheNotificationLog() {
		app.loginAs("zhangsan");
		String notice = "明天上午九点现场交底" + System.nanoTime() % 1000;
		call("lisi", "CRProcessService/sendRealTimeMessage", obj("params", obj("ReceiveIds", "u1", "Content", notice, "SourceType", 101, "Params", obj("ProjectId", "p1"))));
		app.settle(1500);
		Activity log = app.open(AppDriver.notification(notice));
		assertTrue(log instanceof RNotificationsActivity);
		app.settle(1500);
		assertNotNull(AppDriver.describe(log), app.row(log.findViewById(R.id.lv_notifications), notice));
	}

	/** zhangsan's new folder in project p1, opened from the data-management tab of the project home page. */
	private ProjectFilesActivity openNewFolder(String name) {
		call("zhangsan", "StorageService/addProjectFolder", obj("projectId", "p1", "parentId", "", "folderName", name));
		MainActivity main = app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(1500);
		TabLayout tabs = (TabLayout) app.view("toolbar_tab");
		for (int i = 0; i < tabs.getTabCount(); i++) {
			View custom = tabs.getTabAt(i).getCustomView();
			if (custom != null && main.getString(R.string.data_manage).contentEquals(((TextView) custom.findViewById(R.id.tab_text)).getText())) tabs.getTabAt(i).select();
		}
		app.settle(2000);
		View folder = app.row(main.projectHomePageFragment.getView().findViewById(R.id.folders), name + "(张三)");
		assertNotNull("the files tab lists " + name, folder);
		while (!folder.hasOnClickListeners()) folder = ((ViewGroup) folder).getChildAt(0);
		folder.performClick();
		ProjectFilesActivity files = app.await(ProjectFilesActivity.class, 3000);
		app.settle(1500);
		return files;
	}

	/** The project's data-management tab lists its folders; tapping one opens it. */
	@Test
	public void browseTheProjectFiles() {
		String name = "验收资料" + System.nanoTime() % 1000;
		ProjectFilesActivity files = openNewFolder(name);
		assertEquals(name, ((FolderInfo) files.getIntent().getSerializableExtra("rootfolder")).getFolderName());
	}

	/** A folder deleted from the list by a long press stays gone after the search is opened and closed. */
	@Test
	public void aDeletedFolderStaysGoneAfterASearch() {
		ProjectFilesActivity files = openNewFolder("施工图" + System.nanoTime() % 1000);
		String parent = ((FolderInfo) files.getIntent().getSerializableExtra("rootfolder")).getId();
		call("zhangsan", "StorageService/addProjectFolder", obj("projectId", "p1", "parentId", parent, "folderName", "旧图纸"));
		files.refreshList();
		app.settle(1500);
		app.row(files.findViewById(R.id.folders), "旧图纸").findViewById(R.id.rlt_floder).performLongClick();
		app.settle(500);
		app.tapInDialog(AppDriver.string(R.string.delete));
		app.settle(1500);
		app.tap("search_llt");
		app.tap("btn_hide_search");
		app.settle(500);
		assertNull(AppDriver.describe(files), app.row(files.findViewById(R.id.folders), "旧图纸"));
	}

	/** The owner of a folder shares it read-only with lisi: the sheet's set-share, lisi's row, the permission screen. */
	@Test
	public void shareMyFolderReadOnlyWithAMember() {
		String name = "效果图" + System.nanoTime() % 1000;
		openNewFolder(name);
		app.tap("img_add");
		app.tapInDialog(AppDriver.string(R.string.set_share));
		SetFolderShareActivity share = app.await(SetFolderShareActivity.class, 3000);
		app.settle(1000);
		RecyclerView members = (RecyclerView) share.findViewById(R.id.share_recycle_view);
		while (app.nextStarted() != null) ; // the storage permission asked for on the way, ahead of the one awaited below
		app.row(members, "李四").findViewById(R.id.rlt_folder_share).performClick();
		SetFolderPermissionActivity permission = app.await(SetFolderPermissionActivity.class, 3000);
		assertEquals(View.VISIBLE, app.view("iv_permission_none").getVisibility());
		app.tap("rlt_permission_read");
		app.returnResult(permission);
		assertNotNull(AppDriver.describe(share), app.row(members, AppDriver.string(R.string.only_read)));
	}
}
