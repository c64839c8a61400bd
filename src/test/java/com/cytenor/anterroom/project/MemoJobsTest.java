package com.cytenor.anterroom.project;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.project.activity.PermissionActivity;
import com.cytenor.anterroom.project.activity.ProjectSignListActivity;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** J6-J10: the memo tab, confirming, comments and likes, writing and reading a memo. Seed: memo m1 by 张三, to be confirmed by 李四. */
@RunWith(RobolectricTestRunner.class)
public class MemoJobsTest extends ProjectJobs {
	private static final String M1 = "开工交底会议纪要";

	private View memoTab(Activity home) {
		return fragment(home).projectMemoFragment.getView();
	}

	private void writeMemo(Activity home, String text) {
		click(memoTab(home), "module_head_llt");
		Activity edit = app.await(EditMemoActivity.class, 3000);
		app.type("et_memo_content", text);
		app.tap("btn_save");
		app.settle(2000);
		assertTrue(edit.isFinishing());
		returnResult(home, edit);
	}

	@Test
	public void j9AWrittenMemoIsSavedAndShowsInTheMemoTab() {
		ProjectHomePageActivity home = openP1("zhangsan");
		writeMemo(home, "水电验收通过");
		assertTrue(texts(row(memoTab(home), "水电验收通过")).contains("张三"));
	}

	@Test
	public void j10DeletingAnUnconfirmedMemoRemovesIt() {
		ProjectHomePageActivity home = openP1("zhangsan");
		writeMemo(home, "待删除的备忘");
		click(row(memoTab(home), "待删除的备忘"), "llt_go_detail");
		Activity info = app.await(ProjectMemoInfoActivity.class, 3000);
		app.settle(1500);
		app.tap("tv_memoinfo_delete_action");
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		app.settle(2000);
		assertTrue(info.isFinishing());
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		assertTrue(!texts(memoTab(again)).contains("待删除的备忘"));
	}

	@Test
	public void j9AnEmptyMemoIsNotSaved() {
		ProjectHomePageActivity home = openP1("zhangsan");
		click(memoTab(home), "module_head_llt");
		Activity edit = app.await(EditMemoActivity.class, 3000);
		app.tap("btn_save");
		app.settle(500);
		assertTrue(!edit.isFinishing());
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast().length() > 0);
	}

	@Test
	public void j6j10TheMemoListShowsTheSeededMemoAndItsDetailOpens() {
		ProjectHomePageActivity home = openP1("zhangsan");
		View row = row(memoTab(home), M1);
		assertTrue(texts(row), texts(row).contains("张三"));
		click(row, "llt_go_detail");
		Activity info = app.await(ProjectMemoInfoActivity.class, 3000);
		app.settle(1500);
		String shown = texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains(M1));
		assertTrue(shown, shown.contains("李四"));
	}

	@Test
	public void j7TheConfirmerConfirmsAMemoAndItStaysConfirmed() {
		ProjectHomePageActivity home = openP1("lisi");
		CompoundButton sign = (CompoundButton) find(row(memoTab(home), M1), "item_project_sign");
		if (sign.isChecked()) sign.setChecked(false);
		app.settle(1000);
		sign.setChecked(true);
		app.settle(1500);
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		CompoundButton stored = (CompoundButton) find(row(memoTab(again), M1), "item_project_sign");
		assertTrue(stored.isChecked());
		assertTrue(stored.getText().toString(), stored.getText().toString().contains("已确认"));
	}

	@Test
	public void j8ALikeIsStoredAndShownWithTheLikersName() {
		ProjectHomePageActivity home = openP1("zhangsan");
		View row = row(memoTab(home), M1);
		if (texts(row).contains("取消赞")) {
			click(row, "btn_like");
			app.settle(1500);
			row = row(memoTab(home), M1);
		}
		click(row, "btn_like");
		app.settle(1500);
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		View stored = row(memoTab(again), M1);
		assertTrue(texts(stored), texts(stored).contains("取消赞"));
		assertTrue(texts(stored), texts(find(stored, "tv_thumb_content")).contains("张三"));
	}

	@Test
	public void j19APrivateMemoKeepsItsVisibility() {
		ProjectHomePageActivity home = openP1("zhangsan");
		click(memoTab(home), "module_head_llt");
		Activity edit = app.await(EditMemoActivity.class, 3000);
		app.type("et_memo_content", "私人备注：预算再核对");
		app.tap("rlt_edit_memo_select_permision");
		Activity permission = app.await(PermissionActivity.class, 3000);
		((CompoundButton) app.view("cb_private")).setChecked(true);
		app.tap("btn_save");
		returnResult(edit, permission);
		assertTrue(texts(edit.getWindow().getDecorView()).contains("仅自己可见"));
		app.tap("btn_save");
		app.settle(2000);
		returnResult(home, edit);
		click(row(memoTab(home), "私人备注：预算再核对"), "llt_go_detail");
		Activity info = app.await(ProjectMemoInfoActivity.class, 3000);
		app.settle(1500);
		String shown = texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("仅自己可见"));
	}

	@Test
	public void j23TheConfirmerListOfAMemoNamesItsConfirmer() {
		ProjectHomePageActivity home = openP1("zhangsan");
		click(row(memoTab(home), M1), "llt_go_detail");
		app.await(ProjectMemoInfoActivity.class, 3000);
		app.settle(1500);
		app.tap("rlt_edit_memo_signlist");
		Activity list = app.await(ProjectSignListActivity.class, 3000);
		app.settle(500);
		String shown = texts(list.getWindow().getDecorView());
		assertTrue(shown, shown.contains("李四"));
	}
}
