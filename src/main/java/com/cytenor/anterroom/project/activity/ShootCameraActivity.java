/*
 * Full-screen capture screen built around ShootJCameraView. It returns a photo's saved path to the
 * caller with result 101 and can first open the photo in a drawing editor. It can also open a
 * multi-select gallery seeded with the view's collected paths, or hand off to CameraActivity. The
 * path field is shared by the callbacks: captureSuccess and editPicture save the bitmap only while
 * path is empty, onActivityResult replaces it with the edited image, and cancel clears it. The
 * camera view's resume and pause follow the activity's lifecycle.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.graffiti.EditPhotoActivity;
import cn.finalteam.graffiti.GraffitiParams;

import com.cjt2325.cameralibrary.ShootJCameraView;
import com.cjt2325.cameralibrary.lisenter.ErrorLisenter;
import com.cjt2325.cameralibrary.lisenter.JCameraLisenter;
import com.cjt2325.cameralibrary.util.DeviceUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShootCameraActivity extends MyBaseActivity {
    private ShootJCameraView jCameraView;
    /**
     * Path of the saved or edited photo. Empty means nothing is saved yet, so the next capture or
     * edit writes a new file.
     */
    private String path = "";

    private ImageView iv_shoot_guide;
    /**
     * Assigned only in createFunctionConfig.
     */
    public FunctionConfig functionConfig;
    public FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    /**
     * Maximum number of items the gallery lets the user pick. It is read once, when the activity
     * instance is created.
     */
    public int limitSize = GlobalData.getInstace().getLimitSize();
    public final int REQUEST_CODE_GALLERY = 1001;
    /**
     * A non-null result list is passed on to the callback held by GlobalHelper, and then this
     * screen closes. With a null list or no callback registered the screen stays open. A failure
     * only shows the message.
     */
    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null && GlobalHelper.getInstance().getGaleryFinalCallback() != null) {
                GlobalHelper.getInstance().getGaleryFinalCallback().onHanlderSuccess(reqeustCode, resultList);
                finish();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ShootCameraActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    //全面屏隐藏虚拟按键
    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the flags are set again after another screen has shown. On
        // API 19 and up, sticky immersive mode hides both bars and lets the layout extend under
        // them. Older versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            //19及以上
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (Build.VERSION.SDK_INT >= 16) {//16及以上
            //4.1
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must be set before setupView looks up its views, and setupView must run
        // before setupListener, which uses jCameraView.
        setContentView(R.layout.activity_shoot_camera);
        setupView();
        setupListener();
    }

    private void setupView() {
        iv_shoot_guide = (ImageView) findViewById(R.id.iv_shoot_guide);
        // The guide overlay appears until the user taps it once. Its default is true; the tap
        // stores false under shoot_guide, so it stays hidden on later launches.
        boolean guide = (Boolean) SharedPreferencesHelper.getInstance().getData("shoot_guide", true);
        if (guide) {
            iv_shoot_guide.setVisibility(View.VISIBLE);
            iv_shoot_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_shoot_guide.setVisibility(View.GONE);
                    SharedPreferencesHelper.getInstance().saveData("shoot_guide", false);
                }
            });
        }
        // Recorded videos go to an anteroom folder under external storage.
        jCameraView = (ShootJCameraView) findViewById(R.id.jcameraview);

        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "anteroom");
        //设置拍摄按钮支持的功能
        jCameraView.setFeatures(259);
        jCameraView.setMediaQuality(1600000);//设置视频录制质量


    }

    /**
     * The builder field is reused, so each call adds to its earlier settings: limitSize picks at
     * most, the gallery's own camera off, preview on, and the given paths passed to setAll.
     */
    public void createFunctionConfig(ArrayList<String> paths) {
        functionConfigBuilder.setMutiSelectMaxSize(limitSize).setEnableCamera(false).setEnablePreview(true).setAll(paths);
        functionConfig = functionConfigBuilder.build();//GalleryFinal 配置
    }

    private void setupListener() {
        // Any camera error ends the screen with result code 103 and an empty intent. A missing
        // audio permission only shows a toast and leaves the screen open.
        jCameraView.setErrorLisenter(new ErrorLisenter() {
            @Override
            public void onError() {
                Log.e("CJT", "open camera error");
                Log.i("CJT", "camera error");
                Intent intent = new Intent();
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                Log.e("CJT", "AudioPermissionError");
                Toast.makeText(ShootCameraActivity.this, "没有录音权限", Toast.LENGTH_SHORT).show();
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // Saves the bitmap only when no path is set, so a photo that was already saved or
                // edited is returned as it is rather than saved again.
                if (RUtils.isEmpty(path))
                    path = RUtils.saveBitmap("anteroom", bitmap);
                Log.e(TAG, "captureSuccess: 生成的path" + path);
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(101, intent);
                finish();
            }

            // A finished video is only announced to the media scanner. The screen stays open and
            // no result is set.
            @Override
            public void recordSuccess(String url) {
                //通知媒体库扫描录制的视频
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, RUtils.getUriFromFile(new File(url))));
            }

            @Override
            public void quit() {
               finish();
            }

            @Override
            public void editPicture(Bitmap bitmap) {
                GraffitiParams mParams = new GraffitiParams();
                // Saves the photo once if needed, then opens the editor on that file with request
                // code 101. The edited file comes back through onActivityResult.
                if (RUtils.isEmpty(path))
                    path = RUtils.saveBitmap("anteroom", bitmap);
                mParams.mImagePath = path; // 原始图片
                EditPhotoActivity.startActivityForResult(ShootCameraActivity.this, mParams, 101);
            }

            @Override
            public void cancel() {
                // Clearing path makes the next capture save a fresh file instead of reusing the
                // discarded one.
                path = "";
            }

            @Override
            public void CircleImageClick() {
                // The config is rebuilt only when the camera view holds paths. Otherwise the
                // gallery opens with whatever config was built before.
                if (jCameraView.paths.size() > 0) {
                    createFunctionConfig(jCameraView.paths);
                }
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
            }

            @Override
            public void shootSwitchClick() {
                // Switches to the other camera screen and closes this one, so back does not return
                // here.
                startActivity(new Intent(ShootCameraActivity.this, CameraActivity.class));
                finish();
            }
        });
        Log.e("CJT", DeviceUtil.getDeviceModel());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful editor result that carries data replaces path. A non-empty path is
        // also shown in the camera view's preview, and a later captureSuccess returns it without
        // saving again.
        if (requestCode == 101 && data != null && resultCode == RESULT_OK) {
            path = data.getStringExtra("key_image_path");
            if (!TextUtils.isEmpty(path))
                jCameraView.mPhoto.setImageBitmap(RUtils.getNormalBitmap(path));
        }
    }

    @Override
    protected void onResume() {
        Log.i("CJT", "onResume");
        super.onResume();
        // Forwards the resume to the camera view after the activity has resumed.
        jCameraView.onResume();

    }

    @Override
    protected void onPause() {
        Log.i("CJT", "onPause");
        super.onPause();
        // Forwards the pause to the camera view after the activity has paused.
        jCameraView.onPause();
    }
}
