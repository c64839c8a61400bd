/*
 * Edits a project address made of a city, an optional district and free text, and keeps cityCode
 * in step with the chosen labels. setupData splits the incoming semicolon-joined CityName into
 * labels, falling back to the user's city and then a fixed default. Cities are picked from a
 * province popup whose row 0 is the located city from onLocationChanged. Districts are loaded by
 * GetDistrictPresenter with a Code prefix query and shown via onGetDistrictSuccess. selectCity
 * handles every popup click and updates cityCode. onEditAddressFinish joins the province, city and
 * district back into CityName and returns it with CityCode and Address.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.LocationUtils;
import com.cytenor.anterroom.contacts.View.GetDistrictView;
import com.cytenor.anterroom.contacts.presenter.GetDistrictPresenter;
import com.cytenor.anterroom.main.adapter.CityListAdapter;
import com.cytenor.anterroom.main.widget.CityPopupWindow;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class EditProjectAddressActivity extends MyBaseActivity implements View.OnClickListener, CityPopupWindow.OnSelectCityListener,
                                                                            AMapLocationListener, CityPopupWindow.ShowPopupWindowListener, GetDistrictView,
                                                                            MyEditText.TextNumberListener{
    /**
     * Compared with getIsHot() in selectCity: a hot province row is taken as a city directly.
     */
    private int HOT = 1;//1代表是热门城市
    private Button mEditFinishBtn;
    private RelativeLayout mEditProjectCityRlt, mEditProjectDistrictRlt;
    /**
     * Passed to each CityPopupWindow and returned as the type argument of selectCity, telling
     * which adapter the position belongs to.
     */
    private static final int PROVINCE = 1, CITY = 2, DISTRICT = 3;

    private TextView mCityText,mDistrictText;
    private MyEditText mSpecificAddressEdit;
    /**
     * A shared list taken from the GlobalData singleton when the field is initialised. Province
     * popup positions are offset by one from it.
     */
    private ArrayList<ProvinceInfo> provinceInfos = GlobalData.getInstace().provinceInfos;
    private CityPopupWindow provincePopupWindow,cityPopupWindow,districtPopupWindow;
    /**
     * The same instance is updated by onLocationChanged and inserted as row 0 each time the
     * province popup opens.
     */
    private BaseCityModuleInfo locationCityInfo = new BaseCityModuleInfo();
    private CityListAdapter cityListAdapter,cityChildListAdapter,districtListAdapter;
    private GetDistrictPresenter getDistrictPresenter;
    /**
     * Read by prefix: the first 2 characters give the province code and the first 4 give the city
     * used for district queries.
     */
    private String cityCode = "";
    private TextView text_number;
    /**
     * Set by getProvince or showChildPopWindow, and put in front of the returned CityName when it
     * is not empty.
     */
    private String province = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project_address);

        // Location also starts again in showProvincePopWindow, so the located row can refresh
        // between openings.
        setupLocation();
        setupView();
        setupData();
        setupOnClick();
    }

    private void setupView(){
        // The presenter reports back through the GetDistrictView callbacks, which this activity
        // implements.
        getDistrictPresenter = new GetDistrictPresenter(this);
        text_number = (TextView) findViewById(R.id.text_number);
        mEditProjectCityRlt = (RelativeLayout) findViewById(R.id.rlt_edit_project_city);
        mEditProjectDistrictRlt = (RelativeLayout) findViewById(R.id.rlt_edit_project_district);
        mEditFinishBtn = (Button) findViewById(R.id.btn_edit_address_finish);
        mCityText = (TextView) findViewById(R.id.project_city_text);
        mDistrictText = (TextView) findViewById(R.id.project_district_text);
        mSpecificAddressEdit = (MyEditText)findViewById(R.id.edit_specific_address);
        mSpecificAddressEdit.setTotalLength(250);
        mSpecificAddressEdit.setTextNumberListener(this);
        mSpecificAddressEdit.setTextWatcher();
    }

    private void setupData(){
        Bundle bundle = getIntent().getBundleExtra("bd");
        String address = bundle.getString("Address");
        // This local shadows the field; the field is only assigned below, after the fallbacks.
        String cityCode = bundle.getString("CityCode");
        String cityName = bundle.getString("CityName");
        if(!RUtils.isEmpty(cityName)){
            // Java's split drops trailing empty parts, so "C;" gives ["C"] and sets only the city.
            // "P;C;D" sets city C and district D. With two parts, a 6-character code reads them as
            // city;district and a 4-character code reads them as province;city.
            if(cityName.contains(";")){
                String [] strings = cityName.split(";");
                if(strings.length == 1)
                    mCityText.setText(strings[0]);
                else if(strings .length == 2){
                    if(cityCode.length() == 6){
                        mCityText.setText(strings[0]);
                        mDistrictText.setText(strings[1]);
                    }else if(cityCode.length() == 4){
                        mCityText.setText(strings[1]);
                    }

                }
                else if(strings.length == 3){
                    mCityText.setText(strings[1]);
                    mDistrictText.setText(strings[2]);
                }
            }else {
                mCityText.setText(cityName);
            }
        }else{
            // Falls back to the user's stored city name, then to a fixed default city name.
            String userCityName = GlobalData.getInstace().user.getCityName();
            if(!RUtils.isEmpty(userCityName)){
                mCityText.setText(userCityName);
            }else {
                mCityText.setText("上海市");
            }
        }

        if(!RUtils.isEmpty(cityCode)){
            this.cityCode = cityCode;
        }else{
            String userCityCode = GlobalData.getInstace().user.getCityCode();
            if(!RUtils.isEmpty(userCityCode)){
                this.cityCode = userCityCode;
            }else{
                this.cityCode = "3101";//上海
            }
        }

        if(!RUtils.isEmpty(address)){
            mSpecificAddressEdit.setText(address);
        }

        // Puts the cursor after any prefilled address.
        mSpecificAddressEdit.setSelection(mSpecificAddressEdit.getText().toString().length());
    }

    private void setupOnClick(){
        mEditProjectCityRlt.setOnClickListener(this);
        mEditProjectDistrictRlt.setOnClickListener(this);
        mEditFinishBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_edit_address_finish:
                onEditAddressFinish();
                break;
            case R.id.rlt_edit_project_city:
                // Only the city picker checks the network; the district query below goes ahead
                // without this check.
                if (!CommonHelper.GetNetWorkStatus(EditProjectAddressActivity.this)) {
                    Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
                    break;
                }
                showProvincePopWindow(v);
                hideMsgIputKeyboard();
                break;
            case R.id.rlt_edit_project_district:
                // Uses the 4-character city prefix. For cityCode "3101" the condition is "Code
                // like '3101%' and Code<>'3101'", which selects codes under that city but not the
                // city itself. A code shorter than 4 characters throws
                // StringIndexOutOfBoundsException here.
                String cityCode = this.cityCode.substring(0,4);
                String conditions = "Code like '"+cityCode+"%' and Code<>'"+cityCode+"'";
                getDistrictPresenter.getCitiesByConditions(conditions);
                String provinceCode = this.cityCode.substring(0,2);
                getProvince(provinceCode);
                hideMsgIputKeyboard();
                break;
        }
    }

    /**
     * Clears province for the four listed codes. Otherwise it scans the whole list, and the last
     * matching code sets the name. If no code matches, province keeps its previous value.
     */
    private void getProvince(String provinceCode){

        if(provinceCode.equals("11")|| provinceCode.equals("12") || provinceCode.equals("31") || provinceCode.equals("50")){
            province = "";
        }else {
            for(int i = 0; i < provinceInfos.size(); i++){
                if(provinceInfos.get(i).getCode().equals(provinceCode)){
                    province = provinceInfos.get(i).getNameC();
                }
            }
        }
    }
    private void onEditAddressFinish(){
        String provinceCode = null;

        if(!RUtils.isEmpty(cityCode)){
            provinceCode = cityCode.substring(0,2);
        }

        getProvince(provinceCode);
        String selectCity = mCityText.getText().toString().trim();
        String selectDistrict = mDistrictText.getText().toString().trim();
        String address = mSpecificAddressEdit.getText().toString().trim();
        Intent mIntent = new Intent();
        // For province P, city C and an empty district the result is "P;C;", which setupData later
        // splits to ["P","C"]. With an empty province it is "C;", which splits back to ["C"].
        if(!RUtils.isEmpty(province)){
            mIntent.putExtra("CityName",province+";"+selectCity+";"+selectDistrict);
        }else{
            mIntent.putExtra("CityName",selectCity+";"+selectDistrict);
        }
        mIntent.putExtra("CityCode",cityCode);
        mIntent.putExtra("Address",address);
        setResult(RESULT_OK,mIntent);
        hideMsgIputKeyboard();
        finish();
    }

    /**
     * Builds a new list on each call: the located-city entry first, then every province. An empty
     * located name is replaced by the location_fail label.
     */
    private void showProvincePopWindow(View view) {
        setupLocation();
        ArrayList<BaseCityModuleInfo> cityInfos = new ArrayList<BaseCityModuleInfo>();
        if(RUtils.isEmpty(locationCityInfo.getNameC())){
            locationCityInfo.setNameC(getString(R.string.location_fail));
        }
        cityInfos.add(locationCityInfo);
        cityInfos.addAll(provinceInfos);
        String cityName = mCityText.getText().toString().toString().trim();
        cityListAdapter = new CityListAdapter(cityName,EditProjectAddressActivity.this,cityInfos);
        provincePopupWindow = new CityPopupWindow(EditProjectAddressActivity.this,cityListAdapter,PROVINCE);
        provincePopupWindow.setOnSelectCityListener(this);
        provincePopupWindow.setShowPopupWindowListener(this);
        provincePopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        provincePopupWindow.showPopupWindow(view);

    }

    private void setupLocation(){
        LocationUtils.startLocation(EditProjectAddressActivity.this, this);
    }

    @Override
    public void selectCity(int position, int type) {
        BaseCityModuleInfo cityInfo = null;
        String city;

        //定位
        if(position == 0 && type == PROVINCE) {
            cityInfo = cityListAdapter.getItem(0);
            city = cityInfo.getNameC().replace(getString(R.string.location_city),"");
            if(city.equals(getString(R.string.fail))){
                Toast.makeText(abApplication,getString(R.string.location_fail_tip),Toast.LENGTH_SHORT).show();
                return;
            }
            // onLocationChanged stores a 4-character code, so this takes its first two characters
            // as the province code.
            String provinceCode = cityInfo.getCode().substring(0,2);
            getProvince(provinceCode);
            mCityText.setText(city);
            mDistrictText.setText("");
            closePopupWindow();
        }else {
            switch (type){
                case PROVINCE:
                    cityInfo = cityListAdapter.getItem(position);
                    break;
                case CITY:
                    cityInfo = cityChildListAdapter.getItem(position);
                    break;
                case DISTRICT:
                    cityInfo = districtListAdapter.getItem(position);
                    break;
            }

            // A district pick changes only the district label. A hot province row or a city pick
            // replaces the city label and clears the district.
            if(type == DISTRICT){
                String district = cityInfo.getNameC();
                mDistrictText.setText(district);
                districtPopupWindow.dismiss();
            }else if(cityInfo.getIsHot() == HOT && type == PROVINCE) {
                String provinceCode = cityInfo.getCode().substring(0,2);
                getProvince(provinceCode);
                city = cityInfo.getNameC();
                mCityText.setText(city);
                mDistrictText.setText("");
                closePopupWindow();
            }else {
                city = cityInfo.getNameC();
                mCityText.setText(city);
                mDistrictText.setText("");

                closePopupWindow();
                cityPopupWindow.dismiss();
            }
        }
        // Every path that does not return sets cityCode to the picked item's code. After a
        // district pick it holds the district code, whose first 4 characters still serve later
        // district queries.
        cityCode = cityInfo.getCode();


    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if(amapLocation != null){
            // Only a zero error code is applied. The ad code is cut to 4 characters so the located
            // entry carries a city-level code.
            if(amapLocation.getErrorCode() == 0){
                String code = amapLocation.getAdCode();
                locationCityInfo.setNameC(getString(R.string.location_city)+amapLocation.getCity());
                locationCityInfo.setCode(code.substring(0,4));
            }
        }
    }

    /**
     * 显示市级菜单
     * @param position
     */
    @Override
    public void showChildPopWindow(int position) {
        String cityName = mCityText.getText().toString().toString().trim();
        // position-1 skips row 0, the located-city entry that showProvincePopWindow puts before
        // the provinces. This sets province directly from the tapped row.
        province = provinceInfos.get(position-1).getNameC();
        cityChildListAdapter = new CityListAdapter(cityName,EditProjectAddressActivity.this,provinceInfos.get(position-1).cityInfos);
        cityPopupWindow = new CityPopupWindow(EditProjectAddressActivity.this,cityChildListAdapter,CITY);
        cityPopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        cityPopupWindow.showPopupWindow(findViewById(R.id.rlt_edit_project_city));
        cityPopupWindow.setOnSelectCityListener(this);
    }

    private void closePopupWindow(){
        // Dismisses the province popup, drops the reference and restores full window opacity. It
        // does nothing if the popup is null or already hidden.
        if(provincePopupWindow != null && provincePopupWindow.isShowing()){
            provincePopupWindow.dismiss();
            provincePopupWindow = null;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onGetDistrictSuccess(ArrayList<BaseCityModuleInfo> baseCityModuleInfos) {
        showDistrictPopupWindow(baseCityModuleInfos);
    }

    private void showDistrictPopupWindow(ArrayList<BaseCityModuleInfo> cityInfos){
        String district = mDistrictText.getText().toString().trim();
        districtListAdapter = new CityListAdapter(district,EditProjectAddressActivity.this,cityInfos);
        districtPopupWindow = new CityPopupWindow(EditProjectAddressActivity.this,districtListAdapter,DISTRICT);
        districtPopupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        districtPopupWindow.showPopupWindow(findViewById(R.id.rlt_edit_project_district));
        districtPopupWindow.setOnSelectCityListener(this);
        // Dims the window to 0.7 while the district list is open. The dismiss listener restores it
        // to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        districtPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void setTextNumber(String s) {
        text_number.setText(s);
    }
}
