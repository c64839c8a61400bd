package com.cytenor.anterroom.project;

import android.app.Activity;
import android.content.DialogInterface;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.TransferProjectActivity;
import com.cytenor.anterroom.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J4, J5: quit, transfer the project from the "+" menu of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ProjectMembersJobsTest extends ProjectJobs {

	/** Opens the "+" menu on the project home tab and taps one of its rows. */
	private MainActivity homeMenu(String account, String row) {
		MainActivity main = app.loginAs(account);
		app.tap("btn_tab_project_home");
		app.settle(2000);
		app.tap("iv_main_add");
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), row);
		return main;
	}

	@Test
	public void j4AMemberWhoQuitsNoLongerSeesTheProject() {
		MainActivity main = homeMenu("wangwu", "rlt_quit_project");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle(2500);
		assertFalse(texts(main.projectHomePageFragment.getView()).contains("上海市徐汇区阳光花园3号楼201"));
	}

	@Test
	public void j5TheManagerTransfersTheProjectToAFriend() {
		MainActivity main = homeMenu("lisi", "rlt_transfer_project");
		Activity transfer = app.await(TransferProjectActivity.class, 3000);
		app.settle(1000);
		tapText(transfer.getWindow().getDecorView(), "张三");
		returnResult(main, transfer);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle(2500);
		assertEquals("项目转让成功", ShadowToast.getTextOfLatestToast());
		assertEquals("u1", GlobalData.getInstace().getProject("p1").getManagerUserId());
	}
}
