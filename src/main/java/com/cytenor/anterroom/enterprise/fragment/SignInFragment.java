/*
 * Shows a location-based sign-in screen for one company: the current date and time, the device's
 * reverse-geocoded address on a small static map, a visiting-contact field and today's sign-in
 * count. Location is requested through a runtime permission prompt; a successful fix stores
 * coordinates, address and city, draws a marker and stops the rotating loading overlay started
 * when the fragment was created. After the first fix, tapping the location label opens a place
 * picker instead of locating again. The picked place, the entered contact and the coordinates are
 * then passed to a separate sign-in editing screen. The hosted MapView needs its create, resume,
 * pause, save and destroy calls forwarded from this fragment's lifecycle.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.RouteSearch;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.LocationUtils;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.enterprise.activity.CompanyProjectCustomPickerActvity;
import com.cytenor.anterroom.enterprise.activity.EditSignInActivity;
import com.cytenor.anterroom.enterprise.presenter.CompanySignCountPresenter;
import com.cytenor.anterroom.enterprise.view.CompanySignCountView;
import com.cytenor.anterroom.project.activity.SelectLocationActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class SignInFragment extends MyBaseFragment implements AMap.OnMapClickListener,AMap.OnCameraChangeListener, LocationSource, AMapLocationListener, View.OnClickListener,CompanySignCountView {
    /**
     * Request code for the place picker; onActivityResult matches it to read the returned
     * "poiItem".
     */
    public static final  int SELECT_LOCATION =100; //选择位置获得
    /**
     * Request code for the contact picker; onActivityResult matches it to read the returned
     * "VisitName".
     */
    public static final  int SELECT_EXTEND_CONTACTS =200; //外部联系人
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        setupData();
    }

    /**
     * Requires a "CompanyId" argument. If no matching company is found, the name label is left
     * unchanged and companyInfo stays null, which later click handlers dereference.
     */
    private void setupData(){
        String companyId = getArguments().getString("CompanyId");
        companyInfo = GlobalData.getInstace().getCompany(companyId);
        if(companyInfo!=null){
            RUtils.setTextView(tv_sign_in_company_name,companyInfo.getName());
        }
        setTime();
        setDate();
        startRote();
    }

    Bundle savedInstanceState;

    private CompanyInfo companyInfo;

    private TextView tv_sign_in_date;

    private TextView tv_sign_in_time;

    private TextView tv_sign_in_company_name;

    private TextView tv_sign_in_location;

    private LinearLayout llt_sign_in;
    private TextView tv_sign_in_location_selected;

    MapView mapView;

    FrameLayout flt_sign_in_bg_rote;

    private AMap aMap;

    private OnLocationChangedListener onLocationChangedListener;

    private RouteSearch routeSearch;

    private String address;

    private double latitude;

    private double longitude;

    private LatLng startLatLng;

    private LatLonPoint startPoint;

    private TextView sign_in_tip;

    private ImageButton btn_selecte_out_contacts;

    private EditText et_visiting_object;

    PoiItem poiItem;
    /**
     * Date stamp sent to the sign-in editor. It is refreshed in onResume and onHiddenChanged so it
     * follows the date shown on screen.
     */
    private String signDate = Utils.getSaveCurrentDate();

    private boolean firstIn = true;

    private String cityName = "";
    private String cityCode = "";

    /**
     * Place id sent to the picker. It stays "0" until a place has been picked, then holds that
     * place's id.
     */
    private String poiId = "0";

    private boolean visitAuthory = false;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onFile() {

    }

    @Override
    protected void setupPresenter() {
        companySignCountPresenter = new CompanySignCountPresenter(this);
    }

    @Override
    protected void setupView() {

        sign_in_tip = (TextView) getView().findViewById(R.id.sign_in_tip);

        btn_selecte_out_contacts = (ImageButton) getView().findViewById(R.id.btn_selecte_out_contacts);
        tv_sign_in_location_selected = (TextView) getView().findViewById(R.id.tv_sign_in_location_selected);

        llt_sign_in = (LinearLayout) getView().findViewById(R.id.llt_sign_in);
        tv_sign_in_time = (TextView) getView().findViewById(R.id.tv_sign_in_time);
        tv_sign_in_company_name = (TextView) getView().findViewById(R.id.tv_sign_in_company_name);
        tv_sign_in_date = (TextView) getView().findViewById(R.id.tv_sign_in_date);
        tv_sign_in_location = (TextView) getView().findViewById(R.id.tv_sign_in_location);
        mapView = (MapView) getView().findViewById(R.id.mapView);
        // MapView must receive onCreate before any getMap call; setupMap runs only later, from the
        // first location fix.
        mapView.onCreate(savedInstanceState);
        flt_sign_in_bg_rote = (FrameLayout) getView().findViewById(R.id.flt_sign_in_bg_rote);
        et_visiting_object = (EditText) getView().findViewById(R.id.et_visiting_object);
        requestLocationPermission();
        btn_selecte_out_contacts.setVisibility(View.VISIBLE);
    }

    //获取定位权限
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 10;
    /**
     * The outcome arrives in permissionListener, which either starts locating or opens the place
     * picker. The same request code is checked there.
     */
    public void requestLocationPermission(){
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(getActivity(), rationale).show();
                    }
                })
                .start();
    }
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。
            switch (requestCode){
                case REQUEST_CODE_PERMISSION_LOCATION:
                    // The grant is checked again before use. If the permission is still missing, a
                    // settings dialog using request code 30 is shown, and onActivityResult handles
                    // that code by asking again.
                    if(AndPermission.hasPermission(getContext(),grantPermissions)){
                        // cityCode is empty until the first successful fix. A first grant
                        // therefore starts locating, and later grants open the place picker.
                        if(RUtils.isEmpty(cityCode)){
                            setupMapLocationClient();
                        } else {
                            selectLocation();
                        }
                    } else {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中手动开启
                        AndPermission.defaultSettingDialog(getActivity(), 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(getContext(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            switch (requestCode){
                case REQUEST_CODE_PERMISSION_LOCATION:
                    // When the denied permission is in fact held, nothing happens; otherwise the
                    // same settings dialog and toast as in onSucceed are shown.
                    if(AndPermission.hasPermission(getActivity(), deniedPermissions)){
                    } else {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中手动开启
                        AndPermission.defaultSettingDialog(getActivity(), 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(getActivity(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    public void setupMapLocationClient()  {
        LocationUtils.startLocation(getActivity(),this);
    }

    /**
     * Rotates the overlay about its own centre, once every 800 ms. A repeat count of -1 (infinite)
     * keeps it spinning until endRote clears it.
     */
    public void startRote(){
        flt_sign_in_bg_rote.setVisibility(View.VISIBLE);

        Animation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, 1, 0.5F);

        LinearInterpolator lin = new LinearInterpolator();

        animation.setInterpolator(lin);

        animation.setDuration(800L);

        animation.setRepeatCount(-1);

        animation.setFillAfter(false);

        flt_sign_in_bg_rote.startAnimation(animation);
    }

    /**
     * Hides the overlay before clearing its animation. Called after a good fix and from onDestroy.
     */
    public void endRote(){
        flt_sign_in_bg_rote.setVisibility(View.GONE);
        flt_sign_in_bg_rote.clearAnimation();
    }
//获取签到地点
    public void setAddress(){
        // A picked place with a real id shows its title. Ids "-1" and "0", or no pick at all, fall
        // back to the reverse-geocoded address, which may still be null before the first fix.
        if(poiItem!=null && !poiItem.getPoiId().equals("-1") && !poiItem.getPoiId().equals("0")){
            RUtils.setTextView(tv_sign_in_location,poiItem.getTitle());
        } else {
            RUtils.setTextView(tv_sign_in_location,address);
        }
    }
//获取日期和时间
    public void setDate(){
        tv_sign_in_date.setText(Utils.getCurrentDate("yyyy年MM月dd日"));
    }
    public void setTime(){
        tv_sign_in_time.setText(Utils.getCurrentDate("HH:mm"));
    }
    private CompanySignCountPresenter companySignCountPresenter;
    @Override
    public void setupClick() {
        llt_sign_in.setOnClickListener(this);
        tv_sign_in_location_selected.setOnClickListener(this);
        btn_selecte_out_contacts.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The spinner stops and the MapView is destroyed before the base class tears down the
        // fragment.
        endRote();
        mapView.onDestroy();
        super.onDestroy();
    }
    @Override
    public void onMapClick(LatLng latLng) {
    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }
    /**
     * Called by AMap once setupMap registers this fragment as the location source. Locating starts
     * again here; deactivate only drops the listener.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
        //启动定位
        setupMapLocationClient();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only when the fragment becomes visible are the clock labels and signDate refreshed;
        // hiding changes nothing.
        if(!hidden){
            setTime();
            setDate();
            signDate = Utils.getSaveCurrentDate();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // While visible, today's sign-in count is requested (the answer comes back in
        // getNewsUpdateCountSuccess) and the clock labels are refreshed. The MapView is resumed
        // after super.
        if(!isHidden()){
            companySignCountPresenter.getNewsUpdateCount(companyInfo);
            setTime();
            setDate();
            signDate = Utils.getSaveCurrentDate();
        }
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void deactivate() {
        onLocationChangedListener = null;
    }

    /**
     * Requires startLatLng from onLocationChanged. It builds the map on first use, zooms to level
     * 18 on the fix and clears earlier markers, so only one pin remains. It then updates the
     * address label.
     */
    private void showAddressMaker() {
        if (aMap == null) {
            setupMap();
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 18));

        MarkerOptions markerOptions = new MarkerOptions();//在定位中心点，自定义一个图标
        markerOptions.position(startLatLng);//将图标的位置改为当前定位的位置
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.end_point));
        markerOptions.title(address);
        markerOptions.anchor(0.5f,0.5f);
        aMap.clear();
        aMap.addMarker(markerOptions);
        setAddress();
    }
    private void setupMap(){
        aMap = mapView.getMap();
        // Registering this fragment as the location source is what triggers activate and its
        // location start.
        aMap.setLocationSource(this);//添加了之后才能有回调
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        // With all gestures and controls off, the map works as a fixed preview centred by
        // showAddressMaker.
        uiSettings.setAllGesturesEnabled(false);
        aMap.setMyLocationEnabled(false);
        // The custom style below draws its accuracy circle with zero-alpha fill and border, so
        // only the location icon is visible.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.location));
        // 自定义精度范围的圆形填充颜色
        myLocationStyle.radiusFillColor(Color.parseColor("#0000ff00"));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.parseColor("#0000ff00"));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(aMapLocation != null){
            // An error code of 0 means success. The coordinates are saved before showAddressMaker
            // because it reads startLatLng and address; cityCode is set afterwards, which changes
            // what later permission grants do.
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                startLatLng = new LatLng(latitude, longitude);
                startPoint = new LatLonPoint(latitude, longitude);
                address = aMapLocation.getAddress();
                showAddressMaker();
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                cityName = aMapLocation.getCity();
                cityCode = aMapLocation.getCityCode();
                endRote();
            } else {
                // On failure, location updates are stopped and the spinner keeps running. Below
                // Android M there is no runtime prompt, so the user is sent to settings directly.
                LocationUtils.aMapLocationClient.stopLocation();
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
                    AndPermission.defaultSettingDialog(getActivity(), 30)
                            .setTitle(getString(R.string.request_permission_fail))
                            .setMessage(getString(R.string.no_location_permission_message))
                            .setPositiveButton(getString(R.string.go_setting))
                            .show();
                    Toast.makeText(getActivity(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent in = null;
        // Both the contact picker and the sign-in branch read companyInfo, so they need setupData
        // to have found the company.
        switch (v.getId()){
            case R.id.tv_sign_in_location_selected:
                requestLocationPermission();
                break;

            case R.id.btn_selecte_out_contacts:
                in = new Intent(getActivity(), CompanyProjectCustomPickerActvity.class);
                in.putExtra("CompanyId", companyInfo.getId());
                startActivityForResult(in,SELECT_EXTEND_CONTACTS);
                break;

            case R.id.llt_sign_in:
                // Signing in is ignored until a fix has supplied an address. The coordinates
                // passed on are always the device fix, even when a different place was picked;
                // that place travels separately as "poiItem".
                if(!RUtils.isEmpty(address)){
                    in = new Intent(getActivity(), EditSignInActivity.class);
                    in.putExtra("CompanyId",companyInfo.getId());
                    in.putExtra("LocationLongitude",longitude);
                    in.putExtra("LocationLatitude",latitude);
                    in.putExtra("signDate",signDate);
                    in.putExtra("address",address);
                    in.putExtra("VisitName",et_visiting_object.getText().toString());
                    if(poiItem!=null){
                        in.putExtra("poiItem",poiItem);
                    }
                    startActivity(in);
                }
                break;
        }
    }
    /**
     * Opens the picker centred on the last fix and city, passing the current place id so the
     * picker can mark it. The result is handled under SELECT_LOCATION.
     */
    public void selectLocation(){
        Intent in = new Intent(getActivity(), SelectLocationActivity.class);
        in.putExtra("latitude", latitude);
        in.putExtra("longitude", longitude);
        in.putExtra("cityCode", cityCode);
        in.putExtra("cityName",cityName);
        in.putExtra("has_unset",false);
        if(poiItem!=null){
            poiId = poiItem.getPoiId();
        }
        in.putExtra("poiId",poiId);
        startActivityForResult(in, SELECT_LOCATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // Only OK results are read. Result code 103 shows the permission settings dialog, and a
        // return from that dialog (request code 30) asks for location permission again.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SELECT_LOCATION:
                    // The picked place replaces any earlier one and is forwarded on the next
                    // sign-in.
                    poiItem = data.getParcelableExtra("poiItem");
                    setAddress();
                    break;

                case SELECT_EXTEND_CONTACTS: {
                    String name = data.getStringExtra("VisitName");
                    // An empty contact name produces a toast but still clears the field; the
                    // cursor is placed at the end of whatever text was set.
                    if (RUtils.filerEmpty(name).length() == 0) {
                        showToast("该项目还没有设置联系人");
                    }
                    et_visiting_object.setText(RUtils.filerEmpty(name));
                    et_visiting_object.setSelection(RUtils.filerEmpty(name).length());
                }

                break;
            }
        } else if(resultCode == 103){
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中手动开启;
            AndPermission.defaultSettingDialog(SignInFragment.this, 30)
                    .setTitle("权限申请失败")
                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("去设置")
                    .show();

            Toast.makeText(getActivity(), "没有权限,请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 30) {
            requestLocationPermission();
        }
    }
    //获取今日 签到次数
    @Override
    public void getNewsUpdateCountSuccess(String count) {
        // A count such as "3" shows the prefix, then "3" in blue, then the suffix in light gray.
        // An empty count or "0" shows the not-yet-signed-in message.
        if(!RUtils.isEmpty(count) && !count.equals("0")) {
            SpannableStringBuilder style = new SpannableStringBuilder(count);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, count.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sign_in_tip.setText("今日您已签到");
            sign_in_tip.append(style);

            SpannableStringBuilder style1 = new SpannableStringBuilder("次");
            style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_light_gray)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sign_in_tip.append(style1);
        } else {
            sign_in_tip.setText("今日您还未签到");
        }
    }
}
