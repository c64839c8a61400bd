/*
 * Shows the signed-in user's profile and lets the user edit it, reading every field from the
 * shared GlobalData user on each resume and whenever the global me-change listener fires. Text
 * fields such as nickname, signature, address, email, phone and QQ are handed to
 * EditDetailActivity in a Bundle. Sex and city are sent straight to ModifyUserInfoPresenter, and
 * the keyname, editValue and cityCode fields carry the pending change over to modifyOnSuccess,
 * which writes it to the stored profile and reloads the user. A new avatar goes camera or album,
 * then rotation correction, then ClipHeaderActivity for cropping, then UploadFaceImagePresenter.
 * Runtime permissions go through AndPermission with request codes 10, 20 and 50, and the location
 * result fills the first entry of the province picker.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnMeChangeListener;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.LocationUtils;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.main.adapter.CityListAdapter;
import com.cytenor.anterroom.main.widget.CityPopupWindow;
import com.cytenor.anterroom.mine.clip.ClipHeaderActivity;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.presenter.UploadFaceImagePresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, as the view callback for the modify, upload and QR-code
 * presenters, as the location listener, and as the listener for both city popups.
 */
public class MyDetailInfoActivity extends MyBaseActivity implements View.OnClickListener, MyDetailView, OnMeChangeListener, GetQRCodeView,
        AMapLocationListener, CityPopupWindow.OnSelectCityListener, CityPopupWindow.ShowPopupWindowListener {
    /**
     * Clickable rows on the profile page; setupClick gives every one of them to onClick.
     */
    private RelativeLayout rlt_detail_head, rlt_detail_nick, rlt_detail_my_eqcode, rlt_detail_username, rlt_detail_personalized_signature, rlt_detail_sex, rlt_detail_city,
            rlt_detail_address, rlt_detail_emp_length, rlt_detail_phone, rlt_detail_email, rlt_detail_qq, rlt_detail_space_eqcode;
    private ImageView img_head, img_qrcode, detail_space_qrcode;
    private TextView tv_nick, tv_username, tv_signature, tv_sex, tv_city, tv_address, tv_worklife,
            tv_phone, tv_email, tv_qq, btn_change_pwd;
    private TextView my_role;
    private ImageView img_back;
    /**
     * Name and label of the field now being changed by OnChangeSex or selectCity; modifyOnSuccess
     * reads keyname to decide which view to refresh.
     */
    private String keyname, keydesc;
    /**
     * Value sent in the pending modify request. modifyOnSuccess saves it under keyname, so it must
     * be set before modifyUserInfo is called.
     */
    private Object editValue;
    /**
     * Popup for the first level (located city plus provinces). It is rebuilt on each open and set
     * to null by closePopupWindow.
     */
    private CityPopupWindow provincePopupWindow;
    /**
     * isHot value that makes a province-level entry selectable directly, without opening the child
     * city popup.
     */
    private int HOT = 1;

    /**
     * Province list taken from GlobalData when the activity is built; showChildPopWindow indexes
     * into it.
     */
    private ArrayList<ProvinceInfo> provinceInfos = GlobalData.getInstace().provinceInfos;
    // 城市列表适配器
    private CityListAdapter cityListAdapter;
    /**
     * Adapter for the second-level city popup, built in showChildPopWindow and read by selectCity
     * when popupType is CITY.
     */
    private CityListAdapter cityChildListAdapter;
    /**
     * Second-level popup; selectCity dismisses it after a city is picked from it.
     */
    private CityPopupWindow cityPopupWindow;
    /**
     * Code of the city just chosen, kept until modifyOnSuccess stores it as CityCode.
     */
    private String cityCode;
    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    /**
     * First entry of the province list. onLocationChanged fills it, or ShowProvincePopWindow puts
     * the location-failure text in it.
     */
    private BaseCityModuleInfo locationCityInfo = new BaseCityModuleInfo();
    /**
     * Popup-type values passed to CityPopupWindow and given back in selectCity's popupType.
     */
    private static final int CITY = 2, PROVINCE = 1;

    private String testImgUrl = "https://ss1.baidu.com/9vo3dSag_xI4khGko9WTAnF6hhy/image/h%3D200/sign=0afb9ebc4c36acaf46e091fc4cd88d03/bd3eb13533fa828b670a4066fa1f4134970a5a0e.jpg";

    /**
     * Local path of the avatar; onActivityResult replaces it with the cropped file's path before
     * uploading.
     */
    private String headTemp = PHOTO_ROOT + "headtemp.jpg";
    private String camera_headTemp = PHOTO_ROOT + "camera_headTemp.jpg";
    private UploadFaceImagePresenter uploadFaceImagePresenter;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them.
     */
    public static final int OPEN_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int CROP_PHOTO = 2;
    private GetQRCodePresenter qrCodePresenter;
    /**
     * QR-code kind last requested; onGetKeySuccess acts only when it is 1.
     */
    private int getQRCodeType = 1;

    /**
     * MediaStore row that receives the camera photo. After a rotation fix it points to the rotated
     * copy, and it is deleted when the camera is cancelled.
     */
    private Uri uri;

    /**
     * Presenters are built before any click can reach them. Location starts at once so a result
     * may already be in locationCityInfo when the city popup opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail_info);
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);
        uploadFaceImagePresenter = new UploadFaceImagePresenter(this);
        qrCodePresenter = new GetQRCodePresenter(this);
        setupView();
        setupClick();
        setupLocation();
        // Asks the base class to create the photo folder; a -1 result only shows the no-SD-card
        // toast and the screen keeps loading.
        if (CreateFileToSDCard("anterroom/photo/") == -1) {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        // Re-reads the GlobalData user on every resume, then registers for change notices;
        // onDestroy unregisters the listener.
        setupUserInfo();
        GlobalHelper.getInstance().registerMeChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterMeChangeListener(this);
        super.onDestroy();
    }

    private void setupView() {
        my_role = (TextView) findViewById(R.id.my_role);
        rlt_detail_head = (RelativeLayout) findViewById(R.id.rlt_detail_head);
        // A long press on the avatar row opens the context menu from onCreateContextMenu, while a
        // plain click goes through onClick's dialog.
        registerForContextMenu(rlt_detail_head);
        rlt_detail_nick = (RelativeLayout) findViewById(R.id.rlt_detail_nick);
        rlt_detail_username = (RelativeLayout) findViewById(R.id.rlt_detail_username);
        rlt_detail_personalized_signature = (RelativeLayout) findViewById(R.id.rlt_detail_personalized_signature);
        rlt_detail_my_eqcode = (RelativeLayout) findViewById(R.id.rlt_detail_my_qrcode);
        rlt_detail_sex = (RelativeLayout) findViewById(R.id.rlt_detail_sex);
        rlt_detail_city = (RelativeLayout) findViewById(R.id.rlt_detail_city);
        rlt_detail_address = (RelativeLayout) findViewById(R.id.rlt_detail_address);
        rlt_detail_emp_length = (RelativeLayout) findViewById(R.id.rlt_detail_employment_length);
        rlt_detail_space_eqcode = (RelativeLayout) findViewById(R.id.rlt_detail_space_qrcode);
        rlt_detail_phone = (RelativeLayout) findViewById(R.id.rlt_detail_Phone);
        rlt_detail_email = (RelativeLayout) findViewById(R.id.rlt_detail_email);
        rlt_detail_qq = (RelativeLayout) findViewById(R.id.rlt_detail_qq);
        btn_change_pwd = (TextView) findViewById(R.id.btn_change_pwd);
        // The space QR-code row is made visible only here, and only when the user has a non-empty
        // space id.
        if (!RUtils.isEmpty(GlobalData.getInstace().user.getSpaceId())) {
            rlt_detail_space_eqcode.setVisibility(View.VISIBLE);
        }
        img_back = (ImageView) findViewById(R.id.back);
        img_head = (ImageView) findViewById(R.id.detail_head);
        tv_nick = (TextView) findViewById(R.id.detail_nick);
        tv_username = (TextView) findViewById(R.id.detail_username);
        tv_signature = (TextView) findViewById(R.id.detail_personalized_signature);
        img_qrcode = (ImageView) findViewById(R.id.detail_my_qrcode);
        detail_space_qrcode = (ImageView) findViewById(R.id.detail_space_qrcode);
        tv_sex = (TextView) findViewById(R.id.detail_sex);
        tv_city = (TextView) findViewById(R.id.detail_city);
        tv_address = (TextView) findViewById(R.id.detail_address);
        tv_worklife = (TextView) findViewById(R.id.detail_emplength);
        tv_phone = (TextView) findViewById(R.id.detail_phone);
        tv_email = (TextView) findViewById(R.id.detail_email);
        tv_qq = (TextView) findViewById(R.id.detail_qq);
    }

    /**
     * Item ids 1 and 2 are the values onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.head_setting);
        menu.add(0, 1, 0, R.string.take_photo);
        menu.add(0, 2, 0, R.string.photo_albums);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Id 1 must get CAMERA and storage permission before startCamera runs. Id 2 opens the
        // image picker at once with SELECT_PHOTO, without asking for storage permission.
        switch (item.getItemId()) {
            case 1: {
                requestMultiPermission();
                break;
            }

            case 2: {
                Intent chooseFromAlbumPhotoIntent = new Intent(
                        Intent.ACTION_PICK, null);
                chooseFromAlbumPhotoIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(chooseFromAlbumPhotoIntent, SELECT_PHOTO);
                break;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Fills every view from the GlobalData user. Sex values other than 0, 1 or 2 leave the sex
     * text unchanged.
     */
    private void setupUserInfo() {
        UserInfo userinfo = GlobalData.getInstace().user;
        String headpath = GlobalData.getInstace().user.getFaceImage();
        RUtils.setSmallHead(img_head, headpath, false);
        RUtils.setTextView(tv_nick, userinfo.getNickName());
        RUtils.setTextView(tv_username, userinfo.getAccount());
        RUtils.setTextView(tv_city, userinfo.getCityName());
        RUtils.setTextView(tv_signature, userinfo.getSignText());
        if (userinfo.getSex() == 0) {
            tv_sex.setText(R.string.not_set);
        } else if (userinfo.getSex() == 1) {
            tv_sex.setText(R.string.man);
        } else if (userinfo.getSex() == 2) {
            tv_sex.setText(R.string.female);
        }
        RUtils.setTextView(tv_address, userinfo.getAddress());
        RUtils.setTextView(tv_email, userinfo.getEmail());
        String phone = "";
        // Phone and QQ live inside the user's Params string and are read by key only when Params
        // is not empty.
        if (!RUtils.isEmpty(userinfo.getParams())) {
            phone = RUtils.JSONObject2String("Phone", userinfo.getParams());
        }
        RUtils.setTextView(tv_phone, phone);
        String qq = null;
        if (!RUtils.isEmpty(userinfo.getParams())) {
            qq = RUtils.JSONObject2String("QQ", userinfo.getParams());
        }
        RUtils.setTextView(tv_qq, qq);
        tv_worklife.setText(R.string.not_set);
        // The loop does not break, so when several dictionary entries match, the last one wins;
        // with no match the text stays "not set".
        for (Dictionary dictionary : GlobalData.getInstace().workLifes) {
            if (dictionary.getValue() == userinfo.getWorkingLife()) {
                tv_worklife.setText(dictionary.getName());
            }
        }
        String roles = userinfo.getRoleIds();
        my_role.setText(R.string.not_set);
        if (!RUtils.isEmpty(roles)) {
            // Replaces each role value with its name as text. For example, roleIds "1,2" with
            // roles 1 to A and 2 to B becomes "A,B". The list is walked from its last entry down
            // to the first.
            for (int i = GlobalData.getInstace().userRoles.size() - 1; i >= 0; i--) {
                Dictionary dictionary = GlobalData.getInstace().userRoles.get(i);
                roles = roles.replace("" + dictionary.getValue(), dictionary.getName());
            }
            // The label is shown only when at least one replacement changed the string; otherwise
            // "not set" stays.
            if (!RUtils.filerEmpty(roles).equals(RUtils.filerEmpty(userinfo.getRoleIds()))) {
                my_role.setText(roles);
            }
        }
    }

    private void setupClick() {
        rlt_detail_head.setOnClickListener(this);
        rlt_detail_nick.setOnClickListener(this);
        rlt_detail_username.setOnClickListener(this);
        rlt_detail_personalized_signature.setOnClickListener(this);
        rlt_detail_my_eqcode.setOnClickListener(this);
        rlt_detail_sex.setOnClickListener(this);
        rlt_detail_city.setOnClickListener(this);
        rlt_detail_address.setOnClickListener(this);
        rlt_detail_emp_length.setOnClickListener(this);
        rlt_detail_phone.setOnClickListener(this);
        rlt_detail_email.setOnClickListener(this);
        rlt_detail_qq.setOnClickListener(this);
        btn_change_pwd.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_head.setOnClickListener(this);
        rlt_detail_space_eqcode.setOnClickListener(this);
    }

    /**
     * Cases that build a Bundle and break fall through to goEditDetail at the end. Cases that
     * start their own activity, or fail the network check, return early.
     */
    @Override
    public void onClick(View v) {
        UserInfo userinfo = GlobalData.getInstace().user;
        Bundle bd = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rlt_detail_head:
                // Every editing action except the two QR codes checks the network first and does
                // nothing but toast when offline.
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Choice 0 asks for camera and storage (code 20) and choice 1 for storage (code
                // 50). The camera or picker is actually launched in permissionListener.onSucceed.
                AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setItems(new String[]{getString(R.string.take_photo), getString(R.string.photo_albums)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        requestMultiPermission();
                                        break;
                                    case 1:
                                        requestExternalStoragePermission();
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).setCancelable(true)
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;
            case R.id.rlt_detail_nick:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                bd = new Bundle();
                bd.putString("keyname", "NickName");
                bd.putString("keydesc", getString(R.string.detail_nick));
                bd.putString("value", userinfo.getNickName());
                break;
            case R.id.rlt_detail_personalized_signature:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                bd = new Bundle();
                bd.putString("keyname", "SignText");
                bd.putString("keydesc", getString(R.string.detail_personalized_signature));
                bd.putString("value", RUtils.filerEmpty(userinfo.getSignText()));
                break;
            case R.id.rlt_detail_address:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                bd = new Bundle();
                bd.putString("keyname", "Address");
                bd.putString("keydesc", getString(R.string.detail_address));
                bd.putString("value", RUtils.filerEmpty(userinfo.getAddress()));
                break;
            case R.id.rlt_detail_employment_length:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, WorkLifeSettingActivity.class);
                startActivity(intent);
                return;
            case R.id.rlt_detail_Phone:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                bd = new Bundle();
                // Phone and QQ both edit the Params key, so each passes the other field's current
                // value along with its own.
                bd.putString("keyname", "Params");
                bd.putString("keydesc", getString(R.string.detail_Phone));
                bd.putString("qq", RUtils.filerEmpty(RUtils.JSONObject2String("QQ", RUtils.filerEmpty(userinfo.getParams()))));
                bd.putString("value", RUtils.filerEmpty(RUtils.JSONObject2String("Phone", RUtils.filerEmpty(userinfo.getParams()))));
                break;
            case R.id.rlt_detail_email:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                bd = new Bundle();
                bd.putString("keyname", "Email");
                bd.putString("keydesc", getString(R.string.detail_email));
                bd.putString("value", RUtils.filerEmpty(userinfo.getEmail()));
                break;
            case R.id.rlt_detail_qq:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                bd = new Bundle();
                bd.putString("keyname", "Params");
                bd.putString("keydesc", getString(R.string.detail_qq));
                bd.putString("set", "ok");
                bd.putString("value", RUtils.filerEmpty(RUtils.JSONObject2String("QQ", RUtils.filerEmpty(userinfo.getParams()))));
                bd.putString("phone", RUtils.filerEmpty(RUtils.JSONObject2String("Phone", RUtils.filerEmpty(userinfo.getParams()))));
                break;
            case R.id.detail_head:
                intent = new Intent(this, MyHeadImgActivity.class);
                startActivity(intent);
                break;

            case R.id.rlt_detail_my_qrcode:
                getQRCodeType = 1;
                // Setting the type before the request lets onGetKeySuccess know the key is for the
                // personal QR code.
                qrCodePresenter.GetQRCodeKey(getQRCodeType, GlobalData.getInstace().user.getId());
                break;
            case R.id.rlt_detail_space_qrcode:
                // The space card needs no server round trip: the URL is built from
                // Constant.DESIGNER_URL plus the space id and shown at once.
                String finalUrl = Constant.DESIGNER_URL + "?spaceId=" + GlobalData.getInstace().user.getSpaceId();
                intent = new Intent(this, QrcodeActivity.class);
                intent.putExtra("qrcode", finalUrl);
                intent.putExtra("title", getString(R.string.space_card));
                startActivity(intent);
                return;
            case R.id.rlt_detail_sex:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                GlobalData.getInstace().user.getSex();
                // The checked index is stored sex minus one. Sex 2 checks index 1, and sex 0 gives
                // -1, so no item is checked.
                alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setSingleChoiceItems(R.array.sex, GlobalData.getInstace().user.getSex() - 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OnChangeSex(which);
                                dialog.dismiss();
                            }
                        }).setCancelable(true)
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;
            case R.id.rlt_detail_city:
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                ShowProvincePopWindow(v);
                break;
            case R.id.btn_change_pwd:
                // The password editor gets the same "bd" extra layout that goEditDetail uses.
                Bundle bd1 = new Bundle();
                bd1.putString("keyname", "pwd");
                bd1.putString("keydesc", "密码");
                bd1.putString("value", "");
                if (!CommonHelper.GetNetWorkStatus(this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(this, EditPasswordActivity.class);
                intent.putExtra("bd", bd1);
                startActivity(intent);
                return;
        }
        // Only the nickname, signature, address, phone, email and QQ cases leave bd set.
        if (bd != null)
            goEditDetail(bd);
    }

    /**
     * Needs mounted external storage. A failure while inserting the row or starting the camera
     * shows a launch-failure toast instead of throwing.
     */
    private void startCamera() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                Intent getImageByCamera = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()) + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                // A fresh MediaStore row, named from the current millisecond time plus ".jpg",
                // becomes the camera's EXTRA_OUTPUT. The field keeps it so onActivityResult can
                // read the photo or delete the row.
                uri = this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                getImageByCamera.putExtra("orientation", 0);
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(getImageByCamera, OPEN_CAMERA);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.fail_to_start) + "：" + getString(R.string.permission_take_photo), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.not_find_sd_card,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Restarts location on every open. The list puts locationCityInfo at index 0 and the provinces
     * after it, so list position n is provinceInfos index n-1, which showChildPopWindow relies on.
     */
    private void ShowProvincePopWindow(View v) {
        setupLocation();
        ArrayList<BaseCityModuleInfo> list = new ArrayList<>();
        // locationCityInfo is a field, so the failure text set here stays until onLocationChanged
        // overwrites it.
        if (RUtils.isEmpty(locationCityInfo.getNameC())) {
            locationCityInfo.setNameC(getString(R.string.location_fail));
        }
        list.add(locationCityInfo);
        list.addAll(provinceInfos);
        String cityName = tv_city.getText().toString().toString().trim();
        cityListAdapter = new CityListAdapter(cityName, this, list);
        provincePopupWindow = new CityPopupWindow(this, cityListAdapter, PROVINCE);
        provincePopupWindow.setOnSelectCityListener(this);
        provincePopupWindow.setShowPopupWindowListener(this);
        provincePopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        provincePopupWindow.showPopupWindow(v);
        // The window is dimmed to 0.7 while the popup shows; the dismiss listener below and
        // closePopupWindow both set it back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        provincePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void setupLocation() {
        LocationUtils.startLocation(this, this);
    }

    /**
     * which is the 0-based dialog index, so the stored sex is which + 1. Picking index 1 while the
     * sex is already 2 sends no request.
     */
    private void OnChangeSex(int which) {
        if (which != GlobalData.getInstace().user.getSex() - 1) {
            editValue = (which + 1);
            keyname = "Sex";
            keydesc = getString(R.string.detail_sex);
            // Token and user id come from the stored profile with "" as default, while the Id
            // inside the JSON body comes from the GlobalData user.
            String token = (String) UserProfileManager.getInstance().getData("Token", "");
            String userId = (String) UserProfileManager.getInstance().getData("Id", "");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Sex", editValue);
                jsonObject.put("Id", GlobalData.getInstace().user.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            modifyUserInfoPresenter.modifyUserInfo(token, userId, jsonObject);
        }
    }

    private void goEditDetail(Bundle bd) {
        Intent intent = new Intent(this, EditDetailActivity.class);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    /**
     * Saves editValue under keyname, then rebuilds UserInfo from the stored profile and replaces
     * the GlobalData user with it.
     */
    @Override
    public void modifyOnSuccess() {
        UserProfileManager.getInstance().saveData(keyname, editValue);
        UserInfo userinfo = UserProfileManager.getInstance().getUserInfoFromProfile();

        GlobalData.getInstace().user = userinfo;
        if (keyname.equals("Sex")) {
            // Here any sex other than 0 or 1 shows female.
            if (userinfo.getSex() == 0) {
                tv_sex.setText(R.string.not_set);
            } else if (userinfo.getSex() == 1) {
                tv_sex.setText(R.string.man);
            } else {
                tv_sex.setText(R.string.female);
            }
        } else {
            // Any keyname other than "Sex" is handled as a city change. cityCode is saved as
            // CityCode and also set on the reloaded user.
            UserProfileManager.getInstance().saveData("CityCode", cityCode);
            tv_city.setText(userinfo.getCityName());
            userinfo.setCityCode(cityCode);
        }
    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {
        RUtils.setSmallHead(img_head, headTemp, false);
        UserProfileManager.getInstance().saveData("FaceImage", headTemp);
        GlobalData.getInstace().user.setFaceImage(headTemp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera result deletes its empty MediaStore row; other cancelled or failed
        // results are ignored.
        if (resultCode == RESULT_OK) {
            Uri imageUri;
            switch (requestCode) {
                // Only reached when startCamera set uri. A nonzero rotation from
                // RUtils.readPictureDegree produces a rotated copy in MediaStore that replaces
                // uri. Both bitmaps are recycled once the copy is written.
                case OPEN_CAMERA:
                    if (uri != null) {
                        String path = RUtils.getPathFromUri(this, uri);
                        int degree = RUtils.readPictureDegree(path);
                        Bitmap bit;
                        if (Math.abs(degree) > 0) {
                            bit = RUtils.getBitmapFromUri(this, uri);
                            Bitmap newBitmap = RUtils.rotaingImageView(degree, bit);
                            bit.recycle();
                            uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), newBitmap, null, null));
                            newBitmap.recycle();
                        }
                        // 640 is sent to ClipHeaderActivity as the "side_length" extra.
                        startPhotoZoom(uri, 640);
                    }
                    break;

                // Same rotation handling as the camera case, but starting from the URI the picker
                // returned.
                case SELECT_PHOTO:
                    if (data != null) {
                        imageUri = data.getData();
                        if (imageUri != null) {
                            String path = RUtils.getPathFromUri(this, imageUri);
                            int degree = RUtils.readPictureDegree(path);
                            Bitmap bit;
                            if (Math.abs(degree) > 0) {
                                bit = RUtils.getBitmapFromUri(this, imageUri);
                                Bitmap newBitmap = RUtils.rotaingImageView(degree, bit);
                                bit.recycle();
                                imageUri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), newBitmap, null, null));
                                newBitmap.recycle();
                            }
                            startPhotoZoom(imageUri, 640);
                        }
                    }
                    break;
                case CROP_PHOTO:
                    if (data != null) {
                        Uri mUriAvatarPath = data.getData();
                        // The crop result's file path replaces headTemp and becomes the path that
                        // is uploaded and, on success, stored as FaceImage.
                        headTemp = mUriAvatarPath.getPath();
                        uploadFaceImagePresenter.uploadFaceImage(headTemp);
                    }
                    break;
                // 30 is the request code given to every AndPermission settings dialog, so this
                // case runs on return from the settings screen.
                case 30:
                    Toast.makeText(this, "从设置回来了", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (requestCode == OPEN_CAMERA && uri != null) {
            getContentResolver().delete(uri, null, null);
            uri = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null uri does nothing, so no crop screen opens.
     */
    private void startPhotoZoom(Uri uri, int size) {
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(this, ClipHeaderActivity.class);
            intent.setData(uri);
            intent.putExtra("side_length", size);

            startActivityForResult(intent, CROP_PHOTO);
        }
    }

    @Override
    public void onMeChangeListener() {
        setupUserInfo();
    }

    /**
     * Opens the role settings screen only when a network is available; otherwise it just toasts.
     */
    public void roleSetting(View view) {
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, RoleSettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onGetKeySuccess(String key) {
        // Only type 1 opens the QR screen. A key "abc" gives Constant.ANTEROOM_APPDOWNLOAD_URL +
        // "?key=abc".
        if (getQRCodeType != 4 && getQRCodeType == 1) {
            Intent intent = new Intent(this, QrcodeActivity.class);
            intent.putExtra("qrcode", Constant.ANTEROOM_APPDOWNLOAD_URL + "?key=" + key);
            intent.putExtra("title", getString(R.string.detail_my_qrcode));
            startActivity(intent);
        }
    }

    @Override
    public void onGetValueSuccess(int type, String value) {

    }

    /**
     * Error code 0 fills the located city, code 12 is handled as missing location permission, and
     * other codes change nothing.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            int code = aMapLocation.getErrorCode();
            if (code == 0) {
                String code1 = aMapLocation.getAdCode();
                locationCityInfo.setNameC(getString(R.string.location_city) + aMapLocation.getCity());
                // Keeps the first four characters of the ad code; for example "110105" becomes
                // "1101".
                locationCityInfo.setCode(code1.substring(0, 4));
            } else if (code == 12) {
                Toast.makeText(this, getString(R.string.no_location_permission), Toast.LENGTH_SHORT).show();
                LocationUtils.aMapLocationClient.stopLocation();
                Toast.makeText(this, getString(R.string.no_location_permission), Toast.LENGTH_SHORT).show();
                // Before Android M there is no runtime permission prompt, so the user is sent to
                // the settings dialog (code 30). From M on, a runtime request with code 10 is
                // made.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    AndPermission.defaultSettingDialog(this, 30).setTitle(getString(R.string.request_permission_fail))
                            .setMessage(getString(R.string.no_location_permission_message))
                            .setPositiveButton(getString(R.string.go_setting))
                            .show();
                    Toast.makeText(this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                } else {
                    requestLocationPermission();
                }
            }
        }
    }

    /**
     * Request code 10; a grant in permissionListener restarts location.
     */
    private void requestLocationPermission() {
        AndPermission.with(this)
                .requestCode(10)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(MyDetailInfoActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * Request code 50; a grant in permissionListener opens the image picker with SELECT_PHOTO.
     */
    private void requestExternalStoragePermission() {
        AndPermission.with(this)
                .requestCode(50)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(MyDetailInfoActivity.this, rationale).show();
                    }
                })
                .start();
    }

    //同时请求打开相机、写入外部存储空间
    private void requestMultiPermission() {
        // Request code 20; a grant of both permissions in permissionListener runs startCamera.
        AndPermission.with(this)
                .requestCode(20)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(MyDetailInfoActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * Shared by all three requests and told apart by request code. onSucceed checks the
     * permissions again with hasPermission before acting, and falls back to the settings dialog if
     * they are still missing.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case 20: {
                    if (AndPermission.hasPermission(MyDetailInfoActivity.this, grantPermissions)) {
                        startCamera();
                    } else {
                        AndPermission.defaultSettingDialog(MyDetailInfoActivity.this, 30).setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyDetailInfoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 10: {
                    if (AndPermission.hasPermission(MyDetailInfoActivity.this, grantPermissions)) {
                        setupLocation();
                    } else {
                        AndPermission.defaultSettingDialog(MyDetailInfoActivity.this, 30).setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyDetailInfoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 50: {
                    if (AndPermission.hasPermission(MyDetailInfoActivity.this, grantPermissions)) {
                        //相册
                        Intent chooseFromAlbumPhotoIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(chooseFromAlbumPhotoIntent, SELECT_PHOTO);
                    } else {
                        AndPermission.defaultSettingDialog(MyDetailInfoActivity.this, 30).setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyDetailInfoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case 20: {
                    if (!AndPermission.hasPermission(MyDetailInfoActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(MyDetailInfoActivity.this, 30).setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyDetailInfoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 10: {
                    if (!AndPermission.hasPermission(MyDetailInfoActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(MyDetailInfoActivity.this, 30).setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyDetailInfoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 50: {
                    if (!AndPermission.hasPermission(MyDetailInfoActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(MyDetailInfoActivity.this, 30).setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(MyDetailInfoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Position 0 of the province popup is the located-city entry. Its text loses the location-city
     * prefix, and if what remains equals the failure string, a toast is shown and the popup stays
     * open.
     */
    @Override
    public void selectCity(int position, int popupType) {
        BaseCityModuleInfo cityModuleInfo;
        String city;
        if (position == 0 && popupType == 1) {
            cityModuleInfo = cityListAdapter.getItem(0);
            city = cityModuleInfo.getNameC().replace(getString(R.string.location_city), "");
            if (city.equals(getString(R.string.fail))) {
                Toast.makeText(abApplication, getString(R.string.location_fail_tip), Toast.LENGTH_SHORT).show();
                return;
            }
            closePopupWindow();
        } else {
            if (popupType == PROVINCE) {
                cityModuleInfo = cityListAdapter.getItem(position);
            } else {
                cityModuleInfo = cityChildListAdapter.getItem(position);
            }
            // A hot entry in the province popup is chosen directly. Any other selection reaching
            // this branch comes from the child popup, so both popups are closed.
            if (cityModuleInfo.getIsHot() == HOT && popupType == PROVINCE) {
                city = cityModuleInfo.getNameC();
                closePopupWindow();
            } else {
                city = cityModuleInfo.getNameC();
                closePopupWindow();
                cityPopupWindow.dismiss();
            }
        }
        // Records the choice in cityCode, editValue and keyname before the request, because
        // modifyOnSuccess reads them when it returns.
        cityCode = cityModuleInfo.getCode();
        editValue = city;
        keyname = "CityName";
        String token = (String) UserProfileManager.getInstance().getData("Token", "");
        String userId = (String) UserProfileManager.getInstance().getData("Id", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityCode", cityCode);
            jsonObject.put("CityName", city);
            jsonObject.put("Id", GlobalData.getInstace().user.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyUserInfoPresenter.modifyUserInfo(token, userId, jsonObject);
    }

    @Override
    public void showChildPopWindow(int position) {
        String cityName = tv_city.getText().toString().toString().trim();
        cityChildListAdapter = new CityListAdapter(cityName, this, provinceInfos.get(position - 1).cityInfos);
        cityPopupWindow = new CityPopupWindow(this, cityChildListAdapter, CITY);
        cityPopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        cityPopupWindow.showPopupWindow(findViewById(R.id.rlt_detail_city));
        cityPopupWindow.setOnSelectCityListener(this);
    }

    /**
     * Only acts while the province popup is showing. It drops the reference and restores full
     * window brightness, which the popup's own dismiss listener also does.
     */
    private void closePopupWindow() {
        if (provincePopupWindow != null && provincePopupWindow.isShowing()) {
            provincePopupWindow.dismiss();
            provincePopupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }
}
