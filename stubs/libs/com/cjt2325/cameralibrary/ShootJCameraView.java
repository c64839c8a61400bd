// Stand-in for the app's customised CameraView (ShootJCameraView), a plain device stand-in written from the
// app's callers: it previews the first camera through the platform Camera API and only takes pictures (no video
// recording). Shooting shows the picture with retake / edit / confirm buttons; the bar also offers back, album and
// switch. A device without a usable camera is reported to the ErrorLisenter when the view resumes.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.lisenter.ErrorLisenter;
import com.cjt2325.cameralibrary.lisenter.JCameraLisenter;

import java.util.ArrayList;

public class ShootJCameraView extends FrameLayout implements SurfaceHolder.Callback {
    /** Pictures the album button starts with; this stand-in saves none itself, so it stays empty. */
    public ArrayList<String> paths = new ArrayList<>();
    /** Shows the picture just taken (or its edited version). */
    public ImageView mPhoto;
    private final SurfaceView preview;
    private final LinearLayout shootBar;
    private final LinearLayout confirmBar;
    private Camera camera;
    private SurfaceHolder holder;
    private Bitmap picture;
    private JCameraLisenter jCameraLisenter;
    private ErrorLisenter errorLisenter;

    public ShootJCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPhoto = new ImageView(context);
        mPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPhoto.setBackgroundColor(Color.BLACK);
        mPhoto.setVisibility(GONE);
        addView(mPhoto, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shootBar = bar(new String[]{"返回", "相册", "拍照", "切换"}, new Runnable[]{
                new Runnable() {
                    public void run() {
                        if (jCameraLisenter != null) jCameraLisenter.quit();
                    }
                }, new Runnable() {
                    public void run() {
                        if (jCameraLisenter != null) jCameraLisenter.CircleImageClick();
                    }
                }, new Runnable() {
                    public void run() {
                        takePicture();
                    }
                }, new Runnable() {
                    public void run() {
                        if (jCameraLisenter != null) jCameraLisenter.shootSwitchClick();
                    }
                }});
        confirmBar = bar(new String[]{"重拍", "编辑", "确定"}, new Runnable[]{
                new Runnable() {
                    public void run() {
                        showPreview();
                        if (jCameraLisenter != null) jCameraLisenter.cancel();
                    }
                }, new Runnable() {
                    public void run() {
                        if (jCameraLisenter != null) jCameraLisenter.editPicture(picture);
                    }
                }, new Runnable() {
                    public void run() {
                        if (jCameraLisenter != null) jCameraLisenter.captureSuccess(picture);
                    }
                }});
        confirmBar.setVisibility(GONE);
    }

    private LinearLayout bar(String[] labels, final Runnable[] actions) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(0x80000000);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(labels[i]);
            button.setTextColor(Color.WHITE);
            button.setTextSize(16);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, pad, 0, pad);
            final Runnable action = actions[i];
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return bar;
    }

    /** The stand-in records no video, so where videos would go changes nothing. */
    public void setSaveVideoPath(String path) {
    }

    /** The stand-in only takes pictures, whatever buttons the features ask for. */
    public void setFeatures(int features) {
    }

    /** The stand-in records no video, so the video bit rate changes nothing. */
    public void setMediaQuality(int quality) {
    }

    public void setJCameraLisenter(JCameraLisenter jCameraLisenter) {
        this.jCameraLisenter = jCameraLisenter;
    }

    public void setErrorLisenter(ErrorLisenter errorLisenter) {
        this.errorLisenter = errorLisenter;
    }

    public void onResume() {
        try {
            if (Camera.getNumberOfCameras() == 0) {
                throw new RuntimeException("no camera");
            }
            camera = Camera.open(0);
            camera.setDisplayOrientation(90);
            startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (errorLisenter != null) {
                errorLisenter.onError();
            }
        }
    }

    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        if (camera == null || holder == null || mPhoto.getVisibility() == VISIBLE) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            if (errorLisenter != null) {
                errorLisenter.onError();
            }
        }
    }

    private void showPreview() {
        mPhoto.setVisibility(GONE);
        confirmBar.setVisibility(GONE);
        shootBar.setVisibility(VISIBLE);
        startPreview();
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                Bitmap raw = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (raw == null) {
                    showPreview();
                    return;
                }
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(0, info);
                Matrix matrix = new Matrix();
                matrix.postRotate(info.orientation);
                picture = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, true);
                mPhoto.setImageBitmap(picture);
                mPhoto.setVisibility(VISIBLE);
                shootBar.setVisibility(GONE);
                confirmBar.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }
}
