/*
 * Shows a user's head image and, for the current user, lets them replace it with a camera shot or
 * a gallery pick that is cropped and then uploaded. A "faceImage" intent extra gives a view-only
 * display. Without it, the current user's stored image is shown and the more button opens a
 * take-photo/album dialog. Each choice first requests runtime permissions through AndPermission,
 * and the shared permissionListener then starts the camera or the picker. onActivityResult chains
 * capture or pick, an orientation fix, a ClipHeaderActivity crop and the presenter upload, with
 * uri carrying the camera's row and headTemp carrying the cropped path between steps.
 */
package com.cytenor.anterroom.mine.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.image.AbImageLoader;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.mine.clip.ClipHeaderActivity;
import com.cytenor.anterroom.mine.presenter.UploadFaceImagePresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class MyHeadImgActivity extends MyBaseActivity implements MyDetailView {
    private ImageView       img_back;
    private TextView        tv_title;
    private Button          btn_more;
    /**
     * Starts as a fixed temp path under PHOTO_ROOT and is overwritten with the cropped image's
     * path when a crop returns; OnUploadFaceImageSuccess reads it, so it must still hold the
     * uploaded file's path when the presenter calls back.
     */
    private String          headTemp = PHOTO_ROOT + "/headtemp.jpg";
    /**
     * Activity result request codes; onActivityResult switches on these three, and they are
     * separate from the permission request codes 20 and 50 used below.
     */
    public static final int SELECT_PHOTO = 1;
    public static final int CROP_PHOTO   = 2;
    public static final int OPEN_CAMERA  = 0;
    /**
     * MediaStore row the camera writes into: set by startCamera, replaced by a rotated copy's URI
     * when needed, and deleted and cleared when the capture is cancelled.
     */
    private Uri             uri;
    private ImageView       img_my_head;
    private UploadFaceImagePresenter uploadFaceImagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_head_img);
        // The presenter gets this activity as its MyDetailView and reports a finished upload back
        // through OnUploadFaceImageSuccess.
        uploadFaceImagePresenter=new UploadFaceImagePresenter(this);
        setupView();
        setupClick();
        // A -1 result is treated as a missing SD card; the screen still opens and only a toast is
        // shown.
        if(CreateFileToSDCard("anterroom/photo/")==-1){
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_SHORT).show();
        }
    }

    public void setupView() {
        btn_more = (Button) findViewById(R.id.btn_more);
        img_back = (ImageView) findViewById(R.id.back);
         tv_title =(TextView) findViewById(R.id.tv_title);
        img_my_head = (ImageView) findViewById(R.id.img_my_head);
        // The extra switches the screen into view-only mode: the title is set and the more button
        // is left as the layout declares it, so this branch never makes it visible.
        String faceImage = getIntent().getStringExtra("faceImage");
        if (faceImage != null) {
            tv_title.setText(R.string.headImage);
            AbImageLoader.getInstance(MyHeadImgActivity.this).display(img_my_head, faceImage);
        } else {
            btn_more.setVisibility(View.VISIBLE);
            // startsWith("http") also matches https URLs, which go to the image loader; any other
            // value is treated as a local file path and decoded directly.
            if (GlobalData.getInstace().user.getFaceImage().startsWith("http")) {
                AbImageLoader.getInstance(MyHeadImgActivity.this).display(img_my_head, GlobalData.getInstace().user.getFaceImage());
            } else {
                img_my_head.setImageBitmap(RUtils.getBitmapForFile(GlobalData.getInstace().user.getFaceImage()));
            }
        }
    }
    public void setupClick() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Index 0 is the take-photo entry and 1 the album entry, matching the order of the string
     * array; each path begins with a permission request rather than launching directly.
     */
    public void more(View v) {
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setItems(new String[]{getString(R.string.take_photo), getString(R.string.photo_albums)},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        requestMultiPermission();
                                        break;
                                    case 1:
                                        requestExternalStoragePermission();
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 请求读写存储卡权限
     */
    private void requestExternalStoragePermission() {

        // Request code 50 marks the album path; permissionListener switches on it to open the
        // picker.
        AndPermission.with(this)
                .requestCode(50)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // Runs when AndPermission decides an explanation is due, and shows its
                        // default rationale dialog before the request continues.
                        AndPermission.rationaleDialog(MyHeadImgActivity.this, rationale).show();
                    }
                })
                .start();
    }
    /**
     * 请求多个权限
     */
    private void requestMultiPermission() {
        // Request code 20 marks the camera path, which asks for storage as well because the
        // capture is written into the external MediaStore.
        AndPermission.with(this)
                .requestCode(20)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(MyHeadImgActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * Shared by both requests; the requestCode picks the follow-up. On success the granted list is
     * checked again, and if it is not fully held a settings dialog (request code 30) and a toast
     * replace the launch.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

            switch (requestCode) {

                case 50: {
                    if (AndPermission.hasPermission(MyHeadImgActivity.this, grantPermissions)) {
                        // 已获取存储权限，打开相册
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, SELECT_PHOTO);
                    } else {
                        // 系统配置页设置并返回
                        AndPermission.defaultSettingDialog(MyHeadImgActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyHeadImgActivity.this,getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 20: {
                    if (AndPermission.hasPermission(MyHeadImgActivity.this, grantPermissions)) {
                        // 已获取摄像头和存储权限
                        startCamera();
                    } else {
                        // 系统配置页设置并返回
                        AndPermission.defaultSettingDialog(MyHeadImgActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyHeadImgActivity.this,getString(R.string.no_permission_tips),Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            switch (requestCode) {

                case 50: {
                    // 权限未获取时提示去设置
                    if (!AndPermission.hasPermission(MyHeadImgActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(MyHeadImgActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyHeadImgActivity.this,getString(R.string.no_permission_tips),Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                case 20: {

                    // 权限未获取时提示去设置
                    if (!AndPermission.hasPermission(MyHeadImgActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(MyHeadImgActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyHeadImgActivity.this,getString(R.string.no_permission_tips),Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };
    /**
     * 运行照相机的主方法
     */
    private void startCamera() {
        //检查sdcard是否已经使用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //相机动作，请求捕捉图像
            try {
                //启动相机程序
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                //下面这句指定调用相机拍照后的照片存储的路径
                ContentValues values = new ContentValues();
                // The display name is the current time in milliseconds plus ".jpg", so captures
                // taken at different moments get distinct names.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()) + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                // Inserting first yields a content URI for the camera app to write to; it is kept
                // in the field because the OPEN_CAMERA branch of onActivityResult reads it from
                // there, not from the returned intent.
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getImageByCamera.putExtra("orientation", 0);
                // With EXTRA_OUTPUT the camera writes the full image to this URI instead of
                // returning a small bitmap in the result.
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(getImageByCamera, OPEN_CAMERA);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.fail_to_start)+"："+getString(R.string.permission_take_photo),Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera result deletes its empty MediaStore row; other cancelled or failed
        // results are ignored. Super still runs.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Uses the field rather than data, since the picture went to the pre-inserted URI.
                case OPEN_CAMERA:
                    if (uri != null) {
                        //判断照片旋转角度
                        String localPath=RUtils.getPathFromUri(this,uri);
                        int degree = RUtils.readPictureDegree(localPath);
                        // A nonzero degree read from the file, e.g. 90, decodes and rotates the
                        // bitmap and inserts it as a new gallery image; the crop then receives
                        // that new URI so it sees the picture upright.
                        if(Math.abs(degree)>0){
                            //旋转照片
                            Bitmap bitmap= RUtils.getBitmapFromUri(MyHeadImgActivity.this,uri);
                            bitmap=RUtils.rotaingImageView(degree,bitmap);
                            uri=Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,null,null));
                        }
                        // 640 becomes ClipHeaderActivity's "side_length" extra.
                        startPhotoZoom(uri, 640);
                    }
                    break;
                case SELECT_PHOTO:
                    // A null result intent or a null data URI ends the flow without cropping.
                    if (data != null) {
                        Uri mUri = data.getData();
                        if (mUri != null) {
                            //判断照片旋转角度
                            String localPath=RUtils.getPathFromUri(this,mUri);
                            int degree = RUtils.readPictureDegree(localPath);
                            if(Math.abs(degree)>0){
                                //旋转照片
                                Bitmap bitmap= RUtils.getBitmapFromUri(MyHeadImgActivity.this,mUri);
                                bitmap=RUtils.rotaingImageView(degree,bitmap);
                                // Same rotation as the camera branch; the rotated copy replaces
                                // the picked URI only for the crop step.
                                mUri=Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,null,null));
                            }
                            startPhotoZoom(mUri, 640);//抠图
                        }
                    }
                    break;
                case CROP_PHOTO:
                    if (data != null) {
                        Uri outUri=data.getData();
                        // The cropped result's path becomes headTemp, which the success callback
                        // later displays and stores; a null result intent skips the upload.
                        headTemp=outUri.getPath();
                        uploadFaceImagePresenter.uploadFaceImage(headTemp);
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == OPEN_CAMERA && uri != null) {
            getContentResolver().delete(uri, null, null);
            uri = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Uri uri, int size) {
        // A null URI launches nothing.
        if (uri != null) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, ClipHeaderActivity.class);
            mIntent.setData(uri);
            mIntent.putExtra("side_length", size);
            // Its result returns as CROP_PHOTO, which starts the upload.
            startActivityForResult(mIntent, CROP_PHOTO);
        }
    }


    @Override
    public void modifyOnSuccess() {

    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {
        // Displays, saves under "FaceImage" and puts on the global user the local cropped path
        // from headTemp, not the fileUri passed in; the next visit in own-profile mode then
        // decodes that file, since it does not start with "http".
        img_my_head.setImageBitmap(RUtils.getBitmapForFile(headTemp));
        UserProfileManager.getInstance().saveData("FaceImage", headTemp);
        GlobalData.getInstace().user.setFaceImage(headTemp);
    }

}
