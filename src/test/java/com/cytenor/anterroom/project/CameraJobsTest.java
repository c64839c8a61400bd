package com.cytenor.anterroom.project;

import android.app.Activity;

import com.cytenor.anterroom.lechange.activity.DeviceAddActivity;
import com.cytenor.anterroom.lechange.activity.DevicelistActivity;
import com.cytenor.anterroom.lechange.business.Business;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J29-J30: the project's cameras (the LeChange platform is a stand-in). */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest extends ProjectJobs {

	@Test
	public void j29TheCameraListOpensWithAManagerTokenAndOffersToAddACamera() {
		// getDeviceToken is the camera entry of the project home; no menu of the present code calls it.
		fragment(openP1("lisi")).getDeviceToken();
		Activity list = app.await(DevicelistActivity.class, 5000);
		app.settle(2000);
		assertFalse(Business.getInstance().getManagerToken().isEmpty());
		assertTrue(texts(list.getWindow().getDecorView()).contains("暂无设备"));
		app.tap("img_add");
		app.await(DeviceAddActivity.class, 3000);
		app.tap("btn_save");
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("不能为空"));
	}
}
