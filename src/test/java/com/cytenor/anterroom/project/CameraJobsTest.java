/*
 * Exercises the project camera screens: the list reached through the project home's
 * getDeviceToken, adding a camera through the pairing screen, deleting it, showing it in the site
 * tab, and who may watch it. cameraList and addCamera chain the steps most tests need. Assertions
 * read the rendered views through describe and the OpenPlatform cloud object directly. Each test
 * adds a camera with its own serial (LC30A to LC33A), so cameras added by different tests cannot
 * be mixed up.
 */
package com.cytenor.anterroom.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.lechange.activity.DeviceAddActivity;
import com.cytenor.anterroom.lechange.activity.DeviceInfoActivity;
import com.cytenor.anterroom.lechange.activity.DevicelistActivity;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.lechange.mediaplay.MediaPlayActivity;
import com.lechange.opensdk.api.OpenPlatform;

import com.cytenor.anterroom.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.cytenor.anterroom.AppDriver.describe;
import static com.cytenor.anterroom.AppDriver.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project's cameras (the LeChange cloud and its SDK are stand-ins). Seed: p1 may use cameras, 李四 manages it. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
	private final AppDriver app = new AppDriver();


	/** Opens p1's camera list as its manager; getDeviceToken is the camera entry of the project home, which no menu of the present code calls. */
	private DevicelistActivity cameraList(ProjectHomePageActivity home) {
		fragment(home).getDeviceToken();
		DevicelistActivity list = app.await(DevicelistActivity.class, 5000);
		// An extra wait after the list activity appears, before callers read its rows.
		app.settle(1500);
		return list;
	}

	/** Adds a camera by its serial on the add screen, confirms the pairing, waits out the Wi-Fi pairing and returns to the list. */
	private void addCamera(DevicelistActivity list, String serial) {
		app.tap("img_add");
		Activity add = app.await(DeviceAddActivity.class, 3000);
		app.type("deviceSN", serial);
		app.type("wifiPasswd", "wifi-secret");
		app.tap("btn_save");
		// Submit and wait, confirm the pairing dialog, then advance the main looper by ten seconds
		// so delayed pairing steps run, and wait again. Only after all of this must the add screen
		// be finishing.
		app.settle(2000);
		app.confirm();
		app.settle(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		app.settle(3000);
		assertTrue(add.isFinishing());
		// Delivers the add screen's result back to the list.
		app.returnResult(add);
	}

	@Test
	public void theCameraListOpensWithAManagerTokenAndOffersToAddACamera() {
		Activity list = cameraList(app.openP1("lisi"));
		// Opening the list must already have fetched a manager token.
		assertFalse(Business.getInstance().getManagerToken().isEmpty());
		assertTrue(describe(list.getWindow().getDecorView()).contains("添加设备"));
		app.tap("img_add");
		app.await(DeviceAddActivity.class, 3000);
		// Saving with empty fields must give a toast containing the "must not be empty" text.
		app.tap("btn_save");
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("不能为空"));
	}

	@Test
	public void anAddedCameraIsListedAndSharedWithTheMembers() throws Exception {
		DevicelistActivity list = cameraList(app.openP1("lisi"));
		addCamera(list, "LC30A");
		assertTrue(describe(list.getWindow().getDecorView()).contains("LC30A"));
		OpenPlatform cloud = OpenPlatform.getInstance(list);
		boolean shared = false;
		// Logs in to the cloud as a member account and ORs over the devices granted to it; shared
		// becomes true if any of them has the new serial.
		for (OpenPlatform.Device d : cloud.grantedDevices(cloud.login("13800000004"))) shared |= d.code.equals("LC30A");
		assertTrue(shared);
	}

	/** A member whom the manager removes from p1's 工程组 loses the camera that the project shares; the other members keep it. */
	@Test
	public void aRemovedMemberLosesTheCameraAndTheOthersKeepIt() throws Exception {
		ProjectHomePageActivity home = app.openP1("lisi");
		addCamera(cameraList(home), "LC33A");
		app.tap(fragment(home).getView(), "rlt_project_more");
		app.await(ProjectMemberActivity.class, 3000);
		app.settle(1500);
		app.tapInRow("王五", "llt_member");
		FriendInfoActivity card = app.await(FriendInfoActivity.class, 3000);
		// Called directly on the card activity with no view.
		card.more(null);
		app.tapInDialog(card.getString(R.string.move_project_group));
		app.confirm();
		app.settle(3000);
		OpenPlatform cloud = OpenPlatform.getInstance(home);
		// The remaining member's account can still watch the camera, but the removed member's
		// account cannot.
		assertTrue(cloud.canWatch(cloud.login("13800000004"), "LC33A"));
		assertFalse(cloud.canWatch(cloud.login("13800000003"), "LC33A"));
	}

	@Test
	public void aDeletedCameraLeavesTheListWithOnlyItsSuccessToast() {
		DevicelistActivity list = cameraList(app.openP1("lisi"));
		addCamera(list, "LC31A");
		app.tapItem("LC31A");
		app.await(DeviceInfoActivity.class, 3000);
		app.tap("delete_device");
		app.confirm();
		app.settle(1500);
		// The success toast must appear and the "authorization does not exist" toast must not, so
		// a delete that also reports a missing grant fails.
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertFalse(ShadowToast.showedToast("授权不存在"));
		// Reopened with the list's own intent so its rows are loaded again.
		Activity again = app.open(list.getIntent());
		app.settle(1500);
		assertFalse(describe(again.getWindow().getDecorView()).contains("LC31A"));
	}

	@Test
	public void eachCameraShowsOnceInTheSiteTabAndPlaysWhenTapped() {
		ProjectHomePageActivity home = app.openP1("lisi");
		DevicelistActivity list = cameraList(home);
		addCamera(list, "LC32A");
		// The channel count in the list's static list after the add; the site tab's grid must hold
		// exactly that many cells, so a repeated camera fails the check.
		int cameras = DevicelistActivity.mChannelInfoList.size();
		ProjectHomePageActivity again = (ProjectHomePageActivity) app.open(home.getIntent());
		app.settle(2500);
		GridView grid = fragment(again).projectSupervisionFragment.gv_device;
		assertEquals(cameras, grid.getAdapter().getCount());
		int last = cameras - 1;
		// Taps the last cell, taken to be the camera just added; the player must show the
		// live-view header, then the serial and channel 0.
		grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
		Activity player = app.await(MediaPlayActivity.class, 3000);
		assertTrue(describe(player.getWindow().getDecorView()), describe(player.getWindow().getDecorView()).contains("实时画面\nLC32A 通道0"));
	}

	/** A project that its creator deletes (on another device) while its camera list is open: the list opened again shows the server's refusal instead of loading on. */
	@Test
	public void theCameraListOfAProjectDeletedMeanwhileShowsTheServersRefusal() {
		app.openP1("lisi");
		ProjectInfo project = app.createProject("摄像头旧项目");
		Intent intent = new Intent(app.current(), ProjectHomePageActivity.class);
		intent.putExtra("ProjectId", project.getId());
		ProjectHomePageActivity home = (ProjectHomePageActivity) app.open(intent);
		app.settle(2500);
		DevicelistActivity list = cameraList(home);
		// The project is deleted through the service while the list is open, then the list is
		// opened again with its old intent.
		AppDriver.call("lisi", "ProjectService/deleteProject", AppDriver.obj("projectId", project.getId()));
		app.settle(1500);
		app.open(list.getIntent());
		app.settle(1500);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast("project not found"));
	}
}
