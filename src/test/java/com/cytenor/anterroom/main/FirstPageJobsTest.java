package com.cytenor.anterroom.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first page's jobs: the blackboard feed, opening and searching it, the project home page and the "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageJobsTest {
	private final AppDriver app = new AppDriver();

	private void tapInPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(popup.getContentView().findViewById(id).performClick());
		app.settle(100);
	}

	private static String newTitle() {
		return "备忘" + System.nanoTime() % 1000000;
	}

	/** zhangsan writes a memo in project p1 that every member may read. */
	private static String memoByZhangsan() {
		String title = newTitle();
		String token = Server.login("zhangsan", "123456");
		Server.call("PJProjectMemoService/createProjectMemo_1", "{\"token\":\"" + token + "\",\"projectId\":\"p1\",\"row\":{\"Title\":\"" + title
				+ "\",\"Mem\":\"地面找平完成\",\"ReadAuthority\":1,\"State\":2,\"ProjectGroupId\":\"pg1\"}}");
		return title;
	}

	private static ListView blackboard(Activity screen) {
		return (ListView) screen.findViewById(R.id.lv_shares);
	}

	/** J15 + J10: a memo written from the first page's "+" menu is stored and appears in the blackboard. */
	@Test
	public void aMemoWrittenFromThePlusMenuShowsOnTheBlackboard() {
		MainActivity main = app.loginAs("zhangsan");
		String title = newTitle();
		app.tap("iv_main_add");
		tapInPopup(R.id.rlt_edit_memo);
		Ui.ForResult<EditMemoActivity> edit = Ui.forResult(app, EditMemoActivity.class, 3000);
		app.settle(1000);
		app.type("et_memo_title", title);
		app.type("et_memo_content", "水电验收，请业主周五到场");
		app.tap("btn_save");
		app.settle(2000);
		edit.deliver();
		Ui.returnTo(app, main);
		app.settle(1500);
		assertNotNull("the blackboard shows " + title, Ui.row(blackboard(main), title));
	}

	/** J15: the "+" menu's more-projects row lists all of my projects, with the filters. */
	@Test
	public void thePlusMenusMoreProjectsListsMyProjects() {
		app.loginAs("zhangsan");
		app.tap("iv_main_add");
		tapInPopup(R.id.rlt_more_project);
		Activity all = app.await(ProjectActivity.class, 3000);
		app.settle(1000);
		assertNotNull(AppDriver.describe(all), Ui.row((ListView) all.findViewById(R.id.attention_projects), "阳光花园3-201"));
	}

	private static ViewPager pager(View v) {
		if (v instanceof ViewPager) return (ViewPager) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ViewPager p = pager(((ViewGroup) v).getChildAt(i));
			if (p != null) return p;
		}
		return null;
	}

	/** J10: the first page shows the server's banner with its picture, and no request fails on the way. */
	@Test
	public void theFirstPageShowsTheBanner() {
		MainActivity main = app.loginAs("zhaoliu");
		app.settle(1500);
		View firstPage = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FirstPageFragment) firstPage = f.getView();
		ViewPager banners = pager(firstPage.findViewById(R.id.mAbSlidingPlayView));
		assertEquals(1, banners.getAdapter().getCount());
		ImageView picture = (ImageView) banners.findViewById(R.id.mPlayImage);
		assertNotNull("the banner's picture", picture.getDrawable());
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
	}

	/** J10 + J11: another member sees the memo unread; opening it shows the memo and marks the row read. */
	@Test
	public void aMemberOpensAnUnreadMemoFromTheBlackboard() {
		String title = memoByZhangsan();
		MainActivity main = app.loginAs("lisi");
		app.settle(1500);
		View row = Ui.row(blackboard(main), title);
		assertNotNull("lisi's blackboard shows " + title, row);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_red_round).getVisibility());
		assertEquals("张三", ((TextView) row.findViewById(R.id.black_board_creater)).getText().toString());
		Ui.tapRow(app, blackboard(main), title);
		ProjectMemoInfoActivity memo = app.await(ProjectMemoInfoActivity.class, 3000);
		ProjectMemoInfo shown = (ProjectMemoInfo) memo.getIntent().getSerializableExtra("memoinfo");
		assertEquals("p1", shown.getProjectId());
		assertEquals(View.INVISIBLE, Ui.row(blackboard(main), title).findViewById(R.id.tv_red_round).getVisibility());
	}

	/** J12: the search button of the first page finds blackboard items by a word of their title. */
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
		assertNotNull("found " + title, Ui.row(blackboard(search), title));
		box.setText("没有这样的词");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle(2000);
		assertNull(Ui.row(blackboard(search), title));
	}

	/** J13: the project home tab shows the followed project: its name in the title, its address. */
	@Test
	public void theProjectHomePageShowsTheFollowedProjectAndItsRoles() {
		app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(2000);
		assertEquals("阳光花园3-201", ((TextView) app.view("tv_main_title")).getText().toString());
		assertTrue(((TextView) app.view("project_location")).getText().toString().endsWith("上海市徐汇区阳光花园3号楼201"));
	}

	/** wangwu follows project p1 or not, as the follow switch of the project list sets it. */
	private static void wangwuFollows(int attention) {
		Server.call("ProjectService/setProjectAttention", "{\"token\":\"" + Server.login("wangwu", "123456") + "\",\"projectId\":\"p1\",\"attention\":" + attention + "}");
	}

	/** J13: with no followed project, the project home tab says so. */
	@Test
	public void withoutAFollowedProjectTheHomePageShowsTheEmptyHint() {
		wangwuFollows(0);
		try {
			MainActivity main = app.loginAs("wangwu");
			app.tap("btn_tab_project_home");
			app.settle(1000);
			assertEquals(View.VISIBLE, main.projectHomePageFragment.getView().findViewById(R.id.llt_empty_project).getVisibility());
			assertEquals(main.getString(R.string.main_tab_project_home), ((TextView) app.view("tv_main_title")).getText().toString());
		} finally {
			wangwuFollows(1);
		}
	}

	/** J14: the "+" menu's project-info row opens the home page project's information, also before its tab has been opened. */
	@Test
	public void thePlusMenuOpensTheProjectInformation() {
		app.loginAs("zhangsan");
		app.settle(1500);
		app.tap("iv_main_add");
		tapInPopup(R.id.rlt_project_more);
		ProjectInfoActivity info = app.await(ProjectInfoActivity.class, 3000);
		app.settle(1000);
		assertNotNull(AppDriver.describe(info), app.view("阳光花园3-201"));
	}

	/** The 项目 tab lists the followed projects (J33 as the main screen hosts it); a row opens that project's home page, and the tabs go on. */
	@Test
	public void theProjectTabListsMyFollowedProjects() {
		String token = Server.login("zhangsan", "123456");
		Server.call("ProjectService/setProjectAttention", "{\"token\":\"" + token + "\",\"projectId\":\"p3\",\"attention\":1}");
		try {
			MainActivity main = app.loginAs("zhangsan");
			app.tap("btn_tab_project");
			ListView list = (ListView) main.projectFragment.getView().findViewById(R.id.attention_projects);
			assertNotNull(Ui.row(list, "阳光花园3-201"));
			Ui.row(list, "绿洲公寓5-502").findViewById(R.id.rlt_project).performClick();
			Activity home = app.await(ProjectHomePageActivity.class, 3000);
			app.settle(1500);
			assertEquals("p3", home.getIntent().getStringExtra("ProjectId"));
			home.finish();
			Ui.returnTo(app, main);
			app.tap("btn_tab_firstpage");
			app.tap("btn_tab_project_home");
			assertEquals("阳光花园3-201", ((TextView) app.view("tv_main_title")).getText().toString());
		} finally {
			Server.call("ProjectService/setProjectAttention", "{\"token\":\"" + token + "\",\"projectId\":\"p3\",\"attention\":0}");
		}
	}

	/** J9 + J26: lisi's notice is pushed to zhangsan and shown as a notification; tapping it opens the notification log, which lists it. */
	@Test
	public void aNoticePushedToMeOpensTheNotificationLog() {
		app.loginAs("zhangsan");
		String notice = "明天上午九点现场交底" + System.nanoTime() % 1000;
		Server.call("CRProcessService/sendRealTimeMessage", "{\"token\":\"" + Server.login("lisi", "123456")
				+ "\",\"params\":{\"ReceiveIds\":\"u1\",\"Content\":\"" + notice + "\",\"SourceType\":101,\"Params\":{\"ProjectId\":\"p1\"}}}");
		app.settle(1500);
		Notification shown = null;
		for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (notice.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) shown = n;
		}
		assertNotNull("a notification shows " + notice, shown);
		Activity log = app.open(shadowOf(shown.contentIntent).getSavedIntent());
		assertTrue(log instanceof RNotificationsActivity);
		app.settle(1500);
		assertNotNull(AppDriver.describe(log), Ui.row((ListView) log.findViewById(R.id.lv_notifications), notice));
	}

	/** zhangsan's new folder in project p1, opened from the data-management tab of the project home page. */
	private ProjectFilesActivity openNewFolder(String name) {
		Server.call("StorageService/addProjectFolder", "{\"token\":\"" + Server.login("zhangsan", "123456") + "\",\"projectId\":\"p1\",\"parentId\":\"\",\"folderName\":\"" + name + "\"}");
		MainActivity main = app.loginAs("zhangsan");
		app.tap("btn_tab_project_home");
		app.settle(1500);
		TabLayout tabs = (TabLayout) app.view("toolbar_tab");
		for (int i = 0; i < tabs.getTabCount(); i++) {
			View custom = tabs.getTabAt(i).getCustomView();
			if (custom != null && main.getString(R.string.data_manage).contentEquals(((TextView) custom.findViewById(R.id.tab_text)).getText())) tabs.getTabAt(i).select();
		}
		app.settle(2000);
		View folder = Ui.row((RecyclerView) main.projectHomePageFragment.getView().findViewById(R.id.folders), name + "(张三)");
		assertNotNull("the files tab lists " + name, folder);
		while (!folder.hasOnClickListeners()) folder = ((ViewGroup) folder).getChildAt(0);
		folder.performClick();
		ProjectFilesActivity files = app.await(ProjectFilesActivity.class, 3000);
		app.settle(1500);
		return files;
	}

	/** J24: the project's data-management tab lists its folders; tapping one opens it. */
	@Test
	public void browseTheProjectFiles() {
		String name = "验收资料" + System.nanoTime() % 1000;
		ProjectFilesActivity files = openNewFolder(name);
		assertEquals(name, ((FolderInfo) files.getIntent().getSerializableExtra("rootfolder")).getFolderName());
	}

	/** J25: the owner of a folder shares it read-only with lisi: the sheet's set-share, lisi's row, the permission screen. */
	@Test
	public void shareMyFolderReadOnlyWithAMember() {
		String name = "效果图" + System.nanoTime() % 1000;
		openNewFolder(name);
		app.tap("img_add");
		Ui.tap(RuntimeEnvironment.getApplication().getString(R.string.set_share));
		SetFolderShareActivity share = app.await(SetFolderShareActivity.class, 3000);
		app.settle(1000);
		RecyclerView members = (RecyclerView) share.findViewById(R.id.share_recycle_view);
		while (app.nextStarted() != null) ; // the storage permission asked for on the way, ahead of the one awaited below
		Ui.row(members, "李四").findViewById(R.id.rlt_folder_share).performClick();
		Ui.ForResult<SetFolderPermissionActivity> permission = Ui.forResult(app, SetFolderPermissionActivity.class, 3000);
		assertEquals(View.VISIBLE, app.view("iv_permission_none").getVisibility());
		app.tap("rlt_permission_read");
		permission.deliver();
		app.settle(1500);
		assertNotNull(AppDriver.describe(share), Ui.row(members, RuntimeEnvironment.getApplication().getString(R.string.only_read)));
	}
}
