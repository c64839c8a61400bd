package com.cytenor.anterroom.project;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.ShootCameraActivity;

import cn.finalteam.graffiti.EditPhotoActivity;

import com.cytenor.anterroom.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileInputStream;

import static com.cytenor.anterroom.AppDriver.find;
import static com.cytenor.anterroom.AppDriver.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new site record from the camera, and a shot drawn on before it is used. The camera's shot is the device's (ShotCamera). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShotCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SitePhotoJobsTest {
	private final AppDriver app = new AppDriver();


	/** Logs in, taps "write a site record" and "take a photo" on p1's site tab, and takes a shot on the camera screen. */
	private ShootCameraActivity shoot(ProjectHomePageActivity home) {
		app.tap(fragment(home).projectSupervisionFragment.getView(), "module_head_llt");
		app.tapInDialog("拍照");
		app.await(EditSupervisionActivity.class, 3000);
		ShootCameraActivity camera = app.await(ShootCameraActivity.class, 3000);
		app.tap("拍照");
		return camera;
	}

	private ProjectHomePageActivity home() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// Robolectric's native graphics fills its JNI class cache at the first decode, without a lock; the app's image
		// loader decodes on several threads at once, so the first decode is made here.
		BitmapFactory.decodeFile("stubs/server/files/banner/b1.png");
		return app.openP1("zhangsan");
	}

	@Test
	public void aRecordWithAShotIsListedWithItsPhoto() {
		ProjectHomePageActivity home = home();
		ShootCameraActivity camera = shoot(home);
		app.tap("确定");
		Activity edit = app.current();
		app.returnResult(camera);
		app.type("edit_supervision_content", "卫生间防水完成");
		app.tap("btn_save");
		app.settle(2500);
		assertTrue(edit.isFinishing());
		app.returnResult(edit);
		View row = app.row(fragment(home).projectSupervisionFragment.getView(), "卫生间防水完成");
		assertEquals(1, ((GridView) find(row, "gv_item_supervision_files")).getAdapter().getCount());
	}

	@Test
	public void theDrawingIsInTheSavedPicture() throws Exception {
		ShootCameraActivity camera = shoot(home());
		app.tap("编辑");
		Activity paint = app.await(EditPhotoActivity.class, 3000);
		app.tap("btn_pen");
		View graffiti = ((ViewGroup) app.view("graffiti_container")).getChildAt(0);
		int w = graffiti.getWidth(), y = graffiti.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
		for (int x = 0; x <= w; x += w / 10) graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, y, 0));
		app.tap("graffiti_btn_finish");
		app.returnResult(paint);
		app.tap("确定");
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(shadowOf(camera).getResultIntent().getStringExtra("path")));
		int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), corner = saved.getPixel(2, 2);
		assertTrue(Integer.toHexString(middle), Color.red(middle) > Color.green(middle) + 60);
		assertTrue(Integer.toHexString(corner), Math.abs(Color.red(corner) - Color.green(corner)) < 20);
	}
}
