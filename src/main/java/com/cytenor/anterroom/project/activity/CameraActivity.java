/*
 * ShootJCameraView's callbacks drive the screen, and every route that hands media back runs
 * through deliver. The path field links capture, edit and send: a shot is saved to a file once,
 * and editing or sending reuses that file until cancel clears it. The album is a second source
 * whose results take the same deliver route under a different request code. Besides deliver, the
 * screen also closes on a camera error, on quit, or when it hands over to ShootCameraActivity.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.graffiti.EditPhotoActivity;
import cn.finalteam.graffiti.GraffitiParams;

import com.cjt2325.cameralibrary.ShootJCameraView;
import com.cjt2325.cameralibrary.lisenter.ErrorLisenter;
import com.cjt2325.cameralibrary.lisenter.JCameraLisenter;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera of the memo, schedule and file screens. What is shot (or picked from the album, up to
 * GlobalData's limit) goes to the GalleryFinal callback the caller registered in GlobalHelper,
 * and the screen closes. A camera error returns result 103. The switch button hands over to
 * ShootCameraActivity, whose result goes to the caller.
 */
public class CameraActivity extends MyBaseActivity {
    /**
     * Request code given to the caller's callback for a shot photo or a recorded video.
     */
    public static final int REQUEST_CODE_CAMERA = 1000;
    /**
     * Request code used both to open the GalleryFinal album and to label its results to the
     * caller.
     */
    public static final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Request code of the EditPhotoActivity round trip handled in onActivityResult.
     */
    private static final int REQUEST_EDIT = 101;

    private ShootJCameraView jCameraView;
    /** The saved file of the shot on screen; empty until it is saved. */
    private String path = "";
    /**
     * Read once when the activity object is created; it caps the album's multi-select.
     */
    private int limitSize = GlobalData.getInstace().getLimitSize();

    private GalleryFinal.OnHanlderResultCallback albumCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            // A null list is ignored, so the screen stays open.
            if (resultList != null) {
                deliver(requestCode, resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the album's error text; the camera screen stays open.
            Toast.makeText(CameraActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        jCameraView = (ShootJCameraView) findViewById(R.id.jcameraview);
        // Recorded videos go under an "anteroom" folder in external storage.
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "anteroom");
        jCameraView.setFeatures(259);
        jCameraView.setMediaQuality(1600000);
        jCameraView.setErrorLisenter(new ErrorLisenter() {
            @Override
            public void onError() {
                setResult(103, new Intent());
                finish();
            }

            @Override
            public void AudioPermissionError() {
                // Only a toast; the camera stays open.
                Toast.makeText(CameraActivity.this, "没有录音权限", Toast.LENGTH_SHORT).show();
            }
        });
        jCameraView.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // Saves the bitmap only when no file is saved yet, so a shot already saved for
                // editing, or replaced by the edited file, is sent as that file rather than the
                // raw bitmap.
                if (RUtils.isEmpty(path)) {
                    path = RUtils.saveBitmap("anteroom", bitmap);
                }
                // The second PhotoInfo argument is false here and true for the recorded video
                // below.
                deliver(REQUEST_CODE_CAMERA, single(new PhotoInfo(path, false, 0)));
            }

            @Override
            public void recordSuccess(String url) {
                // The media scan broadcast makes the new video file known to the system's media
                // store before it is delivered.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, RUtils.getUriFromFile(new File(url))));
                deliver(REQUEST_CODE_CAMERA, single(new PhotoInfo(url, true, 0)));
            }

            @Override
            public void editPicture(Bitmap bitmap) {
                // Saves once, so repeated edits start from the same file; the editor's output then
                // replaces path in onActivityResult.
                if (RUtils.isEmpty(path)) {
                    path = RUtils.saveBitmap("anteroom", bitmap);
                }
                GraffitiParams params = new GraffitiParams();
                params.mImagePath = path;
                EditPhotoActivity.startActivityForResult(CameraActivity.this, params, REQUEST_EDIT);
            }

            @Override
            public void quit() {
                finish();
            }

            @Override
            public void cancel() {
                // Clearing path makes the next capture or edit save a fresh file instead of
                // reusing the discarded shot.
                path = "";
            }

            @Override
            public void CircleImageClick() {
                // The album allows up to limitSize picks and offers no camera entry of its own.
                FunctionConfig config = new FunctionConfig.Builder().setMutiSelectMaxSize(limitSize)
                        .setEnableCamera(false).setEnablePreview(true).setAll(jCameraView.paths).build();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, albumCallback);
            }

            @Override
            public void shootSwitchClick() {
                Intent intent = new Intent(CameraActivity.this, ShootCameraActivity.class);
                // FLAG_ACTIVITY_FORWARD_RESULT together with finish() passes this screen's caller
                // on to ShootCameraActivity, so its setResult reaches the original caller.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
        });
    }

    private static List<PhotoInfo> single(PhotoInfo photoInfo) {
        List<PhotoInfo> list = new ArrayList<>();
        list.add(photoInfo);
        return list;
    }

    /** Hands the files to the caller's callback and closes; without a callback the user stays. */
    private void deliver(int requestCode, List<PhotoInfo> photoInfos) {
        // The callback is read from GlobalHelper at delivery time, so whatever the caller
        // registered last receives the files.
        GalleryFinal.OnHanlderResultCallback callback = GlobalHelper.getInstance().getGaleryFinalCallback();
        if (callback == null) {
            Toast.makeText(this, R.string.camera_no_receiver, Toast.LENGTH_SHORT).show();
            return;
        }
        callback.onHanlderSuccess(requestCode, photoInfos);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished edit that returns data updates the shot; a cancelled edit keeps the
        // saved path.
        if (requestCode == REQUEST_EDIT && data != null && resultCode == RESULT_OK) {
            // key_image_path is the extra read back from EditPhotoActivity's result for the edited
            // file.
            String edited = data.getStringExtra("key_image_path");
            if (!TextUtils.isEmpty(edited)) {
                path = edited;
                // Shows the edited image in the camera view's preview; the next captureSuccess
                // sends this edited file because path is no longer empty.
                jCameraView.mPhoto.setImageBitmap(RUtils.getNormalBitmap(path));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view gets onResume and onPause together with the activity.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }
}
