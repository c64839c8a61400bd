/*
 * Robolectric tests that drive the logged-in app through the "+" menu of the project home tab. In
 * one test, a member quits the project and the home fragment must stop showing the project's text.
 * In the other, the manager hands the project to a contact picked from a list. Then both the
 * latest toast and project p1 as held in GlobalData must report u1 as the new manager. homeMenu
 * does the shared login, tab switch and menu tap, so each test starts right at its chosen row.
 */
package com.cytenor.anterroom.project;

import android.app.Activity;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.TransferProjectActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import com.cytenor.anterroom.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cytenor.anterroom.AppDriver.describe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Quit, transfer the project from the "+" menu of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ProjectMembersJobsTest {
	private final AppDriver app = new AppDriver();


	/** Opens the "+" menu on the project home tab and taps one of its rows. */
	private MainActivity homeMenu(String account, String row) {
		MainActivity main = app.loginAs(account);
		app.tap("btn_tab_project_home");
		app.settle(2000);
		app.tap("iv_main_add");
		app.tapInPopup(row);
		return main;
	}

	@Test
	public void aMemberWhoQuitsNoLongerSeesTheProject() {
		MainActivity main = homeMenu("wangwu", "rlt_quit_project");
		app.confirm();
		app.settle(2500);
		assertFalse(describe(main.projectHomePageFragment.getView()).contains("上海市徐汇区阳光花园3号楼201"));
	}

	@Test
	public void theManagerTransfersTheProjectToAFriend() {
		MainActivity main = homeMenu("lisi", "rlt_transfer_project");
		Activity transfer = app.await(TransferProjectActivity.class, 3000);
		app.settle(1000);
		app.tapItem("张三");
		app.returnResult(transfer);
		app.confirm();
		app.settle(2500);
		assertEquals("项目转让成功", ShadowToast.getTextOfLatestToast());
		// The toast alone is not enough: the in-memory project p1 must now name u1 as its manager.
		assertEquals("u1", GlobalData.getInstace().getProject("p1").getManagerUserId());
	}
}
