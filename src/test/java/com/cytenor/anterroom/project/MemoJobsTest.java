/*
 * Covers the memo tab of the p1 project home: writing, deleting, confirming and liking memos, a
 * private memo, and the detail and confirmer screens. memoTab scopes view lookups to the tab's
 * root, and writeMemo is the shared route for creating a memo. Checks that must survive a reload
 * reopen the home with its own intent and read the fresh tab. Two tests first reset toggles that
 * an earlier run may have left set, so each action is a real change.
 */
package com.cytenor.anterroom.project;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.project.activity.PermissionActivity;
import com.cytenor.anterroom.project.activity.ProjectSignListActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;

import com.cytenor.anterroom.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cytenor.anterroom.AppDriver.describe;
import static com.cytenor.anterroom.AppDriver.find;
import static com.cytenor.anterroom.AppDriver.fragment;
import static org.junit.Assert.assertTrue;

/** The memo tab, confirming, comments and likes, writing and reading a memo. Seed: memo m1 by 张三, to be confirmed by 李四. */
@RunWith(RobolectricTestRunner.class)
public class MemoJobsTest {
	private final AppDriver app = new AppDriver();

	/**
	 * Title of the seeded memo; its row is found by this text.
	 */
	private static final String M1 = "开工交底会议纪要";

	/**
	 * Passing this root to tap and row limits the search to the memo tab.
	 */
	private View memoTab(Activity home) {
		return fragment(home).projectMemoFragment.getView();
	}

	/**
	 * Opens the editor from the tab's header, saves the text and requires the editor to finish,
	 * then returns its result to the home so callers find the new row in the tab.
	 */
	private void writeMemo(Activity home, String text) {
		app.tap(memoTab(home), "module_head_llt");
		Activity edit = app.await(EditMemoActivity.class, 3000);
		app.type("et_memo_content", text);
		app.tap("btn_save");
		app.settle(2000);
		assertTrue(edit.isFinishing());
		app.returnResult(edit);
	}

	@Test
	public void aWrittenMemoIsSavedAndShowsInTheMemoTab() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		writeMemo(home, "水电验收通过");
		assertTrue(describe(app.row(memoTab(home), "水电验收通过")).contains("张三"));
	}

	@Test
	public void deletingAnUnconfirmedMemoRemovesIt() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		writeMemo(home, "待删除的备忘");
		app.tap(app.row(memoTab(home), "待删除的备忘"), "llt_go_detail");
		Activity info = app.await(ProjectMemoInfoActivity.class, 3000);
		app.settle(1500);
		app.tap("tv_memoinfo_delete_action");
		// The delete is confirmed with the dialog's negative button; the detail screen finishing
		// afterwards shows that this button performs the delete.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		app.settle(2000);
		assertTrue(info.isFinishing());
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		assertTrue(!describe(memoTab(again)).contains("待删除的备忘"));
	}

	@Test
	public void anEmptyMemoIsNotSaved() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		app.tap(memoTab(home), "module_head_llt");
		Activity edit = app.await(EditMemoActivity.class, 3000);
		app.tap("btn_save");
		app.settle(500);
		assertTrue(!edit.isFinishing());
		// Only checks that some toast appeared, whatever its text.
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast().length() > 0);
	}

	@Test
	public void withoutAFollowedProjectTheFileSheetAsksForAProject() {
		// Unfollows p1 for this account first, so the file sheet has no followed project to offer.
		AppDriver.call("wangwu", "ProjectService/setProjectAttention", AppDriver.obj("projectId", "p1", "attention", 0));
		ProjectHomePageActivity home = app.openP1("wangwu");
		app.tap(memoTab(home), "module_head_llt");
		Activity edit = app.await(EditMemoActivity.class, 3000);
		android.widget.GridView grid = (android.widget.GridView) app.view("gv_memo_files");
		// The last cell of the file grid is clicked with a null view, so the handler must work
		// from the position alone.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		app.settle(300);
		app.tapInDialog("从资料管理中选取文件");
		assertTrue(!edit.isFinishing());
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast().length() > 0);
	}

	@Test
	public void theMemoListShowsTheSeededMemoAndItsDetailOpens() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		View row = app.row(memoTab(home), M1);
		assertTrue(describe(row), describe(row).contains("张三"));
		app.tap(row, "llt_go_detail");
		Activity info = app.await(ProjectMemoInfoActivity.class, 3000);
		app.settle(1500);
		String shown = describe(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains(M1));
		assertTrue(shown, shown.contains("李四"));
	}

	@Test
	public void theConfirmerConfirmsAMemoAndItStaysConfirmed() {
		ProjectHomePageActivity home = app.openP1("lisi");
		CompoundButton sign = (CompoundButton) find(app.row(memoTab(home), M1), "item_project_sign");
		// Unchecks first if the box is already checked, so setting it true is always a change; a
		// CompoundButton only calls its listener on a change.
		if (sign.isChecked()) sign.setChecked(false);
		app.settle(1000);
		sign.setChecked(true);
		app.settle(1500);
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		CompoundButton stored = (CompoundButton) find(app.row(memoTab(again), M1), "item_project_sign");
		// After the reload, the box must be checked and its label must read "confirmed".
		assertTrue(stored.isChecked());
		assertTrue(stored.getText().toString(), stored.getText().toString().contains("已确认"));
	}

	@Test
	public void aLikeIsStoredAndShownWithTheLikersName() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		View row = app.row(memoTab(home), M1);
		// "取消赞" is the unlike label; if the memo is already liked, it is unliked first so the next
		// tap is a like.
		if (describe(row).contains("取消赞")) {
			app.tap(row, "btn_like");
			app.settle(1500);
			row = app.row(memoTab(home), M1);
		}
		app.tap(row, "btn_like");
		app.settle(1500);
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		View stored = app.row(memoTab(again), M1);
		assertTrue(describe(stored), describe(stored).contains("取消赞"));
		// The likers line under the memo must name the liker.
		assertTrue(describe(stored), describe(find(stored, "tv_thumb_content")).contains("张三"));
	}

	@Test
	public void aPrivateMemoKeepsItsVisibility() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		app.tap(memoTab(home), "module_head_llt");
		Activity edit = app.await(EditMemoActivity.class, 3000);
		app.type("et_memo_content", "私人备注：预算再核对");
		app.tap("rlt_edit_memo_select_permision");
		Activity permission = app.await(PermissionActivity.class, 3000);
		((CompoundButton) app.view("cb_private")).setChecked(true);
		app.tap("btn_save");
		app.returnResult(permission);
		assertTrue(describe(edit.getWindow().getDecorView()).contains("仅自己可见"));
		// This second btn_save is the editor's own save.
		app.tap("btn_save");
		app.settle(2000);
		app.returnResult(edit);
		app.tap(app.row(memoTab(home), "私人备注：预算再核对"), "llt_go_detail");
		Activity info = app.await(ProjectMemoInfoActivity.class, 3000);
		app.settle(1500);
		String shown = describe(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("仅自己可见"));
	}

	@Test
	public void theConfirmerListOfAMemoNamesItsConfirmer() {
		ProjectHomePageActivity home = app.openP1("zhangsan");
		app.tap(app.row(memoTab(home), M1), "llt_go_detail");
		app.await(ProjectMemoInfoActivity.class, 3000);
		app.settle(1500);
		app.tap("rlt_edit_memo_signlist");
		Activity list = app.await(ProjectSignListActivity.class, 3000);
		app.settle(500);
		String shown = describe(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("李四"));
	}
}
