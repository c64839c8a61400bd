package com.cytenor.anterroom.project;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** The device's camera in the tests: a picture taken is a grey shot, handed to the app as the camera's JPEG. */
@Implements(Camera.class)
public class ShotCamera extends ShadowCamera {
	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		Bitmap shot = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.GRAY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		shot.compress(Bitmap.CompressFormat.JPEG, 95, out);
		jpeg.onPictureTaken(out.toByteArray(), null);
	}
}
